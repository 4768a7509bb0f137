package sk.minotra.bublexmania2;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends GameHarness {

	@Test
	public void startsThroughSplashAndLogoToTheMainMenu() throws InterruptedException {
		waitForMode(43, 20000);
		waitForMode(1, 10000);
		toMainMenu();
		assertEquals(3, WholeGame.mode);
	}
}
