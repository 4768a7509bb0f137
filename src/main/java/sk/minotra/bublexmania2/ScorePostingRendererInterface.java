package sk.minotra.bublexmania2;

import javax.microedition.lcdui.Graphics;

/** What ScorePosting asks of the screen that shows it: backgrounds, borders, buttons and texts. */
interface ScorePostingRendererInterface {

	void paintScoreBackground(Graphics g, ScorePosting canvas);

	void paintBorderEdit(Graphics g, int x, int y, int wdth, int hght, ScorePosting canvas);

	void paintLeftButton(Graphics g, String name, ScorePosting canvas);

	void paintRightButton(Graphics g, String name, ScorePosting canvas);

	boolean canPaintTable();

	/** Leaves the colour of the item's border set: red for a local entry. */
	void paintBorderScoreItem(Graphics g, int x, int y, int wdth, int hght, int pos, boolean local, boolean active, ScorePosting canvas);

	int getBorderEditSize();

	int getBorderButtonSize();

	int getBorderScoreItemSize();

	/** The texts 0 to 13, null for any other id. */
	String getString(int id);

	void hideScorePosting();
}
