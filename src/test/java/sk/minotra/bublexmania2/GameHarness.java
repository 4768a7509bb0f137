package sk.minotra.bublexmania2;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import inlogic.android.app.InlogicMidletActivity;

import java.lang.reflect.Field;

import javax.microedition.lcdui.game.GameCanvas;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game as the host does (the activity, at 480x800) and drives it as a player would:
 * taps and keys go through the activity and the canvas's input queue to the game thread.
 */
@RunWith(MidpTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public abstract class GameHarness {

	protected ActivityController<InlogicMidletActivity> controller;
	protected WholeGame game;

	@Before
	public void launch() {
		// The media framework of the host: every track prepares and lasts a second.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		start();
	}

	/** Starts the app; a second call after quit() is a restart that keeps the app's files. */
	protected void start() {
		X.canvas = null;
		// Five times the device's frame rate: the game counts its time in frames.
		GameCanvas.frameMillis = 5;
		controller = Robolectric.buildActivity(InlogicMidletActivity.class).setup();
		game = X.canvas;
	}

	/** Ends the app's game thread, as the end of its process would. */
	@After
	public void quit() throws InterruptedException {
		Thread t = game.mainThread;
		game.stopThread();
		if (t != null) {
			t.join(5000);
		}
	}

	/** Waits, while the game runs, until it is in the mode. */
	protected void waitForMode(int mode, long timeoutMs) throws InterruptedException {
		waitFor(() -> WholeGame.mode == mode, timeoutMs, "mode " + mode + ", still " + WholeGame.mode);
	}

	protected void waitFor(java.util.function.BooleanSupplier done, long timeoutMs, String what) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out waiting for " + what, done.getAsBoolean());
	}

	/** Lets the game run for some frames. */
	protected void frames(int n) throws InterruptedException {
		Thread.sleep(n * GameCanvas.frameMillis + 50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A copy of a whole frame: the game thread paints holding the bitmap. */
	protected Bitmap screen() {
		synchronized (game.bitmap) {
			return game.bitmap.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	/** A tap at canvas coordinates, through the screen (the screen is the canvas's size). */
	protected void tap(int x, int y) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		controller.get().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		controller.get().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		frames(3);
	}

	/** A press of an Android key, through the activity. */
	protected void key(int keyCode) throws InterruptedException {
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frames(3);
	}

	/** The centres of the four rows of the main menu or the play submenu at 480x800. */
	static final int[] ROW = {245, 338, 432, 527};

	/** Taps a row and waits for its screen to settle. */
	void open(int y, int mode) throws InterruptedException {
		open(240, y, mode);
	}

	void open(int x, int y, int mode) throws InterruptedException {
		tap(x, y);
		waitForMode(mode, 5000);
		waitFor(() -> game.menuState == 0, 5000, "mode " + mode + " to settle");
	}

	void back(int mode) throws InterruptedException {
		waitFor(() -> game.menuState == 0, 5000, "the screen to settle");
		key(KeyEvent.KEYCODE_BACK);
		waitForMode(mode, 5000);
		waitFor(() -> game.menuState == 0, 5000, "mode " + mode + " to settle");
	}

	static boolean musicPlaying() {
		MediaPlayer player = player();
		return player != null && player.isPlaying();
	}

	/** The music's player, or null. */
	static MediaPlayer player() {
		try {
			Field f = Sounds.class.getDeclaredField("apPlayer");
			f.setAccessible(true);
			return (MediaPlayer) f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the game and waits for the main menu to settle. */
	protected void toMainMenu() throws InterruptedException {
		waitForMode(3, 30000);
		waitFor(() -> game.menuState == 0, 5000, "the main menu to settle");
	}
}
