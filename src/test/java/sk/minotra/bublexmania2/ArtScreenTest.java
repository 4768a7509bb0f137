package sk.minotra.bublexmania2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;

/** The art where the running game puts it. */
public class ArtScreenTest extends GameHarness {

	/** The main menu shows icons.png frame 4 (QUIT) 2 px in from the bottom-right corner. */
	@Test
	public void mainMenuShowsTheQuitButtonBottomRight() throws InterruptedException {
		toMainMenu();
		Bitmap sheet = BitmapFactory.decodeStream(getClass().getResourceAsStream("/480x800/gui/icons.png"));
		int w = sheet.getWidth() / 6, h = sheet.getHeight();
		int x0 = 480 - w - 2, y0 = 800 - h - 2;
		waitFor(() -> {
			Bitmap screen = screen();
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					int want = sheet.getPixel(4 * w + x, y);
					if (want >>> 24 == 0xFF && !near(screen.getPixel(x0 + x, y0 + y), want)) {
						return false;
					}
				}
			}
			return true;
		}, 3000, "frame 4 of icons.png at " + x0 + "," + y0);
	}

	/** Equal but for the rounding of an image the game decoded as ARGB_4444 (Image.setImageConfig is global). */
	static boolean near(int a, int b) {
		for (int shift = 0; shift < 32; shift += 8) {
			if (Math.abs((a >>> shift & 0xFF) - (b >>> shift & 0xFF)) > 20) {
				return false;
			}
		}
		return true;
	}
}
