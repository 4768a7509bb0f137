package sk.minotra.bublexmania2;

import inlogic.android.app.InlogicMidletActivity;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

class WholeGame extends GameCanvas implements Runnable, ScorePostingRendererInterface
{
	String hintFile = "";
	boolean soundPlaying = false;

	static int CH_W, CH_H; // real height and width of canvas

	//level
	static Level level = null;
	static ScorePosting scorePosting = null;

	//Animations
	int horseState;

	// Fonts
	static CFont customFontClass = null;
	static Sounds sounds = null;

	static int iSelectedArcadeMode = 0;

	static final StringBuffer stringBuffer = new StringBuffer();
	final static StringBuffer sbTexts = new StringBuffer();


	int iAchievementIdx;
	static int mode;
	static Txt txt;
	// graphic font
	static BmpFont fontGraphic = null;

	int menuState = 1;
	int menuAnimOffs = 0;
	int menuNextMode = 0;
	int selectedMenuItem;
	Vector vecStatsLeft;
	Vector vecStatsRight;

	int menuConfirmationCode;
	int actualFontH;

	
	public static Defs def = new Defs();

	
	static boolean WRONG_SIZE = false;

	static int iRunCounter = 0;

	
	
	private int menuItemsMainSize;

	
	int[] iaRadiusTrophies;
	int iEndingScore;
	int menuRectHeight=0;
	public static boolean bMenuAnimation=false;
	final int[] iarrElasticMovement;
	boolean bTerminateApp;

	int hintPage;
	int hintTop;
	int hintLeft;
	int hintWidth;
	int hintHeight;
	int hintHightTotal;
	int hintLinesOnPage;
	Vector hintLines;
	int hintPages;

	boolean interuptionIn;

	/**
	 * This loads the hint text for a level into sbTexts. Levels 10 and 42 have their own keys, the
	 * listed levels use their number as the key, and the rest share the generic continue text.
	 * Other values load nothing and leave sbTexts as it was.
	 */
	final void getContinueString(int lvl)
	{
		int randomIndex = Common.getRandomUInt(3) + 1;
		switch (lvl)
		{
			case 10:
				X.texts.loadTextFromRes("POINTER",sbTexts);
				break;
			case 42:
				X.texts.loadTextFromRes("RAY_FEATURE", sbTexts);
				break;
            //instructions
			case 1:
				X.texts.loadTextFromRes("INSTRUCTION_2_TOUCH",sbTexts);
				break;

			case 0:
			case 3:
			case 4:
			case 5:
			case 7:
			case 9:
			case 12:
			case 14:
			case 15:
			case 18:
			case 19:
			case 20:
			case 22:
			case 24:
			case 25:
			case 26:
			case 28:
			case 29:
			case 30:
			case 34:
			case 35:
			case 36:
			case 39:
			case 40:
			case 45:
				X.texts.loadTextFromRes(""+lvl, sbTexts);
				break;
				
			case 2:
			case 6:
			case 8:
			case 11:
			case 13:
			case 16:
			case 17:
			case 21:
			case 23:
			case 27:
			case 31:
			case 32:
			case 33:
			case 37:
			case 38:
			case 41:
			case 43:
			case 44:
			case 46:
			case 47:
            case 48:
            case 49:
				X.texts.loadTextFromRes("CONTINUE_TOUCH_1",sbTexts);
				break;
			default:
				break;
		}
	}

