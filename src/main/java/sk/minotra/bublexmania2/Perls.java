package sk.minotra.bublexmania2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * The bubble board of story and arcade play. Perls sit in a grid of iTotalLines rows of
 * iPerlsInLine, one perl width apart both ways, and hang from a sticky ceiling at iTop. Cell (r, c)
 * has its top-left corner at (iLeft + c * w, iTop + r * w), and cells touch only up, down, left and
 * right. The zuma levels add a chain that moves along a winding path over the board.
 *
 * Codes: 0..6 colours, 9 and 11 perls that match only their own kind, 15 the cannon shot, 16 the
 * empty perl, 600+c pointer, 700+c bomb, 800+c stop, 901 ink, 902 electric. Only on the board:
 * 1000+c frozen, 1100+c switch, 1200+d glass and 1300+d rock, where d is the damage so far.
 * -1979 is an empty cell or no perl.
 */
class Perls {

	static final int NONE = -1979;
	static final int PERL_9 = 9, PERL_11 = 11, PERL_CLEAN = 15, PERL_EMPTY = 16;
	static final int POINTER = 600, BOMB = 700, STOP = 800, INK = 901, ELECTRIC = 902;
	static final int FROZEN = 1000, SWITCH = 1100, GLASS = 1200, ROCK = 1300;

	static final int POINTS_POP = 10, POINTS_DROP = 20;
	static final int MULTIPLIER_TIME = 5000, SWITCH_TIME = 3000, STOP_DELAY = 10000, BONUS_TIME = 60000;
	static final int POINTER_DOTS = 20;
	static final int MAX_ZUMA = 160;

	/** Colours of story levels 0..49. Levels 4 and 9 have no board; theirs are for the shooter. */
	static final byte[] LEVEL_COLOURS = { 3, 4, 4, 4, 4, 4, 5, 6, 6, 4, 4, 5, 4, 5, 5, 5, 5, 4, 7, 5, 5, 4, 5, 4, 5, 5, 5, 5, 5, 5,
			6, 7, 7, 7, 5, 4, 5, 6, 5, 5, 3, 4, 6, 7, 3, 3, 4, 5, 6, 7 };
	/** Specials on story boards: 1 perls 9, 2 perls 11, 4 glass and rock, 8 switch, 16 frozen (32 pointer). */
	static final byte[] LEVEL_SPECIALS = { 0, 0, 0, 1, 0, 2, 3, 0, 3, 0, 0, 3, 4, 4, 0, 0, 3, 7, 4, 0, 3, 4, 8, 8, 0, 0, 0, 3, 4, 0,
			0, 3, 8, 12, 0, 16, 19, 27, 20, 3, 3, 4, 0, 3, 0, 0, 0, 0, 0, 0 };

	// Shared animation clock, 0..39, stepped once per painted frame
	static int iElectricFrame;
	static boolean prebehlo;

	boolean bDangerousState, bFailed, bNextPerlReady, bNoScoreForShakenPerls, bShakePerlsNeeded;
	int iActivePerlsCount, iChainCounter, iDropDownSpeed, iDropDownSpeedRand, iDropDownTime, iLeft, iLevelNum, iLevelType,
		iMultiplierTime, iMultiplierVal, iPerlsInLine, iPerlsLeft, iPerlWidth, iPreparedPerl, iRight, iStackedPerlsCount, iTop,
		iTotalLines, iZumaPerlsCount;
	int[] iaPerlsInGame = new int[16], iaPerlsOnStart = new int[16];

	private int iTopBase, iBottom, iCells;
	private int[] iaPerls, iaStack, iaGone;
	private boolean[] baMark, baColAdded;
	private int iGone, iPopped, iDropped, iSnap, iSnapDist;
	private boolean bCeiling, bShotDestroyed, bRowPass, bRowShifted;
	private int iRefillRows, iSwitchTime;
	private final Random rnd = new Random();

	// Falling perls: code, top-left x, y, speed and time left
	private int[] iaFallV, iaFallX, iaFallY, iaFallSpd, iaFallTime;

	// Zuma chain: codes from the lead perl back, lead position on the path (px * 256) and speed
	private int[] iaZuma;
	private int iZumaHead, iZumaSpeed, iZumaRound;
	private int iLanes, iLaneLen, iZumaLength, iPathX, iPathY;

	Perls() {
		iPerlWidth = Resources.sprPerlsWidth;
		iPerlsInLine = GameDef._WIDTH / iPerlWidth - 1;
		iLeft = (GameDef._WIDTH - iPerlsInLine * iPerlWidth) / 2;
		iRight = iLeft + iPerlsInLine * iPerlWidth;
		iTopBase = Resources.sprTopBar.getHeight();
		iBottom = GameDef._HEIGHT - Resources.sprDolnyBar.getHeight();
		iTotalLines = (iBottom - iTopBase) / iPerlWidth;
		iCells = iTotalLines * iPerlsInLine;
		iaPerls = new int[iCells];
		iaStack = new int[iCells];
		iaGone = new int[iCells];
		baMark = new boolean[iCells];
		baColAdded = new boolean[iPerlsInLine];
		iaFallV = new int[iCells + MAX_ZUMA];
		iaFallX = new int[iCells + MAX_ZUMA];
		iaFallY = new int[iCells + MAX_ZUMA];
		iaFallSpd = new int[iCells + MAX_ZUMA];
		iaFallTime = new int[iCells + MAX_ZUMA];
		iaZuma = new int[MAX_ZUMA];
		// The zuma path: lanes two rows apart from row 2 down, joined at alternate ends
		iLanes = Math.max(1, Math.min(4, (iTotalLines - 4) / 2));
		iLaneLen = iRight - iLeft - iPerlWidth;
		iZumaLength = iLanes * iLaneLen + (iLanes - 1) * 2 * iPerlWidth;
		iDropDownSpeed = 4;
		iDropDownSpeedRand = 3;
		iDropDownTime = 2000;
		reset();
	}

	void init() {
		iZumaRound = 0;
	}

