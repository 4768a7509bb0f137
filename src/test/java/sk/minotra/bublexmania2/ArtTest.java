/*
 * Loads every listed image at each of seven screen sizes and checks that its size splits evenly
 * into its frame grid, and that the font strip covers its glyph table. A second test collects
 * every music and sound file name and opens each from the assets' sfx folder.
 */
package sk.minotra.bublexmania2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The images the code loads, at every supported screen size, and the sounds. */
@RunWith(MidpTestRunner.class)
public class ArtTest {

	/**
	 * Width and height pairs. Only the width picks the font tables below, so 320x480 falls through
	 * to the 240x320 tables and 480x640 uses those of 480x800.
	 */
	static final int[][] SIZES = {{240, 320}, {320, 480}, {360, 640}, {480, 640}, {480, 800}, {540, 960}, {768, 1024}};

	/** Every path the loaders pass to createImage/createSprite, with the frame grid they cut it into (strips: cells). */
	static final Object[][] IMAGES = {
		{"/font/fnt.png", 1, 1}, {"/gui/rotation.png", 1, 1}, {"/l.png", 1, 1}, {"/gui/splash.png", 1, 1},
		{"/gui/sl.png", 4, 1}, {"/gui/topbardole.png", 1, 1}, {"/gui/ss.png", 2, 1}, {"/gui/menubutton.png", 3, 1},
		{"/gui/trphs.png", 12, 1}, {"/gui/icons.png", 6, 1}, {"/gui/bublinyhore.png", 1, 1}, {"/gui/bublinyhore2.png", 1, 1},
		{"/gui/selectorachicon.png", 1, 1}, {"/gui/odpocitavanie.png", 1, 1}, {"/fig/lucmaly.png", 1, 1},
		{"/gui/sarwsb.png", 2, 1}, {"/gui/sarwsup.png", 1, 2}, {"/obj/bub.png", 3, 1}, {"/gui/off.png", 1, 1},
		{"/gui/nmsy.png", 11, 1}, {"/gui/nmsr.png", 11, 1}, {"/gui/sf2.png", 12, 1}, {"/gui/award.png", 2, 1},
		{"/gui/LevelOpen.png", 1, 1}, {"/gui/LevelClose.png", 1, 1}, {"/gui/LevelOpenSelect.png", 1, 1},
		{"/gui/LevelCloseSelect.png", 1, 1}, {"/gui/num.png", 10, 1}, {"/gui/numBiele.png", 10, 1}, {"/star.png", 1, 1},
		{"/bg.png", 1, 1}, {"/dno2.png", 1, 1}, {"/gui/stars.png", 2, 1}, {"/gui/arrow.png", 2, 1},
		{"/obj/ribbon.png", 1, 1}, {"/obj/koniec.png", 1, 1}, {"/obj/ring.png", 1, 1}, {"/obj/bubble.png", 17, 1},
		{"/obj/ink.png", 3, 1}, {"/obj/electric.png", 3, 1}, {"/obj/glass.png", 3, 1}, {"/obj/rock.png", 2, 1},
		{"/obj/ptr.png", 9, 1}, {"/obj/sw.png", 3, 1}, {"/obj/terc.png", 1, 1}, {"/obj/kalenie.png", 5, 1},
		{"/obj/BubbleSum.png", 2, 1}, {"/obj/expl.png", 2, 1}, {"/obj/pcss.png", 4, 1}, {"/obj/pcsr.png", 4, 1},
		{"/fig/ryba.png", 1, 1}, {"/fig/ponorka2.png", 2, 1}, {"/fig/ponorka1.png", 2, 1}, {"/fig/rybka.png", 4, 1},
		{"/fig/meduza.png", 3, 1}, {"/obj/vlna.png", 1, 1}, {"/fig/luc.png", 1, 1}, {"/obj/vlna2.png", 1, 1},
		{"/gui/sf.png", 12, 1}, {"/gui/nmsw.png", 11, 1}, {"/gui/slp.png", 7, 1}, {"/gui/slb.png", 9, 1},
		{"/gui/sln.png", 4, 1}, {"/gui/sllu.png", 7, 1}, {"/gui/achicon.png", 2, 1}, {"/about.png", 1, 1},
		{"/fig/tocenie.png", 4, 1}, {"/gui/EN_levelcompleted.png", 1, 1}, {"/gui/DE_levelcompleted.png", 1, 1},
		{"/gui/ES_levelcompleted.png", 1, 1}, {"/gui/FR_levelcompleted.png", 1, 1}, {"/gui/PT_levelcompleted.png", 1, 1},
		{"/gui/IT_levelcompleted.png", 1, 1}, {"/gui/window.png", 3, 3}, {"/gui/WindowFAILEDlevel.png", 3, 3},
		{"/gui/maleInfo.png", 3, 2}, {"/fig/l1.png", 1, 1}, {"/fig/l2.png", 1, 1}, {"/fig/l3.png", 1, 1},
		{"/fig/l4.png", 1, 1}, {"/fig/l5.png", 1, 1}, {"/gui/topbar.png", 1, 1}, {"/gui/pause.png", 1, 1},
	};