	final void setMode(int newMode)
	{
		// The exit request is checked before any other work, so no transition runs once
		// termination is flagged.
		if (bTerminateApp) X.quitApp();
		// A negative value only restarts the current screen's menu animation. mode and the
		// resources stay unchanged. A newMode equal to mode does nothing.
		if (newMode < 0)
		{
			menuAnimOffs = 0;
			menuState = 0;
		}
		else if (newMode != mode)
		{
			// Leaving mode 10 drops the score-posting object so its memory can be freed before the
			// next screen loads.
			if(mode==10)
        	{
        		scorePosting=null;
        		Common.garbageCollect();
        	}            
			if (newMode == 3)
			{
	    		sbTexts.setLength(0);
	    		sbTexts.append(InlogicMidletActivity.getDisplayHeight());
				Resources.releaseMapResources();				
				destroyLevel();
				startOpenAnimation(menuItemsMainSize);
			}

			if ((mode == 19 || mode == 23 || mode == 9) && newMode == 3)
			{
				Resources.releaseGameResources();
				destroyLevel();
			}
			
			if ((mode == 21 || mode == 23) && newMode == 11)
				Resources.releaseGameResources();

			if (
			mode==14||
			mode==15||
			mode==16||
			mode==17||
			mode==20||mode==18||mode==21||
			mode==22||mode==9)					
			{					
			}

			if (mode == 23)
			{
				if(menuConfirmationCode==0)
				{
				}
			}
			int oldMode = mode;
			mode = 0;

			// mode stays 0 until the switch is done, so anything below that needs the previous
			// mode must read oldMode.
			switch (newMode)
			{
				case 2:
					Resources.imgBackground = null;
					Common.garbageCollect();
					break;
				case 3:
					menuAnimOffs = 0;
					menuState = 1;
					if (!soundPlaying)
					{
						sounds.playMusic_MainMenu();
						soundPlaying = true;
					}
					break;
				case 4:
					if (level == null)
					{
						level = new Level();
					}
					// falls through to the level statistics
				case 21:
					{					
						sounds.playMusic_LevelWon();
		        		int iLevelNum = level.iLevelNum;
						vecStatsLeft.removeAllElements();
						vecStatsRight.removeAllElements();
						vecStatsLeft.addElement(X.texts.getHashedString("LCOMPLETED"));
						vecStatsRight.addElement("");				
						vecStatsLeft.addElement(X.texts.getHashedString("LSCORE"));
						vecStatsRight.addElement(""+(level.iaLevelScore[iLevelNum] - level.iaLevelBonus[iLevelNum]));				

						int iItemToShow = level.statItemToShow(iLevelNum);
						if (iItemToShow == 0)
						{
							vecStatsLeft.addElement(X.texts.getHashedString("LBUBBLES"));
							vecStatsRight.addElement(""+level.iaLevelPerls[iLevelNum]);				
						} 
						else if (iItemToShow == 2)
						{
							vecStatsLeft.addElement(X.texts.getHashedString("LFISHES"));
							vecStatsRight.addElement(""+level.iaLevelPerls[iLevelNum]);				
						}
						else
						{
							// The time text is read back from the shared stringBuffer, so nothing
							// may write to that buffer in between.
							level.timeToStringBuffer(level.iaLevelTime[iLevelNum]);
							vecStatsLeft.addElement(X.texts.getHashedString("LTIME"));
							vecStatsRight.addElement(stringBuffer.toString());
						}
						vecStatsLeft.addElement(X.texts.getHashedString("LMEDAL"));
						vecStatsRight.addElement("#m"+(int)level.baLevelMedal[iLevelNum]);				

						if(level.baLevelPlayed[iLevelNum] == 1)
						{
							vecStatsLeft.addElement(X.texts.getHashedString("BONUS_FT"));
							vecStatsRight.addElement("+100");
						}
						if(level.timeBonus(iLevelNum)>0)
						{
							vecStatsLeft.addElement(X.texts.getHashedString("BONUS_TIME"));
							vecStatsRight.addElement("+150");
						}
						vecStatsLeft.addElement(X.texts.getHashedString("TOTAL_SCORE"));
						vecStatsRight.addElement(""+level.totalScore());

						calculateStatsWidths();

						prepareStarScreen();
						selectedMenuItem = 0;
						menuAnimOffs = 0;
						menuState = 1;
						break;
					}
				case 5:
				case 6:
				case 12:
				case 26:
				case 27:
				case 28:
				case 32:
					selectedMenuItem = 0;
					menuAnimOffs = 0;
					menuState = 1;
					break;
				case 7:
					bMenuAnimation=false;
					menuAnimOffs  = 0;
					menuState  = 1;
					
					X.texts.loadTextFromRes("INS_TOUCH",sbTexts);
					
					if (fontGraphic != null)
					{
						// The height is guessed from the text width. For example, text 600 wide in
						// a box 192 wide gives 600/192 = 3, plus 2 lines, times the line height.
						prepareHint(GameDef._WIDTH * 4 / 5, (Texts.font.stringWidth(sbTexts.toString()) / (GameDef._WIDTH * 4 / 5) + 2) * (fontGraphic.iHeight + fontGraphic.iHSpacing));
						actualFontH = fontGraphic.iHeight + fontGraphic.iHSpacing;
					}
					else
					{
						prepareHint(GameDef._WIDTH * 7 / 10, (Texts.font.stringWidth(sbTexts.toString()) / (GameDef._WIDTH * 7 / 10)) * (Texts.iFontHeight * 3 / 2));
						actualFontH = Texts.iFontHeight * 3 / 2;
					}
					hintHightTotal = hintHeight;
					// If the hint would not fit below the window, it is cut to the remaining
					// screen height and split into pages.
					if (hintHeight + Resources.iWindowH > GameDef._HEIGHT)
					{
						hintHeight = GameDef._HEIGHT - Resources.iWindowH - 1;
						hintLinesOnPage = (hintHeight / actualFontH) + 2;
						hintPages = ((hintHightTotal - actualFontH * 2) / (hintHeight)) + 1;
					}
					break;
				case 8:
	        		bMenuAnimation=false;
		        	startOpenAnimation(2);
		        	menuAnimOffs  = 0;
		        	menuState  = 1;
		        	selectedMenuItem  = 0;
		        	break;
				case 9:
					startOpenAnimation(5);
					selectedMenuItem = 0;
					menuAnimOffs = 0;
					menuState = 1;
					break;
				case 10:
					menuAnimOffs  = 0;
					menuState  = 1;
					createScorePosting();
					break;
				case 11:
					{
						menuAnimOffs  = 0;
						menuState  = 1;
						if (!soundPlaying)
						{
							sounds.playMusic_MainMenu();
							soundPlaying = true;
						}
						if (level == null)
						{
							level = new Level();				
							level.init();				
						}
						level.updateLevelInfo();
						level.updateLevelDescription(level.iScreenCounter*10 + level.iSelectorX + level.iSelectorY*5);
						level.prepareSelector();
						break;
					}
				case 13:
		        	selectedMenuItem = 0;
		        	menuAnimOffs  = 0;
					menuState = 1;
					X.texts.loadTextFromRes("TO",sbTexts);

					hintLeft = 0;
					hintWidth = GameDef._WIDTH - Resources.sprBtnBlue.getWidth() * 2;
					prepareHint(hintWidth,-1);
					// This centres the hint and the two button rows vertically. For example, with
					// height 320, a hint of 140 and buttons of 40: (320 - (140 + 80)) / 2 = 50.
					hintTop = (GameDef._HEIGHT - (hintHeight + (Resources.sprBtnBlue.getHeight() * 2))) / 2;
					break;
				case 14:
					{
						sounds.stopMusic();
						level.reset();
						level.prepareLevel();
				
						hintTop = GameDef._HEIGHT / 3;
						hintLeft = def.POSX_HORSE + Resources.imgOff.getWidth();
						if(level.iLevelNum < 50)
						{
							getContinueString(level.iLevelNum);
							prepareHint( Resources.iWindowW * 3 - Resources.iWindowW / 4, Resources.iWindowH * 3 - Resources.iWindowH / 4);
						}
						else
						{
							X.texts.loadTextFromRes("1",sbTexts);
							prepareHint( Resources.iWindowW * 3 - Resources.iWindowW / 4, Resources.iWindowH * 3 - Resources.iWindowH / 4);
						}
		
						// A single page is shrunk to the real line count, so the box is not drawn
						// taller than its text.
						if (hintPages == 1)
						{
							int iLinesOnPage = customFontClass.fntActiveFont.getHeight() + customFontClass.iLineSpacing;
							hintLinesOnPage = hintLines.size() - 2;
							hintHeight = hintLinesOnPage * iLinesOnPage;
						}
						if (level.iLevelNum == 30)
						setSquidAsShooter();
						if (level.iLevelNum == 40)
						setEelAsShooter();
						menuState = 1;
						horseState = 0;
						break;
					}
				case 15:
				case 17:
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length-1;					
					menuNextMode = mode==15 ? 20 : 18;
					sounds.playMusic_LevelStart();
					// Clearing the flag makes the next menu entry start the main-menu music again.
					soundPlaying = false;
					break;
				case 16:
					sounds.stopMusic();
					if (level == null)
					{
						level = new Level();				
					}
					level.init();
					
					level.reset();
					level.bArcadeMode = true;			
					level.prepareArcade(iSelectedArcadeMode);
		
					hintTop = GameDef._HEIGHT / 3;
					hintLeft = def.POSX_HORSE + Resources.imgOff.getWidth();
					if (level.iArcadeType == 0)
					{
						X.texts.loadTextFromRes("ARC_0", sbTexts);
					}
					if (level.iArcadeType == 1)
					{
						X.texts.loadTextFromRes("ARC_1", sbTexts);
					}
					if (level.iArcadeType == 2)
					{
						X.texts.loadTextFromRes("ARC_2", sbTexts);
					}
					prepareHint(GameDef._WIDTH - Resources.sprBtnBlue.getWidth() * 2 - hintLeft, GameDef._HEIGHT - hintTop - Resources.sprBtnBlue.getHeight() * 2);
					if (hintPages == 1)
					{
						int iLinesOnPage = customFontClass.fntActiveFont.getHeight() + customFontClass.iLineSpacing;
						hintLinesOnPage = hintLines.size() - 2;
						hintHeight = hintLinesOnPage * iLinesOnPage;
					}
					menuState = 1;
					horseState = 0;
					break;
				case 19:
					{
						int iLevelNum = level.iLevelNum;
						selectedMenuItem  = 0;
						menuAnimOffs = 0;
						menuState  = 1; 
						break;
					}
				case 20:
					menuAnimOffs = 0;
					menuState = 0;
					bMenuAnimation = false;
					// oldMode is used here because mode is already 0. Coming back from 9 or 24
					// keeps the level-start jingle from playing again.
					if (oldMode != 9 && oldMode != 24)
					{
						sounds.playMusic_LevelStart();
					}
					soundPlaying = false;
					break;
				case 22:
				{
					int iLevelNum = level.iLevelNum;
					sbTexts.setLength(0);
					sbTexts.append(X.texts.getHashedString("GAMEOVER")).append("\n \n");
					sbTexts.append(X.texts.getHashedString("PSCORE")).append("\n").append(level.player.iScore).append("\n");
					sbTexts.append(X.texts.getHashedString("PTIME")).append("\n");
					level.timeToStringBuffer(level.iLevelTimer);
					sbTexts.append(stringBuffer);
					txt.prepareText(sbTexts.toString(), Resources.sprWindow.getWidth() * 2, Resources.sprWindow.getHeight(),0);

					selectedMenuItem = 0;
					menuAnimOffs = 0;
					menuState = 1;
					break;
				}
				case 23:
	        	{
	        		bMenuAnimation = false;
	        		hintLeft = 0;
					hintWidth = GameDef._WIDTH - Resources.sprBtnBlue.getWidth() * 2;
					prepareHint(hintWidth,-1);
					hintTop = (GameDef._HEIGHT - (hintHeight + (Resources.sprBtnBlue.getHeight() * 2))) / 2;
					
			        selectedMenuItem = 0;
					menuAnimOffs = 0;
					menuState = 1;
	        		
	        		break;
	        	}
				case 24:
				{
					sounds.playMusic_Achievement();
					hintLeft = 10;
					hintWidth = GameDef._WIDTH - (Resources.sprBtnBlue.getWidth() + hintLeft) * 2;
					txt.prepareText(X.texts.getHashedString("TR" + iAchievementIdx), hintWidth, Resources.sprWindow.getHeight() * 3, 0);
					selectedMenuItem = 0;
					menuAnimOffs = 0;
					menuState = 1;
					break;
		        }
				case 29:
				{
					if (level == null)
					{
						level = new Level();
						level.init();
					}
					level.reset();
					level.bArcadeMode = true;
					level.prepareArcade(0);
					level.loadGame("ARCADE", false);
					// Changing newMode sends the machine to 18 without running the case-18 setup;
					// loadGame must leave the level ready to play.
					newMode = 18;
					break;
				}
				case 30:
				{
					menuAnimOffs = 0;
					menuState = 1;
					int cnt = 0;
					// Only unlocked achievements get a radius, growing by 40 per earlier unlock.
					// With the first and third unlocked, they get RADIUS_ENDING_TROPHIES and
					// RADIUS_ENDING_TROPHIES + 40; all others stay 0.
					int len = iaRadiusTrophies.length;
					for (int i = 0; i < len; i++)
					{
						iaRadiusTrophies[i] = 0;
						if (level.baAchievements[i] == 1)
						{
							iaRadiusTrophies[i] = Defs.RADIUS_ENDING_TROPHIES + cnt * 40;
							cnt++;
						}
					}
					iEndingScore = level.totalScore();
					break;
				}
				case 31:
					vecStatsLeft.removeAllElements();
					vecStatsRight.removeAllElements();
					vecStatsLeft.addElement(X.texts.getHashedString("TBUBBLES"));
					vecStatsRight.addElement(""+level.totalPerls());
					level.timeToStringBuffer(level.totalTime());
					vecStatsLeft.addElement(X.texts.getHashedString("TTIME"));
					vecStatsRight.addElement(stringBuffer.toString());
					vecStatsLeft.addElement("#m0");
					vecStatsRight.addElement("x"+level.getMedals(0));
					vecStatsLeft.addElement("#m1");
					vecStatsRight.addElement("x"+level.getMedals(1));
					vecStatsLeft.addElement("#m2");
					vecStatsRight.addElement("x"+level.getMedals(2));
					vecStatsLeft.addElement(X.texts.getHashedString("TSCORE"));
					vecStatsRight.addElement(""+level.totalScore());
					calculateStatsWidths();
					selectedMenuItem = 0;
					menuAnimOffs = 0;
					menuState = 1;
					break;
				case 33:
					menuAnimOffs  = 0;
					selectedMenuItem  = 0;
					menuState  = 1;
					break;
				case 34:
					bMenuAnimation = false;
				   	menuAnimOffs  = 0;
					menuState  = 1;
					
					X.texts.loadTextFromRes("ABOUT_GAME", sbTexts);
					prepareHintAbout(GameDef._WIDTH - Resources.sprBtnBlue.getWidth() * 2, GameDef._HEIGHT - menuRectHeight - Resources.sprBtnBlue.getHeight() * 2);
					break;
				case 37:
		        	startOpenAnimation(3);
		        	menuAnimOffs  = 0;
			        selectedMenuItem  = 0;
					if (!soundPlaying)
					{
						sounds.playMusic_MainMenu();
						soundPlaying = true;
					}
		        	menuState  = 1;
		            break;
				case 38:
		        	startOpenAnimation(4);
		        	menuAnimOffs  = 0;
			        selectedMenuItem  = 0;
		        	menuState  = 1;
		            break;
				case 39:
				{
					hintTop = GameDef._HEIGHT / 3;
					hintLeft = def.POSX_HORSE + Resources.imgOff.getWidth();

					prepareHint(Resources.iWindowW * 3 - Resources.iWindowW / 4, Resources.iWindowH * 3 - Resources.iWindowH / 4);

					if (hintPages == 1)
					{
						int iLinesOnPage = customFontClass.fntActiveFont.getHeight() + customFontClass.iLineSpacing;
						hintLinesOnPage = hintLines.size() - 2;
						hintHeight = hintLinesOnPage * iLinesOnPage;
					}
					menuState = 1;
					horseState = 0;
					break;
				}
				default:
					break;
			}
			mode = newMode;
		}
	}
	
