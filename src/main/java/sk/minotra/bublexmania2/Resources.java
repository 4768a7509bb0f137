/*
 * Keeps, in static fields, the sprites, images and measured sizes the game draws with, and fills
 * them by loading resource paths through Common.createImage and Common.createSprite.
 * initGraphicsDirs records the screen size, and later loaders branch on REAL_W to pick hard-coded
 * text offsets and font tables, so it has to run before them. loadAllRes is the main loader: it
 * creates shared GUI pieces, then runs loadLevelSelection, loadEndingResources and
 * loadGameResources in that order, then the windows and landscape layers. Groups of loads are
 * bracketed by Image.setImageConfig calls, and each loader that switches to ARGB_8888 returns the
 * config to ARGB_4444 before it ends. The size fields are read from the loaded objects, so they
 * hold 0 until the matching loader has run.
 */
package sk.minotra.bublexmania2;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

class Resources
{
	/**
	 * Button strip created in loadAllRes; iButtonsW and iButtonsH are read from it, and
	 * paintPauseButton draws its frame 3.
	 */
	public static Sprite sprButtons;
	static int iArrowRight;
	static int iArrowLeft;
	/**
	 * The three status heights are set together in loadGameResources: the score font height plus
	 * 4, then a third of that, then two thirds.
	 */
	public static int iStatusHeight32;
	public static int iStatusHeight3;
	public static int iStatusHeight;
	public static int iAwardH;
	public static int iAwardW;
	public static int iBgH2;
	public static int iBgH1;
	public static int iBgH;
	public static int maleInfoH;
	public static int maleInfoW;
	public static int iWindowH;
	public static int iWindowW;
	public static int iOffH;
	public static int iOffW;
	public static int iLvlImgH, iLvlImgW;
	public static int iNextImageX;
	public static int iNextImageY;
	public static int iActualImagePosX;
	public static int iActualImagePosY;
	public static int iActualPosX;
	public static int iActualPosY;
	public static int iSwitchPosY;
	public static int iSwitchPosX;
	public static int iHorseTextX;
	/**
	 * Width of one cell when the blue number strip is split into ten equal parts, set in
	 * loadLevelSelection.
	 */
	public static int iNumW;
	public static int iBlueFontW, iBlueFontH;
	public static int iYellowFontW, iYellowFontH;
	public static int iLangW, iLangH;

	public static int sprPerlsWidth;
	/**
	 * Half of sprPerlsWidth, using integer division, so an odd width such as 41 gives 20.
	 */
	public static int sprPerlsWidth2;
	public static int sprPointerWidth;
	public static int sprBubblesWidth;
	public static int sprBubblesWidth2;

	public static int sprBubblesHeight;
	public static int sprExplosionWidth;
	public static int sprExplosionHeight;

	public static int sprSas1Width;
	public static int sprSas1Height;

	public static int sprHor1Width;
	public static int sprHor1Height;
	public static int sprTrophiesWidth;
	public static int sprTrophiesHeight;

	public static int sprHed1Width;
	public static int sprHed1Height;

	public static int sprFishBlueWidth;
	public static int sprFishBlueHeight;

	public static int sprShrimpWidth;
	public static int sprShrimpHeight;

	public static int sprCrabWidth;
	public static int sprCrabHeight;

	public static int sprOct1Width;
	public static int sprOct1Height;

	public static int sprOct3Width;
	public static int sprOct3Height;

	public static int sprOct2Width;
	public static int sprOct2Height;

	public static int sprChangeWidth;
	public static int sprChangeHeight;

	public static int sprAnchorWidth;
	public static int sprAnchorHeight;

	public static int imgBtnSqrWidth;

	/**
	 * A twelfth of the score font strip width plus one, so a 240-px strip gives 21.
	 */
	public static int imgScoreFontWidth;
	public static int imgScoreFontHeight;
	/**
	 * Raw screen width and height passed to initGraphicsDirs; only REAL_W is read by the layout
	 * and font choices here.
	 */
	public static int REAL_W;