	void reset() {
		for (int i = 0; i < iCells; i++) {
			iaPerls[i] = NONE;
		}
		iActivePerlsCount = iZumaPerlsCount = iStackedPerlsCount = iPerlsLeft = 0;
		iChainCounter = iMultiplierTime = iGone = iPopped = iDropped = iRefillRows = 0;
		iMultiplierVal = 1;
		iTop = iTopBase;
		iLevelType = 0;
		bCeiling = true;
		bFailed = bDangerousState = bShakePerlsNeeded = bNoScoreForShakenPerls = false;
		bShotDestroyed = bRowPass = bRowShifted = false;
		iSwitchTime = SWITCH_TIME;
		setColours(4);
		iPreparedPerl = 0;
		bNextPerlReady = true;
	}

	void destroy() {
		iaPerls = iaStack = iaGone = iaZuma = null;
		iaFallV = iaFallX = iaFallY = iaFallSpd = iaFallTime = null;
		baMark = baColAdded = null;
		iaPerlsInGame = iaPerlsOnStart = null;
	}

	/** Story level n: its colours, layout and specials, with the same layout on every attempt. */
	void prepareLevel(int n) {
		iLevelNum = n;
		iLevelType = 0;
		if (n >= 25 && n <= 28 || n == 44) {
			iLevelType = 1;
		}
		if (n == 24 || n == 29 || n == 40 || n == 41) {
			iLevelType = 5;
		}
		setColours(LEVEL_COLOURS[n]);
		rnd.setSeed(n + 1);
		// The fish levels have no board, so misses leave through the top
		bCeiling = n != 4 && n != 9;
		if (n >= 45) {
			iLevelType = 3;
			prepareZuma(40 + (n - 45) * 5, 150000 - (n - 45) * 15000);
		} else if (bCeiling) {
			// Pointer perls from level 10 on
			fillRows(4 + n / 10, LEVEL_SPECIALS[n] | (n >= 10 ? 32 : 0));
		}
		// The survival levels get a new board whenever theirs is cleared
		if (n == 14 || n == 19) {
			iRefillRows = 4 + n / 10;
		}
		startBoard();
	}

	void prepareArcadeClassic() {
		iLevelType = 1;
		rnd.setSeed(System.currentTimeMillis());
		fillRows(5, 0);
		startBoard();
	}

	void setZumaToBase() {
		iZumaRound = 0;
	}

	/** The next zuma round: a longer, faster chain with more colours each time. */
	void prepareArcadeZuma() {
		for (int i = 0; i < iCells; i++) {
			iaPerls[i] = NONE;
		}
		iLevelType = 3;
		rnd.setSeed(System.currentTimeMillis());
		setColours(Math.min(7, 4 + iZumaRound / 2));
		prepareZuma(Math.min(MAX_ZUMA - 40, 30 + iZumaRound * 5), Math.max(60000, 150000 - iZumaRound * 15000));
		iZumaRound++;
		startBoard();
	}

	/** A 60 second score attack on a board that is refilled whenever it is cleared. */
	void prepareArcadeBonus() {
		iLevelType = 6;
		rnd.setSeed(System.currentTimeMillis());
		setColours(5);
		iRefillRows = 6;
		fillRows(iRefillRows, 0);
		startBoard();
	}

	private void setColours(int cnt) {
		Arrays.resetIntsArray(iaPerlsInGame);
		Arrays.resetIntsArray(iaPerlsOnStart);
		for (int i = 0; i < cnt; i++) {
			Arrays.addIntToArray(iaPerlsInGame, i);
			Arrays.addIntToArray(iaPerlsOnStart, i);
		}
	}

	/** Fills the top rows with colours of the level and a sprinkle of its specials. */
	private void fillRows(int rows, int specials) {
		int cnt = Arrays.intsInArray(iaPerlsOnStart);
		for (int r = 0; r < rows && r < iTotalLines - 4; r++) {
			for (int c = 0; c < iPerlsInLine; c++) {
				int v = Arrays.intInArray(iaPerlsOnStart, rnd.nextInt(cnt));
				// Some perls repeat a neighbour's colour, so groups form
				if (c > 0 && rnd.nextInt(3) == 0 && colourOf(iaPerls[r * iPerlsInLine + c - 1]) >= 0) {
					v = colourOf(iaPerls[r * iPerlsInLine + c - 1]);
				} else if (r > 0 && rnd.nextInt(3) == 0 && colourOf(iaPerls[(r - 1) * iPerlsInLine + c]) >= 0) {
					v = colourOf(iaPerls[(r - 1) * iPerlsInLine + c]);
				}
				int p = rnd.nextInt(100);
				if ((specials & 1) != 0 && p < 5) {
					v = PERL_9;
				} else if ((specials & 2) != 0 && p >= 5 && p < 10) {
					v = PERL_11;
				} else if ((specials & 4) != 0 && p >= 10 && p < 16) {
					v = (p & 1) == 0 ? GLASS : ROCK;
				} else if ((specials & 8) != 0 && p >= 16 && p < 26) {
					v += SWITCH;
				} else if ((specials & 16) != 0 && p >= 26 && p < 40) {
					v += FROZEN;
				} else if ((specials & 32) != 0 && p >= 40 && p < 44) {
					v += POINTER;
				}
				iaPerls[r * iPerlsInLine + c] = v;
			}
		}
	}

	private void prepareZuma(int cnt, int time) {
		int n = Arrays.intsInArray(iaPerlsOnStart);
		iZumaPerlsCount = cnt;
		for (int i = 0; i < cnt; i++) {
			int v = i > 0 && rnd.nextInt(2) == 0 ? iaZuma[i - 1] : Arrays.intInArray(iaPerlsOnStart, rnd.nextInt(n));
			// At most two of a colour in a row, so nothing bursts before it is shot
			if (i > 1 && v == iaZuma[i - 1] && v == iaZuma[i - 2]) {
				v = Arrays.intInArray(iaPerlsOnStart, (v + 1) % n);
			}
			iaZuma[i] = v;
		}
		iZumaHead = (4 * iPerlWidth) << 8;
		iZumaSpeed = ((iZumaLength - 4 * iPerlWidth) << 8) / (time / WholeGame.def.RUN_LENGTH);
	}

	private void startBoard() {
		iTop = iTopBase;
		updateColours();
		countPerls();
		iPreparedPerl = NONE;
		updatePreparedPerl();
		bNextPerlReady = true;
	}

