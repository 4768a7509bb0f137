package sk.minotra.bublexmania2;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// SKELETON: to be written (issue 3)
class Texts {
	static String STRING_BIN;
	static String strPrefix = "/en/";
	static String NUMBERS = "1234567890x";
	static Font font;
	static int iFontHeight;
	String getHashedString(String key) { return key; }
	String getString(String key) { return key; }
	void loadTextFromRes(String key, StringBuffer sb) { sb.setLength(0); sb.append(key); }
	static void setFontSize(int id) { }
	static void initFont() { }
	static int strWidth(String s, int f) { return 0; }
	static void drawCenterString(String s, int y, Graphics g, WholeGame c, int f) { }
	static void drawLeftString(String s, int y, Graphics g, WholeGame c, int f) { }
	static void drawRightString(String s, int y, Graphics g, WholeGame c, int f) { }
	static void drawStr(String s, int x, int y, Graphics g, int f) { }
	static void drawChain(Graphics g, String s, int x, int y) { }
	static void drawLevel(Graphics g, String s, int x, int y) { }
	static void drawNumbers(Graphics g, Image strip, String s, int x, int y) { }
}