	public static int REAL_H;
	public static int iSprStarsH;
	public static int iSprStarsW;
	/**
	 * X offset that centres three star frames across the selected-shell image, computed in
	 * loadLevelSelection.
	 */
	public static int iStarPerlPosX;
	/**
	 * True when the point lies in a button-sized box at the bottom-right corner; both tests are
	 * strict, so with _WIDTH 480 and iButtonsW 80, x must be above 400, and x equal to 400 misses.
	 */
	public static boolean bRightButtonPressed(int x, int y)
	{
		return (x > (GameDef._WIDTH - Resources.iButtonsW) && y > GameDef._HEIGHT
				- Resources.iButtonsH);
	}

	/**
	 * Bottom-left counterpart of bRightButtonPressed: x must be below iButtonsW, and y must be
	 * below the top of the button row.
	 */
	public static boolean bLeftButtonPressed(int x, int y)
	{
		return (x < (Resources.iButtonsW) && y > GameDef._HEIGHT
				- Resources.iButtonsH);
	}

	/**
	 * Only the seven exact width and height pairs listed change graphicsDisplayDir; any other size
	 * keeps the previous value, which starts as "/". The pairs are distinct, so at most one branch
	 * fires and their order doesn't matter. The width and height are stored in every case.
	 */
	public static void initGraphicsDirs(int iIN_AParamW, int iIN_AParamH)
	{
		System.out.println("++++width: " + iIN_AParamW);
		System.out.println("++++height: " + iIN_AParamH);
		if (iIN_AParamW == 360 && iIN_AParamH == 640)
		{
			graphicsDisplayDir = "/360x640";
		}
		if (iIN_AParamW == 480 && iIN_AParamH == 800)
		{
			graphicsDisplayDir = "/480x800";
		}
		if (iIN_AParamW == 480 && iIN_AParamH == 640)
		{
			graphicsDisplayDir = "/480x640";
		}
		if (iIN_AParamW == 540 && iIN_AParamH == 960)
		{
			graphicsDisplayDir = "/540x960";
		}
		if (iIN_AParamW == 768 && iIN_AParamH == 1024)
		{
			graphicsDisplayDir = "/768x1024";
		}
		if (iIN_AParamW == 320 && iIN_AParamH == 480)
		{
			graphicsDisplayDir = "/320x480";
		}
		if (iIN_AParamW == 240 && iIN_AParamH == 320)
		{
			graphicsDisplayDir = "/240x320";
		}

		REAL_W = iIN_AParamW; // FULL SCREEN
		REAL_H = iIN_AParamH; // FULL SCREEN
	}

	/**
	 * Default used when initGraphicsDirs gets a size it doesn't list.
	 */
	public static String graphicsDisplayDir = "/";

	public static Sprite sprLanguage = null;
	public static Sprite sprBtnBlue = null;

	public static Image imgEndingSas;
	public static Image imgEndingOct;
	public static Image imgEndingStar;
	public static Sprite sprEndSas;
	public static Sprite sprLabelPerfect;
	public static Sprite sprLabelBrilliant;
	public static Sprite sprLabelNice;
	public static Sprite sprLabelLevelUp;
	public static Image imgScoreFont;
	public static Sprite sprStars;

	public static Sprite sprTrophies = null;

	public static Sprite sprArrowsB = null, sprArrowsUp = null;
	public static Sprite sprAward = null;

	public static Image imgEndingRibbon;
	public static Image imgEnding;
	public static Image imgEndingRing;
	public static Sprite sprPiercing = null;

	public static Sprite sprClean;

	public static Sprite sprBar;

	public static Sprite sprInk = null;
	public static Sprite sprPerls = null;
	public static Sprite sprPointer = null, sprSwitch = null;

	public static Image imgStar;

	public static Sprite sprPtr = null;

	public static Sprite sprFrozen = null;

	public static Sprite sprBubbles = null;
	public static Sprite sprGlass;
	public static Sprite sprRock;
	public static Sprite sprPcsGlass;
	public static Sprite sprPcsRock;
	public static Sprite sprExplosion = null;
	public static Sprite sprChange = null;
	public static Sprite sprSas1 = null;

	public static Sprite sprHed1 = null;

	public static Sprite sprStar1 = null;
	public static Sprite sprOct1 = null;
	public static Sprite sprOct2 = null;
	public static Sprite sprOct3 = null;
	public static Sprite sprFishBlue, sprFishRed;

	public static Sprite sprShrimp;

	public static Sprite sprCrab;

	public static Sprite sprAnchor;

	public static Sprite sprFailWindow;

