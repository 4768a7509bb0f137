package sk.minotra.bublexmania2;

import inlogic.android.app.InlogicMidletActivity;

/**
 * The canvas size, the font ids of Texts.setFontSize, and the named figure properties: views
 * that Level.createObjects points at its shared figure buffers.
 */
final class GameDef {

	static int _WIDTH = InlogicMidletActivity.canvasWidth;
	static int _HEIGHT = InlogicMidletActivity.canvasHeight;

	static final String GAME_NAME = "BUBBLES";

	static final int FONT_MENU = 0;
	static final int FONT_BUTTON = 1;

	static byte[] octopusBounce;
	static byte[] hedgegogBounce;
	static byte[] figFrame;
	static byte[] figOffs;
	static byte[] figCol;
	static byte[] figRow;
	static int[] figStateTimer;
	static int[] figDepth;
	static int[] figAngle;
	static int[] figPerl;
	static int[] figSpeed;
	static int[] figPosX;

	/** v scaled from 0..max onto 0..range. */
	static int barValue(int v, int max, int range) {
		return v * range / max;
	}
}
