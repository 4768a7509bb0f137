/*
 * Stand-in for the MIDP porting layer: javax.microedition.lcdui.Image on an android.graphics.Bitmap.
 * Images load from the class path, as MIDP loads them from the jar.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Image {

	private static Bitmap.Config config = Bitmap.Config.ARGB_8888;

	final Bitmap bitmap;

	Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** Sets the pixel format of every image decoded after this call. */
	public static void setImageConfig(Bitmap.Config cfg) {
		config = cfg;
	}

	/** A new mutable image of the size, every pixel white. */
	public static Image createImage(int width, int height) {
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xFFFFFFFF);
		return new Image(bmp);
	}

	public static Image createImage(String name) throws IOException {
		InputStream in = Image.class.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("no image " + name);
		}
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = config;
			Bitmap bmp = BitmapFactory.decodeStream(in, null, opts);
			if (bmp == null) {
				throw new IOException("cannot decode " + name);
			}
			return new Image(bmp);
		} finally {
			in.close();
		}
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
