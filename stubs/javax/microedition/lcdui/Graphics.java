/*
 * Stand-in for the MIDP porting layer: javax.microedition.lcdui.Graphics drawing on an
 * android.graphics.Canvas, with MIDP anchors and a clip that stays until the next setClip.
 */
package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class Graphics {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	private final Canvas canvas;
	private final Paint paint = new Paint();
	private final int saveCount;
	private int clipX, clipY, clipW, clipH;
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	public Graphics(Canvas canvas) {
		this.canvas = canvas;
		saveCount = canvas.save();
		paint.setColor(0xFF000000);
		clipW = canvas.getWidth();
		clipH = canvas.getHeight();
	}

	public void setColor(int rgb) {
		paint.setColor(0xFF000000 | rgb);
	}

	public void setClip(int x, int y, int w, int h) {
		canvas.restoreToCount(saveCount);
		canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
		clipX = x;
		clipY = y;
		clipW = w;
		clipH = h;
	}

	public int getClipX() {
		return clipX;
	}

	public int getClipY() {
		return clipY;
	}

	public int getClipWidth() {
		return clipW;
	}

	public int getClipHeight() {
		return clipH;
	}

	public void fillRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		canvas.drawRect(x + 0.5f, y + 0.5f, x + w + 0.5f, y + h + 0.5f, paint);
	}

	public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawArc(new RectF(x, y, x + w, y + h), -startAngle, -arcAngle, true, paint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
	}

	/** Only TRANS_NONE is drawn: no caller asks for another transform. */
	public void drawRegion(Image img, int xSrc, int ySrc, int w, int h, int transform, int xDst, int yDst, int anchor) {
		xDst -= (anchor & HCENTER) != 0 ? w / 2 : (anchor & RIGHT) != 0 ? w : 0;
		yDst -= (anchor & VCENTER) != 0 ? h / 2 : (anchor & BOTTOM) != 0 ? h : 0;
		// The source region is not checked, unlike MIDP, which throws IllegalArgumentException
		// when it exceeds the image.
		canvas.drawBitmap(img.bitmap, new Rect(xSrc, ySrc, xSrc + w, ySrc + h), new Rect(xDst, yDst, xDst + w, yDst + h), null);
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public void drawString(String str, int x, int y, int anchor) {
		Paint p = font.paint;
		p.setColor(paint.getColor());
		x -= (anchor & HCENTER) != 0 ? font.stringWidth(str) / 2 : (anchor & RIGHT) != 0 ? font.stringWidth(str) : 0;
		// VCENTER is ignored here and draws as TOP, where MIDP throws IllegalArgumentException for
		// that anchor on text.
		if ((anchor & BASELINE) == 0) {
			y += (anchor & BOTTOM) != 0 ? -font.getHeight() : 0;
			y += font.getBaselinePosition();
		}
		canvas.drawText(str, x, y, p);
	}
}
