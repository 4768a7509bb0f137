package sk.minotra.bublexmania2;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

class WholeGame extends GameCanvas implements Runnable, ScorePostingRendererInterface {

	static int mode;

	static Txt txt;

	static Level level = null;
	static Particles particles = null;

	static Sounds sounds = null;

	static final StringBuffer stringBuffer = new StringBuffer();

	static BmpFont fontGraphic = null; 

	public static Defs def = new Defs();

	public static int iStarCnt=1,iCnt=0;
	static int ypos=0;

	int actualFontH;
	int hintHeight;
	int hintLinesOnPage;
	int hintPage;
	int hintPages;
	int hintWidth;
	int iAchievementCntX;
	int iAchievementCntY;
	int iAchievementsWidth;
	String sAchievementTitle1;
	String sAchievementTitle2;
	int selectedMenuItem;
	Vector vecStatsLeft;
	Vector vecStatsRight;
	int menuRectHeight = 0;
	int buttonRectHeight = 0;
	int menuXPos = 0;
	int menuAnimOffs = 0;
	/**
	 * This starts at 1, so panels first draw offset and without content until menuState becomes 0.
	 */
	int menuState = 1;
	/**
	 * This is indexed by menuAnimOffs in every slide-in offset calculation.
	 */
	final int[] iarrElasticMovement;
	private boolean skiped;
	int iStatsLnWidthLeft;
	int iStatsLnWidthRight;
	private boolean napocitane;
	private boolean vykreslene;
	private int pocitadlo2;

	final void paintNewCont(Graphics g) {
		paintMenuBackground(g);

		g.setColor(0xff0000);

		// draw menuitems
		int iCnt = 2;

		Sprite spr = Resources.sprBtnBlue;

		// The two items are centred vertically. With HEIGHT 320, row height 40 and gap 10, the
		// first item starts at (320 - 100) / 2 = 110.
		int iSpaceBtw = GameDef._HEIGHT
				- (menuRectHeight + def.MENU_GAP) * iCnt;

		iSpaceBtw /= 2;

		int ypos = iSpaceBtw;

		// mode 32: story mode
		if (mode == 32 && level.bStoryCompleted) {
			paintMenuRect(g, menuXPos, ypos, spr, X.texts
					.getHashedString("STATS_STORY"), 0, 5);
		} else {
			paintMenuRect(g, menuXPos, ypos, spr, X.texts
					.getHashedString("CONTINUE"), 0, 5);
		}
		
		ypos += menuRectHeight + def.MENU_GAP;

		paintMenuRect(g, menuXPos, ypos, spr, X.texts
				.getHashedString("NEW_GAME"), 1, 5);

		paintLeftButton(g, 2);

	}

	private Vector menuItemsProfile = null;
	private int menuItemsProfileSize;

	
	
	final void paintProfileMenu(Graphics g) {

		paintMenuBackground(g);

		g.setColor(0xff0000);

		// draw menuitems
		int i, iCnt = menuItemsProfileSize;

		Sprite spr = Resources.sprBtnBlue;

		int iSpaceBtw = GameDef._HEIGHT
				- (menuRectHeight + def.MENU_GAP) * iCnt;

		iSpaceBtw /= 2;

		String strActual;
		int ypos = iSpaceBtw;

		for (i = 0; i < iCnt; i++) {
			ypos = iSpaceBtw + (menuRectHeight + def.MENU_GAP) * i;
			// menuItemsProfile must hold at least menuItemsProfileSize entries.
			strActual = menuItemsProfile.elementAt(i).toString();
			paintMenuRect(g, menuXPos, ypos, spr, strActual, i, 5);

		}
		paintRightButton(g, 2);

	}
	
	int iAchievementIdx;
	