	public static Sprite sprWindow;
	public static Sprite sprMaleInfo;

	public static Image imgOff;
	public static Image imgHora;
	public static Image imgHory;
	public static Image imgPozadie1;
	public static Image imgPozadie2;
	public static Image imgPozadie3;
	public static Image imgBird = null;
	public static Image imgPlant = null;
	public static Image imgAchiSelect = null;

	public static Sprite sprHora, sprHory, sprPozadie1, sprPozadie2,
			sprPozadie3;

	public static Image imgLightSmall;

	public static Image imgNumbersBlue, imgNumbersWhite;

	public static Image imgNumbersYellow;
	public static Image imgNumbersRed;

	public static Sprite sprBckrBubbles2;
	public static Sprite sprBckrBubbles;

	/**
	 * Holds the four-letter text, not a null reference, so calling compareTo or equals on it
	 * cannot throw.
	 */
	public static String strActiveBackground = "null";
	public static Image imgBackground = null;

	public static Image imgPause;
	public static int iPauseW;
	public static int iPauseH;
	public static Image imgRotate;
	public static int iRotateW;
	public static int iRotateH;

	public static Image imgAboutLogo;

	public static int iLogoW;

	public static int iLogoH;

	public static Sprite achIcon;

	public static int achiW;

	public static int achiH;

	public static Image imgNumbersWhite2;

	public static Image imgBg1;
	public static Image imgBg2;
	public static Image imgBg3;
	public static Image imgBg4;
	public static Image imgBg;
	public static Image imgPlant1;
	public static Image imgPlant2;
	public static Image imgPlant3;
	public static Image imgMap = null;
	public static int iPlant1X;
	public static int iPlant1Y;
	public static int iPlant2X;
	public static int iPlant2Y;
	public static int iPlant3X;
	public static int iPlant3Y;
	public static int iPlant1W;
	public static int iPlant1H;
	public static int iPlant2W;
	public static int iPlant2H;
	public static int iPlant3W;
	public static int iPlant3H;

	public static Sprite sprFlags = null;

	public static Image iShellOpn, iShellOpnSel, iShellCls, iShellClsSel;
	public static int iShellW, iShellH;

	public static Image imgBtnSqr = null;
	public static int iButtonsW;
	public static int iButtonsH;

	public static Sprite sprLevelStar;
	public static Image levelImage;
	public static Image levelImage2;
	public static Image imgScoreFontBig;
	public static int iWindowSize = 24;
	public static int iChatArrW;
	public static int iChatArrH;
	public static int iEndSasW;
	public static int iEndSasH;
	public static Sprite sprChatArr = null;

	/**
	 * Loads the level-select images and derives their positions, then calls
	 * Level.prepareLevelScreen last, after every image and size it could need has been set. The
	 * shell images and backgrounds are created as ARGB_8888, while the number fonts, star and star
	 * sprite are created as ARGB_4444.
	 */
	public static void loadLevelSelection()
	{
		Image.setImageConfig(Bitmap.Config.ARGB_8888);
		iShellOpn = Common.createImage("/gui/LevelOpen.png");
		iShellCls = Common.createImage("/gui/LevelClose.png");
		iShellOpnSel = Common.createImage("/gui/LevelOpenSelect.png");
		iShellClsSel = Common.createImage("/gui/LevelCloseSelect.png");

		Image.setImageConfig(Bitmap.Config.ARGB_4444);
		imgNumbersBlue = Common.createImage("/gui/num.png");

		imgNumbersWhite = Common.createImage("/gui/numBiele.png");

		iBlueFontW = imgNumbersBlue.getWidth();
		iBlueFontH = imgNumbersBlue.getHeight();

		// The blue digit strip is split into ten equal cells, so a 200-px-wide strip gives 20 px
		// per cell.
		iNumW = imgNumbersBlue.getWidth() / 10;

		iShellW = iShellOpn.getWidth();
		iShellH = iShellOpn.getHeight();

		imgStar = Common.createImage("/star.png");

		Image.setImageConfig(Bitmap.Config.ARGB_8888);

		imgBg = Common.createImage("/bg.png");
		imgBg2 = Common.createImage("/dno2.png");

		iBgH = imgBg.getHeight();
		iBgH2 = imgBg2.getHeight();

		Image.setImageConfig(Bitmap.Config.ARGB_4444);

		sprLevelStar = Common.createSprite("/gui/stars.png", 2, 1);
		iSprStarsW = sprLevelStar.getWidth();
		iSprStarsH = sprLevelStar.getHeight();
		// Example: a 120-px selected shell and 30-px star frames give (120 - 90) >> 1 = 15.
		iStarPerlPosX = (iShellOpnSel.getWidth() - (iSprStarsW * 3)) >> 1;

		// Shift binds looser than minus, so this is (_WIDTH - iLvlImgW) / 2, which centres the
		// image horizontally; Y puts its bottom edge 20 px above the bottom of the screen.
		iActualImagePosX = GameDef._WIDTH - iLvlImgW >> 1;
		iActualImagePosY = GameDef._HEIGHT - iLvlImgH - 20;

		sprChatArr = Common.createSprite("/gui/arrow.png", 2, 1);

		iChatArrW = sprChatArr.getWidth();
		iChatArrH = sprChatArr.getHeight();
		Level.prepareLevelScreen();
	}

