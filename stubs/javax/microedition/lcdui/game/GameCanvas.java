/*
 * Stand-in for the MIDP porting layer: javax.microedition.lcdui.game.GameCanvas. It paints into a
 * backing bitmap of the size the activity chose; the activity shows that bitmap scaled to the
 * screen. Input from the activity is queued and handed to the key and pointer hooks on the game
 * thread, at its next repaint(), so the game sees it between two frames.
 */
package javax.microedition.lcdui.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import inlogic.android.app.InlogicMidletActivity;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

public abstract class GameCanvas {

	/** The frame time repaint() paces the game thread to: 40 frames a second. */
	public static long frameMillis = 25;

	public final Bitmap bitmap;
	private final ArrayList<int[]> events = new ArrayList<int[]>();
	private long lastFrame;

	public static final int KEY_PRESSED = 0, KEY_RELEASED = 1, POINTER_PRESSED = 2, POINTER_DRAGGED = 3, POINTER_RELEASED = 4;

	protected GameCanvas(boolean suppressKeyEvents) {
		bitmap = Bitmap.createBitmap(InlogicMidletActivity.canvasWidth, InlogicMidletActivity.canvasHeight, Bitmap.Config.ARGB_8888);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public void setFullScreenMode(boolean mode) {
	}

	/** The Android D-pad codes 19 to 23 are the game actions up, down, left, right and fire. */
	public int getGameAction(int keyCode) {
		return keyCode >= 19 && keyCode <= 23 ? keyCode : 0;
	}

	/** Queues an input event from the activity: one of the codes above and its arguments. */
	public void post(int type, int a, int b) {
		synchronized (events) {
			events.add(new int[] {type, a, b});
		}
	}

	/** Hands on the queued input, paints one frame and paces the calling thread. */
	public void repaint() {
		int[][] pending;
		synchronized (events) {
			pending = events.toArray(new int[events.size()][]);
			events.clear();
		}
		for (int[] e : pending) {
			switch (e[0]) {
				case KEY_PRESSED: keyPressed(e[1]); break;
				case KEY_RELEASED: keyReleased(e[1]); break;
				case POINTER_PRESSED: pointerPressed(e[1], e[2]); break;
				case POINTER_DRAGGED: pointerDragged(e[1], e[2]); break;
				default: pointerReleased(e[1], e[2]); break;
			}
		}
		synchronized (bitmap) {
			paint(new Graphics(new Canvas(bitmap)));
		}
		InlogicMidletActivity.DEFAULT_ACTIVITY.invalidate();
		long wait = lastFrame + frameMillis - System.currentTimeMillis();
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		lastFrame = System.currentTimeMillis();
	}

	public abstract void paint(Graphics g);

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
	}

	protected void sizeChanged(int w, int h) {
	}
}
