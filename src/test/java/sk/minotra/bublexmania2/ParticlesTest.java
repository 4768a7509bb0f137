package sk.minotra.bublexmania2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;

@RunWith(MidpTestRunner.class)
public class ParticlesTest {

	private final Particles p = new Particles();
	private Graphics g;

	@Before
	public void screen() {
		GameDef._WIDTH = 480;
		GameDef._HEIGHT = 800;
		Resources.sprBubbles = new Sprite(Image.createImage(30, 10), 10, 10);
		g = new Graphics(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
	}

	private int paintsUntilEmpty() {
		int n = 0;
		while (p.activeParticles() > 0 && n < 1000) {
			p.paintParticles(g);
			n++;
		}
		return n;
	}

	@Test
	public void aParticleLivesItsLifeOrUntilItLeavesTheScreen() {
		// The thrown perl of a shrimp: 4 px a paint down, 1 px more each paint, then a life of 10.
		int idx = p.createParticle(240, 400, 0, 4, 0, 1, 0, 0);
		p.partSprite[idx] = Resources.sprBubbles;
		p.partFrame[idx] = 2;
		p.partLife[idx] = 10;
		assertEquals(1, p.activeParticles());
		assertEquals(10, paintsUntilEmpty());
		assertEquals(2, p.partFrame[idx]);

		// Without a life set it falls off the bottom: 700 + 4k + k(k-1)/2 passes 800 at k = 12.
		p.createParticle(240, 700, 0, 4, 0, 1, 0, 0);
		assertEquals(12, paintsUntilEmpty());
		// A still particle made without a life lives 40 paints.
		p.createParticle(240, 400, 0, 0, 0, 0, 0, 0);
		assertEquals(40, paintsUntilEmpty());

		// An explosion shows each frame of its sprite for two paints, then frees its slot.
		p.createExplosion(100, 100, new Sprite(Image.createImage(20, 10), 10, 10));
		int[] frames = new int[4];
		for (int i = 0; i < 4; i++) {
			p.paintParticles(g);
			frames[i] = p.partFrame[0];
		}
		assertEquals("[0, 0, 1, 1]", java.util.Arrays.toString(frames));
		assertEquals(0, p.activeParticles());

		// Bubbles rise and are gone within their life.
		p.createBubbles(240, 400, 5);
		assertEquals(5, p.activeParticles());
		int n = paintsUntilEmpty();
		assertEquals(true, n >= 10 && n < 22);
	}

	@Test
	public void aFullPoolDropsNewParticlesAndTheCountFollowsTheSlots() {
		int max = 0;
		while (p.createParticle(max % 480, 10, 0, 0, 0, 0, 0, 5 + max % 2) != -1) {
			max++;
		}
		assertEquals(true, max >= 100);
		assertEquals(max, p.activeParticles());
		p.createBubbles(10, 10);
		p.createExplosion(10, 10, Resources.sprBubbles);
		assertEquals(max, p.activeParticles());

		// Half of them end after 5 paints; their slots are taken again.
		for (int i = 0; i < 5; i++) {
			p.paintParticles(g);
		}
		assertEquals(max / 2, p.activeParticles());
		p.createBubbles(10, 10, 3);
		assertEquals(max / 2 + 3, p.activeParticles());

		p.resetParticles();
		assertEquals(0, p.activeParticles());
	}
}
