package sk.minotra.bublexmania2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A text laid out in lines for the bitmap font WholeGame.fontGraphic: prepareText breaks it at
 * "\n" and wherever the next word would pass the width, and the static methods draw and measure
 * the lines last prepared. Lines are centred on the screen one by one (align Graphics.HCENTER,
 * the same value as 1), or for align 0 start at the left edge of a block as wide as the widest
 * line, centred on the screen.
 */
class Txt {

	private static Vector vLines = new Vector();
	private static int iBoxHeight, iAlign, iBlockWidth;

	/**
	 * The image is the strip WholeGame.fontGraphic was built from; the font carries the glyph
	 * tables of the screen size, so the lines are measured and drawn with it.
	 */
	Txt(Image img) {
	}

	/** Lays out text in lines at most width wide; drawCenteredText centres them in height. */
	void prepareText(String text, int width, int height, int align) {
		Vector lines = new Vector();
		int start = 0;
		for (int end; start <= text.length(); start = end + 1) {
			end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			wrap(text.substring(start, end), width, lines);
		}
		iBlockWidth = 0;
		for (int i = 0; i < lines.size(); i++) {
			iBlockWidth = Math.max(iBlockWidth, lineWidth((String) lines.elementAt(i)));
		}
		vLines = lines;
		iBoxHeight = height;
		iAlign = align;
	}

	/**
	 * Adds the lines of one paragraph: whole words while they fit. A word wider than the width
	 * has a line of its own; it is not torn, and stands out of the width on both sides when the
	 * lines are centred.
	 */
	private static void wrap(String para, int width, Vector out) {
		String line = "";
		int start = 0;
		for (int end; start <= para.length(); start = end + 1) {
			end = para.indexOf(' ', start);
			if (end < 0) {
				end = para.length();
			}
			String word = para.substring(start, end);
			if (word.length() == 0) {
				continue;
			}
			String joined = line.length() == 0 ? word : line + " " + word;
			if (line.length() > 0 && lineWidth(joined) > width) {
				out.addElement(line);
				joined = word;
			}
			line = joined;
		}
		out.addElement(line);
	}

	private static int lineWidth(String line) {
		return Texts.strWidth(line, 0);
	}

	int returnItextLines() {
		return vLines.size();
	}

	/** Draws the lines from y down. */
	static void drawText(Graphics g, int y) {
		BmpFont f = WholeGame.fontGraphic;
		for (int i = 0; f != null && i < vLines.size(); i++, y += getBmpFntH()) {
			String line = (String) vLines.elementAt(i);
			int w = iAlign == Graphics.HCENTER ? lineWidth(line) : iBlockWidth;
			f.drawString(g, line, (GameDef._WIDTH - w) / 2, y);
		}
	}

	/** Draws the lines centred in the height given to prepareText, from y down. */
	static void drawCenteredText(Graphics g, int y) {
		drawText(g, y + (iBoxHeight - vLines.size() * getBmpFntH()) / 2);
	}

	/** The number of lines prepared. */
	static int getVecSize() {
		return vLines.size();
	}

	/** The line height; Txt draws only with the bitmap font, so it is the same as getBmpFntH. */
	static int getSysFntH() {
		return getBmpFntH();
	}

	/** The line height of the bitmap font: a glyph and the spacing below it. */
	static int getBmpFntH() {
		BmpFont f = WholeGame.fontGraphic;
		return f != null ? f.iHeight + f.iHSpacing : Texts.iFontHeight;
	}
}
