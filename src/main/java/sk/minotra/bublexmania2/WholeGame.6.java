package sk.minotra.bublexmania2;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

class WholeGame extends GameCanvas implements Runnable, ScorePostingRendererInterface {

	static int HEIGHT_REAL = 0;

	static boolean key_fire = false;
	static boolean key_fn1 = false;
	static boolean key_fn2 = false;

	static int mode;
	
	static Level level = null;
	static Particles particles = null;
	static ScorePosting scorePosting = null;
	static CFont customFontClass = null;
	
	static long lRunCounter = 0;		// frame counter, drives the SIN/COS oscillations
	
	/**
	 * Shared by several screens; each one clears it before use.
	 */
	static final StringBuffer stringBuffer = new StringBuffer();
	static boolean bPaintComplete = true;
	
	static boolean bLoadingData = false;

	static BmpFont fontGraphic = null;
	
//***** GAME VARS *****
    public static Defs def = new Defs();
	static Txt txt;
	int hintHeight, hintLeft, hintWidth, hintPages, hintPage, hintLinesOnPage, horseState, selectedLang;
	Vector hintLines;
	int iEndingScore;

	int iLoadingOffs		= 0;

    int menuAnimOffs		= 0;
    int menuState			= 1;
    
    final int[] iarrElasticMovement;

	int iLogoXScan			= 0;
	int[] iaRadiusTrophies;
	
	private boolean skiped;
	int scoreN;
	int pocitadlo;
	boolean isFeature;
	private boolean napocitane;
	private boolean vykreslene;
	private int pocitadlo2;
	
