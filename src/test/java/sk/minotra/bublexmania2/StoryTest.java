/*
 * Drives the story part of the game with taps and keys and checks the WholeGame.mode each step
 * reaches: 11 is the map, 14 a level's intro, 20 play, 9 the in-game menu, 23 its confirmation and
 * 3 the main menu. Every test reaches the map through toMap; the later ones go on into level 01
 * through playFirstLevel.
 */
package sk.minotra.bublexmania2;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The story map and play, at 480x800: shells 01..05 centred at y 100, x 80, 160 … 400. */
public class StoryTest extends GameHarness {

	/** The rows of the in-game menu of a story level: restart, map, main menu, help, sound. */
	static final int[] GAME_ROW = {198, 292, 386, 480, 574};

	void toMap() throws InterruptedException {
		toMainMenu();
		open(ROW[0], 38);
		open(ROW[0], 11);
	}

	/** From the map: level 01 (a tap selects it, the next starts it), its hint, the tutorial, then play. */
	void playFirstLevel() throws InterruptedException {
		tap(80, 100);
		// The second tap comes only while the map is still showing, so it never lands on the
		// intro.
		if (WholeGame.mode == 11) {
			tap(80, 100);
		}
		waitForMode(14, 5000);
		waitFor(() -> game.menuState == 0, 5000, "the intro");
		tutorialToPlay();
	}

	void tutorialToPlay() throws InterruptedException {
		open(400, 39);
		tap(240, 400);
		waitForMode(20, 5000);
	}

	@Test
	public void mapScrollsAndStartsOnlyAnOpenLevelWithItsIntro() throws InterruptedException {
		toMap();
		tap(450, 495);
		waitFor(() -> WholeGame.level.iScreenCounter == 1, 3000, "the second screen");
		tap(30, 495);
		waitFor(() -> WholeGame.level.iScreenCounter == 0, 3000, "the first screen");
		// Shell 02 gets a select tap and a start tap, yet mode stays 11, because only an open
		// level starts.
		tap(160, 100);
		tap(160, 100);
		frames(20);
		assertEquals(11, WholeGame.mode);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(X.texts.getHashedString("LEVEL_1") + " 3", WholeGame.level.sb.toString());
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitForMode(14, 5000);
		waitFor(() -> game.menuState == 0, 5000, "the intro");
		tutorialToPlay();
	}

	@Test
	public void theGameMenuPausesPlayAndConfirmsRestartMapAndMainMenu() throws InterruptedException {
		toMap();
		playFirstLevel();
		// The digit 0 (Android's key code 7) is not the right soft key (-7)
		key(KeyEvent.KEYCODE_0);
		assertEquals(20, WholeGame.mode);
		tap(45, 775);
		waitForMode(9, 5000);
		open(GAME_ROW[3], 7);
		back(9);
		open(GAME_ROW[0], 23);
		back(9);
		back(20);
		// The activity turns BACK into soft key -7, which opens the same menu as the tap did.
		key(KeyEvent.KEYCODE_BACK);
		waitForMode(9, 5000);
		open(GAME_ROW[0], 23);
		// MENU becomes soft key -6, which confirms here and sends play back to the intro.
		key(KeyEvent.KEYCODE_MENU);
		waitForMode(14, 5000);
		waitFor(() -> game.menuState == 0, 5000, "the intro");
		tutorialToPlay();
		key(KeyEvent.KEYCODE_BACK);
		open(GAME_ROW[1], 23);
		key(KeyEvent.KEYCODE_MENU);
		waitForMode(11, 5000);
		playFirstLevel();
		key(KeyEvent.KEYCODE_BACK);
		open(GAME_ROW[2], 23);
		key(KeyEvent.KEYCODE_MENU);
		waitForMode(3, 5000);
	}

	@Test
	public void leavingTheAppPausesPlayAndItsMusicUntilItComesBack() throws InterruptedException {
		toMap();
		playFirstLevel();
		waitFor(GameHarness::musicPlaying, 5000, "the level's music");
		MediaPlayer levelMusic = player();
		// This runs the activity's onPause and so the MIDlet's pauseApp; the checks expect the
		// menu and the old player released.
		controller.pause();
		waitForMode(9, 5000);
		assertFalse(musicPlaying());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(levelMusic).getState());
		controller.resume();
		waitFor(GameHarness::musicPlaying, 5000, "the music back");
		// Resuming brings the music back but not play.
		assertEquals(9, WholeGame.mode);
	}
}