	public static void releaseLevelSelection()
	{
	}

	public static void loadBackgroundImage(String strBackgroundImage)
	{
		if (strBackgroundImage.compareTo("/b1.png") == 0);
		else if (strBackgroundImage.compareTo("/b2.png") == 0);
		else if (strBackgroundImage.compareTo("/b3.png") == 0);
		else if (strBackgroundImage.compareTo("/b4.png") == 0);
		else if (strBackgroundImage.compareTo("/b5.png") == 0);
	}

	public static int sprLoadingHeight;
	public static int sprLoadingWidth;
	public static Sprite sprSplash;
	public static Sprite sprLoading;
	public static Sprite sprDolnyBar, sprTopBar;

	/**
	 * Creates the splash and the loading animation, and caches the loading sprite's size for
	 * placement.
	 */
	public static void loadLoadingSprite()
	{

		sprSplash = Common.createSprite("/gui/splash.png", 1, 1);
		sprLoading = Common.createSprite("/gui/sl.png", 4, 1);
		sprLoadingWidth = sprLoading.getWidth();
		sprLoadingHeight = sprLoading.getHeight();

	}

	/**
	 * If the image fails to load, the two size fields keep their previous values.
	 */
	public static void loadRotationIcon()
	{
		imgRotate = Common.createImage("/gui/rotation.png");
		if (imgRotate != null)
			iRotateH = imgRotate.getHeight();
		if (imgRotate != null)
			iRotateW = imgRotate.getWidth();
	}

	public static void loadLangScreen()
	{

	}

	/**
	 * Drops the only reference held here before asking Common to collect garbage.
	 */
	public static void releaseLangScreen()
	{
		sprLanguage = null;
		Common.garbageCollect();
	}
	