	void update() {
		prebehlo = false;
		if (bShakePerlsNeeded) {
			bShakePerlsNeeded = false;
			dropUnconnected();
			settle(GameDef._WIDTH / 2, iTop + iPerlWidth, false);
		}
		for (int i = iActivePerlsCount - 1; i >= 0; i--) {
			iaFallY[i] += iaFallSpd[i]++;
			iaFallTime[i] -= WholeGame.def.RUN_LENGTH;
			if (iaFallTime[i] <= 0 || iaFallY[i] > GameDef._HEIGHT) {
				if (!bFailed) {
					WholeGame.particles.createBubbles(iaFallX[i] + iPerlWidth / 2, iaFallY[i]);
				}
				iActivePerlsCount--;
				iaFallV[i] = iaFallV[iActivePerlsCount];
				iaFallX[i] = iaFallX[iActivePerlsCount];
				iaFallY[i] = iaFallY[iActivePerlsCount];
				iaFallSpd[i] = iaFallSpd[iActivePerlsCount];
				iaFallTime[i] = iaFallTime[iActivePerlsCount];
			}
		}
		if (iMultiplierTime > 0) {
			iMultiplierTime -= WholeGame.def.RUN_LENGTH;
			if (iMultiplierTime <= 0) {
				iMultiplierTime = 0;
				iMultiplierVal = 1;
			}
		}
		iSwitchTime -= WholeGame.def.RUN_LENGTH;
		if (iSwitchTime <= 0) {
			iSwitchTime = SWITCH_TIME;
			switchColours();
		}
		// The chain halts while a stop perl holds the timed events
		if (iZumaPerlsCount > 0 && !bFailed && WholeGame.level.iTimeToActionDelay <= 0) {
			iZumaHead += iZumaSpeed;
		}
		if (iLevelType == 6 && WholeGame.level.iLevelTimer >= BONUS_TIME) {
			bFailed = true;
		}
		if (iRefillRows > 0 && iStackedPerlsCount == 0 && iActivePerlsCount == 0 && !bFailed) {
			fillRows(iRefillRows, 0);
			updateColours();
			countPerls();
		}
		updateDangerousState();
	}

	/** Fails a board that passed getBottom() or a chain that reached its end; warns two rows before. */
	void updateDangerousState() {
		int r = getLastRowForAdd();
		int bottom = r < 0 ? 0 : iTop + (r + 1) * iPerlWidth;
		if (bottom > iBottom || iZumaPerlsCount > 0 && (iZumaHead >> 8) >= iZumaLength) {
			bFailed = true;
		}
		bDangerousState = bottom > iBottom - 2 * iPerlWidth || iZumaPerlsCount > 0 && (iZumaHead >> 8) >= iZumaLength - iLaneLen;
	}

	/** Switch perls take the next colour of the level. */
	private void switchColours() {
		boolean bChanged = false;
		for (int i = 0; i < iCells; i++) {
			int v = iaPerls[i];
			if (v >= SWITCH && v < SWITCH + 100) {
				int n = Arrays.intsInArray(iaPerlsOnStart), k = 0;
				while (k < n - 1 && Arrays.intInArray(iaPerlsOnStart, k) != v - SWITCH) {
					k++;
				}
				iaPerls[i] = SWITCH + Arrays.intInArray(iaPerlsOnStart, (k + 1) % n);
				bChanged = true;
			}
		}
		if (bChanged) {
			WholeGame.sounds.playSound(0, 25, 0);
			updateColours();
		}
	}

	/** Colour of a perl, or -1 for perls without one. */
	private int colourOf(int v) {
		if (v >= 0 && v <= 6) {
			return v;
		}
		if (v >= POINTER && v < STOP + 100 || v >= FROZEN && v < SWITCH + 100) {
			return v % 100;
		}
		return -1;
	}

	/** What a perl matches with: its colour, 9 or 11; -1 for frozen perls and obstacles. */
	private int matchOf(int v) {
		if (v == PERL_9 || v == PERL_11) {
			return v;
		}
		return v >= FROZEN && v < FROZEN + 100 ? -1 : colourOf(v);
	}

	/** Keeps in iaPerlsInGame the colours still on the board or in the chain. */
	private void updateColours() {
		int mask = 0;
		for (int i = 0; i < iCells; i++) {
			if (colourOf(iaPerls[i]) >= 0) {
				mask |= 1 << colourOf(iaPerls[i]);
			}
		}
		for (int i = 0; i < iZumaPerlsCount; i++) {
			if (colourOf(iaZuma[i]) >= 0) {
				mask |= 1 << colourOf(iaZuma[i]);
			}
		}
		if (mask != 0) {
			Arrays.resetIntsArray(iaPerlsInGame);
			for (int c = 0; c < 7; c++) {
				if ((mask & (1 << c)) != 0) {
					Arrays.addIntToArray(iaPerlsInGame, c);
				}
			}
		}
	}

	private void countPerls() {
		int n = 0;
		for (int i = 0; i < iCells; i++) {
			if (iaPerls[i] != NONE) {
				n++;
			}
		}
		iStackedPerlsCount = iPerlsLeft = n;
	}

	private boolean inGame(int c) {
		for (int i = 0; i < iaPerlsInGame.length; i++) {
			if (iaPerlsInGame[i] == c) {
				return true;
			}
		}
		return Arrays.intsInArray(iaPerlsInGame) == 0;
	}

	private int pickColour() {
		int n = Arrays.intsInArray(iaPerlsInGame);
		return n == 0 ? PERL_EMPTY : Arrays.intInArray(iaPerlsInGame, Common.getRandomUInt(n));
	}

	void prepareNextPerl() {
		bShotDestroyed = false;
		int v = pickColour();
		boolean bArcade = WholeGame.level.bArcadeMode;
		if (v != PERL_EMPTY && (bArcade || Level.unlockedFigures[Level.STARFISH] != 0)) {
			int p = Common.getRandomUInt(100);
			if (p < 4 && (bArcade || iLevelNum >= 10)) {
				v += POINTER;
			} else if (p >= 4 && p < 7 && (bArcade && iLevelType == 1 || !bArcade && iLevelNum >= 15)) {
				v += STOP;
			} else if (p >= 7 && p < 10 && !bArcade && iLevelNum >= 40) {
				v = ELECTRIC;
			}
		}
		iPreparedPerl = v;
	}

