package sk.minotra.bublexmania2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// SKELETON: to be written (issue 3)
class Txt {
	Txt(Image img) { }
	void prepareText(String text, int w, int h, int align) { }
	int returnItextLines() { return 0; }
	static void drawText(Graphics g, int y) { }
	static void drawCenteredText(Graphics g, int y) { }
	static int getVecSize() { return 0; }
	static int getSysFntH() { return 1; }
	static int getBmpFntH() { return 1; }
}
