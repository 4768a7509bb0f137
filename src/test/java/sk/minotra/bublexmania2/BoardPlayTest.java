package sk.minotra.bublexmania2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The board's jobs as a player meets them in the running game: menus by keys, shots by touch. The
 * boards are laid out while the level's intro window is up, when the game only paints.
 */
public class BoardPlayTest extends GameHarness {

	Perls p;

	/** A key, once the menu has settled. */
	void press(int code) throws InterruptedException {
		waitFor(() -> game.menuState == 0, 5000, "the menu to settle");
		key(code);
	}

	/** The key until the game is in the mode. */
	void pressTo(int code, int mode) throws InterruptedException {
		for (int i = 0; i < 10 && WholeGame.mode != mode; i++) {
			waitFor(() -> game.menuState == 0 || WholeGame.mode == mode, 5000, "the menu to settle");
			if (WholeGame.mode != mode) {
				key(code);
				frames(5);
			}
		}
		waitForMode(mode, 1000);
	}

	void fireTo(int mode) throws InterruptedException {
		pressTo(KeyEvent.KEYCODE_DPAD_CENTER, mode);
	}

	void story() throws InterruptedException {
		toMainMenu();
		fireTo(38);
		fireTo(11);
		fireTo(14);
		// Level 0 has the first instructions after its intro
		fireTo(39);
		p = WholeGame.level.perls;
		p.reset();
	}

