package sk.minotra.bublexmania2;

import javax.microedition.lcdui.Image;

// SKELETON: to be written (issue 3)
class BmpFont {
	int iHeight, iHSpacing;
	BmpFont(Image img, short[] chars, short[] xpos, byte[] widths, int a, boolean b) { }
}