	@Override
	public void paint(Graphics g)
	{
		int H = this.getHeight();
		// Keeps the largest height seen so far, so a temporarily smaller canvas does not lower it.
		if (H > HEIGHT_REAL) HEIGHT_REAL = H;

		// Mode 25 clears to black even while loading data.
		if (mode == 25) {
			g.setColor(0);
			g.fillRect(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
		}

		if (bLoadingData) {
			Sprite spr = Resources.sprLoading;
			// The loading sprite may not exist yet; the flag is left true so the next normal paint
			// is not skipped.
			if (spr == null) {
				bPaintComplete = true;
				return;
			}

			// Cycles frames 0-3, so the loading sprite needs at least 4 frames.
			if (iLoadingOffs < 3) {
				iLoadingOffs++;
			} else {
				iLoadingOffs = 0;
			}
			spr.setFrame(iLoadingOffs);
			// Bottom-right corner with a 5 px margin.
			spr.setPosition(GameDef._WIDTH - 5 - Resources.sprLoadingWidth, GameDef._HEIGHT - 5 - Resources.sprLoadingHeight);
		    g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
		    spr.paint(g);
		    bPaintComplete = true;
		    Debug.trace("paint() - out [loading]");
		}
		else if (bPaintComplete) {
			// Cleared on entry and set again at the end of the switch, so a paint call that
			// arrives while another is still running draws nothing.
			bPaintComplete = false;
			int offsetX = 0;
			switch (mode) {
			case 1:
				g.setColor(0);
				g.fillRect(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
		    	if (Resources.imgBackground != null) {
		        	int iLeft = (GameDef._WIDTH - Resources.imgBackground.getWidth()) / 2;
		        	int iTop = (GameDef._HEIGHT - Resources.imgBackground.getHeight()) / 2;

		            // The clip shows the logo only up to iLogoXScan + 10 pixels, so it is revealed
		            // left to right as the scan grows by 5 per frame.
		            g.setClip(iLeft - 5, iTop, iLogoXScan + 10, GameDef._HEIGHT);
		    		for (int i = 0; i < Resources.imgBackground.getHeight(); i++) {
		            	// Each row is drawn on its own with a sine-based horizontal offset. The
		            	// phase steps by 2 per row and by 4 per frame, which makes the logo wave.
		            	g.drawRegion(
		            		Resources.imgBackground,
		            		0, i, Resources.imgBackground.getWidth(), 1,
		            		Sprite.TRANS_NONE,
		            		iLeft + GameDef.barValue(Common.SIN(i * 2 + 4l * lRunCounter), 0xFF, 3),
		            		iTop + i,
		            		Graphics.TOP | Graphics.LEFT
		            	);
					}

					g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
					// Bubbles spawn along the scan edge every 10 px of scan (every second frame),
					// one every 13 rows, and stop once the whole width is revealed.
					if (iLogoXScan % 10 == 0 && iLogoXScan < Resources.imgBackground.getWidth()) {
						for (int i = 0; i < Resources.imgBackground.getHeight(); i += 13)
							particles.createBubbles(iLogoXScan + iLeft, iTop + i + Common.getRandomInt(2), 5);
					}
					// With a 5 px step the scan can end up to 4 px past the width. That is
					// harmless because the clip only widens.
					if (iLogoXScan < Resources.imgBackground.getWidth())
						iLogoXScan += 5;
					particles.paintParticles(g);
		    	}
				
				break;
				
			case 2:
				paintSoundSetup(g);
				updateMenuAnimation();
				break;
			case 3:
				paintMainMenu(g);
				updateMenuAnimation();
				break;
			case 4:
				paintProfileMenu(g);
				updateMenuAnimation();
				break;

			case 5:
				paintAchievements(g);
				updateMenuAnimation();
				break;
				
			case 6:
				paintStats(g);
				updateMenuAnimation();
				paintLeftButton(g, 2);
				break;
				
			case 7:
				paintInstructions(g);
				updateMenuAnimation();
				break;
				
			case 8:
				paintOptions(g);
				updateMenuAnimation();
				break;
				
			case 9:
				paintOptions(g);
				updateMenuAnimation();
				break;
				
			case 10:
			case 26:
			// All three modes are drawn by the score posting renderer.
			case 27:
				scorePosting.paintX(g);
				updateMenuAnimation();
				break;

			case 11:
			case 12:
			case 13:
				if (level != null)
					level.paint(g);
				break;

			case 14:
			// These modes and 15/17 call level.paint without a null check, unlike 11-13, so level
			// must be set before entering them.
			case 16:
			case 29:
			case 39:
			{
				level.paint(g);
				Perls.prebehlo = false;
				if (level.getActualLevelCount() == 0) {
					int offs = Resources.sprWindow.getWidth() * 3 / 2;
				}
				g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
				paintHorse(g, 0);
				
				g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
				int windowH = Resources.sprWindow.getHeight();
				// While the window slides, offsetX shifts every element in it. When menuState is
				// 0, offsetX stays 0 and the window is centered.
				if (menuState != 0) {
					offsetX = GameDef._WIDTH - (hintLeft + GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100, (GameDef._WIDTH - hintLeft)));
				}
				g.setColor(0xE8E4D2);
				// isFeature is still the value from the previous frame here, because it is only
				// updated in the level-count checks below, so the first frame of a feature level
				// uses the plain bottom-window layout.
				if(isFeature) {
					paintGuiTable(g, (GameDef._WIDTH - (Resources.sprWindow.getWidth() * 3)) / 2 + offsetX, ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)), Resources.sprWindow.getWidth() * 3 , hintHeight + (windowH*2), 5);
					String str = X.texts.getHashedString("NEW_FEATURE");
					txt.prepareText(str,(hintWidth / 3), (Texts.iFontHeight * 5) / 2,Graphics.HCENTER);
				} else {
					paintGuiTable(g, (GameDef._WIDTH / 2) + offsetX - (Resources.sprWindow.getWidth() * 3 / 2), GameDef._HEIGHT - (Resources.sprWindow.getHeight() * 3), Resources.sprWindow.getWidth() * 3 , Resources.sprWindow.getHeight() * 3, 5);
				}
				if(level.getActualLevelCount() == 1) {
					isFeature = true;
					Resources.sprChange.setPosition((GameDef._WIDTH / 2) + offsetX - (Resources.sprChangeWidth/2), ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)) + Texts.iFontHeight * 6);
					Resources.sprChange.setFrame(0);
					Resources.sprChange.paint(g);
					// The two pearls swap frames 0 and 1 at iElectricFrame 20, so they alternate.
					if(Perls.iElectricFrame < 20) {
						Resources.sprPerls.setPosition((GameDef._WIDTH / 2) + offsetX - (Resources.sprPerlsWidth/2) - (Resources.sprPerlsWidth * 2), ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)) + Texts.iFontHeight * 6);
						Resources.sprPerls.setFrame(0);				
						Resources.sprPerls.paint(g); 
						Resources.sprPerls.setPosition((GameDef._WIDTH / 2) + offsetX - (Resources.sprPerlsWidth/2) + (Resources.sprPerlsWidth * 2), ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)) + Texts.iFontHeight * 6);
						Resources.sprPerls.setFrame(1);				
						Resources.sprPerls.paint(g); 
					} else {
						Resources.sprPerls.setPosition((GameDef._WIDTH / 2) + offsetX - (Resources.sprPerlsWidth/2) - (Resources.sprPerlsWidth * 2), ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)) + Texts.iFontHeight * 6);
						Resources.sprPerls.setFrame(1);				
						Resources.sprPerls.paint(g); 
						Resources.sprPerls.setPosition((GameDef._WIDTH / 2) + offsetX - (Resources.sprPerlsWidth/2) + (Resources.sprPerlsWidth * 2), ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)) + Texts.iFontHeight * 6);
						Resources.sprPerls.setFrame(0);				
						Resources.sprPerls.paint(g); 
					}
				} else if (level.getActualLevelCount() == 3) {
					isFeature = true;
					Resources.sprPerls.setPosition((GameDef._WIDTH / 2) + offsetX - (Resources.sprPerlsWidth/2), ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)) + Texts.iFontHeight * 6);
					Resources.sprPerls.setFrame(9);				
					Resources.sprPerls.paint(g); 
				} else if (level.getActualLevelCount() == 5) {
					isFeature = true;
					Resources.sprPerls.setPosition((GameDef._WIDTH / 2) + offsetX - (Resources.sprPerlsWidth/2), ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)) + Texts.iFontHeight * 6);
					Resources.sprPerls.setFrame(11);				
					Resources.sprPerls.paint(g); 
				} else if (level.getActualLevelCount() == 10) {
					isFeature = true;
					Resources.sprPerls.setPosition((GameDef._WIDTH / 2) + offsetX - (Resources.sprPerlsWidth/2), ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)) + Texts.iFontHeight * 6);
					Resources.sprPerls.setFrame(0);				
					Resources.sprPerls.paint(g); 
					Resources.sprPtr.setPosition((GameDef._WIDTH / 2) + offsetX - (Resources.sprPerlsWidth/2), ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)) + Texts.iFontHeight * 6);
					Resources.sprPtr.setFrame(0);							
					Resources.sprPtr.paint(g);	
				} else if (level.getActualLevelCount() == 12) {
					isFeature = true;
					Resources.sprRock.setPosition((GameDef._WIDTH / 2) + offsetX - (Resources.sprPerlsWidth/2), ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)) + Texts.iFontHeight * 6);
					Resources.sprRock.setFrame(2);				
					Resources.sprRock.paint(g); 
				} else if (level.getActualLevelCount() == 15) {
					isFeature = true;
					Resources.sprShrimp.setPosition((GameDef._WIDTH / 2) + offsetX - (Resources.sprShrimpWidth/2), ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)) + Texts.iFontHeight * 6);
					Resources.sprShrimp.setFrame(0);				
					Resources.sprShrimp.paint(g); 
				} else if (level.getActualLevelCount() == 20) {
					isFeature = true;
					Resources.sprPerls.setPosition((GameDef._WIDTH / 2) + offsetX - (Resources.sprPerlsWidth/2), ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)) + Texts.iFontHeight * 6);
					Resources.sprPerls.setFrame(14);				
					Resources.sprPerls.paint(g); 
				} else if (level.getActualLevelCount() == 22) {
					isFeature = true;
					Resources.sprPerls.setPosition((GameDef._WIDTH / 2) + offsetX - (Resources.sprPerlsWidth/2), ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)) + Texts.iFontHeight * 6);
					Resources.sprPerls.setFrame(0);				
					Resources.sprPerls.paint(g);
					Resources.sprSwitch.setPosition((GameDef._WIDTH / 2) + offsetX - (Resources.sprPerlsWidth/2) + (Resources.sprPerlsWidth/6), ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)) + Texts.iFontHeight * 6);
					// The frame only changes when iElectricFrame hits exactly 0, 13 or 27. In
					// between, the shared sprite keeps whichever frame was set last.
					if(Perls.iElectricFrame == 0) Resources.sprSwitch.setFrame(0);         				
					if(Perls.iElectricFrame == 13) Resources.sprSwitch.setFrame(1);				
					if(Perls.iElectricFrame == 27) Resources.sprSwitch.setFrame(2);				
					Resources.sprSwitch.paint(g); 
				} else if (level.getActualLevelCount() == 25) {
					isFeature = true;
					Resources.sprFishRed.setPosition((GameDef._WIDTH / 2) + offsetX - (Resources.sprFishRed.getWidth()/2), ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)) + Texts.iFontHeight * 6);
					Resources.sprFishRed.setFrame(0);				
					Resources.sprFishRed.paint(g);
				} else if (level.getActualLevelCount() == 30) {
					isFeature = true;
					Resources.sprPerls.setPosition((GameDef._WIDTH / 2) + offsetX - (Resources.sprPerlsWidth/2), ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)) + Texts.iFontHeight * 6);
					Resources.sprPerls.setFrame(15);				
					Resources.sprPerls.paint(g); 
				} else if (level.getActualLevelCount() == 35) {
					isFeature = true;
					Resources.sprPerls.setPosition((GameDef._WIDTH / 2) + offsetX - (Resources.sprPerlsWidth/2), ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)) + Texts.iFontHeight * 6);
					Resources.sprPerls.setFrame(3);				
					Resources.sprPerls.paint(g); 
					Resources.sprFrozen.setPosition((GameDef._WIDTH / 2) + offsetX - (Resources.sprPerlsWidth/2), ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)) + Texts.iFontHeight * 6);
					// Same as above: the frozen overlay changes only on those exact iElectricFrame
					// values.
					if(Perls.iElectricFrame == 0) Resources.sprFrozen.setFrame(0);         				
					if(Perls.iElectricFrame == 6) Resources.sprFrozen.setFrame(1);				
					if(Perls.iElectricFrame == 13) Resources.sprFrozen.setFrame(2);	
					if(Perls.iElectricFrame == 20) Resources.sprFrozen.setFrame(3);				
					if(Perls.iElectricFrame == 27) Resources.sprFrozen.setFrame(4);	
					Resources.sprFrozen.paint(g); 	
				} else if (level.getActualLevelCount() == 36) {
					isFeature = true;
					Resources.sprClean.setPosition((GameDef._WIDTH / 2) + offsetX - (Resources.sprPerlsWidth/2), ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)) + Texts.iFontHeight * 6);
					Resources.sprClean.setFrame(0);				
					Resources.sprClean.paint(g); 
				} else if (level.getActualLevelCount() == 40) {
					isFeature = true;
					Resources.sprPiercing.setPosition((GameDef._WIDTH / 2) + offsetX - (Resources.sprPerlsWidth/2), ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)) + Texts.iFontHeight * 6);
					Resources.sprPiercing.setFrame(1);				
					Resources.sprPiercing.paint(g); 	
				} else if (level.getActualLevelCount() == 42) {
					isFeature = true;
					g.drawImage(Resources.imgLightSmall, (GameDef._WIDTH / 2) + offsetX - (Resources.imgLightSmall.getWidth()/2), ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)) + Texts.iFontHeight * 6, Graphics.LEFT | Graphics.TOP);
				} else if (level.getActualLevelCount() == 45) {
					isFeature = true;
					Resources.sprCrab.setPosition((GameDef._WIDTH / 2) + offsetX - ((Resources.sprCrab.getWidth() * 3)/4), ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)) + Texts.iFontHeight * 6);
					Resources.sprCrab.setFrame(1);				
					Resources.sprCrab.paint(g); 	
				} else {
					isFeature = false;
				}
				if(menuState == 0)
				{
					int buttonW = Resources.sprBtnBlue.getWidth();
					// Arrows appear only with more than one page. The up arrow is hidden on the
					// first page and the down arrow on the last.
					if (hintPages > 1) {
						Sprite spr = Resources.sprArrowsUp;
						if (hintPage > 0) {
							spr.setFrame(0);
							spr.setPosition(hintLeft + buttonW + ((hintWidth - spr.getWidth()) / 2), GameDef._HEIGHT - hintHeight - (windowH*2) - (spr.getHeight() >> 1));
							spr.paint(g);
						}
						
						if (hintPage < hintPages - 1) {
							spr.setFrame(1);
							spr.setPosition(hintLeft + buttonW + ((hintWidth - spr.getWidth()) / 2), GameDef._HEIGHT - spr.getHeight() + (spr.getHeight() >> 1));
							spr.paint(g);
						}
					}

					g.setColor(0xFFFFFF);
					int i = hintPage * hintLinesOnPage;
					// bCentering is shared font state. It is set only around these calls and must
					// be reset afterwards.
					customFontClass.bCentering = true;
					if(isFeature) {
						Txt.drawCenteredText(g,GameDef._HEIGHT / 2 - ((hintHeight + (windowH*2))/2) + Texts.iFontHeight * 2);
						int sepGap = (Resources.sprPerlsWidth);
						customFontClass.drawLineSeparatedText(hintLines, i, (GameDef._WIDTH/2) - (hintWidth / 2), ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)) + (Texts.iFontHeight * 6) + sepGap * 2, hintWidth, hintHeight, g);
					} else { 
						customFontClass.drawLineSeparatedText(hintLines, i, (GameDef._WIDTH/2) - (hintWidth / 2), GameDef._HEIGHT - (Resources.sprWindow.getHeight() * 3/2) - (hintHeight / 2), hintWidth, hintHeight, g);
					}
					customFontClass.bCentering = false;
				}

				updateMenuAnimation();
				break;
			}

			case 15:
			case 17:
			{
				level.paint(g);
				GameDef.barValue(menuAnimOffs, iarrElasticMovement.length - 1, 6);
				int quarter = iarrElasticMovement.length / 4;
				g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
				int frm = 0;
				// horse animation frames during the first part of the slide
				if (menuAnimOffs <= iarrElasticMovement.length - quarter * 3) {
					horseState = 5;
					frm = Math.abs(GameDef.barValue(menuAnimOffs, iarrElasticMovement.length - quarter * 3, 5) - 3);
					if (frm > 2) {
						frm = 2;
					}
				}
				paintHorse(g, frm);
				updateMenuAnimation();
				break;
			}
				
			case 18:
			case 20:
				if (level != null)
					level.paint(g);
				// Entering pause resets the level-complete counters, so screen 21 starts its
				// count-up from zero.
				napocitane = false;
				vykreslene = false;
				skiped = false;
				pocitadlo2 = 0;
				scoreN = 0;
				pocitadlo = 0;
				horseState = 0;
				g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
				paintHorse(g, 0);
				Resources.paintPause(g);
				break;
				
			case 19:
				paintMenuBackground(g);
				paintArcadeOver(g);
				paintRightButton(g, 0);
				updateMenuAnimation();
								
				break;

			case 21:
				// Any of the three keys skips the banner and count-up and shows the stats at once.
				if (key_fire || key_fn1 || key_fn2) {
					skiped = true;
					napocitane = true;
				}
				// The buffer is shared with the ending screen, so it is emptied each frame before
				// the score is appended.
				stringBuffer.setLength(0);
				paintMenuBackground(g);
				updateMenuAnimation();
				if (skiped) {
					paintStats(g);
				}
				if (!skiped) {
					// Frame counter for this screen: the banner shows on frames 11-39, the stats
					// after 50, and the count-up after 70.
					pocitadlo++;
					// "level completed" banner in the selected language
					if (pocitadlo < 40 && pocitadlo > 10) {
						// Language indices: 0 EN, 1 DE, 2 ES, 3 IT, 4 FR, 5 PT. Any other value
						// shows no banner.
						if (selectedLang == 0) {
							Sprite spr = Resources.sprLevelCompletedEN;
							spr.setPosition(GameDef._WIDTH / 2 - Resources.sprLevelCompletedEN.getWidth() / 2, GameDef._HEIGHT / 3);
							spr.setFrame(0);
							spr.paint(g);
						} else if (selectedLang == 1) {
							Sprite spr = Resources.sprLevelCompletedDE;
							spr.setPosition(GameDef._WIDTH / 2 - Resources.sprLevelCompletedDE.getWidth() / 2, GameDef._HEIGHT / 3);
							spr.setFrame(0);
							spr.paint(g);
						} else if (selectedLang == 2) {
							Sprite spr = Resources.sprLevelCompletedES;
							spr.setPosition(GameDef._WIDTH / 2 - Resources.sprLevelCompletedES.getWidth() / 2, GameDef._HEIGHT / 3);
							spr.setFrame(0);
							spr.paint(g);
						} else if (selectedLang == 4) {
							Sprite spr = Resources.sprLevelCompletedFR;
							spr.setPosition(GameDef._WIDTH / 2 - Resources.sprLevelCompletedFR.getWidth() / 2, GameDef._HEIGHT / 3);
							spr.setFrame(0);
							spr.paint(g);
						} else if (selectedLang == 5) {
							Sprite spr = Resources.sprLevelCompletedPT;
							spr.setPosition(GameDef._WIDTH / 2 - Resources.sprLevelCompletedPT.getWidth() / 2, GameDef._HEIGHT / 3);
							spr.setFrame(0);
							spr.paint(g);
						} else if (selectedLang == 3) {
							Sprite spr = Resources.sprLevelCompletedIT;
							spr.setPosition(GameDef._WIDTH / 2 - Resources.sprLevelCompletedIT.getWidth() / 2, GameDef._HEIGHT / 3);
							spr.setFrame(0);
							spr.paint(g);
						}
					}
					if (pocitadlo > 45) {
						if (pocitadlo > 50) {
							paintStats(g);
						}
						// count the score up towards the player's score
						if (pocitadlo > 70) {
							if (!napocitane) {
								stringBuffer.append(scoreN);
								Texts.drawChain(
									g,
									stringBuffer.toString(),
									(GameDef._WIDTH - stringBuffer.toString().length() * (Resources.iYellowFontW / 11)) / 2,
									((GameDef._HEIGHT - Resources.sprWindow.getHeight() * 4) >> 1) + offsetX + fontGraphic.iHeight * 4);
								// Each frame adds 1/40 of the final score, so the count-up takes
								// about 40 frames. For example, a score of 4000 adds 100 per
								// frame. A score below 40 gives a step of 0, and only the check
								// below ends the count.
								scoreN += level.player.iScore / 40;
							}
							// Undoes the increment made each frame, so once past 70 the counter
							// stays at 71 and does not grow without bound.
							pocitadlo--;
						}
					}
					// Counting ends once the shown value is within 9 points of the real score.
					if (level.player.iScore - scoreN <= 9) {
						napocitane = true;
					}
				} else {
					skiped = true;
				}
				paintLeftButton(g, 0);
				// After the last story level, the right button is left out.
				if (level.bStoryCompleted && level.perls.iLevelNum >= 49) {
					break;
				}
				paintRightButton(g, 2);
				break;

			case 22:
				paintMenuBackground(g);
				paintFailedTextWindow(g);
				paintLeftButton(g, 5);
				paintRightButton(g, 2);
				updateMenuAnimation();
				break;
				
			case 23:
				paintMenuBackground(g);
				paintSimpleText(g, Resources.sprBtnBlue);
				paintLeftButton(g, 0);
				paintRightButton(g, 1);
				updateMenuAnimation();
				
				break;
				
			case 24:
				paintAchievementDetail(g);
				updateMenuAnimation();
				paintRightButton(g, 0);
				
				break;
				
			case 28:
			case 32:
				paintNewCont(g);
				updateMenuAnimation();
				break;

			case 30:
			{
				int cx = GameDef._WIDTH / 2;

				paintEndingScene(g);

				int cy = (Resources.imgEndingRing.getHeight() >> 1) + 2;

			    g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
			    g.drawImage(Resources.imgEndingRing, cx - Resources.imgEndingRing.getWidth() / 2, cy, 0);
				g.drawImage(Resources.imgEndingRibbon, cx - Resources.imgEndingRibbon.getWidth() / 2, Resources.imgEnding.getHeight() * 4 / 5, 0);

				stringBuffer.setLength(0);
				stringBuffer.append(iEndingScore);
				Texts.drawChain(
					g,
					stringBuffer.toString(),
					(GameDef._WIDTH - stringBuffer.toString().length() * (Resources.iYellowFontW / 11)) / 2,
					Resources.imgEnding.getHeight() * 4/5 + (Resources.imgEndingRibbon.getHeight() * 6/7 - Resources.iYellowFontH));

				g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
				int iMaxObj = 12;
				int i = 360 / iMaxObj;
				// The base angle turns 4 degrees per frame and makes a full turn every 90 frames.
				int iAngle = (int)(lRunCounter % 90l) * 4;
				Sprite spr = Resources.sprTrophies;
				int cnt = 0;

				// trophies spiral into the ring; each one that arrives adds its score
				for (int trophy = 0; trophy < iMaxObj; trophy++) {
					// A trophy with radius 0 or less has already arrived. Its 30 degree slot is
					// still skipped so the others keep their angles.
					if (iaRadiusTrophies[trophy] <= 0) {
						iAngle += 30;
						continue;
					}
					int iRadius = iaRadiusTrophies[trophy];
					// The clamp applies to drawing only. The stored radius can be larger, so that
					// trophy sits on the outer circle until its radius falls below the limit.
					if (iRadius > Defs.RADIUS_ENDING_TROPHIES) {
						iRadius = Defs.RADIUS_ENDING_TROPHIES;
					}

					// The SIN/COS results are shifted right by 8, which divides by 256 to give
					// pixels.
					int x = cx + ((Common.COS(iAngle) * iRadius) >> 8);
					int y = (Resources.imgEndingRing.getHeight() / 2) + cy + ((Common.SIN(iAngle) * iRadius) >> 8);
					spr.setPosition(x - Resources.sprTrophiesWidth / 2, y - Resources.sprTrophiesHeight / 2);
					spr.setFrame(trophy);
					spr.paint(g);
					iAngle += 30;

					iaRadiusTrophies[trophy] -= def.ENDING_RADIUS_SPEED;
					// This holds on exactly one frame per trophy, so its score is added once. From
					// the next frame on, it is skipped above.
					if (iaRadiusTrophies[trophy] <= 0) {
						int iInc = level.getTrophyScore(trophy);
						iEndingScore += iInc;
						createScoreLabel(Common.getRandomInt(2)*10 + cx, (Resources.imgEndingRing.getHeight() / 2) + cy, iInc);
						particles.createExplosion(Common.getRandomInt(2) + cx, (Resources.imgEndingRing.getHeight() / 2) + cy + Common.getRandomInt(2), Resources.sprStars);
						particles.createExplosion(Common.getRandomInt(2) + cx, (Resources.imgEndingRing.getHeight() / 2) + cy + Common.getRandomInt(2), Resources.sprStars);
					}

					cnt++;
				}

				particles.paintParticles(g);
				paintScoreLabels(g);

				// The ending animation advances only when at most one trophy is still moving.
				if (cnt <= 1) {
					updateMenuAnimation();
				}

				paintRightButton(g, 0);
				break;
			}
				
			case 31:
				paintMenuBackground(g);
				paintTextWindow(g);
				paintRightButton(g, 0);
				updateMenuAnimation();
				
				break;

			case 33:
				paintAbout(g);
				updateMenuAnimation();
				break;
				
			case 34:
				paintCredits(g);
				updateMenuAnimation();
				break;

			case 35:
				g.setColor(0xFFFF00);
				g.fillRect(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
				break;

			case 36:
				paintLangSelection(g);
				break;
			
			case 37:
				paintSelectArcade(g);
				updateMenuAnimation();
				
				break;
				
			case 38:
				paintPlaySubmenu(g);
				updateMenuAnimation();
				break;

			case 43:
				Resources.sprSplash.setFrame(0);
				Resources.sprSplash.setPosition(0, 0);
				Resources.sprSplash.paint(g);
				break;
									
			default:
				break;
			}
			bPaintComplete = true;
		}
	}

}
