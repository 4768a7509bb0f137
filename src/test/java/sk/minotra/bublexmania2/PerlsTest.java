package sk.minotra.bublexmania2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules of the board, on a Level of the started game once its resources are loaded. The game
 * loop is stopped, so the test steps the board itself: shots are placed where the flying perl is.
 */
public class PerlsTest extends GameHarness {

	Level level;
	Perls p;
	int w;

	@Before
	public void board() throws InterruptedException {
		// By the splash screen the resources are loaded
		waitForMode(43, 30000);
		Thread t = game.mainThread;
		game.stopThread();
		t.join(5000);
		WholeGame.level = level = new Level();
		level.init();
		p = level.perls;
		w = p.iPerlWidth;
	}

	int x(int c) {
		return p.iLeft + c * w + w / 2;
	}

	int y(int r) {
		return p.iTop + r * w + w / 2;
	}

	/** An empty story board with the perls given as row, column, code. */
	void lay(int... rcv) {
		level.reset();
		for (int i = 0; i < rcv.length; i += 3) {
			p.addPerl(rcv[i], (byte) rcv[i + 1], rcv[i + 2]);
		}
	}

	/** The flying perl is just below the perl at (r, c). */
	boolean shootBelow(int r, int c, int type) {
		return p.testShootedPerl(x(c), y(r) + w * 3 / 4, 0, 0, 0, 0, type);
	}

	boolean shootCeiling(int c, int type) {
		return p.testShootedPerl(x(c), p.iTop + w / 2, 0, 0, 0, 0, type);
	}

	int cell(int r, int c) throws Exception {
		return ((int[]) field("iaPerls").get(p))[r * p.iPerlsInLine + c];
	}