	final void paintAchievementDetail(Graphics g) {

		paintMenuBackground(g);

		int iTop, iHeight = 3 * Resources.sprWindow.getHeight();

		iHeight += (Texts.iFontHeight + 2);
		iHeight += Resources.sprTrophiesHeight + 4;

		int sz = Txt.getVecSize();
		int iLineHeight = Txt.getSysFntH();

		int totalHeight, tmpHeight;
		totalHeight = iLineHeight * Txt.getVecSize();
		tmpHeight = iHeight + totalHeight;
		// If the text does not fit above the buttons, the page is shortened and the text split
		// into pages. The page count is rounded up: 7 lines at 3 per page give 7 / 3 + 1 = 3
		// pages.
		if (tmpHeight > GameDef._HEIGHT - buttonRectHeight) {
			// shrink the number of lines per page until the text fits above the buttons
			do {

				tmpHeight = iHeight + iLineHeight * sz;
				sz--;
			} while (tmpHeight > GameDef._HEIGHT - buttonRectHeight);

			iHeight = tmpHeight;
			hintLinesOnPage = sz;
			hintPages = Txt.getVecSize() / hintLinesOnPage;
			hintPages += Txt.getVecSize() % hintLinesOnPage > 0 ? 1 : 0;
		} else {
			iHeight += Txt.getVecSize() * iLineHeight;
		}
		int iLeft = GameDef._WIDTH / 20;

		iTop = Resources.sprWindow.getHeight();
		int iWidth = GameDef._WIDTH * 9 / 10;

		int dsp;
		if (menuState == 0) {
			dsp = 0;
		} else {
			// While menuState is not 0, the panel is offset upward by its full bottom edge, minus
			// barValue's result. When barValue returns iTop + iHeight, the offset is 0 and the
			// panel is in place.
			dsp = -(iTop + iHeight)
					+ GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100,
							iTop + iHeight);
		}
		g.setColor(0xE6D89F);
		paintGuiTable(g, iLeft, iTop + dsp, iWidth, 4 * Resources.sprWindow
				.getHeight(), 5);
		// Panel contents are drawn only once the slide has settled (menuState 0). During the
		// animation only the frame moves.
		if (menuState == 0) {
			int iiTop = iTop;
			int iw = Resources.sprWindow.getWidth();
			int ih = Resources.sprWindow.getHeight();

			g.setColor(0x000000);

			Texts.drawCenterString(sAchievementTitle1, iTop + 3 * (fontGraphic.iHeight) / 2, g, this,
					0);
			Texts.drawCenterString(sAchievementTitle2, iTop + 5 * (fontGraphic.iHeight) / 2, g, this,
					0);
			
			Sprite spr = Resources.sprTrophies;
			spr.setFrame(iAchievementIdx);
			spr.setPosition((GameDef._WIDTH - Resources.sprTrophiesWidth) / 2, iTop + 3 * (fontGraphic.iHeight) );
			spr.paint(g);
			g.setColor(0x504A46);

			int i = hintPage * hintLinesOnPage;
			// This widens the clip so that no narrower clip left from earlier drawing cuts off the
			// text.
			g.setClip(0, 0, 1000, 1000);

			Txt.drawText(g, iTop + 3 * (fontGraphic.iHeight) + 2 * Resources.sprTrophiesHeight);

			// Arrows appear only with more than one page: up when not on the first page, down when
			// not on the last.
			if (hintPages > 1) {
				spr = Resources.sprArrowsUp;
				if (hintPage > 0) {
					spr.setFrame(0);
					spr.setPosition(iLeft + iw + (hintWidth - spr.getWidth())
							/ 2, iiTop + dsp);
					spr.paint(g);
				}
				if (hintPage < hintPages - 1) {
					spr.setFrame(1);
					spr.setPosition(iLeft + iw + (hintWidth - spr.getWidth())
							/ 2, iiTop + iHeight + dsp - spr.getHeight());
					spr.paint(g);
				}
			}

		}
	}

	final void paintStats(Graphics g) {

		int dsp;

		int iWidth = GameDef._WIDTH * 19 / 20;

		int iLeft = (GameDef._WIDTH - iWidth) / 2;

		int iHeight = Resources.sprWindow.getHeight() * 4;
		int iTop = (GameDef._HEIGHT - iHeight) >> 1;

		if (menuState == 0)
			dsp = 0;
		else
			dsp = -(iTop + iHeight)
					+ GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100,
							iTop + iHeight);

		paintGuiTable(g, iLeft, iTop + dsp, iWidth, iHeight, 4);

		// This records the star count for the current level every time the stats are painted.
		Level.levelStars[level.getActualLevelCount()] = iStarCnt;
		
		int hc = 0;
		
		 g.setClip(0, 0, GameDef._WIDTH , GameDef._HEIGHT );
		 int iAwardW = Resources.iAwardW;
		 int iPosYStar = ((GameDef._HEIGHT - Resources.iAwardH) >> 1) + dsp;
		 // Three awards with two 10 px gaps (pocitadloX) span 3 * iAwardW + 20. For example, with
		 // a width of 240 and iAwardW 40, the first star starts at (240 - 140) / 2 = 50.
		 int iPosXStar = (GameDef._WIDTH - 3*iAwardW - 20) >> 1;
		 // The level index is zero-based; it is shown to the player counting from 1.
		 int levelis = level.iActualSelectedLevel+1;
		
		 String str = ""+X.texts.getHashedString("LEVELC")+" "+levelis+"\n"+X.texts.getHashedString("COMPLETED");

		// Each star stage lasts pocitadlo = 20 frames. For star i, an explosion plays on frames 10
		// + 20i through 20(i+1), and the star appears from frame 20(i+1) + 1: star 0 at 21, star 1
		// at 41, star 2 at 61.
		int pocitadloX=10;
		int pocitadlo=20;
		
		if(!skiped){	
		if(napocitane){
			
			pocitadlo2++;
			
			 if(pocitadlo2 >=10 && pocitadlo2 <=pocitadlo){
				 particles.createExplosion(0*(iAwardW + pocitadloX)+iPosXStar+(iAwardW / 4), (iTop+dsp)+fontGraphic.iHeight*4+(Resources.imgNumbersWhite.getHeight() * 3/2), Resources.sprExplosion );
				 particles.paintParticles(g);
			 }
			 if(pocitadlo2 >= 10+pocitadlo && pocitadlo2 <= 2*pocitadlo){
				 particles.createExplosion(1*(iAwardW + pocitadloX)+iPosXStar+(iAwardW / 4), (iTop+dsp)+fontGraphic.iHeight*4+(Resources.imgNumbersWhite.getHeight() * 3/2), Resources.sprExplosion );
				 particles.paintParticles(g);
			 }
			 if(pocitadlo2 >= 10+2*pocitadlo && pocitadlo2 <= 3*pocitadlo){
				 particles.createExplosion(2*(iAwardW + pocitadloX)+iPosXStar+(iAwardW / 4), (iTop+dsp)+fontGraphic.iHeight*4+(Resources.imgNumbersWhite.getHeight() * 3/2), Resources.sprExplosion );
				 particles.paintParticles(g);
			 }
			 
			if (pocitadlo2 > pocitadlo) {
			  if (iStarCnt > 0) {
				 // The sound plays only on the first frame the star is visible, not on every
				 // repaint.
				 if(pocitadlo2==pocitadlo+1)
				 	sounds.playSound(2, 17, 10);
				
				 Resources.sprAward.setFrame(0);
		         // An earned star (frame 0) gets a fresh random offset of up to 2 px each frame so
		         // it jitters. An unearned one (frame 1) is drawn still.
		         Resources.sprAward.setPosition(
		            0*(iAwardW + pocitadloX)+iPosXStar+ Common.getRandomInt(2), (iTop+dsp)+fontGraphic.iHeight*4+(Resources.imgNumbersWhite.getHeight() * 3/2) + Common.getRandomInt(2));
			  } else {
		          Resources.sprAward.setFrame(1);
		          Resources.sprAward.setPosition(
		        			 0*(iAwardW + pocitadloX)+iPosXStar, (iTop+dsp)+fontGraphic.iHeight*4+(Resources.imgNumbersWhite.getHeight() * 3/2));
			  }
			  Resources.sprAward.paint(g);
			}
			if (pocitadlo2 > 2*pocitadlo) {
				  if (1 < iStarCnt) {
					  if(pocitadlo2==1+2*pocitadlo)
					 	sounds.playSound(2, 18, 10);
					 Resources.sprAward.setFrame(0);
			         Resources.sprAward.setPosition(
			            1*(iAwardW + pocitadloX)+iPosXStar+ Common.getRandomInt(2), (iTop+dsp)+fontGraphic.iHeight*4+(Resources.imgNumbersWhite.getHeight() * 3/2) + Common.getRandomInt(2));
				  } else {
			          Resources.sprAward.setFrame(1);
			          Resources.sprAward.setPosition(
			        			 1*(iAwardW + pocitadloX)+iPosXStar, (iTop+dsp)+fontGraphic.iHeight*4+(Resources.imgNumbersWhite.getHeight() * 3/2));
				  }
				  Resources.sprAward.paint(g);
				}
			if (pocitadlo2 > 3*pocitadlo) {
				  if (2 < iStarCnt) {
					  if(pocitadlo2==1+3*pocitadlo)
						  sounds.playSound(2, 19, 10);
					 Resources.sprAward.setFrame(0);
			         Resources.sprAward.setPosition(
			            2*(iAwardW + pocitadloX)+iPosXStar+ Common.getRandomInt(2), (iTop+dsp)+fontGraphic.iHeight*4+(Resources.imgNumbersWhite.getHeight() * 3/2) + Common.getRandomInt(2));
				  } else {
			          Resources.sprAward.setFrame(1);
			          Resources.sprAward.setPosition(
			        			 2*(iAwardW + pocitadloX)+iPosXStar, (iTop+dsp)+fontGraphic.iHeight*4+(Resources.imgNumbersWhite.getHeight() * 3/2));
				  }
				  Resources.sprAward.paint(g);
				}
			
			stringBuffer.append(level.player.iScore);
			// The score is centred using a fixed per-character width of iYellowFontW / 11 rather
			// than a measured string width.
			Texts.drawChain(g, stringBuffer.toString(), (GameDef._WIDTH-stringBuffer.toString().length()*(Resources.iYellowFontW/11))/2,(iTop+dsp)+fontGraphic.iHeight*4);
			
			vykreslene =true;
		
		}
		// The text phase starts once pocitadlo2 passes 20 + 3 * 20 = 80. The ++ above and the --
		// below cancel out, so the counter stays at 81 on every later frame and the one-shot
		// sounds at 21, 41 and 61 never fire again.
		if(vykreslene && pocitadlo2 >(20+3*pocitadlo)){
		if(iStarCnt ==1)
			txt.prepareText(X.texts.getHashedString("STAR_1").toUpperCase(),GameDef._WIDTH-40,GameDef._HEIGHT,1);
		if(iStarCnt ==2)
			txt.prepareText(X.texts.getHashedString("STAR_2").toUpperCase(),GameDef._WIDTH-40,GameDef._HEIGHT,1);
		if(iStarCnt ==3)
			txt.prepareText(X.texts.getHashedString("STAR_3").toUpperCase(),GameDef._WIDTH-40,GameDef._HEIGHT,1);

		Txt.drawText(g, Resources.iAwardH + iPosYStar+(Txt.getBmpFntH() >> 1) + (Resources.sprTopBar.getHeight() / 4) - hc+fontGraphic.iHeight);
		 
		pocitadlo2--;
		}
		 
		}
		
		//Ak niekde menu oskipujem tak sa mi tu nevypocitava a rovno sa vykresli pocet hviezd + body
		if(skiped){
			 for (int i = 0; i < 3; i++) {
		            
				 if (i < iStarCnt) {
					Resources.sprAward.setFrame(0);
			        Resources.sprAward.setPosition(
			            i*(iAwardW + pocitadloX)+iPosXStar+ Common.getRandomInt(2), (iTop+dsp)+fontGraphic.iHeight*4+(Resources.imgNumbersWhite.getHeight() * 3/2) + Common.getRandomInt(2));
				 } else {
			          Resources.sprAward.setFrame(1);
			          Resources.sprAward.setPosition(
			        			 i*(iAwardW + pocitadloX)+iPosXStar, (iTop+dsp)+fontGraphic.iHeight*4+(Resources.imgNumbersWhite.getHeight() * 3/2));
				 }
				 Resources.sprAward.paint(g);
			    }
			stringBuffer.append(level.player.iScore);
			// A score of 0 is not drawn in the skipped path.
			if(level.player.iScore!=0){
			Texts.drawChain(g, stringBuffer.toString(), (GameDef._WIDTH-stringBuffer.toString().length()*(Resources.iYellowFontW/11))/2,(iTop+dsp)+fontGraphic.iHeight*4);}
			if(iStarCnt ==1)
				txt.prepareText(X.texts.getHashedString("STAR_1").toUpperCase(),GameDef._WIDTH-40,GameDef._HEIGHT,1);
			if(iStarCnt ==2)
				txt.prepareText(X.texts.getHashedString("STAR_2").toUpperCase(),GameDef._WIDTH-40,GameDef._HEIGHT,1);
			if(iStarCnt ==3)
				txt.prepareText(X.texts.getHashedString("STAR_3").toUpperCase(),GameDef._WIDTH-40,GameDef._HEIGHT,1);

			Txt.drawText(g, Resources.iAwardH + iPosYStar+(Txt.getBmpFntH() >> 1) + (Resources.sprTopBar.getHeight() / 4) - hc+fontGraphic.iHeight);
			 
		}
		
		 g.setClip(0, 0, GameDef._WIDTH , GameDef._HEIGHT );
		 
		txt.prepareText(str, hintWidth, actualFontH * 3 / 2,	1);

		Txt.drawCenteredText(g, iTop + dsp + (fontGraphic.iHeight) *3/2);
		
	}

	final int calcStatsHeight() {

		Texts.setFontSize(GameDef.FONT_MENU);
		int i, iHeight, iLineHeight, iLineGap = 2, len, iMedalHeight;

		len = vecStatsLeft.size();
		iHeight = (Resources.sprStars.getHeight() << 1);
		iLineHeight = Texts.iFontHeight + 2;
		// Medal rows are never shorter than a text row. With a font height of 12, every row takes
		// 14 + 2 = 16 px.
		iMedalHeight = 2;
		if (iMedalHeight < iLineHeight) {
			iMedalHeight = iLineHeight;
		}
		for (i = 0; i < len; i++) {
			// vecStatsRight must have at least as many entries as vecStatsLeft. A row is tall when
			// either column contains "#m".
			if (vecStatsLeft.elementAt(i).toString().indexOf("#m") <= -1
					&& vecStatsRight.elementAt(i).toString().indexOf("#m") <= -1) {
				iHeight += iLineHeight + iLineGap;
			} else {
				iHeight += iMedalHeight + iLineGap;
			}
		}

		return iHeight;
	}

	final void calculateStatsWidths() {

		Texts.setFontSize(GameDef.FONT_MENU);
		int i, len, lw, rw, tmp;
		iStatsLnWidthLeft = 0;
		iStatsLnWidthRight = 0;

		len = vecStatsLeft.size();
		for (i = 0; i < len; i++) {
			lw = Texts.strWidth(vecStatsLeft.elementAt(i).toString(), 0);
			rw = Texts.strWidth(vecStatsRight.elementAt(i).toString(), 0);
			if (iStatsLnWidthLeft < lw) {
				iStatsLnWidthLeft = lw;
			}
			if (iStatsLnWidthRight < rw) {
				iStatsLnWidthRight = rw;
			}
		}
		// Each column gets padding from the width of "Game": the left column adds w and the right
		// adds 1.5w. With w = 30, that is +30 and +45.
		tmp = Texts.strWidth("Game", 0);
		iStatsLnWidthLeft += tmp;
		iStatsLnWidthRight += tmp / 2 + tmp;
	}

	final int paintStatsLine(Graphics g, String strLeft, String strRight,
			int iLeft, int iTop, int iWidth, int iHeight) {
		return 0;
	}

	final void paintTextWindow(Graphics g) {
		int dsp;
		int iWidth = GameDef._WIDTH - 20;
		int iLeft = (GameDef._WIDTH - iWidth) >> 1;
		int iHeight = Txt.getVecSize() * Txt.getSysFntH() + Resources.sprStars.getHeight()
				+ Resources.sprStars.getHeight();
		int iTop = (GameDef._HEIGHT - Resources.iWindowH * 3) >> 1;

		if (menuState == 0)
			dsp = 0;
		else
			dsp = -(iTop + iHeight)
					+ GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100,
							iTop + iHeight);

		paintMenuBackground(g);
		paintGuiTable(g, iLeft, iTop + dsp, iWidth, Resources.iWindowH * 3, 5);

		if (menuState == 0) {
			g.setColor(0x000000);
			// Shift binds looser than + and -, so this reads (HEIGHT - iHeight) >> (dsp + 1). In
			// this branch dsp is 0, which gives (HEIGHT - iHeight) / 2 and centres the text block
			// vertically.
			Txt.drawText(g, (GameDef._HEIGHT - iHeight >> dsp + 1));
		}
	}

	final void paintAchievements(Graphics g) {
		paintMenuBackground(g);
		int iHeight, iLineHeight, iLeft, iTop;
		Sprite spr;

		iLineHeight = Resources.sprTrophiesHeight;
		iHeight = Resources.sprStars.getHeight() + Resources.sprStars.getHeight() + iAchievementCntY * iLineHeight;	
		iLeft = (GameDef._WIDTH - iAchievementsWidth) / 2;

		int posY = 0;

		// The grid is placed so its bottom sits at mid-screen. The description text goes below it,
		// from iTop + iHeight + 5.
		iTop = (GameDef._HEIGHT / 2) - iHeight;

		g.setColor(0xE8E4D2);

		int dsp, idx, px, py;
		idx = 12;

		if (menuState == 0)
			dsp = 0;
		else {
			dsp = 0;
			g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
		}

		paintGuiTable(g, iLeft, iTop + dsp
				- Resources.sprWindow.getHeight() / 3, iAchievementsWidth,
				iHeight + Resources.sprWindow.getHeight() * 3 / 2, 5);

		if (menuState == 0) {

			px = iLeft + Resources.sprStars.getWidth();
			py = iTop + Resources.sprStars.getHeight();

			spr = Resources.sprTrophies;
			Sprite achi = Resources.achIcon;

			// at most 12 achievement icons are drawn
			int x, y;
			for (y = 0; y < iAchievementCntY && idx > 0; y++) {

				for (x = 0; x < iAchievementCntX; x++) {
					if (idx <= 0)
						break;
					// Achievements are indexed row by row. baAchievements and the trophy frames
					// must cover iAchievementCntX * iAchievementCntY entries, up to 12.
					int actual = iAchievementCntX * y + x;
					// A value above 0 means unlocked: the unlocked background and the trophy frame
					// are drawn. Otherwise only the locked background is drawn.
					if (level.baAchievements[actual] > 0) {
						achi.setFrame(1);
						achi.setPosition(px, py);
						achi.paint(g);

						spr.setFrame(actual);
						spr.setPosition(px, py);
						spr.paint(g);
					} else {
						achi.setFrame(0);
						achi.setPosition(px, py);
						achi.paint(g);
					}

					if (selectedMenuItem == actual) {
						g.drawImage(Resources.imgAchiSelect, px, py, Graphics.TOP | Graphics.LEFT);
					}
					px += Resources.sprTrophiesWidth;
					idx--;
				}

				px = iLeft + Resources.sprStars.getWidth();
				py += iLineHeight;

			}
			posY = py;
		}

		iTop += iHeight + 5;

		int left, iw;

		int sz = Txt.getVecSize();
		iLineHeight = Txt.getSysFntH();
		iHeight = Resources.sprStars.getHeight() + Resources.sprStars.getHeight();
		int totalHeight, tmpHeight;
		totalHeight = iLineHeight * sz;
		tmpHeight = iHeight + totalHeight;

		int iiTop = iTop;

		// Paging here only uses the space below iTop, which is where the grid ends.
		if (tmpHeight > GameDef._HEIGHT - buttonRectHeight - iTop) {

			do {
				tmpHeight = iHeight + iLineHeight * sz;
				sz--;
			} while (tmpHeight > GameDef._HEIGHT - buttonRectHeight - iTop);
			iHeight = tmpHeight;

			hintLinesOnPage = sz;
			hintPages = Txt.getVecSize() / hintLinesOnPage;
			hintPages += Txt.getVecSize() % hintLinesOnPage > 0 ? 1 : 0;
		} else {
			iHeight += Txt.getVecSize() * iLineHeight;

		}

		if (menuState == 0)
			dsp = 0;
		else
			dsp = -(iTop + hintHeight)
					+ GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100,
							iTop + hintHeight);
		g.setColor(0xE8E4D2);

		// selectedMenuItem must be a valid index into baAchievements. posY is only set while
		// menuState is 0, which is the same condition under which it is used here.
		if (level.baAchievements[selectedMenuItem] == 0) {
			if (menuState == 0) {
				g.setColor(0x012D31);
				left = iLeft + Resources.sprStars.getWidth();
				// The clip is inset by left on both sides so the locked text stays inside the
				// panel.
				g.setClip(left, 0, GameDef._WIDTH - left*2, GameDef._HEIGHT);

				Texts.setFontSize(GameDef.FONT_MENU);
				txt.prepareText(X.texts.getHashedString("AC_LOCKED"), iAchievementsWidth - Resources.sprBtnBlue.getWidth() * 2, 100,
						1);
				Txt.drawCenteredText(g, posY);
			}
		} else {
			if (menuState == 0 && level.baAchievements[selectedMenuItem] > 0) {

				iw = Resources.sprStars.getWidth();
				int ih = Resources.sprStars.getHeight();

				g.setColor(0x504A46);

				int i = hintPage * hintLinesOnPage;
				Txt.drawText(g, iTop - Resources.achiH/2);

				if (hintPages > 1) {
					iw = Resources.sprArrowsB.getWidth();
					spr = Resources.sprArrowsUp;
					if (hintPage > 0) {
						spr.setFrame(0);
						spr.setPosition(iLeft + iw
								+ (hintWidth - spr.getWidth()) / 2, iiTop );
						
					}
					if (hintPage < hintPages - 1) {
						spr.setFrame(1);
						spr.setPosition(iLeft + iw
								+ (hintWidth - spr.getWidth()) / 2, iiTop + iHeight
								- spr.getHeight());
						
					}
				}

			}

		}

		paintRightButton(g, 2);

	}

}
