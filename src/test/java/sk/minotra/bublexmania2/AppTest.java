package sk.minotra.bublexmania2;

import android.view.KeyEvent;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's own jobs on the host: start, quit, and what stays across a restart. */
public class AppTest extends GameHarness {

	@Test
	public void startsThroughSplashAndLogoToTheMainMenu() throws InterruptedException {
		waitForMode(43, 20000);
		waitForMode(1, 10000);
		// Bubbles rise along the edge of the logo as it is revealed
		waitFor(() -> WholeGame.particles.activeParticles() > 0, 5000, "bubbles on the logo");
		toMainMenu();
		waitFor(GameHarness::musicPlaying, 5000, "the menu music");
	}

	@Test
	public void backOnTheMainMenuAsksToQuitAndYesEndsTheApp() throws InterruptedException {
		toMainMenu();
		key(KeyEvent.KEYCODE_BACK);
		waitForMode(23, 5000);
		key(KeyEvent.KEYCODE_MENU);
		waitFor(() -> controller.get().isFinishing(), 5000, "the activity to finish");
	}

	@Test
	public void musicSettingAndTrackerStayAcrossARestart() throws InterruptedException {
		toMainMenu();
		Sounds.musicOn = false;
		State.saveSettings();
		X.trackWasSend = true;
		X.singleton.saveTracker();
		quit();
		X.trackWasSend = false;
		start();
		assertFalse(Sounds.musicOn);
		X.singleton.loadTracker();
		assertTrue(X.trackWasSend);
	}
}