	Field field(String name) throws Exception {
		Field f = Perls.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	void updates(int n) {
		for (int i = 0; i < n; i++) {
			p.update();
		}
	}

	@Test
	public void shotsStickMatchDropAndBuildChainAndMultiplier() throws Exception {
		lay(0, 3, 1, 0, 4, 1, 1, 4, 0, 2, 4, 2);
		// No match: the shot sticks under the perl it hit and breaks the chain
		p.iChainCounter = 3;
		assertTrue(shootBelow(0, 3, 2));
		assertEquals(2, cell(1, 3));
		assertEquals(5, p.iStackedPerlsCount);
		assertEquals(0, p.iChainCounter);
		assertTrue(p.bNextPerlReady);
		assertEquals(0, level.player.iScore);
		// Three of a colour burst and the three perls hanging from them fall
		level.bArcadeMode = true;
		level.iArcadePerlsLeft = 50;
		assertTrue(shootCeiling(5, 1));
		assertEquals(0, p.iStackedPerlsCount);
		assertEquals(3, p.iActivePerlsCount);
		assertEquals(44, level.iArcadePerlsLeft);
		assertEquals(3 * Perls.POINTS_POP + 3 * Perls.POINTS_DROP, level.player.iScore);
		assertEquals(1, p.iChainCounter);
		assertEquals(1, p.iMultiplierVal);
		// The next burst inside the multiplier window counts double
		p.addPerl(0, (byte) 0, 2);
		p.addPerl(0, (byte) 1, 2);
		level.player.playerBounces = 1;
		assertTrue(shootCeiling(2, 2));
		assertEquals(90 + 2 * 2 * 3 * Perls.POINTS_POP, level.player.iScore);
		assertEquals(2, p.iMultiplierVal);
		updates(Perls.MULTIPLIER_TIME / WholeGame.def.RUN_LENGTH);
		assertEquals(1, p.iMultiplierVal);
		assertEquals(0, p.iMultiplierTime);
		assertEquals(0, p.iActivePerlsCount);
		// A perl that was hit by a figure this frame is no shot any more
		assertFalse(shootBelow(0, 0, -1979));
	}

	@Test
	public void rowsComeFromTheFishAndTheShrimpUntilTheBoardOverflows() throws Exception {
		lay(0, 0, 1, 0, 5, 1);
		p.resetPerlAdd();
		p.addPerlOnTop((byte) -1);
		p.addPerlOnTop((byte) p.iPerlsInLine);
		assertEquals(0, p.getLastRowForAdd());
		p.addPerlOnTop((byte) 0);
		p.addPerlOnTop((byte) 0);
		assertEquals(1, p.getLastRowForAdd());
		assertEquals(3, p.iStackedPerlsCount);
		// The fish leaves before covering column 5: that perl falls, without score
		p.bNoScoreForShakenPerls = true;
		p.shakePerls();
		assertEquals(2, p.iStackedPerlsCount);
		assertEquals(1, p.iActivePerlsCount);
		assertEquals(0, level.player.iScore);
		assertFalse(p.bNoScoreForShakenPerls);
		// A full pass gives a full row
		p.resetPerlAdd();
		for (int c = 0; c < p.iPerlsInLine; c++) {
			p.addPerlOnTop((byte) c);
		}
		assertEquals(p.iPerlsInLine + 2, p.iStackedPerlsCount);
		// The shrimp hangs its perl under the lowest row
		int row = p.getLastRowForAdd(), col = p.getColForAdd((byte) row);
		assertTrue(p.canAddPerl(row + 1, (byte) col));
		assertFalse(p.canAddPerl(row + 2, (byte) col));
		assertFalse(p.canAddPerl(p.iTotalLines, (byte) col));
		p.addPerl(row + 1, (byte) col, 9);
		assertEquals(row + 1, p.getLastRowForAdd());
		// Two rows above the bottom line the board is in danger; past it the board is lost
		lay();
		for (int r = 0; r < p.iTotalLines - 1; r++) {
			p.addPerl(r, (byte) 3, r % 2);
		}
		p.update();
		assertTrue(p.bDangerousState);
		assertFalse(p.bFailed);
		p.iTop += 2 * w;
		p.update();
		assertTrue(p.bFailed);
		// A new row pushes a perl in the last row past the bottom line
		p.iTop -= 2 * w;
		p.addPerl(p.iTotalLines - 1, (byte) 3, 1);
		p.bFailed = false;
		p.resetPerlAdd();
		p.addPerlOnTop((byte) 6);
		assertTrue(p.bFailed);
	}

	@Test
	public void eachSpecialDoesItsOwnThing() throws Exception {
		// 9 and 11 match only their own kind
		lay(0, 0, 9, 0, 1, 9, 0, 2, 11, 0, 3, 11);
		shootCeiling(4, 11);
		assertEquals(2, p.iStackedPerlsCount);
		// Frozen perls do not match; a burst beside them thaws them
		lay(0, 0, Perls.FROZEN + 1, 0, 1, 1, 0, 2, 1);
		shootCeiling(3, 1);
		assertEquals(1, cell(0, 0));
		// Glass cracks twice and breaks on the third burst beside it, rock on the second
		lay(0, 0, Perls.GLASS, 0, 1, 1, 0, 2, 1, 0, 5, Perls.ROCK, 0, 6, 2, 0, 7, 2);
		shootCeiling(3, 1);
		shootCeiling(8, 2);
		assertEquals(Perls.GLASS + 1, cell(0, 0));
		assertEquals(Perls.ROCK + 1, cell(0, 5));
		p.addPerl(0, (byte) 6, 2);
		p.addPerl(0, (byte) 7, 2);
		shootCeiling(8, 2);
		assertEquals(-1979, cell(0, 5));
		// Switch perls take the next colour on a timer
		lay(0, 0, Perls.SWITCH + 1);
		updates(Perls.SWITCH_TIME / WholeGame.def.RUN_LENGTH);
		assertEquals(Perls.SWITCH + 2, cell(0, 0));
		// A pointer perl gives more aim dots, a stop perl holds the timed events
		lay(0, 0, Perls.POINTER + 1, 0, 1, Perls.STOP + 1);
		shootCeiling(2, 1);
		assertEquals(Perls.POINTER_DOTS, level.player.playerPointer);
		assertEquals(Perls.STOP_DELAY, level.iTimeToActionDelay);
		// A bomb bursts everything around where it lands
		lay(0, 3, 0, 0, 4, 1, 0, 5, Perls.GLASS, 0, 7, 3);
		shootBelow(0, 4, Perls.BOMB + 2);
		assertEquals(1, p.iStackedPerlsCount);
		// Electric bursts every perl of the colour it hits
		lay(0, 0, 0, 0, 1, 1, 0, 2, 0, 0, 3, 1, 0, 4, Perls.POINTER);
		shootBelow(0, 0, Perls.ELECTRIC);
		assertEquals(2, p.iStackedPerlsCount);
		// The cannon shot takes the colour it hits and thaws the perls around it
		lay(0, 0, Perls.FROZEN + 2, 0, 1, 2);
		assertTrue(shootBelow(0, 1, Perls.PERL_CLEAN));
		assertEquals(0, p.iStackedPerlsCount);
		// Ink bursts what it passes and flies on; what it left hanging falls when it is gone
		lay(0, 4, 0, 1, 4, 1, 1, 3, 2, 0, 6, 3);
		assertFalse(p.testShootedPerl(x(4), y(1), 0, 0, 0, 0, Perls.INK));
		assertFalse(p.testShootedPerl(x(4), y(0), 0, 0, 0, 0, Perls.INK));
		assertTrue(p.perlWasDestroyed());
		assertEquals(2, p.iStackedPerlsCount);
		p.bShakePerlsNeeded = true;
		p.update();
		assertEquals(1, p.iStackedPerlsCount);
		assertFalse(p.bShakePerlsNeeded);
		// A zuma shot goes into the chain, and three of a colour there burst
		level.reset();
		p.prepareArcadeZuma();
		int[] chain = (int[]) field("iaZuma").get(p);
		chain[0] = chain[1] = 0;
		chain[2] = chain[3] = 1;
		int n = p.iZumaPerlsCount;
		assertTrue(p.testShootedPerl(p.iLeft + w / 2 + 4 * w, p.iTop + 2 * w + w / 2 + w * 3 / 4, 0, 0, 0, 0, 0));
		assertEquals(n - 2, p.iZumaPerlsCount);
		assertEquals(0, p.iStackedPerlsCount);
	}

	@Test
	public void saveAndLoadAreExactMirrors() throws Exception {
		level.bArcadeMode = true;
		p.prepareArcadeClassic();
		p.resetPerlAdd();
		p.addPerlOnTop((byte) 2);
		p.iChainCounter = 5;
		p.incMultiplier();
		byte[] saved = save();
		level.reset();
		p.prepareArcadeClassic();
		assertNotEquals(new String(saved, "ISO-8859-1"), new String(save(), "ISO-8859-1"));
		p.load(new DataInputStream(new ByteArrayInputStream(saved)));
		assertArrayEquals(saved, save());
		assertTrue(p.bNextPerlReady);
		// The row pass goes on after loading: column 2 is done, column 3 is not
		int cnt = p.iStackedPerlsCount;
		p.addPerlOnTop((byte) 2);
		p.addPerlOnTop((byte) 3);
		assertEquals(cnt + 1, p.iStackedPerlsCount);
		// A broken record is traced, not thrown
		p.load(new DataInputStream(new ByteArrayInputStream(new byte[3])));
	}

	byte[] save() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		p.save(new DataOutputStream(out));
		return out.toByteArray();
	}
}