	/** Gives a prepared perl whose colour left the board a colour still in play. */
	void updatePreparedPerl() {
		int v = iPreparedPerl;
		if (v == NONE || (v <= 6 || v >= POINTER && v < STOP + 100) && !inGame(v % 100)) {
			int c = pickColour();
			iPreparedPerl = v == NONE || v <= 6 || c == PERL_EMPTY ? c : v - v % 100 + c;
		}
	}

	void prepareBomb() {
		int c = colourOf(iPreparedPerl);
		iPreparedPerl = BOMB + (c < 0 ? Math.max(0, colourOf(pickColour())) : c);
	}

	void prepareCannon() {
		iPreparedPerl = PERL_CLEAN;
	}

	void prepareInk() {
		iPreparedPerl = INK;
	}

	int getPerlVal(int type) {
		if (type < 0) {
			return -1;
		}
		if (type >= POINTER && type < STOP + 100 || type >= FROZEN && type < SWITCH + 100) {
			return type % 100;
		}
		return type;
	}

	boolean perlWasDestroyed() {
		return bShotDestroyed;
	}

	void resetChainCounter() {
		iChainCounter = 0;
	}

	int getChainCntInt() {
		return iChainCounter;
	}

	String getChainCnt() {
		return String.valueOf(iChainCounter);
	}

	/** A hit within the window raises the multiplier; every hit refills the window. */
	void incMultiplier() {
		if (iMultiplierTime > 0 && iMultiplierVal < 99) {
			iMultiplierVal++;
		}
		iMultiplierTime = getMultiplierTime();
	}

	int getMultiplierTime() {
		return MULTIPLIER_TIME;
	}

	int getBottom() {
		return iBottom;
	}

	/**
	 * Tests the flying shot along its last step, from the oldest point to the current one, so a
	 * fast shot cannot pass through a perl. True when the shot has ended on the board.
	 */
	boolean testShootedPerl(int startX, int startY, double relX, double relY, double speedX, double speedY, int type) {
		if (type == NONE) {
			return false;
		}
		// A lost board takes no more shots
		if (bFailed) {
			return true;
		}
		int steps = 1 + (int) (Math.abs(speedX) + Math.abs(speedY)) / (iPerlWidth / 4 + 1);
		for (int s = steps - 1; s >= 0; s--) {
			int x = startX - (int) (relX - speedX * s / steps);
			int y = startY - (int) (relY - speedY * s / steps);
			int hit = zumaHit(x, y);
			if (type == INK) {
				inkTouch(hit, x, y);
				continue;
			}
			if (hit >= 0) {
				shotIntoZuma(hit, x, y, type);
				return finishShot();
			}
			hit = cellHit(x, y);
			if (hit != -1) {
				shotIntoBoard(hit, x, y, type);
				return finishShot();
			}
		}
		return false;
	}

	private boolean finishShot() {
		if (!bShotDestroyed) {
			iChainCounter = 0;
		}
		bShotDestroyed = false;
		bNextPerlReady = true;
		return true;
	}

	/** Index of the nearest perl the shot touches, -2 for the ceiling, or -1. */
	private int cellHit(int x, int y) {
		int w = iPerlWidth, best = -1, min = w * w * 3 / 4;
		int r0 = (y - iTop) / w, c0 = (x - iLeft) / w;
		for (int r = r0 - 1; r <= r0 + 1; r++) {
			for (int c = c0 - 1; c <= c0 + 1; c++) {
				if (r >= 0 && r < iTotalLines && c >= 0 && c < iPerlsInLine && iaPerls[r * iPerlsInLine + c] != NONE) {
					int dx = x - iLeft - c * w - w / 2, dy = y - iTop - r * w - w / 2;
					if (dx * dx + dy * dy < min) {
						min = dx * dx + dy * dy;
						best = r * iPerlsInLine + c;
					}
				}
			}
		}
		if (best == -1 && bCeiling && y - w / 2 <= iTop) {
			best = -2;
		}
		return best;
	}

	/** True when a perl at (r, c) would hang on the ceiling or on a neighbour. */
	private boolean attached(int r, int c) {
		return r == 0 && bCeiling || r > 0 && iaPerls[(r - 1) * iPerlsInLine + c] != NONE
				|| r + 1 < iTotalLines && iaPerls[(r + 1) * iPerlsInLine + c] != NONE
				|| c > 0 && iaPerls[r * iPerlsInLine + c - 1] != NONE || c + 1 < iPerlsInLine && iaPerls[r * iPerlsInLine + c + 1] != NONE;
	}

	/**
	 * The free attached cell nearest the shot, around where it is and beside the perl it hit, or
	 * iCells when the nearest place is below the last row, or -1.
	 */
	private int snapCell(int hit, int x, int y) {
		int w = iPerlWidth, r0 = Math.max(0, (y - iTop) / w), c0 = Math.max(0, Math.min(iPerlsInLine - 1, (x - iLeft) / w));
		iSnap = -1;
		iSnapDist = Integer.MAX_VALUE;
		for (int r = r0 - 1; r <= r0 + 1; r++) {
			for (int c = c0 - 1; c <= c0 + 1; c++) {
				trySnap(r, c, x, y);
			}
		}
		if (iSnap == -1 && hit >= 0) {
			int r = hit / iPerlsInLine, c = hit % iPerlsInLine;
			trySnap(r - 1, c, x, y);
			trySnap(r + 1, c, x, y);
			trySnap(r, c - 1, x, y);
			trySnap(r, c + 1, x, y);
		}
		return iSnap;
	}

	private void trySnap(int r, int c, int x, int y) {
		if (r < 0 || c < 0 || c >= iPerlsInLine) {
			return;
		}
		boolean bFree = r >= iTotalLines ? iaPerls[iCells - iPerlsInLine + c] != NONE : iaPerls[r * iPerlsInLine + c] == NONE && attached(r, c);
		int dx = x - iLeft - c * iPerlWidth - iPerlWidth / 2, dy = y - iTop - r * iPerlWidth - iPerlWidth / 2;
		if (bFree && dx * dx + dy * dy < iSnapDist) {
			iSnapDist = dx * dx + dy * dy;
			iSnap = r >= iTotalLines ? iCells : r * iPerlsInLine + c;
		}
	}

