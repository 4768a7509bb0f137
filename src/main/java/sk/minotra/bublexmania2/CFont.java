package sk.minotra.bublexmania2;

import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// SKELETON: to be written (issue 3)
class CFont {
	Font fntActiveFont;
	int iLineSpacing, iMaxSpaces;
	boolean bCentering;
	void setFont(Font f) { fntActiveFont = f; }
	void reset() { }
	Vector preprocessText(String t, int w) { return new Vector(); }
	Vector addSpaces(Vector v, int w) { return v; }
	void drawLineSeparatedText(Vector v, int first, int x, int y, int w, int h, Graphics g) { }
}