	@Test
	public void everyImageLoadsAndSplitsIntoItsFrames() {
		// Guards the table's length, so an entry added or dropped must change this count too.
		assertEquals(83, IMAGES.length);
		for (int[] s : SIZES) {
			Resources.initGraphicsDirs(s[0], s[1]);
			for (Object[] e : IMAGES) {
				// Names the file at the current size in failure messages; the initGraphicsDirs
				// call just above sets the directory.
				String at = Resources.graphicsDisplayDir + e[0];
				Image img = Common.createImage((String) e[0]);
				assertNotNull(at, img);
				// Columns and rows must divide the image exactly: window.png, cut 3 by 3, needs a
				// width and a height that are both multiples of 3.
				assertEquals(at + " width / cols", 0, img.getWidth() % (Integer) e[1]);
				assertEquals(at + " height / rows", 0, img.getHeight() % (Integer) e[2]);
			}
			// Chooses by width only, testing 768, 540, 480 and 360 in turn; any other width uses
			// the 240x320 tables.
			short[] xs = s[0] == 768 ? Fnt.iaFontCharXPos768x1024 : s[0] == 540 ? Fnt.iaFontCharXPos540x960
					: s[0] == 480 ? Fnt.iaFontCharXPos480x800 : s[0] == 360 ? Fnt.iaFontCharXPos360x640 : Fnt.iaFontCharXPos240x320;
			byte[] ws = s[0] == 768 ? Fnt.iaFontCharWidth768x1024 : s[0] == 540 ? Fnt.iaFontCharWidth540x960
					: s[0] == 480 ? Fnt.iaFontCharWidth480x800 : s[0] == 360 ? Fnt.iaFontCharWidth360x640 : Fnt.iaFontCharWidth240x320;
			// The last table entry's x plus its width must lie within the strip's width.
			assertTrue("fnt.png holds every glyph of its table", Common.createImage("/font/fnt.png").getWidth() >= xs[xs.length - 1] + ws[ws.length - 1]);
		}
	}

	/** Every sound file the code names opens from the app's assets, as Sounds opens it. */
	@Test
	public void everySoundOpensFromTheAssets() throws Exception {
		// A mutable copy, since the sound names are appended to it.
		java.util.List<String> names = new java.util.ArrayList<>(java.util.Arrays.asList(WholeGame.musicFiles));
		// Sound ids 0 to 25; an id whose file name is empty has no sound and is left out.
		for (int id = 0; id <= 25; id++) {
			if (!Sounds.getSoundFile(id).isEmpty()) {
				names.add(Sounds.getSoundFile(id));
			}
		}
		// 11 music files and 24 sound files; a new file or id changes this total.
		assertEquals(11 + 24, names.size());
		for (String n : names) {
			// Opens each name under sfx/ in the app's assets and requires a descriptor with a
			// positive length.
			assertTrue(n, RuntimeEnvironment.getApplication().getAssets().openFd("sfx/" + n).getLength() > 0);
		}
	}
}
