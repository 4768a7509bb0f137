package sk.minotra.bublexmania2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

class WholeGame extends GameCanvas implements Runnable, ScorePostingRendererInterface { 
	static Level level = null;
	static Sounds sounds = null;


	static final StringBuffer sbTexts = new StringBuffer();

	static BmpFont fontGraphic = null;

	public static int[] iMenuElastic = new int[10];
	public static int iTriger = 1;
	public static boolean bMenuAnimation = false;

	static int ypos = 0;
	static int ypos2 = 0;
	int iAchievementCntX;
	int iAchievementCntY;

	int iAchievementsWidth;
	int selectedMenuItem;
	
        public int getArcX(int angle,int radius)
        {
            // The product is divided by 64 with an arithmetic shift, which rounds toward negative
            // infinity; a table value of 32 with radius 10 gives 320>>6 = 5, and -32 gives -5.
            return (COS(angle)*radius)>>6;
        }
        public int getArcY(int angle,int radius)
        {
            return (SIN(angle)*radius)>>6;
        }
        static int SIN(long degree) {
		// normalize to 0..359 before the table lookup
		degree %= 360;
		// Java's % keeps the dividend's sign, so -30 % 360 is -30 and this turns it into 330; the
		// table must hold 360 entries.
		if (degree < 0) {
			degree += 360;
		}
		return Common.SIN_TABLE[((int) degree)];
	}

	static int COS(long degree)
	{
		// Uses cos(d) = sin(d + 90); the offset is added before normalizing, so 300 maps to
		// SIN(390), which is index 30.
		return SIN(degree + 90);
	}

  public void paintLangSelection(Graphics g){
  }
  
  void checkTutorial(int iLvl){
      if (iLvl==0){
          X.texts.loadTextFromRes("INSTRUCTION_1_TOUCH", sbTexts);
          callMode(39);
      }else{
          callMode(15);
      }
  }

	final void paintHorse(Graphics g, int frm) {
		if(level == null){
			return;
		}
		else if (Level.unlockedFigures[2] == 0) {
			return;
		}
		// Cycles through 30 frames, 0 to 29.
		if (++iHorseFrame > 29) {
			iHorseFrame = 0;
		}
		iHorsePosY -= Resources.iButtonsH >> 1;

		// Two-digit counts start further left. With iYellowFontW 220, one digit starts 8 px left
		// of the base and two digits 18 px left.
		if (level.perls.getChainCntInt() < 10) {
			Texts.drawChain(g, level.perls.getChainCnt(), (Resources.sprDolnyBar.getWidth() * 2 / 3) - Resources.iYellowFontW / 22 + 2, GameDef._HEIGHT - (Resources.sprDolnyBar.getHeight() * 2 / 3));
		} else {
			Texts.drawChain(g, level.perls.getChainCnt(), (Resources.sprDolnyBar.getWidth() * 2 / 3) - (Resources.iYellowFontW / 22 + 2) - (Resources.iYellowFontW / 22 + 2) / 2, GameDef._HEIGHT - (Resources.sprDolnyBar.getHeight() * 2 / 3));
		}
	}
	
	int iHorseFrame;
	int iHorsePosY;