	private void shotIntoBoard(int hit, int x, int y, int type) {
		int touched = hit >= 0 ? iaPerls[hit] : NONE;
		if (type == PERL_EMPTY) {
			WholeGame.particles.createBubbles(x, y);
			return;
		}
		if (type == ELECTRIC) {
			int k = matchOf(touched);
			if (k >= 0 && k <= 6) {
				for (int i = 0; i < iCells; i++) {
					if (matchOf(iaPerls[i]) == k) {
						pop(i);
					}
				}
				WholeGame.sounds.playSound(0, 15, 0);
			}
			WholeGame.particles.createBubbles(x, y);
			endShot(x, y);
			return;
		}
		int cell = snapCell(hit, x, y);
		if (cell < 0) {
			// Nothing free around the shot: it bursts harmlessly
			WholeGame.particles.createBubbles(x, y);
			return;
		}
		if (cell == iCells) {
			bFailed = true;
			return;
		}
		int r = cell / iPerlsInLine, c = cell % iPerlsInLine;
		if (type >= BOMB && type < BOMB + 100) {
			for (int rr = Math.max(0, r - 1); rr <= Math.min(iTotalLines - 1, r + 1); rr++) {
				for (int cc = Math.max(0, c - 1); cc <= Math.min(iPerlsInLine - 1, c + 1); cc++) {
					if (iaPerls[rr * iPerlsInLine + cc] != NONE) {
						pop(rr * iPerlsInLine + cc);
					}
				}
			}
			if (!bFailed) {
				WholeGame.particles.createExplosion(iLeft + c * iPerlWidth, iTop + r * iPerlWidth, Resources.sprExplosion);
			}
			endShot(x, y);
			return;
		}
		int code = type;
		if (type == PERL_CLEAN) {
			// The cannon shot takes the colour it touches and thaws the frozen perls around it
			code = colourOf(touched) >= 0 ? colourOf(touched) : Math.max(0, colourOf(pickColour()));
			for (int rr = Math.max(0, r - 1); rr <= Math.min(iTotalLines - 1, r + 1); rr++) {
				for (int cc = Math.max(0, c - 1); cc <= Math.min(iPerlsInLine - 1, c + 1); cc++) {
					int v = iaPerls[rr * iPerlsInLine + cc];
					if (v >= FROZEN && v < FROZEN + 100) {
						iaPerls[rr * iPerlsInLine + cc] = v - FROZEN;
					}
				}
			}
		}
		iaPerls[cell] = code;
		if (match(cell) && type == PERL_CLEAN) {
			WholeGame.sounds.playSound(0, 23, 0);
		}
		endShot(x, y);
	}

	/** Pops the group of three or more that the perl in cell belongs to. */
	private boolean match(int cell) {
		int k = matchOf(iaPerls[cell]);
		if (k < 0) {
			return false;
		}
		for (int i = 0; i < iCells; i++) {
			baMark[i] = false;
		}
		int n = 0;
		iaStack[n++] = cell;
		baMark[cell] = true;
		for (int h = 0; h < n; h++) {
			int i = iaStack[h], r = i / iPerlsInLine, c = i % iPerlsInLine;
			for (int d = 0; d < 4; d++) {
				int rr = r + (d == 0 ? -1 : d == 1 ? 1 : 0), cc = c + (d == 2 ? -1 : d == 3 ? 1 : 0);
				int j = rr * iPerlsInLine + cc;
				if (rr >= 0 && rr < iTotalLines && cc >= 0 && cc < iPerlsInLine && !baMark[j] && matchOf(iaPerls[j]) == k) {
					baMark[j] = true;
					iaStack[n++] = j;
				}
			}
		}
		if (n < 3) {
			return false;
		}
		for (int h = 0; h < n; h++) {
			pop(iaStack[h]);
		}
		if (k == PERL_9) {
			WholeGame.sounds.playSound(0, 16, 0);
		}
		return true;
	}

	/** Removes a perl that bursts in place. */
	private void pop(int i) {
		int v = iaPerls[i], x = iLeft + (i % iPerlsInLine) * iPerlWidth + iPerlWidth / 2, y = iTop + (i / iPerlsInLine) * iPerlWidth + iPerlWidth / 2;
		iaPerls[i] = NONE;
		iaGone[iGone++] = i;
		iPopped++;
		if (!bFailed) {
			if (v >= GLASS) {
				WholeGame.particles.createExplosion(x - iPerlWidth / 2, y - iPerlWidth / 2, v >= ROCK ? Resources.sprPcsRock : Resources.sprPcsGlass);
				WholeGame.sounds.playSound_destroy(v >= ROCK ? 0 : 1);
			} else {
				WholeGame.particles.createBubbles(x, y);
			}
		}
		destroyed(v);
	}

	private void destroyed(int v) {
		if (v >= POINTER && v < POINTER + 100) {
			WholeGame.level.player.playerPointer = POINTER_DOTS;
		}
		if (v >= STOP && v < STOP + 100) {
			WholeGame.level.iTimeToActionDelay = STOP_DELAY;
		}
		if (!bNoScoreForShakenPerls) {
			WholeGame.level.incPoppedBubbles(1);
			if (WholeGame.level.bArcadeMode && WholeGame.level.iArcadeType == 0) {
				WholeGame.level.iArcadePerlsLeft--;
				WholeGame.level.bRefreshStatusPerls = true;
			}
		}
	}

	/** Pops done: thaws and cracks their neighbours, drops what hangs loose and scores. */
	private void endShot(int x, int y) {
		hitNeighbours();
		dropUnconnected();
		settle(x, y, true);
	}