	/**
	 * Sets WholeGame.bLoadingData first, then loads in a fixed order. Several assets are assigned
	 * more than once during this call (sprBubbles, sprStars, imgNumbersYellow and sprBar, some of
	 * them again inside loadGameResources), and the assignment made last is the one that remains.
	 */
	public static void loadAllRes()
	{
		WholeGame.bLoadingData = true;
		if (imgBackground == null)
			loadBackgroundImage("/s.png");

		sprDolnyBar = Common.createSprite("/gui/topbardole.png", 1, 1);

		sprStars = Common.createSprite("/gui/ss.png", 2, 1);

		sprBtnBlue = Common.createSprite("/gui/menubutton.png", 3, 1);
		sprTrophies = Common.createSprite("/gui/trphs.png", 12, 1);
		sprTrophiesWidth = sprTrophies.getWidth();
		sprTrophiesHeight = sprTrophies.getHeight();
		sprButtons = Common.createSprite("/gui/icons.png", 6, 1);
		iButtonsW = sprButtons.getWidth();
		iButtonsH = sprButtons.getHeight();
		sprBckrBubbles = Common.createSprite("/gui/bublinyhore.png", 1, 1);
		sprBckrBubbles2 = Common.createSprite("/gui/bublinyhore2.png", 1, 1);
		imgAchiSelect = Common.createImage("/gui/selectorachicon.png");
		sprBar = Common.createSprite("/gui/odpocitavanie.png", 1, 1);

		imgLightSmall = Common.createImage("/fig/lucmaly.png");
		sprArrowsB = Common.createSprite("/gui/sarwsb.png", 2, 1);
		sprArrowsUp = Common.createSprite("/gui/sarwsup.png", 1, 2);

		sprBubbles = Common.createSprite("/obj/bub.png", 3, 1);
		imgOff = Common.createImage("/gui/off.png");
		iOffW = imgOff.getWidth();
		iOffH = imgOff.getHeight();

		imgNumbersYellow = Common.createImage("/gui/nmsy.png");
		iYellowFontW = imgNumbersYellow.getWidth();
		iYellowFontH = imgNumbersYellow.getHeight();

		imgScoreFontBig = Common.createImage("/gui/sf2.png");

		sprAward = Common.createSprite("/gui/award.png", 2, 1);
		iAwardW = sprAward.getWidth();
		iAwardH = sprAward.getHeight();

		// These three must run after sprButtons and the other shared GUI sprites above.
		// loadGameResources also reads REAL_W, so initGraphicsDirs must already have run.
		Resources.loadLevelSelection();
		Resources.loadEndingResources();
		Resources.loadGameResources();

		sprChange = Common.createSprite("/fig/tocenie.png", 4, 1);
		sprChangeWidth = sprChange.getWidth();
		sprChangeHeight = sprChange.getHeight();
		imgAboutLogo = Common.createImage("/about.png");

		iLogoW = imgAboutLogo.getWidth();
		iLogoH = imgAboutLogo.getHeight();

		achIcon = Common.createSprite("/gui/achicon.png", 2, 1);
		achiW = achIcon.getWidth();
		achiH = achIcon.getHeight();

		sprLevelCompletedEN = Common
				.createSprite("/gui/EN_levelcompleted.png", 1, 1);
		sprLevelCompletedDE = Common
				.createSprite("/gui/DE_levelcompleted.png", 1, 1);
		sprLevelCompletedES = Common
				.createSprite("/gui/ES_levelcompleted.png", 1, 1);
		sprLevelCompletedFR = Common
				.createSprite("/gui/FR_levelcompleted.png", 1, 1);
		sprLevelCompletedPT = Common
				.createSprite("/gui/PT_levelcompleted.png", 1, 1);
		sprLevelCompletedIT = Common
				.createSprite("/gui/IT_levelcompleted.png", 1, 1);

		sprBar = Common.createSprite("/gui/odpocitavanie.png", 1, 1);

		// The windows, the info panel and the landscape layers are loaded as ARGB_8888, and the
		// config is put back to ARGB_4444 at the end of the method.
		Image.setImageConfig(Bitmap.Config.ARGB_8888);
		sprWindow = Common.createSprite("/gui/window.png", 3, 3);
		iWindowW = sprWindow.getWidth();
		iWindowH = sprWindow.getHeight();

		sprFailWindow = Common
				.createSprite("/gui/WindowFAILEDlevel.png", 3, 3);

		sprMaleInfo = Common.createSprite("/gui/maleInfo.png", 3, 2);
		maleInfoW = sprMaleInfo.getWidth();
		maleInfoH = sprMaleInfo.getHeight();

		// Each of l1 to l5 is loaded twice, once as a Sprite here and once as an Image below, and
		// both copies are kept in memory.
		sprHora = Common.createSprite("/fig/l1.png", 1, 1);
		sprHory = Common.createSprite("/fig/l2.png", 1, 1);
		sprPozadie1 = Common.createSprite("/fig/l3.png", 1, 1);
		sprPozadie2 = Common.createSprite("/fig/l4.png", 1, 1);
		sprPozadie3 = Common.createSprite("/fig/l5.png", 1, 1);

		imgHora = Common.createImage("/fig/l1.png");
		imgHory = Common.createImage("/fig/l2.png");
		imgPozadie1 = Common.createImage("/fig/l3.png");
		imgPozadie2 = Common.createImage("/fig/l4.png");
		imgPozadie3 = Common.createImage("/fig/l5.png");

		sprTopBar = Common.createSprite("/gui/topbar.png", 1, 1);

		Image.setImageConfig(Bitmap.Config.ARGB_4444);
	}