	final void calculateMenuVars(Graphics g) {
		// Layout values are computed only on the first call, while menuTextHeight is still 0.
		if (menuTextHeight == 0) {
			Texts.setFontSize(GameDef.FONT_MENU);
			menuTextHeight = Texts.iFontHeight;
			menuRectHeight = menuTextHeight + Resources.sprStars.getHeight() * 2;
			menuRectHeight = Resources.sprBtnBlue.getHeight();
			menuXPos = GameDef._WIDTH / 10;
			menuWidth = GameDef._WIDTH - menuXPos * 2;
			// Vertical offset that centers the bitmap font inside a menu rectangle.
			menuTextDspy = menuRectHeight - ((menuRectHeight - fontGraphic.iHeight) >> 1);

			iAchievementCntX = ((GameDef._WIDTH - Resources.sprStars.getWidth() * 2) / Resources.sprTrophiesWidth);
			// Ceiling division of the 12 trophies by the number per row: 5 per row gives 2 + 1 = 3
			// rows. At least one trophy must fit across the screen, or this divides by zero.
			iAchievementCntY = ((0x0c) / iAchievementCntX + ((0x0c) % iAchievementCntX > 0 ? 1 : 0));
			iAchievementsWidth = iAchievementCntX * Resources.sprTrophiesWidth + Resources.sprStars.getWidth() * 2;


			Texts.setFontSize(GameDef.FONT_BUTTON);
			buttonTextHeight = Texts.iFontHeight;
			buttonRectHeight = buttonTextHeight + Resources.sprStars.getHeight() * 2;
			buttonTextDspy = fontGraphic.iHeight + ((buttonRectHeight - fontGraphic.iHeight) >> 1);

		}

	}

	/**
	 * Frames form a 3x3 grid: 0-2 top row, 3 and 5 sides, 4 fill, 6-8 bottom row. Fill goes first,
	 * edges next and corners last, so corners cover edge overlap.
	 */
	final void paintGuiTable(Graphics g, int x, int y, int w, int h, int iColor) {
		Sprite spr = Resources.sprWindow;
		int sw = spr.getWidth();
		int sh = spr.getHeight();
		// Clipping keeps the top and bottom edge tiles from spilling past the corners.
		g.setClip(x + sw - 3, y, w - sw * 2 + 7, h);
		int xc = GameDef._WIDTH + x - sw;
		int yc = GameDef._HEIGHT - y - sh;
		int modx = xc - sw;
		int mody = yc - sh;

		for (int i = 1; i <= modx / sw + 1; i++) {
			for (int j = 1; j <= mody / sh + 1; j++) {
				spr.setFrame(4);
				spr.setPosition(sw * i + x, sw * j + y);
				spr.paint(g);
			}
		}

		for (int xx = x + sw; xx <= x + w - sw; xx += sw) {
			spr.setFrame(1);
			spr.setPosition(xx, y);
			spr.paint(g);
			spr.setFrame(7);
			spr.setPosition(xx, y + h - sh);
			spr.paint(g);
		}

		// Clipping keeps the side tiles between the top and bottom corners.
		g.setClip(x, y + sh, w, h - sh * 2);
		for (int yy = y + sh; yy <= y + h - sh; yy += sh) {
			spr.setFrame(3);
			spr.setPosition(x, yy);
			spr.paint(g);
			spr.setFrame(5);
			spr.setPosition(x + w - sw, yy);
			spr.paint(g);
		}

		g.setClip(x, y, w, h);
		spr.setFrame(0);
		spr.setPosition(x, y);
		spr.paint(g);

		spr.setFrame(2);
		spr.setPosition(x + w - sw, y);
		spr.paint(g);

		spr.setFrame(0);
		spr.setPosition(x, y);
		spr.paint(g);
		spr.setFrame(6);
		spr.setPosition(x, y + h - sh);
		spr.paint(g);
		spr.setFrame(8);
		spr.setPosition(x + w - sw, y + h - sh);
		spr.paint(g);
	}

	final void paintGuiRect(Graphics g, Sprite spr, int x, int y, int w, int h, int iColor) {
		Sprite sprBtnBlue = Resources.sprBtnBlue;
		int sw = sprBtnBlue.getWidth();
		int sh = sprBtnBlue.getHeight();
		g.setClip(x + sw - 3, y, w - sw * 2 + 7, h);

		for (int xx = x + sw; xx <= x + w - sw; xx += sw) {
			sprBtnBlue.setFrame(1);
			sprBtnBlue.setPosition(xx, y);
			sprBtnBlue.paint(g);
		}

		g.setClip(x, y + sh, w, h - sh * 2);

		g.setClip(x, y, w, h);
		sprBtnBlue.setFrame(0);
		sprBtnBlue.setPosition(x, y);
		sprBtnBlue.paint(g);

		sprBtnBlue.setFrame(2);
		sprBtnBlue.setPosition(x + w - sw, y);
		sprBtnBlue.paint(g);

		sprBtnBlue.setFrame(0);
		sprBtnBlue.setPosition(x, y);
		sprBtnBlue.paint(g);
	}

