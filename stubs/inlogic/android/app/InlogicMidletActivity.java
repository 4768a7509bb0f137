/*
 * Stand-in for the MIDP porting layer's activity: it creates the MIDlet the manifest names,
 * chooses the canvas size from the sizes the MIDlet registers, shows the canvas scaled to the
 * screen, turns touch and key events into the canvas's pointer and key calls, and runs the MIDlet
 * with the activity's lifecycle.
 */
package inlogic.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public class InlogicMidletActivity extends Activity {

	public static InlogicMidletActivity DEFAULT_ACTIVITY;
	public static boolean bDisableWakeLock;
	public static int canvasWidth, canvasHeight;

	private static final ArrayList<int[]> supported = new ArrayList<int[]>();
	private static final ArrayList<int[]> replacements = new ArrayList<int[]>();

	public boolean bScreenLocked;
	private MIDlet midlet;
	private GameCanvas canvas;
	private CanvasView view;

	public static void addSupportedResolution(int w, int h) {
		supported.add(new int[] {w, h});
	}

	public static void addReplacementResolution(int w, int h, int toW, int toH) {
		replacements.add(new int[] {w, h, toW, toH});
	}

	public static int getDisplayHeight() {
		return DEFAULT_ACTIVITY.getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		DEFAULT_ACTIVITY = this;
		supported.clear();
		replacements.clear();
		try {
			String name = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("MIDlet-Class");
			midlet = (MIDlet) Class.forName(name).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException("cannot create the MIDlet", e);
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		chooseCanvasSize(dm.widthPixels, dm.heightPixels);
		Font.scale = canvasWidth / 240f;
		if (!bDisableWakeLock) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/** The display's own size when supported, else its replacement, else the largest supported size that fits. */
	static void chooseCanvasSize(int w, int h) {
		int[] best = null;
		for (int[] r : replacements) {
			if (r[0] == w && r[1] == h) {
				best = new int[] {r[2], r[3]};
			}
		}
		for (int[] s : supported) {
			if (s[0] == w && s[1] == h) {
				best = s;
			}
		}
		// Else the first size registered, unless a larger one fits.
		boolean chosen = best != null;
		for (int[] s : supported) {
			if (!chosen && (best == null || (s[0] <= w && s[1] <= h && s[0] * s[1] > best[0] * best[1]))) {
				best = s;
			}
		}
		canvasWidth = best[0];
		canvasHeight = best[1];
	}

	@Override
	protected void onResume() {
		super.onResume();
		bScreenLocked = false;
		midlet.startApp();
	}

	@Override
	protected void onPause() {
		super.onPause();
		bScreenLocked = true;
		midlet.pauseApp();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		midlet.destroyApp(true);
	}

	/** Display.setCurrent: the canvas fills the window. */
	public void show(GameCanvas c) {
		if (canvas != c) {
			canvas = c;
			view = new CanvasView(this);
			setContentView(view);
			view.requestFocus();
		}
	}

	/** A new frame is in the canvas's bitmap. */
	public void invalidate() {
		if (view != null) {
			view.postInvalidate();
		}
	}

	/** Store stand-in: there is no store to show here. */
	public void showMoreGames() {
		System.out.println("showMoreGames: no store in this build");
	}

	private class CanvasView extends View {

		CanvasView(Context context) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override
		protected void onDraw(Canvas c) {
			synchronized (canvas.bitmap) {
				c.drawBitmap(canvas.bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			int x = (int) (e.getX() * canvasWidth / getWidth());
			int y = (int) (e.getY() * canvasHeight / getHeight());
			switch (e.getActionMasked()) {
				case MotionEvent.ACTION_DOWN: canvas.post(GameCanvas.POINTER_PRESSED, x, y); break;
				case MotionEvent.ACTION_MOVE: canvas.post(GameCanvas.POINTER_DRAGGED, x, y); break;
				case MotionEvent.ACTION_UP: canvas.post(GameCanvas.POINTER_RELEASED, x, y); break;
				default: return false;
			}
			return true;
		}

		private int midpKey(int keyCode) {
			return keyCode == KeyEvent.KEYCODE_BACK ? -7 : keyCode == KeyEvent.KEYCODE_MENU ? -6 : keyCode;
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			canvas.post(GameCanvas.KEY_PRESSED, midpKey(keyCode), 0);
			return true;
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			canvas.post(GameCanvas.KEY_RELEASED, midpKey(keyCode), 0);
			return true;
		}
	}
}
