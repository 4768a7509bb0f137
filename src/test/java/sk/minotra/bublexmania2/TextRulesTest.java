package sk.minotra.bublexmania2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the texts rest on: lookups in the language files, the bitmap font's upper-case glyph
 * set, and lines broken by width and at "\n".
 */
@RunWith(MidpTestRunner.class)
public class TextRulesTest {

	@Test
	public void textsComeFromTheFileStringBinNamesAndMissingKeysFromEnglish() {
		Texts texts = new Texts();
		Texts.STRING_BIN = "/assets/lang/de/m.cs";
		assertEquals("Spielen", texts.getHashedString("MENU_1"));
		assertEquals("Deine Punkte", texts.getHashedString("YOUR_SCORE "));
		assertTrue(texts.getString("INS_TOUCH").contains(".\nVerbinde"));
		StringBuffer sb = new StringBuffer("old text");
		texts.loadTextFromRes("CNF1", sb);
		assertEquals("Level neu starten? Dein Fortschritt darin geht verloren.", sb.toString());

		// A file holding one key: the others come from the English file, an unknown key is itself.
		Texts.STRING_BIN = "/assets/lang/xx/m.cs";
		assertEquals("Only this one", texts.getHashedString("MENU_1"));
		assertEquals("Help", texts.getHashedString("MENU_2"));
		assertEquals("NO_SUCH_KEY", texts.getHashedString("NO_SUCH_KEY"));
		Texts.STRING_BIN = "/assets/lang/ja/m.cs";
		assertEquals("Play", texts.getHashedString("MENU_1"));
	}

	@Test
	public void systemFontLinesBreakAtNewlinesAndByWidth() {
		CFont box = new CFont();
		box.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 12));
		int width = box.fntActiveFont.stringWidth("aaa bbb");
		Vector lines = box.preprocessText("aaa bbb ccc\nddd\n\nwwwwwwwwwwwwwwwwwwww", width);
		assertEquals("aaa bbb", lines.elementAt(2));
		assertEquals("ccc", lines.elementAt(3));
		assertEquals("ddd", lines.elementAt(4));
		assertEquals("", lines.elementAt(5));
		// A word wider than the box is cut into pieces that fit.
		for (int i = 6; i < lines.size(); i++) {
			assertTrue(box.fntActiveFont.stringWidth((String) lines.elementAt(i)) <= width);
		}
		assertTrue(lines.size() > 7);
		// The header holds two entries: the width and the line height.
		assertEquals(width, lines.elementAt(0));
		assertEquals(box.fntActiveFont.getHeight() + box.iLineSpacing, lines.elementAt(1));
	}

	private static BmpFont font() throws Exception {
		return new BmpFont(Image.createImage("/240x320/font/fnt.png"), Fnt.caFontChar, Fnt.iaFontCharXPos240x320,
				Fnt.iaFontCharWidth240x320, 1, false);
	}

	private static Bitmap drawn(BmpFont font, String str) {
		Bitmap b = Bitmap.createBitmap(200, 30, Bitmap.Config.ARGB_8888);
		font.drawString(new Graphics(new Canvas(b)), str, 0, 0);
		return b;
	}

	@Test
	public void bitmapFontDrawsLowerCaseAsUpperCaseAndACharWithoutGlyphAsASpace() throws Exception {
		BmpFont font = font();
		assertTrue(drawn(font, "Play \u00e9t\u00e9").sameAs(drawn(font, "PLAY \u00c9T\u00c9")));
		assertEquals(font.stringWidth("PLAY"), font.stringWidth("play"));
		// There is no apostrophe in the strip.
		assertTrue(drawn(font, "L'EAU").sameAs(drawn(font, "L EAU")));
		assertFalse(drawn(font, "L EAU").sameAs(drawn(font, "LEAU")));
	}

	@Test
	public void bitmapLinesBreakAtNewlinesAndByWidthAndKeepLongWordsWhole() throws Exception {
		WholeGame.fontGraphic = font();
		Txt txt = new Txt(null);
		txt.prepareText("AAA BBB CCC\nDD\n\nEE", Texts.strWidth("AAA BBB", 0), 10, 0);
		assertEquals(5, Txt.getVecSize());
		txt.prepareText("A VERYLONGWORD B", Texts.strWidth("A B", 0), 10, 1);
		assertEquals(3, txt.returnItextLines());
	}
}
