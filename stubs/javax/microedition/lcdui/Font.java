/*
 * Stand-in for the MIDP porting layer: javax.microedition.lcdui.Font on an android.graphics.Paint.
 * Sizes are points on a 240-pixel-wide screen, scaled to the canvas the activity chose.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {

	public static final int FACE_SYSTEM = 0;
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_LARGE = 16;

	/** Canvas width / 240, set by the activity when it chooses the canvas size. */
	public static float scale = 1f;

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Font(int style, int size) {
		int points = size == SIZE_MEDIUM ? 12 : size == SIZE_SMALL ? 10 : size == SIZE_LARGE ? 14 : size;
		paint.setTextSize(points * scale);
		paint.setTypeface((style & STYLE_BOLD) != 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
	}

	public static Font getFont(int face, int style, int size) {
		return new Font(style, size);
	}

	public int getHeight() {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		return fm.descent - fm.ascent;
	}

	public int stringWidth(String str) {
		return (int) Math.ceil(paint.measureText(str));
	}

	int getBaselinePosition() {
		return -paint.getFontMetricsInt().ascent;
	}
}
