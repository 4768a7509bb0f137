package sk.minotra.bublexmania2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The texts of the current language, and the drawing of strings and digit strips.
 *
 * A language file (STRING_BIN, e.g. "/assets/lang/de/m.cs" on the class path) is UTF-8 text with
 * one text a line: the key, "=" and the text. The key is everything before the first "=" and is
 * taken as written, spaces included ("YOUR_SCORE =..."). In the text, the two characters \n stand
 * for a line break. Empty lines, lines starting with "#" and keys with an empty text are skipped.
 *
 * The file is read on the first lookup after STRING_BIN names another file, so the canvas can set
 * STRING_BIN at any time. A key the file lacks, or a file that cannot be read, is answered from
 * the English file, and a key no file has with the key itself, so no lookup answers null or "".
 *
 * The draw methods draw with the bitmap font WholeGame.fontGraphic; font and iFontHeight are the
 * system font of the size setFontSize chose (menu or button), for text drawn by the system font.
 */
class Texts {

	private static final String DEFAULT_BIN = "/assets/lang/en/m.cs";

	/** The glyph order of the yellow strip Resources.imgNumbersYellow. */
	private static final String CHAIN_DIGITS = "1234567890x";
	/** The glyph order of the blue strip Resources.imgNumbersBlue. */
	private static final String LEVEL_DIGITS = "0123456789";

	static String STRING_BIN;
	static String strPrefix = "/en/";
	/** The glyph order of the strip drawNumbers is given. */
	static String NUMBERS = "1234567890x";
	static Font font;
	static int iFontHeight;

	private static Font fontMenu, fontButton;

	private String loadedBin;
	private Hashtable strings;
	private Hashtable defaults;

	String getHashedString(String key) {
		String bin = STRING_BIN != null ? STRING_BIN : DEFAULT_BIN;
		if (!bin.equals(loadedBin)) {
			loadedBin = bin;
			strings = read(bin);
		}
		String s = (String) strings.get(key);
		if (s == null) {
			Debug.trace("Texts: no " + key + " in " + bin);
			if (defaults == null) {
				defaults = read(DEFAULT_BIN);
			}
			s = (String) defaults.get(key);
			// Kept, so the file is not searched again for this key.
			strings.put(key, s != null ? s : key);
			s = (String) strings.get(key);
		}
		return s;
	}

	String getString(String key) {
		return getHashedString(key);
	}

	/** Replaces the contents of sb with the text of key. */
	void loadTextFromRes(String key, StringBuffer sb) {
		sb.setLength(0);
		sb.append(getHashedString(key));
	}

	/** The texts of the file at path, empty when it cannot be read. */
	private static Hashtable read(String path) {
		Hashtable table = new Hashtable();
		try {
			InputStream in = Common._class.getResourceAsStream(path);
			if (in == null) {
				Debug.trace("Texts: no file " + path);
				return table;
			}
			BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			try {
				for (String line; (line = r.readLine()) != null;) {
					int eq = line.indexOf('=');
					if (line.startsWith("\uFEFF")) {
						line = line.substring(1);
						eq--;
					}
					if (eq > 0 && eq < line.length() - 1 && !line.startsWith("#")) {
						table.put(line.substring(0, eq), line.substring(eq + 1).replace("\\n", "\n"));
					}
				}
			} finally {
				r.close();
			}
		} catch (Exception e) {
			Debug.trace("Texts: cannot read " + path + ": " + e);
		}
		return table;
	}

	static void initFont() {
		fontMenu = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		fontButton = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		setFontSize(GameDef.FONT_MENU);
	}

	/** Selects the system font of GameDef.FONT_MENU or GameDef.FONT_BUTTON. */
	static void setFontSize(int id) {
		if (fontMenu == null) {
			initFont();
		}
		font = id == GameDef.FONT_BUTTON ? fontButton : fontMenu;
		iFontHeight = font.getHeight();
	}

	/** Width of str as the draw methods draw it. */
	static int strWidth(String str, int f) {
		if (WholeGame.fontGraphic == null) {
			if (font == null) {
				setFontSize(GameDef.FONT_MENU);
			}
			return font.stringWidth(str);
		}
		return WholeGame.fontGraphic.stringWidth(str);
	}

	/** Draws str centred across the clip, with its bottom at y. */
	static void drawCenterString(String str, int y, Graphics g, WholeGame c, int f) {
		drawStr(str, (clipLeft(g) + clipRight(g) - strWidth(str, f)) / 2, y, g, f);
	}

	/** Draws str at the left edge of the clip, with its bottom at y. */
	static void drawLeftString(String str, int y, Graphics g, WholeGame c, int f) {
		drawStr(str, clipLeft(g), y, g, f);
	}

	/** Draws str at the right edge of the clip, with its bottom at y. */
	static void drawRightString(String str, int y, Graphics g, WholeGame c, int f) {
		drawStr(str, clipRight(g) - strWidth(str, f), y, g, f);
	}

	/** Draws str from x, with its bottom at y. */
	static void drawStr(String str, int x, int y, Graphics g, int f) {
		if (WholeGame.fontGraphic != null) {
			WholeGame.fontGraphic.drawString(g, str, x, y - WholeGame.fontGraphic.iHeight);
		}
	}

	/** The clip's edges within the screen: a caller may set a clip wider than the screen. */
	private static int clipLeft(Graphics g) {
		return Math.max(g.getClipX(), 0);
	}

	private static int clipRight(Graphics g) {
		return Math.min(g.getClipX() + g.getClipWidth(), GameDef._WIDTH);
	}

	/** Draws the digits of str with the yellow strip, top left at x, y. */
	static void drawChain(Graphics g, String str, int x, int y) {
		drawGlyphs(g, Resources.imgNumbersYellow, CHAIN_DIGITS, str, x, y);
	}

	/** Draws a level number with the blue strip, top left at x, y. */
	static void drawLevel(Graphics g, String str, int x, int y) {
		drawGlyphs(g, Resources.imgNumbersBlue, LEVEL_DIGITS, str, x, y);
	}

	/** Draws str with the strip, whose glyphs are in NUMBERS order, top left at x, y. */
	static void drawNumbers(Graphics g, Image strip, String str, int x, int y) {
		drawGlyphs(g, strip, NUMBERS, str, x, y);
	}

	/**
	 * Draws each character of str with its cell of the strip, cut into glyphs.length() equal
	 * cells. A character with no cell leaves its place empty.
	 */
	private static void drawGlyphs(Graphics g, Image strip, String glyphs, String str, int x, int y) {
		if (strip == null) {
			return;
		}
		int w = strip.getWidth() / glyphs.length();
		for (int i = 0; i < str.length(); i++, x += w) {
			int idx = glyphs.indexOf(str.charAt(i));
			if (idx >= 0) {
				g.drawRegion(strip, idx * w, 0, w, strip.getHeight(), 0, x, y, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
}
