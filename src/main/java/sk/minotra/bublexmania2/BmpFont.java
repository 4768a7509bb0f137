package sk.minotra.bublexmania2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A bitmap font: one strip image holding the glyphs side by side in one row, with a table of the
 * code points in strip order and the x offset and width of each glyph (Fnt.java, one table per
 * screen size). The strip is as tall as a glyph, so iHeight is its height. A character the strip
 * has no glyph for is drawn as a space. When the font has no lower case, text is folded to upper
 * case before the glyphs are looked up, so "Play" draws as "PLAY".
 */
class BmpFont {

	int iHeight, iHSpacing;

	private final Image image;
	private final short[] xpos;
	private final byte[] widths;
	/** Glyph index per code point, -1 where the strip has no glyph; sized to the highest code point. */
	private final short[] glyphOf;
	private final int spaceGlyph;
	private final boolean bLowerCase;

	/**
	 * @param spacing    pixels left free after each glyph, and between two lines (iHSpacing)
	 * @param bLowerCase whether the strip has lower-case glyphs; without them text is folded to upper case
	 */
	BmpFont(Image img, short[] chars, short[] xpos, byte[] widths, int spacing, boolean bLowerCase) {
		image = img;
		this.xpos = xpos;
		this.widths = widths;
		this.bLowerCase = bLowerCase;
		iHeight = img.getHeight();
		iHSpacing = spacing;
		int max = 0;
		for (int i = 0; i < chars.length; i++) {
			max = Math.max(max, chars[i]);
		}
		glyphOf = new short[max + 1];
		java.util.Arrays.fill(glyphOf, (short) -1);
		// The tables may hold more entries than chars names; only the named glyphs are used.
		for (int i = chars.length - 1; i >= 0; i--) {
			glyphOf[chars[i]] = (short) i;
		}
		spaceGlyph = ' ' < glyphOf.length ? glyphOf[' '] : -1;
	}

	/** The glyph index for c, the space glyph when the strip has none, or -1 without a space glyph. */
	private int glyph(char c) {
		if (!bLowerCase) {
			c = Character.toUpperCase(c);
		}
		int idx = c < glyphOf.length ? glyphOf[c] : -1;
		return idx >= 0 ? idx : spaceGlyph;
	}

	/** Pixels one character takes, spacing included. */
	private int advance(char c) {
		int idx = glyph(c);
		return (idx >= 0 ? widths[idx] : iHeight / 3) + iHSpacing;
	}

	/** Width of str as drawString draws it, without the spacing after the last glyph. */
	int stringWidth(String str) {
		int w = 0;
		for (int i = 0; i < str.length(); i++) {
			w += advance(str.charAt(i));
		}
		return w > 0 ? w - iHSpacing : 0;
	}

	/** Draws str with its top left corner at x, y. */
	void drawString(Graphics g, String str, int x, int y) {
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			int idx = glyph(c);
			if (idx >= 0 && widths[idx] > 0) {
				g.drawRegion(image, xpos[idx], 0, widths[idx], iHeight, 0, x, y, Graphics.TOP | Graphics.LEFT);
			}
			x += advance(c);
		}
	}
}
