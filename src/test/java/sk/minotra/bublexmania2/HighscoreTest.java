package sk.minotra.bublexmania2;

import android.view.KeyEvent;

import org.junit.Test;

import scoreboard.ScoreServer;

import static org.junit.Assert.assertEquals;

/**
 * The highscore screen's jobs, played through the game: Play, Highscore. The best classic score
 * is set as an arcade game leaves it. Rows are read off the screen by their fill: the local entry,
 * the player's own online entry ("mine") and the others.
 */
public class HighscoreTest extends GameHarness {

	private ScoreServer server() {
		return new ScoreServer(controller.get().getFilesDir(), GameDef.GAME_NAME);
	}

	private void toHighscore(int classicBest) throws InterruptedException {
		toMainMenu();
		Level.iArcadeNormalTopScore = classicBest;
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitForMode(38, 5000);
		waitFor(() -> game.menuState == 0, 5000, "the play menu to settle");
		for (int i = 0; i < 3; i++) {
			key(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitForMode(10, 5000);
		waitFor(() -> game.menuState == 0, 5000, "the highscore screen to settle");
	}

	/** Keys, then frames enough for the screen's steps to run. */
	private void keys(int... codes) throws InterruptedException {
		for (int k : codes) {
			key(k);
		}
		frames(30);
	}

	private String rows() throws InterruptedException {
		frames(2);
		StringBuilder sb = new StringBuilder();
		boolean inRow = false;
		synchronized (game.bitmap) {
			for (int y = 80; y < 600; y++) {
				int c = game.bitmap.getPixel(200, y) & 0xFFFFFF;
				String s = c == 0xEEDBCA ? " local" : c == 0xCDEC78 ? " mine" : c == 0xFEFBEC ? " other" : null;
				if (s != null && !inRow) {
					sb.append(s);
				}
				inRow = s != null;
			}
		}
		return sb.toString().trim();
	}

	@Test
	public void showsTheLocalBestAndTheFetchedTablesAndBackLeaves() throws Exception {
		server().submit(0, "ANN", "A1", 900);
		toHighscore(1234);
		assertEquals("local", rows());
		// Synchronize (below Send) fetches the online table.
		keys(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals("local other", rows());
		// The arrow at the top right: the zuma table is empty.
		tap(442, 64);
		assertEquals(1, WholeGame.scorePosting.activeTable);
		assertEquals("", rows());
		tap(40, 775);
		waitForMode(38, 5000);
	}

	@Test
	public void aProfileResetEmptiesTheTables() throws Exception {
		server().submit(0, "ANN", "A1", 900);
		toHighscore(1234);
		keys(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals("local other", rows());
		// Back to the main menu, Options, Reset profile, yes.
		key(KeyEvent.KEYCODE_BACK);
		waitForMode(38, 5000);
		key(KeyEvent.KEYCODE_BACK);
		toMainMenu();
		keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		waitForMode(8, 5000);
		waitFor(() -> game.menuState == 0, 5000, "the options to settle");
		keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		waitForMode(23, 5000);
		waitFor(() -> game.menuState == 0, 5000, "the question to settle");
		key(KeyEvent.KEYCODE_MENU);
		toHighscore(Level.iArcadeNormalTopScore);
		assertEquals("", rows());
	}

	@Test
	public void sendsTheBestUnderTheNameAndPasswordTyped() throws Exception {
		toHighscore(1234);
		// Send, C Y, Enter, 4 2, then up and left to the SEND cell.
		keys(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_Y, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_4,
				KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals("CY", server().table(0).get(0).name);
		assertEquals(1234, server().table(0).get(0).score);
		assertEquals("mine local", rows());
		key(KeyEvent.KEYCODE_BACK);
		waitForMode(38, 5000);
	}

	@Test
	public void aKnownNameWithAnotherPasswordIsRefused() throws Exception {
		server().submit(0, "BOB", "B2", 300);
		toHighscore(1234);
		keys(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_ENTER,
				KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(8, WholeGame.scorePosting.status);
		assertEquals(300, server().table(0).get(0).score);
	}
}