	final void paintLeftButton(Graphics g, Sprite spr, String str, int iColor) {
		int width = GameDef._WIDTH / 2;
		int xpos = 0;
		int ypos = GameDef._HEIGHT - menuRectHeight;

		// Any nonzero menuState slides the button in from the left edge; the label is drawn only
		// while menuState is 0.
		if (menuState != 0) {
			xpos -= width - GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100, width);
		}

		g.setColor(0xe8e4d2);
		paintGuiRect(g, spr, xpos, ypos, width, buttonRectHeight, iColor);

		if (menuState == 0) {
			int left = spr.getWidth();
			g.setClip(left, 0, width - left * 2, GameDef._HEIGHT);
			g.setColor(0x012d31);
			Texts.setFontSize(GameDef.FONT_BUTTON);
			Texts.drawCenterString(str, this.buttonTextDspy + ypos, g, this, 0);

		}
	}

	final void paintCenteredText(Graphics g, Sprite spr, String str, int iColor) {
		// Box width is the text width plus four sprite widths of padding.
		int width = Texts.strWidth(str, 0) + spr.getWidth() * 4;

		int xpos = (GameDef._WIDTH - width) / 2;
		int ypos = (GameDef._HEIGHT - menuRectHeight) / 2;

		if (menuState != 0) {
			ypos -= (ypos - GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100, ypos));
		}

		g.setColor(0xe8e4d2);
		paintGuiRect(g, spr, xpos, ypos, width, menuRectHeight, iColor);

		if (menuState == 0) {
			spr.getWidth();
			g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
			g.setColor(0x012d31);
			Texts.setFontSize(GameDef.FONT_MENU);
			Texts.drawCenterString(str, menuTextDspy + ypos, g, this, 0);
		}
	}

	final void paintRightButton(Graphics g, Sprite spr, String str, int iColor) {
		int width = GameDef._WIDTH / 2;

		int xpos = width;
		int ypos = GameDef._HEIGHT - menuRectHeight;

		if (menuState != 0) {
			xpos += width - GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100, width);
		}

		g.setColor(0xe8e4d2);
		paintGuiRect(g, spr, xpos, ypos, width, buttonRectHeight, iColor);

		if (menuState == 0) {
			int tmp = spr.getWidth();
			int left = width + tmp;
			g.setClip(left, 0, width - tmp * 2, GameDef._HEIGHT);
			g.setColor(0x012d31);
			Texts.setFontSize(GameDef.FONT_BUTTON);
			Texts.drawCenterString(str, this.buttonTextDspy + ypos, g, this, 0);
		}
	}

	int menuTextHeight = 0;
	int buttonTextHeight = 0;
	int menuRectHeight = 0;
	int buttonRectHeight = 0;
	int menuXPos = 0;
	int menuWidth = 0;
	int menuTextDspy = 0;
	int buttonTextDspy = 0;

	int menuAnimOffs = 0;


	int menuState = 1;
	int menuBounce = 0;

	static void paintBubblesBackround(Graphics g, int scroll) {
		g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
		Sprite spr = Resources.sprBckrBubbles;

		spr.setFrame(0);
		spr.setPosition(0, ypos);

		spr.paint(g);

		//create 2nd background
		spr.setFrame(0);
		// A second copy stacked directly below keeps the screen covered while the first one
		// scrolls up.
		spr.setPosition(0, ypos + spr.getHeight());
		spr.paint(g);

		ypos -= scroll;

		// Wrapping after one full image height makes the scroll loop without a visible jump.
		if (ypos <= -spr.getHeight()) { //reset period
			ypos = 0;
		}

		if (ypos <= -Resources.sprBckrBubbles.getHeight()) {
			ypos = 0;
		}
	}

	static void paintBubblesBackround2(Graphics g, int scroll) {
		g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
		Sprite spr = Resources.sprBckrBubbles2;

		spr.setFrame(0);
		spr.setPosition(0, ypos2);

		spr.paint(g);

		//create 2nd background
		spr.setFrame(0);
		spr.setPosition(0, ypos2 + spr.getHeight());
		spr.paint(g);

		ypos2 -= scroll;

		if (ypos2 <= -spr.getHeight()) { //reset period
			ypos2 = 0;
		}

		if (ypos2 <= -Resources.sprBckrBubbles.getHeight()) {
			ypos2 = 0;
		}
	}

	static final void paintMenuBackground(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
		if (Resources.imgBg != null) {
			g.drawImage(Resources.imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);

		} else {
			g.setColor(0x0d3966);
			g.fillRect(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
		}
		paintBubblesBackround(g, 7);
		if(Resources.REAL_W != 540)
		{
			paintBubblesBackround2(g, 3);
		}

		g.drawImage(Resources.imgBg2, 0, GameDef._HEIGHT-Resources.iBgH2, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Counts from -10 up to 10, then wraps, giving a 21-step cycle.
	 */
	final void updateMenuBounce() {
		if (menuBounce < 10) {
			menuBounce++;
		} else {
			menuBounce = -10;
		}
	}

	final void paintMenuRect(Graphics g, int xpos, int ypos, Sprite spr, String str, int idx, int iColor) {
		int width = menuWidth;
		g.setColor(0xe8e4d2);
		if (menuState != 0) {

			// An entry of -1 skips the slide offset for that item.
			if (bMenuAnimation || iMenuElastic[idx] == -1) {
				if (iMenuElastic[idx] != -1) {
					if (menuState == 1) {
						xpos -= width - GameDef.barValue(iarrElasticMovement[iMenuElastic[idx]], 100, menuWidth);
						if (iMenuElastic[idx] == 3) {
							// The sound plays when the animation step reaches one specific value,
							// so it sounds once per item slide.
							sounds.playSound(2, 14, 10);
						}
					} else {
						xpos += width - GameDef.barValue(iarrElasticMovement[iMenuElastic[idx]], 100, menuWidth);
						if (iMenuElastic[idx] == 10) {
							sounds.playSound(2, 21, 10);
						}
					}
				}
				// Items at or beyond iTriger are kept fully off-screen to the left until the
				// trigger reaches them.
				if (idx > iTriger - 1) {
					xpos = -width;
				}
			} else {
				// Even items slide in from the right and odd items from the left.
				if (idx % 2 == 0) {
					xpos += width - GameDef.barValue(iarrElasticMovement[iMenuElastic[idx]], 100, menuWidth);
					if (iMenuElastic[idx] == 12) {
						sounds.playSound(2, 14, 10);
					}
				} else {
					xpos -= width - GameDef.barValue(iarrElasticMovement[iMenuElastic[idx]], 100, menuWidth);
					if (iMenuElastic[idx] == 12) {
						sounds.playSound(2, 14, 10);
					}
				}
			}
		} else if (idx == selectedMenuItem) {
			g.setColor(0xfefbec);
		}

		paintGuiRect(g, spr, xpos, ypos, width, menuRectHeight, iColor);

		if (menuState == 0) {
			g.setColor(0x012d31);
			int left = menuXPos + Resources.sprStars.getWidth();
			g.setClip(left, 0, GameDef._WIDTH - left * 2, GameDef._HEIGHT);
			Texts.setFontSize(GameDef.FONT_MENU);
			Texts.drawCenterString(str, menuTextDspy + ypos, g, this, 0);
		}

	}

	final int iarrElasticMovement[];

}