	/** Every pop thaws a frozen neighbour and cracks a glass or rock one, which breaks at last. */
	private void hitNeighbours() {
		int n = iGone;
		for (int k = 0; k < n; k++) {
			int r = iaGone[k] / iPerlsInLine, c = iaGone[k] % iPerlsInLine;
			for (int d = 0; d < 4; d++) {
				int rr = r + (d == 0 ? -1 : d == 1 ? 1 : 0), cc = c + (d == 2 ? -1 : d == 3 ? 1 : 0);
				if (rr < 0 || rr >= iTotalLines || cc < 0 || cc >= iPerlsInLine) {
					continue;
				}
				int j = rr * iPerlsInLine + cc, v = iaPerls[j];
				if (v >= FROZEN && v < FROZEN + 100) {
					iaPerls[j] = v - FROZEN;
				} else if (v >= GLASS && v < GLASS + 2 || v == ROCK) {
					iaPerls[j] = v + 1;
				} else if (v >= GLASS) {
					pop(j);
				}
			}
		}
	}

	/** Everything not hanging on the ceiling falls; while a row is added, row 1 also holds. */
	private void dropUnconnected() {
		int n = 0;
		for (int i = 0; i < iCells; i++) {
			baMark[i] = false;
		}
		if (bCeiling) {
			for (int i = 0; i < (bRowShifted ? 2 : 1) * iPerlsInLine; i++) {
				if (iaPerls[i] != NONE) {
					baMark[i] = true;
					iaStack[n++] = i;
				}
			}
		}
		for (int h = 0; h < n; h++) {
			int i = iaStack[h], r = i / iPerlsInLine, c = i % iPerlsInLine;
			for (int d = 0; d < 4; d++) {
				int rr = r + (d == 0 ? -1 : d == 1 ? 1 : 0), cc = c + (d == 2 ? -1 : d == 3 ? 1 : 0);
				int j = rr * iPerlsInLine + cc;
				if (rr >= 0 && rr < iTotalLines && cc >= 0 && cc < iPerlsInLine && !baMark[j] && iaPerls[j] != NONE) {
					baMark[j] = true;
					iaStack[n++] = j;
				}
			}
		}
		for (int i = 0; i < iCells; i++) {
			if (iaPerls[i] != NONE && !baMark[i]) {
				fall(iaPerls[i], iLeft + (i % iPerlsInLine) * iPerlWidth, iTop + (i / iPerlsInLine) * iPerlWidth);
				iaPerls[i] = NONE;
			}
		}
	}

	private void fall(int v, int x, int y) {
		if (iActivePerlsCount < iaFallV.length) {
			int i = iActivePerlsCount++;
			iaFallV[i] = v;
			iaFallX[i] = x;
			iaFallY[i] = y;
			iaFallSpd[i] = iDropDownSpeed + Common.getRandomUInt(iDropDownSpeedRand + 1);
			iaFallTime[i] = iDropDownTime;
		}
		iDropped++;
		destroyed(v);
	}

	/** Chain, multiplier and score of what the shot removed, then the counters. */
	private void settle(int x, int y, boolean bShot) {
		if (iPopped + iDropped > 0) {
			if (bShot && !bShotDestroyed) {
				bShotDestroyed = true;
				iChainCounter++;
				incMultiplier();
			}
			if (!bNoScoreForShakenPerls) {
				int base = (iPopped * POINTS_POP + iDropped * POINTS_DROP) * (WholeGame.level.player.playerBounces + 1);
				if (iMultiplierVal > 1) {
					X.canvas.createScoreLabel(x, y, iMultiplierVal, base);
				} else {
					X.canvas.createScoreLabel(x, y, base);
				}
				WholeGame.level.player.incScore(base * iMultiplierVal);
			}
			if (iPopped > 0) {
				WholeGame.sounds.playSound_Pop();
			}
		}
		iGone = iPopped = iDropped = 0;
		updateColours();
		countPerls();
	}

	/** The ink bursts every perl it touches and flies on. */
	private void inkTouch(int zuma, int x, int y) {
		if (zuma >= 0) {
			removeZuma(zuma, 1);
		}
		for (int hit = cellHit(x, y); hit >= 0; hit = cellHit(x, y)) {
			pop(hit);
		}
		if (iPopped > 0) {
			WholeGame.sounds.playSound(0, 24, 0);
			// Loose perls fall when the ink has left (bShakePerlsNeeded)
			hitNeighbours();
			settle(x, y, true);
		}
	}

	void shakePerls() {
		bRowPass = bRowShifted = false;
		dropUnconnected();
		settle(GameDef._WIDTH / 2, iTop + iPerlWidth, false);
		bNoScoreForShakenPerls = false;
	}

	void resetPerlAdd() {
		bRowPass = true;
		bRowShifted = false;
		for (int c = 0; c < iPerlsInLine; c++) {
			baColAdded[c] = false;
		}
	}

	/**
	 * The fish over column col drops a perl there. The first one of a pass moves the board down a
	 * row; a perl already in the last row then overflows the board.
	 */
	void addPerlOnTop(byte col) {
		if (!bRowPass || col < 0 || col >= iPerlsInLine || baColAdded[col]) {
			return;
		}
		if (!bRowShifted) {
			bRowShifted = true;
			for (int c = 0; c < iPerlsInLine; c++) {
				if (iaPerls[iCells - iPerlsInLine + c] != NONE) {
					bFailed = true;
					return;
				}
			}
			System.arraycopy(iaPerls, 0, iaPerls, iPerlsInLine, iCells - iPerlsInLine);
			for (int c = 0; c < iPerlsInLine; c++) {
				iaPerls[c] = NONE;
			}
		}
		baColAdded[col] = true;
		iaPerls[col] = Arrays.intInArray(iaPerlsOnStart, Common.getRandomUInt(Arrays.intsInArray(iaPerlsOnStart)));
		boolean bDone = true;
		for (int c = 0; c < iPerlsInLine; c++) {
			bDone &= baColAdded[c];
		}
		if (bDone) {
			bRowPass = bRowShifted = false;
		}
		updateColours();
		countPerls();
	}

	/** The lowest row holding a perl, or -1 on an empty board. */
	int getLastRowForAdd() {
		for (int i = iCells - 1; i >= 0; i--) {
			if (iaPerls[i] != NONE) {
				return i / iPerlsInLine;
			}
		}
		return -1;
	}

