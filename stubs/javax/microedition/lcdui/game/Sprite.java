/*
 * Stand-in for the MIDP porting layer: javax.microedition.lcdui.game.Sprite, the frames of an
 * image cut into a grid of equal cells, numbered row by row.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {

	public static final int TRANS_NONE = 0;

	private final Image image;
	private final int frameW, frameH, cols, frames;
	private int frame, x, y;

	public Sprite(Image image, int frameWidth, int frameHeight) {
		this.image = image;
		frameW = frameWidth;
		frameH = frameHeight;
		// Leftover pixels are ignored, unlike MIDP, which throws when the image is not whole
		// frames.
		cols = image.getWidth() / frameWidth;
		frames = cols * (image.getHeight() / frameHeight);
	}

	public void setFrame(int sequenceIndex) {
		if (sequenceIndex < 0 || sequenceIndex >= frames) {
			throw new IndexOutOfBoundsException("frame " + sequenceIndex + " of " + frames);
		}
		frame = sequenceIndex;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getWidth() {
		return frameW;
	}

	public int getHeight() {
		return frameH;
	}

	public int getRawFrameCount() {
		return frames;
	}

	public void paint(Graphics g) {
		g.drawRegion(image, frame % cols * frameW, frame / cols * frameH, frameW, frameH, TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
