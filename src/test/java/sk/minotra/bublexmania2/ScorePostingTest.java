package sk.minotra.bublexmania2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import inlogic.android.app.InlogicMidletActivity;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules of the highscore screen on its own: a renderer whose texts are "T" + id, and a
 * Graphics that notes the strings each paint draws.
 */
@RunWith(MidpTestRunner.class)
public class ScorePostingTest {

	private static final int UP = 19, DOWN = 20, LEFT = 21, RIGHT = 22, FIRE = 23, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	private final List<String> drawn = new ArrayList<>();
	private int hidden;
	private ScorePosting sp;

	private final Graphics g = new Graphics(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888))) {
		@Override
		public void drawString(String str, int x, int y, int anchor) {
			drawn.add(str);
		}
	};

	private final ScorePostingRendererInterface renderer = new ScorePostingRendererInterface() {
		public void paintScoreBackground(Graphics g, ScorePosting canvas) {
			drawn.clear();
		}
		public void paintBorderEdit(Graphics g, int x, int y, int wdth, int hght, ScorePosting canvas) {
		}
		public void paintLeftButton(Graphics g, String name, ScorePosting canvas) {
		}
		public void paintRightButton(Graphics g, String name, ScorePosting canvas) {
		}
		public boolean canPaintTable() {
			return true;
		}
		public void paintBorderScoreItem(Graphics g, int x, int y, int wdth, int hght, int pos, boolean local, boolean active, ScorePosting canvas) {
		}
		public int getBorderEditSize() {
			return 3;
		}
		public int getBorderButtonSize() {
			return 3;
		}
		public int getBorderScoreItemSize() {
			return 3;
		}
		public String getString(int id) {
			return "T" + id;
		}
		public void hideScorePosting() {
			hidden++;
		}
	};

	@Before
	public void open() {
		GameDef._WIDTH = 480;
		GameDef._HEIGHT = 800;
		InlogicMidletActivity.DEFAULT_ACTIVITY = Robolectric.buildActivity(InlogicMidletActivity.class).get();
		sp = new ScorePosting(GameDef.GAME_NAME, renderer, Font.getFont(0, 0, 0), SOFT_LEFT, SOFT_RIGHT, 3, 10, 60, 460, 600);
	}

	private void key(int... codes) {
		for (int k : codes) {
			sp.keyPressed(k);
			sp.keyReleased(k);
		}
	}

	private void tap(int x, int y) {
		sp.pointerPressed(x, y);
		sp.pointerReleased(x, y);
	}

	/** What one paint draws. */
	private String shown() {
		sp.paintX(g);
		return drawn.toString();
	}

	@Test
	public void tablesSwitchWithTheArrowsAndTheBackKeys() {
		key(RIGHT, RIGHT);
		assertEquals(2, sp.activeTable);
		key(RIGHT);
		assertEquals(0, sp.activeTable);
		key(LEFT);
		assertEquals(2, sp.activeTable);
		// The arrow cells at the top corners of the area.
		tap(15, 65);
		assertEquals(1, sp.activeTable);
		tap(465, 65);
		assertEquals(2, sp.activeTable);
		assertTrue(shown().contains("T11"));

		// Fire on SEND opens the entry page; the left soft key goes back a page, then leaves.
		key(UP, FIRE);
		assertTrue(shown().contains("T0"));
		key(SOFT_LEFT);
		assertTrue(shown().contains("T11"));
		assertEquals(0, hidden);
		key(SOFT_LEFT);
		assertEquals(1, hidden);
		// The right soft key leaves from either page.
		key(FIRE, SOFT_RIGHT);
		assertEquals(2, hidden);
	}

	@Test
	public void nameEntryRules() {
		key(FIRE);
		// Sending asks for a name first. Up from A reaches the row of OK, CLEAR and SEND; it wraps.
		key(UP, LEFT, FIRE);
		shown();
		assertEquals(2, java.util.Collections.frequency(drawn, "T0"));
		assertTrue(drawn.contains("_"));
		key(DOWN, FIRE);
		assertTrue(shown().contains("E_"));
		key(UP, LEFT, FIRE);
		assertTrue(shown().contains("_"));
		// Digits, at most ten characters.
		for (int i = 0; i < 12; i++) {
			key(7 + i % 10);
		}
		assertTrue(shown().contains("0123456789_"));
		// Delete, Z and Enter (OK: on to the password) from a keyboard.
		key(67, 54, 66);
		assertTrue(shown().contains("012345678Z"));
		assertTrue(drawn.contains("_"));
		// Sending without a password asks for it.
		key(RIGHT, FIRE);
		assertTrue(shown().contains("T5"));
		// A tap on a grid cell types into the box in focus, shown masked; a tap on the name box
		// moves the focus there.
		for (int y = 300; y < 800 && !shown().contains("*_"); y += 5) {
			tap(100, y);
		}
		assertTrue(drawn.contains("*_"));
		assertTrue(!drawn.contains("T5"));
		for (int y = 60; y < 200 && !shown().contains("012345678Z_"); y += 5) {
			tap(100, y);
		}
		assertTrue(drawn.contains("*"));
	}
}