	void arcade(int type) throws InterruptedException {
		toMainMenu();
		fireTo(38);
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		fireTo(37);
		for (int i = 0; i < type; i++) {
			press(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		fireTo(16);
		p = WholeGame.level.perls;
		fireTo(18);
	}

	/** The column straight above the shooter. */
	int col() {
		return (GameDef._WIDTH / 2 - p.iLeft) / p.iPerlWidth;
	}

	/** Aims straight up at the ceiling and lets go. */
	void shootUp() throws InterruptedException {
		waitFor(() -> Player.perlType != -1979, 5000, "a loaded perl");
		tap(GameDef._WIDTH / 2, p.iTop);
	}

	@Test
	public void aStoryLevelIsWonByClearingItsBoardAndTheWinStays() throws Exception {
		story();
		p.addPerl(0, (byte) col(), 0);
		p.addPerl(0, (byte) (col() + 1), 0);
		p.iPreparedPerl = 0;
		fireTo(20);
		shootUp();
		waitForMode(21, 10000);
		assertTrue(WholeGame.level.iaLevelScore[0] > 0);
		int medal = WholeGame.level.baLevelMedal[0];
		assertTrue(medal >= 0);
		waitFor(() -> Level.levelStars[0] > 0, 5000, "the stars");
		int stars = Level.levelStars[0];
		// Back on the map the next level is open; the progress stays after the app is left through
		// the main menu and started again
		pressTo(KeyEvent.KEYCODE_BACK, 11);
		assertEquals(1, Level.unlockedLevels[1]);
		int score = WholeGame.level.iaLevelScore[0];
		pressTo(KeyEvent.KEYCODE_BACK, 38);
		pressTo(KeyEvent.KEYCODE_BACK, 3);
		quit();
		start();
		toMainMenu();
		fireTo(38);
		fireTo(11);
		assertEquals(medal, WholeGame.level.baLevelMedal[0]);
		assertEquals(score, WholeGame.level.iaLevelScore[0]);
		assertEquals(stars, Level.levelStars[0]);
		assertEquals(1, Level.unlockedLevels[1]);
	}

	@Test
	public void aStoryLevelIsLostWhenItsBoardPassesTheBottomLine() throws Exception {
		story();
		for (int r = 0; r < p.iTotalLines; r++) {
			p.addPerl(r, (byte) col(), r % 2);
		}
		fireTo(20);
		waitFor(() -> p.bDangerousState, 5000, "the octopus's alarm");
		shootUp();
		waitForMode(22, 10000);
		assertTrue(p.bFailed);
		// Retry plays the level again from its intro; Back on the game-over screen goes to the map
		pressTo(KeyEvent.KEYCODE_MENU, 14);
		assertEquals(0, WholeGame.level.iLevelNum);
		p.iTop = GameDef._HEIGHT;
		fireTo(20);
		waitForMode(22, 10000);
		pressTo(KeyEvent.KEYCODE_BACK, 11);
	}

	@Test
	public void arcadeClassicSendsRowsUntilTheBoardOverflows() throws Exception {
		arcade(0);
		int rows = p.getLastRowForAdd();
		// Rows come one after another until the board overflows and the arcade is over
		Level level = WholeGame.level;
		waitFor(() -> {
			level.iTimeToAction = 0;
			return WholeGame.mode == 19;
		}, 60000, "the arcade-over screen");
		assertTrue(p.bFailed);
		assertEquals(p.iTotalLines - 1, p.getLastRowForAdd());
		assertTrue(rows < p.iTotalLines - 1);
	}

	@Test
	public void arcadeZumaRoundsFollowUntilAChainReachesItsEnd() throws Exception {
		arcade(1);
		assertEquals(3, p.iLevelType);
		assertTrue(p.iZumaPerlsCount > 0);
		// The chain is cleared: the next, longer round comes
		int cnt = p.iZumaPerlsCount;
		p.iZumaPerlsCount = 0;
		waitFor(() -> WholeGame.level.iArcadeLevel == 1, 5000, "the next round");
		assertTrue(p.iZumaPerlsCount > cnt);
		// The chain is pushed to the end of its path
		Field head = Perls.class.getDeclaredField("iZumaHead");
		head.setAccessible(true);
		Level.iArcadeZumaTopScore = 99999;
		head.setInt(p, head.getInt(p) + (10000 << 8));
		waitForMode(19, 10000);
		assertTrue(p.bFailed);
		// Under the player's score, the top score's label, as the game's font draws it
		String label = X.texts.getHashedString("HIGHSCORE").toUpperCase();
		int top = GameDef._HEIGHT / 2, bottom = top + Resources.imgScoreFontBig.getHeight();
		Bitmap want = Bitmap.createBitmap(GameDef._WIDTH, GameDef._HEIGHT, Bitmap.Config.ARGB_8888);
		Texts.drawStr(label, GameDef._WIDTH / 2 - X.texts.strWidth(label, 0) / 2, bottom, new Graphics(new Canvas(want)), 0);
		waitFor(() -> game.menuState == 0, 5000, "the window to settle");
		frames(2);
		Bitmap screen = screen();
		int glyphPixels = 0;
		for (int y = top; y < bottom; y++) {
			for (int x = 0; x < GameDef._WIDTH; x++) {
				if (want.getPixel(x, y) >>> 24 >= 0xF0) {
					glyphPixels++;
					assertTrue(x + "," + y, ArtScreenTest.near(screen.getPixel(x, y), want.getPixel(x, y)));
				}
			}
		}
		assertTrue(glyphPixels > 0);
		Level.iArcadeZumaTopScore = 0;
	}

	@Test
	public void arcadeBonusEndsAfterAMinute() throws Exception {
		arcade(2);
		assertEquals(6, p.iLevelType);
		WholeGame.level.player.iScore = 1230;
		WholeGame.level.iLevelTimer = 59000;
		waitForMode(19, 10000);
		assertTrue(WholeGame.level.iLevelTimer >= 60000);
		// The score beat the top score of its type, which stays after a restart
		waitFor(() -> Level.iArcadeFallingTopScore == 1230, 5000, "the new top score");
		pressTo(KeyEvent.KEYCODE_BACK, 37);
		pressTo(KeyEvent.KEYCODE_BACK, 38);
		pressTo(KeyEvent.KEYCODE_BACK, 3);
		quit();
		Level.iArcadeFallingTopScore = 0;
		start();
		toMainMenu();
		new Level();
		assertEquals(1230, Level.iArcadeFallingTopScore);
	}
}
