/*
 * Stand-in for the MIDP porting layer: javax.microedition.lcdui.Display. setCurrent shows the
 * game canvas in the activity.
 */
package javax.microedition.lcdui;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public class Display {

	private static final Display display = new Display();

	public static Display getDisplay(MIDlet midlet) {
		return display;
	}

	public void setCurrent(GameCanvas canvas) {
		InlogicMidletActivity.DEFAULT_ACTIVITY.show(canvas);
	}
}
