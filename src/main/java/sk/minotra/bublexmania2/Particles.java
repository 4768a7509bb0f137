package sk.minotra.bublexmania2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A fixed pool of small sprites drawn over a screen: bubbles that rise, explosions that play the
 * frames of their sprite once, and free particles thrown with a speed and a pull. A slot is live
 * while its life is above 0. Each paintParticles moves, animates, draws and ages the live ones; a
 * slot is freed when its life runs out or it leaves the screen. When every slot is live, a new
 * particle is dropped.
 */
class Particles {

	private static final int MAX_PARTICLES = 512;

	/** Positions, speeds and pulls are kept in 1/16 pixel. */
	private static final int FP = 4;

	/** Bubbles made by createBubbles(x, y). */
	private static final int BUBBLES = 3;

	/** Paints an explosion shows each frame of its sprite. */
	private static final int EXPLOSION_DELAY = 2;

	/** The life of a particle made by createParticle with a life of 0. */
	private static final int DEFAULT_LIFE = 40;

	int[] partFrame = new int[MAX_PARTICLES], partLife = new int[MAX_PARTICLES];
	Sprite[] partSprite = new Sprite[MAX_PARTICLES];

	private final int[] partX = new int[MAX_PARTICLES], partY = new int[MAX_PARTICLES];
	private final int[] partSpeedX = new int[MAX_PARTICLES], partSpeedY = new int[MAX_PARTICLES];
	private final int[] partPullX = new int[MAX_PARTICLES], partPullY = new int[MAX_PARTICLES];
	/** Paints per frame step; 0 holds the frame. */
	private final int[] partDelay = new int[MAX_PARTICLES];
	private final int[] partAge = new int[MAX_PARTICLES];

	void resetParticles() {
		for (int i = 0; i < MAX_PARTICLES; i++) {
			free(i);
		}
	}

	void createBubbles(int x, int y) {
		createBubbles(x, y, BUBBLES);
	}

	/**
	 * n bubbles a few pixels around x, y, each with a random frame of Resources.sprBubbles. They
	 * rise at 1 to 3 pixels a paint, drift sideways and speed up a little as they go.
	 */
	void createBubbles(int x, int y, int n) {
		for (int i = 0; i < n; i++) {
			int idx = slot(x + Common.getRandomInt(5), y + Common.getRandomInt(5),
					Common.getRandomInt(8), -(16 + Common.getRandomUInt(33)), 0, -1);
			if (idx == -1) {
				return;
			}
			partSprite[idx] = Resources.sprBubbles;
			if (Resources.sprBubbles != null) {
				partFrame[idx] = Common.getRandomUInt(Resources.sprBubbles.getRawFrameCount());
			}
			partLife[idx] = 10 + Common.getRandomUInt(12);
		}
	}

	/** The frames of s played once at x, y, each for EXPLOSION_DELAY paints. */
	void createExplosion(int x, int y, Sprite s) {
		if (s == null) {
			return;
		}
		int idx = slot(x, y, 0, 0, 0, 0);
		if (idx != -1) {
			partSprite[idx] = s;
			partDelay[idx] = EXPLOSION_DELAY;
			partLife[idx] = s.getRawFrameCount() * EXPLOSION_DELAY;
		}
	}

	/**
	 * A particle at x, y moving speedX, speedY pixels a paint; each paint adds pullX, pullY to the
	 * speed. frameDelay is the number of paints per frame step (0 holds the frame) and life the
	 * number of paints it lives (0 gives DEFAULT_LIFE). It starts at frame 0 without a sprite: the
	 * caller sets partSprite, and may set partFrame and partLife, of the slot answered. -1 when the
	 * pool is full.
	 */
	int createParticle(int x, int y, int speedX, int speedY, int pullX, int pullY, int frameDelay, int life) {
		int idx = slot(x, y, speedX << FP, speedY << FP, pullX << FP, pullY << FP);
		if (idx != -1) {
			partDelay[idx] = frameDelay;
			partLife[idx] = life > 0 ? life : DEFAULT_LIFE;
		}
		return idx;
	}

	/**
	 * Moves, animates, draws and ages every live particle, centred on its position. A particle
	 * whose sprite has left the screen, or whose life ends, frees its slot.
	 */
	void paintParticles(Graphics g) {
		for (int i = 0; i < MAX_PARTICLES; i++) {
			if (partLife[i] <= 0) {
				continue;
			}
			partX[i] += partSpeedX[i];
			partY[i] += partSpeedY[i];
			partSpeedX[i] += partPullX[i];
			partSpeedY[i] += partPullY[i];
			Sprite s = partSprite[i];
			int w = s == null ? 0 : s.getWidth(), h = s == null ? 0 : s.getHeight();
			int x = (partX[i] >> FP) - w / 2, y = (partY[i] >> FP) - h / 2;
			if (x + w < 0 || x >= GameDef._WIDTH || y + h < 0 || y >= GameDef._HEIGHT) {
				free(i);
				continue;
			}
			if (s != null) {
				int frames = s.getRawFrameCount();
				if (partDelay[i] > 0 && partAge[i] > 0 && partAge[i] % partDelay[i] == 0) {
					partFrame[i]++;
				}
				// An explosion's life ends with its last frame; anything else loops.
				s.setFrame(partFrame[i] % frames);
				s.setPosition(x, y);
				s.paint(g);
			}
			partAge[i]++;
			if (--partLife[i] <= 0) {
				free(i);
			}
		}
	}

	int activeParticles() {
		int n = 0;
		for (int i = 0; i < MAX_PARTICLES; i++) {
			if (partLife[i] > 0) {
				n++;
			}
		}
		return n;
	}

	/** Takes a free slot for a particle at x, y (pixels) with speed and pull in 1/16 pixel. */
	private int slot(int x, int y, int speedX, int speedY, int pullX, int pullY) {
		for (int i = 0; i < MAX_PARTICLES; i++) {
			if (partLife[i] <= 0) {
				partX[i] = x << FP;
				partY[i] = y << FP;
				partSpeedX[i] = speedX;
				partSpeedY[i] = speedY;
				partPullX[i] = pullX;
				partPullY[i] = pullY;
				partSprite[i] = null;
				partFrame[i] = 0;
				partDelay[i] = 0;
				partAge[i] = 0;
				// Live from here on, so a slot is never handed out twice.
				partLife[i] = 1;
				return i;
			}
		}
		return -1;
	}

	private void free(int i) {
		partLife[i] = 0;
		partSprite[i] = null;
	}
}
