package sk.minotra.bublexmania2;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import android.content.Intent;
import android.net.Uri;
import inlogic.android.app.InlogicMidletActivity;
import javax.microedition.lcdui.Font;

/**
 * Game canvas for every screen. As a Runnable it supplies the frame loop in run, and as a
 * ScorePostingRendererInterface it receives ScorePosting's callbacks for drawing its background,
 * borders, buttons and texts (paintScoreBackground, paintBorderEdit, paintBorderScoreItem,
 * getString and the others below).
 */
class WholeGame extends GameCanvas implements Runnable, ScorePostingRendererInterface {

	/** The number of pixels for every scrolled frame */
	static int SCROLL_STEP = 10;
	/** The number of pixels for every paralax scroll */
	static int PARALAX_STEP = 2;

	/**
	 * sizeChanged stores the latest canvas size in CH_W and CH_H.
	 */
	static int CH_H;
	static int CH_W;

	static final int FRAMES_PER_SECOND = 40;
	/**
	 * Filled from getHeight in the constructor after full-screen mode is switched on, and raised
	 * by paint whenever the canvas reports a larger height; nothing here ever lowers it.
	 */
	static int HEIGHT_REAL;

	static Image imgKeyboard;
	/**
	 * Length of the parallel score-label slot arrays, so at most five floating labels exist at
	 * once; a create call made while all five slots are busy finds no free slot and that label is
	 * simply not shown.
	 */
	static final int MAX_SCORE_LABELS = 5;
	/**
	 * Lifetime of a score label in painted frames. paintScoreLabels lowers the stored Y by 2 each
	 * frame in quarter-pixel units, so a label rises 30 × 2 / 4 = 15 pixels before its slot is
	 * freed.
	 */
	static final int TIME_SCORE_LABEL = 30;
	/**
	 * One congratulation slot; createCongratLabel clears it before filling it, so a new label
	 * always replaces the one on screen.
	 */
	static final int MAX_CONGRAT_LABELS = 1;

	/**
	 * Length of the bubble arrays. createBubbles raises it to 25 and resets MAX_LOOPS with it,
	 * because every bubble loop runs from MAX_LOOPS down to 0 and needs MAX_LOOPS to be the last
	 * array index.
	 */
	static int MAX_BUBBLES = 15;

	static int MAX_LOOPS = WholeGame.MAX_BUBBLES - 1;
	/**
	 * Bubbles with an index below this count are the evenly spaced, fixed-speed ones; the rest get
	 * a random speed, size frame and x offset each time they restart at the bottom.
	 */
	static int MAX_BORDER_BUBBLES = 10;

	/**
	 * Indexes into the main menu vector built by createMenuItems; pressMainMenu compares
	 * selectedMenuItem with them, so their values must follow the order in which the items are
	 * added there.
	 */
	static final int MI_PLAY_MODE = 0;
	static final int MI_INSTRUCTIONS = 1;
	static final int MI_OPTIONS = 2;
	static final int MI_ABOUT = 3;
	/**
	 * Index of the story entry in the play submenu rather than the main menu, which is why it can
	 * share the value 0 with MI_PLAY_MODE.
	 */
	static final int MI_STORY_MODE = 0;

	/**
	 * Number of rows in iFishPosR and iFishPosL.
	 */
	static final int NB_FISHES = 10;

	static final int VI_ON = 0;
	static final int VI_OFF = 1;
	static final int VI_LOW = 2;
	static final int VI_MID = 3;
	static final int VI_HIGH = 4;

	// real height and width of canvas
	//level
	static Level level = null;

	public static int iWait = 0;
	/**
	 * Created while mode 25 loads resources; the logo reveal, the ending scene and the star reveal
	 * in paintStats all spawn and draw effects through it.
	 */
	static Particles particles = null;
	/**
	 * Created by createScorePosting on entering mode 10 and for the full reset confirmation, and
	 * set to null when mode 10 is left and when mode 31 is closed. The key and pointer handlers
	 * for modes 10, 26 and 27 call it directly, so it must exist whenever one of those modes is
	 * active.
	 */
	static ScorePosting scorePosting = null;
	// Fonts
	static CFont customFontClass = null;
	/**
	 * Created in the constructor with music and sound switched on and the musicFiles playlist
	 * loaded.
	 */
	static Sounds sounds = null;
	/**
	 * Milliseconds of frame time that mode 42 must use up before leaving the loading screen; each
	 * update subtracts that frame's duration and nothing refills it, so only the first pass
	 * through mode 42 waits.
	 */
	static int waitUntilInit = 2000;
	static final int OI_ENABLE = 0;
	static final int OI_DISABLE = 1;
	static final int OI_MUSIC = 2;
	static final int OI_SOUNDS = 3;
	static final int OI_VIBRATION = 4;
	/**
	 * Only update's mode 1 branch increments it, so the ending scene in mode 30 reads whatever
	 * value it held when the logo screen ended.
	 */
	static long lRunCounter = 0;		// frame counter, drives the SIN/COS oscillations
	static int buttonPossition = 0;
	static boolean bRequest = false;
	static String linkURL;
	/**
	 * Set per screen width by setVarsByRes.
	 */
	static int LEVELS_TEXT_Y = 0;
	/**
	 * Arcade variant 0, 1 or 2 chosen in mode 37 from the highlighted row. setMode(16) passes it
	 * to prepareArcade, and paintArcadeOver uses it to decide which of the three stored top scores
	 * to compare against.
	 */
	static int iSelectedArcadeMode = 0;
	/***************************************************************************/
	/**
	 * Temp stuff
	 */
	static final StringBuffer stringBuffer = new StringBuffer();
	/**
	 * Scratch buffer for the text the next hint or confirmation screen lays out:
	 * X.texts.loadTextFromRes fills it, then setMode or prepareHint reads it, so the load must
	 * happen before the mode change. stringBuffer above is a second scratch buffer shared by score
	 * labels, statistics and the score count-up; callers of level.timeToStringBuffer read the
	 * formatted time from it right after the call.
	 */
	static final StringBuffer sbTexts = new StringBuffer();
	/**
	 * Lifetime of the congratulation label in painted frames; paintCongratLabels also uses it as
	 * the full scale when turning the remaining time into a sine phase.
	 */
	static int TIME_CONGRAT_LABEL = 40;
	/**
	 * Cleared while paint draws a mode and set again once drawing ends, so a paint call that finds
	 * it false draws nothing and returns.
	 */
	static boolean bPaintComplete = true;
	/**
	 * True from the end of resource loading in mode 25 until mode 42 finishes waiting; while it is
	 * set, paint draws only the loading spinner.
	 */
	static boolean bLoadingData = false;
	static boolean bEnterKey = false;
	/**
	 * Read in update during play: while set, the shot is released automatically once the aim's x
	 * position comes within 2 pixels of iDraggingX.
	 */
	static boolean bPointerDragging = false;
	static int iDraggingX = 0;
	// graphic font
	static BmpFont fontGraphic = null;
	/**
	 * Per-frame change of iMenuScrollX; updateMenuEffects flips its sign at both ends of the
	 * scroll range.
	 */
	static int iScrollXInc = -3;

	//***** GAME VARS *****
	public static Defs def = new Defs();
	static boolean WRONG_SIZE = false;
	static int iLevelCount = 3;
	static boolean enableURL = false;
	static int iLinkIdx = 0;

	/**
	 * run stores here the designated frame time minus the measured one, and iTime accumulates
	 * these differences, clamped so it never goes below 0.
	 */
	private static long iDiff;
	static int iFps;
	static int iMenuScrollParalaxX;
	/**
	 * Horizontal offset swinging between 0 and -GameDef._WIDTH; paintBubles adds a third of it to
	 * the bubble x positions, giving a slower parallax drift than the scroll itself.
	 */
	static int iMenuScrollX;
	public static long iTime;
	/***************************************************************************/
	/**
	 * Contains the current state of the game.
	 */
	static int mode;
	/***************************************************************************/
	/**
	 * The delay before the game switches from the current <b>mode</b> to
	 * another one.
	 */
	static int modeDelay;
	public static String strHeader;
	/***************************************************************************/
	/**
	 * The class for writting text on screen.
	 */
	static Txt txt;
	static boolean vibraOn;

	// keys
	static int gameKey = 9999;
	/**
	 * Held-key bits kept by keyPressed and keyReleased: 0x02 up, 0x04 left, 0x20 right, 0x40 down
	 * and 0x100 fire. gameKey above holds the last key's game action, or 9999 for none; soft keys
	 * never get one, because both key handlers skip getGameAction for KEY_FN1 and KEY_FN2.
	 */
	static int keyStates = 0;
	/**
	 * Copy of keyStates taken at the start of each keyReleased, before the released bits are
	 * cleared.
	 */
	static int lastKeyStates = 0;
	/**
	 * Set on every key press and cleared on every release; updateKeys ANDs each flag with it, so
	 * flags computed while no key is down are all false.
	 */
	static boolean keyDown = false;
	static int actualKeyCode = 0;
	/**
	 * Starting values only: the constructor calls intiKeys, which sets KEY_FN1 to -6 and KEY_FN2
	 * to -7.
	 */
	static int KEY_FN1 = -7;
	static int KEY_FN2 = -6;

	static long dFpsTimeIn = 0L;
	static long dFpsTimeOut = 0L;
	static long dFpsDiff = 0L;
	/**
	 * Set to 15 when the thread starts and when the canvas is hidden; each run iteration lowers
	 * it, and while it is positive the target frame time is 125 ms instead of 1000 /
	 * iDesignatedFps. Mode 42 also waits for it to reach 0 before showing the splash.
	 */
	static int iRunCounter = 0;
	static int iSleepFps = 0;
	/**
	 * Stars earned on the last finished level, 1 to 3, set by prepareStarScreen from the medal
	 * code and read by paintStats.
	 */
	public static int iStarCnt = 1;
	/**
	 * Per-item step into iarrElasticMovement for the staggered menu animation; -1 marks an item
	 * with no step of its own. It has ten entries, so a staggered animation can cover at most ten
	 * items.
	 */
	public static int[] iMenuElastic = new int[10];
	// number of items
	public static int iItmNb = 0;
	/**
	 * Number of items whose slide-in has started; updateMenuAnimation raises it each time an item
	 * passes the middle step, and the painters park any item whose index is at or above it off
	 * screen. iItmNb above is the item count of the current staggered animation.
	 */
	public static int iTriger = 1;
	/**
	 * Index of the item currently sliding out; startCloseAnimation starts it at the last item and
	 * updateMenuAnimation moves it down towards item 0.
	 */
	public static int iHidingPos = 0;
	// position to hide
	public static boolean bMenuAnimation = false;
	public static boolean bAfterResume = false;
	public static int iCntAR = 0;
	static int SKIP_TICKS = 25;
	/**
	 * Target frame rate; 40 gives a designated frame time of 1000 / 40 = 25 ms in run.
	 */
	private static int iDesignatedFps = 40;
	private static int iDesignatedTime = 1000 / WholeGame.iDesignatedFps;
	/**
	 * Start time of the previous run iteration; the gap from it to the current start is the
	 * measured frame time passed to update.
	 */
	private static long lStartTime = 0L;
	private static long lRunTime = 0L;
	public static int iFpsPrint = 0;
	public static int iCnt = 0;
	/**
	 * Vertical scroll offsets of the two background bubble layers, each reset to 0 once it has
	 * moved up one image height.
	 */
	static int ypos = 0;
	static int ypos2 = 0;

	/**
	 * Playlist handed to Sounds in the constructor; getMusicID finds a file's index here, ignoring
	 * case.
	 */
	public static final String[] musicFiles = {"mac.mid", "mll.mid", "mls.mid", "mlst.mid", "mlw.mid", "mm.mid",
			"menu.mp3", "levelSelection.mp3", "arcade.mp3", "story1.mp3", "story2.mp3"};
	/**
	 * Labels for the extra main-menu item in five languages, indexed by the language number
	 * createMenuItems works out from Texts.strPrefix.
	 */
	static final String[] strGmg = {"More games", "Weitere Spiele", "M\u00e1s Juegos", "Autres jeux", "Mais Jogos"};

	/**
	 * Line height used when paging the instructions text, set in setMode(7) from the bitmap font
	 * when it exists and from the system font otherwise.
	 */
	int actualFontH;
	int hintHeight;
	int hintHightTotal;
	int hintLeft;
	/**
	 * Wrapped lines produced by prepareHint or prepareHintAbout; the page arithmetic there counts
	 * size() minus 2 as the number of text lines.
	 */
	Vector hintLines;
	int hintLinesOnPage;
	/**
	 * hintPage is the page on show and hintPages the page count; every up and down handler keeps
	 * hintPage within 0 to hintPages − 1.
	 */
	int hintPage;
	int hintPages;
	int hintTop;
	int hintWidth;
	int horseBounce;
	//Animations
	int horseState;
	/**
	 * Achievement grid columns and rows and the grid's pixel width, computed once by
	 * calculateMenuVars so that 12 icons fit.
	 */
	int iAchievementCntX;
	int iAchievementCntY;
	int iAchievementIdx;
	int iAchievementsWidth;
	//for label & score animations
	int iActiveScoreLabels;
	int iActualPosX;
	int iActualPosY;
	/**
	 * Vector from the touch point to the shooter base, fed to Common.atan to set the aim angle.
	 */
	int iAimDX;
	int iAimDY;
	/**
	 * Parallel bubble arrays with one slot per bubble, sized by createBubbles.
	 */
	int[] iBubblePosX;
	int[] iBubblePosY;
	int[] iBubbleSizeX;
	int[] iBubbleSpeed;
	/**
	 * Score shown in the ending scene; setMode(30) starts it at level.totalScore() and it grows as
	 * each trophy reaches the ring's centre.
	 */
	int iEndingScore;
	int iFishPosX;
	int iFishPosY;
	int iTestAngle;
	int iVkeyH;
	int iVkeyW;
	int iVkeyboardH;
	int iVkeyboardW;
	/**
	 * True between hideNotify and showNotify, so each interruption is handled exactly once on each
	 * side.
	 */
	boolean interuptionIn;
	/**
	 * The frame loop in run keeps going only while this refers to the thread running it; setting
	 * it to null or to another thread ends that loop at its next check.
	 */
	Thread mainThread;
	/**
	 * Action onConfirmation takes when the confirmation screen (mode 23) is accepted; menuModeConf
	 * is the mode to slide back to when it is declined.
	 */
	int menuConfirmationCode;
	int menuModeConf;
	int prevSelectedMenuItem;
	String sAchievementTitle;
	String sAchievementTitle1;
	String sAchievementTitle2;
	/**
	 * Language number: 0 English, 1 German, 2 Spanish, 3 Italian, 4 French, 5 Portuguese, in both
	 * setAppLanguage and the language screen; the results screen chooses its level-completed
	 * banner sprite by it.
	 */
	int selectedLang;
	/***************************************************************************/
	/**
	 * This variable keeps the selected menu item in menu
	 */
	int selectedMenuItem;
	int selectedOptionsMenuItem;
	/**
	 * Parallel label and value columns for the statistics screens; an entry starting with "#m"
	 * marks a medal row, which calcStatsHeight sizes separately.
	 */
	Vector vecStatsLeft;
	Vector vecStatsRight;
	Vector vecTexts;
	String hintFile = "";
	/**
	 * True while menu music is playing, so entering another menu screen does not restart the
	 * track; cleared when level music starts in modes 15, 17 and 20.
	 */
	boolean soundPlaying = false;
	private Vector menuItemsMain = null;
	private Vector menuItemsProfile = null;
	private Vector playSubmenuItems = null;
	/**
	 * Number of rows on the arcade-type screen; keyboard selection there is clamped to 0..2 rather
	 * than wrapped.
	 */
	private int iMenuArcadeSelect = 3;
	//score labels
	int[] scoreLabelX = new int[MAX_SCORE_LABELS];
	/**
	 * Score-label slots: scoreLabelX holds Arrays.FREE for an empty slot, scoreLabelY is stored
	 * multiplied by 4 so a label can move in quarter pixels, and scoreLabelTim counts down the
	 * frames left.
	 */
	int[] scoreLabelY = new int[MAX_SCORE_LABELS];
	int[] scoreLabelTim = new int[MAX_SCORE_LABELS];
	String[] scoreLabelStr = new String[MAX_SCORE_LABELS];
	//true - yellow digits, false - red digits
	boolean[] scoreLabelPos = new boolean[MAX_SCORE_LABELS];
	//congratulation labels
	int[] congratLabelX = new int[MAX_CONGRAT_LABELS];
	/**
	 * Congratulation label slot, filled by createCongratLabel and aged one frame per paint by
	 * paintCongratLabels.
	 */
	int[] congratLabelY = new int[MAX_CONGRAT_LABELS];
	int[] congratLabelTim = new int[MAX_CONGRAT_LABELS];
	Sprite[] congratLabelSpr = new Sprite[MAX_CONGRAT_LABELS];
	/**
	 * Loading spinner frame, cycling 0 to 3 on each loading paint.
	 */
	int iLoadingOffs = 0;
	/**
	 * While positive during play, update lowers it by def.RUN_LENGTH per frame and switches to the
	 * achievement screen (mode 24) when it reaches 0.
	 */
	int iAchievementDelay = 0;
	/**
	 * Menu layout metrics; calculateMenuVars fills them once, using a menuTextHeight of 0 as the
	 * sign that they have not been computed yet.
	 */
	int menuTextHeight = 0;
	int buttonTextHeight = 0;
	int menuRectHeight = 0;
	int buttonRectHeight = 0;
	int menuXPos = 0;
	int menuWidth = 0;
	int menuTextDspy = 0;
	int buttonTextDspy = 0;
	/***************************************************************************/
	/**
	 * This variable keeps the animation offset of menus
	 */
	int menuAnimOffs = 0;
	/**
	 * In state 1 updateMenuAnimation steps the slide in and sets 0 when done; in state 2 it steps
	 * the slide out and then calls setMode(menuNextMode), menuNextMode being the mode entered when
	 * that slide-out finishes. Most painters draw text, and most input acts, only in state 0.
	 */
	int menuState = 1;
	// 0 = after animation, 1 = on, 2 = off
	int menuNextMode = 0;
	/**
	 * Bounce counter for the selected options row, cycling from -10 up to 10 through
	 * updateMenuBounce.
	 */
	int menuBounce = 0;
	/**
	 * This is indexed by menuAnimOffs in every slide-in offset calculation.
	 */
	// offsets of the elastic menu slide animation
	final int[] iarrElasticMovement = {-20, -10, 0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100};
	/**
	 * Revealed width of the logo on screen mode 1; paint widens it by 5 per frame and update moves
	 * on once it covers the whole image.
	 */
	int iLogoXScan = 0;
	int SPR_MENU_FRAME_TILE_WIDTH = 10;
	Thread thHint = null;
	/**
	 * Remaining travel radius of each of the 12 trophies in the ending scene; a value of 0 or less
	 * means that trophy is not drawn.
	 */
	int[] iaRadiusTrophies = new int[12];
	private boolean skiped = false;
	int iFig = 0;
	/**
	 * When set, the next setMode call quits the app before doing anything else; exitApp sets it.
	 */
	boolean bTerminateApp = false;
	boolean bWebControl = false;
	/**
	 * Mode that the instructions (7) and about-text (34) screens go back to; the main menu and the
	 * in-game options set it before opening the instructions.
	 */
	int iReturnMode = 3;
	int iPointerX = 0;
	int iPointerY = 0;
	/**
	 * Random pick made on each touch release during play, used to vary the sound played.
	 */
	int rnd = 0;
	long sleep_time = 0L;
	/**
	 * Timer and coin-flip results for fish spawning, driven by update during play.
	 */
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
	/**
	 * Score being counted up on the results screen (mode 21); pocitadlo below is that screen's
	 * frame counter. Paint resets both on every gameplay frame.
	 */
	int scoreN = 0;
	int pocitadlo = 0;
	int postupnost = 4;
	/**
	 * True when the current story level shows a feature picture in its intro window, which moves
	 * the window and its text to the centred layout.
	 */
	boolean isFeature = false;
	int finnum = 0;
	/**
	 * Cell on the 2 × 3 language grid; the selected language index is languageSelectedX +
	 * languageSelectedY × 2.
	 */
	int languageSelectedX = 0;
	int languageSelectedY = 0;
	int iSpaceW = 10;
	int iSpaceH = 10;
	/**
	 * Horse animation frame, cycling 0 to 29 in paintHorse.
	 */
	int iHorseFrame = 0;
	int iHorsePosY = 0;
	/**
	 * Previous top score of each arcade variant, kept when a new top score is stored so the
	 * results screen can show both values.
	 */
	int oldNormalScore = 0;
	int oldZumaScore = 0;
	int oldFallingScore = 0;
	int rectx = 0;
	/**
	 * Widest left and right statistics entries plus padding, set by calculateStatsWidths.
	 */
	int iStatsLnWidthLeft = 0;
	int iStatsLnWidthRight = 0;
	/**
	 * napocitane is set once the score count-up finishes or is skipped, vykreslene once paintStats
	 * has drawn the stars, and pocitadlo2 counts the frames of the star reveal; the gameplay paint
	 * clears all three.
	 */
	private boolean napocitane = false;
	private boolean vykreslene = false;
	private int pocitadlo2 = 0;
	/**
	 * Horizontal position advanced by update in the ending scene, wrapping to 0 once it passes
	 * _WIDTH − 150.
	 */
	int rectxpos = 0;