	/** A column whose perl in row has a free cell below it. */
	int getColForAdd(byte row) {
		int n = 0;
		for (int c = 0; c < iPerlsInLine; c++) {
			if (row >= 0 && row + 1 < iTotalLines && iaPerls[row * iPerlsInLine + c] != NONE && iaPerls[(row + 1) * iPerlsInLine + c] == NONE) {
				iaStack[n++] = c;
			}
		}
		return n == 0 ? 0 : iaStack[Common.getRandomUInt(n)];
	}

	boolean canAddPerl(int row, byte col) {
		return row >= 0 && row < iTotalLines && col >= 0 && col < iPerlsInLine && iaPerls[row * iPerlsInLine + col] == NONE && attached(row, col);
	}

	/** The shrimp's cargo: placed as it is, without matching or score. */
	void addPerl(int row, byte col, int type) {
		if (canAddPerl(row, col)) {
			iaPerls[row * iPerlsInLine + col] = type;
			updateColours();
			countPerls();
		}
	}

	/** Sets iPathX/iPathY to the point s pixels along the zuma path. */
	private void pathPos(int s) {
		int w = iPerlWidth, seg = iLaneLen + 2 * w, k = Math.min(iLanes - 1, s / seg), t = s - k * seg;
		int xl = iLeft + w / 2, xr = iRight - w / 2;
		iPathY = iTop + (2 + 2 * k) * w + w / 2;
		if (t <= iLaneLen) {
			iPathX = (k & 1) == 0 ? xl + t : xr - t;
		} else {
			iPathX = (k & 1) == 0 ? xr : xl;
			iPathY += t - iLaneLen;
		}
	}

	/** Index of the nearest visible chain perl the shot touches, or -1. */
	private int zumaHit(int x, int y) {
		int best = -1, min = iPerlWidth * iPerlWidth * 3 / 4;
		for (int i = 0; i < iZumaPerlsCount; i++) {
			int s = (iZumaHead >> 8) - i * iPerlWidth;
			if (s < 0) {
				break;
			}
			if (s > iZumaLength) {
				continue;
			}
			pathPos(s);
			int dx = x - iPathX, dy = y - iPathY;
			if (dx * dx + dy * dy < min) {
				min = dx * dx + dy * dy;
				best = i;
			}
		}
		return best;
	}

	private void shotIntoZuma(int i, int x, int y, int type) {
		int s = (iZumaHead >> 8) - i * iPerlWidth;
		if (type == ELECTRIC) {
			int k = matchOf(iaZuma[i]);
			for (int j = iZumaPerlsCount - 1; j >= 0; j--) {
				if (matchOf(iaZuma[j]) == k) {
					removeZuma(j, 1);
				}
			}
			WholeGame.sounds.playSound(0, 15, 0);
		} else if (type >= BOMB && type < BOMB + 100) {
			int a = Math.max(0, i - 1);
			removeZuma(a, Math.min(iZumaPerlsCount, i + 2) - a);
		} else if (type != PERL_EMPTY && iZumaPerlsCount < MAX_ZUMA) {
			// The shot goes in on the side of the hit perl it is nearer to; the lead part moves on
			pathPos(s + iPerlWidth / 2);
			int dFront = (x - iPathX) * (x - iPathX) + (y - iPathY) * (y - iPathY);
			pathPos(Math.max(0, s - iPerlWidth / 2));
			int j = dFront < (x - iPathX) * (x - iPathX) + (y - iPathY) * (y - iPathY) ? i : i + 1;
			System.arraycopy(iaZuma, j, iaZuma, j + 1, iZumaPerlsCount - j);
			iaZuma[j] = type == PERL_CLEAN ? Math.max(0, colourOf(iaZuma[i < j ? i : i + 1])) : type;
			iZumaPerlsCount++;
			iZumaHead += iPerlWidth << 8;
			matchZuma(j);
		}
		settle(x, y, true);
	}

	/** Pops the run of three or more around chain perl j, then any run closing up behind it. */
	private void matchZuma(int j) {
		int k = matchOf(iaZuma[j]), a = j, b = j;
		if (k < 0) {
			return;
		}
		while (a > 0 && matchOf(iaZuma[a - 1]) == k) {
			a--;
		}
		while (b + 1 < iZumaPerlsCount && matchOf(iaZuma[b + 1]) == k) {
			b++;
		}
		if (b - a < 2) {
			return;
		}
		removeZuma(a, b - a + 1);
		if (a > 0 && a < iZumaPerlsCount && matchOf(iaZuma[a - 1]) == matchOf(iaZuma[a])) {
			matchZuma(a);
		}
	}

	/** Removes cnt chain perls from index a; the lead part moves back to close the gap. */
	private void removeZuma(int a, int cnt) {
		for (int i = a; i < a + cnt; i++) {
			int s = (iZumaHead >> 8) - i * iPerlWidth;
			if (s >= 0 && !bFailed) {
				pathPos(s);
				WholeGame.particles.createBubbles(iPathX, iPathY);
			}
			destroyed(iaZuma[i]);
			iPopped++;
		}
		System.arraycopy(iaZuma, a + cnt, iaZuma, a, iZumaPerlsCount - a - cnt);
		iZumaPerlsCount -= cnt;
		iZumaHead -= (cnt * iPerlWidth) << 8;
	}

	void paint(Graphics g) {
		if (!prebehlo) {
			prebehlo = true;
			if (++iElectricFrame >= 40) {
				iElectricFrame = 0;
			}
		}
		int w = iPerlWidth;
		for (int i = 0; i < iCells; i++) {
			if (iaPerls[i] != NONE) {
				paintPerl(g, iaPerls[i], iLeft + (i % iPerlsInLine) * w, iTop + (i / iPerlsInLine) * w);
			}
		}
		if (iZumaPerlsCount > 0) {
			pathPos(iZumaLength);
			Sprite spr = Resources.sprCrab;
			spr.setFrame(iElectricFrame < 13 ? 0 : iElectricFrame < 27 ? 1 : 2);
			spr.setPosition(iPathX - spr.getWidth() / 2, iPathY - spr.getHeight() / 2);
			spr.paint(g);
			for (int i = 0; i < iZumaPerlsCount && (iZumaHead >> 8) - i * w >= 0; i++) {
				if ((iZumaHead >> 8) - i * w <= iZumaLength) {
					pathPos((iZumaHead >> 8) - i * w);
					paintPerl(g, iaZuma[i], iPathX - w / 2, iPathY - w / 2);
				}
			}
		}
		for (int i = 0; i < iActivePerlsCount; i++) {
			paintPerl(g, iaFallV[i], iaFallX[i], iaFallY[i]);
		}
	}

