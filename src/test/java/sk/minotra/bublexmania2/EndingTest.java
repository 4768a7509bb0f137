package sk.minotra.bublexmania2;

import android.view.KeyEvent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EndingTest extends GameHarness {

	@Test
	public void finishingTheLastLevelShowsTheEndingThenTheFinalTextThenTheMenu() throws InterruptedException {
		toMainMenu();
		Level made = new Level();
		java.util.Arrays.fill(Level.unlockedLevels, 1);
		made.baAchievements[0] = 1;
		made.baAchievements[1] = 1;
		made.saveGame("STATS", true);
		open(ROW[0], 38);
		open(ROW[0], 11);
		for (int screen = 1; screen < 5; screen++) {
			int s = screen;
			tap(450, 495);
			waitFor(() -> WholeGame.level.iScreenCounter == s, 3000, "screen " + s);
		}
		// Shell 50 is the last of the second row
		tap(400, 228);
		tap(400, 228);
		waitForMode(14, 5000);
		assertEquals(49, WholeGame.level.iLevelNum);
		// The last level's board is cleared while its intro shows, so it is won as play starts
		WholeGame.level.perls.reset();
		waitFor(() -> game.menuState == 0, 5000, "the intro");
		tap(240, 400);
		waitForMode(21, 10000);
		assertTrue(WholeGame.level.bStoryCompleted);
		int start = WholeGame.level.totalScore();
		// OK (the left soft key) on the result of the last level
		for (int i = 0; i < 10 && WholeGame.mode == 21; i++) {
			key(KeyEvent.KEYCODE_MENU);
		}
		waitForMode(30, 5000);
		waitFor(() -> game.iEndingScore == start + WholeGame.level.getTrophyScore(0) + WholeGame.level.getTrophyScore(1), 10000,
				"the two trophies' points");
		back(31);
		back(3);
	}
}
