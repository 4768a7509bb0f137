package sk.minotra.bublexmania2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

// SKELETON: to be written (issue 5)
class Particles {
	int[] partFrame = new int[1], partLife = new int[1];
	Sprite[] partSprite = new Sprite[1];
	void resetParticles() { }
	void createBubbles(int x, int y) { }
	void createBubbles(int x, int y, int n) { }
	void createExplosion(int x, int y, Sprite s) { }
	int createParticle(int x, int y, int a, int b, int c, int d, int e, int f) { return -1; }
	void paintParticles(Graphics g) { }
	int activeParticles() { return 0; }
}
