package sk.minotra.bublexmania2;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// SKELETON: to be written (issue 7)
class ScorePosting {
	int activeTable, editNameBoxY, editNameTextY;
	Font font;
	ScorePosting(String gameName, ScorePostingRendererInterface parent, Font font, int k1, int k2, int border, int x, int y, int w, int h) { }
	void setPassTextY(int y) { }
	void resetTables() { }
	void keyPressed(int k) { }
	void keyReleased(int k) { }
	void pointerPressed(int x, int y) { }
	void pointerReleased(int x, int y) { }
	void paintX(Graphics g) { }
}
