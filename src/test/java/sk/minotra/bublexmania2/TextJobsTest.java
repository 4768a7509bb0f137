package sk.minotra.bublexmania2;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The game in the player's language: from the device, from the language grid, and a text read page by page. */
public class TextJobsTest extends GameHarness {

	@Test
	@Config(qualifiers = "de-w480dp-h800dp-mdpi")
	public void aGermanDeviceShowsTheMenusInGerman() throws Exception {
		toMainMenu();
		assertEquals(Arrays.asList("Spielen", "Hilfe", "Optionen", "Info"), mainMenu());
	}

	@Test
	@Config(qualifiers = "ja-w480dp-h800dp-mdpi")
	public void aLanguageWithoutTextsFallsBackToEnglish() throws Exception {
		toMainMenu();
		assertEquals(Arrays.asList("Play", "Help", "Options", "About"), mainMenu());
	}

	@Test
	public void frenchPickedOnTheLanguageGridSwitchesMenusAndBanner() throws Exception {
		waitForMode(43, 20000);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		waitForMode(36, 2000);
		// The grid is two columns by three rows: en fr / de it / es pt.
		tap(360, 130);
		toMainMenu();
		assertEquals(Arrays.asList("Jouer", "Aide", "Options", "\u00c0 propos"), mainMenu());
		// The level-complete banner numbers the languages en, de, es, it, fr, pt.
		assertEquals(4, game.selectedLang);
	}

	@Test
	public void instructionsLongerThanAPagePageDownAndUp() throws InterruptedException {
		toMainMenu();
		Texts.STRING_BIN = "/assets/lang/xx/m.cs";
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitForMode(7, 5000);
		waitFor(() -> game.menuState == 0, 5000, "the instructions to settle");
		assertTrue("pages: " + game.hintPages, game.hintPages > 1);
		frames(3);
		Bitmap first = screen();
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(1, game.hintPage);
		frames(3);
		assertFalse(screen().sameAs(first));
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(0, game.hintPage);
	}

	/** The labels of the main menu's rows. */
	private Object mainMenu() throws Exception {
		Field f = WholeGame.class.getDeclaredField("menuItemsMain");
		f.setAccessible(true);
		return f.get(game);
	}
}