	/**
	 * Loads a smaller start-up subset. Any exception stops the remaining assignments in the block,
	 * leaving those fields with their earlier values, possibly null, and the exit trace is still
	 * written. sprBtnBlue and sprArrowsB are created here with different grid arguments than in
	 * loadAllRes, and whichever loader runs last decides which one is kept.
	 */
	public static void loadInitialResources()
	{
		Debug.trace("initLoad - in()");

		try
		{

			if (imgBackground == null)
				loadBackgroundImage("/s.png");

			sprStars = Common.createSprite("/gui/ss.png", 2, 1);
			sprBtnBlue = Common.createSprite("/gui/menubutton.png", 3, 3);
			sprTrophies = Common.createSprite("/gui/trphs.png", 12, 1);
			sprTrophiesWidth = sprTrophies.getWidth();
			sprTrophiesHeight = sprTrophies.getHeight();

			sprArrowsB = Common.createSprite("/gui/sarwsb.png", 1, 2);
			sprBubbles = Common.createSprite("/obj/bub.png", 3, 1);
			imgOff = Common.createImage("/gui/off.png");
			iOffW = imgOff.getWidth();
			iOffH = imgOff.getHeight();
		}
		catch (Exception e)
		{
		}
		Debug.trace("initLoad - out()");
	}

	/**
	 * Reloads only the award sprite and its size, the same as loadAllRes does.
	 */
	public static void loadMenuResources()
	{
		sprAward = Common.createSprite("/gui/award.png", 2, 1);
		iAwardW = sprAward.getWidth();
		iAwardH = sprAward.getHeight();

	}

	/**
	 * imgBtnSqr must already be set when this runs, because its width is read whenever imgMap is
	 * still null.
	 */
	public static void loadMapResources()
	{
		if (imgMap == null)
		{
			imgBtnSqrWidth = imgBtnSqr.getWidth();
		}

	}

	public static void releaseMapResources()
	{

	}

