package sk.minotra.bublexmania2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command: does the host's part under Robolectric. It starts the game at a supported
 * screen size (-Dsize=480x800), lets it run (-Dseconds=15) and writes the screen to a PNG (-Dshot=target/shot.png).
 * Not a test: run it with mvn test -Dtest=Launch.
 */
public class Launch extends GameHarness {

	@Override
	public void launch() {
		String[] size = System.getProperty("size", "480x800").split("x");
		RuntimeEnvironment.setQualifiers("w" + size[0] + "dp-h" + size[1] + "dp-mdpi");
		super.launch();
	}

	@Test
	public void run() throws Exception {
		Thread.sleep(Long.parseLong(System.getProperty("seconds", "15")) * 1000);
		frames(2);
		View view = controller.get().getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		File out = new File(System.getProperty("shot", "target/shot.png"));
		try (FileOutputStream o = new FileOutputStream(out)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println("mode " + WholeGame.mode + ", screen written to " + out.getAbsolutePath());
	}
}
