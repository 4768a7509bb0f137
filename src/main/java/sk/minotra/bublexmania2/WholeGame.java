package sk.minotra.bublexmania2;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

class WholeGame extends GameCanvas implements Runnable, ScorePostingRendererInterface {

	static int SCROLL_STEP = 10;
	static int PARALAX_STEP = 2;

	static int CH_H;
	static int CH_W;

	static final int FRAMES_PER_SECOND = 40;
	static int HEIGHT_REAL;

	static Image imgKeyboard;
	static final int MAX_SCORE_LABELS = 5;
	static final int TIME_SCORE_LABEL = 30;
	static final int MAX_CONGRAT_LABELS = 1;

	static int MAX_BUBBLES = 15;

	/**
	 * This is the highest bubble index, and the bubble loops run from it down to 0. It must stay
	 * equal to MAX_BUBBLES - 1; createBubbles reassigns both together.
	 */
	static int MAX_LOOPS = WholeGame.MAX_BUBBLES - 1;
	static int MAX_BORDER_BUBBLES = 10;

	static final int MI_PLAY_MODE = 0;
	static final int MI_INSTRUCTIONS = 1;
	static final int MI_OPTIONS = 2;
	static final int MI_ABOUT = 3;
	static final int MI_STORY_MODE = 0;

	static final int NB_FISHES = 10;

	static final int VI_ON = 0;
	static final int VI_OFF = 1;
	static final int VI_LOW = 2;
	static final int VI_MID = 3;
	static final int VI_HIGH = 4;

	static Level level = null;

	public static int iWait = 0;
	static Particles particles = null;
	static ScorePosting scorePosting = null;
	static CFont customFontClass = null;
	static Sounds sounds = null;
	static int waitUntilInit = 2000;
	static final int OI_ENABLE = 0;
	static final int OI_DISABLE = 1;
	static final int OI_MUSIC = 2;
	static final int OI_SOUNDS = 3;
	static final int OI_VIBRATION = 4;
	static long lRunCounter = 0;
	static int buttonPossition = 0;
	static boolean bRequest = false;
	static String linkURL;
	static int LEVELS_TEXT_Y = 0;
	static int iSelectedArcadeMode = 0;
	static final StringBuffer stringBuffer = new StringBuffer();
	static final StringBuffer sbTexts = new StringBuffer();
	static int TIME_CONGRAT_LABEL = 40;
	static boolean bPaintComplete = true;
	static boolean bLoadingData = false;
	static boolean bEnterKey = false;
	static boolean bPointerDragging = false;
	static int iDraggingX = 0;
	static BmpFont fontGraphic = null;
	static int iScrollXInc = -3;

	public static Defs def = new Defs();
	static boolean WRONG_SIZE = false;
	static int iLevelCount = 3;
	static boolean enableURL = false;
	static int iLinkIdx = 0;

	private static long iDiff;
	static int iFps;
	static int iMenuScrollParalaxX;
	static int iMenuScrollX;
	public static long iTime;
	static int mode;
	static int modeDelay;
	public static String strHeader;
	static Txt txt;
	static boolean vibraOn;

	static int gameKey = 9999;
	static int keyStates = 0;
	static int lastKeyStates = 0;
	static boolean keyDown = false;
	static int actualKeyCode = 0;
	static int KEY_FN1 = -7;
	static int KEY_FN2 = -6;

	static long dFpsTimeIn = 0L;
	static long dFpsTimeOut = 0L;
	static long dFpsDiff = 0L;
	static int iRunCounter = 0;
	static int iSleepFps = 0;
	public static int iStarCnt = 1;
	public static int[] iMenuElastic = new int[10];
	public static int iItmNb = 0;
	public static int iTriger = 1;
	public static int iHidingPos = 0;
	public static boolean bMenuAnimation = false;
	public static boolean bAfterResume = false;
	public static int iCntAR = 0;
	static int SKIP_TICKS = 25;
	private static int iDesignatedFps = 40;
	/**
	 * 1000 / 40 gives 25 ms per frame, the same as SKIP_TICKS.
	 */
	private static int iDesignatedTime = 1000 / WholeGame.iDesignatedFps;
	private static long lStartTime = 0L;
	private static long lRunTime = 0L;
	public static int iFpsPrint = 0;
	public static int iCnt = 0;
	static int ypos = 0;
	static int ypos2 = 0;