	/**
	 * Loads the in-game bubbles, obstacles, creatures, labels and fonts, caches their sizes,
	 * places the horse text according to REAL_W, and ends by loading the pause image.
	 */
	public static void loadGameResources()
	{
		sprPerls = Common.createSprite("/obj/bubble.png", 17, 1);
		sprInk = Common.createSprite("/obj/ink.png", 3, 1);

		sprPiercing = Common.createSprite("/obj/electric.png", 3, 1);

		sprPerlsWidth = sprPerls.getWidth();
		sprPerlsWidth2 = sprPerlsWidth / 2;
		sprGlass = Common.createSprite("/obj/glass.png", 3, 1);
		sprRock = Common.createSprite("/obj/rock.png", 2, 1);
		sprPointer = Common.createSprite("/obj/ptr.png", 9, 1);
		sprSwitch = Common.createSprite("/obj/sw.png", 3, 1);
		sprPtr = Common.createSprite("/obj/terc.png", 1, 1);
		sprFrozen = Common.createSprite("/obj/kalenie.png", 5, 1);
		sprClean = Common.createSprite("/obj/BubbleSum.png", 2, 1);

		// Centres the switch inside a bubble cell: a 40-px bubble and a 24-px switch give (40 -
		// 24) >> 1 = 8, and the same is done vertically.
		iSwitchPosX = (sprPerls.getWidth() - sprSwitch.getWidth()) >> 1;
		iSwitchPosY = (sprPerls.getHeight() - sprSwitch.getHeight()) >> 1;

		sprBubbles = Common.createSprite("/obj/bub.png", 3, 1);
		sprExplosion = Common.createSprite("/obj/expl.png", 2, 1);

		sprPcsGlass = Common.createSprite("/obj/pcss.png", 4, 1);
		sprPcsRock = Common.createSprite("/obj/pcsr.png", 4, 1);
		// This one sprite is created as ARGB_8888 from the same file as sprDolnyBar, and the
		// config is restored right after it.
		Image.setImageConfig(Bitmap.Config.ARGB_8888);
		sprSas1 = Common.createSprite("/gui/topbardole.png", 1, 1);
		Image.setImageConfig(Bitmap.Config.ARGB_4444);
		sprHed1 = Common.createSprite("/fig/ryba.png", 1, 1);
		sprFishBlue = Common.createSprite("/fig/ponorka2.png", 2, 1);
		sprFishRed = Common.createSprite("/fig/ponorka1.png", 2, 1);
		sprShrimp = Common.createSprite("/fig/rybka.png", 4, 1);
		sprCrab = Common.createSprite("/fig/meduza.png", 3, 1);

		sprAnchor = Common.createSprite("/obj/vlna.png", 1, 1);

		imgBird = Common.createImage("/fig/luc.png");
		imgPlant = Common.createImage("/obj/vlna2.png");

		imgScoreFont = Common.createImage("/gui/sf.png");

		// Example: a 26-px score font gives 30, then 10, then 20.
		iStatusHeight = imgScoreFont.getHeight() + 4;
		iStatusHeight3 = iStatusHeight / 3;
		iStatusHeight32 = iStatusHeight3 * 2;

		imgNumbersRed = Common.createImage("/gui/nmsr.png");

		imgNumbersYellow = Common.createImage("/gui/nmsy.png");

		imgNumbersWhite2 = Common.createImage("/gui/nmsw.png");

		iYellowFontW = imgNumbersYellow.getWidth();
		iYellowFontH = imgNumbersYellow.getHeight();

		sprLabelPerfect = Common.createSprite("/gui/slp.png", 7, 1);

		sprLabelBrilliant = Common.createSprite("/gui/slb.png", 9, 1);

		sprLabelNice = Common.createSprite("/gui/sln.png", 4, 1);

		sprLabelLevelUp = Common.createSprite("/gui/sllu.png", 7, 1);

		sprStars = Common.createSprite("/gui/ss.png", 2, 1);

		sprPointerWidth = sprPointer.getWidth();
		sprBubblesWidth = sprBubbles.getWidth();
		sprBubblesWidth2 = sprBubblesWidth >> 1;
		sprBubblesHeight = sprBubbles.getHeight();
		sprExplosionWidth = sprExplosion.getWidth();
		sprExplosionHeight = sprExplosion.getHeight();

		sprSas1Width = sprSas1.getWidth();
		sprSas1Height = sprSas1.getHeight();

		sprHed1Width = sprHed1.getWidth();
		sprHed1Height = sprHed1.getHeight();

		sprFishBlueWidth = sprFishBlue.getWidth();
		sprFishBlueHeight = sprFishBlue.getHeight();

		sprShrimpWidth = sprShrimp.getWidth();
		sprShrimpHeight = sprShrimp.getHeight();

		sprCrabWidth = sprCrab.getWidth();
		sprCrabHeight = sprCrab.getHeight();

		sprAnchorWidth = sprAnchor.getWidth();
		sprAnchorHeight = sprAnchor.getHeight();

		imgScoreFontWidth = imgScoreFont.getWidth() / 12 + 1;
		imgScoreFontHeight = imgScoreFont.getHeight();

		// Fallback value is (sprHor1Height - iYellowFontH) / 2, because the shift applies to the
		// difference. The widths listed below overwrite it, and any other width keeps this Y while
		// iHorseTextX keeps whatever value it already had.
		iHorseTextY = sprHor1Height - iYellowFontH >> 1;

		// Only REAL_W is tested, so 480x800 and 480x640 share the same offsets. 540 and 768 share
		// theirs too, as do 360 and 320.
		if (REAL_W == 480)
		{
			iHorseTextY = 90;
			iHorseTextX = 70;
		}
		if (REAL_W == 540)
		{
			iHorseTextY = 100;
			iHorseTextX = 80;
		}
		if (REAL_W == 768)
		{
			iHorseTextY = 100;
			iHorseTextX = 80;
		}
		if (REAL_W == 360)
		{
			iHorseTextY = 38;
			iHorseTextX = 35;
		}
		if (REAL_W == 320)
		{
			iHorseTextY = 38;
			iHorseTextX = 35;
		}
		if (REAL_W == 240)
		{
			iHorseTextY = 35;
			iHorseTextX = 35;
		}

		Resources.loadPause();

	}

	/**
	 * Only asks Common to collect garbage; none of the sprite or image fields is cleared here.
	 */
	public static void releaseGameResources()
	{

		Common.garbageCollect();
	}

	/**
	 * Loads the three ending images; no size fields are derived from them.
	 */
	public static void loadEndingResources()
	{
		imgEndingRibbon = Common.createImage("/obj/ribbon.png");
		imgEnding = Common.createImage("/obj/koniec.png");
		imgEndingRing = Common.createImage("/obj/ring.png");
	}

