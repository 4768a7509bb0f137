package sk.minotra.bublexmania2;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Shared helpers: images and sprites of the current screen size, random numbers, and sine,
 * cosine and arc tangent in whole degrees with sine and cosine scaled by 256.
 */
final class Common {

	static Class _class = Common.class;

	private static final Random random = new Random();

	/** sin(d) * 256 for the whole degrees 0..359. */
	static final int[] SIN_TABLE = new int[360];

	static {
		for (int d = 0; d < 360; d++) {
			SIN_TABLE[d] = (int) Math.round(Math.sin(Math.toRadians(d)) * 256);
		}
	}

	static int SIN(long degree) {
		int d = (int) (degree % 360);
		return SIN_TABLE[d < 0 ? d + 360 : d];
	}

	static int COS(long degree) {
		return SIN(degree + 90);
	}

	/** The angle of (dx, dy) in whole degrees: 90 is straight down the y axis. */
	static int atan(int dy, int dx) {
		return (int) Math.round(Math.toDegrees(Math.atan2(dy, dx)));
	}

	/** 0 .. n-1. */
	static int getRandomUInt(int n) {
		return random.nextInt(n);
	}

	/** -(n-1) .. n-1. */
	static int getRandomInt(int n) {
		return random.nextInt(2 * n - 1) - (n - 1);
	}

	/** The image at path under the screen size's folder, or null when it cannot be loaded. */
	static Image createImage(String path) {
		try {
			return Image.createImage(Resources.graphicsDisplayDir + path);
		} catch (Exception e) {
			Debug.trace("createImage " + path + ": " + e);
			return null;
		}
	}

	/** The image at path cut into cols x rows frames, or null when it cannot be loaded. */
	static Sprite createSprite(String path, int cols, int rows) {
		Image img = createImage(path);
		return img == null ? null : new Sprite(img, img.getWidth() / cols, img.getHeight() / rows);
	}

	static void garbageCollect() {
		System.gc();
	}
}