	public static final String[] musicFiles = {"mac.mid", "mll.mid", "mls.mid", "mlst.mid", "mlw.mid", "mm.mid",
			"menu.mp3", "levelSelection.mp3", "arcade.mp3", "story1.mp3", "story2.mp3"};
	static final String[] strGmg = {"More games", "Weitere Spiele", "M\u00e1s Juegos", "Autres jeux", "Mais Jogos"};

	int actualFontH;
	int hintHeight;
	int hintHightTotal;
	int hintLeft;
	Vector hintLines;
	int hintLinesOnPage;
	int hintPage;
	int hintPages;
	int hintTop;
	int hintWidth;
	int horseBounce;
	int horseState;
	int iAchievementCntX;
	int iAchievementCntY;
	int iAchievementIdx;
	int iAchievementsWidth;
	int iActiveScoreLabels;
	int iActualPosX;
	int iActualPosY;
	int iAngleX;
	int iAngleY;
	int[] iBubblePosX;
	int[] iBubblePosY;
	int[] iBubbleSizeX;
	int[] iBubbleSpeed;
	int iEndingScore;
	int iFishPosX;
	int iFishPosY;
	int iTestAngle;
	int iVkeyH;
	int iVkeyW;
	int iVkeyboardH;
	int iVkeyboardW;
	boolean interuptionIn;
	Thread mainThread;
	int menuConfirmationCode;
	int menuModeConf;
	int prevSelectedMenuItem;
	String sAchievementTitle;
	String sAchievementTitle1;
	String sAchievementTitle2;
	int selectedLang;
	int selectedMenuItem;
	int selectedOptionsMenuItem;
	Vector vecStatsLeft;
	Vector vecStatsRight;
	Vector vecTexts;
	String hintFile = "";
	boolean soundPlaying = false;
	private Vector menuItemsMain = null;
	private Vector menuItemsProfile = null;
	private Vector playSubmenuItems = null;
	private int iMenuArcadeSelect = 3;
	int[] scoreLabelX = new int[MAX_SCORE_LABELS];
	int[] scoreLabelY = new int[MAX_SCORE_LABELS];
	int[] scoreLabelTim = new int[MAX_SCORE_LABELS];
	String[] scoreLabelStr = new String[MAX_SCORE_LABELS];
	boolean[] scoreLabelPos = new boolean[MAX_SCORE_LABELS];
	int[] congratLabelX = new int[MAX_CONGRAT_LABELS];
	int[] congratLabelY = new int[MAX_CONGRAT_LABELS];
	int[] congratLabelTim = new int[MAX_CONGRAT_LABELS];
	Sprite[] congratLabelSpr = new Sprite[MAX_CONGRAT_LABELS];
	int iLoadingOffs = 0;
	int iAchievementDelay = 0;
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
	int menuNextMode = 0;
	int menuBounce = 0;
	// offsets of the elastic menu slide animation
	final int[] iarrElasticMovement = {-20, -10, 0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100};
	int iLogoXScan = 0;
	int SPR_MENU_FRAME_TILE_WIDTH = 10;
	Thread thHint = null;
	int[] iaRadiusTrophies = new int[12];
	private boolean skiped = false;
	int iFig = 0;
	boolean bTerminateApp = false;
	boolean bWebControl = false;
	int iReturnMode = 3;
	int iPointerX = 0;
	int iPointerY = 0;
	int rnd = 0;
	long sleep_time = 0L;
	public int iFishGenerate = 0;
	public boolean bGenerateFishes = false;
	public boolean bLeftOrRight = false;
	int selectAngle = 0;
	int iFishAngle = 0;
	int[][] iFishPosR = new int[NB_FISHES][5];
	int[][] iFishPosL = new int[NB_FISHES][5];
	int iAngleChange1 = 6;
	int iFishSpeed1 = 3;
	int iAngleChange2 = 6;
	int iFishSpeed2 = 3;
	int iReturnValue = 0;
	int scoreN = 0;
	int pocitadlo = 0;
	int postupnost = 4;
	boolean isFeature = false;
	int finnum = 0;
	int languageSelectedX = 0;
	int languageSelectedY = 0;
	int iSpaceW = 10;
	int iSpaceH = 10;
	int iHorseFrame = 0;
	int iHorsePosY = 0;
	int oldNormalScore = 0;
	int oldZumaScore = 0;
	int oldFallingScore = 0;
	int rectx = 0;
	int iStatsLnWidthLeft = 0;
	int iStatsLnWidthRight = 0;
	private boolean napocitane = false;
	private boolean vykreslene = false;
	private int pocitadlo2 = 0;
	int rectxpos = 0;