	public static void releaseEndingResources()
	{
		Common.garbageCollect();
	}

	/**
	 * Y offset of the horse text, written only in loadGameResources.
	 */
	public static int iHorseTextY;

	public static Sprite sprLevelCompletedDE;

	public static Sprite sprLevelCompletedFR;

	public static Sprite sprLevelCompletedEN, sprLevelCompletedPT,
			sprLevelCompletedIT, sprLevelCompletedES;

	/**
	 * Every branch uses the same font sheet; only the per-character X-position and width tables
	 * from Fnt change with REAL_W. Width 320 uses the 240x320 tables, the same as 240. Any other
	 * width leaves WholeGame.fontGraphic unchanged. An exception is traced and then swallowed,
	 * which also leaves the previous font in place.
	 */
	public static void createBmpFont()
	{
		try
		{

			if (REAL_W == 768)
			{
				WholeGame.fontGraphic = new BmpFont(Common.createImage("/font/fnt.png"),
							Fnt.caFontChar, Fnt.iaFontCharXPos768x1024,
							Fnt.iaFontCharWidth768x1024,1, false);
			}
			if (REAL_W == 540)
			{
				WholeGame.fontGraphic = new BmpFont(Common.createImage("/font/fnt.png"),
							Fnt.caFontChar, Fnt.iaFontCharXPos540x960,
							Fnt.iaFontCharWidth540x960,1, false);
			}
			if (REAL_W == 480)
			{
				WholeGame.fontGraphic = new BmpFont(Common.createImage("/font/fnt.png"),
							Fnt.caFontChar, Fnt.iaFontCharXPos480x800,
							Fnt.iaFontCharWidth480x800,1, false);
			}
			if (REAL_W == 360)
			{
				WholeGame.fontGraphic = new BmpFont(Common.createImage("/font/fnt.png"),
							Fnt.caFontChar, Fnt.iaFontCharXPos360x640,
							Fnt.iaFontCharWidth360x640,1, false);
			}
			if (REAL_W == 320)
			{
				WholeGame.fontGraphic = new BmpFont(Common.createImage("/font/fnt.png"),
							Fnt.caFontChar, Fnt.iaFontCharXPos240x320,
							Fnt.iaFontCharWidth240x320,1, false);
			}
			if (REAL_W == 240)
			{
				WholeGame.fontGraphic = new BmpFont(Common.createImage("/font/fnt.png"),
							Fnt.caFontChar, Fnt.iaFontCharXPos240x320,
							Fnt.iaFontCharWidth240x320,1, false);
			}
		}
		catch (Exception ex)
		{
			Debug.trace("font Exception: " + ex.toString());

		}

	}

	/**
	 * The size fields are set only when the image loads, so they stay 0 if it doesn't.
	 */
	public static void loadPause()
	{
		imgPause = Common.createImage("/gui/pause.png");
		if (imgPause != null)
		{
			iPauseW = imgPause.getWidth();
			iPauseH = imgPause.getHeight();
		}
	}

	/**
	 * The clip limits drawing to one button cell at (x, y), so frame 3 is drawn alone. The clip is
	 * left in that state for the caller. Nothing is drawn while sprButtons is still null, which is
	 * the case before loadAllRes.
	 */
	public static void paintPauseButton(Graphics g, int x, int y)
	{
		if (sprButtons != null)
		{
			g.setClip(x, y, iButtonsW, iButtonsH);
			sprButtons.setFrame(3);
			sprButtons.setPosition(x, y);
			sprButtons.paint(g);
		}
	}

	public static void paintPause(Graphics g)
	{		
		// Bottom-left corner with a 2-px margin: with _HEIGHT 800 and a 64-px button, y = 800 - 64
		// - 2 = 734.
		paintPauseButton(g, 2, (GameDef._HEIGHT - iButtonsH - 2));
	}

	/**
	 * The hit box is sized from pause.png and measured against Defines.HEIGHT. Until loadPause has
	 * found the image, iPauseW is 0, so no non-negative x passes.
	 */
	public static boolean isTouchedPause(int x, int y)
	{
		return (x < iPauseW && y > (Defines.HEIGHT - iPauseH));
	}
}
