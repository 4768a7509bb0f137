package sk.minotra.bublexmania2;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text box in a system font. preprocessText breaks a text into lines that fit a width, at "\n"
 * and between words, and answers them in a Vector behind a header of two entries: the width the
 * lines were made for and the line height (both Integer). addSpaces widens the gaps of the lines
 * a break by width ended, and drawLineSeparatedText draws the lines of one page. Line numbers
 * given to it count text lines only, so the first line is line 0.
 */
class CFont {

	/** The entries before the first line: the width and the line height. */
	private static final int HEADER = 2;

	Font fntActiveFont;
	/** Pixels between two lines. */
	int iLineSpacing;
	/** The most spaces addSpaces adds to one gap between words. */
	int iMaxSpaces;
	/** Whether drawLineSeparatedText centres each line in the box, or starts it at the left. */
	boolean bCentering;

	void setFont(Font f) {
		fntActiveFont = f;
	}

	/** Back to drawing from the left. */
	void reset() {
		bCentering = false;
	}

	/** The lines of text that fit width, behind the header. */
	Vector preprocessText(String text, int width) {
		Vector lines = new Vector();
		lines.addElement(Integer.valueOf(width));
		lines.addElement(Integer.valueOf(fntActiveFont.getHeight() + iLineSpacing));
		int start = 0;
		for (int end; start <= text.length(); start = end + 1) {
			end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			wrap(text.substring(start, end), width, lines);
		}
		return lines;
	}

	/** Adds the lines of one paragraph: whole words while they fit, a longer word cut by letters. */
	private void wrap(String para, int width, Vector out) {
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
			if (fntActiveFont.stringWidth(joined) <= width) {
				line = joined;
				continue;
			}
			if (line.length() > 0) {
				out.addElement(line);
			}
			while (word.length() > 1 && fntActiveFont.stringWidth(word) > width) {
				int n = word.length() - 1;
				while (n > 1 && fntActiveFont.stringWidth(word.substring(0, n)) > width) {
					n--;
				}
				out.addElement(word.substring(0, n));
				word = word.substring(n);
			}
			line = word;
		}
		out.addElement(line);
	}

	/**
	 * Widens the gaps between words, by up to iMaxSpaces spaces each and spread evenly, in every
	 * line the next word did not fit on, so the line comes closer to width. A line a paragraph
	 * ends is left as it is: the first word of the line after it would have fitted.
	 */
	Vector addSpaces(Vector lines, int width) {
		for (int i = HEADER; i < lines.size() - 1; i++) {
			String line = (String) lines.elementAt(i);
			String next = (String) lines.elementAt(i + 1);
			int sp = next.indexOf(' ');
			String nextWord = sp < 0 ? next : next.substring(0, sp);
			if (line.indexOf(' ') < 0 || nextWord.length() == 0
					|| fntActiveFont.stringWidth(line + " " + nextWord) <= width) {
				continue;
			}
			int gaps = 0;
			for (int c = 0; c < line.length(); c++) {
				gaps += line.charAt(c) == ' ' ? 1 : 0;
			}
			int room = width - fntActiveFont.stringWidth(line);
			int extra = Math.min(gaps * iMaxSpaces, room / fntActiveFont.stringWidth(" "));
			StringBuffer sb = new StringBuffer();
			for (int c = 0, gap = 0; c < line.length(); c++) {
				sb.append(line.charAt(c));
				if (line.charAt(c) == ' ') {
					// Gap g gets extra * (g + 1) / gaps - extra * g / gaps spaces, so they spread evenly.
					for (int n = extra * (gap + 1) / gaps - extra * gap / gaps; n > 0; n--) {
						sb.append(' ');
					}
					gap++;
				}
			}
			line = sb.toString();
			lines.setElementAt(line, i);
		}
		return lines;
	}

	/** Draws the lines from firstLine on that fit height h, from the top of the box at x, y. */
	void drawLineSeparatedText(Vector lines, int firstLine, int x, int y, int w, int h, Graphics g) {
		int lineH = ((Integer) lines.elementAt(1)).intValue();
		g.setFont(fntActiveFont);
		int bottom = y + h;
		for (int i = HEADER + Math.max(firstLine, 0); i < lines.size() && y + lineH <= bottom; i++, y += lineH) {
			String line = (String) lines.elementAt(i);
			int lx = bCentering ? x + (w - fntActiveFont.stringWidth(line)) / 2 : x;
			g.drawString(line, lx, y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
