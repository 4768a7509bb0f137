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

import scoreboard.ScoreServer;

import static org.junit.Assert.assertEquals;

/** The highscore screen on its own, with a renderer that notes the items it is asked to paint. */
@RunWith(MidpTestRunner.class)
public class ScorePostingTest {

	private static final int LEFT = 21, RIGHT = 22, FIRE = 23, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	/** The score items of the last paint, as "pos local active". */
	private final List<String> items = new ArrayList<>();
	private int hidden;
	private ScoreServer server;
	private ScorePosting sp;
	private final Graphics g = new Graphics(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));

	private final ScorePostingRendererInterface renderer = new ScorePostingRendererInterface() {
		public void paintScoreBackground(Graphics g, ScorePosting canvas) {
			items.clear();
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
			if (canvas.page == ScorePosting.PAGE_TABLE && wdth > 300) {
				items.add(pos + (local ? " local" : "") + (active ? " active" : ""));
			}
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
	public void open() throws Exception {
		GameDef._WIDTH = 480;
		GameDef._HEIGHT = 800;
		InlogicMidletActivity.DEFAULT_ACTIVITY = Robolectric.buildActivity(InlogicMidletActivity.class).get();
		server = new ScoreServer(InlogicMidletActivity.DEFAULT_ACTIVITY.getFilesDir(), GameDef.GAME_NAME);
		server.submit(0, "ANN", "A1", 900);
		server.submit(0, "BOB", "B2", 300);
		Level.iArcadeNormalTopScore = 500;
		Level.iArcadeZumaTopScore = 0;
		Level.iArcadeFallingTopScore = 70;
		sp = screen();
	}

	private ScorePosting screen() {
		return new ScorePosting(GameDef.GAME_NAME, renderer, Font.getFont(0, 0, 0), SOFT_LEFT, SOFT_RIGHT, 3, 10, 60, 460, 600);
	}

	private void key(int... codes) {
		for (int k : codes) {
			sp.keyPressed(k);
			sp.keyReleased(k);
		}
	}

	/** Paints until a step of the screen's job has run. */
	private void paints() {
		for (int i = 0; i < 2 * ScorePosting.STEP_PAINTS + 1; i++) {
			sp.paintX(g);
		}
	}

	private void synchronize() {
		key(19, FIRE);
		paints();
	}

	@Test
	public void showsTheLocalBestAmongTheFetchedOnlineTable() {
		sp.paintX(g);
		assertEquals("[0 local]", items.toString());
		synchronize();
		sp.paintX(g);
		assertEquals("[0, 1 local, 2]", items.toString());
		// Nothing fetched stays behind a profile reset, also for the next screen.
		sp.resetTables();
		sp = screen();
		sp.paintX(g);
		assertEquals("[0 local]", items.toString());
	}

	@Test
	public void sendsTheLocalBestsUnderTheNameTyped() throws Exception {
		key(FIRE);
		assertEquals(ScorePosting.PAGE_EDIT, sp.page);
		// Letters and digits from a keyboard, Enter for OK, then up and left to SEND.
		key(29 + 'C' - 'A', 29 + 'Y' - 'A', 66, 7 + 4, 7 + 2);
		key(19, LEFT, FIRE);
		assertEquals(6, sp.status);
		paints();
		assertEquals(ScorePosting.PAGE_TABLE, sp.page);
		assertEquals(500, server.table(0).get(1).score);
		assertEquals("CY", server.table(0).get(1).name);
		assertEquals(70, server.table(2).get(0).score);
		assertEquals(0, server.table(1).size());
		sp.paintX(g);
		assertEquals("[0, 1 active, 2 local, 3]", items.toString());
	}

	@Test
	public void aKnownNameWithAnotherPasswordIsRefused() throws Exception {
		key(FIRE, 30, 43, 30, 66, 7 + 3, 19, LEFT, FIRE);
		assertEquals("BOB", sp.name.toString());
		paints();
		assertEquals(8, sp.status);
		assertEquals(ScorePosting.PAGE_EDIT, sp.page);
		assertEquals(300, server.table(0).get(1).score);
	}

	@Test
	public void tablesSwitchWithTheArrowsAndBackLeaves() {
		key(RIGHT, RIGHT);
		assertEquals(2, sp.activeTable);
		key(RIGHT);
		assertEquals(0, sp.activeTable);
		key(LEFT);
		assertEquals(2, sp.activeTable);
		// The arrow cells at the top corners of the area.
		sp.pointerPressed(15, 65);
		sp.pointerReleased(15, 65);
		assertEquals(1, sp.activeTable);
		sp.pointerPressed(465, 65);
		sp.pointerReleased(465, 65);
		assertEquals(2, sp.activeTable);

		// A tap moves the cursor too; up takes it back to SEND.
		key(19, FIRE, SOFT_LEFT);
		assertEquals(ScorePosting.PAGE_TABLE, sp.page);
		assertEquals(0, hidden);
		key(SOFT_LEFT);
		key(FIRE, SOFT_RIGHT);
		assertEquals(2, hidden);
	}

	@Test
	public void nameEntryRules() {
		key(FIRE);
		// Sending asks for a name first. Up from A reaches the row of OK, CLEAR and SEND; it wraps.
		key(19, LEFT, FIRE);
		assertEquals(0, sp.status);
		key(20, FIRE);
		assertEquals("E", sp.name.toString());
		key(19, LEFT, FIRE);
		assertEquals("", sp.name.toString());
		for (int i = 0; i < 12; i++) {
			key(7 + i % 10);
		}
		assertEquals("0123456789", sp.name.toString());
		// Delete, Z and Enter from a keyboard.
		key(67, 54, 66);
		assertEquals("012345678Z", sp.name.toString());
		assertEquals(1, sp.focus);
		key(RIGHT, FIRE);
		assertEquals(5, sp.status);
		// A tap on a grid cell types it into the box in focus; a tap on the name box moves the focus.
		int[] b = cell(1);
		sp.pointerPressed(b[0], b[1]);
		sp.pointerReleased(b[0], b[1]);
		assertEquals("B", sp.pass.toString());
		assertEquals(-1, sp.status);
		sp.pointerPressed(100, sp.editNameBoxY + 5);
		sp.pointerReleased(100, sp.editNameBoxY + 5);
		assertEquals(0, sp.focus);
	}

	/** A point inside cell c of the edit page, found by tapping down the grid's first column. */
	private int[] cell(int c) {
		for (int py = 0; py < 800; py++) {
			sp.pointerPressed(10 + 460 / 6 * (c % 6) + 5, py);
			if (sp.cursor == c) {
				sp.keyReleased(0);
				return new int[] {10 + 460 / 6 * (c % 6) + 5, py};
			}
		}
		throw new AssertionError("no cell " + c);
	}
}