	/**
	 * This wraps sbTexts into hintLines and sets the hint size and paging. A negative height means
	 * "as tall as the text". If sbTexts is empty, hintLines stays null and the size fields keep
	 * their old values.
	 */
	final void prepareHint(int iHintWidth, int iHintHeight)
	{
		hintLines = null;
		Common.garbageCollect();
		// A new 12-point system font wrapper is made on every call and replaces any earlier one.
		// closeHint releases it.
		customFontClass = new CFont();
		customFontClass.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 12));
		customFontClass.iMaxSpaces = 1;
		customFontClass.reset();
		
		if(sbTexts.length()!=0)
		{
			int iLH = (customFontClass.fntActiveFont.getHeight() + customFontClass.iLineSpacing);
			int iDW = GameDef._WIDTH - iHintWidth;
			
			hintWidth = iHintWidth;
			hintLines = customFontClass.preprocessText(sbTexts.toString(),iHintWidth );
			hintLines = customFontClass.addSpaces(hintLines, iHintWidth);
			if (iHintHeight < 0)
			{
				// The auto height counts one line fewer than the list size. For example, 8 entries
				// at a line height of 15 give 105.
				hintHeight = (hintLines.size() - 1) * iLH;
				hintLinesOnPage = hintHeight / iLH;
			}
			else
			{
				// A fixed height is rounded down to whole lines. For example, 100 at a line height
				// of 14 gives 7 lines and a height of 98.
				hintLinesOnPage = iHintHeight / iLH;
				hintHeight = hintLinesOnPage * iLH;
			}
			
			if(hintLinesOnPage!=0)
			{
				// Pages are (size - 2) lines divided by lines per page, rounded up. For example,
				// 12 entries at 4 per page give 10/4 = 2, remainder 2, so 3 pages. With 0 lines
				// per page, hintPages keeps its previous value.
				hintPages = ((hintLines.size() - 2) / hintLinesOnPage) + ((((hintLines.size() - 2) % hintLinesOnPage) > 0) ? 1 : 0);
			}
			hintPage = 0;
		}
	}

	/**
	 * The white fill is drawn first so any area the ending image does not cover stays white.
	 * Without the image, a solid dark fill is shown.
	 */
	final void paintEndingScene(Graphics g)
	{
		g.setColor(0xffffff);
		g.fillRect(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
		
		if (Resources.imgEnding != null)
		{
			g.drawImage(Resources.imgEnding, 0, 0, Graphics.LEFT | Graphics.TOP);
		}
		else 
		{
			g.setColor(0x0d3966);
			g.fillRect(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
		}
	}

	
	
	/**
	 * This is the variant of prepareHint for the about screen. It fills sbTexts itself, lays it
	 * out through txt, and skips the space padding.
	 */
	final void prepareHintAbout(int iHintWidth, int iHintHeight)
	{
		sbTexts.setLength(0);
		sbTexts.append("Bubble Blaster\n Sample Games Ltd \n");
		sbTexts.append("v ").append(X.singleton.getAppProperty("MIDlet-Version"));
		txt.prepareText(sbTexts.toString(), Resources.iWindowSize * Resources.sprWindow.getWidth(), Resources.sprWindow.getHeight(), 1);
		hintLines = null;
		Common.garbageCollect();
		customFontClass = new CFont();
		customFontClass.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 12));
		customFontClass.iMaxSpaces = 1;
		customFontClass.reset();
		
		if(sbTexts.length()!=0)
		{
			int iLH = (customFontClass.fntActiveFont.getHeight() + customFontClass.iLineSpacing);
			int iDW = GameDef._WIDTH - iHintWidth;
			
			hintWidth = iHintWidth;
			hintLines = customFontClass.preprocessText(sbTexts.toString(),iHintWidth );
			if (iHintHeight < 0)
			{
				hintHeight = (hintLines.size() - 1) * iLH;
				hintLinesOnPage = hintHeight / iLH;
			}
			else
			{
				hintLinesOnPage = iHintHeight / iLH;
				hintHeight = hintLinesOnPage * iLH;
			}
			// There is no zero guard here, so iHintHeight must be negative or at least one line
			// height, or this division throws ArithmeticException.
			hintPages = ((hintLines.size() - 2) / hintLinesOnPage) + ((((hintLines.size() - 2) % hintLinesOnPage) > 0) ? 1 : 0);
			hintPage = 0;
	
		}
	}
	
	public void closeHint()
	{
		Debug.trace("closeHint() - in");
		if (customFontClass != null)
		{
			customFontClass.reset();
			customFontClass = null;
			Debug.trace("hintFile = " + hintFile);
		}
		Debug.trace("closeHint() - out");
	}

	@Override
	protected void showNotify()  
	{
		if(interuptionIn)
		{
			interuptionIn = false;
			returnMusic();
		}
	}
    
	@Override
	protected void hideNotify()
	{		
		// The flag makes repeated hide events act only once, until showNotify clears it.
		if(!interuptionIn)
		{
			interuptionIn = true;
			iRunCounter = 15;
			if(sounds!=null)
			{
				sounds.stopMusic();
			}
			// Active play (18 or 20) is switched to mode 9 so the game does not keep running while
			// hidden.
			if(mode==18||mode==20)
			{
				setMode(9);
			}
		}
	}
	
	boolean isInterrupted()
	{		
		return interuptionIn;
	}
	protected void sizeChanged(int w, int h) 
	{
		CH_W = w;
		CH_H = h;

		if(w != Defines.WIDTH)
		{
			WRONG_SIZE = false;
		}
		else WRONG_SIZE = false;
	}
	
	/**
	 * Menu modes get the main-menu track and modes 9, 18 and 20 get arcade or story music. All
	 * other modes stay silent. For the play modes, level must be non-null.
	 */
	public static void returnMusic()
	{
		if (mode == 3 || mode == 38 || mode == 7 || mode == 34 || mode == 8 || mode == 37 || mode == 5)
		{
			sounds.playMusic_MainMenu();
		}
		else if(mode == 9 || mode == 18 || mode == 20)
		{
			if(level.bArcadeMode)
				sounds.playMusic_Arcade();
			else
				sounds.playMusic_Story2();
		}
	}

	void onResume()
	{
		System.out.println("on resume");
	}
	
	void Resume()
	{		
		System.out.println("resume");
	}
}
