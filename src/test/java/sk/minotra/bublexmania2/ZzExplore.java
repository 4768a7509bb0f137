package sk.minotra.bublexmania2;

import android.graphics.Bitmap;
import java.io.FileOutputStream;
import org.junit.Test;

public class ZzExplore extends GameHarness {
	void shot(String name) throws Exception {
		frames(3);
		synchronized (game.bitmap) {
			try (FileOutputStream o = new FileOutputStream("target/x-" + name + ".png")) {
				game.bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
			}
		}
		System.out.println("SHOT " + name + " mode=" + WholeGame.mode + " menuState=" + game.menuState);
	}

	@Test
	public void explore() throws Exception {
		toMainMenu();
		for (String step : System.getProperty("steps", "").split(";")) {
			step = step.trim();
			if (step.isEmpty()) continue;
			String[] p = step.split(" ");
			switch (p[0]) {
				case "tap": tap(Integer.parseInt(p[1]), Integer.parseInt(p[2])); break;
				case "key": key(Integer.parseInt(p[1])); break;
				case "wait": Thread.sleep(Integer.parseInt(p[1])); break;
				case "mode": waitForMode(Integer.parseInt(p[1]), 15000); break;
				case "shot": shot(p[1]); break;
			}
		}
	}
}