	/**
	 * constructor
	 */
	public WholeGame() {
		// Passing false keeps key events flowing to keyPressed and keyReleased, which carry all of
		// the input handling here.
		super(false);

		// Switching to full screen first means getHeight below already reports the full-screen
		// height.
		setFullScreenMode(true);
		HEIGHT_REAL = getHeight();
		sounds = new Sounds();
		Sounds.musicOn = true;
		sounds.SetSoundOn(true);
		sounds.LoadPlayList(musicFiles);

		try {
			// Blocks the constructing thread for two seconds before the resolution-dependent setup
			// runs.
			Thread.sleep(2000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Resource folders and Defs values are chosen from the canvas size before the fonts and
		// icons below are loaded.
		Resources.initGraphicsDirs(getWidth(), getHeight());
		def.initValByRes(getWidth(), getHeight());

		Resources.createBmpFont();
		Resources.loadRotationIcon();
		// Sets the soft-key codes before anything compares key codes with them.
		intiKeys();

		txt = new Txt(Common.createImage("/font/fnt.png"));
		Texts.initFont();

		Common._class = getClass();
	}

	/**
	 * Sets the bubble pool to 25 bubbles, 15 of them border bubbles, and gives each its start
	 * state. Border bubbles are spread evenly over the height at speed 9 with no x offset; for
	 * example, with GameDef._HEIGHT 480 the step is 480 / 15 = 32, so they start at y 0, 32, …,
	 * 448. The others start at the bottom edge with a random speed, size frame and x offset.
	 */
	void createBubbles() {

		MAX_BUBBLES = 25;
		MAX_LOOPS = MAX_BUBBLES - 1;
		MAX_BORDER_BUBBLES = 15;

		iBubblePosY = new int[MAX_BUBBLES];
		iBubbleSpeed = new int[MAX_BUBBLES];
		iBubblePosX = new int[MAX_BUBBLES];
		iBubbleSizeX = new int[MAX_BUBBLES];

		int iStep = GameDef._HEIGHT / MAX_BORDER_BUBBLES;
		for (int i = MAX_LOOPS; i >= 0; i--) {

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

	/**
	 * Moves each bubble up by its speed. A bubble at or above the top restarts at the bottom;
	 * border bubbles keep their speed and offset, so they cycle in a steady pattern, while the
	 * others draw new random values each time.
	 */
	void updateBubbles() {
		for (int i = MAX_LOOPS; i >= 0; i--) {
			iBubblePosY[i] -= iBubbleSpeed[i];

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
	 * Moves iMenuScrollX by iScrollXInc and reverses at both ends. Starting at 0 with -3, the
	 * value falls to -_WIDTH or just past it, then climbs back by 3; because it only ever moves in
	 * steps of 3 from 0, it lands on 0 exactly and the second check reverses it there. It runs on
	 * every update, whatever the mode.
	 */
	void updateMenuEffects() {
		iMenuScrollX += iScrollXInc;

		if (Math.abs(iMenuScrollX) >= GameDef._WIDTH) {
			iScrollXInc *= -1;
		} //if

		// Math.abs is never negative, so this only fires when the offset is exactly 0.
		if (Math.abs(iMenuScrollX) <= 0) {
			iScrollXInc *= -1;
		} //if
	}

	/**
	 * Draws every bubble with the shared bubble sprite, using the bubble's size index as the
	 * frame. The x position is a quarter of the screen width plus the bubble's own offset plus a
	 * third of the menu scroll, so the bubbles drift with the menu more slowly than it scrolls.
	 */
	void paintBubles(Graphics g) {
		for (int i = MAX_LOOPS; i >= 0; i--) {
			Resources.sprBubbles.setFrame(iBubbleSizeX[i]);
			Resources.sprBubbles.setPosition((GameDef._WIDTH >> 2) + iBubblePosX[i] + (iMenuScrollX / 3), iBubblePosY[i]);
			Resources.sprBubbles.paint(g);
		}
	}

	/**
	 * Parses the soft-key codes from fixed strings, giving KEY_FN1 -6 and KEY_FN2 -7.
	 */
	static void intiKeys() {
		String sLeftKey, sRightKey;

		sLeftKey = "-6";
		sRightKey = "-7";

		KEY_FN1 = Integer.parseInt(sLeftKey);
		KEY_FN2 = Integer.parseInt(sRightKey);
	}

	/**
	 * Wall-clock milliseconds used by run to time each frame.
	 */
	static final long NOW() {
		return System.currentTimeMillis();
	}

	/**
	 * Only the soft key's own code counts: a positive 6 or 7 is another key (7 is the digit 0).
	 */
	static boolean IS_FN1(int code) {
		return code == KEY_FN1;
	}

	/**
	 * Exact comparison with KEY_FN2, following the same rule as IS_FN1.
	 */
	static boolean IS_FN2(int code) {
		return code == KEY_FN2;
	}

	/**
	 * Flags recomputed from the latest key code by updateKeys on each press and cleared by
	 * invalidateKeys.
	 */
	static boolean key_fn1, key_fn2;
	static boolean key_num0, key_num1, key_num2, key_num3, key_num4, key_num5, key_num6, key_num7, key_num8, key_num9;
	/***************************************************************************/
	/**
	 * The variables keep the pressed keys
	 */
	static boolean key_left, key_right, key_up, key_down, key_fire, key_star, key_pound;

	/**
	 * Derives every key flag from keyCode and gameKey, each ANDed with keyDown. Direction and fire
	 * flags accept either a numeric key code or a game action, and those codes overlap with the
	 * digit flags: 12 sets both key_fire and key_num5, 9 key_up and key_num2, 11 key_left and
	 * key_num4, 13 key_right and key_num6, 15 key_down and key_num8. Calling it with 9999 while
	 * gameKey is 9999 clears every flag.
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
	 * Clears the stored key code and game action and then every key flag; pointerReleased ends
	 * with it so a tap never leaves a key looking held.
	 */
	static final void invalidateKeys() {
		actualKeyCode = 9999;
		gameKey = 9999;
		updateKeys(9999);
	}

	final void keyReleasedHandled() {
		invalidateKeys();
	}

	/**
	 * Recomputes the key flags for a release code.
	 */
	void keyReleased_Game(int keyCode) {
		updateKeys(keyCode);
	}

	/**
	 * Handles key presses for the gameplay-side modes. keyPressed calls it right after
	 * keyPressed_Menu, whose updateKeys has already set the flags read here. Input is ignored
	 * while menuAnimOffs is non-zero, which covers the whole of a single-offset slide, since a
	 * slide-out starts at the last step and setMode returns the step to 0.
	 */
	void keyPressed_Game(int keyCode) {
		if (menuAnimOffs != 0) {
			return;
		}

		switch (mode) {
			// Level map: arrows move the selector, then the description is refreshed for index
			// screen × 10 + column + row × 5; for example screen 1, column 2, row 1 gives 10 + 2 +
			// 5 = 17.
			case 11:
				if (key_left || key_right)
					level.updateSelectorRL(key_left); //Smer_Selektoru RL = left
				else if (key_up)
					level.updateSelectorUD(true);
				else if (key_down)
					level.updateSelectorUD(false);
				level.updateLevelDescription(level.iScreenCounter*10+level.iSelectorX+(level.iSelectorY*5));
				// The right soft key goes straight back to the play submenu (38), without a slide.
				if (key_fn2)
					setMode(38);
				// Left and right are also handled above by updateSelectorRL, so one press does both. The flag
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

				// Fire on an unlocked level frees the map resources, fixes the chosen level and
				// switches to its intro (mode 14) at once, without a slide.
				if (key_fire && level.isLevelUnlocked()) {
					Resources.releaseLevelSelection();
					level.setCurrentLevel();
					setMode(14);
				} //if
				break;

			// Level detail: lock entries are indexed flag × 10 + level, so flag 2, level 7 reads
			// entry 27, and 0 there means the level may be started. Left soft key goes back to the
			// map, right soft key and fire start or show the completed-story screen.
			case 12:
				if (key_fn1) {
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					menuNextMode = 11;
				} else if (key_fn2) {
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
					// Left and right wrap the level within 0..9 and refresh its info.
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
					// Once the story is completed, fire opens mode 13 instead of starting the
					// level.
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

			// Fire or the left soft key slides back to the level detail screen.
			case 13:
				if (key_fire || key_fn1) {
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					menuNextMode = 12;
				} //if
				break;

			// Intro windows: fire or the right soft key leaves the window (the arcade intro goes
			// on to 17, the story intro through checkTutorial), and up and down turn hint pages
			// within 0..hintPages − 1.
			case 14:
			case 16:
				if (key_fire || key_fn2) {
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

			// During play the right soft key opens the in-game options (mode 9) at once, down
			// swaps the two shooter bubbles, and key 1 (code 8) cycles Level.iIdxShooter through
			// 0, 1 and 2.
			case 18:
			case 20:
				if (key_fn2)
					setMode(9);
				else if (key_down)
					level.swapBubbles();

				if (key_num1) {
					if (++Level.iIdxShooter > 2)
						Level.iIdxShooter = 0;
				} //if
				break;

			// Arcade results: the right soft key goes to the arcade-type menu.
			case 19:
				if (key_fn2)
					setMode(37);
				break;

			// Level won (21) and failed (22). While the story is unfinished, every key press in
			// mode 21 first calls level.updateLevelStatus.
			case 21:
			case 22:
				if (mode == 21 && !level.bStoryCompleted) {
					level.updateLevelStatus();
				} //if

				if (mode == 22) {
					// Failed: the left soft key restarts the story from this level's intro, the
					// right soft key returns to the map.
					if (key_fn1) {
						level.onStoryRestart(true);
						setMode(14);
					} else if (key_fn2) {
						setMode(11);
					} //if - else if
				} else if (mode == 21) {
					// Won: the left soft key continues. Past the final level (49 or higher) of a
					// completed story it opens the achievement screen when getMedals(0) is 50 and
					// achievement 11 tests true, and the ending scene otherwise; in every other
					// case it opens the next intro.
					if (key_fn1) {
						if (level.bStoryCompleted) {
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
						if (!level.bStoryCompleted || level.perls.iLevelNum < 49) {
							level.iLevelNum--;
						}
						setMode(11);
					} //if - else if
				} //if - else if
				break;

			// Achievement detail: up and down page the text. The right soft key closes it, going
			// to the ending scene when the story is complete and otherwise back into play with the
			// player's actions reset and the status bar forced to redraw.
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
						level.player.resetPlayerActions();
						menuNextMode = 20;
						level.bRefreshStatusBarOverride = true;
					} //if - else
				} //if
				break;

			// Ending scene: the right soft key prepares the closing text, whose key depends on
			// whether getMedals(0) is 50, and moves to mode 31 to show it.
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

			// Final text: drops the score posting object and returns to the main menu.
			case 31:
				if (key_fn2) {
					scorePosting = null;
					Common.garbageCollect();
					setMode(3);
				} //if
				break;

			// Tutorial window: fire or the right soft key slides on to mode 15; up and down turn
			// pages.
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

	/**
	 * Turns the medal code stored at row 3 of vecStatsRight into a star count: "#m0" gives 3,
	 * "#m1" 2, "#m2" 1, and anything else keeps the default 1. It relies on setMode's mode 21 case
	 * having built the statistics with the medal row fourth, and writes the count into
	 * Level.levelStars for the current level.
	 */
	void prepareStarScreen() {
		String strMedal = vecStatsRight.elementAt(3).toString();
		iStarCnt = 1;
		if (strMedal.indexOf("#m") > -1) {
			if (strMedal.compareTo("#m0") == 0) {
				iStarCnt = 3;
			} else if (strMedal.compareTo("#m1") == 0) {
				iStarCnt = 2;
			} else if (strMedal.compareTo("#m2") == 0) {
				iStarCnt = 1;
			}
		}
		Level.levelStars[level.getActualLevelCount()] = iStarCnt;
	}

	/**
	 * Further item indexes: MI_ARCADE_MODE and MI_HIGHSCORE index the play submenu, while MI_GMG
	 * is the fifth main-menu item, which exists only when X.bNook or X.bKindle is set.
	 */
	static final int MI_ARCADE_MODE = 1;
	static final int MI_PROFILE = 2;
	static final int MI_HIGHSCORE = 3;
	static final int MI_GMG = 4;

	/**
	 * Indexes of the profile menu items, in the order createMenuItems adds them.
	 */
	static final int MIP_STAT_ARCADE = 0;
	static final int MIP_STAT_STORY = 1;
	static final int MIP_ACHIEVEMENTS = 2;
	static final int MIP_RESET = 3;

	/**
	 * Item counts cached by createMenuItems and createPlayMenuItems, used to wrap keyboard
	 * selection and to lay out and hit-test rows.
	 */
	private int menuItemsMainSize;
	private int menuItemsProfileSize;
	private int playSubmenuSize;

	/**
	 * Sets scroll steps and the level-text offset for exact screen widths only; widths 540 and 768
	 * share one set of values, and any unlisted width keeps the previous ones.
	 */
	void setVarsByRes() {
		if (getWidth() == 768) {
			SCROLL_STEP = 25;
			PARALAX_STEP = 8;
			LEVELS_TEXT_Y = 25;
		}

		if (getWidth() == 540) {
			SCROLL_STEP = 25;
			PARALAX_STEP = 8;
			LEVELS_TEXT_Y = 25;
		}

		if (getWidth() == 480) {
			SCROLL_STEP = 20;
			PARALAX_STEP = 6;
			LEVELS_TEXT_Y = 20;
		}

		if (getWidth() == 360) {
			SCROLL_STEP = 20;
			PARALAX_STEP = 4;
			LEVELS_TEXT_Y = 14;
		}

		if (getWidth() == 320) {
			SCROLL_STEP = 10;
			PARALAX_STEP = 4;
			LEVELS_TEXT_Y = 10;
		}

		if (getWidth() == 240) {
			SCROLL_STEP = 10;
			PARALAX_STEP = 2;
			LEVELS_TEXT_Y = 10;
		}
	}

	/***************************************************************************/
	/**
	 * Sets the text resources and the selected language from the "locale"
	 * application property.
	 *
	 */
	void setAppLanguage() {
		// The language counts as supported when the locale property starts with one of six codes.
		// The resource path then uses the whole property in lower case, so "de" gives
		// /assets/lang/de/m.cs; any unsupported value falls back to the English paths.
		String lang = X.singleton.getAppProperty("locale");

		boolean bSupported = false;
		bSupported |= lang.startsWith("en");
		bSupported |= lang.startsWith("de");
		bSupported |= lang.startsWith("es");
		bSupported |= lang.startsWith("fr");
		bSupported |= lang.startsWith("pt");
		bSupported |= lang.startsWith("it");

		// IF NOT ONE SUPPORTED THEN SET ENGLISH
		if (bSupported) {
			Texts.STRING_BIN = "/assets/lang/" + lang.toLowerCase() + "/m.cs";
			Texts.strPrefix = "/" + lang.toLowerCase() + "/";
		} else {
			Texts.STRING_BIN = "/assets/lang/en/m.cs";
			Texts.strPrefix = "/en/";
		}

		// selectedLang changes only on an exact match with a two-letter code; any other value
		// keeps the current number.
		if ("en".equals(lang)) {
			selectedLang = 0;
		}
		if ("de".equals(lang)) {
			selectedLang = 1;
		}
		if ("es".equals(lang)) {
			selectedLang = 2;
		}
		if ("it".equals(lang)) {
			selectedLang = 3;
		}
		if ("fr".equals(lang)) {
			selectedLang = 4;
		}
		if ("pt".equals(lang)) {
			selectedLang = 5;
		}

		// The menu labels are rebuilt after the text paths are set.
		createMenuItems();
		createPlayMenuItems();
	}

	/**
	 * Key releases matter only on the score-posting screens, which receive the raw key code.
	 */
	void keyReleased_Menu(int keyCode) {
		switch (mode) {
		case 10:
		case 26:
		case 27:
			scorePosting.keyReleased(keyCode);
			break;
		}
	}

	/**
	 * Starts a single-offset slide-out towards iMode; updateMenuAnimation switches mode once the
	 * step index has counted down to 0.
	 */
	void callMode(int iMode) {
		menuState = 2;
		menuAnimOffs = iarrElasticMovement.length - 1;
		menuNextMode = iMode;
	}

	/**
	 * Handles key presses for the menu-side modes. updateKeys runs first so this method and
	 * keyPressed_Game, called next, read the same flags. Most actions do not change mode directly:
	 * they set menuState 2, the last animation step and menuNextMode, and the switch happens when
	 * the slide-out ends.
	 */
	void keyPressed_Menu(int keyCode) {
		updateKeys(keyCode);

		switch (mode) {
		case 10:
		case 26:
		case 27:
			scorePosting.keyPressed(keyCode);
			break;
		/***********************************************************************
		 * Start screen
		 **********************************************************************/
		case 2:
			// Settings are saved on every key press here; either soft key then slides on to the
			// main menu and drops the background image.
			State.saveSettings();

			if (key_fn1 || key_fn2) {
				menuState = 2;
				menuAnimOffs = iarrElasticMovement.length - 1;
				menuNextMode = 3;
				Resources.imgBackground = null;
			}
			break;
		/***********************************************************************
		 * Main menu
		 **********************************************************************/
		case 3:
			// Up and down wrap around the main-menu items.
			if (key_up) {
				if (selectedMenuItem > 0) {
					selectedMenuItem--;
				} else {
					selectedMenuItem = menuItemsMainSize - 1;
				}
			}

			if (key_down) {
				if (selectedMenuItem < menuItemsMainSize - 1) {
					selectedMenuItem++;
				} else {
					selectedMenuItem = 0;
				}
			}

			if (key_fire) {
				pressMainMenu();
			}

			// The right soft key asks for quit confirmation; code 6 makes onConfirmation quit the
			// app.
			if (key_fn2) {
				menuState = 2;
				menuAnimOffs = iarrElasticMovement.length - 1;
				menuNextMode = 23;
				menuConfirmationCode = 6;
				menuModeConf = mode;
				X.texts.loadTextFromRes("QUIT_CONF", sbTexts);
				startCloseAnimation(4);
			}

			break;

		/***********************************************************************
		 * Play submenu
		 **********************************************************************/
		case 38:
			// Each direction ends handling with break, so one press does only one thing.
			if (key_up) {
				if (selectedMenuItem > 0) {
					selectedMenuItem--;
				} else {
					selectedMenuItem = playSubmenuSize - 1;
				}
				break;
			}

			if (key_down) {
				if (selectedMenuItem < playSubmenuSize - 1) {
					selectedMenuItem++;
				} else {
					selectedMenuItem = 0;
				}
				break;
			}

			if (key_fn2) {
				startCloseAnimation(4);
				selectedMenuItem = 0;
				menuState = 2;
				menuAnimOffs = iarrElasticMovement.length - 1;
				menuNextMode = 3;
				break;
			}

			if (key_fire) {
				// Fire acts on the play submenu item: arcade goes to the arcade-type menu (37),
				// story creates a fresh Level and goes to the map (11), item 2 shows the
				// achievement texts starting at TR0 (mode 5), and highscores opens score posting
				// (10).
				if (selectedMenuItem == MI_ARCADE_MODE) {
					// arcade
					startCloseAnimation(4);
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					menuNextMode = 37;

					State.canLoadGame("ARCADE");
				} else if (selectedMenuItem == MI_STORY_MODE) {
					startCloseAnimation(4);
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					level = new Level();
					level.init();
					menuNextMode = 11;
				} else if (selectedMenuItem == 2) {
					// The achievement texts need a Level for the earned flags; an existing one is
					// kept rather than replaced.
					if (level == null) {
						level = new Level();
					}

					hintLeft = 0;
					hintWidth = GameDef._WIDTH - (Resources.sprBtnBlue.getWidth() + hintLeft) * 2;
					X.texts.loadTextFromRes("TR0", sbTexts);
					txt.prepareText(sbTexts.toString(), iAchievementsWidth
							- Resources.sprBtnBlue.getWidth() * 2, 100,
							0);
					hintTop = (GameDef._HEIGHT - (hintHeight + Resources.sprBtnBlue
							.getHeight() * 2)) / 2;
					startCloseAnimation(4);
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					menuNextMode = 5;
				} else if (selectedMenuItem == MI_HIGHSCORE) {
					// highscores
					startCloseAnimation(4);
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					menuNextMode = 10;
				}
			}

			break;

		/***********************************************************************
		 * Selecting arcade type
		 **********************************************************************/
		case 37:
			// Unlike the other menus, selection here is clamped to 0..iMenuArcadeSelect − 1
			// instead of wrapping.
			if (key_up) {
				if (--selectedMenuItem < 0) {
					selectedMenuItem = 0;
				}
			}

			if (key_down) {
				if (++selectedMenuItem > iMenuArcadeSelect - 1) {
					selectedMenuItem = iMenuArcadeSelect - 1;
				}
			}

			if (key_fire) {
				startCloseAnimation(3);
				// The highlighted row becomes the arcade variant before the slide to the arcade
				// intro (16).
				iSelectedArcadeMode = selectedMenuItem;
				callMode(16);
			}

			if (key_fn2) {
				startCloseAnimation(3);
				selectedMenuItem = MI_ARCADE_MODE;
				menuState = 2;
				menuAnimOffs = iarrElasticMovement.length - 1;
				menuNextMode = 38;
			}

			break;

		/***********************************************************************
		 * Two-item menu: start again or leave after a confirmation
		 **********************************************************************/
		case 28:
		case 32:
			// Up or down toggles between the two rows.
			if (key_up || key_down) {
				if (selectedMenuItem == 0) {
					selectedMenuItem = 1;
				} else {
					selectedMenuItem = 0;
				}
			}

			// Row 0 continues: mode 28 slides to 29, which loads the saved arcade game, and mode
			// 32 to the map. Row 1 asks for confirmation, with code 1 restarting the arcade or
			// code 2 resetting the story.
			if (key_fire) {
				if (selectedMenuItem == 0) {
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;

					if (mode == 28) {
						menuNextMode = 29;
					} else {
						menuNextMode = 11;
					}
					break;
				}

				if (selectedMenuItem == 1) {
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					menuNextMode = 23;

					if (mode == 28) {
						menuConfirmationCode = 1;
						X.texts.loadTextFromRes("CNF1", sbTexts);
					} else {
						menuConfirmationCode = 2;
						X.texts.loadTextFromRes("CNF2", sbTexts);
					}

					menuModeConf = mode;
					break;
				}
			}

			// The left soft key goes back to the main menu with item 1 highlighted.
			if (key_fn1) {
				selectedMenuItem = 1;
				menuState = 2;
				menuAnimOffs = iarrElasticMovement.length - 1;
				menuNextMode = 3;

				startCloseAnimation(2);
			}
			break;

		/***********************************************************************
		 * Menu confirmations
		 **********************************************************************/
		case 23:
			// On the confirmation screen the right soft key declines and slides back to
			// menuModeConf, and the left soft key accepts through onConfirmation.
			if (key_fn2) {
				menuState = 2;
				menuAnimOffs = iarrElasticMovement.length - 1;
				menuNextMode = menuModeConf;
				break;
			}

			if (key_fn1) {
				onConfirmation();
				break;
			}

			break;

		/***********************************************************************
		 * Others
		 **********************************************************************/
		case 33:
			// Up or down only toggles the row; otherwise fire opens the instructions (row 0) or
			// the about text (row 1), and the right soft key returns to the main menu on item 3.
			if (!(key_up || key_down)) {
				if (key_fire) {
					if (selectedMenuItem == 0) {
						menuState = 2;
						menuAnimOffs = iarrElasticMovement.length - 1;
						menuNextMode = 7;
						break;
					}

					if (selectedMenuItem == 1) {
						menuState = 2;
						menuAnimOffs = iarrElasticMovement.length - 1;
						menuNextMode = 34;
					}
					break;
				}

				if (key_fn2) {
					selectedMenuItem = 3;
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					menuNextMode = 3;
					break;
				}
			} else {
				if (selectedMenuItem == 0) {
					selectedMenuItem = 1;
				} else {
					selectedMenuItem = 0;
				}
			}
			break;

		/***********************************************************************
		 * Others -> Abort
		 **********************************************************************/
		case 34:
			// The right soft key returns to the main menu with the about item highlighted.
			if (key_fn2) {
				selectedMenuItem = MI_ABOUT;
				menuState = 2;
				menuAnimOffs = iarrElasticMovement.length - 1;
				menuNextMode = 3;
				break;
			}
			break;

		/***********************************************************************
		 * Paged TR texts, left/right switch between the 12 entries
		 **********************************************************************/
		case 5:
			if (key_up && hintPage > 0) {
				hintPage--;
			}
			if (key_down && hintPage < hintPages - 1) {
				hintPage++;
			}

			// Left and right step through the 12 achievement texts TR0 to TR11, wrapping at both
			// ends, and lay out the new one.
			if (key_left) {
				selectedMenuItem--;
				if (selectedMenuItem < 0) {
					selectedMenuItem = 11;
				}
				txt.prepareText(
						X.texts.getHashedString("TR" + selectedMenuItem),
						iAchievementsWidth - Resources.sprBtnBlue.getWidth()
								* 2, 100, 0);
			}

			if (key_right) {
				selectedMenuItem++;
				if (selectedMenuItem > 11) {
					selectedMenuItem = 0;
				}
				txt.prepareText(
						X.texts.getHashedString("TR" + selectedMenuItem),
						iAchievementsWidth - Resources.sprBtnBlue.getWidth()
								* 2, 100, 0);
			}
			// falls through

		case 6:
			if (key_fn2) {
				menuState = 2;
				menuAnimOffs = iarrElasticMovement.length - 1;
				menuNextMode = 38;
				break;
			}

			break;

		/***********************************************************************
		 * Scrollable text pages, going back to iReturnMode
		 **********************************************************************/
		case 7:

			// Up and down turn pages; the right soft key slides back to iReturnMode with item 1
			// highlighted.
			if (key_down) {
				if (hintPage < hintPages - 1) {
					hintPage++;
				}
			} else if (key_up) {
				if (hintPage > 0) {
					hintPage--;
				}
			}

			if (key_fn2) {
				selectedMenuItem = 1;
				menuState = 2;
				menuAnimOffs = iarrElasticMovement.length - 1;
				menuNextMode = iReturnMode;
			}

			break;

		/***********************************************************************
		 * Game menu items
		 **********************************************************************/
		case 8:
		case 9:
			// Item positions are worked out per press, with -1 for items absent from this screen.
			// In-game options (9): restart 0, map 1 in story only, main menu, instructions, then
			// music, giving 5 items in story and 4 in arcade. Main-menu options (8): music 0 and
			// reset 1. This order must match paintOptions and pointerPressed.
			int iMenuCount = 0, iMenuRestart = -1, iMenuMap = -1;
			int iMenuMainMenu = -1, iMenuInstructions = -1, iMenuResetGame = -1, iMenuMusic = -1;

			if (mode == 9) {
				iMenuRestart = iMenuCount;
				iMenuCount++;

				if (!level.bArcadeMode) {
					iMenuMap = iMenuCount;
					iMenuCount++;
				}

				iMenuMainMenu = iMenuCount;
				iMenuCount++;
				iMenuInstructions = iMenuCount;
				iMenuCount++;
			}

			iMenuMusic = iMenuCount;
			iMenuCount++;

			if (mode != 9) {
				iMenuCount++;
				iMenuResetGame = 1;
			}

			// Up and down wrap within iMenuCount; an index of -1 never equals selectedMenuItem, so
			// absent items never act.
			if (key_up) {
				if (selectedMenuItem > 0) {
					selectedMenuItem--;
				} else {
					selectedMenuItem = iMenuCount - 1;
				}
			}

			if (key_down) {
				if (selectedMenuItem < iMenuCount - 1) {
					selectedMenuItem++;
				} else {
					selectedMenuItem = 0;
				}
			}

			// Every item acts on fire only, except music, which also toggles on right.
			if (key_fire || key_right) {
				if (selectedMenuItem == iMenuInstructions && key_fire) {
					startCloseAnimation(5);
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					menuNextMode = 7;
					iReturnMode = 9;
					break;
				}

				// Reset asks for confirmation with code 4, which wipes the story, the stats and
				// the score tables.
				if (selectedMenuItem == iMenuResetGame && key_fire) {
					startCloseAnimation(2);
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					menuNextMode = 23;
					menuConfirmationCode = 4;
					menuModeConf = mode;
					X.texts.loadTextFromRes("CNF3", sbTexts);
					break;
				}

				// Restart confirms with code 1 in arcade and code 0 in story.
				if (selectedMenuItem == iMenuRestart && key_fire) {
					startCloseAnimation(5);
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					menuNextMode = 23;
					menuConfirmationCode = level.bArcadeMode ? 1 : 0;
					menuModeConf = mode;
					X.texts.loadTextFromRes("CNF1", sbTexts);
					break;
				}

				// Back to the map saves settings and confirms with code 3.
				if (selectedMenuItem == iMenuMap && key_fire) {
					State.saveSettings();
					startCloseAnimation(5);
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					menuNextMode = 23;
					menuConfirmationCode = 3;
					menuModeConf = mode;
					X.texts.loadTextFromRes("CNF2", sbTexts);
					break;
				}

				// Main menu confirms with code 5; an arcade game of variant 0 is saved under
				// "ARCADE" first so it can be continued later.
				if (selectedMenuItem == iMenuMainMenu && key_fire) {
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;

					if (level.bArcadeMode) {
						if (level.iArcadeType == 0) {
							level.saveGame("ARCADE", false);
						}

						startCloseAnimation(5);
						menuNextMode = 23;
						menuConfirmationCode = 5;
						menuModeConf = mode;
						X.texts.loadTextFromRes("CNF2", sbTexts);
					} else {
						startCloseAnimation(5);
						menuNextMode = 23;
						menuConfirmationCode = 5;
						menuModeConf = mode;
						X.texts.loadTextFromRes("CNF2", sbTexts);
					}
					break;
				}

				// Toggles music, reapplies the volume, and then either stops it or starts the
				// track for this screen: menu music in mode 8, arcade or story music in mode 9.
				if (selectedMenuItem == iMenuMusic) {
					Sounds.musicOn = !Sounds.musicOn;
					sounds.setMusicVol(sounds.musicVol);
					if (!Sounds.musicOn) {
						sounds.stopMusic();
					}
					if (Sounds.musicOn && mode != 9) {
						sounds.playMusic_MainMenu();
					}

					if (Sounds.musicOn && mode == 9) {
						if (level.bArcadeMode) {
							sounds.playMusic_Arcade();
						} else {
							sounds.playMusic_Story2();
						}
					}
				}
			}

			// The right soft key saves settings and leaves: from mode 9 back into play (20) with
			// player actions reset, otherwise as described below.
			if (key_fn2) {
				State.saveSettings();
				menuState = 2;
				menuAnimOffs = iarrElasticMovement.length - 1;

				if (mode == 9) {
					level.player.resetPlayerActions();
					menuNextMode = 20;
					level.bRefreshStatusBarOverride = true;
					startCloseAnimation(5);
				} else {
					// Leaving the options menu returns to the main menu with the options item highlighted.
					selectedMenuItem = MI_OPTIONS;
					menuNextMode = 3;
					startCloseAnimation(2);
				}
			}

			// Left flips the flag and reapplies the volume, then stops the music or starts this
			// screen's track.
			if (key_left && selectedMenuItem == iMenuMusic) {
				Sounds.musicOn = !Sounds.musicOn;
				sounds.setMusicVol(sounds.musicVol);
				if (!Sounds.musicOn)
					sounds.stopMusic();
				else
					returnMusic();
			}

			break;

		/***********************************************************************
		 * Player profile menu
		 **********************************************************************/
		case 4:
			// Up and down wrap around the profile items.
			if (key_up) {
				if (selectedMenuItem > 0) {
					selectedMenuItem--;
				} else {
					selectedMenuItem = menuItemsProfileSize - 1;
				}
			}

			if (key_down) {
				if (selectedMenuItem < menuItemsProfileSize - 1) {
					selectedMenuItem++;
				} else {
					selectedMenuItem = 0;
				}
			}

			// The right soft key returns to the main menu with item 2 highlighted.
			if (key_fn2) {
				selectedMenuItem = 2;
				menuState = 2;
				menuAnimOffs = iarrElasticMovement.length - 1;
				menuNextMode = 3;
				break;
			}

			// setMode(4) creates level when it is null, so the statistics below can read it.
			if (key_fire) {
				switch (selectedMenuItem) {
				case MIP_STAT_ARCADE:
					selectedMenuItem = 2;
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					menuNextMode = 6;

					// Arcade statistics: four rows of bubbles, total time, games played and top
					// score, then the column widths for layout; the time text comes from
					// stringBuffer, filled by level.timeToStringBuffer just before it is read.
					vecStatsLeft.removeAllElements();
					vecStatsRight.removeAllElements();

					// ARCADE STATS
					vecStatsLeft.addElement(X.texts.getHashedString("TBUBBLES"));
					vecStatsRight.addElement("" + level.lArcadeTotalBubbles);

					level.timeToStringBuffer(level.lArcadeTotalTime);
					vecStatsLeft.addElement(X.texts.getHashedString("TTIME"));
					vecStatsRight.addElement(stringBuffer.toString());

					vecStatsLeft.addElement(X.texts
							.getHashedString("GAMES_PLAYED"));
					vecStatsRight.addElement("" + level.iArcadePlayedTimes);

					vecStatsLeft.addElement(X.texts.getHashedString("TSCORE"));
					vecStatsRight.addElement("" + Level.iArcadeTopScore);

					calculateStatsWidths();
					break;

				case MIP_STAT_STORY:
					selectedMenuItem = 2;
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					menuNextMode = 6;

					// Story statistics: bubbles, time, three medal rows whose labels are the "#m"
					// codes, total score and a completion percentage, shown as 100% once the story
					// is completed.
					vecStatsLeft.removeAllElements();
					vecStatsRight.removeAllElements();

					// STORY STATS
					vecStatsLeft.addElement(X.texts.getHashedString("TBUBBLES"));
					vecStatsRight.addElement("" + level.totalPerls());

					level.timeToStringBuffer(level.totalTime());
					vecStatsLeft.addElement(X.texts.getHashedString("TTIME"));
					vecStatsRight.addElement(stringBuffer.toString());

					vecStatsLeft.addElement("#m0");
					vecStatsRight.addElement("x" + level.getMedals(0));

					vecStatsLeft.addElement("#m1");
					vecStatsRight.addElement("x" + level.getMedals(1));

					vecStatsLeft.addElement("#m2");
					vecStatsRight.addElement("x" + level.getMedals(2));

					vecStatsLeft.addElement(X.texts.getHashedString("ASCORE"));
					vecStatsRight.addElement("" + level.totalScore());

					if (level.bStoryCompleted) {
						vecStatsLeft.addElement(X.texts
								.getHashedString("COMPLETED_AT"));
						vecStatsRight.addElement("100%");
					} else {
						vecStatsLeft.addElement(X.texts
								.getHashedString("COMPLETED_AT"));
						vecStatsRight.addElement(level.getCompletition() + "%");
					}

					calculateStatsWidths();
					break;

				case MIP_ACHIEVEMENTS:
					// Achievements: the TR0 text is laid out for the window width and the screen
					// slides to mode 5.
					hintLeft = 0;
					hintWidth = GameDef._WIDTH - (Resources.sprBtnBlue.getWidth() + hintLeft) * 2;
					X.texts.loadTextFromRes("TR0", sbTexts);
					prepareHint(iAchievementsWidth
							- Resources.sprBtnBlue.getWidth() * 2, -1);
					hintTop = (GameDef._HEIGHT - (hintHeight + Resources.sprBtnBlue
							.getHeight() * 2)) / 2;

					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					menuNextMode = 5;
					break;

				case MIP_RESET:
					// Reset asks for confirmation with code 4.
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					menuNextMode = 23;
					menuConfirmationCode = 4;
					menuModeConf = mode;
					X.texts.loadTextFromRes("CNF3", sbTexts);
					break;
				}
			}
			break;

		/***********************************************************************
		 * Splash screen
		 **********************************************************************/
		case 43:
			// Any key skips the splash straight to the language screen, bypassing setMode.
			mode = 36;
			modeDelay = 2000;
			break;

		/***********************************************************************
		 * Language screen
		 **********************************************************************/
		case 36:
			// Up and down wrap the row within 0..2, left and right the column within 0..1.
			if (key_up) {
				languageSelectedY--;
				if (languageSelectedY < 0) {
					languageSelectedY = 2;
				}
			} else if (key_down) {
				languageSelectedY++;
				if (languageSelectedY > 2) {
					languageSelectedY = 0;
				}
			} else if (key_left) {
				languageSelectedX--;
				if (languageSelectedX < 0) {
					languageSelectedX = 1;
				}
			} else if (key_right) {
				languageSelectedX++;
				if (languageSelectedX > 1) {
					languageSelectedX = 0;
				}
			} else if (key_fire) {
				// Grid cell to language: index = column + row × 2, with 0 en, 1 fr, 2 de, 3 it, 4
				// es, 5 pt. selectedLang is the prefix's position in "/en/de/es/it/fr/pt/" divided
				// by 3; for "/fr/" that is 12 / 3 = 4.
				int iSelected = languageSelectedX + languageSelectedY * 2;

				if (iSelected == 0) {
					Texts.strPrefix = "/en/";
				}
				if (iSelected == 1) {
					Texts.strPrefix = "/fr/";
				}
				if (iSelected == 2) {
					Texts.strPrefix = "/de/";
				}
				if (iSelected == 3) {
					Texts.strPrefix = "/it/";
				}
				if (iSelected == 4) {
					Texts.strPrefix = "/es/";
				}
				if (iSelected == 5) {
					Texts.strPrefix = "/pt/";
				}

				this.selectedLang = "/en/de/es/it/fr/pt/".indexOf(Texts.strPrefix) / 3;
				Texts.STRING_BIN = "/assets/lang" + Texts.strPrefix
						+ "m.cs";

				// Labels are rebuilt in the new language, the language screen's resources
				// released, and the logo screen (mode 1) entered directly with a 2 s delay.
				createMenuItems();
				createPlayMenuItems();
				Resources.releaseLangScreen();
				mode = 1;
				modeDelay = 2000;
			}
		}
	}

	/**
	 * Carries out the accepted confirmation by menuConfirmationCode: 0 restarts the story level at
	 * its intro (14), 1 restarts the arcade intro (16), 2 resets the story and 3 keeps it, both
	 * returning to the map (11), 5 goes to the main menu, 4 wipes story progress, saved stats and
	 * score tables, and 6 quits. Every code except 6 sets up a slide-out; any other code does
	 * nothing.
	 */
	final void
		onConfirmation() {
			if( menuConfirmationCode == 0 ){
				menuState = 2;
				menuAnimOffs = iarrElasticMovement.length - 1;
				menuNextMode = 14;
				level.onStoryRestart( true );
			} else if( menuConfirmationCode == 1 ){
				menuState = 2;
				menuAnimOffs = iarrElasticMovement.length - 1;
				menuNextMode = 16;
				if( level == null ){
					level = new Level();
					level.init();
				}
				level.onArcadeRestart();
			} else if( menuConfirmationCode == 2 ){
				menuState = 2;
				menuAnimOffs = iarrElasticMovement.length - 1;
				menuNextMode = 11;
				if( level == null ){
					level = new Level();
					level.init();
				}
				// The map's description is refreshed for the selector index before the story
				// reset.
				level.updateLevelDescription( level.iScreenCounter *10 +level.iSelectorX +level.iSelectorY *5 );
				level.resetStory();
			} else if( menuConfirmationCode == 3 ){
				menuState = 2;
				menuAnimOffs = iarrElasticMovement.length - 1;
				menuNextMode = 11;
				level.updateLevelDescription( level.iScreenCounter *10 +level.iSelectorX +level.iSelectorY *5 );
			} else if( menuConfirmationCode == 5 ){
				menuState = 2;
				menuAnimOffs = iarrElasticMovement.length - 1;
				menuNextMode = 3;
			} else
				if( menuConfirmationCode == 4 ){
					if( level == null ){
						level = new Level();
						level.init();
					}
					level.resetStory();
					// The saved statistics record is deleted as well as the in-memory stats.
					Level.deleteSavedGame( "STATS" );
					level.resetStats();
					// createScorePosting replaces scorePosting so resetTables has an object to
					// work on; the new object stays in scorePosting afterwards.
					createScorePosting();
					scorePosting.resetTables();
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					menuNextMode = 3;
			} else if( menuConfirmationCode == 6 ){
				X.quitApp();
			}
		}

	/**
	 * Builds the score posting component inside the area between the title row and the bottom
	 * button bar. Its height is rounded down to whole font lines: for H 480, buttonRectHeight 40,
	 * y 30 and font height 16 the free space is 480 − 40 − 30 − 4 = 406, giving 25 lines, 400
	 * pixels. The name edit box and its text then move 10 pixels down, and the password text sits
	 * below the box by two border widths and one font height.
	 */
	final void
		createScorePosting(){
			int
				dspy = 10,
				yy = Texts.iFontHeight + 2;
			yy += Resources.sprBtnBlue.getHeight() /4 + 2;

			scorePosting = new ScorePosting(
						   GameDef.GAME_NAME, // gameName
						   this, // parent
						   Texts.font, // font
						   KEY_FN1, // softKey1
						   KEY_FN2, // softkey2
						   3, // itemBorderSize
						   Resources.sprTopBar.getHeight() /2, // x
						   yy, // y
						   GameDef._WIDTH -Resources.sprTopBar.getHeight() /2 *2, // width
						   ((GameDef._HEIGHT - buttonRectHeight) - yy - 2*2)/Texts.iFontHeight*Texts.iFontHeight // height
							);
			scorePosting.editNameTextY += dspy;
			scorePosting.editNameBoxY += dspy;
			scorePosting.setPassTextY( scorePosting.editNameBoxY + getBorderEditSize() * 2 +Texts.font.getHeight() );
		}

	/**
	 * Score posting background callback: menu background plus a table that slides down from above
	 * during the animation. Once settled it shows the title of the active table (0 to 2), then
	 * leaves the menu font selected and hands it to scorePosting.
	 */
	public void
		paintScoreBackground( javax.microedition.lcdui.Graphics g, ScorePosting canvas ){
			paintMenuBackground( g );
			int
				wdth = GameDef._WIDTH,
				hght = GameDef._HEIGHT - menuRectHeight,
				posX = 0, posY = 0;
			if (menuState != 0) {
				posY -= hght- GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100, hght);
			}
			g.setColor( 0xE8E4D2 );
			paintGuiTable( g, posX, posY, wdth, hght, 1);

			g.setColor( 0x12D31 );
			if (menuState == 0){
				Texts.setFontSize( GameDef.FONT_BUTTON );
				g.setColor( 0xE8E4D2 );
				posY += Texts.iFontHeight + 2 + Resources.sprLevelStar.getHeight() + 0;

				posX += Resources.sprLevelStar.getWidth();
				g.setColor( 0x12D31 );
				if( scorePosting.activeTable == 0 ){
					Texts.drawCenterString( X.texts.getHashedString("ARCADE_1"), posY, g , this, 0 );
				} else if( scorePosting.activeTable == 1 ){
					Texts.drawCenterString( X.texts.getHashedString("ARCADE_2"), posY, g , this, 0 );
				} else if( scorePosting.activeTable == 2 ){
					Texts.drawCenterString( X.texts.getHashedString("ARCADE_3"), posY, g , this, 0 );
				}

			}
			Texts.setFontSize( GameDef.FONT_MENU );
			scorePosting.font = Texts.font;
		}

	/**
	 * Edit box: fill inset by 2, outline inset by 1, leaving the text colour selected for the
	 * caller.
	 */
	public void
		paintBorderEdit(javax.microedition.lcdui.Graphics g, int x, int y, int wdth, int hght, ScorePosting canvas ) {
			g.setColor(0xEEDBCA);
			g.fillRect( x+2, y+2, wdth-3, hght -3 );
			g.setColor( 0x504A46 );
			g.drawRect( x+1, y+1, wdth-2, hght -2  );
			g.setColor( 0x12D31 );
		}

	/**
	 * Score posting's left button is always drawn with frame 2, whatever label is passed.
	 */
	public void
		paintLeftButton( Graphics g, String name, ScorePosting canvas ){
			g.setClip( 0, 0, GameDef._WIDTH, GameDef._HEIGHT );
			paintLeftButton( g, 2 );
			Texts.setFontSize( GameDef.FONT_MENU );
		}

	/**
	 * The right button is drawn only when its label is non-empty.
	 */
	public void
		paintRightButton( Graphics g, String name, ScorePosting canvas ){
			if( name.length() > 0 ){
				paintRightButton( g, 1 );
				Texts.setFontSize( GameDef.FONT_MENU );
			}
		}

	/**
	 * Draws the bottom-left sprite button. In single-offset mode it slides in from the left with
	 * menuAnimOffs; in per-item mode it moves only after every item has started sliding. The clip
	 * limits drawing to one frame of the sprite sheet.
	 */
	final void
		paintLeftButton( Graphics g, int frame ){
			int
				w = Resources.iButtonsW + 2,
				posX = 0,
				posY = GameDef._HEIGHT- Resources.iButtonsH- 2;
			
			if(!bMenuAnimation)
			{
				// The offset is the button width minus the scaled step, so at the last step the
				// button sits at its rest position.
				if (menuState != 0) 
	        		posX -= w - GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100, w);
			}
			else
			{
       			if ((menuState != 0) && (iTriger >= iItmNb))
       			{
       				posX -= w - GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100, w);
       			}
			}

			g.setClip( 0+ (posX + 0), (posY), Resources.iButtonsW+2, Resources.iButtonsH + 2);
			Resources.sprButtons.setFrame(frame );
			Resources.sprButtons.setPosition(0+ (posX+ 0), posY );
			Resources.sprButtons.paint(g);

			g.setColor(0xFFFFFF);
		}

	/**
	 * Draws the bottom-right sprite button, mirroring paintLeftButton. In per-item mode it follows
	 * the last item's animation step once all items have started, and before that it is parked off
	 * screen at _WIDTH.
	 */
	final void
		paintRightButton( Graphics g, int frame ){
			int
				w = Resources.iButtonsW + 2,
				posX = GameDef._WIDTH- w,
				posY = GameDef._HEIGHT- Resources.iButtonsH- 2;
			
			if( !bMenuAnimation )
			{
       			if (menuState != 0)
       				posX += w - GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100, w);
			}
			else
			{
       			if( menuState != 0 )
       			{
       				if( iTriger >= iItmNb )
       					posX += w - GameDef.barValue(iarrElasticMovement[iMenuElastic[iItmNb-1]], 100, w);
       				else
       					posX = GameDef._WIDTH;
       			}
			}
			g.setClip( 0+(posX- 0), (posY), Resources.iButtonsW+2, Resources.iButtonsH + 2 );
			Resources.sprButtons.setFrame(frame );
			Resources.sprButtons.setPosition(0+ (posX- 0), posY );
			Resources.sprButtons.paint(g);

			g.setColor(0xFFFFFF);
		}

	/**
	 * Starts a staggered slide-in and turns on bMenuAnimation: item 0 at step 0, every other slot
	 * at -1 until updateMenuAnimation triggers it, and iTriger 1 so only item 0 is drawn on
	 * screen. The item count must not exceed the 10 slots of iMenuElastic.
	 */
	public static void startOpenAnimation( int iNbOfItems )
	{
		// SET COUNT
		int i=0;
		iItmNb = iNbOfItems;
		iTriger = 1;

		bMenuAnimation = true;

		// SET INIIT FOR ALL NON FIRST ITEM AS -1; FIRST ITEM = 0
		for( i = 0; i < 10; i++ )
			iMenuElastic[i] = (i == 0)?0:-1;
	}

	/**
	 * Starts a staggered slide-out from the last item: it begins at the last step, the others at
	 * -1, and updateMenuAnimation moves iHidingPos down to start each earlier item in turn.
	 * iTriger is left as the slide-in left it.
	 */
	public void startCloseAnimation( int iNbOfItems )
	{
		// SET COUNT
		int i=0;
		iItmNb = iNbOfItems;

		bMenuAnimation = true;

		// PUT ALL TO -1 AND LAST ITEM TO MAX
		iHidingPos = iNbOfItems -1;
		for( i = 0; i < iNbOfItems; i++ )
		{
			iMenuElastic[i] = -1;
		}
		iMenuElastic[iHidingPos] = iarrElasticMovement.length - 1;
	}

	/**
	 * Score posting draws its table only when the screen has settled.
	 */
	public boolean
		canPaintTable() {
			return menuState == 0;
		}

	/**
	 * Fills a score row with one of three colours for active, local and other rows, then leaves
	 * red selected as the text colour for local rows and a dark tone for the rest.
	 */
	public void
		paintBorderScoreItem( Graphics g, int x, int y, int wdth, int hght, int pos, boolean local, boolean active, ScorePosting canvas) {
			if( active ){
				g.setColor(0xCDEC78);
			} else {
				if( local ){
					g.setColor(0xEEDBCA);
				} else {
					g.setColor(0xFEFBEC);
				}
			}
			g.fillRect( x+2, y+2, wdth-4, hght -4  );
			if( local ){
				g.setColor( 0xFF0000 );
			} else {
				g.setColor( 0x504A46 );
			}
		}

	/**
	 * All three border sizes are 3 pixels, the same value createScorePosting passes as the item
	 * border size.
	 */
	public int getBorderEditSize(){
		return 3;
	}

	public int getBorderButtonSize(){
		return 3;
	}

	public int
		getBorderScoreItemSize(){
			return 3;
		}

	/**
	 * Maps ScorePosting string ids 0 to 13 to text keys; any other id returns null.
	 */
	public String
		getString( int id ){
			String
				ret;
			switch( id ){
				case 0:
					ret = X.texts.getHashedString("SC_ENTERNAME");
					break;
				case 1:
					ret = X.texts.getHashedString("SC_ENTERPASS");
					break;
				case 2:
					ret = X.texts.getHashedString("SC_OK");
					break;
				case 3:
					ret = X.texts.getHashedString("SC_CLEAR");
					break;
				case 4:
					ret = X.texts.getHashedString("SC_SEND");
					break;
				case 5:
					ret = X.texts.getHashedString("SC_ENTER_PASS_FOR_USERNAME");
					break;
				case 6:
					ret = X.texts.getHashedString("SC_VERIFYING_USER_PASS");
					break;
				case 7:
					ret = X.texts.getHashedString("SC_CANNOT_CONNECT_TO_SRV");
					break;
				case 8:
					ret = X.texts.getHashedString("SC_WRONG_PASSWORD");
					break;
				case 9:
					ret = X.texts.getHashedString("SC_SENDING_SCORE");
					break;
				case 10:
					ret = X.texts.getHashedString("BACK");
					break;
				case 11:
					ret = X.texts.getHashedString("SC_SYNCHRONIZE");
					break;
				case 12:
					ret = X.texts.getHashedString("SC_SYNCHRONIZING");
					break;
				case 13:
					ret = X.texts.getHashedString("BUY_GAME_TEXT");
					break;
				default:
					ret = null;
					break;
			}
			return ret;
		}

	/**
	 * Leaving score posting slides back to the play submenu.
	 */
	public void
		hideScorePosting(){
			menuState = 2;
			menuAnimOffs = iarrElasticMovement.length - 1;
			menuNextMode = 38;
		}

	// keys
	protected void
		keyPressed( int keyCode )
		{
			// Records the key, works out its game action unless it is a soft key, updates the
			// held-key bits, then runs the menu handler and the game handler in that order.
			keyDown = true;
			actualKeyCode = keyCode;
			gameKey = 9999;

			if( !IS_FN1( actualKeyCode ) && !IS_FN2( actualKeyCode ) )
				gameKey = getGameAction( actualKeyCode );

			// Left and right clear each other's bit, so only the most recent horizontal direction
			// stays held.
			if (keyCode == 15 || gameKey == 20)
				keyStates |= 0x40;
			else if (keyCode == 9 || gameKey == 19)
				keyStates |= 2;
			else if (keyCode == 11 || gameKey == 21)
			{
				keyStates |= 4;
				keyStates &= ~0x20;
			}
			else if (keyCode == 13 || gameKey == 22)
			{
				keyStates |= 0x20;
				keyStates &= ~4;
			}
			else if (keyCode == 12 || gameKey == 23)
				keyStates |= 0x100;
			keyPressed_Menu( actualKeyCode );
			keyPressed_Game( actualKeyCode );
		}

	protected void
		keyReleased( int keyCode ){
			// Clears the bits for the released key and always drops keyDown. The boolean key flags
			// are not recomputed here; they keep their values until the next updateKeys or
			// invalidateKeys, which is why the results screen can still read key_fire after
			// release.
			gameKey = 9999;
			lastKeyStates = keyStates;

			if( !IS_FN1( keyCode ) && !IS_FN2( keyCode ) )
				gameKey = getGameAction( keyCode );

			// combined key codes release two key bits at once
			if (keyCode == 16)
			{
				// 16 clears right and down (0x60), 10 right and up (0x22), 14 left and down
				// (0x44), and 8 left and up (0x06).
				keyStates &= ~0x60;
				keyDown = false;
			}
			else if (keyCode == 10)
			{
				keyStates &= ~0x22;
				keyDown = false;
			}
			else if (keyCode == 14)
			{
				keyStates &= ~0x44;
				keyDown = false;
			}
			else if (keyCode == 8)
			{
				keyStates &= ~6;
				keyDown = false;
			}
			else if (keyCode == 15 || gameKey == 20)
			{
				keyStates &= ~0x40;
				keyDown = false;
			}
			else if (keyCode == 9 || gameKey == 19)
			{
				keyStates &= ~2;
				keyDown = false;
			}
			else if (keyCode == 11 || gameKey == 21)
			{
				keyStates &= ~4;
				keyDown = false;
			}
			else if (keyCode == 13 || gameKey == 22)
			{
				keyStates &= ~0x20;
				keyDown = false;
			}
			else if (keyCode == 12 || gameKey == 23)
			{
				keyStates &= ~0x100;
				keyDown = false;
			}
			else
			{
				keyDown = false;
			}
			keyReleased_Menu( keyCode );
		}

    
    /**
     * Turns a touch into the same actions as keys, mostly by setting selectedMenuItem and calling
     * keyPressed with the code for fire (12), up (9), down (15) or a soft key. Branches that do
     * not return fall through to the shared soft-button checks at the end, which are skipped
     * during play.
     */
    protected void pointerPressed(int x, int y) {
        iPointerX = x;
        iPointerY = y;

        if (mode == 36) {
            // A 2 × 3 grid of half-width, third-height cells: on a 320 × 480 screen a tap at (200,
            // 350) gives column 1, row 2, index 5, Portuguese.
            languageSelectedX = x / ((GameDef._WIDTH >> 1));
            languageSelectedY = y / (GameDef._HEIGHT / 3);
            int iSelected = languageSelectedX + 2 * languageSelectedY;
            if (iSelected == 0) {
                Texts.strPrefix = "/en/";
            }
            if (iSelected == 1) {
                Texts.strPrefix = "/fr/";
            }
            if (iSelected == 2) {
                Texts.strPrefix = "/de/";
            }
            if (iSelected == 3) {
                Texts.strPrefix = "/it/";
            }
            if (iSelected == 4) {
                Texts.strPrefix = "/es/";
            }
            if (iSelected == 5) {
                Texts.strPrefix = "/pt/";
            }
            selectedLang = "/en/de/es/it/fr/pt/".indexOf(Texts.strPrefix) / 3;

            Texts.STRING_BIN = "/assets/lang" + Texts.strPrefix + "m.cs";
            Resources.releaseLangScreen();
            createMenuItems();
            createPlayMenuItems();
            mode = 1;
            modeDelay = 2000;


        } else if (mode == 3) {


            // Items react only once the menu has settled. Rows start at menuTop and step by
            // menuRectHeight + menuGap; for H 480, four items, height 50 and gap 10, menuTop is
            // (480 − 240) / 2 = 120 and item 2 spans y 240 to 290.
            if (menuState == 0) {

                int len = menuItemsMainSize;
                int menuGap = def.MENU_GAP;
                int menuTop = (GameDef._HEIGHT - (menuRectHeight + menuGap) * len) / 2;
                int ypos = 0;

                for (int i = 0; i < len; i++) {
                    ypos = menuTop + i * (menuRectHeight + menuGap);
                    if (y >= ypos && y <= ypos + menuRectHeight && x >= this.menuXPos && x <= GameDef._WIDTH - this.menuXPos) {
                        selectedMenuItem = i;
                        // The main menu acts at once through pressMainMenu rather than through a
                        // synthetic fire key.
                        pressMainMenu();
                        return;
                    }
                }

                if (Resources.bRightButtonPressed(x, y)) {
                    keyPressed(KEY_FN2);
                }
            }
            return;
        } else if (mode == 39) {
            // Any tap on the tutorial window moves on.
            callMode(15);
        } else if (mode == 37) {
            int menuGap = def.MENU_GAP;
            int menuTop = (GameDef._HEIGHT - (menuRectHeight + menuGap) * 3) / 2;
            if (y > menuTop && y < menuTop + (menuRectHeight + menuGap) * 3) {
                // Row index from the tap's distance below the top, then a fire press.
                selectedMenuItem = (y - menuTop) / (menuRectHeight + menuGap);
                keyPressed(12);
            }
        } else if (mode == 14 || mode == 16 || mode == 29) {
            // In the right-hand column one button sprite wide, the bottom button area pages back
            // (up), the band above it pages forward (down) while pages remain, and elsewhere a tap
            // counts as fire, as it does outside that column.
            if (x >= GameDef._WIDTH - Resources.sprButtons.getWidth() && x < GameDef._WIDTH) {
                if (y >= GameDef._HEIGHT - Resources.sprButtons.getHeight() && y < GameDef._HEIGHT) {
                    keyPressed(9);
                } else if (y >= GameDef._HEIGHT - hintHeight / 2 && y < GameDef._HEIGHT) {
                    if (hintPage < hintPages - 1) {
                        keyPressed(15);
                    }
                } else {
                    keyPressed(12);
                }
            } else {
                keyPressed(12);
            }

        } else if (mode == 8 || mode == 9) {

            if (Resources.bRightButtonPressed(x, y)) {
                keyPressed(KEY_FN2);
            } else {
                // Same item count as keyPressed_Menu: 2 or 3 game items in mode 9, plus 2. The row
                // is (y − top) / (row height + gap), so a tap in the gap below a row selects that
                // row.
                int menuItems = 0;
                if (mode == 9) {
                    menuItems = 2;
                    if (!level.bArcadeMode) {
                        menuItems++;
                    }
                }
                menuItems += 2;

                int menuGap = def.MENU_GAP;
                int menuTop = (GameDef._HEIGHT - (menuRectHeight + menuGap) * menuItems) / 2;
                int menuItmH = menuRectHeight + menuGap;
                int ypos = menuTop;

                if (y >= ypos && y <= ypos + menuItems * menuItmH && x >= this.menuXPos && x <= GameDef._WIDTH - this.menuXPos) {
                    selectedMenuItem = (y - ypos) / (menuItmH);
                    keyPressed(12);
                }
            }
            return;
        } else if (mode == 4) {

            // Profile rows are hit-tested only inside the row height, so taps in the gaps do
            // nothing.
            int len = menuItemsProfileSize;
            int menuGap = def.MENU_GAP;
            int menuTop = (GameDef._HEIGHT - (menuRectHeight + menuGap) * len) / 2;
            int ypos = 0;

            if (y < menuTop || (x < menuXPos || x > GameDef._WIDTH - menuXPos)) {
                return;
            }
            for (int i = 0; i < len; i++) {
                ypos = menuTop + i * (menuRectHeight + menuGap);
                if (y >= ypos && y < ypos + menuRectHeight) {
                    selectedMenuItem = i;
                    keyPressed(12);
                }
            }

        } else if (mode == 21) {

            // Tapping the central 80% of the results screen sets key_fire, which paint's mode 21
            // branch reads to skip the count-up.
            if (x > GameDef._WIDTH / 10 && x < GameDef._WIDTH * 9 / 10 && y > GameDef._HEIGHT / 10 && y < GameDef._HEIGHT * 9 / 10) {
                key_fire = true;
            }

        } else if (mode == 5) {

            // Walks the trophy grid exactly as paintAchievements lays it out, 12 icons in rows of
            // iAchievementCntX; a hit selects that achievement and lays out its text.
            int iLineHeight = Resources.sprTrophiesHeight;
            int iHeight = Resources.sprStars.getHeight() * 2 + iAchievementCntY * iLineHeight;
            int iLeft = (GameDef._WIDTH - iAchievementsWidth) / 2;
            int iTop = GameDef._HEIGHT / 2 - iHeight;

            if (y < iTop || x < iLeft || x > GameDef._WIDTH - iLeft) { //check first
                return;
            }
            int px = iLeft + Resources.sprStars.getWidth();
            int py = iTop + Resources.sprStars.getHeight();
            Sprite sprTrophies = Resources.sprTrophies;

            for (int _y = 0, iCnt = 12; _y < iAchievementCntY && iCnt > 0; _y++) {
                for (int _x = 0, idx; _x < iAchievementCntX && iCnt > 0; _x++, iCnt--) {
                    idx = iAchievementCntX * _y + _x;
                    if (y >= py && y < py + iLineHeight && x >= px && x < px + Resources.sprTrophiesWidth) {
                        selectedMenuItem = idx;
                        //update text state strings
                        String str = X.texts.getHashedString("TR" + selectedMenuItem);
                        txt.prepareText(str, iAchievementsWidth - Resources.sprBtnBlue.getWidth() * 2, 100, 0);
                    }
                    px += Resources.sprTrophiesWidth;
                }
                px = iLeft + Resources.sprStars.getWidth();
                py += iLineHeight;
            }


        } else if (mode == 7) {

            // Taps above the window page back and taps below it page forward, each within the page
            // range.
            if (y < GameDef._HEIGHT / 2 - Resources.sprWindow.getHeight() && hintPage > 0) {
                hintPage--;
            }

            if (y > GameDef._HEIGHT / 2 + Resources.sprWindow.getHeight() - Resources.sprArrowsUp.getHeight() && hintPage < hintPages - 1) {
                hintPage++;
            }

            if (Resources.bRightButtonPressed(x, y)) {
                returnToPrevious();
            }

        } else if (mode == 34) {
            if (Resources.bRightButtonPressed(x, y)) {
                returnToPrevious();
            }



        } else if (mode == 28 || mode == 32) {
            // Two rows, hit-tested one after the other.
            int len = 2;
            int menuGap = def.MENU_GAP;
            int menuTop = (GameDef._HEIGHT - (menuRectHeight + menuGap) * len) / 2;
            int ypos = menuTop;

            if (y < menuTop || x < this.menuXPos || x > GameDef._WIDTH - this.menuXPos) {
                return;
            }
            if (y >= ypos && y < ypos + menuRectHeight) {
                selectedMenuItem = 0;
                keyPressed(12);
            }
            ypos += menuRectHeight + menuGap;
            if (y >= ypos && y < ypos + menuRectHeight) {
                selectedMenuItem = 1;
                keyPressed(12);
            }
        } else if (mode == 12) {

            // Level grid of 5 × 2 square buttons inside a border, with iTop taken equal to iLeft.
            // For button width 40, border 10 and gap 3 on a 320-wide screen the grid is 200 + 18 +
            // 20 = 238 wide, iLeft is 41, and the first row spans y 54 to 94; the second row
            // selects levels 5 to 9.
            int borderWidth = Resources.sprStars.getWidth();
            int borderHeight = Resources.sprStars.getWidth();
            int gap = 3;

            int width = Resources.imgBtnSqrWidth * 5 + gap * 6 + borderWidth * 2;
            int iLeft = (GameDef._WIDTH - width) / 2;
            int iTop = iLeft;
            int ypos = 0;
            int xpos = 0;

            if (y < iTop || x < iLeft || x > GameDef._WIDTH - iLeft) { //check first
                return;
            }

            ypos = iTop + borderHeight + gap;
            xpos = iLeft + borderWidth + gap;
            if (y >= ypos && y < ypos + Resources.imgBtnSqrWidth) {
                for (int _x = 0; _x < 5; _x++) {
                    if (x >= xpos && x < xpos + Resources.imgBtnSqrWidth) {
                        level.iSelectedLevel = _x;
                        level.updateLevelInfo();
                    }
                    xpos += Resources.imgBtnSqrWidth + gap;
                }
            }

            ypos += Resources.imgBtnSqrWidth + gap;
            xpos = iLeft + borderWidth + gap;
            if (y >= ypos && y < ypos + Resources.imgBtnSqrWidth) {
                for (int _x = 0; _x < 5; _x++) {
                    if (x >= xpos && x < xpos + Resources.imgBtnSqrWidth) {
                        level.iSelectedLevel = _x + 5;
                        level.updateLevelInfo();
                    }
                    xpos += Resources.imgBtnSqrWidth + gap;
                }
            }


        } else if (mode == 11) {
            // A tap in the right half of the bottom bar acts as the right soft key.
            int buttonWidth = GameDef._WIDTH / 2;
            int buttonHeight = menuRectHeight;

            if (y > GameDef._HEIGHT - buttonHeight) {
                if (x >= GameDef._WIDTH - buttonWidth) {
                    keyPressed(KEY_FN2);
                    return;
                }
            }
        } else if (mode == 38) {

            // The shift applies to the whole difference, since shift binds more loosely than
            // subtraction: with H 480 and four rows of 50 + 10 this is (480 − 240) / 2 = 120.
            int ypos = GameDef._HEIGHT - (playSubmenuSize * (menuRectHeight + def.MENU_GAP)) >> 1;
            if (y >= ypos) {
                int iSelected = (y - ypos) / (menuRectHeight + def.MENU_GAP);
                if (iSelected < playSubmenuSize) {
                    selectedMenuItem = iSelected;
                    keyPressed(12);
                }
            }


        } else if (mode == 20 || mode == 18) {


            // During play the left button sends KEY_FN2, which opens the in-game options.
            if (Resources.bLeftButtonPressed(x, y)) {
                keyPressed(KEY_FN2);
                return;
            }

            // Aims from the shooter base towards the touch, when the angle is in the allowed
            // range.
            if (perlCanBeReleased(x, y)) {
                iAimDY = level.player.getBasePerlPosY() - y;
                iAimDX = level.player.getBasePerlPosX() - x;
                level.player.setPointerAngle(Common.atan(iAimDY, iAimDX));
            }
        } else if (mode == 10 || mode == 26 || mode == 27) {
            scorePosting.pointerPressed(x, y);
        } else if (mode == 33) {

            // Taps above the two rows or over the bottom bar are treated as soft buttons; inside
            // the band the row is (y − top) / row height, and only rows 0 and 1 act.
            int menuGap = def.MENU_GAP;
            int menuTop = (GameDef._HEIGHT - (menuRectHeight + menuGap) * 2) / 2;
            int iMenuHeight = menuRectHeight + menuGap;

            if (y <= menuTop || y >= GameDef._HEIGHT - Resources.iButtonsH) { //check first
                if (Resources.bRightButtonPressed(x, y)) {
                    keyPressed(KEY_FN2);
                    return;
                }
                if (Resources.bLeftButtonPressed(x, y)) {
                    keyPressed(KEY_FN1);
                    return;
                }
            } else {

                int selected = (y - menuTop) / iMenuHeight;
                if (selected < 2 && selected >= 0) {
                    selectedMenuItem = selected;
                    keyPressed(12);
                }
                return;
            }

        }

        // Branches that did not return reach these checks too, so in modes 7 and 34 a right-button
        // tap both calls returnToPrevious above and sends KEY_FN2.
        if (Resources.bLeftButtonPressed(x, y)) {
            if (mode != 18 && mode != 20) {
                keyPressed(KEY_FN1);
            }
        }

        if (Resources.bRightButtonPressed(x, y)) {
            if (mode != 18 && mode != 20) {
                keyPressed(KEY_FN2);
            }
        }
    }

    
    /**
     * Re-aims while dragging, but only above the shooter line, def.POSY_PLAYER minus half the
     * shooter sprite height.
     */
    public void pointerDragged(int x, int y) {
        if (mode == 18 || mode == 20) {
            if (y < def.POSY_PLAYER - (Resources.sprSas1.getHeight() >> 1)) {
                iAimDY = level.player.getBasePerlPosY() - y;
                iAimDX = level.player.getBasePerlPosX() - x;
                level.player.setPointerAngle(Common.atan(iAimDY, iAimDX));
            }
        }
    }

    
    /**
     * Angle from the shooter base to the point via Common.atan, stored in iTestAngle; a shot is
     * allowed only when it lies strictly between 1 and 179.
     */
    public boolean perlCanBeReleased(int x, int y) {
        iTestAngle = Common.atan(level.player.getBasePerlPosY() - y, level.player.getBasePerlPosX() - x);
        return !(iTestAngle <= 1 || iTestAngle >= 179);
    }


    /**
     * Ends a touch. During play a tap on the shooter swaps bubbles with one of three sounds,
     * anything else fires when the angle allows; either way synthetic releases clear the left,
     * right and fire bits and the aim pointer resets. Other modes translate the release per
     * screen, then the bottom-bar halves send soft-key releases and invalidateKeys clears all
     * flags.
     */
    public void pointerReleased(int x, int y) {

        if (mode == 18 || mode == 20) {
            rnd = Common.getRandomInt(4);
            if (level.bTouchShooter(x, y)) {
                level.swapBubbles();
                if (rnd == 0) {
                    sounds.playSound(2, 14, 10);
                } else if (rnd == 1) {
                    sounds.playSound(2, 20, 10);
                } else {
                    sounds.playSound(2, 21, 10);
                }
            } else {
                if (perlCanBeReleased(x, y)) {
                    level.player.releasePerl();
                }

                if (rnd <= 1) {
                    sounds.playSound(2, 13, 10);
                } else {
                    sounds.playSound(2, 22, 10);
                }
            }

            bPointerDragging = false;
            keyReleased(11);
            keyReleased(13);
            keyReleased(12);
            
            level.player.resetPointer();

        } else if (mode == 11) {

            // Map: taps in the top half select a level and confirm it with fire; taps lower down,
            // above the buttons, near either side scroll the map.
            if (y < GameDef._HEIGHT >> 1) {
                if (level.selectSelectedLvl(x, y)) {
                    keyPressed(12);
                }
            } else if (y < GameDef._HEIGHT - (Resources.iButtonsH * 3) / 2) {
                if (x < Resources.iChatArrW + 5) {
                    level.scrollScreenL();
                }
                if (x > GameDef._WIDTH - (Resources.iChatArrW + 5)) {
                    level.scrollScreenR();
                }
            }

        } else if (mode == 14 || mode == 16 || mode == 29) {
            // Releases mirroring the presses that pointerPressed sends for the same areas.
            if (x >= hintLeft && x < GameDef._WIDTH - hintLeft) {

                if (y >= GameDef._HEIGHT - hintHeight && y < GameDef._HEIGHT - hintHeight / 2) {
                    keyReleased(9);
                } else if (y >= GameDef._HEIGHT - hintHeight / 2 && y < GameDef._HEIGHT) {
                    if (hintPage < hintPages - 1) {
                        keyReleased(15);
                    }
                } else {
                    keyReleased(12);
                }
            } else {
                keyReleased(12);
            }

        } else if (mode == 10 || mode == 26 || mode == 27) {
            scorePosting.pointerReleased(x, y);
        }
        // Bottom bar: the left half releases the left soft key, the right half the right soft key.
        int buttonWidth = GameDef._WIDTH / 2;
        int buttonHeight = menuRectHeight;

        if (y > GameDef._HEIGHT - buttonHeight) {
            if (x <= buttonWidth) {
                keyReleased(KEY_FN1);
            } else if (x >= GameDef._WIDTH - buttonWidth) {
                keyReleased(KEY_FN2);
            }
        }

        invalidateKeys();
    }

    /**
     * Frame loop. Each pass measures the time since the previous pass, picks the designated frame
     * time (125 ms while iRunCounter counts down after a start or interruption, else 1000 /
     * iDesignatedFps), adds the difference to iTime clamped at 0, and calls update with the
     * measured time. For example, a 30 ms pass against 25 ms lowers iTime by 5.
     */
    public void run() {
        while (mainThread == Thread.currentThread()) {
            lRunTime = NOW() - lStartTime;
            lStartTime = NOW();
            if (iRunCounter > 0) {
                iRunCounter--;
                iDesignatedTime = 125;
            }
            if (iRunCounter <= 0) {
                iDesignatedTime = 1000 / iDesignatedFps;
            }
            iDiff = iDesignatedTime - lRunTime;
            iTime += iDiff;
            if (iTime < 0) {
                iTime = 0;
            }
            update((int) lRunTime);
        }
    }

    /**
     * Per-frame logic for the modes that need it, then the menu scroll and a repaint request on
     * every call.
     */
    public void update(int _iTime) {
        switch (mode) {

            case 18:
            case 20:


                // Fish timer: +50 per update, so every 160 updates (8000) two coin flips decide
                // whether fish appear and from which side; subtracting 8000 keeps any remainder.
                iFishGenerate += 50;
                if (iFishGenerate >= 8000) {
                    bGenerateFishes = Common.getRandomUInt(100) > 50;
                    bLeftOrRight = Common.getRandomUInt(100) > 50;
                    iFishGenerate -= 8000;
                    if (bGenerateFishes && !Level.bInfinityLoop) {
                        for (int i = 0; i < 10; i++) {
                        }
                    }
                    // Level.bInfinityLoop is re-rolled on every fish tick.
                    Level.bInfinityLoop = Common.getRandomUInt(100) > 50;
                }


                // The aim's x is the shooter base minus the cosine part of the targeting length,
                // scaled down by 256; once it is within 2 pixels of the dragged x, the shot is
                // released.
                if (bPointerDragging) {
                    int px = level.player.perlBaseXPx - ((Common.COS(level.player.playerAngle) * ((level.player.playerPointer + 1) * def.DSPR_TARGETING)) >> 8);
                    // the aim has reached the dragged position
                    if (px <= iDraggingX + 2 && px >= iDraggingX - 2) {
                        bPointerDragging = false;
                        pointerReleased(0, 0);
                    }
                }

                level.update(_iTime);
                // A pending achievement screen opens when its delay runs out.
                if (iAchievementDelay > 0) {
                    iAchievementDelay -= def.RUN_LENGTH;
                    if (iAchievementDelay <= 0) {
                        setMode(24);
                        iAchievementDelay = 0;
                    }
                }
                break;


            case 1:
                lRunCounter++;
                // The logo screen waits for the reveal to cover the image, then for modeDelay,
                // then loads the menu background, drops any level and opens the main menu.
                if (iLogoXScan >= Resources.imgBackground.getWidth()) {

                    if (modeDelay > 0) {
                        modeDelay -= def.RUN_LENGTH;
                    } else {
                        Resources.imgBackground = null;
                        Resources.loadBackgroundImage("/s.png");
                        destroyLevel();
                        setMode(3);
                    }


                }
                break;


            case 25:
                // Mode 25 loads every resource in one update on the game thread, creates the level
                // and particles, applies the language and resolution settings, and moves on to
                // mode 42 with the loading spinner on.
                Resources.imgBackground = Common.createImage("/l.png");
                Resources.loadLoadingSprite();
                Resources.loadAllRes();




                level = new Level();
                particles = new Particles();
                bTerminateApp = false;

                
                particles.resetParticles();

                setAppLanguage();
                setVarsByRes();
                bLoadingData = true;
                mode = 42;
                modeDelay = 2000;


                break;

            case 11:
                if (level != null) {
                    level.updateScroll();
                }
                
                break;

            case 30:
                // Moves rectxpos by a fortieth of the width per update and wraps it before it
                // passes _WIDTH − 150.
                if (rectxpos > GameDef._WIDTH - 150) {
                    rectxpos = 0;
                }
                rectxpos += GameDef._WIDTH / 40;
                break;

            case 42:

                // Waits until both the startup budget and the slow-frame counter are used up, then
                // restores the normal frame time, stops the spinner and shows the splash (43) for
                // 5 s.
                waitUntilInit -= _iTime;
                if (waitUntilInit <= 0 && iRunCounter <= 0) {
                    iDesignatedTime = 1000 / iDesignatedFps;
                    bLoadingData = false;


                    modeDelay = 5000;
                    mode = 43;

                }


                break;




            case 43:
                // When the splash time runs out the logo screen follows with a 2 s delay.
                if (modeDelay > 0) {
                    modeDelay -= def.RUN_LENGTH;
                } else {
                    modeDelay = 2000;
                    mode = 1;
                }
                break;

            default:
                break;
        }
        updateMenuEffects();
        repaint();
    }

    /**
     * Frees all score-label slots through Arrays.resetIntsArray and zeroes the live count.
     */
    final void resetScoreLabels() {
        Arrays.resetIntsArray(scoreLabelX);
        iActiveScoreLabels = 0;

    }

    // a slot holding Arrays.FREE is free for a new label
    final void createScoreLabel(int xpos, int ypos, int mul, int scorebase) {
        // Fills the highest free slot with a "mul x base" label; for example mul 3 and base 50
        // give "3x50" in yellow. With all five slots busy nothing is created.
        for (int i = scoreLabelX.length - 1; i >= 0; i--) {
            if (scoreLabelX[i] == Arrays.FREE) {
                scoreLabelX[i] = xpos;
                scoreLabelY[i] = ypos << 2;
                scoreLabelTim[i] = TIME_SCORE_LABEL;
                scoreLabelPos[i] = true;
                stringBuffer.setLength((0));
                stringBuffer.append(mul);
                stringBuffer.append("x");
                stringBuffer.append(scorebase);
                scoreLabelStr[i] = stringBuffer.toString();
                correctScoreLabelPos(i);
                iActiveScoreLabels++;
                break;
            }
        }
    }

    /**
     * Label for a plain score: zero or positive in yellow, negative in red with an "x" prefix, so
     * -5 gives "x-5".
     */
    final void createScoreLabel(int xpos, int ypos, int score) {
        for (int i = scoreLabelX.length - 1; i >= 0; i--) {
            if (scoreLabelX[i] == Arrays.FREE) {
                scoreLabelX[i] = xpos;
                scoreLabelY[i] = ypos << 2;
                scoreLabelTim[i] = TIME_SCORE_LABEL;
                scoreLabelPos[i] = score >= 0;
                stringBuffer.setLength(0);

                if (score < 0) {
                    stringBuffer.append("x");
                }

                stringBuffer.append(score);
                scoreLabelStr[i] = stringBuffer.toString();
                correctScoreLabelPos(i);
                iActiveScoreLabels++;
                break;
            }
        }
    }

    /**
     * Multiplier label made of "x" and val, always in yellow.
     */
    final void createScoreLabelMul(int xpos, int ypos, int val) {
        for (int i = scoreLabelX.length - 1; i >= 0; i--) {
            if (scoreLabelX[i] == Arrays.FREE) {
                scoreLabelX[i] = xpos;
                scoreLabelY[i] = ypos << 2;
                scoreLabelTim[i] = TIME_SCORE_LABEL;
                scoreLabelPos[i] = true;
                stringBuffer.setLength(0);
                stringBuffer.append("x");
                stringBuffer.append(val);
                scoreLabelStr[i] = stringBuffer.toString();
                correctScoreLabelPos(i);
                iActiveScoreLabels++;
                break;
            }
        }
    }

    /**
     * Keeps a label from running off the right edge. Glyph width is the digit strip width over its
     * 11 glyphs, and the width measured is stringBuffer's, so this must run while the buffer still
     * holds the new label. For a 110-pixel strip, "3x50" is 40 pixels wide, and at x 300 on a
     * 320-wide screen it moves to 317 − 40 = 277.
     */
    final void correctScoreLabelPos(final int idx){
        final int iLetterW = (scoreLabelPos[idx] ? Resources.imgNumbersYellow : Resources.imgNumbersRed).getWidth()/11
                    ,iWidth = stringBuffer.length()*iLetterW
                    ,iRight = GameDef._WIDTH - 3;

        if (scoreLabelX[idx] + iWidth > iRight){
            scoreLabelX[idx] = iRight - iWidth;
        }
    }

    /**
     * Draws and ages every live label; the glyph order set here must match the 11-glyph digit
     * strips.
     */
    final void paintScoreLabels(final Graphics g) {
        Texts.NUMBERS = "1234567890x";

        int xpos, ypos;
        for (int i = scoreLabelX.length - 1; i >= 0; i--) {
            if (scoreLabelX[i] != Arrays.FREE) { //.....if scoreLabelX is not empty
                xpos = scoreLabelX[i];
                ypos = scoreLabelY[i];

                //paint the score
                Texts.drawNumbers(g, (scoreLabelPos[i] ? Resources.imgNumbersYellow : Resources.imgNumbersRed), scoreLabelStr[i], xpos, ypos >> 2);

                // Y rises 2 quarter pixels, half a pixel, per frame.
                scoreLabelY[i]-=2;
                // When the timer runs out, the slot is marked empty with Arrays.FREE and the live-label
                // count drops by one.
                if ((--scoreLabelTim[i]) <= 0) {
                    scoreLabelX[i] = Arrays.FREE;
                    iActiveScoreLabels--;
                }
            }
        }
    }

    /**
     * Frees the congratulation slots.
     */
    final void resetCongratLabels(){
        Arrays.resetIntsArray(congratLabelX);
    }

    /**
     * Shows one sprite-word label centred on screen; its width is the sprite's raw frame count
     * times the frame width, since each frame is one piece laid side by side.
     */
    final void createCongratLabel(final int xpos,final int ypos,final Sprite spr) {
        //create only one label at the time
        resetCongratLabels();

        final int x = (GameDef._WIDTH - spr.getRawFrameCount()*spr.getWidth())/2
                  ,y = (GameDef._HEIGHT - spr.getHeight())/2;

        for (int i=congratLabelX.length-1; i>=0; i--) {
            if (congratLabelX[i] == Arrays.FREE) { //.....if congratLabelX is empty
                congratLabelX[i] = x;
                congratLabelY[i] = y;
                congratLabelTim[i] = TIME_CONGRAT_LABEL;
                congratLabelSpr[i] = spr;
                return;
            }
        }
    }

    /**
     * Draws each frame of the label side by side, offset vertically by a sine term that depends on
     * the remaining time, and frees the slot when the time runs out.
     */
    final void paintCongratLabels(final Graphics g) {
        g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);

        int xpos, ypos;
        Sprite spr;
        int len,value, amplitude, phaseStep;
        for (int i = congratLabelX.length-1; i>=0; i--) {
            if (congratLabelX[i] != Arrays.FREE) { //.....if congratLabelX is not empty
                xpos = congratLabelX[i];
                ypos = congratLabelY[i];
                spr = congratLabelSpr[i];

                amplitude=80;
                len=spr.getRawFrameCount();
                phaseStep=GameDef.barValue(1, 7,360);
                // Each frame of the sprite is shifted by a further phaseStep in phase, so the
                // letters bob out of step along a sine wave.
                value=GameDef.barValue(congratLabelTim[i], TIME_CONGRAT_LABEL, 360);
                for(int frame=0;frame<len;frame++){
                    spr.setFrame(frame);
                    spr.setPosition(xpos, ypos+Common.SIN(value)/amplitude);
                    spr.paint(g);
                    xpos+=spr.getWidth();
                    value+=phaseStep;
                }

                if ((--congratLabelTim[i]) <= 0) {
                    congratLabelX[i] = Arrays.FREE;
                }
            }
        }
    }

    /**
     * Channel extractors; the byte cast makes values from 128 to 255 negative, so 0xFF8000 gives R
     * -1 and G -128.
     */
    static final int GetRValue(int rgb){return (byte)((rgb)>>16);}

    static final int GetGValue(int rgb){return (byte)((rgb)>>8);}

    static final int GetBValue(int rgb){return (byte)(rgb);}
	
	/**
	 * Draws the current mode. While loading, only the spinner is drawn; otherwise bPaintComplete
	 * guards the drawing and each mode's painter runs. Most menu painters are followed by
	 * updateMenuAnimation here, so slides advance once per painted frame rather than once per
	 * update.
	 */
	@Override
	public void paint(Graphics g)
	{
		int H = this.getHeight();
		// HEIGHT_REAL only ever grows.
		if (H > HEIGHT_REAL) HEIGHT_REAL = H;

		if (mode == 25) {
			g.setColor(0);
			g.fillRect(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
		}

		// Loading spinner: four frames cycling in the bottom-right corner, 5 pixels in; without
		// the sprite nothing is drawn.
		if (bLoadingData) {
			Sprite spr = Resources.sprLoading;
			if (spr == null) {
				bPaintComplete = true;
				return;
			}

			if (iLoadingOffs < 3) {
				iLoadingOffs++;
			} else {
				iLoadingOffs = 0;
			}
			spr.setFrame(iLoadingOffs);
			spr.setPosition(GameDef._WIDTH - 5 - Resources.sprLoadingWidth, GameDef._HEIGHT - 5 - Resources.sprLoadingHeight);
		    g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
		    spr.paint(g);
		    bPaintComplete = true;
		    Debug.trace("paint() - out [loading]");
		}
		else if (bPaintComplete) {
			bPaintComplete = false;
			int offsetX = 0;
			switch (mode) {
			// Logo screen: each pixel row of the image is drawn with a sideways sine wobble that
			// moves with lRunCounter, inside a clip that reveals iLogoXScan + 10 pixels. Whenever
			// the reveal width is a multiple of 10, every second paint, bubbles spawn every 13
			// rows along the scan edge.
			case 1:
				g.setColor(0);
				g.fillRect(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
		    	if (Resources.imgBackground != null) {
		        	int iLeft = (GameDef._WIDTH - Resources.imgBackground.getWidth()) / 2;
		        	int iTop = (GameDef._HEIGHT - Resources.imgBackground.getHeight()) / 2;

		            g.setClip(iLeft - 5, iTop, iLogoXScan + 10, GameDef._HEIGHT);
		    		for (int i = 0; i < Resources.imgBackground.getHeight(); i++) {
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
					if (iLogoXScan % 10 == 0 && iLogoXScan < Resources.imgBackground.getWidth()) {
						for (int i = 0; i < Resources.imgBackground.getHeight(); i += 13)
							particles.createBubbles(iLogoXScan + iLeft, iTop + i + Common.getRandomInt(2), 5);
					}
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

			// Intro and tutorial windows over the level: offsetX slides the window in from the
			// right during the animation, particular story levels draw a feature picture, and the
			// text and page arrows appear only once settled.
			case 14:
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
				if (menuState != 0) {
					offsetX = GameDef._WIDTH - (hintLeft + GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100, (GameDef._WIDTH - hintLeft)));
				}
				g.setColor(0xE8E4D2);
				// isFeature is set further down in this frame, after this window is drawn, so the
				// layout chosen here follows the value left by the previous paint.
				if(isFeature) {
					paintGuiTable(g, (GameDef._WIDTH - (Resources.sprWindow.getWidth() * 3)) / 2 + offsetX, ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)), Resources.sprWindow.getWidth() * 3 , hintHeight + (windowH*2), 5);
					String str = X.texts.getHashedString("NEW_FEATURE");
					txt.prepareText(str,(hintWidth / 3), (Texts.iFontHeight * 5) / 2,Graphics.HCENTER);
				} else {
					paintGuiTable(g, (GameDef._WIDTH / 2) + offsetX - (Resources.sprWindow.getWidth() * 3 / 2), GameDef._HEIGHT - (Resources.sprWindow.getHeight() * 3), Resources.sprWindow.getWidth() * 3 , Resources.sprWindow.getHeight() * 3, 5);
				}
				// Each listed level count shows its feature sprite in the centred window; any
				// other count clears isFeature.
				if(level.getActualLevelCount() == 1) {
					isFeature = true;
					Resources.sprChange.setPosition((GameDef._WIDTH / 2) + offsetX - (Resources.sprChangeWidth/2), ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)) + Texts.iFontHeight * 6);
					Resources.sprChange.setFrame(0);
					Resources.sprChange.paint(g);
					// The two bubbles swap frames as Perls.iElectricFrame passes 20.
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
					Resources.sprGlass.setPosition((GameDef._WIDTH / 2) + offsetX - (Resources.sprPerlsWidth/2), ((GameDef._HEIGHT/2) - ((hintHeight + (windowH*2))/2)) + Texts.iFontHeight * 6);
					Resources.sprGlass.setFrame(2);				
					Resources.sprGlass.paint(g); 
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
					// The switch frame changes only on these exact electric frames and holds in
					// between.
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
					// Index of the first line of the current page.
					int i = hintPage * hintLinesOnPage;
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

			// Slide-out before play: setMode(15/17) starts it at the last step, and
			// updateMenuAnimation counts down and then enters play. quarter is 13 / 4 = 3, so the
			// horse frame is worked out for steps 0 to 4.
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
				
			// Gameplay: the level, horse and pause button. The results-screen counters are reset
			// on every gameplay frame, so the next results screen starts from zero.
			case 18:
			case 20:
				if (level != null)
					level.paint(g);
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

			// Results screen timeline, one tick per frame: the level-completed banner in the
			// chosen language shows for ticks 11 to 39, statistics from 51, and from 71 the score
			// counts up while the decrement below holds the tick in place. Any key flag still set
			// skips straight to the final view.
			case 21:
				if (key_fire || key_fn1 || key_fn2) {
					skiped = true;
					napocitane = true;
				}
				stringBuffer.setLength(0);
				paintMenuBackground(g);
				updateMenuAnimation();
				if (skiped) {
					paintStats(g);
				}
				if (!skiped) {
					pocitadlo++;
					// "level completed" banner in the selected language
					if (pocitadlo < 40 && pocitadlo > 10) {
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
								// frame. A score below 40 adds 1 per frame.
								scoreN += Math.max(1, level.player.iScore / 40);
							}
							// Undoes this frame's increment, so the timeline waits here.
							pocitadlo--;
						}
					}
					// Counting ends once the shown value is within 9 of the real score; paintStats
					// then starts the star reveal.
					if (level.player.iScore - scoreN <= 9) {
						napocitane = true;
					}
				} else {
					skiped = true;
				}
				paintLeftButton(g, 0);
				// After the final level of a completed story only the left button is offered.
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
				// Ending scene: background, ring, ribbon and the growing ending score, then up to
				// 12 trophies spiralling in.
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
				// The base angle turns 4 per lRunCounter tick, and the 12 trophy slots are spaced
				// 30 apart.
				int iAngle = (int)(lRunCounter % 90l) * 4;
				Sprite spr = Resources.sprTrophies;
				int cnt = 0;

				// trophies spiral into the ring; each one that arrives adds its score
				for (int trophy = 0; trophy < iMaxObj; trophy++) {
					if (iaRadiusTrophies[trophy] <= 0) {
						iAngle += 30;
						continue;
					}
					int iRadius = iaRadiusTrophies[trophy];
					// The radius is capped for drawing, so trophies queued with larger radii wait
					// on the outer circle until their turn.
					if (iRadius > Defs.RADIUS_ENDING_TROPHIES) {
						iRadius = Defs.RADIUS_ENDING_TROPHIES;
					}

					int x = cx + ((Common.COS(iAngle) * iRadius) >> 8);
					int y = (Resources.imgEndingRing.getHeight() / 2) + cy + ((Common.SIN(iAngle) * iRadius) >> 8);
					spr.setPosition(x - Resources.sprTrophiesWidth / 2, y - Resources.sprTrophiesHeight / 2);
					spr.setFrame(trophy);
					spr.paint(g);
					iAngle += 30;

					iaRadiusTrophies[trophy] -= def.ENDING_RADIUS_SPEED;
					// A trophy that reaches the centre adds its score to the ending total, with a
					// label and two star explosions.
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

				// The buttons slide in only once at most one trophy is still moving.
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
	
        /**
         * Arc offsets from this class's SIN and COS tables, divided by 64.
         */
        public int getArcX(int angle,int radius)
        {
            return (COS(angle)*radius)>>6;
        }
        public int getArcY(int angle,int radius)
        {
            return (SIN(angle)*radius)>>6;
        }
        /**
         * Table sine of a whole-degree angle, normalised to 0..359 first, so -30 becomes 330.
         */
        static int SIN(long degree) {
		// normalize to 0..359 before the table lookup
		degree %= 360;
		if (degree < 0) {
			degree += 360;
		}
		return Common.SIN_TABLE[((int) degree)];
	}

	/**
	 * Cosine taken as the sine 90 degrees ahead.
	 */
	static int COS(long degree)
	{
		return SIN(degree + 90);
	}

  public void paintLangSelection(Graphics g){
  }
  
  /**
   * Level 0 shows the touch instructions (39) before play; every other level slides straight into
   * play (15).
   */
  void checkTutorial(int iLvl){
      if (iLvl==0){
          X.texts.loadTextFromRes("INSTRUCTION_1_TOUCH", sbTexts);
          callMode(39);
      }else{
          callMode(15);
      }
  }

	/**
	 * Returns without drawing when there is no level or the seahorse figure is locked. Otherwise
	 * it advances iHorseFrame through 0..29, moves iHorsePosY up by half a button height, and
	 * draws the chain count; two-digit counts start further left, iYellowFontW / 22 being half of
	 * one of the 11 glyphs.
	 */
	final void paintHorse(Graphics g, int frm) {
		if(level == null){
			return;
		}
		else if (Level.unlockedFigures[Level.SEAHORSE] == 0) {
			return;
		}
		if (++iHorseFrame > 29) {
			iHorseFrame = 0;
		}
		iHorsePosY -= Resources.iButtonsH >> 1;

		if (level.perls.getChainCntInt() < 10) {
			Texts.drawChain(g, level.perls.getChainCnt(), (Resources.sprDolnyBar.getWidth() * 2 / 3) - Resources.iYellowFontW / 22 + 2, GameDef._HEIGHT - (Resources.sprDolnyBar.getHeight() * 2 / 3));
		} else {
			Texts.drawChain(g, level.perls.getChainCnt(), (Resources.sprDolnyBar.getWidth() * 2 / 3) - (Resources.iYellowFontW / 22 + 2) - (Resources.iYellowFontW / 22 + 2) / 2, GameDef._HEIGHT - (Resources.sprDolnyBar.getHeight() * 2 / 3));
		}
	}

	/**
	 * Works out menu and achievement layout once. The achievement grid takes as many trophy
	 * columns as fit between two border widths and enough rows for 12 icons: on a 320-wide screen
	 * with border 10 and trophies 60 wide that is 300 / 60 = 5 columns and 12 / 5 = 2 rows plus 1
	 * for the remainder, 3 rows, 320 pixels wide.
	 */
	final void calculateMenuVars(Graphics g) {
		if (menuTextHeight == 0) {
			Texts.setFontSize(GameDef.FONT_MENU);
			menuTextHeight = Texts.iFontHeight;
			menuRectHeight = menuTextHeight + Resources.sprStars.getHeight() * 2;
			// The row height finally used is the button sprite's height, replacing the text-based
			// value above.
			menuRectHeight = Resources.sprBtnBlue.getHeight();
			menuXPos = GameDef._WIDTH / 10;
			menuWidth = GameDef._WIDTH - menuXPos * 2;
			menuTextDspy = menuRectHeight - ((menuRectHeight - fontGraphic.iHeight) >> 1);

			iAchievementCntX = ((GameDef._WIDTH - Resources.sprStars.getWidth() * 2) / Resources.sprTrophiesWidth);
			iAchievementCntY = ((0x0c) / iAchievementCntX + ((0x0c) % iAchievementCntX > 0 ? 1 : 0));
			iAchievementsWidth = iAchievementCntX * Resources.sprTrophiesWidth + Resources.sprStars.getWidth() * 2;


			Texts.setFontSize(GameDef.FONT_BUTTON);
			buttonTextHeight = Texts.iFontHeight;
			buttonRectHeight = buttonTextHeight + Resources.sprStars.getHeight() * 2;
			buttonTextDspy = fontGraphic.iHeight + ((buttonRectHeight - fontGraphic.iHeight) >> 1);

		}

	}

	/**
	 * Draws a window from nine frames of the window sprite: 0, 2, 6 and 8 are corners, 1 and 7 the
	 * top and bottom edges, 3 and 5 the sides, 4 the fill. Edges are tiled and clips trim the last
	 * tile to the window; the fill loop counts come from the screen size and the clip keeps the
	 * fill inside.
	 */
	final void paintGuiTable(Graphics g, int x, int y, int w, int h, int iColor) {
		Sprite spr = Resources.sprWindow;
		int sw = spr.getWidth();
		int sh = spr.getHeight();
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

	/**
	 * Draws a menu row from the button sprite: frame 1 tiled along the row, frame 0 at the left
	 * end and frame 2 at the right.
	 */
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

	/**
	 * Half-width text button at the bottom left, sliding in from the left; the label is drawn only
	 * when settled and clipped inside the end caps.
	 */
	final void paintLeftButton(Graphics g, Sprite spr, String str, int iColor) {
		int width = GameDef._WIDTH / 2;
		int xpos = 0;
		int ypos = GameDef._HEIGHT - menuRectHeight;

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

	/**
	 * Box just wide enough for the text plus four sprite widths, centred and sliding down into
	 * place; the text is drawn only when settled.
	 */
	final void paintCenteredText(Graphics g, Sprite spr, String str, int iColor) {
		int width = Texts.strWidth(str, 0) + spr.getWidth() * 4;

		int xpos = (GameDef._WIDTH - width) / 2;
		int ypos = (GameDef._HEIGHT - menuRectHeight) / 2;

		if (menuState != 0) {
			ypos -= (ypos - GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100, ypos));
		}

		g.setColor(0xe8e4d2);
		paintGuiRect(g, spr, xpos, ypos, width, menuRectHeight, iColor);

		if (menuState == 0) {
			g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
			g.setColor(0x012d31);
			Texts.setFontSize(GameDef.FONT_MENU);
			Texts.drawCenterString(str, menuTextDspy + ypos, g, this, 0);
		}
	}

	/**
	 * Right-half text button sliding in from the right edge, mirroring the left one.
	 */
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

	/**
	 * Scrolls the bubble layer up by scroll pixels per call. Two copies are stacked, so once ypos
	 * reaches minus one image height it jumps back to 0 and the picture looks continuous.
	 */
	static void paintBubblesBackround(Graphics g, int scroll) {
		g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
		Sprite spr = Resources.sprBckrBubbles;

		spr.setFrame(0);
		spr.setPosition(0, ypos);

		spr.paint(g);

		//create 2nd background
		spr.setFrame(0);
		spr.setPosition(0, ypos + spr.getHeight());
		spr.paint(g);

		ypos -= scroll;

		if (ypos <= -spr.getHeight()) { //reset period
			ypos = 0;
		}

		if (ypos <= -Resources.sprBckrBubbles.getHeight()) {
			ypos = 0;
		}
	}

	/**
	 * Second bubble layer, scrolled separately through ypos2.
	 */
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

	/**
	 * White fill, then the background image or a dark blue fill when it is missing, two bubble
	 * layers at different speeds (the second skipped when Resources.REAL_W is 540), and the bottom
	 * overlay image.
	 */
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
	 * Steps menuBounce from 0 to 10, then jumps to -10, a cycle of 21 values.
	 */
	final void updateMenuBounce() {
		if (menuBounce < 10) {
			menuBounce++;
		} else {
			menuBounce = -10;
		}
	}

	/**
	 * Draws one menu row and its label. With per-item steps, an item slides in from the left or
	 * out to the right by its own step, with a sound at step 3 on entry and step 10 on exit; an
	 * untriggered item is parked off screen, and a triggered item whose step is -1 is drawn in
	 * place. Otherwise even rows move in from the right and odd rows from the left by their step.
	 * Settled, the selected row gets the lighter colour.
	 */
	final void paintMenuRect(Graphics g, int xpos, int ypos, Sprite spr, String str, int idx, int iColor) {
		int width = menuWidth;
		g.setColor(0xe8e4d2);
		if (menuState != 0) {

			if (bMenuAnimation || iMenuElastic[idx] == -1) {
				if (iMenuElastic[idx] != -1) {
					if (menuState == 1) {
						xpos -= width - GameDef.barValue(iarrElasticMovement[iMenuElastic[idx]], 100, menuWidth);
						if (iMenuElastic[idx] == 3) {
							sounds.playSound(2, 14, 10);
						}
					} else {
						xpos += width - GameDef.barValue(iarrElasticMovement[iMenuElastic[idx]], 100, menuWidth);
						if (iMenuElastic[idx] == 10) {
							sounds.playSound(2, 21, 10);
						}
					}
				}
				if (idx > iTriger - 1) {
					xpos = -width;
				}
			} else {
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

    /**
     * Arcade results for the chosen variant, in three cases per variant: a score above the stored
     * top, below it, or equal to it. Below, the score is shown against the top score on the fail
     * window; equal, the new and old top scores are shown. For example, a top of 1000 and a score
     * of 1200 leave a top of 1200 and an old score of 1000.
     */
    final void paintArcadeOver(Graphics g) {
        String str = null;
        int dsp = 0;
        int iWidth = GameDef._WIDTH - 20;
        int iLeft = (GameDef._WIDTH - iWidth) / 2;
        int iHeight = Resources.sprFailWindow.getHeight() * 3;
        int iTop = (GameDef._HEIGHT - iHeight) >> 1;
        stringBuffer.setLength(0);

        if (menuState != 0) {
            // The window slides down from above by dsp while the animation runs.
            dsp = -(iTop + iHeight) + GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100, iTop + iHeight);
        }
        paintMenuBackground(g);
        // a beaten top score is stored here and shown as the new highscore on the next frame
        if (iSelectedArcadeMode == 0 && Level.iArcadeNormalTopScore < level.player.iScore) {
            oldNormalScore = Level.iArcadeNormalTopScore;
            Level.iArcadeNormalTopScore = level.player.iScore;
        } else if (iSelectedArcadeMode == 0 && Level.iArcadeNormalTopScore > level.player.iScore) {
            stringBuffer.setLength(0);
            stringBuffer.append(level.player.iScore);
            paintFailTable(g, iLeft, iTop + dsp, iWidth, iHeight, 0);
            str = X.texts.getHashedString("YOUR_SCORE ").toUpperCase();
            Texts.drawStr(str,
                    GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2,
                    iTop + Resources.imgScoreFontBig.getHeight() * 2 + dsp, g, 0);
            Texts.drawChain(g, stringBuffer.toString(),
                    GameDef._WIDTH / 2 - (stringBuffer.toString().length() * Resources.iYellowFontW / 11) / 2,
                    GameDef._HEIGHT / 2 - Resources.imgScoreFontBig.getHeight() * 2 + dsp);
            stringBuffer.setLength(0);
            stringBuffer.append(Level.iArcadeNormalTopScore);
            str = X.texts.getHashedString("HIGHSCORE").toUpperCase();
            g.setClip(GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2, GameDef._HEIGHT / 2 + dsp, iWidth, iHeight);
            Texts.drawStr(str,
                    GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2,
                    GameDef._HEIGHT / 2 + Resources.imgScoreFontBig.getHeight() + dsp, g, 0);
            Texts.drawChain(g, stringBuffer.toString(),
                    GameDef._WIDTH / 2 - (stringBuffer.toString().length() * Resources.iYellowFontW / 11) / 2,
                    GameDef._HEIGHT / 2 - Resources.imgScoreFontBig.getHeight() + Resources.sprWindow.getHeight() + dsp);
        } else if (iSelectedArcadeMode == 0 && Level.iArcadeNormalTopScore == level.player.iScore) {
            stringBuffer.setLength(0);
            stringBuffer.append(level.player.iScore);
            paintArcadeOverTable(g, iLeft, iTop + dsp, iWidth, iHeight, 0);
            str = X.texts.getHashedString("NEW").toUpperCase() + X.texts.getHashedString("HIGHSCORE").toUpperCase();
            Texts.drawStr(str,
                    GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2,
                    iTop + Resources.imgScoreFontBig.getHeight() * 2 + dsp, g, 0);
            Texts.drawChain(g, stringBuffer.toString(),
                    GameDef._WIDTH / 2 - (stringBuffer.toString().length() * Resources.iYellowFontW / 11) / 2,
                    GameDef._HEIGHT / 2 - Resources.imgScoreFontBig.getHeight() * 2 + dsp);
            str = X.texts.getHashedString("OLD").toUpperCase() + X.texts.getHashedString("HIGHSCORE").toUpperCase();
            g.setClip(GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2, GameDef._HEIGHT / 2 + dsp, iWidth, iHeight);
            stringBuffer.setLength(0);
            stringBuffer.append(oldNormalScore);
            Texts.drawStr(str,
                    GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2,
                    GameDef._HEIGHT / 2 + Resources.imgScoreFontBig.getHeight() + dsp, g, 0);
            Texts.drawChain(g, stringBuffer.toString(),
                    GameDef._WIDTH / 2 - (stringBuffer.toString().length() * Resources.iYellowFontW / 11) / 2,
                    GameDef._HEIGHT / 2 - Resources.imgScoreFontBig.getHeight() + Resources.sprWindow.getHeight() + dsp);
        } else if (iSelectedArcadeMode == 1 && Level.iArcadeZumaTopScore < level.player.iScore) {
            oldZumaScore = Level.iArcadeZumaTopScore;
            Level.iArcadeZumaTopScore = level.player.iScore;
        } else if (iSelectedArcadeMode == 1 && Level.iArcadeZumaTopScore > level.player.iScore) {
            stringBuffer.setLength(0);
            stringBuffer.append(level.player.iScore);
            paintFailTable(g, iLeft, iTop + dsp, iWidth, iHeight, 0);
            str = X.texts.getHashedString("YOUR_SCORE ").toUpperCase();
            Texts.drawStr(str,
                    GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2,
                    iTop + Resources.imgScoreFontBig.getHeight() * 2 + dsp, g, 0);
            Texts.drawChain(g, stringBuffer.toString(),
                    GameDef._WIDTH / 2 - (stringBuffer.toString().length() * Resources.iYellowFontW / 11) / 2,
                    GameDef._HEIGHT / 2 - Resources.imgScoreFontBig.getHeight() * 2 + dsp);
            str = X.texts.getHashedString("HIGHSCORE").toUpperCase();
            g.setClip(GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2,
                    GameDef._HEIGHT / 2 + dsp, iWidth, iHeight);
            stringBuffer.setLength(0);
            stringBuffer.append(Level.iArcadeZumaTopScore);
            Texts.drawStr(str, GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2, GameDef._HEIGHT / 2 + Resources.imgScoreFontBig.getHeight() + dsp, g, 0);
            Texts.drawChain(g, stringBuffer.toString(),
                    GameDef._WIDTH / 2 - (stringBuffer.toString().length() * Resources.iYellowFontW / 11) / 2,
                    GameDef._HEIGHT / 2 - Resources.imgScoreFontBig.getHeight() + Resources.sprWindow.getHeight() + dsp);
        } else if (iSelectedArcadeMode == 1 && Level.iArcadeZumaTopScore == level.player.iScore) {
            stringBuffer.setLength(0);
            stringBuffer.append(level.player.iScore);
            paintArcadeOverTable(g, iLeft, iTop + dsp, iWidth, iHeight, 0);
            str = X.texts.getHashedString("NEW").toUpperCase() + X.texts.getHashedString("HIGHSCORE").toUpperCase();
            Texts.drawStr(str,
                    GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2,
                    iTop + Resources.imgScoreFontBig.getHeight() * 2 + dsp, g, 0);
            Texts.drawChain(g, stringBuffer.toString(),
                    GameDef._WIDTH / 2 - (stringBuffer.toString().length() * Resources.iYellowFontW / 11) / 2,
                    GameDef._HEIGHT / 2 - Resources.imgScoreFontBig.getHeight() * 2 + dsp);
            str = X.texts.getHashedString("OLD").toUpperCase() + X.texts.getHashedString("HIGHSCORE").toUpperCase();
            g.setClip(GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2, GameDef._HEIGHT / 2 + dsp, iWidth, iHeight);
            stringBuffer.setLength(0);
            stringBuffer.append(oldZumaScore);
            Texts.drawStr(str,
                    GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2,
                    GameDef._HEIGHT / 2 + Resources.imgScoreFontBig.getHeight() + dsp, g, 0);
            Texts.drawChain(g, stringBuffer.toString(),
                    GameDef._WIDTH / 2 - (stringBuffer.toString().length() * Resources.iYellowFontW / 11) / 2,
                    GameDef._HEIGHT / 2 - Resources.imgScoreFontBig.getHeight() + Resources.sprWindow.getHeight() + dsp);
        } else if (iSelectedArcadeMode == 2 && Level.iArcadeFallingTopScore < level.player.iScore) {
            oldFallingScore = Level.iArcadeFallingTopScore;
            Level.iArcadeFallingTopScore = level.player.iScore;
        } else if (iSelectedArcadeMode == 2 && Level.iArcadeFallingTopScore > level.player.iScore) {
            stringBuffer.setLength(0);
            stringBuffer.append(level.player.iScore);
            paintFailTable(g, iLeft, iTop + dsp, iWidth, iHeight, 0);
            str = X.texts.getHashedString("YOUR_SCORE ").toUpperCase();
            Texts.drawStr(str,
                    GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2,
                    iTop + Resources.imgScoreFontBig.getHeight() * 2 + dsp, g, 0);
            Texts.drawChain(g, stringBuffer.toString(),
                    GameDef._WIDTH / 2 - (stringBuffer.toString().length() * Resources.iYellowFontW / 11) / 2,
                    GameDef._HEIGHT / 2 - Resources.imgScoreFontBig.getHeight() * 2 + dsp);
            str = X.texts.getHashedString("HIGHSCORE").toUpperCase();
            g.setClip(GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2,
                    GameDef._HEIGHT / 2 + dsp, iWidth, iHeight);
            stringBuffer.setLength(0);
            stringBuffer.append(Level.iArcadeFallingTopScore);
            Texts.drawStr(str, GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2, GameDef._HEIGHT / 2 + Resources.imgScoreFontBig.getHeight() + dsp, g, 0);
            Texts.drawChain(g, stringBuffer.toString(),
                    GameDef._WIDTH / 2 - (stringBuffer.toString().length() * Resources.iYellowFontW / 11) / 2,
                    GameDef._HEIGHT / 2 - Resources.imgScoreFontBig.getHeight() + Resources.sprWindow.getHeight() + dsp);
        } else if (iSelectedArcadeMode == 2 && Level.iArcadeFallingTopScore == level.player.iScore) {
            stringBuffer.setLength(0);
            stringBuffer.append(level.player.iScore);
            paintArcadeOverTable(g, iLeft, iTop + dsp, iWidth, iHeight, 0);
            str = X.texts.getHashedString("NEW").toUpperCase() + X.texts.getHashedString("HIGHSCORE").toUpperCase();
            Texts.drawStr(str,
                    GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2,
                    iTop + Resources.imgScoreFontBig.getHeight() * 2 + dsp, g, 0);
            Texts.drawChain(g, stringBuffer.toString(),
                    GameDef._WIDTH / 2 - (stringBuffer.toString().length() * Resources.iYellowFontW / 11) / 2,
                    GameDef._HEIGHT / 2 - Resources.imgScoreFontBig.getHeight() * 2 + dsp);
            str = X.texts.getHashedString("OLD").toUpperCase() + X.texts.getHashedString("HIGHSCORE").toUpperCase();
            g.setClip(GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2, GameDef._HEIGHT / 2 + dsp, iWidth, iHeight);
            stringBuffer.setLength(0);
            stringBuffer.append(oldFallingScore);
            Texts.drawStr(str,
                    GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2,
                    GameDef._HEIGHT / 2 + Resources.imgScoreFontBig.getHeight() + dsp, g, 0);
            Texts.drawChain(g, stringBuffer.toString(),
                    GameDef._WIDTH / 2 - (stringBuffer.toString().length() * Resources.iYellowFontW / 11) / 2,
                    GameDef._HEIGHT / 2 - Resources.imgScoreFontBig.getHeight() + Resources.sprWindow.getHeight() + dsp);
        }
    }

    /**
     * Game-over window sliding down from above, with the prepared txt text centred vertically once
     * settled.
     */
    final void paintFailedTextWindow(Graphics g) {
        int dsp = 0;
        int iWidth = GameDef._WIDTH - 20;
        int iLeft = (GameDef._WIDTH - iWidth) / 2;
        int iHeight = Resources.sprFailWindow.getHeight() * 3;
        int iTop = (GameDef._HEIGHT - iHeight) >> 1;
        if (menuState != 0) {
            dsp = -(iTop + iHeight) + GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100, iTop + iHeight);
        }
        paintMenuBackground(g);
        paintFailTable(g, iLeft, iTop + dsp, iWidth, iHeight, 0);
        if (menuState == 0) {
            Txt.drawText(g, GameDef._HEIGHT / 2 - (txt.returnItextLines() * Txt.getSysFntH()) / 2);
        }
    }

    /**
     * Fail window tiled from nine frames of the fail sprite, with a second row of fill along the
     * top; in mode 19 it is instead a fixed window three tiles wide, centred on the screen width.
     */
    final void paintFailTable(Graphics g, int x, int y, int w, int h, int iColor) {

        final Sprite spr = Resources.sprFailWindow;
        int start;
        final int sw = spr.getWidth();
        final int sh = spr.getHeight();
        if (mode != 19) {
            start = x + sw;
            for (int xx = start; xx <= x + w - sw; xx += sw) {
                spr.setFrame(1);
                spr.setPosition(xx, y);
                spr.paint(g);
                spr.setFrame(4);
                spr.setPosition(xx, y + sh);
                spr.paint(g);
                spr.setFrame(7);
                spr.setPosition(xx, y + h - sh);
                spr.paint(g);
            }
            if (w == iAchievementsWidth) {
                spr.setFrame(4);
                spr.setPosition(sw * 2 + x, sh * 2 + y);
                spr.paint(g);
            }

            g.setClip(x, y + sh, w, h - sh * 2);
            start = y + sh;
            for (int yy = start; yy <= y + h - sh; yy += sh) {
                spr.setFrame(3);
                spr.setPosition(x, yy);
                spr.paint(g);
                spr.setFrame(4);
                spr.setPosition(x + sw, yy);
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
            spr.setFrame(6);
            spr.setPosition(x, y + h - sh);
            spr.paint(g);
            spr.setFrame(8);
            spr.setPosition(x + w - sw, y + h - sh);
            spr.paint(g);
            return;
        }

        // mode 19: fixed window three tiles wide, centred horizontally
        g.setClip(x, y, w, h);
        start = (GameDef._WIDTH - spr.getWidth() * 3) / 2;
        spr.setFrame(0);
        spr.setPosition(start, y);
        spr.paint(g);
        spr.setFrame(1);
        spr.setPosition(start + sw, y);
        spr.paint(g);
        spr.setFrame(2);
        spr.setPosition(sw * 2 + start, y);
        spr.paint(g);
        spr.setFrame(3);
        spr.setPosition(start, y + sh);
        spr.paint(g);
        spr.setFrame(4);
        spr.setPosition(start + sw, y + sh);
        spr.paint(g);
        spr.setFrame(5);
        spr.setPosition(sw * 2 + start, y + sh);
        spr.paint(g);
        spr.setFrame(6);
        spr.setPosition(start, y + h - sh);
        spr.paint(g);
        spr.setFrame(7);
        spr.setPosition(start + sw, y + h - sh);
        spr.paint(g);
        spr.setFrame(8);
        spr.setPosition(sw * 2 + start, y + h - sh);
        spr.paint(g);
    }

    /**
     * Same tiling as paintFailTable's general case, using the window sprite.
     */
    final void paintArcadeOverTable(Graphics g, int x, int y, int w, int h, int iColor) {

        Sprite spr = Resources.sprWindow;
        int start;
        int sw = spr.getWidth(), sh = spr.getHeight();
        g.setClip(x, y, w, h);
        start = x + sw;
        for (int xx = start; xx <= x + w - sw; xx += sw) {
            spr.setFrame(1);
            spr.setPosition(xx, y);
            spr.paint(g);
            spr.setFrame(4);
            spr.setPosition(xx, y + sh);
            spr.paint(g);
            spr.setFrame(7);
            spr.setPosition(xx, y + h - sh);
            spr.paint(g);
        }
        if (w == iAchievementsWidth) {
            spr.setFrame(4);
            spr.setPosition(sw * 2 + x, sh * 2 + y);
            spr.paint(g);
        }

        g.setClip(x, y + sh, w, h - sh * 2);
        start = y + sh;
        for (int yy = start; yy <= y + h - sh; yy += sh) {
            spr.setFrame(3);
            spr.setPosition(x, yy);
            spr.paint(g);
            spr.setFrame(4);
            spr.setPosition(x + sw, yy);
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
        spr.setFrame(6);
        spr.setPosition(x, y + h - sh);
        spr.paint(g);
        spr.setFrame(8);
        spr.setPosition(x + w - sw, y + h - sh);
        spr.paint(g);

    }

    /**
     * Confirmation text box: a window starting at one twentieth of the width and nine tenths wide,
     * with the hint lines centred inside once settled.
     */
    final void paintSimpleText(Graphics g, Sprite spr) {
        int dsp = 0;
        if (menuState != 0) {
            dsp = GameDef._WIDTH - hintLeft
                    - GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100, GameDef._WIDTH - hintLeft);
        }
        g.setColor(0xE8E4D2);
        int iHeight = Resources.iWindowH * 3;
        // The height starts at three window tiles and is replaced by the text height when the text
        // is taller. With iWindowH 20 the base is 60, and it grows once lines times font height
        // passes 60.
        if (iHeight < hintLines.size() * g.getFont().getHeight()) {
            iHeight = hintLines.size() * g.getFont().getHeight();
        }
        paintGuiTable(g, GameDef._WIDTH / 20, hintTop, (GameDef._WIDTH * 9) / 10,
                iHeight, 5);
        g.setColor(0x0);
        g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
        if (menuState == 0) {
            int dspx = spr.getWidth();
            // Vertical centring uses size() − 2 lines, the text line count prepareHint pages by.
            int dspy = (iHeight - (hintLines.size() - 2) * g.getFont().getHeight()) >> 1;
            g.setColor(0xFFFFFF);
            int startLine = hintPage * hintLinesOnPage;
            customFontClass.bCentering = true;
            customFontClass.drawLineSeparatedText(hintLines, startLine, hintLeft + dspx, hintTop + dspy, hintWidth,
                    hintHeight, g);
            customFontClass.bCentering = false;
        }
    }

    /**
     * Main menu rows centred vertically, each drawn through paintMenuRect with index i so the
     * animation and highlight follow selectedMenuItem.
     */
    final void paintMainMenu(Graphics g) {
        paintMenuBackground(g);
        calculateMenuVars(g);
        g.setColor(0xFF0000);
        Sprite spr = Resources.sprBtnBlue;
        int menuGap = def.MENU_GAP;
        int menuTop = (GameDef._HEIGHT - menuItemsMainSize * (menuRectHeight + menuGap)) / 2;

        for (int i = 0; i < menuItemsMainSize; i++) {
            buttonPossition = i;
            int iColor = 0;
            int ypos = (menuRectHeight + menuGap) * i + menuTop - Resources.sprBtnBlue.getHeight() / 3;
            ypos += Resources.sprBtnBlue.getHeight() / 3;
            paintMenuRect(g, menuXPos, ypos, spr, menuItemsMain.elementAt(i).toString(), i, iColor);
            paintRightButton(g, 4);
        }
    }

    /**
     * Two-tone text line box with a white outline; the lighter inner part leaves rwidth pixels for
     * a right-hand section.
     */
    final void paintGuiTextLine(Graphics g, int xpos, int ypos, int width, int height, int rwidth, boolean bTwoSections) {

        g.setColor(0xD7CB96);
        g.fillRect(xpos, ypos, width, height);
        if (bTwoSections) {
            g.setColor(0xF4EAC0);
            g.fillRect(xpos + 2, ypos + 2, width - rwidth, height - 3);
        }
        g.setColor(0xFFFFFF);
        g.drawRect(xpos, ypos, width, height);
        g.setColor(0x0);
    }

	/**
	 * Two rows centred vertically: continue (or story statistics in mode 32 once the story is
	 * complete) and new game.
	 */
	final void paintNewCont(Graphics g) {
		paintMenuBackground(g);

		g.setColor(0xff0000);

		// draw menuitems
		int iCnt = 2;

		Sprite spr = Resources.sprBtnBlue;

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

	
	
	/**
	 * Profile items centred vertically with the same row pitch as the main menu.
	 */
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
			strActual = menuItemsProfile.elementAt(i).toString();
			paintMenuRect(g, menuXPos, ypos, spr, strActual, i, 5);

		}
		paintRightButton(g, 2);

	}
	
	/**
	 * Achievement detail: a window with two title lines, the trophy icon and the description. When
	 * the description does not fit above the buttons, lines per page shrink until it does: with
	 * base 200, line height 20, 10 lines and 380 available, the loop stops at 9 lines (200 + 180 =
	 * 380), giving 2 pages.
	 */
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
		if (tmpHeight > GameDef._HEIGHT - buttonRectHeight) {
			// shrink the number of lines per page until the text fits above the buttons
			do {

				tmpHeight = iHeight + iLineHeight * sz;
				sz--;
			} while (tmpHeight > GameDef._HEIGHT - buttonRectHeight);

			iHeight = tmpHeight;
			hintLinesOnPage = sz + 1;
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
			dsp = -(iTop + iHeight)
					+ GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100,
							iTop + iHeight);
		}
		g.setColor(0xE6D89F);
		paintGuiTable(g, iLeft, iTop + dsp, iWidth, 4 * Resources.sprWindow
				.getHeight(), 5);
		if (menuState == 0) {
			int iiTop = iTop;
			int iw = Resources.sprWindow.getWidth();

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

			g.setClip(0, 0, 1000, 1000);

			Txt.drawText(g, iTop + 3 * (fontGraphic.iHeight) + 2 * Resources.sprTrophiesHeight);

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

	/**
	 * Results panel: the window, the title and the star reveal. Once the count-up has finished,
	 * pocitadlo2 counts frames: star k's spot explodes during frames 10 + 20k to 20(k + 1) and the
	 * star appears after frame 20(k + 1), with its sound on the first frame; earned stars jitter,
	 * unearned ones use frame 1. Past frame 80 the star text is drawn and the counter is held
	 * there.
	 */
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

		// Records the star count for the current level on every frame.
		Level.levelStars[level.getActualLevelCount()] = iStarCnt;
		
		
		 g.setClip(0, 0, GameDef._WIDTH , GameDef._HEIGHT );
		 int iAwardW = Resources.iAwardW;
		 int iPosYStar = ((GameDef._HEIGHT - Resources.iAwardH) >> 1) + dsp;
		 int iPosXStar = (GameDef._WIDTH - 3*iAwardW - 20) >> 1;
		 int levelis = level.iActualSelectedLevel+1;
		
		 String str = X.texts.getHashedString("LEVELC")+" "+levelis+"\n"+X.texts.getHashedString("COMPLETED");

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
				 if(pocitadlo2==pocitadlo+1)
				 	sounds.playSound(2, 17, 10);
				
				 Resources.sprAward.setFrame(0);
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
			
			stringBuffer.setLength(0);
			stringBuffer.append(level.player.iScore);
			Texts.drawChain(g, stringBuffer.toString(), (GameDef._WIDTH-stringBuffer.toString().length()*(Resources.iYellowFontW/11))/2,(iTop+dsp)+fontGraphic.iHeight*4);
			
			vykreslene =true;
		
		}
		if(vykreslene && pocitadlo2 >(20+3*pocitadlo)){
		if(iStarCnt ==1)
			txt.prepareText(X.texts.getHashedString("STAR_1").toUpperCase(),GameDef._WIDTH-40,GameDef._HEIGHT,Graphics.HCENTER);
		if(iStarCnt ==2)
			txt.prepareText(X.texts.getHashedString("STAR_2").toUpperCase(),GameDef._WIDTH-40,GameDef._HEIGHT,Graphics.HCENTER);
		if(iStarCnt ==3)
			txt.prepareText(X.texts.getHashedString("STAR_3").toUpperCase(),GameDef._WIDTH-40,GameDef._HEIGHT,Graphics.HCENTER);

		Txt.drawText(g, Resources.iAwardH + iPosYStar+(Txt.getBmpFntH() >> 1) + (Resources.sprTopBar.getHeight() / 4) +fontGraphic.iHeight);
		 
		pocitadlo2--;
		}
		 
		}
		
		//Ak niekde menu oskipujem tak sa mi tu nevypocitava a rovno sa vykresli pocet hviezd + body
		if(skiped){
			 // Skipped: all three stars and the score (when non-zero) appear at once, followed by
			 // the star text.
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
			stringBuffer.setLength(0);
			stringBuffer.append(level.player.iScore);
			if(level.player.iScore!=0){
			Texts.drawChain(g, stringBuffer.toString(), (GameDef._WIDTH-stringBuffer.toString().length()*(Resources.iYellowFontW/11))/2,(iTop+dsp)+fontGraphic.iHeight*4);}
			if(iStarCnt ==1)
				txt.prepareText(X.texts.getHashedString("STAR_1").toUpperCase(),GameDef._WIDTH-40,GameDef._HEIGHT,Graphics.HCENTER);
			if(iStarCnt ==2)
				txt.prepareText(X.texts.getHashedString("STAR_2").toUpperCase(),GameDef._WIDTH-40,GameDef._HEIGHT,Graphics.HCENTER);
			if(iStarCnt ==3)
				txt.prepareText(X.texts.getHashedString("STAR_3").toUpperCase(),GameDef._WIDTH-40,GameDef._HEIGHT,Graphics.HCENTER);

			Txt.drawText(g, Resources.iAwardH + iPosYStar+(Txt.getBmpFntH() >> 1) + (Resources.sprTopBar.getHeight() / 4) +fontGraphic.iHeight);
			 
		}
		
		 g.setClip(0, 0, GameDef._WIDTH , GameDef._HEIGHT );
		 
		txt.prepareText(str, hintWidth, actualFontH * 3 / 2,	Graphics.HCENTER);

		Txt.drawCenteredText(g, iTop + dsp + (fontGraphic.iHeight) *3/2);
		
	}

	/**
	 * Total height of the statistics rows: two border heights plus, per row, the line height and a
	 * 2-pixel gap; medal rows use iMedalHeight, which is at least the line height.
	 */
	final int calcStatsHeight() {

		Texts.setFontSize(GameDef.FONT_MENU);
		int i, iHeight, iLineHeight, iLineGap = 2, len, iMedalHeight;

		len = vecStatsLeft.size();
		iHeight = (Resources.sprStars.getHeight() << 1);
		iLineHeight = Texts.iFontHeight + 2;
		iMedalHeight = 2;
		if (iMedalHeight < iLineHeight) {
			iMedalHeight = iLineHeight;
		}
		for (i = 0; i < len; i++) {
			if (vecStatsLeft.elementAt(i).toString().indexOf("#m") <= -1
					&& vecStatsRight.elementAt(i).toString().indexOf("#m") <= -1) {
				iHeight += iLineHeight + iLineGap;
			} else {
				iHeight += iMedalHeight + iLineGap;
			}
		}

		return iHeight;
	}

	/**
	 * Widest left and right entries in the menu font, padded by the width of "Game": for a widest
	 * label of 100, a widest value of 60 and "Game" 40 wide, the results are 140 and 60 + 20 + 40
	 * = 120.
	 */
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
		tmp = Texts.strWidth("Game", 0);
		iStatsLnWidthLeft += tmp;
		iStatsLnWidthRight += tmp / 2 + tmp;
	}

	final int paintStatsLine(Graphics g, String strLeft, String strRight,
			int iLeft, int iTop, int iWidth, int iHeight) {
		return 0;
	}

	/**
	 * Window three window heights tall for the prepared txt text. In the text offset, shift binds
	 * more loosely than + and -, so it reads (H − iHeight) >> (dsp + 1); text is drawn only when
	 * dsp is 0, giving (H − iHeight) / 2.
	 */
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
			Txt.drawText(g, (GameDef._HEIGHT - iHeight >> dsp + 1));
		}
	}

	/**
	 * Achievements: a grid of 12 icons, earned ones showing their trophy and the selected one
	 * outlined, then below it either the locked text or the selected achievement's description,
	 * paged the same way as paintAchievementDetail.
	 */
	final void paintAchievements(Graphics g) {
		paintMenuBackground(g);
		int iHeight, iLineHeight, iLeft, iTop;
		Sprite spr;

		iLineHeight = Resources.sprTrophiesHeight;
		iHeight = Resources.sprStars.getHeight() + Resources.sprStars.getHeight() + iAchievementCntY * iLineHeight;	
		iLeft = (GameDef._WIDTH - iAchievementsWidth) / 2;

		int posY = 0;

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
					int actual = iAchievementCntX * y + x;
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

		if (tmpHeight > GameDef._HEIGHT - buttonRectHeight - iTop) {

			do {
				tmpHeight = iHeight + iLineHeight * sz;
				sz--;
			} while (tmpHeight > GameDef._HEIGHT - buttonRectHeight - iTop);
			iHeight = tmpHeight;

			hintLinesOnPage = sz + 1;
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

		// baAchievements is indexed by selectedMenuItem, so the selection must stay within the 12
		// achievements on this screen.
		if (level.baAchievements[selectedMenuItem] == 0) {
			if (menuState == 0) {
				g.setColor(0x012D31);
				left = iLeft + Resources.sprStars.getWidth();
				g.setClip(left, 0, GameDef._WIDTH - left*2, GameDef._HEIGHT);

				Texts.setFontSize(GameDef.FONT_MENU);
				txt.prepareText(X.texts.getHashedString("AC_LOCKED"), iAchievementsWidth - Resources.sprBtnBlue.getWidth() * 2, 100,
						Graphics.HCENTER);
				Txt.drawCenteredText(g, posY);
			}
		} else {
			if (menuState == 0 && level.baAchievements[selectedMenuItem] > 0) {

				iw = Resources.sprStars.getWidth();

				g.setColor(0x504A46);

				Txt.drawText(g, iTop - Resources.achiH/2);

				if (hintPages > 1) {
					iw = Resources.sprArrowsB.getWidth();
					spr = Resources.sprArrowsUp;
					if (hintPage > 0) {
						spr.setFrame(0);
						spr.setPosition(iLeft + iw
								+ (hintWidth - spr.getWidth()) / 2, iiTop );
						spr.paint(g);
					}
					if (hintPage < hintPages - 1) {
						spr.setFrame(1);
						spr.setPosition(iLeft + iw
								+ (hintWidth - spr.getWidth()) / 2, iiTop + iHeight
								- spr.getHeight());
						spr.paint(g);
					}
				}

			}

		}

		paintRightButton(g, 2);

	}

    /**
     * Advances the current slide by one step. Showing (state 1): each started item advances,
     * reaching the middle step starts the next, and an item at the last step drops to -1, which
     * painters draw in place once triggered; the slide ends when all items have started and the
     * last is at step 11 or 12. Hiding (state 2): items step back, each reaching the middle starts
     * the previous one, and once item 0 reaches 0 setMode(menuNextMode) runs. Without per-item
     * steps, menuAnimOffs simply runs 0 to 12 or 12 to 0.
     */
    final void updateMenuAnimation() {
        if (menuState == 1) {
            // ONMENU
            if (bMenuAnimation) {
                for (int i = 0; i < iItmNb; i++) {
                    if (iMenuElastic[i] < 0) {
                        // item not started yet
                    } else if (iMenuElastic[i] < iarrElasticMovement.length - 1) {
                        iMenuElastic[i]++;
                        // When an item reaches the midpoint of the movement table, the next item
                        // starts, so items enter staggered. With the 13-entry table each item starts
                        // as its predecessor reaches step 6.
                        if (iMenuElastic[i] == (iarrElasticMovement.length - 1) >> 1) {
                            iTriger++;
                            iMenuElastic[iTriger - 1] = 0;
                        }
                    } else if (iTriger > iItmNb && iMenuElastic[iItmNb - 1] >= iarrElasticMovement.length - 2) {
                        menuAnimOffs = 0;
                        menuState = 0;
                        bMenuAnimation = false;
                        return;
                    } else {
                        iMenuElastic[i] = -1;
                    }
                }
            } else if (menuAnimOffs < iarrElasticMovement.length - 1) {
                menuAnimOffs++;
            } else {
                menuAnimOffs = 0;
                menuState = 0;
            }
        } else if (menuState == 2) {
            // HIDING MENU
            if (bMenuAnimation) {
                for (int i = 0; i < iItmNb; i++) {
                    if (iMenuElastic[i] > 0) {
                        iMenuElastic[i]--;
                    }
                    if (iMenuElastic[i] == (iarrElasticMovement.length - 1) >> 1) {
                        iHidingPos--;
                        if (iHidingPos >= 0) {
                            iMenuElastic[iHidingPos] = iarrElasticMovement.length - 1;
                        }
                    }
                    // setMode ignores a call for the mode already set, so later items in this loop
                    // calling it again change nothing.
                    if (iHidingPos < 0 && iMenuElastic[0] == 0) {
                        setMode(menuNextMode);
                    }
                }
            } else if (menuAnimOffs > 0) {
                menuAnimOffs--;
            } else {
                setMode(menuNextMode);
            }
        }
    }

    /**
     * Credits window sliding down from the top; once settled, the logo and text are centred
     * vertically in it at offset (height − (lines + 1) × line height − logo height) / 2.
     */
    final void paintCredits(Graphics g) {
        paintMenuBackground(g);
        calculateMenuVars(g);
        int height = GameDef._HEIGHT - menuRectHeight;
        int ypos = Resources.iWindowH;
        if (menuState != 0) {
            ypos -= height - GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100, height);
        }
        g.setColor(0xe8e4d2);
        paintGuiTable(g, (GameDef._WIDTH - (GameDef._WIDTH - Resources.iWindowW)) / 2, ypos, GameDef._WIDTH - Resources.iWindowW, height - Resources.iWindowH, 0);
        paintRightButton(g, 2);
        g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
        if (menuState == 0) {
            int dspy = Resources.sprBtnBlue.getHeight();
            int iPosY = (height - (Txt.getVecSize() + 1) *  Txt.getBmpFntH() - Resources.iLogoH)>>1;
            
            g.setClip(0, 0, 1000, 1000);
            g.drawImage(Resources.imgAboutLogo, (GameDef._WIDTH - Resources.iLogoW) >> 1, dspy + iPosY, 0);
            Txt.drawText(g, dspy + iPosY + Resources.iLogoH + (Txt.getBmpFntH()));
        }
    }

    /**
     * Instructions window sized from the hint dimensions, with the current page of hint lines and
     * page arrows above and below.
     */
    final void paintInstructions(Graphics g) {
        paintMenuBackground(g);
        calculateMenuVars(g);
        int height = GameDef._HEIGHT - menuRectHeight - Resources.sprWindow.getHeight() * 2;
        int ypos = (GameDef._HEIGHT - height) / 2;
        if (menuState != 0) {
            ypos -= height - GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100, height);
        }
        g.setColor(0xe8e4d2);
        paintGuiTable(g, (GameDef._WIDTH - (hintWidth + (Resources.iWindowW / 3))) / 2, (GameDef._HEIGHT - (hintHeight + Resources.iWindowH)) / 2, hintWidth + (Resources.iWindowW / 3), hintHeight + Resources.iWindowH, 5);
        paintRightButton(g, 2);
        g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
        if (menuState == 0) {
            int startLine = hintPage * hintLinesOnPage;
            customFontClass.drawLineSeparatedText(hintLines, startLine, (GameDef._WIDTH / 2 - hintWidth / 2), (GameDef._HEIGHT - hintHeight) / 2, hintWidth, hintHeight, g);
            if (hintPages > 1) {
                Sprite spr = Resources.sprArrowsUp;
                if (hintPage > 0) {
                    spr.setFrame(0);
                    spr.setPosition((GameDef._WIDTH - spr.getWidth()) / 2, ypos - spr.getHeight());
                    spr.paint(g);
                }
                if (hintPage < hintPages - 1) {
                    spr.setFrame(1);
                    spr.setPosition((GameDef._WIDTH - spr.getWidth()) / 2, ypos + height);
                    spr.paint(g);
                }
            }
        }
    }

    /**
     * About screen: only the credits row is drawn, in the second of two row slots.
     */
    final void paintAbout(Graphics g) {
        paintMenuBackground(g);
        g.setColor(0xff0000);
        int len = 2;
        Sprite spr = Resources.sprBtnBlue;
        int menuGap = def.MENU_GAP;
        int menuTop = (GameDef._HEIGHT - (menuRectHeight + menuGap) * len) / 2;
        int ypos = menuTop;
        ypos += menuRectHeight + menuGap;
        paintMenuRect(g, menuXPos, ypos, spr, X.texts.getHashedString("CREDITS"), 1, 5);
        paintRightButton(g, 2);
    }

    /**
     * Three arcade variant rows; at Resources.REAL_W 360 the margins shrink to a twentieth of the
     * width, and the new menuXPos and menuWidth stay in effect for later screens.
     */
    final void paintSelectArcade(Graphics g) {
        paintMenuBackground(g);
        g.setColor(0xff0000);
        int len = iMenuArcadeSelect;
        Sprite spr = Resources.sprBtnBlue;
        int menuGap = def.MENU_GAP;
        int menuTop = (GameDef._HEIGHT - (menuRectHeight + menuGap) * len) / 2;
        int ypos = menuTop;
        if (Resources.REAL_W == 360) {
            menuXPos = GameDef._WIDTH / 20;
            menuWidth = GameDef._WIDTH - 2 * menuXPos;
        }
        paintMenuRect(g, menuXPos, ypos, spr, X.texts.getHashedString("ARCADE_1"), 0, 5);
        ypos += menuRectHeight + menuGap;
        paintMenuRect(g, menuXPos, ypos, spr, X.texts.getHashedString("ARCADE_2"), 1, 5);
        ypos += menuRectHeight + menuGap;
        paintMenuRect(g, menuXPos, ypos, spr, X.texts.getHashedString("ARCADE_3"), 2, 5);
        paintRightButton(g, 2);
    }

    /**
     * Play submenu rows centred vertically.
     */
    final void paintPlaySubmenu(Graphics g) {
        paintMenuBackground(g);
        Sprite spr = Resources.sprBtnBlue;
        int ypos = (GameDef._HEIGHT - playSubmenuSize * (menuRectHeight + def.MENU_GAP)) >> 1;
        for (int i = 0; i < playSubmenuSize; i++) {
            paintMenuRect(g, menuXPos, ypos, spr, playSubmenuItems.elementAt(i).toString(), i, 5);
            ypos += menuRectHeight + def.MENU_GAP;
        }
        paintRightButton(g, 2);
    }

    /**
     * Options row with a left label and right value. The selected row bounces: x moves left by
     * half the bounce plus half of _WIDTH / 50 while the width grows by the bounce plus _WIDTH /
     * 50, so it stays centred; with W 320 and bounce 6, x moves left 6 and the width grows by 12.
     */
    void paintOptionsRect(Graphics g, int xpos, int ypos, Sprite spr, String leftText, String rightText, int idx, int iColor) {
        int width = menuWidth;
        g.setColor(0xe8e4d2);
        if (menuState != 0) {
            // ANIMACJA
            if (!bMenuAnimation) {
                if (idx % 2 == 0) {
                    xpos += width - GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100, width);
                    if (menuAnimOffs == 12) {
                        sounds.playSound(2, 14, 10);
                    }

                } else {
                    xpos -= width - GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100, width);


                    if (menuAnimOffs == 12) {
                        sounds.playSound(2, 14, 10);
                    }
                }
            } else {
                //Animacja pojedyncza
                if (iMenuElastic[idx] != -1) {
                    if (menuState == 1) {
                        xpos -= width - GameDef.barValue(iarrElasticMovement[iMenuElastic[idx]], 100, width);

                        if (iMenuElastic[idx] == 3) {
                            sounds.playSound(2, 14, 10);
                        }

                    } else {
                        xpos += width - GameDef.barValue(iarrElasticMovement[iMenuElastic[idx]], 100, width);
                        if (iMenuElastic[idx] == 10) {
                            sounds.playSound(2, 21, 10);
                        }

                    }
                }
                if (idx > iTriger - 1) {
                    xpos = -width;
                }
            }
        } else if (idx == selectedMenuItem) {
            updateMenuBounce();
            xpos += -Math.abs(menuBounce / 2);
            width += Math.abs(menuBounce);
            int tmp = GameDef._WIDTH / 50;
            xpos -= tmp / 2;
            width += tmp;
            g.setColor(0xfefbec);
        }
        paintGuiRect(g, spr, xpos, ypos, width, menuRectHeight, iColor);
        if (menuState == 0) {
            g.setColor(0x12d31);
            int left = menuXPos + Resources.sprStars.getWidth();
            g.setClip(left, 0, GameDef._WIDTH - left * 2, GameDef._HEIGHT);
            Texts.drawLeftString(leftText, menuTextDspy + ypos, g, this, 0);
            Texts.drawRightString(rightText, menuTextDspy + ypos, g, this, 0);
        }
    }

    /**
     * Music question screen: black fill, the question box and both soft buttons.
     */
    void paintSoundSetup(Graphics g) {
        calculateMenuVars(g);
        g.setColor(0);
        g.fillRect(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
        g.setColor(0xe8e4d2);
        paintCenteredText(g, Resources.sprBtnBlue, X.texts.getHashedString("ASKMUSIC"), 5);
        g.setColor(0xe8e4d2);

        paintLeftButton(g, 0);
        paintRightButton(g, 1);
    }

    /**
     * In-game options (9) draw restart, map in story only, main menu, instructions and music;
     * options from the main menu (8) draw music and reset. Row indices follow keyPressed_Menu's
     * numbering.
     */
    void paintOptions(Graphics g) {
        paintMenuBackground(g);
        calculateMenuVars(g);
        int menuItems = 0;
        if (mode == 9) {
            if (level.bArcadeMode) {
                menuItems = 4;
            } else {
                menuItems = 5;
            }
        }
        if (mode != 9) {
            menuItems = 2;
        }
        int menuGap = def.MENU_GAP;
        int menuTop = (GameDef._HEIGHT - (menuRectHeight + menuGap) * menuItems) / 2;
        int xpos = menuXPos;
        int ypos = menuTop;
        Sprite spr = Resources.sprBtnBlue;
        int optionsMenuItem = 0;
        if (mode == 9) {
            paintMenuRect(g, xpos, ypos, spr, X.texts.getHashedString("RESTART"), optionsMenuItem, 4);
            ypos += menuRectHeight + menuGap;
            optionsMenuItem++;
            if (!level.bArcadeMode) {
                paintMenuRect(g, xpos, ypos, spr, X.texts.getHashedString("MAP"), optionsMenuItem, 4);
                ypos += menuRectHeight + menuGap;
                optionsMenuItem++;
            }
            paintMenuRect(g, xpos, ypos, spr, X.texts.getHashedString("MENU"), optionsMenuItem, 4);
            ypos += menuRectHeight + menuGap;
            optionsMenuItem++;
            paintMenuRect(g, xpos, ypos, spr, X.texts.getHashedString("MENU_2"), optionsMenuItem, 4);
            ypos += menuRectHeight + menuGap;
            optionsMenuItem++;
        }

        paintOptionsRect(g, xpos, ypos, spr, X.texts.getHashedString("MUSIC"), (Sounds.musicOn ? X.texts.getHashedString("OPT_ON") : X.texts.getHashedString("OPT_OFF")), optionsMenuItem, 4);
        if (mode != 9) {
            optionsMenuItem++;
            ypos += menuRectHeight + menuGap;
            paintMenuRect(g, xpos, ypos, spr, X.texts.getHashedString("RESET"), optionsMenuItem, 4);
        }
        paintRightButton(g, 2);
    }

    static void vibrate(int length) {
    }

    /**
     * Index of a music file by case-insensitive name; for example "MENU.MP3" gives 6, and an
     * unknown name gives -1.
     */
    public static final int getMusicID(String s) {
        int len = musicFiles.length;
        int i;
        for (i = 0; i < len; i++) {
            if (musicFiles[i].equalsIgnoreCase(s)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Play submenu order fixes the indexes story 0, arcade 1, achievements 2 and highscores 3 that
     * keyPressed_Menu expects.
     */
    public void createPlayMenuItems() {
        playSubmenuItems = new Vector();
        playSubmenuItems.addElement(X.texts.getHashedString("STORY_MODE"));
        playSubmenuItems.addElement(X.texts.getHashedString("ARCADE_MODE"));
        playSubmenuItems.addElement(X.texts.getHashedString("ACHIEVEMENTS"));
        playSubmenuItems.addElement(X.texts.getHashedString("HIGHSCORE"));
        playSubmenuSize = playSubmenuItems.size();
    }

    /**
     * Rebuilds the main and profile menus from the current texts and resets selection. The main
     * order maps to MI_PLAY_MODE 0, MI_INSTRUCTIONS 1, MI_OPTIONS 2 and MI_ABOUT 3; a fifth item
     * labelled from strGmg is added only when X.bNook or X.bKindle is set, its language taken from
     * Texts.strPrefix (unmatched prefixes use 0). New statistics vectors replace the old ones.
     */
    public void createMenuItems() {
        selectedMenuItem = 0;
        prevSelectedMenuItem = 1;
        selectedOptionsMenuItem = 0;
        vecStatsLeft = new Vector();
        vecStatsRight = new Vector();
        menuItemsMain = new Vector();
        menuItemsMain.addElement(X.texts.getHashedString("MENU_1"));
        menuItemsMain.addElement(X.texts.getHashedString("MENU_2"));
        menuItemsMain.addElement(X.texts.getHashedString("MENU_4"));
        menuItemsMain.addElement(X.texts.getHashedString("MENU_3"));
        if (X.bNook || X.bKindle) {
            int iLang = 0;
            if (Texts.strPrefix.contains("en")) {
                iLang = 0;
            }
            if (Texts.strPrefix.contains("de")) {
                iLang = 1;
            }
            if (Texts.strPrefix.contains("es")) {
                iLang = 2;
            }
            if (Texts.strPrefix.contains("fr")) {
                iLang = 3;
            }
            if (Texts.strPrefix.contains("pt")) {
                iLang = 4;
            }
            menuItemsMain.addElement(strGmg[iLang]);
        }
        menuItemsMainSize = menuItemsMain.size();
        menuItemsProfile = new Vector();
        menuItemsProfile.addElement(X.texts.getHashedString("STATS_ARCADE"));
        menuItemsProfile.addElement(X.texts.getHashedString("STATS_STORY"));
        menuItemsProfile.addElement(X.texts.getHashedString("ACHIEVEMENTS"));
        menuItemsProfile.addElement(X.texts.getHashedString("RESET"));
        menuItemsProfileSize = menuItemsProfile.size();
    }

    /**
     * Loads settings and sets mode 25 so the first update performs resource loading.
     */
    public void init() {
        State.loadSettings();
        mode = 25;
    }

    public void startThreads() {
        iRunCounter = 15;
        mainThread = new Thread(this);
        mainThread.start();
    }

    public void stopThread() {
        mainThread = null;

    }

    public void resumeThread() {
        mainThread = new Thread(this);
        mainThread.start();
        this.run();
    }

    final void destroyLevel() {
        if (level != null) {
            level.destroy();
            level = null;
        }
        Common.garbageCollect();
    }

    final void setSquidAsShooter() {
        Level.iNextShooter = Level.FIG_OCT;
        Level.sprShooter = Common.createSprite("/fig/tocenie.png", 4, 1);
        Resources.sprChangeWidth = Level.sprShooter.getWidth();
        Resources.sprChangeHeight = Level.sprShooter.getHeight();
    }

    final void setEelAsShooter() {
        Level.iNextShooter = Level.FIG_EEL;
        Level.sprShooter = Common.createSprite("/fig/tocenie.png", 4, 1);
        Resources.sprChangeWidth = Level.sprShooter.getWidth();
        Resources.sprChangeHeight = Level.sprShooter.getHeight();
    }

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
		if (bTerminateApp) X.quitApp();
		if (newMode < 0)
		{
			menuAnimOffs = 0;
			menuState = 0;
		}
		else if (newMode != mode)
		{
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
							level.timeToStringBuffer(level.iaLevelTime[iLevelNum]);
							vecStatsLeft.addElement(X.texts.getHashedString("LTIME"));
							vecStatsRight.addElement(stringBuffer.toString());
						}
						vecStatsLeft.addElement(X.texts.getHashedString("LMEDAL"));
						vecStatsRight.addElement("#m"+level.baLevelMedal[iLevelNum]);				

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
						prepareHint(GameDef._WIDTH * 4 / 5, (Texts.font.stringWidth(sbTexts.toString()) / (GameDef._WIDTH * 4 / 5) + 2) * (fontGraphic.iHeight + fontGraphic.iHSpacing));
						actualFontH = fontGraphic.iHeight + fontGraphic.iHSpacing;
					}
					else
					{
						prepareHint(GameDef._WIDTH * 7 / 10, (Texts.font.stringWidth(sbTexts.toString()) / (GameDef._WIDTH * 7 / 10)) * (Texts.iFontHeight * 3 / 2));
						actualFontH = Texts.iFontHeight * 3 / 2;
					}
					hintHightTotal = hintHeight;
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
		
						if (hintPages == 1)
						{
							int iLineHeight = customFontClass.fntActiveFont.getHeight() + customFontClass.iLineSpacing;
							hintLinesOnPage = hintLines.size() - 2;
							hintHeight = hintLinesOnPage * iLineHeight;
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
					menuNextMode = newMode==15 ? 20 : 18;
					sounds.playMusic_LevelStart();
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
						int iLineHeight = customFontClass.fntActiveFont.getHeight() + customFontClass.iLineSpacing;
						hintLinesOnPage = hintLines.size() - 2;
						hintHeight = hintLinesOnPage * iLineHeight;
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
					newMode = 18;
					break;
				}
				case 30:
				{
					menuAnimOffs = 0;
					menuState = 1;
					int cnt = 0;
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
						int iLineHeight = customFontClass.fntActiveFont.getHeight() + customFontClass.iLineSpacing;
						hintLinesOnPage = hintLines.size() - 2;
						hintHeight = hintLinesOnPage * iLineHeight;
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
	
	final void prepareHint(int iHintWidth, int iHintHeight)
	{
		hintLines = null;
		Common.garbageCollect();
		customFontClass = new CFont();
		customFontClass.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 12));
		customFontClass.iMaxSpaces = 1;
		customFontClass.reset();
		
		if(sbTexts.length()!=0)
		{
			int iLH = (customFontClass.fntActiveFont.getHeight() + customFontClass.iLineSpacing);
			
			hintWidth = iHintWidth;
			hintLines = customFontClass.preprocessText(sbTexts.toString(),iHintWidth );
			hintLines = customFontClass.addSpaces(hintLines, iHintWidth);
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
			
			if(hintLinesOnPage!=0)
			{
				hintPages = ((hintLines.size() - 2) / hintLinesOnPage) + ((((hintLines.size() - 2) % hintLinesOnPage) > 0) ? 1 : 0);
			}
			hintPage = 0;
		}
	}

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

	
	
	final void prepareHintAbout(int iHintWidth, int iHintHeight)
	{
		sbTexts.setLength(0);
		sbTexts.append("Bubble Blaster\n Sample Games Ltd \n");
		sbTexts.append("v ").append(X.singleton.getAppProperty("MIDlet-Version"));
		txt.prepareText(sbTexts.toString(), Resources.iWindowSize * Resources.sprWindow.getWidth(), Resources.sprWindow.getHeight(), Graphics.HCENTER);
		hintLines = null;
		Common.garbageCollect();
		customFontClass = new CFont();
		customFontClass.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 12));
		customFontClass.iMaxSpaces = 1;
		customFontClass.reset();
		
		if(sbTexts.length()!=0)
		{
			int iLH = (customFontClass.fntActiveFont.getHeight() + customFontClass.iLineSpacing);
			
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
		if(!interuptionIn)
		{
			interuptionIn = true;
			iRunCounter = 15;
			if(sounds!=null)
			{
				sounds.stopMusic();
			}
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
	
	void pressMainMenu() {

		if ( selectedMenuItem == MI_PLAY_MODE ) {
			menuState = 2;
			menuAnimOffs = iarrElasticMovement.length - 1;
			menuNextMode = 38;
		} else if ( selectedMenuItem == MI_INSTRUCTIONS ) {

			menuState = 2;
			menuAnimOffs = iarrElasticMovement.length - 1;
			menuNextMode = 7;
			iReturnMode = 3;

		} else if ( selectedMenuItem == MI_ABOUT ) {
			menuState = 2;
			menuAnimOffs = iarrElasticMovement.length - 1;
			menuNextMode = 34;
		} else if ( selectedMenuItem == MI_OPTIONS ) {
			menuState = 2;
			menuAnimOffs = iarrElasticMovement.length - 1;
			menuNextMode = 8;

		} else if ( selectedMenuItem == MI_GMG ) {
			bWebControl = true;
			
			// "More games" entry: store-specific handling
			if (X.bNook){
				InlogicMidletActivity.DEFAULT_ACTIVITY.runOnUiThread (new Runnable () {
					@Override
					public void run() {
						InlogicMidletActivity.DEFAULT_ACTIVITY.showMoreGames ();
					}
				});

			}else if (X.bKindle){
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://redirect.example/store/buymore/go"));
				InlogicMidletActivity.DEFAULT_ACTIVITY.startActivity(browserIntent);
			} 

		}

		startCloseAnimation( menuItemsMainSize );
	}
	
	void returnToPrevious(){

		selectedMenuItem = 1;

		menuState = 2;
		menuAnimOffs = iarrElasticMovement.length - 1;
		menuNextMode = iReturnMode;
	}
	
	void exitApp(){
		menuState = 2;
		menuAnimOffs = iarrElasticMovement.length - 1;
		menuNextMode = 0;
		bTerminateApp = true;

		startCloseAnimation( menuItemsMain.size() );
	}

} //class WholeGame
