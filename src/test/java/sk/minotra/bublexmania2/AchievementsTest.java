/*
 * Unlocks level 02 through Level's saved state, opens it by menu and keys, and taps the shooter
 * until the game enters mode 24. It then checks that achievement 1 was set, restarts the app and
 * compares pixels of the achievements screen with frames of achicon.png.
 */
package sk.minotra.bublexmania2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AchievementsTest extends GameHarness {

	/** Whether achievement cell idx of the achievements screen shows frame of achicon.png. */
	boolean cellShows(int idx, int frame) throws InterruptedException {
		frames(2);
		Bitmap sheet = BitmapFactory.decodeStream(getClass().getResourceAsStream("/480x800/gui/achicon.png"));
		int w = sheet.getWidth() / 2, h = sheet.getHeight();
		// The grid's top edge: the screen's centre, raised by two star heights and one trophy
		// height per row.
		int top = GameDef._HEIGHT / 2 - (Resources.sprStars.getHeight() * 2 + game.iAchievementCntY * Resources.sprTrophiesHeight);
		int x = (GameDef._WIDTH - game.iAchievementsWidth) / 2 + Resources.sprStars.getWidth() + idx * Resources.sprTrophiesWidth + 6;
		int y = top + Resources.sprStars.getHeight() + h / 2;
		// Compares one pixel, 6 px in from the cell's left and at half the icon's height, on blue,
		// green and red only, with alpha ignored. A difference above 17 in any channel fails, so
		// 0x336699 against 0x3A6699 (red off by 7) still matches.
		int want = sheet.getPixel(frame * w + 6, h / 2), got;
		synchronized (game.bitmap) {
			got = game.bitmap.getPixel(x, y);
		}
		for (int shift = 0; shift < 24; shift += 8) {
			if (Math.abs((want >> shift & 0xFF) - (got >> shift & 0xFF)) > 17) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void anAchievementPopsUpInPlayThenShowsLitOnItsScreenAfterARestart() throws InterruptedException {
		toMainMenu();
		Level made = new Level();
		Level.unlockedLevels[1] = 1;
		made.saveGame("STATS", true);
		open(ROW[0], 38);
		open(ROW[0], 11);
		// Level 02 by keys; from level 02 on, a tap on the shooter swaps the bubbles
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitForMode(14, 5000);
		waitFor(() -> game.menuState == 0, 5000, "the intro");
		tap(240, 400);
		waitFor(() -> WholeGame.mode == 18 || WholeGame.mode == 20, 5000, "play");
		for (int i = 0; i < 25 && WholeGame.mode != 24; i++) {
			tap(190, 760);
			frames(5);
		}
		waitForMode(24, 5000);
		assertEquals(1, WholeGame.level.baAchievements[1]);
		back(20);
		// It stays after the app is closed and started again
		quit();
		start();
		toMainMenu();
		open(ROW[0], 38);
		open(ROW[2], 5);
		assertTrue(cellShows(1, 1));
		assertTrue(cellShows(0, 0));
		assertFalse(cellShows(0, 1));
	}
}