	/**
	 * constructor
	 */
	public WholeGame() {
		// Passing false keeps the regular key callbacks of GameCanvas active, so the key handlers
		// below still receive key events.
		super(false);

		setFullScreenMode(true);
		// This is read after switching to full screen, so it holds the full-screen canvas height.
		HEIGHT_REAL = getHeight();
		sounds = new Sounds();
		Sounds.musicOn = true;
		sounds.SetSoundOn(true);
		sounds.LoadPlayList(musicFiles);

		try {
			// This blocks the constructor for two seconds; an interruption is only printed and
			// construction goes on.
			Thread.sleep(2000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		Resources.initGraphicsDirs(getWidth(), getHeight());
		def.initValByRes(getWidth(), getHeight());

		Resources.createBmpFont();
		Resources.loadRotationIcon();
		intiKeys();

		txt = new Txt(Common.createImage("/font/fnt.png"));
		Texts.initFont();

		Common._class = getClass();
	}

	void createBubbles() {

		// The sizes are raised before the arrays are allocated, so the loops in updateBubbles and
		// paintBubles stay in bounds. Those methods need this to have run first, because the
		// arrays are null until then.
		MAX_BUBBLES = 25;
		MAX_LOOPS = MAX_BUBBLES - 1;
		MAX_BORDER_BUBBLES = 15;

		iBubblePosY = new int[MAX_BUBBLES];
		iBubbleSpeed = new int[MAX_BUBBLES];
		iBubblePosX = new int[MAX_BUBBLES];
		iBubbleSizeX = new int[MAX_BUBBLES];

		// Integer division gives the spacing; for example, height 320 / 15 gives 21, so the border
		// bubbles start at y 0, 21, …, 294.
		int iStep = GameDef._HEIGHT / MAX_BORDER_BUBBLES;
		for (int i = MAX_LOOPS; i >= 0; i--) {

			// Indices below MAX_BORDER_BUBBLES are border bubbles with a fixed speed of 9, x
			// offset 0 and frame 0. The rest start at the bottom with a random speed of at least 2
			// and an even x offset.
			if (i < MAX_BORDER_BUBBLES) {
				iBubblePosY[i] = i * iStep;
				iBubbleSpeed[i] = 9;
				iBubblePosX[i] = 0;
				iBubbleSizeX[i] = 0;
			}
			else {
				iBubblePosY[i] = GameDef._HEIGHT;
				iBubbleSpeed[i] = Common.getRandomUInt(5) + 2;
				iBubbleSizeX[i] = Common.getRandomUInt(2);
				iBubblePosX[i] = Common.getRandomInt(5) * 2;
			} //if
		} //for i
	}

	void updateBubbles() {
		for (int i = MAX_LOOPS; i >= 0; i--) {
			iBubblePosY[i] -= iBubbleSpeed[i];

			// A bubble that reaches the top restarts at the bottom. Border bubbles keep their
			// speed and offset; the others are re-randomized.
			if (iBubblePosY[i] <= 0) {
				if ((i) < MAX_BORDER_BUBBLES) {
					iBubblePosY[i] = GameDef._HEIGHT;
				}
				else {
					iBubblePosY[i] = GameDef._HEIGHT;
					iBubbleSpeed[i] = Common.getRandomUInt(5) + 2;
					iBubbleSizeX[i] = Common.getRandomUInt(2);
					iBubblePosX[i] = Common.getRandomInt(5) * 2;
				}
			} //if
		}
	}

	/**
	 * The scroll bounces between 0 and a magnitude of _WIDTH. Because it starts at 0 and moves in
	 * steps of 3, it returns to 0 exactly, and there the abs(...) <= 0 test reverses it.
	 */
	void updateMenuEffects() {
		iMenuScrollX += iScrollXInc;

		if (Math.abs(iMenuScrollX) >= GameDef._WIDTH) {
			iScrollXInc *= -1;
		} //if

		if (Math.abs(iMenuScrollX) <= 0) {
			iScrollXInc *= -1;
		} //if
	}

	void paintBubles(Graphics g) {
		for (int i = MAX_LOOPS; i >= 0; i--) {
			Resources.sprBubbles.setFrame(iBubbleSizeX[i]);
			// x is a quarter of the width, plus the bubble offset, plus a third of the scroll for
			// parallax. For example, width 240 and scroll -90 give 60 + offset - 30.
			Resources.sprBubbles.setPosition((GameDef._WIDTH >> 2) + iBubblePosX[i] + (iMenuScrollX / 3), iBubblePosY[i]);
			Resources.sprBubbles.paint(g);
		}
	}

	static void intiKeys() {
		String sLeftKey, sRightKey;

		sLeftKey = "-6";
		sRightKey = "-7";

		// After construction FN1 is -6 and FN2 is -7, which replaces the field initializers above.
		KEY_FN1 = Integer.parseInt(sLeftKey);
		KEY_FN2 = Integer.parseInt(sRightKey);
	}

	static final long NOW() {
		return System.currentTimeMillis();
	}

	/**
	 * Only absolute values are compared, so both -6 and 6 count as FN1.
	 */
	static boolean IS_FN1(int code) {
		return Math.abs(code) == Math.abs(KEY_FN1);
	}

	static boolean IS_FN2(int code) {
		return Math.abs(code) == Math.abs(KEY_FN2);
	}

	static boolean key_fn1, key_fn2;
	static boolean key_num0, key_num1, key_num2, key_num3, key_num4, key_num5, key_num6, key_num7, key_num8, key_num9;
	static boolean key_left, key_right, key_up, key_down, key_fire, key_star, key_pound;

	/**
	 * Every flag is false unless keyDown is set. Some codes set two flags: 9 sets up and num2, 11
	 * sets left and num4, 12 sets fire and num5, 13 sets right and num6, and 15 sets down and
	 * num8. Game keys 19 to 23 are an alternative source for the directions and fire.
	 */
	static final void updateKeys(int keyCode) {
		key_fn1 = keyDown && IS_FN1(keyCode);
		key_fn2 = keyDown && IS_FN2(keyCode);

		key_fire = keyDown && (keyCode == 12 || gameKey == 23);

		key_left = keyDown && (keyCode == 11 || gameKey == 21);
		key_right = keyDown && (keyCode == 13 || gameKey == 22);
		key_up = keyDown && (keyCode == 9 || gameKey == 19);
		key_down = keyDown && (keyCode == 15 || gameKey == 20);
		//
		///// NUM KEYS

		key_num0 = (keyDown && keyCode == 7);
		key_num1 = (keyDown && keyCode == 8);
		key_num2 = (keyDown && keyCode == 9);
		key_num3 = (keyDown && keyCode == 10);
		key_num4 = (keyDown && keyCode == 11);
		key_num5 = (keyDown && keyCode == 12);
		key_num6 = (keyDown && keyCode == 13);
		key_num7 = (keyDown && keyCode == 14);
		key_num8 = (keyDown && keyCode == 15);
		key_num9 = (keyDown && keyCode == 16);
		//
	}

	/**
	 * 9999 matches no key code or game key, so every flag is cleared even while keyDown is still
	 * true.
	 */
	static final void invalidateKeys() {
		actualKeyCode = 9999;
		gameKey = 9999;
		updateKeys(9999);
	}

	final void keyReleasedHandled() {
		invalidateKeys();
	}

	void keyReleased_Game(int keyCode) {
		updateKeys(keyCode);
	}

	void keyPressed_Game(int keyCode) {
		// Keys are ignored while the elastic menu slide is running, that is, while menuAnimOffs is
		// not zero.
		if (menuAnimOffs != 0) {
			return;
		}

		switch (mode) {
			case 11:
				if (key_left)
					level.updateSelectorRL(true); //Smer_Selektoru RL = left
				else if (key_up)
					level.updateSelectorUD(true);
				else if (key_down)
					level.updateSelectorUD(false);
				// The level index is screen*10 + x + y*5, with 5 per row and 10 per screen. For
				// example, screen 1, x 3, y 1 gives 18.
				level.updateLevelDescription(level.iScreenCounter*10+level.iSelectorX+(level.iSelectorY*5));
				if (key_fn2)
					setMode(38);
				// Left is also handled above by updateSelectorRL, so one press does both. The flag
				// cycles through 0..4 with wrap-around and always resets the selected level to 0.
				if (key_left){
					if (level.iSelectedFlag>0){	// ak su lvl vyssie ako 0 tak...
						level.iSelectedFlag--;	// sa zniz o jeden
					}else {
						level.iSelectedFlag=4;
					}
					level.iSelectedLevel=0;
				}
				if (key_right){
					if (level.iSelectedFlag<4){
						level.iSelectedFlag++;
					}else {
						level.iSelectedFlag=0;
					}
					level.iSelectedLevel=0;
				}

				if (key_fire && level.isLevelUnlocked()) {
					Resources.releaseLevelSelection();
					level.setCurrentLevel();
					setMode(14);
				} //if
				break;

			case 12:
				if (key_fn1) {
					menuState = 2;
					// Starting at the last offset index (12) runs the slide-out; menuNextMode is
					// the mode entered when it ends.
					menuAnimOffs = iarrElasticMovement.length - 1;
					menuNextMode = 11;
				} else if (key_fn2) {
					// The lock table is indexed flag*10 + level. For example, flag 2 and level 7
					// give 27. A value of 0 means unlocked.
					if (level.baLevelLock[level.iSelectedFlag*10+level.iSelectedLevel] == 0) { //Level je odomknuty
						if (level.bStoryCompleted) {
							menuState = 2;
							menuAnimOffs = iarrElasticMovement.length - 1;
							menuNextMode = 13;
						} else {
							if (level.baLevelLock[level.iSelectedFlag * 10 + level.iSelectedLevel] == 0)
								setMode(14);
						}
					}
				} else if (key_left) {
					// The selected level wraps within 0..9 in both directions.
					if (level.iSelectedLevel > 0)
						level.iSelectedLevel--;
					else
						level.iSelectedLevel = 9;

					level.updateLevelInfo();
				} else if (key_right) {
					if (level.iSelectedLevel < 9)
						level.iSelectedLevel++;
					else
						level.iSelectedLevel = 0;

					level.updateLevelInfo();
				} else if (key_fire) {
					if (level.bStoryCompleted) {
						menuState = 2;
						menuAnimOffs = iarrElasticMovement.length - 1;
						menuNextMode = 13;
					} else {
						if (level.baLevelLock[level.iSelectedFlag * 10 + level.iSelectedLevel] == 0) {
							setMode(14);
						}
					}
				} //if
				break;

			case 13:
				if (key_fire || key_fn1) {
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					menuNextMode = 12;
				} //if
				break;

			case 14:
			case 16:
				if (key_fire || key_fn2) {
					// Modes 14 and 16 share this case, so each action checks the mode itself.
					if (mode == 16)
						callMode(17);

					if (mode == 14)
						checkTutorial(level.iLevelNum);
				} else if (key_down) {
					if (hintPage < hintPages - 1)
						hintPage++;
				} else if (key_up) {
					if (hintPage > 0)
						hintPage--;
				} //if - else
				break;

			case 18:
			case 20:
				if (key_fn2)
					setMode(9);
				else if (key_down)
					level.swapBubbles();

				if (key_num1) {
					// The shooter index cycles 0, 1, 2, 0.
					if (++Level.iIdxShooter > 2)
						Level.iIdxShooter = 0;
				} //if
				break;

			case 19:
				if (key_fn2)
					setMode(37);
				break;

			case 21:
			case 22:
				if (mode == 21 && !level.bStoryCompleted) {
					level.updateLevelStatus();
				} //if

				if (mode == 22) {
					if (key_fn1) {
						level.onStoryRestart(true);
						setMode(14);
					} else if (key_fn2) {
						setMode(11);
					} //if - else if
				} else if (mode == 21) {
					if (key_fn1) {
						if (level.bStoryCompleted) {
							// On level 49 after the story is complete, mode 24 is entered only
							// with 50 medals and achievement 11; otherwise it is mode 30.
							if (level.perls.iLevelNum >= 49) {
								if (level.getMedals(0) == 50 && level.testAchievement(11)) {
									setMode(24);
								} else {
									setMode(30);
								}
							} else {
								setMode(14);
							}
						} else {
							setMode(14);
						}
					} else if (key_fn2) {
						// The level number goes back by one before returning to selection, except
						// on level 49 after the story is complete.
						if (!level.bStoryCompleted || level.perls.iLevelNum < 49) {
							level.iLevelNum--;
						}
						setMode(11);
					} //if - else if
				} //if - else if
				break;

			case 24:
				if (key_up) {
					if (hintPage > 0)
						hintPage--;
				} //if

				if (key_down) {
					if (hintPage < hintPages - 1)
						hintPage++;
				} //if

				if (key_fn2) {
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					level.bAchievmentOpen = false;
					if (level.bStoryCompleted) {
						menuNextMode = 30;
					} else {
						// Player actions are reset and the status bar is forced to redraw before
						// play resumes in mode 20.
						level.player.resetPlayerActions();
						menuNextMode = 20;
						level.bRefreshStatusBarOverride = true;
					} //if - else
				} //if
				break;

			case 30:
				if (key_fn2) {
					if (level.getMedals(0) != 50) {
						txt.prepareText(X.texts.getString("WIN_GAME_1"), Resources.iWindowW * 3,
								Resources.sprWindow.getHeight() * 3, 0);
					} else {
						txt.prepareText(X.texts.getString("WIN_GAME_2"), Resources.iWindowW * 3,
								Resources.sprWindow.getHeight() * 3, 0);
					} //if - else
					X.canvas.setMode(31);
				} //if
				break;

			case 31:
				if (key_fn2) {
					// The score posting object is dropped before the collection so it can be freed
					// when returning to mode 3.
					scorePosting = null;
					Common.garbageCollect();
					setMode(3);
				} //if
				break;

			case 39:
				if (key_fire || key_fn2) {
					callMode(15);
				} //if

				if (key_down) {
					if (hintPage < hintPages - 1)
						hintPage++;
				} else if (key_up) {
					if (hintPage > 0)
						hintPage--;
				} //if - else if
				break;

			default:
				break;
			} //switch
	} //keyPressed_Game(...)

	void prepareStarScreen() {
		// This needs at least four entries. "#m0" gives 3 stars, "#m1" gives 2, and anything else
		// gives 1.
		String strLeft = vecStatsRight.elementAt(3).toString();
		iStarCnt = 1;
		if (strLeft.indexOf("#m") > -1) {
			if (strLeft.compareTo("#m0") == 0) {
				iStarCnt = 3;
			} else if (strLeft.compareTo("#m1") == 0) {
				iStarCnt = 2;
			} else if (strLeft.compareTo("#m2") == 0) {
				iStarCnt = 1;
			}
		}
		Level.levelStars[level.getActualLevelCount()] = iStarCnt;
	}

	static final int MI_ARCADE_MODE = 1;
	static final int MI_PROFILE = 2;
	static final int MI_HIGHSCORE = 3;
	static final int MI_GMG = 4;

	static final int MIP_STAT_ARCADE = 0;
	static final int MIP_STAT_STORY = 1;
	static final int MIP_ACHIEVEMENTS = 2;
	static final int MIP_RESET = 3;

	private int menuItemsMainSize;
	private int menuItemsProfileSize;
	private int playSubmenuSize;

} //class WholeGame