	private void paintPerl(Graphics g, int v, int x, int y) {
		if (v == INK) {
			paintInk(g, x, y);
			return;
		}
		if (v == ELECTRIC) {
			paintElectric(g, x, y);
			return;
		}
		Sprite spr = Resources.sprPerls;
		if (v >= ROCK) {
			spr = Resources.sprRock;
			spr.setFrame(v - ROCK);
		} else if (v >= GLASS) {
			spr = Resources.sprGlass;
			spr.setFrame(v - GLASS);
		} else {
			spr.setFrame(v == PERL_CLEAN ? 8 : getPerlVal(v));
		}
		spr.setPosition(x, y);
		spr.paint(g);
		if (v >= POINTER && v < POINTER + 100) {
			spr = Resources.sprPtr;
			spr.setFrame(0);
		} else if (v >= BOMB && v < BOMB + 100) {
			spr.setFrame(14);
		} else if (v >= STOP && v < STOP + 100) {
			spr.setFrame(12);
		} else if (v >= FROZEN && v < FROZEN + 100) {
			spr = Resources.sprFrozen;
			int f = iElectricFrame;
			spr.setFrame(f < 6 ? 0 : f < 13 ? 1 : f < 20 ? 2 : f < 27 ? 3 : 4);
		} else if (v >= SWITCH && v < SWITCH + 100) {
			spr = Resources.sprSwitch;
			spr.setFrame(iElectricFrame < 13 ? 0 : iElectricFrame < 27 ? 1 : 2);
			x += Resources.iSwitchPosX;
			y += Resources.iSwitchPosY;
		} else if (v == PERL_CLEAN) {
			spr = Resources.sprClean;
			spr.setFrame(0);
		} else {
			return;
		}
		spr.setPosition(x, y);
		spr.paint(g);
	}

	void paintInk(Graphics g, int x, int y) {
		paintAnimated(g, Resources.sprInk, x, y);
	}

	void paintElectric(Graphics g, int x, int y) {
		paintAnimated(g, Resources.sprPiercing, x, y);
	}

	void paintEmpty(Graphics g, int x, int y) {
		Sprite spr = Resources.sprPerls;
		spr.setFrame(PERL_EMPTY);
		spr.setPosition(x, y);
		spr.paint(g);
	}

	private void paintAnimated(Graphics g, Sprite spr, int x, int y) {
		spr.setFrame(iElectricFrame < 13 ? 0 : iElectricFrame < 27 ? 1 : 2);
		spr.setPosition(x, y);
		spr.paint(g);
	}

	/**
	 * Arcade classic snapshot, read back field for field by load(). Falling perls are not kept; they
	 * count as gone. An exception is only traced.
	 */
	void save(DataOutputStream data) {
		try {
			data.writeInt(iTotalLines);
			data.writeInt(iPerlsInLine);
			for (int i = 0; i < iCells; i++) {
				data.writeInt(iaPerls[i]);
			}
			for (int c = 0; c < iPerlsInLine; c++) {
				data.writeBoolean(baColAdded[c]);
			}
			data.writeBoolean(bRowPass);
			data.writeBoolean(bRowShifted);
			data.writeBoolean(bCeiling);
			data.writeBoolean(bFailed);
			for (int i = 0; i < 16; i++) {
				data.writeInt(iaPerlsInGame[i]);
				data.writeInt(iaPerlsOnStart[i]);
			}
			data.writeInt(iTop);
			data.writeInt(iLevelType);
			data.writeInt(iLevelNum);
			data.writeInt(iPreparedPerl);
			data.writeInt(iChainCounter);
			data.writeInt(iMultiplierVal);
			data.writeInt(iMultiplierTime);
			data.writeInt(iSwitchTime);
			data.writeInt(iRefillRows);
			data.writeInt(iDropDownSpeed);
			data.writeInt(iDropDownSpeedRand);
			data.writeInt(iDropDownTime);
		} catch (Throwable ex) {
			Debug.trace(ex.toString());
		}
	}

	/** Reads in save() order; a board saved at another size keeps only the cells that fit. */
	void load(DataInputStream data) {
		try {
			int rows = data.readInt(), cols = data.readInt();
			for (int i = 0; i < iCells; i++) {
				iaPerls[i] = NONE;
			}
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < cols; c++) {
					int v = data.readInt();
					if (r < iTotalLines && c < iPerlsInLine) {
						iaPerls[r * iPerlsInLine + c] = v;
					}
				}
			}
			for (int c = 0; c < cols; c++) {
				boolean b = data.readBoolean();
				if (c < iPerlsInLine) {
					baColAdded[c] = b;
				}
			}
			bRowPass = data.readBoolean();
			bRowShifted = data.readBoolean();
			bCeiling = data.readBoolean();
			bFailed = data.readBoolean();
			for (int i = 0; i < 16; i++) {
				iaPerlsInGame[i] = data.readInt();
				iaPerlsOnStart[i] = data.readInt();
			}
			iTop = data.readInt();
			iLevelType = data.readInt();
			iLevelNum = data.readInt();
			iPreparedPerl = data.readInt();
			iChainCounter = data.readInt();
			iMultiplierVal = data.readInt();
			iMultiplierTime = data.readInt();
			iSwitchTime = data.readInt();
			iRefillRows = data.readInt();
			iDropDownSpeed = data.readInt();
			iDropDownSpeedRand = data.readInt();
			iDropDownTime = data.readInt();
		} catch (Throwable ex) {
			Debug.trace(ex.toString());
		}
		iActivePerlsCount = iZumaPerlsCount = 0;
		bShakePerlsNeeded = bShotDestroyed = false;
		bNextPerlReady = true;
		countPerls();
		updateDangerousState();
	}
}
