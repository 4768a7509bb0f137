package sk.minotra.bublexmania2;

import inlogic.android.app.InlogicMidletActivity;

/** The canvas size, the same as GameDef._WIDTH and GameDef._HEIGHT. */
final class Defines {

	static final int WIDTH = InlogicMidletActivity.canvasWidth;
	static final int HEIGHT = InlogicMidletActivity.canvasHeight;
}
