/*
 * Drives the main menu, play submenu, credits and options as a player would, checking the mode
 * each row opens and that Back returns, then that the music choice survives a restart and a
 * profile reset clears saved progress.
 */
package sk.minotra.bublexmania2;

import android.view.KeyEvent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MenuTest extends GameHarness {

	@Test
	public void mainMenuItemsOpenTheirScreensAndBackAsksToQuit() throws InterruptedException {
		toMainMenu();
		// Modes the main-menu rows open, top to bottom; ROW holds each row's centre.
		int[] modes = {38, 7, 8, 34};
		for (int i = 0; i < 4; i++) {
			open(ROW[i], modes[i]);
			back(3);
		}
		// Back on the main menu asks (mode 23); Back again declines, so the activity keeps
		// running.
		key(KeyEvent.KEYCODE_BACK);
		waitForMode(23, 5000);
		back(3);
		assertFalse(controller.get().isFinishing());
	}

	@Test
	public void playSubmenuOpensStoryArcadeAchievementsAndHighscore() throws InterruptedException {
		toMainMenu();
		int[] modes = {11, 37, 5, 10};
		for (int i = 0; i < 4; i++) {
			// Each pass reopens the play submenu, since the previous pass ended on the main menu.
			open(ROW[0], 38);
			open(ROW[i], modes[i]);
			back(38);
			back(3);
		}
	}

	@Test
	public void creditsShowTheVersionFromTheManifest() throws InterruptedException {
		toMainMenu();
		open(ROW[3], 34);
		assertTrue(WholeGame.sbTexts.toString(), WholeGame.sbTexts.toString().endsWith("v 1.0.0"));
	}

	@Test
	public void musicTurnsOffAndOnAndTheChoiceStaysAfterARestart() throws InterruptedException {
		toMainMenu();
		waitFor(GameHarness::musicPlaying, 5000, "the menu music");
		open(ROW[2], 8);
		tap(240, ROW[1]);
		waitFor(() -> !musicPlaying(), 5000, "the music to stop");
		tap(240, ROW[1]);
		waitFor(GameHarness::musicPlaying, 5000, "the music to start");
		// The third tap leaves music off, so the restart must load the off choice from the app's
		// files.
		tap(240, ROW[1]);
		back(3);
		assertFalse(musicPlaying());
		quit();
		start();
		toMainMenu();
		assertFalse(Sounds.musicOn);
		assertFalse(musicPlaying());
	}

	@Test
	public void resetAsksFirstThenClearsProgressAchievementsAndTopScores() throws InterruptedException {
		toMainMenu();
		Level made = new Level();
		Level.unlockedLevels[5] = 1;
		made.baAchievements[0] = 1;
		Level.iArcadeNormalTopScore = 900;
		made.saveGame("STATS", true);
		open(ROW[2], 8);
		tap(240, ROW[2]);
		waitForMode(23, 5000);
		// Declining keeps the saved achievement; the menu key on the second question confirms the
		// reset.
		back(8);
		assertEquals(1, new Level().baAchievements[0]);
		tap(240, ROW[2]);
		waitForMode(23, 5000);
		key(KeyEvent.KEYCODE_MENU);
		waitForMode(3, 5000);
		Level after = new Level();
		assertEquals(0, Level.unlockedLevels[5]);
		assertEquals(0, after.baAchievements[0]);
		assertEquals(0, Level.iArcadeNormalTopScore);
	}
}
