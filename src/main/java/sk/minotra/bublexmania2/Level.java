/*
 * Holds the game's level state and the saved player statistics, and runs one story or arcade
 * level. The constructor builds the per-level result arrays and binds the shared figure buffers
 * into GameDef. It then loads the "STATS" record store, and resets everything when that load
 * fails. Each call to update checks failure, then completion, then advances the player, perls,
 * figures, timed actions, the clock and the shooter switch. paint dispatches on WholeGame.mode to
 * the level selection screens or to paintGame, and results and unlocks are written back to the
 * store on completion, restart, achievement and reset.
 */
package sk.minotra.bublexmania2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Mixes static state shared by every instance (selection layout, unlock tables, shooter switch,
 * figure buffers) with per-instance level and statistics state. destroy nulls the static figure
 * buffers but leaves the static unlock and layout tables as they are.
 */
class Level {
    /**
     * Indexes into unlockedFigures; unlockFigures sets these entries at level thresholds, and the
     * shooter, swap and seahorse logic read them.
     */
    static final int OCTOPUS = 0;
    static final int STARFISH = 1;
    static final int SEAHORSE = 2;
    static final int EEL = 3;
    /**
     * Capacity of the figure table. updateFigures, testFigureHit, paintFiguresForeground,
     * addPerlRowOnTop and addPerlOnBottom all loop from slot 24 down, so they rely on this value
     * being 25.
     */
    static final int MAX_FIGURES = 25;
    /**
     * Values for iNextShooter, naming the figure the shooter switch slides in; FIG_STR is also the
     * resting state that isStar checks.
     */
    static final int FIG_STR = 0;
    static final int FIG_OCT = 1;
    static final int FIG_EEL = 2;
    /**
     * Shot counts that call the octopus and the eel. updateShooterChange fires on each multiple,
     * and releaseCounter resets the player's counter once EEL_CNT or OCT_CNT is reached.
     */
    static final int OCT_CNT = 8;
    static final int EEL_CNT = 11;
    /**
     * Border bubbles that prepareBorders spaces evenly and updateBorders respawns unchanged; slots
     * above this count get random speed, frame and drift.
     */
    static final int MAX_BORDER_BUBBLES = 15;
    /**
     * Shared figure property buffers, one entry per figure slot. createObjects points several
     * GameDef names at the same buffer, so what figRes1, figRes5 and figRes6 mean for a slot
     * depends on that slot's figure type.
     */
    static byte[] figRes1;
    static byte[] figRes2;
    static byte[] figRes3;
    static byte[] figRes4;
    static int[] figRes5;
    static int[] figRes6;
    static int[] figRes7;
    static int[] figRes8;
    /**
     * Per-slot state. The star uses 0 at rest, 3 while figFrame counts up to 11, and 4 while the
     * prepared perl moves along its arc. The octopus uses 2 while the perls are in danger.
     */
    static byte[] figState;
    /**
     * Best arcade score. update raises it when an arcade run fails, and saveGameStats stores it
     * next to the three per-type best scores.
     */
    static int iArcadeTopScore;
    /**
     * Horizontal offset of the shooter sprite during a switch; updateSwitchingFig moves it out to
     * the width of Resources.imgOff and back to 0.
     */
    private static int iFigPosX;
    /**
     * Shell cell size on the selection screen; iShellH adds room for two rows of stars above the
     * shell image.
     */
    static int iShellW, iShellH;
    static int iStarDiffX;
    /**
     * Left edge of the five centred shell columns, set by prepareLevelScreen and used by the tap
     * test and paintLevels.
     */
    static int iStartPosX;
    static int iTablePosX, iTablePosY, iTextTableW;
    public static int iTableWindowW;
    static Sprite sprShooter;
    /**
     * Default interval in milliseconds between actions, returned by getTimeToAction for story
     * levels without a case of their own.
     */
    static int TIME_TO_NEXT_ROW = 20000;
    /**
     * Interval returned by getTimeToAction for perls of level type 5; that check comes before the
     * per-level cases.
     */
    static int TIME_TO_MOVE_ANCHOR = 18000;
    /**
     * Size of every per-level array and the number of blocks saveGameStats writes, so a record
     * written with a different size no longer lines up with the read order.
     */
    static int MAX_NUBERS_OF_LEVELS = 50;
    static boolean bInfinityLoop = false;
    public static boolean isLvlUnlocked = false;
    static int iArcadeNormalTopScore = 0, iArcadeZumaTopScore = 0, iArcadeFallingTopScore = 0;
    /**
     * Ten values refilled at random by prepareLevelScreen; afterwards entry 7 and two randomly
     * chosen entries are set to 0.
     */
    static int[] iRiasy = new int[10];
    /**
     * Static per-level tables saved in the STATS record. unlockedLevels holds 1 for a playable
     * shell, and levelStars holds the star count painted on that shell.
     */
    static int[] unlockedLevels = new int[MAX_NUBERS_OF_LEVELS], levelStars = new int[MAX_NUBERS_OF_LEVELS];
    /**
     * Indexed by OCTOPUS, STARFISH, SEAHORSE and EEL; a nonzero entry enables that figure.
     * unlockFigures only sets entries, and resetStory clears all five.
     */
    static int[] unlockedFigures = new int[5];
    static int iIdxShooter = 0;
    /**
     * True while a shooter switch is sliding; callFigure refuses to start another until
     * updateSwitchingFig clears it.
     */
    private static boolean bSwitchFig = false;
    /**
     * Pixels added to iFigPosX on each update: positive while sliding out, negated at the turning
     * point.
     */
    private static int iSwitchSide = 10;
    /**
     * Figure asked for by the last accepted callFigure. isStar compares it with FIG_STR even
     * before the slide finishes.
     */
    static int iNextShooter = 0;
    /**
     * Set when the octopus or the eel is called, so updateShooterChange calls no further figure
     * until returnStar clears it.
     */
    private static boolean bSwapped = false;
    /**
     * Selected shell on the current screen, 0 to 9 as row * 5 + column; adding iScreenCounter * 10
     * gives the level number.
     */
    static int iSelectedLvl = 0;
    static int iSpacesW = 10, iSpacesH = 10;
    static int iPosX = 0;
    static int iPosY = 0;
    static int iWindowPosY = 0;
    public static int iArrowDiffX = 5;
    /**
     * Border bubble slots, one per 32 pixels of screen height. A height of 320 gives 10 slots, and
     * MAX_LOOPS is then 9, the highest slot index.
     */
    final static int MAX_BUBBLES = GameDef._HEIGHT / 32;
    final static int MAX_LOOPS = MAX_BUBBLES - 1;
    /**
     * Flips the fish type that addPerlRowOnTop uses above level 37; prepareLevel clears it, so the
     * first fish there is type 7.
     */
    boolean bFinaleNextRow;
    boolean bRefreshStatusBar;
    boolean bRefreshStatusPerls;
    boolean bRefreshStatusScore;
    boolean bStoryCompleted;
    /**
     * Scratch positions that paintLevels steps across the grid while drawing shells.
     */
    int iActualPosX;
    int iActualPosY;
    int iActualSelectedLevel;
    int iActualValue;
    int iArcadeLevel;
    /**
     * Perls still to pop before the arcade level rises; updateActions refills it to the old
     * iLevelNum * 10 + 50 once it drops to 0 or below.
     */
    int iArcadePerlsLeft;
    int iArcadePlayedTimes;
    int iBottomBarPosY;
    /**
     * perls.iTop as recorded by setTimeToAction. Levels 24, 29, 40 and 41 slide the perls down
     * from this base during each interval, and the arcade snapshot saves it.
     */
    int iLastPerlsTop;
    int iLevelFontX;
    int iLevelNum;
    /**
     * Level clock in milliseconds. updateTime counts it down on timed story levels and up
     * everywhere else, and the status bar shows it as mm:ss.
     */
    int iLevelTimer;
    /**
     * iNextPerl and iPlayerPerl are scratch copies that swapBubbles uses to exchange the shooter's
     * perl with the prepared one.
     */
    int iNextPerl;
    int iParalaxPosX;
    int iPerlWidth;
    int iPerlWidth2;
    int iPlayerPerl;
    int iPointerX;
    int iPointerY;
    int iScrollX;
    int iSelected;
    /**
     * paint uses iSelectedFlag * 10 + iSelectedLevel to index baLevelLock. resetStory zeroes both,
     * and setCurrentLevel sets iSelectedLevel to the full level number.
     */
    int iSelectedFlag;
    int iSelectedLevel;
    /**
     * Shrimp hits in the current level; the fifth hit tests achievement 4. prepareLevel and
     * prepareArcade reset it.
     */
    int iShrimpHits;
    int iStarXpos;
    int iStarYpos;
    int iStarsUnlock;
    int iStatusColor1;
    int iStatusColor2;
    int iStatusColor3;
    int iStatusColor4;
    int iStatusTop;
    /**
     * Milliseconds left in the current action interval. updateActions subtracts one RUN_LENGTH per
     * run and fires the level's action once the value is below 0.
     */
    int iTimeToAction;
    /**
     * Pause before the interval starts counting; while it is positive, updateActions uses it up
     * instead of iTimeToAction.
     */
    int iTimeToActionDelay;
    /**
     * Full length of the current interval. incTimeToAction clamps to it, and while it is above 0
     * the status bar draws the clock with paintStatusBarTime.
     */
    int iTimeToActionInit;
    /**
     * Slot of the active type 6 or 7 fish. initFigures and updateFigures write the same negative
     * value when no such fish is active.
     */
    int idx_fish;
    /**
     * Slots returned when initFigures adds type 4 (idx_star) and type 2 (idx_octopus); the arcade
     * snapshot stores all four of these indexes.
     */
    int idx_hedgegog;
    int idx_octopus;
    int idx_star;
    long lArcadeBubbles;
    long lArcadeTotalBubbles;
    long lArcadeTotalTime;
    long lStoryTotalTime;
    Perls perls;
    Player player;
    String strDescription;
    String strLevels;
    /**
     * Milliseconds carried below one RUN_LENGTH, accumulated by updateTime.
     */
    int timeInLvl;
    /**
     * Set to iLevelNum / 10 by prepareLevel, so levels 0 to 9 give 0 and levels 40 to 49 give 4.
     */
    int iTypeOfBackground = 0;
    /**
     * A slot holding Arrays.FREE is free. Every loop over the table skips it, and figures are removed by
     * writing Arrays.FREE back.
     */
    int[] figType = new int[MAX_FIGURES];
    /**
     * Per-level results indexed by level number, allocated in the constructor and nulled by
     * destroy. The stored score includes the bonuses that iaLevelBonus also records separately.
     */
    int[] iaLevelScore = null;
    int[] iaLevelBonus = null;
    int[] iaLevelTime = null;
    int[] iaLevelPerls = null;
    byte[] baLevelLock = null;
    /**
     * -1 for no medal, otherwise getMedal's 0, 1 or 2; getMedals counts entries by value.
     */
    byte[] baLevelMedal = null;
    /**
     * Completion counter per level. onStoryRestart writes 100 after a failure, and
     * getFinishedLevels counts only values from 1 to 99.
     */
    byte[] baLevelPlayed = null;
    /**
     * One byte per achievement, set to 1 once unlocked; the constructor sizes it to 12.
     */
    byte[] baAchievements = null;
    int iElectricCount = 0;
    int iPointerCount = 0;
    /**
     * Store opened by saveGame or loadGame. loadGame sets it back to null afterwards, while
     * saveGame leaves the closed store here.
     */
    RecordStore rsobj_loadsave = null;
    /**
     * Swaps counted by swapBubbles up to 20; reaching 20 tests achievement 1.
     */
    int iSwapCnt = 0;
    /**
     * Chains of a length that is a multiple of 8, counted up to 5 for achievement 2.
     */
    int iChainCount = 0;
    /**
     * Set by testAchievement when a new achievement pops up; while it is true, update does not
     * record a completed story level.
     */
    boolean bAchievmentOpen = false;
    /**
     * Arcade type passed to prepareArcade (0, 1 or 2). objectiveCompleted, the status bar and
     * onArcadeRestart branch on it.
     */
    int iArcadeType = 0;
    /**
     * Shot count at which a figure was last called, so the same count seen on later updates does
     * not call again; releaseCounter sets it back to 0.
     */
    int iLastCalled = 0;
    public boolean bPrepareBomb = false;
    int[] iaTimeBarColors = { 14510384, 15956289, 16356975 };
    boolean bRefreshStatusBarOverride = true;
    /**
     * Set by paintGame before paintStatusBar runs, and paintStatusBar picks the timer bar from it.
     */
    boolean isArcadePlaying = false;
    int buoyDepth = 0;
    /**
     * Shell tapped last; both start at -1, so the first tap selects a shell instead of confirming
     * it.
     */
    int iOldSelectedX = -1;
    int iOldSelectedY = -1;
    /**
     * bScroll is true while the selection view slides. bScrollL gives the direction: true means
     * iScrollX grows and the previous screen comes in.
     */
    boolean bScroll = false;
    boolean bScrollL = false;
    /**
     * Selector column 0 to 4 and row 0 to 1 on the current selection screen.
     */
    int iSelectorX = 0;
    int iSelectorY = 0;
    int iLevelW = 30;
    int iLevelH = 30;
    /**
     * Selection screen 0 to 4 with ten levels each. During play it also picks the scenery
     * paintBackground draws, and prepareArcade sets it to 0, 2 or 4 by arcade type.
     */
    int iScreenCounter = 0;
    /**
     * Reused buffer for the two-digit shell numbers in paintLevels.
     */
    private StringBuffer sbLvls = new StringBuffer();
    StringBuffer sb = new StringBuffer();
    /**
     * Border bubble state per slot, sized MAX_BUBBLES: vertical position, rise per update, sprite
     * frame and horizontal drift.
     */
    int[] iBubblePosY = new int[MAX_BUBBLES];
    int[] iBubbleSpeed = new int[MAX_BUBBLES];
    int[] iBubblePosX = new int[MAX_BUBBLES];
    int[] iBubbleSizeX = new int[MAX_BUBBLES];
    /**
     * Taken from X.canvas; paintLevelDetails draws one line for each pair of entries at the same
     * index.
     */
    Vector vecStatsLeft;
    Vector vecStatsRight;
    boolean bArcadeMode;

    /**
     * Points an achievement adds in totalScore. Achievements 0, 2, 4 and 7 give 100, achievements
     * 1, 3, 5, 6 and 8 to 11 give 200 to 1000, and any other index gives 0.
     */
    int getTrophyScore(final int iTrophy) {
        int iScore = 100;
        switch (iTrophy) {
            case 0:
            case 2:
            case 4:
            case 7:
                break;
            case 1:
                iScore = 500;
                break;
            case 3:
                iScore = 200;
                break;
            case 5:
                iScore = 200;
                break;
            case 6:
                iScore = 500;
                break;
            case 8:
                iScore = 250;
                break;
            case 9:
                iScore = 500;
                break;
            case 10:
                iScore = 500;
                break;
            case 11:
                iScore = 1000;
                break;
            default:
                iScore = 0;
                break;
        }
        return iScore;
    }

    /**
     * Sums the stored scores of levels 39 down to 0, so levels 40 to 49 are not part of this
     * total. Achievement points are added after the story is completed, one getTrophyScore per
     * unlocked entry. For example, unlocked achievements 0, 1 and 11 add 100 + 500 + 1000 = 1600.
     */
    int totalScore() {
        int iTotalScore = 0;
        for (int i = 39; i >= 0; --i) {
            iTotalScore += this.iaLevelScore[i];
        }
        if (this.bStoryCompleted) {
            // Loops over the canvas trophy count, so that count must not exceed the 12 entries of
            // baAchievements.
            final int len = X.canvas.iaRadiusTrophies.length;
            for (int i = 0; i < len; ++i) {
                if (this.baAchievements[i] == 1) {
                    iTotalScore += this.getTrophyScore(i);
                }
            }
        }
        return iTotalScore;
    }

    /**
     * Adds the stored times of levels 0 to 39 in milliseconds. On levels whose clock counts down,
     * the stored value is the time that remained, because update copies iLevelTimer.
     */
    int totalTime() {
        int iTotalTime = 0;
        for (int i = 39; i >= 0; --i) {
            // -1 marks a level never timed, which adds nothing.
            iTotalTime += Math.max(0, this.iaLevelTime[i]);
        }
        return iTotalTime;
    }

    /**
     * Sum of the perls popped in levels 0 to 39, as counted by incPoppedBubbles in story mode.
     */
    int totalPerls() {
        int iTotalPerls = 0;
        for (int i = 39; i >= 0; --i) {
            iTotalPerls += this.iaLevelPerls[i];
        }
        return iTotalPerls;
    }

    /**
     * Counts the levels, out of all 50, whose stored medal equals bMedal; passing -1 counts levels
     * without a medal.
     */
    int getMedals(int bMedal) {
        int iMedals = 0x0;
        for (int i = MAX_NUBERS_OF_LEVELS - 1; i >= 0x0; --i) {
            if (this.baLevelMedal[i] == bMedal) {
                ++iMedals;
            }
        }
        return iMedals;
    }
    
    /**
     * Counts levels 0 to 39 (0x27) whose played counter lies between 1 and 99. A failure writes
     * 100 and a later success raises it further, so such a level is left out until a non-failed
     * restart writes 2.
     */
    int getFinishedLevels() {
        int iCompleted = 0x0;
        for (int i = 0x27; i >= 0x0; --i) {
            if (this.baLevelPlayed[i] <= 0 || this.baLevelPlayed[i] >= 0x64) {
                continue;
            }
            ++iCompleted;
        }
        return iCompleted;
    }
    
    /**
     * Completion percentage over levels 0 to 39, each level with a positive score counting 10/4.
     * With 40 scored levels the result is 40 * 10 / 4 = 100; with 7 it is 70 / 4 = 17, because
     * integer division truncates.
     */
    int getCompletition() {
        int iCompleted = 0x0;
        for (int i = 0x27; i >= 0x0; --i) {
            if (this.iaLevelScore[i] <= 0) {
                continue;
            }
            ++iCompleted;
        }
        return iCompleted * 0xa / 0x4;
    }
    
    /**
     * Unlocks achievement iType and opens its popup, returning true the first time only; arcade
     * mode records nothing. The unlock is saved to STATS before the canvas popup fields are
     * filled.
     */
    boolean testAchievement(final int iType) {
        boolean bAchieved = false;
        Debug.trace("Level.testAchievement() - in");
        if (this.bArcadeMode) {
            return bAchieved;
        }
        if (this.baAchievements[iType] != 1) {
            this.baAchievements[iType] = 1;
            this.saveGame("STATS", true);
            X.canvas.iAchievementDelay = 1000;
            X.canvas.iAchievementIdx = iType;
            X.canvas.sAchievementTitle1 = X.texts.getString("ACHI");
            X.canvas.sAchievementTitle2 = X.texts.getString("UNLOCKED");
            this.strDescription = "TEST";
            // Stops update from recording a completed level while the popup is open.
            this.bAchievmentOpen = true;
            Debug.trace("Level.testAchievement() - out 1");
            bAchieved = true;
        } else {
            Debug.trace("Level.testAchievement() - out 2");
        }
        return bAchieved;
    }
    
    /**
     * Allocates the player, the perls, the figure table and the nine shared figure buffers, then
     * binds GameDef's names to them. It must run before initFigures and before the save and load
     * methods, which index all of these arrays.
     */
    void createObjects() {
        this.player = new Player();
        this.perls = new Perls();
        this.figType = new int[MAX_FIGURES];
        Level.figState = new byte[MAX_FIGURES];
        Level.figRes1 = new byte[MAX_FIGURES];
        Level.figRes2 = new byte[MAX_FIGURES];
        Level.figRes3 = new byte[MAX_FIGURES];
        Level.figRes4 = new byte[MAX_FIGURES];
        Level.figRes5 = new int[MAX_FIGURES];
        Level.figRes6 = new int[MAX_FIGURES];
        Level.figRes7 = new int[MAX_FIGURES];
        Level.figRes8 = new int[MAX_FIGURES];
        // the named figure properties in GameDef are views onto these shared buffers
        GameDef.octopusBounce = Level.figRes1;
        GameDef.hedgegogBounce = Level.figRes1;
        GameDef.figFrame = Level.figRes1;
        GameDef.figOffs = Level.figRes2;
        GameDef.figStateTimer = Level.figRes5;
        GameDef.figAngle = Level.figRes6;
        GameDef.figCol = Level.figRes3;
        GameDef.figRow = Level.figRes4;
        GameDef.figDepth = Level.figRes5;
        GameDef.figPerl = Level.figRes6;
        GameDef.figSpeed = Level.figRes7;
        GameDef.figPosX = Level.figRes8;
    }
    
    /**
     * Returns story progress to a fresh game. Scores, bonuses and perls go to 0, times and medals
     * to -1, and played counters, locks, unlocks, stars, figure unlocks and achievements to 0. The
     * result is saved to STATS before returning.
     */
    void resetStory() {
        Debug.trace("Level.resetStory() - in");
        this.iSelectedFlag = 0x0;
        this.iSelectedLevel = 0x0;
        int i = this.iaLevelScore.length - 1;
        while (i >= 0) {
            this.iaLevelScore[i] = 0;
            this.iaLevelBonus[i] = 0;
            this.iaLevelTime[i] = -1;
            this.iaLevelPerls[i] = 0;
            this.baLevelLock[i] = 0;
            this.baLevelMedal[i] = -1;
            this.baLevelPlayed[i] = 0;
            this.unlockedLevels[i] = 0;
            this.levelStars[i] = 0;
            --i;
        }
        i = this.baAchievements.length - 1;
        while (i >= 0) {
            this.baAchievements[i] = 0;
            --i;
        }
        // Level 0 is unlocked again, so the selection screen has a playable shell after the reset.
        this.unlockedLevels[0] = 1;
        for (int ii = 0; ii < 5; ++ii) {
            this.unlockedFigures[ii] = 0;
        }
        this.updateLevelLocks();
        this.lStoryTotalTime = 0L;
        this.bStoryCompleted = false;
        this.saveGame("STATS", true);
        Debug.trace("Level.resetStory() - out");
    }
    
    /**
     * Full reset: story progress through resetStory, then arcade counters and best scores.
     * resetStory has already saved before these fields are zeroed, so the second save is the one
     * that stores the zeroed arcade values.
     */
    void resetStats() {
        Debug.trace("Level.resetStats() - in");
        this.resetStory();
        this.lArcadeBubbles = 0L;
        this.lArcadeTotalBubbles = 0L;
        this.lArcadeTotalTime = 0L;
        this.iArcadePlayedTimes = 0x0;
        this.iArcadeTopScore = 0x0;
        this.iArcadeNormalTopScore = 0x0;
        this.iArcadeZumaTopScore = 0x0;
        this.iArcadeFallingTopScore = 0x0;
        this.saveGame("STATS", true);
        Debug.trace("Level.resetStats() - out");
    }
    
    void updateLevelLocks() {
    }
    
    /**
     * Saves STATS first, because saveGameStats reads the per-level arrays that are nulled next.
     * After this, the instance's arrays, player and perls are null, and the static figure buffers
     * are null for every user of Level's statics.
     */
    void destroy() {
        Debug.trace("Level.destroy() - in");
        this.saveGame("STATS", true);
        this.figType = null;
        Level.figState = null;
        Level.figRes1 = null;
        Level.figRes2 = null;
        Level.figRes3 = null;
        Level.figRes4 = null;
        Level.figRes5 = null;
        Level.figRes6 = null;
        Level.figRes7 = null;
        Level.figRes8 = null;
        this.iaLevelScore = null;
        this.iaLevelBonus = null;
        this.iaLevelTime = null;
        this.iaLevelPerls = null;
        this.baLevelLock = null;
        this.baLevelMedal = null;
        this.baLevelPlayed = null;
        this.baAchievements = null;
        this.player = null;
        this.perls.destroy();
        this.perls = null;
        Debug.trace("Level.destroy() - out");
    }
    
    /**
     * Allocates the 50-entry per-level arrays and 12 achievement bytes before loadGame, because
     * loadGameStats reads straight into them. The load either fills them or, on any failure such
     * as a missing store on first run, calls resetStats, which writes a fresh STATS record.
     */
    Level() {
        this.iaLevelScore = new int[Level.MAX_NUBERS_OF_LEVELS];
        this.iaLevelBonus = new int[Level.MAX_NUBERS_OF_LEVELS];
        this.iaLevelTime = new int[Level.MAX_NUBERS_OF_LEVELS];
        this.iaLevelPerls = new int[Level.MAX_NUBERS_OF_LEVELS];
        this.baLevelLock = new byte[Level.MAX_NUBERS_OF_LEVELS];
        this.baLevelMedal = new byte[Level.MAX_NUBERS_OF_LEVELS];
        this.baLevelPlayed = new byte[Level.MAX_NUBERS_OF_LEVELS];
        this.baAchievements = new byte[0xc];
        this.vecStatsLeft = X.canvas.vecStatsLeft;
        this.vecStatsRight = X.canvas.vecStatsRight;
        this.createObjects();
        this.bArcadeMode = false;
        this.loadGame("STATS", true);
        this.updateLevelLocks();
    }

    /**
     * Unlocks figures by level reached: the starfish above level 0, the seahorse above 19, the
     * octopus above 29 and the eel above 39. Entries are never cleared here, so replaying an early
     * level keeps later unlocks; level 25 sets STARFISH and SEAHORSE.
     */
    void unlockFigures(final int iLevel) {
        if (iLevel > 0) {
            Level.unlockedFigures[STARFISH] = 1;
        }
        if (iLevel > 19) {
            Level.unlockedFigures[SEAHORSE] = 1;
        }
        if (iLevel > 29) {
            Level.unlockedFigures[OCTOPUS] = 1;
        }
        if (iLevel > 39) {
            Level.unlockedFigures[EEL] = 1;
        }
    }

    /**
     * Moves the selector to the shell after the current one, makes that the current level and
     * unlocks it with zero stars. Figures are unlocked from iLevelNum before it advances. Column
     * 4, row 1 on screen 0 wraps to column 0, row 0 on screen 1, so setCurrentLevel gives level
     * 10.
     */
    void updateLevelStatus() {
        this.unlockFigures(this.iLevelNum);
        ++this.iSelectorX;
        if (this.iSelectorX > 4) {
            this.iSelectorX = 0;
            ++this.iSelectorY;
            if (this.iSelectorY > 1) {
                this.iSelectorY = 0;
                ++this.iScreenCounter;
            }
        }
        this.setCurrentLevel();
        Level.unlockedLevels[this.iLevelNum] = 1;
        Level.levelStars[this.iLevelNum] = 0;
        Level.iSelectedLvl = this.iSelectorY * 0x5 + this.iSelectorX;
    }
    
    /**
     * In arcade mode each call counts one bubble whatever inc is; in story mode inc is added to
     * the current level's perl count.
     */
    void incPoppedBubbles(final int inc) {
        if (this.bArcadeMode) {
            ++this.lArcadeBubbles;
            ++this.lArcadeTotalBubbles;
        } else {
            this.iaLevelPerls[this.iLevelNum] += inc;
        }
    }
    
    /**
     * Writes the STATS record, and loadGameStats must read the fields in exactly this order.
     * Per-level fields are interleaved level by level from index 49 down, then achievements from
     * 11 down. The record is 53 header bytes, 27 bytes per level and 12 achievement bytes: 53 +
     * 1350 + 12 = 1415. An exception is only traced, and saveGame still stores the bytes written
     * before it.
     */
    void saveGameStats(final DataOutputStream data) {
        try {
            data.writeLong(this.lArcadeTotalTime);
            data.writeLong(this.lArcadeTotalBubbles);
            data.writeInt(this.iArcadePlayedTimes);
            data.writeInt(Level.iArcadeTopScore);
            data.writeInt(Level.iArcadeNormalTopScore);
            data.writeInt(Level.iArcadeZumaTopScore);
            data.writeInt(Level.iArcadeFallingTopScore);
            data.writeLong(this.lStoryTotalTime);
            data.writeBoolean(this.bStoryCompleted);
            data.writeInt(this.iSelectedFlag);
            data.writeInt(this.iSelectedLevel);
            int i = this.iaLevelScore.length - 1;
            while (i >= 0) {
                data.writeInt(this.iaLevelScore[i]);
                data.writeInt(this.iaLevelBonus[i]);
                data.writeInt(this.iaLevelTime[i]);
                data.writeInt(this.iaLevelPerls[i]);
                data.writeByte(this.baLevelLock[i]);
                data.writeByte(this.baLevelMedal[i]);
                data.writeByte(this.baLevelPlayed[i]);
                data.writeInt(Level.unlockedLevels[i]);
                data.writeInt(Level.levelStars[i]);
                --i;
            }
            i = this.baAchievements.length - 1;
            while (i >= 0) {
                data.writeByte(this.baAchievements[i]);
                --i;
            }
        } catch (Throwable t) {
            Debug.trace(t.toString());
        }
    }
    
    /**
     * Writes an arcade snapshot: level and action timers, all 25 figure slots at 25 bytes each
     * (625 bytes), the figure indexes and counters, then the perls and player data. loadGameArcade
     * mirrors this sequence field for field.
     */
    void saveGameArcade(final DataOutputStream data) {
        try {
            data.writeInt(this.iLevelNum);
            data.writeInt(this.iLevelTimer);
            data.writeInt(this.iTimeToActionInit);
            data.writeInt(this.iTimeToAction);
            data.writeInt(this.iTimeToActionDelay);
            // Free slots are written too, so the slot indexes saved after the loop still point at
            // the same figures after loading.
            for (int i = 0; i < Level.MAX_FIGURES; ++i) {
                data.writeInt(this.figType[i]);
                data.writeByte(Level.figState[i]);
                data.writeByte(Level.figRes1[i]);
                data.writeByte(Level.figRes2[i]);
                data.writeByte(Level.figRes3[i]);
                data.writeByte(Level.figRes4[i]);
                data.writeInt(Level.figRes5[i]);
                data.writeInt(Level.figRes6[i]);
                data.writeInt(Level.figRes7[i]);
                data.writeInt(Level.figRes8[i]);
            }
            data.writeInt(this.idx_star);
            data.writeInt(this.idx_hedgegog);
            data.writeInt(this.idx_octopus);
            data.writeInt(this.idx_fish);
            data.writeInt(this.iLastPerlsTop);
            data.writeInt(this.iShrimpHits);
            this.perls.save(data);
            this.player.save(data);
        } catch (Throwable t) {
            Debug.trace(t.toString());
        }
    }
    
    /**
     * Reads the snapshot from saveGameArcade into the existing figure buffers, so createObjects
     * must have run first. Any failure, including a record that ends early, is traced, and then
     * resetStats wipes story and arcade statistics as well.
     */
    void loadGameArcade(final DataInputStream data) {
        try {
            this.iLevelNum = data.readInt();
            this.iLevelTimer = data.readInt();
            this.iTimeToActionInit = data.readInt();
            this.iTimeToAction = data.readInt();
            this.iTimeToActionDelay = data.readInt();
            for (int i = 0; i < Level.MAX_FIGURES; ++i) {
                this.figType[i] = data.readInt();
                Level.figState[i] = data.readByte();
                Level.figRes1[i] = data.readByte();
                Level.figRes2[i] = data.readByte();
                Level.figRes3[i] = data.readByte();
                Level.figRes4[i] = data.readByte();
                Level.figRes5[i] = data.readInt();
                Level.figRes6[i] = data.readInt();
                Level.figRes7[i] = data.readInt();
                Level.figRes8[i] = data.readInt();
            }
            this.idx_star = data.readInt();
            this.idx_hedgegog = data.readInt();
            this.idx_octopus = data.readInt();
            this.idx_fish = data.readInt();
            this.iLastPerlsTop = data.readInt();
            this.iShrimpHits = data.readInt();
            this.perls.load(data);
            this.player.load(data);
        } catch (Throwable t) {
            Debug.trace(t.toString());
            this.resetStats();
        }
    }
    
    /**
     * Reads back the sequence saveGameStats writes, into the same arrays. A record that ends early
     * makes DataInputStream throw, and the catch replaces everything through resetStats, which
     * also saves a fresh record.
     */
    void loadGameStats(final DataInputStream data) {
        try {
            this.lArcadeTotalTime = data.readLong();
            this.lArcadeTotalBubbles = data.readLong();
            this.iArcadePlayedTimes = data.readInt();
            Level.iArcadeTopScore = data.readInt();
            Level.iArcadeNormalTopScore = data.readInt();
            Level.iArcadeZumaTopScore = data.readInt();
            Level.iArcadeFallingTopScore = data.readInt();
            this.lStoryTotalTime = data.readLong();
            this.bStoryCompleted = data.readBoolean();
            this.iSelectedFlag = data.readInt();
            this.iSelectedLevel = data.readInt();
            int i = this.iaLevelScore.length - 1;
            while (i >= 0) {
                this.iaLevelScore[i] = data.readInt();
                this.iaLevelBonus[i] = data.readInt();
                this.iaLevelTime[i] = data.readInt();
                this.iaLevelPerls[i] = data.readInt();
                this.baLevelLock[i] = data.readByte();
                this.baLevelMedal[i] = data.readByte();
                this.baLevelPlayed[i] = data.readByte();
                Level.unlockedLevels[i] = data.readInt();
                Level.levelStars[i] = data.readInt();
                --i;
            }
            i = this.baAchievements.length - 1;
            while (i >= 0) {
                this.baAchievements[i] = data.readByte();
                --i;
            }
        } catch (Throwable t) {
            Debug.trace(t.toString());
            this.resetStats();
        }
    }

    /**
     * Rewrites a store from scratch: the old store is deleted, a new one is created, and the whole
     * payload is added as its one record, which loadGame's first-record read relies on. bStats
     * selects the STATS layout or the arcade snapshot. On an exception the store is deleted again,
     * so a store whose write failed is not left behind.
     */
    public void saveGame(final String rstoreName, final boolean bStats) {
        Debug.trace("Level.saveGame(" + (bStats ? "STATS" : "") + ") - in");
        deleteSavedGame(rstoreName);
        try {
            this.rsobj_loadsave = RecordStore.openRecordStore(rstoreName, true);
            final ByteArrayOutputStream array = new ByteArrayOutputStream();
            final DataOutputStream data = new DataOutputStream(array);
            if (bStats) {
                this.saveGameStats(data);
            } else {
                this.saveGameArcade(data);
            }
            this.rsobj_loadsave.addRecord(array.toByteArray(), 0, array.toByteArray().length);
            this.rsobj_loadsave.closeRecordStore();
        } catch (Exception ex) {
            Debug.trace(ex.toString());
            deleteSavedGame(rstoreName);
        } finally {
            // The try block may already have closed the store; any exception from closing it again
            // is ignored.
            if (this.rsobj_loadsave != null) {
                try {
                    this.rsobj_loadsave.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
        Debug.trace("Level.saveGame() - out");
    }

    /**
     * Deletes the named store. When it does not exist, RecordStore throws and the exception is
     * only traced, so saveGame can call this before every write.
     */
    public static void deleteSavedGame(final String rstoreName) {
        Debug.trace("Level.deleteSavedGame(boolean) - in");
        try {
            RecordStore.deleteRecordStore(rstoreName);
        } catch (Exception ex) {
            Debug.trace(ex.toString());
        }
        Debug.trace("Level.deleteSavedGame(boolean) - out");
    }

    /**
     * Opens an existing store without creating it, reads the first enumerated record and passes it
     * to loadGameStats or loadGameArcade. Any exception here, including a missing store, calls
     * resetStats whichever store was asked for. The method returns false on every path.
     */
    public boolean loadGame(final String rstoreName, final boolean bStats) {
        Debug.trace("Level.loadGame(" + (bStats ? "STATS" : "") + ") - in");
        try {
            this.rsobj_loadsave = RecordStore.openRecordStore(rstoreName, false);
            final RecordEnumeration enumr = this.rsobj_loadsave.enumerateRecords(null, null, false);
            final int iRecordId = enumr.nextRecordId();
            final byte[] record = this.rsobj_loadsave.getRecord(iRecordId);
            final DataInputStream data = new DataInputStream(new ByteArrayInputStream(record));
            if (bStats) {
                this.loadGameStats(data);
            } else {
                this.loadGameArcade(data);
            }
            this.rsobj_loadsave.closeRecordStore();
        } catch (Exception ex) {
            Debug.trace(ex.toString());
            this.resetStats();
        } finally {
            if (this.rsobj_loadsave != null) {
                try {
                    this.rsobj_loadsave.closeRecordStore();
                } catch (Exception e) {
                }
            }
            // Left null after each load; saveGame opens its own store.
            this.rsobj_loadsave = null;
        }
        Debug.trace("Level.loadGame(" + (bStats ? "STATS" : "") + ") - out");
        return false;
    }
    
    /**
     * Starts a level run: the arcade bubble count and the interval length are cleared, then reset
     * prepares perls and player.
     */
    void init() {
        Debug.trace("Level.init() - in");
        this.lArcadeBubbles = 0L;
        this.iTimeToActionInit = 0;
        this.perls.init();
        this.reset();
        Debug.trace("Level.init() - out");
    }
    
    /**
     * Resets perls, player, score labels and particles, caches the perl sprite width and its half
     * for hit tests and layout, and asks for a full status bar redraw.
     */
    void reset() {
        this.perls.reset();
        this.player.reset();
        this.iPerlWidth = Resources.sprPerlsWidth;
        this.iPerlWidth2 = Resources.sprPerlsWidth / 0x2;
        X.canvas.resetScoreLabels();
        WholeGame.particles.resetParticles();
        this.bRefreshStatusBar = true;
    }
    
    /**
     * Sets the starting clock and the first action interval. Arcade mode starts the clock at 0. In
     * story mode iTimeToActionInit is set to 1000 first, which lasts only on levels that end in
     * the default branch, because setTimeToAction overwrites it. Levels 4, 9 and 14 start at 30000
     * ms, 19 and 25 at 60000, 26 at 90000, 27 and 28 at 150000 and 44 at 180000.
     */
    void initTime() {
        if (this.bArcadeMode) {
            this.iLevelTimer = 0;
            // getTimeToAction and setTimeToAction read perls, so the perls must already be set up
            // for the level; prepareLevel and prepareArcade call this after their perls setup.
            this.setTimeToAction(this.getTimeToAction());
        } else {
            this.iTimeToActionInit = 1000;
            switch (this.iLevelNum) {
                case 4:
                case 9:
                case 14:
                    this.iLevelTimer = 30000;
                    this.setTimeToAction(this.getTimeToAction());
                    break;
                case 10:
                case 11:
                case 12:
                case 17:
                case 18:
                case 22:
                case 24:
                case 29:
                case 40:
                case 41:
                case 42:
                case 43:
                    this.iLevelTimer = 0;
                    this.setTimeToAction(this.getTimeToAction());
                    break;
                case 19:
                case 25:
                    this.iLevelTimer = 60000;
                    if (this.iLevelNum == 19) {
                        this.setTimeToAction(this.getTimeToAction());
                    } else {
                        // Level 25 uses a fixed 5000 ms interval instead of getTimeToAction.
                        this.setTimeToAction(5000);
                    }
                    break;
                case 26:
                    this.iLevelTimer = 90000;
                    this.setTimeToAction(5000);
                    break;
                case 27:
                    this.iLevelTimer = 120000;
                    this.setTimeToAction(5000);
                    this.iLevelTimer = 150000;
                    this.setTimeToAction(5000);
                    break;
                case 28:
                    this.iLevelTimer = 150000;
                    this.setTimeToAction(5000);
                    break;
                case 44:
                    this.iLevelTimer = 180000;
                    this.setTimeToAction(5000);
                    break;
                default:
                    this.iLevelTimer = 0;
                    break;
            }
        }
    }
    
    /**
     * Empties the figure table and adds the current level's figures. Every level gets type 4 into
     * idx_star and type 2 into idx_octopus. Levels 4 and 9 add rows of types 16 and 17 (plus 13 on
     * level 9), and levels 7, 8 and 18 add four type 23 figures.
     */
    void initFigures() {
        Debug.trace("Level.initFigures() - in");
        Arrays.resetIntsArray(this.figType);
        // No type 6 or 7 fish is active yet; updateFigures writes the same value when such a fish
        // leaves.
        this.idx_fish = -1979;
        this.idx_star = Arrays.addIntToArray(this.figType, 4);
        this.idx_octopus = Arrays.addIntToArray(this.figType, 2);
        GameDef.figAngle[this.idx_star] = 0;
        GameDef.figFrame[this.idx_star] = 0;
        Level.figState[this.idx_star] = 0;
        Level.figState[this.idx_octopus] = 0;
        GameDef.figFrame[this.idx_octopus] = 0;
        if (this.iLevelNum == 4 || this.iLevelNum == 9) {
            // Fish per row is twice the screen width over a fish width plus a fifth of it. With
            // width 240 and fish 40 wide that is 480 / 48 = 10, so iStep is 200 / 10 = 20, and
            // offsets run -100, -80 up to 80, adding ten figures of each type.
            int cnt = GameDef._WIDTH * 0x2 / (Resources.sprFishBlueWidth + Resources.sprFishBlueWidth / 0x5);
            final int iStep = 0xc8 / cnt;
            int ii = -100;
            while (ii < 100) {
                final int fidx = Arrays.addIntToArray(this.figType, 16);
                // figOffs is a byte, and these offsets stay within -100 to 99; updateFigures wraps
                // types 16 and 17 between -100 and 100.
                GameDef.figOffs[fidx] = (byte)ii;
                GameDef.figDepth[fidx] = Resources.sprTopBar.getHeight();
                // Type 16 moves 2 per update and type 17 moves 1, on a row one and a half fish
                // heights lower.
                GameDef.figSpeed[fidx] = 2;
                GameDef.figFrame[fidx] = 0;
                final int fidy = Arrays.addIntToArray(this.figType, 17);
                GameDef.figOffs[fidy] = (byte)ii;
                GameDef.figDepth[fidy] = Resources.sprTopBar.getHeight() + Resources.sprFishBlueHeight * 0x3 / 0x2;
                GameDef.figSpeed[fidy] = 1;
                GameDef.figFrame[fidy] = 0;
                // Inside this block iLevelNum is 4 or 9, so only level 9 adds a type 13 figure per
                // column, moving with speed -1 four fish heights below the bar.
                if (this.iLevelNum == 14 || this.iLevelNum == 9) {
                    final int sidx = Arrays.addIntToArray(this.figType, 13);
                    GameDef.figFrame[sidx] = 0;
                    GameDef.figOffs[sidx] = (byte)ii;
                    GameDef.figDepth[sidx] = Resources.sprTopBar.getHeight() + Resources.sprFishBlueHeight * 0x4;
                    GameDef.figSpeed[sidx] = -1;
                }
                ii += iStep;
            }
        }
        if (this.iLevelNum == 7 || this.iLevelNum == 8 || this.iLevelNum == 18) {
            // Four type 23 figures a quarter turn apart, each turning 1 degree per update until it
            // wraps at 360.
            for (int iAngle = 0; iAngle < 360; iAngle += 90) {
                final int fidx = Arrays.addIntToArray(this.figType, 23);
                GameDef.figOffs[fidx] = (byte)iAngle;
                GameDef.figAngle[fidx] = iAngle;
                GameDef.figSpeed[fidx] = 1;
                GameDef.figFrame[fidx] = 0;
            }
        }
        Debug.trace("Level.initFigures() - out");
    }
    
    /**
     * Computes the static layout of the 5 by 2 shell grid from the shell and star images. Shift
     * binds looser than minus, so iStartPosX is (width - 5 shells) >> 1; with width 240 and shells
     * 40 wide that is (240 - 200) >> 1 = 20. iWindowPosY depends on the real screen width, and 768
     * or unlisted widths keep the earlier value.
     */
    static void prepareLevelScreen() {
        Level.iShellW = Resources.iShellOpn.getWidth();
        Level.iShellH = Resources.iShellOpn.getHeight() + Resources.iSprStarsH * 0x2;
        Level.iStartPosX = GameDef._WIDTH - Level.iShellW * 0x5 >> 0x1;
        Level.iStarDiffX = Level.iShellW - Resources.iSprStarsW * 0x3 >> 0x1;
        Level.iTextTableW = Level.iSpacesW * 0x4 + Resources.iShellOpn.getWidth() * 0x5;
        Level.iTablePosX = Level.iPosX;
        Level.iTablePosY = Level.iSpacesW * 0x3 + Resources.iShellOpn.getHeight() * 0x2;
        Level.iPosY = Level.iShellH >> 0x1;
        for (int i = 9; i >= 0; --i) {
            Level.iRiasy[i] = Common.getRandomUInt(3) + 1;
        }
        // Entry 7 and two randomly picked entries are zeroed after the refill.
        Level.iRiasy[Common.getRandomUInt(4) + 1] = 0;
        Level.iRiasy[Common.getRandomUInt(4) + 4] = 0;
        Level.iRiasy[7] = 0;
        if (Resources.REAL_W != 768) {
            if (Resources.REAL_W == 540) {
                Level.iWindowPosY = Level.iShellH * 0x5;
                Level.iWindowPosY = Level.iShellH * 0x5;
            }
            else if (Resources.REAL_W == 480) {
                Level.iWindowPosY = Level.iShellH * 0x4;
            }
            else if (Resources.REAL_W == 360) {
                Level.iWindowPosY = Level.iShellH * 0x5;
            }
            else if (Resources.REAL_W == 320) {
                Level.iWindowPosY = Level.iShellH * 0x5;
            }
            else if (Resources.REAL_W == 240) {
                Level.iWindowPosY = Level.iShellH * 0x3;
            }
        }
    }
    
    /**
     * Picks which statistic to show for a level: 2 for levels 13 and 14, 0 for 25 to 28 and 44,
     * and 1 for the rest.
     */
    int statItemToShow(final int iLevel) {
        switch (iLevel) {
            case 13:
            case 14: {
                return 2;
            }
            case 25:
            case 26:
            case 27:
            case 28:
            case 44: {
                return 0;
            }
            default: {
                return 1;
            }
        }
    }
    
    /**
     * Arcade types 0 and 2 never complete here. Type 1 completes when no zuma or stacked perls and
     * no score labels are left, and other arcade types fall through to the story cases. Clearing
     * levels also wait for the labels and need the perls not failed. Timed levels complete when
     * iLevelTimer reaches 0, and levels 45 to 49 use the zuma counts.
     */
    boolean objectiveCompleted() {
        boolean bCompleted = false;
        if (this.bArcadeMode) {
            if (this.iArcadeType == 0) {
                return bCompleted;
            }
            if (this.iArcadeType == 1) {
                if (this.perls.iZumaPerlsCount == 0 && this.perls.iStackedPerlsCount == 0 && X.canvas.iActiveScoreLabels == 0) {
                    bCompleted = true;
                }
                return bCompleted;
            }
            if (this.iArcadeType == 2) {
                return bCompleted;
            }
        }
        switch (this.iLevelNum) {
            case 10:
            case 11:
            case 12:
            case 17:
            case 18:
            case 22:
            case 24:
            case 29:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 13:
            case 15:
            case 16:
            case 20:
            case 21:
            case 23:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37: {
                if (this.perls.iActivePerlsCount == 0 && this.perls.iStackedPerlsCount == 0 && X.canvas.iActiveScoreLabels == 0 && !this.perls.bFailed) {
                    bCompleted = true;
                    break;
                }
                break;
            }
            case 14:
            case 19:
            case 25:
            case 26:
            case 27:
            case 28:
            case 44: {
                if (this.iLevelTimer <= 0) {
                    bCompleted = true;
                    break;
                }
                break;
            }
            case 45:
            case 46:
            case 47:
            case 48:
            case 49: {
                if (this.perls.iZumaPerlsCount == 0 && this.perls.iStackedPerlsCount == 0 && X.canvas.iActiveScoreLabels == 0) {
                    bCompleted = true;
                    break;
                }
                break;
            }
            case 4:
            case 9: {
                int cnt = 0;
                // The loop stops at the first type 16 or 17 it finds, so cnt is 0 or 1. Levels 4
                // and 9 complete when the countdown runs out or no such fish is left.
                for (int len = this.figType.length, ii = len - 1; ii >= 0 && cnt == 0; --ii) {
                    if (this.figType[ii] != Arrays.FREE && (this.figType[ii] == 17 || this.figType[ii] == 16)) {
                        ++cnt;
                    }
                }
                if (this.iLevelTimer <= 0 || cnt == 0) {
                    bCompleted = true;
                }
                break;
            }
            default: {
                // A level number without a case is traced and stays incomplete.
                Debug.trace("level " + this.iLevelNum + " -> Level.objectiveCompleted() not defined");
                break;
            }
        }
        return bCompleted;
    }
    
    /**
     * Adds tick to the carry and steps the level clock by one RUN_LENGTH when the carry reaches
     * it. With RUN_LENGTH 40 and ticks of 30, the carry goes 30, then 60, which steps and leaves
     * 20, then 50, which steps and leaves 10. At most one step happens per call; any further
     * excess stays in the carry for later calls.
     */
    void updateTime(final int tick) {
        this.timeInLvl += tick;
        if (this.timeInLvl >= WholeGame.def.RUN_LENGTH) {
            this.timeInLvl -= WholeGame.def.RUN_LENGTH;
            if (this.bArcadeMode) {
                this.iLevelTimer += WholeGame.def.RUN_LENGTH;
            } else {
                // Levels 4, 9, 14, 19, 25 to 28 and 44 count down from the time initTime set; the
                // other story levels count elapsed time up.
                switch (this.iLevelNum) {
                    case 14:
                    case 19:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 44:
                    case 4:
                    case 9: {
                        this.iLevelTimer -= WholeGame.def.RUN_LENGTH;
                        break;
                    }
                    default: {
                        this.iLevelTimer += WholeGame.def.RUN_LENGTH;
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Runs the level's timed action once the delay is used up. If an interval expires while the
     * player's perl is still moving (perlSpd not 0), iTimeToAction stays below 0 and the action
     * fires on the first update after the perl stops.
     */
    void updateActions() {
        if (this.iTimeToActionDelay > 0) {
            this.iTimeToActionDelay -= WholeGame.def.RUN_LENGTH;
        } else if (this.bArcadeMode) {
            this.iTimeToAction -= WholeGame.def.RUN_LENGTH;
            if (this.iTimeToAction < 0 && this.player.perlSpd == 0) {
                this.setTimeToAction(this.getTimeToAction());
                // Level types 3 and 6 restart the interval without adding a top row.
                if (this.perls.iLevelType != 3 && this.perls.iLevelType != 6) {
                    this.addPerlRowOnTop();
                }
            }
            // Arcade level up. The new quota uses the level before the increment, so level 0 gets
            // 0 * 10 + 50 = 50. The number of perl kinds is iLevelNum % 10 / 3 + 4 after the
            // increment: level 1 gives 4, 3 gives 5, 9 gives 7 and 10 drops back to 4. Both perl
            // lists are refilled with the values 0 up to that count less one.
            if (this.iArcadePerlsLeft <= 0 && !this.perls.bFailed) {
                this.iArcadePerlsLeft = this.iLevelNum * 0xa + 0x32;
                X.canvas.createCongratLabel(0, 0, Resources.sprLabelLevelUp);
                this.iLevelNum++;
                WholeGame.level.bRefreshStatusPerls = true;
                final int iCnt = this.iLevelNum % 0xa / 0x3 + 4;
                Arrays.resetIntsArray(this.perls.iaPerlsInGame);
                Arrays.resetIntsArray(this.perls.iaPerlsOnStart);
                for (int i = 0; i < iCnt; ++i) {
                    Arrays.addIntToArray(this.perls.iaPerlsInGame, i);
                    Arrays.addIntToArray(this.perls.iaPerlsOnStart, i);
                }
            }
        } else {
            switch (this.iLevelNum) {
                case 15:
                case 16:
                case 17: {
                    // Levels 15 to 17 add a perl from below when an interval ends.
                    this.iTimeToAction -= WholeGame.def.RUN_LENGTH;
                    if (this.iTimeToAction < 0 && this.player.perlSpd == 0) {
                        this.setTimeToAction(this.getTimeToAction());
                        this.addPerlOnBottom();
                        break;
                    }
                    break;
                }
                case 24:
                case 29:
                case 40:
                case 41: {
                    // Levels 24, 29, 40 and 41 slide the perls down continuously. Between resets,
                    // perls.iTop is the interval's base top plus GameDef.barValue of the elapsed
                    // time, the interval and the perl width. The danger state is rechecked on
                    // every third run, and when the interval ends setTimeToAction takes the
                    // current top as the next base.
                    this.iTimeToAction -= WholeGame.def.RUN_LENGTH;
                    if (this.iTimeToAction < 0 && this.player.perlSpd == 0) {
                        this.setTimeToAction(this.getTimeToAction());
                    } else {
                        this.perls.iTop = this.iLastPerlsTop + GameDef.barValue(this.getTimeToAction() - this.iTimeToAction, this.getTimeToAction(), this.perls.iPerlWidth);
                        if (WholeGame.lRunCounter % 0x3L == 0L) {
                            this.perls.updateDangerousState();
                        }
                    }
                    break;
                }
                case 25:
                case 26:
                case 27:
                case 28:
                case 44: {
                    // Levels 25 to 28 and 44 add a top row when an interval ends.
                    this.iTimeToAction -= WholeGame.def.RUN_LENGTH;
                    if (this.iTimeToAction < 0 && this.player.perlSpd == 0) {
                        this.setTimeToAction(this.getTimeToAction());
                        this.addPerlRowOnTop();
                        break;
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * A level fails once perls report failure and no particle is still active, so the failure
     * screen waits for the effects to finish.
     */
    boolean objectiveFailed() {
        return this.perls.bFailed && WholeGame.particles.activeParticles() == 0;
    }
    
    /**
     * Grades the stored score of a level against two thresholds: a score at or above the upper one
     * gives 0, between the two gives 1, below the lower one gives 2. For level 0, 1300 gives 0,
     * 1100 gives 1 and 900 gives 2, and levels outside 0 to 49 get 2. update calls this before the
     * first-clear and time bonuses are added.
     */
    byte getMedal(final int iLevel) {
        int iMedal = 0x0;
        switch (iLevel) {
            case 0: {
                if (this.iaLevelScore[iLevel] < 1200) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1000) ? 1 : 2);
                    break;
                }
                break;
            }
            case 1: {
                if (this.iaLevelScore[iLevel] < 1500) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1000) ? 1 : 2);
                    break;
                }
                break;
            }
            case 2: {
                if (this.iaLevelScore[iLevel] < 1850) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1350) ? 1 : 2);
                    break;
                }
                break;
            }
            case 3: {
                if (this.iaLevelScore[iLevel] < 1500) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1000) ? 1 : 2);
                    break;
                }
                break;
            }
            case 4: {
                if (this.iaLevelScore[iLevel] < 100) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 75) ? 1 : 2);
                    break;
                }
                break;
            }
            case 5: {
                if (this.iaLevelScore[iLevel] < 1500) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1250) ? 1 : 2);
                    break;
                }
                break;
            }
            case 6: {
                if (this.iaLevelScore[iLevel] < 2000) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1250) ? 1 : 2);
                    break;
                }
                break;
            }
            case 7: {
                if (this.iaLevelScore[iLevel] < 1200) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 900) ? 1 : 2);
                    break;
                }
                break;
            }
            case 8: {
                if (this.iaLevelScore[iLevel] < 900) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 700) ? 1 : 2);
                    break;
                }
                break;
            }
            case 9: {
                if (this.iaLevelScore[iLevel] < 100) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 75) ? 1 : 2);
                    break;
                }
                break;
            }
            case 10: {
                if (this.iaLevelScore[iLevel] < 2500) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 2000) ? 1 : 2);
                    break;
                }
                break;
            }
            case 11: {
                if (this.iaLevelScore[iLevel] < 900) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 800) ? 1 : 2);
                    break;
                }
                break;
            }
            case 12: {
                if (this.iaLevelScore[iLevel] < 2000) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1500) ? 1 : 2);
                    break;
                }
                break;
            }
            case 13: {
                if (this.iaLevelScore[iLevel] < 2000) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1500) ? 1 : 2);
                    break;
                }
                break;
            }
            case 14: {
                if (this.iaLevelScore[iLevel] < 2000) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1500) ? 1 : 2);
                    break;
                }
                break;
            }
            case 15: {
                if (this.iaLevelScore[iLevel] < 1500) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1000) ? 1 : 2);
                    break;
                }
                break;
            }
            case 16: {
                if (this.iaLevelScore[iLevel] < 1500) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1000) ? 1 : 2);
                    break;
                }
                break;
            }
            case 17: {
                if (this.iaLevelScore[iLevel] < 2000) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1200) ? 1 : 2);
                    break;
                }
                break;
            }
            case 18: {
                if (this.iaLevelScore[iLevel] < 700) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 550) ? 1 : 2);
                    break;
                }
                break;
            }
            case 19: {
                if (this.iaLevelScore[iLevel] < 1700) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1350) ? 1 : 2);
                    break;
                }
                break;
            }
            case 20: {
                if (this.iaLevelScore[iLevel] < 1750) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1250) ? 1 : 2);
                    break;
                }
                break;
            }
            case 21: {
                if (this.iaLevelScore[iLevel] < 2300) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 2000) ? 1 : 2);
                    break;
                }
                break;
            }
            case 22: {
                if (this.iaLevelScore[iLevel] < 2000) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1500) ? 1 : 2);
                    break;
                }
                break;
            }
            case 23: {
                if (this.iaLevelScore[iLevel] < 2500) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1750) ? 1 : 2);
                    break;
                }
                break;
            }
            case 24: {
                if (this.iaLevelScore[iLevel] < 2500) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 2000) ? 1 : 2);
                    break;
                }
                break;
            }
            case 25: {
                if (this.iaLevelScore[iLevel] < 3000) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 2500) ? 1 : 2);
                    break;
                }
                break;
            }
            case 26: {
                if (this.iaLevelScore[iLevel] < 3000) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 2000) ? 1 : 2);
                    break;
                }
                break;
            }
            case 27: {
                if (this.iaLevelScore[iLevel] < 4000) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 3000) ? 1 : 2);
                    break;
                }
                break;
            }
            case 28: {
                if (this.iaLevelScore[iLevel] < 3000) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 2000) ? 1 : 2);
                    break;
                }
                break;
            }
            case 29: {
                if (this.iaLevelScore[iLevel] < 1700) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1300) ? 1 : 2);
                    break;
                }
                break;
            }
            case 30: {
                if (this.iaLevelScore[iLevel] < 2500) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 2000) ? 1 : 2);
                    break;
                }
                break;
            }
            case 31: {
                if (this.iaLevelScore[iLevel] < 3000) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1750) ? 1 : 2);
                    break;
                }
                break;
            }
            case 32: {
                if (this.iaLevelScore[iLevel] < 2000) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1250) ? 1 : 2);
                    break;
                }
                break;
            }
            case 33: {
                if (this.iaLevelScore[iLevel] < 2000) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1250) ? 1 : 2);
                    break;
                }
                break;
            }
            case 34: {
                if (this.iaLevelScore[iLevel] < 1000) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 800) ? 1 : 2);
                    break;
                }
                break;
            }
            case 35: {
                if (this.iaLevelScore[iLevel] < 3000) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1500) ? 1 : 2);
                    break;
                }
                break;
            }
            case 36: {
                if (this.iaLevelScore[iLevel] < 1750) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1250) ? 1 : 2);
                    break;
                }
                break;
            }
            case 37: {
                if (this.iaLevelScore[iLevel] < 2000) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1500) ? 1 : 2);
                    break;
                }
                break;
            }
            case 38: {
                if (this.iaLevelScore[iLevel] < 2500) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 2000) ? 1 : 2);
                    break;
                }
                break;
            }
            case 39: {
                if (this.iaLevelScore[iLevel] < 2500) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 2000) ? 1 : 2);
                    break;
                }
                break;
            }
            case 40: {
                if (this.iaLevelScore[iLevel] < 2000) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1250) ? 1 : 2);
                    break;
                }
                break;
            }
            case 41: {
                if (this.iaLevelScore[iLevel] < 3000) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1750) ? 1 : 2);
                    break;
                }
                break;
            }
            case 42: {
                if (this.iaLevelScore[iLevel] < 2000) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1500) ? 1 : 2);
                    break;
                }
                break;
            }
            case 43: {
                if (this.iaLevelScore[iLevel] < 3000) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 2000) ? 1 : 2);
                    break;
                }
                break;
            }
            case 44: {
                if (this.iaLevelScore[iLevel] < 20000) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 15000) ? 1 : 2);
                    break;
                }
                break;
            }
            case 45: {
                if (this.iaLevelScore[iLevel] < 1500) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1250) ? 1 : 2);
                    break;
                }
                break;
            }
            case 46: {
                if (this.iaLevelScore[iLevel] < 1500) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1250) ? 1 : 2);
                    break;
                }
                break;
            }
            case 47: {
                if (this.iaLevelScore[iLevel] < 1500) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1250) ? 1 : 2);
                    break;
                }
                break;
            }
            case 48: {
                if (this.iaLevelScore[iLevel] < 1500) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1250) ? 1 : 2);
                    break;
                }
                break;
            }
            case 49: {
                if (this.iaLevelScore[iLevel] < 1500) {
                    iMedal = ((this.iaLevelScore[iLevel] >= 1250) ? 1 : 2);
                    break;
                }
                break;
            }
            default: {
                iMedal = 0x2;
                break;
            }
        }
        return (byte)iMedal;
    }
    
    /**
     * Returns 150 when the stored time of a listed level is below that level's limit, otherwise 0.
     * Levels 4 to 7, 24, 36 and 38 to 49 have no case and get 0. For level 0, 45000 ms earns 150
     * and 50000 ms earns nothing.
     */
    int timeBonus(final int iLevel) {
        switch (iLevel) {
            case 0: {
                if (this.iaLevelTime[iLevel] < 50000) {
                    return 150;
                }
                break;
            }
            case 1: {
                if (this.iaLevelTime[iLevel] < 80000) {
                    return 150;
                }
                break;
            }
            case 2: {
                if (this.iaLevelTime[iLevel] < 80000) {
                    return 150;
                }
                break;
            }
            case 3: {
                if (this.iaLevelTime[iLevel] < 90000) {
                    return 150;
                }
                break;
            }
            case 8: {
                if (this.iaLevelTime[iLevel] < 55000) {
                    return 150;
                }
                break;
            }
            case 9: {
                if (this.iaLevelTime[iLevel] < 65000) {
                    return 150;
                }
                break;
            }
            case 10: {
                if (this.iaLevelTime[iLevel] < 60000) {
                    return 150;
                }
                break;
            }
            case 11: {
                if (this.iaLevelTime[iLevel] < 60000) {
                    return 150;
                }
                break;
            }
            case 12: {
                if (this.iaLevelTime[iLevel] < 120000) {
                    return 150;
                }
                break;
            }
            case 13: {
                if (this.iaLevelTime[iLevel] < 90000) {
                    return 150;
                }
                break;
            }
            case 14: {
                if (this.iaLevelTime[iLevel] < 90000) {
                    return 150;
                }
                break;
            }
            case 15: {
                if (this.iaLevelTime[iLevel] < 60000) {
                    return 150;
                }
                break;
            }
            case 16: {
                if (this.iaLevelTime[iLevel] < 65000) {
                    return 150;
                }
                break;
            }
            case 17: {
                if (this.iaLevelTime[iLevel] < 70000) {
                    return 150;
                }
                break;
            }
            case 18: {
                if (this.iaLevelTime[iLevel] < 60000) {
                    return 150;
                }
                break;
            }
            case 19: {
                if (this.iaLevelTime[iLevel] < 50000) {
                    return 150;
                }
                break;
            }
            case 20: {
                if (this.iaLevelTime[iLevel] < 200000) {
                    return 150;
                }
                break;
            }
            case 21: {
                if (this.iaLevelTime[iLevel] < 120000) {
                    return 150;
                }
                break;
            }
            case 22: {
                if (this.iaLevelTime[iLevel] < 120000) {
                    return 150;
                }
                break;
            }
            case 23: {
                if (this.iaLevelTime[iLevel] < 50000) {
                    return 150;
                }
                break;
            }
            case 25: {
                if (this.iaLevelTime[iLevel] < 100000) {
                    return 150;
                }
                break;
            }
            case 26: {
                if (this.iaLevelTime[iLevel] < 60000) {
                    return 150;
                }
                break;
            }
            case 27: {
                if (this.iaLevelTime[iLevel] < 50000) {
                    return 150;
                }
                break;
            }
            case 28: {
                if (this.iaLevelTime[iLevel] < 50000) {
                    return 150;
                }
                break;
            }
            case 29: {
                if (this.iaLevelTime[iLevel] < 50000) {
                    return 150;
                }
                break;
            }
            case 30: {
                if (this.iaLevelTime[iLevel] < 60000) {
                    return 150;
                }
                break;
            }
            case 31: {
                if (this.iaLevelTime[iLevel] < 140000) {
                    return 150;
                }
                break;
            }
            case 32: {
                if (this.iaLevelTime[iLevel] < 110000) {
                    return 150;
                }
                break;
            }
            case 33: {
                if (this.iaLevelTime[iLevel] < 90000) {
                    return 150;
                }
                break;
            }
            case 34: {
                if (this.iaLevelTime[iLevel] < 120000) {
                    return 150;
                }
                break;
            }
            case 35: {
                if (this.iaLevelTime[iLevel] < 120000) {
                    return 150;
                }
                break;
            }
            case 37: {
                if (this.iaLevelTime[iLevel] < 50000) {
                    return 150;
                }
                break;
            }
        }
        return 0;
    }
    
    /**
     * Ends an arcade run: the clock is added to the total arcade time, the run is counted and
     * STATS is saved. For arcade type 0 the ARCADE store is also deleted.
     */
    void onArcadeRestart() {
        Debug.trace("Level.onArcadeRestart() - in");
        // The arcade clock counts up, so this adds the length of the run.
        this.lArcadeTotalTime += this.iLevelTimer;
        ++this.iArcadePlayedTimes;
        this.saveGame("STATS", true);
        if (this.iArcadeType == 0) {
            deleteSavedGame("ARCADE");
        }
        Debug.trace("Level.onArcadeRestart() - out");
    }
    
    /**
     * Clears the current level's score and perls and updates its played counter: a failure writes
     * 100, a restart after a failure writes 2, and any other restart adds 1. The change is saved
     * to STATS.
     */
    void onStoryRestart(final boolean bFailed) {
        Debug.trace("Level.onStoryRestart() - in");
        this.iaLevelPerls[this.iLevelNum] = 0;
        this.iaLevelScore[this.iLevelNum] = 0;
        if (bFailed) {
            this.baLevelPlayed[this.iLevelNum] = 100;
        } else if (this.baLevelPlayed[this.iLevelNum] == 100) {
            this.baLevelPlayed[this.iLevelNum] = 2;
        } else {
            ++this.baLevelPlayed[this.iLevelNum];
        }
        this.saveGame("STATS", true);
        Debug.trace("Level.onStoryRestart() - out");
    }
    
    /**
     * One game step. Failure is checked first and switches the canvas mode; completion is checked
     * next. The player, perls, figures, timed actions, clock and shooter switch advance, in that
     * order, once neither check has ended the step.
     */
    void update(final int tick) {
        if (this.objectiveFailed()) {
            WholeGame.sounds.playMusic_LevelLost();
            if (this.bArcadeMode) {
                // The best score is raised before onArcadeRestart saves STATS, so the new value is
                // stored.
                if (this.player.iScore > Level.iArcadeTopScore) {
                    Level.iArcadeTopScore = this.player.iScore;
                }
                this.onArcadeRestart();
                X.canvas.setMode(19);
            } else {
                this.onStoryRestart(true);
                X.canvas.setMode(22);
            }
        } else {
            if (this.objectiveCompleted()) {
                // A completed arcade level returns without advancing anything; zuma arcade (type
                // 1) first moves to its next stage.
                if (this.bArcadeMode) {
                    if (this.iArcadeType == 1) {
                        ++this.iArcadeLevel;
                        X.canvas.createCongratLabel(0, 0, Resources.sprLabelLevelUp);
                        this.perls.prepareArcadeZuma();
                    }
                    return;
                }
                if (this.iLevelNum == 4) {
                    this.testAchievement(0);
                }
                if (this.iLevelNum == 24) {
                    this.testAchievement(8);
                }
                // While an achievement popup is open, the result is not stored and play keeps
                // updating below; completion is tested again on the next call.
                if (!this.bAchievmentOpen) {
                    this.iaLevelBonus[this.iLevelNum] = 0;
                    // Level 2 cleared for the first time with 1800 points in 70000 ms: the medal
                    // is graded on 1800 and gives 1, the played counter goes from 0 to 1 and adds
                    // 100, and 70000 is under 80000 and adds 150. The stored score is 2050 with a
                    // bonus of 250. After a failed attempt the counter goes from 100 to 101, and
                    // no first-clear bonus is given.
                    this.iaLevelScore[this.iLevelNum] = this.player.iScore;
                    this.iaLevelTime[this.iLevelNum] = this.iLevelTimer;
                    this.baLevelMedal[this.iLevelNum] = this.getMedal(this.iLevelNum);
                    ++this.baLevelPlayed[this.iLevelNum];
                    if (this.baLevelPlayed[this.iLevelNum] == 1) {
                        this.iaLevelScore[this.iLevelNum] += 100;
                        this.iaLevelBonus[this.iLevelNum] += 100;
                    }
                    final int iTimeBonus = this.timeBonus(this.iLevelNum);
                    if (iTimeBonus > 0) {
                        this.iaLevelScore[this.iLevelNum] += iTimeBonus;
                        this.iaLevelBonus[this.iLevelNum] += iTimeBonus;
                    }
                    this.updateLevelLocks();
                    // Completing level 49 or above marks the story completed, which lets
                    // totalScore add achievement points.
                    if (this.iLevelNum >= 49) {
                        this.bStoryCompleted = true;
                    }
                    this.saveGame("STATS", true);
                    X.canvas.setMode(21);
                    return;
                }
            }
            this.player.update();
            this.perls.update();
            this.updateFigures();
            this.updateActions();
            this.updateTime(tick);
            this.updateSwitchingFig();
            this.updateShooterChange();
        }
    }
    
    /**
     * Sets the bottom bar position, the top of the status area and the four status colours.
     */
    void prepareBackround(final int iBackNum) {
        this.iBottomBarPosY = GameDef._HEIGHT - Resources.iBgH2;
        this.iStatusTop = Resources.iStatusHeight + 1;
        this.iStatusColor1 = 9952004;
        this.iStatusColor2 = 9417984;
        this.iStatusColor3 = 5865984;
        this.iStatusColor4 = 16710651;
    }
    
    /**
     * Sets up a story level. perls.prepareLevel runs before initTime and initFigures, which read
     * the prepared perls. The level's stored score, bonus, time, perls and medal are cleared
     * before play, and returnStar asks for the star shooter if another figure was requested last.
     */
    void prepareLevel() {
        Debug.trace("Level.prepareLevel() - in");
        Level.sprShooter = Resources.sprChange;
        this.iShrimpHits = 0;
        this.bFinaleNextRow = false;
        // The background index is the level's group of ten, so levels 20 to 29 give 2.
        this.prepareBackround(this.iLevelNum / 0xa);
        this.iTypeOfBackground = this.iLevelNum / 0xa;
        this.perls.prepareLevel(this.iLevelNum);
        this.initTime();
        this.initFigures();
        X.canvas.resetScoreLabels();
        X.canvas.resetCongratLabels();
        this.iaLevelScore[this.iLevelNum] = 0;
        this.iaLevelBonus[this.iLevelNum] = 0;
        this.iaLevelTime[this.iLevelNum] = 0;
        this.iaLevelPerls[this.iLevelNum] = 0;
        this.baLevelMedal[this.iLevelNum] = -1;
        this.unlockFigures(this.iLevelNum);
        this.returnStar();
        this.iLastCalled = 0;
        this.perls.iDropDownSpeed = 0x4;
        this.perls.iDropDownSpeedRand = 0x3;
        this.perls.iDropDownTime = 2000;
        WholeGame.sounds.playMusic_Story2();
        Debug.trace("Level.prepareLevel() - out");
    }
    
    /**
     * Sets up arcade type iType from level 0 with a quota of 50 perls. Each type prepares the
     * perls its own way and sets iScreenCounter to 0, 2 or 4, which picks the scenery
     * paintBackground draws. The shooter sprite is created directly here.
     */
    void prepareArcade(final int iType) {
        Debug.trace("Level.prepareArcade() - in");
        this.iArcadeType = iType;
        this.iLevelNum = 0;
        this.iShrimpHits = 0;
        this.bFinaleNextRow = false;
        this.iArcadePerlsLeft = 50;
        this.iArcadeLevel = 0;
        this.prepareBackround(0);
        if (this.iArcadeType == 0) {
            this.iScreenCounter = 0;
            this.perls.prepareArcadeClassic();
        }
        if (this.iArcadeType == 1) {
            this.iScreenCounter = 2;
            this.perls.setZumaToBase();
            this.perls.prepareArcadeZuma();
        }
        if (this.iArcadeType == 2) {
            this.iScreenCounter = 4;
            this.perls.prepareArcadeBonus();
            this.iLevelTimer = 60000;
        }
        WholeGame.sounds.playMusic_Arcade();
        this.initTime();
        this.initFigures();
        X.canvas.resetScoreLabels();
        X.canvas.resetCongratLabels();
        Level.sprShooter = Common.createSprite("/fig/tocenie.png", 4, 1);
        Debug.trace("Level.prepareArcade() - out");
    }
    
    /**
     * Length of the next action interval in milliseconds. In arcade mode iMul is 2 + (level + 1) /
     * 2 and the row margin is 4 - (level + 1) / 5, at least 2. When fewer than iMul lines of perls
     * remain and the last row is below the margin, the interval is 100 ms. Otherwise it is 15000
     * less 300 per ten levels and 150 per level within the ten; level 12 gives 15000 - 300 - 300 =
     * 14400.
     */
    int getTimeToAction() {
        int iTime = 10000;
        if (this.bArcadeMode) {
            final int iMul = 0x2 + (this.iLevelNum + 1) / 0x2;
            int iLineDec = 0x4 - (this.iLevelNum + 1) / 0x5;
            if (iLineDec < 2) {
                iLineDec = 2;
            }
            iTime = (this.perls.iPerlsLeft < this.perls.iPerlsInLine * iMul && this.perls.getLastRowForAdd() < this.perls.iTotalLines - iLineDec) ? 100 : (15000 - this.iLevelNum / 0xa * 300 - this.iLevelNum % 0xa * 150);
        } else if (this.perls.iLevelType == 5) {
            iTime = Level.TIME_TO_MOVE_ANCHOR;
        } else {
            // Levels 3 and 15 to 19 keep 10000 ms, levels 4 to 7, 10 and 11 use 15000, levels 12
            // and 13 use 25000, and levels without a case use TIME_TO_NEXT_ROW.
            switch (this.iLevelNum) {
                case 3:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                case 10:
                case 11:
                    iTime = 15000;
                    break;
                case 12:
                case 13:
                    iTime = 25000;
                    break;
                case 38:
                case 44:
                    // Levels 38 and 44 use 20000 after a failure. They use 200 ms while
                    // getLastRowForAdd is below iTotalLines - 3 and fewer than five sixths of the
                    // lines' perls remain, and 12000 otherwise. With 12 lines of 8 perls the perl
                    // limit is 12 / 6 * 5 * 8 = 80.
                    iTime = this.perls.bFailed ? 20000 : ((this.perls.getLastRowForAdd() < this.perls.iTotalLines - 0x3 && this.perls.iPerlsLeft < this.perls.iTotalLines / 0x6 * 0x5 * this.perls.iPerlsInLine) ? 200 : 12000);
                    break;
                case 39:
                case 45:
                    // Levels 39 and 45 follow the same rule with a margin of 2 lines, four fifths
                    // of the perls and 18000 otherwise. 12 lines of 8 give 12 / 5 * 4 * 8 = 64,
                    // since integer division makes 12 / 5 equal 2.
                    iTime = this.perls.bFailed ? 20000 : ((this.perls.getLastRowForAdd() < this.perls.iTotalLines - 0x2 && this.perls.iPerlsLeft < this.perls.iTotalLines / 0x5 * 0x4 * this.perls.iPerlsInLine) ? 200 : 18000);
                    break;
                default:
                    iTime = Level.TIME_TO_NEXT_ROW;
                    break;
            }
        }
        return iTime;
    }
    
    /**
     * Starts a new interval: the remaining and the full length both become iTime, the current
     * perls top is recorded as the base for the sliding levels, and any pending delay is dropped.
     */
    void setTimeToAction(final int iTime) {
        this.iTimeToAction = iTime;
        this.iTimeToActionInit = this.iTimeToAction;
        this.iLastPerlsTop = this.perls.iTop;
        this.iTimeToActionDelay = 0;
    }
    
    /**
     * Adds time to the running interval without going past its full length: with 10000 in all and
     * 9500 left, adding 1000 leaves 10000. A negative inc is subtracted as it is.
     */
    void incTimeToAction(final int inc) {
        this.iTimeToAction += inc;
        if (this.iTimeToAction > this.iTimeToActionInit) {
            this.iTimeToAction = this.iTimeToActionInit;
        }
    }
    
    /**
     * Advances each used figure slot by type. Types 5, 16 and 17 move through figOffs, type 13
     * moves by its negative speed, type 23 turns, types 6 and 7 feed perls into the top row, and
     * type 2 follows the perls' danger state. The star is animated while painting, not here.
     */
    void updateFigures() {
        for (int i = 24; i >= 0; --i) {
            if (this.figType[i] != Arrays.FREE) {
                switch (this.figType[i]) {
                    case 5: {
                        // A shrimp leaves the table once figOffs reaches 125.
                        if (GameDef.figOffs[i] < 125) {
                            GameDef.figOffs[i] += GameDef.figSpeed[i];
                            break;
                        }
                        this.figType[i] = Arrays.FREE;
                        break;
                    }
                    case 6:
                    case 7: {
                        // On each update while the fish crosses, a perl is added at the column
                        // paint last stored for it, which is -1 until the first paint; above level
                        // 37 two are added. Once figOffs reaches 100, the perls are shaken without
                        // score and the fish slot is freed.
                        if (!this.perls.bFailed) {
                            this.perls.addPerlOnTop(GameDef.figCol[i]);
                            if (this.iLevelNum > 37) {
                                this.perls.addPerlOnTop(GameDef.figCol[i]);
                            }
                        }
                        if (GameDef.figOffs[i] < 100) {
                            GameDef.figOffs[i] += 3;
                            break;
                        }
                        this.perls.bNoScoreForShakenPerls = true;
                        this.perls.shakePerls();
                        this.figType[i] = Arrays.FREE;
                        this.idx_fish = -1979;
                        break;
                    }
                    case 13: {
                        // Type 13 moves by its negative speed and jumps back to 100 after passing
                        // -100.
                        if (GameDef.figOffs[i] > -100) {
                            GameDef.figOffs[i] += GameDef.figSpeed[i];
                            break;
                        }
                        GameDef.figOffs[i] = 100;
                        break;
                    }
                    case 16:
                    case 17: {
                        // Types 16 and 17 wrap from 100 back to -100, so these rows keep circling
                        // until they are hit.
                        if (GameDef.figOffs[i] < 100) {
                            GameDef.figOffs[i] += GameDef.figSpeed[i];
                            break;
                        }
                        GameDef.figOffs[i] = -100;
                        break;
                    }
                    case 23: {
                        // The type 23 angle wraps from 360 back to 0.
                        if (GameDef.figAngle[i] < 360) {
                            GameDef.figAngle[i] += GameDef.figSpeed[i];
                            break;
                        }
                        GameDef.figAngle[i] = 0;
                        break;
                    }
                    case 2: {
                        // Works on idx_octopus rather than slot i. Entering danger plays a sound
                        // once and sets state 2 with a 1000 timer; leaving danger turns state 2
                        // back to 0 and leaves other states as they are.
                        if (this.perls.bDangerousState) {
                            if (Level.figState[this.idx_octopus] == 0) {
                                WholeGame.sounds.playSound(1, 7, 10);
                                Level.figState[this.idx_octopus] = 2;
                                GameDef.figStateTimer[this.idx_octopus] = 1000;
                            }
                            break;
                        }
                        if (Level.figState[this.idx_octopus] == 2) {
                            Level.figState[this.idx_octopus] = 0;
                        }
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Tests a perl at x, y against each used figure from slot 24 down, applies the first hit and
     * returns its slot, or -1 when nothing is hit. Fish use the x that the last paint stored in
     * figPosX, while the shrimp and type 23 positions are computed from figOffs and figAngle.
     */
    int testFigureHit(final int x, final int y) {
        for (int i = 24; i >= 0; --i) {
            if (this.figType[i] != Arrays.FREE) {
                switch (this.figType[i]) {
                    case 5: {
                        final int width = Resources.sprShrimpWidth;
                        final int height = Resources.sprShrimpHeight;
                        final int xpos = GameDef.barValue(GameDef.figOffs[i], 100, Defines.WIDTH);
                        final int pxpos = xpos - this.iPerlWidth2;
                        final int xpos2 = xpos - (width - this.iPerlWidth / 0x4 * 0x3);
                        final int dx = x - xpos2;
                        // The shrimp's hit box is shrunk by half a perl width on each side.
                        if (dx < this.iPerlWidth2 || dx > width - this.iPerlWidth2) {
                            break;
                        }
                        final int ypos = GameDef.figDepth[i];
                        final int dy = y - ypos;
                        if (dy < this.iPerlWidth2 || dy > height - this.iPerlWidth2) {
                            break;
                        }
                        // A shrimp carrying a perl doubles the award to 40 and releases the perl
                        // as a particle. Any hit sets the shrimp's speed to 3, and the fifth hit
                        // in a level tests achievement 4.
                        int scoreinc = 20;
                        if (GameDef.figPerl[i] != Perls.NONE) {
                            WholeGame.particles.createBubbles(pxpos, y);
                            WholeGame.particles.createBubbles(pxpos, y);
                            GameDef.figPerl[i] = Perls.NONE;
                            final int pidx = WholeGame.particles.createParticle(pxpos, y, 0, 4, 0, 1, 0, 0);
                            if (pidx != -1) {
                                WholeGame.particles.partSprite[pidx] = Resources.sprPerls;
                                WholeGame.particles.partFrame[pidx] = 16;
                                WholeGame.particles.partLife[pidx] = 10;
                            }
                            scoreinc *= 2;
                        }
                        ++this.iShrimpHits;
                        if (this.iShrimpHits == 5) {
                            this.testAchievement(4);
                        }
                        GameDef.figSpeed[i] = 3;
                        WholeGame.sounds.playSound(1, 8, 10);
                        this.player.incScore(scoreinc);
                        X.canvas.createScoreLabel(x, y, scoreinc);
                        return i;
                    }
                    case 13:
                    case 16:
                    case 17:
                    case 6:
                    case 7: {
                        if (this.figType[i] != 6 && this.figType[i] != 16) {}
                        int ypos = GameDef.figDepth[i];
                        if (this.figType[i] == 13) {
                            ypos += Math.abs(GameDef.figFrame[i] / 0x3);
                        }
                        int height = Resources.sprFishBlueHeight;
                        int width = Resources.sprFishBlueWidth;
                        if (this.figType[i] == 13) {
                            width = Resources.sprHed1Width;
                            height = Resources.sprHed1Height;
                        }
                        final int h2 = height / 0x2;
                        final int w2 = width / 0x2;
                        // Fish and type 13 are hit when the point lies within half a perl width
                        // vertically and half the sprite width horizontally of the sprite centre.
                        final int dy = y - (ypos + h2);
                        if (dy > this.iPerlWidth2 || dy < -this.iPerlWidth2) {
                            break;
                        }
                        final int xpos = GameDef.figPosX[i];
                        final int dx = x - (xpos + w2);
                        if (dx > w2 || dx < -w2) {
                            break;
                        }
                        WholeGame.particles.createBubbles(x, y);
                        // Type 13 costs 5 points and stays in the table.
                        if (this.figType[i] == 13) {
                            this.player.incScore(-5);
                            X.canvas.createScoreLabel(x, y, -5);
                            return i;
                        }
                        this.incPoppedBubbles(1);
                        // incMultiplier runs before iMultiplierVal is read, so this hit already
                        // counts the raised multiplier. A type 6 or 16 fish is worth 5 and a type
                        // 7 or 17 fish 2 before the multiplier, so multiplier 3 on a type 16 fish
                        // gives 15.
                        this.perls.incMultiplier();
                        for (int ii = 0; ii < width; ii += 4) {
                            WholeGame.particles.createBubbles(x + ii, Common.getRandomInt(4) + y);
                        }
                        int iScore = 2;
                        if (this.figType[i] == 6 || this.figType[i] == 16) {
                            iScore = 5;
                        }
                        if (this.perls.iMultiplierVal > 1) {
                            X.canvas.createScoreLabel(x, y, this.perls.iMultiplierVal, iScore);
                        }
                        else {
                            X.canvas.createScoreLabel(x, y, iScore);
                        }
                        this.player.incScore(this.perls.iMultiplierVal * iScore);
                        // The hit fish is removed; on levels 4 and 9 objectiveCompleted sees when
                        // no type 16 or 17 remains.
                        this.figType[i] = Arrays.FREE;
                        int cnt = 0;
                        for (int len = this.figType.length, ii = len - 1; ii >= 0 && cnt == 0; --ii) {
                            if (this.figType[ii] != Arrays.FREE && (this.figType[ii] == 17 || this.figType[ii] == 16)) {
                                ++cnt;
                            }
                        }
                        return i;
                    }
                    case 23: {
                        final int width = Resources.sprHed1Width;
                        final int height = Resources.sprHed1Height;
                        // Type 23 moves on a circle around the screen's horizontal centre; COS and
                        // SIN results are multiplied by the radius and shifted right by 8, which
                        // divides by 256. A hit costs 5 points.
                        final int xpos = GameDef._WIDTH / 0x2 + (Common.COS(GameDef.figAngle[i]) * ((GameDef._WIDTH - Resources.sprHed1Width) / 0x2) >> 0x8) - Resources.sprHed1Width / 0x2;
                        final int ypos = Common.SIN(GameDef.figAngle[i]) * (GameDef._WIDTH / 0x2) >> 0x8;
                        final int dx = x - xpos;
                        if (dx < this.iPerlWidth2 || dx > width - this.iPerlWidth2) {
                            break;
                        }
                        final int dy = y - ypos;
                        if (dy < this.iPerlWidth2 || dy > height - this.iPerlWidth2) {
                            break;
                        }
                        WholeGame.particles.createBubbles(x, y);
                        this.player.incScore(-5);
                        X.canvas.createScoreLabel(x, y, -5);
                        return i;
                    }
                }
            }
        }
        return -1;
    }
    
    Sprite getShooter() {
        return Level.sprShooter;
    }
    
    /**
     * True when the last requested shooter is the star, even while the slide to it is still
     * running.
     */
    boolean isStar() {
        return Level.iNextShooter == FIG_STR;
    }
    
    /**
     * Starts sliding the shooter out to change to nxt, moving 5 pixels per update from offset 0.
     * While another switch runs it changes nothing and returns false.
     */
    boolean callFigure(final int nxt) {
        boolean bCalled = false;
        if (!Level.bSwitchFig) {
            Level.bSwitchFig = true;
            Level.iFigPosX = 0;
            Level.iSwitchSide = 5;
            Level.iNextShooter = nxt;
            bCalled = true;
        }
        return bCalled;
    }
    
    /**
     * Asks for the star shooter if another figure was requested last. bSwapped is cleared even
     * when callFigure refuses because a switch is running, so octopus and eel calls can start
     * again.
     */
    void returnStar() {
        if (!this.isStar()) {
            this.callFigure(FIG_STR);
            Level.bSwapped = false;
        }
    }
    
    /**
     * Seahorse effects after a star throw. Each chain count that is a nonzero multiple of 8
     * prepares a bomb and counts toward achievement 2, which is tested at the fifth such chain. A
     * chain of 16 or more tests achievement 5.
     */
    void updateHorsie() {
        if (Level.unlockedFigures[SEAHORSE] != 0) {
            final int iChainCnt = this.perls.getChainCntInt();
            if (iChainCnt != 0 && iChainCnt % 0x8 == 0) {
                this.perls.prepareBomb();
                if (this.iChainCount < 5) {
                    ++this.iChainCount;
                    if (this.iChainCount == 5) {
                        this.testAchievement(2);
                    }
                }
            }
            if (iChainCnt >= 0x10) {
                this.testAchievement(5);
            }
        }
    }
    
    /**
     * Calls the octopus on each eighth shot and the eel on each eleventh when unlocked. It does
     * nothing while a figure is swapped in, on level type 3, or when the chain count is a nonzero
     * multiple of 8, which updateHorsie uses for the bomb. iLastCalled stops one count from
     * calling twice across updates, and that early return also skips releaseCounter.
     */
    void updateShooterChange() {
        if (!Level.bSwapped && this.perls.iLevelType != 3 && (this.perls.getChainCntInt() == 0 || this.perls.getChainCntInt() % 0x8 != 0)) {
            final int iPlayerShoot = this.player.getPlayerShootCount();
            if (iPlayerShoot != 0 && iPlayerShoot % OCT_CNT == 0 && Level.unlockedFigures[OCTOPUS] != 0) {
                if (iPlayerShoot == this.iLastCalled) {
                    return;
                }
                this.iLastCalled = iPlayerShoot;
                this.callFigure(FIG_OCT);
                Level.bSwapped = true;
            }
            if (iPlayerShoot != 0 && iPlayerShoot % EEL_CNT == 0 && Level.unlockedFigures[EEL] != 0) {
                if (iPlayerShoot == this.iLastCalled) {
                    return;
                }
                this.iLastCalled = iPlayerShoot;
                this.callFigure(FIG_EEL);
                Level.bSwapped = true;
            }
            this.releaseCounter(iPlayerShoot);
        }
    }
    
    /**
     * With the seahorse unlocked, the shot counter and iLastCalled reset once the count reaches
     * 11; otherwise they reset at 8 when the octopus is unlocked. At a count of 8 with the
     * seahorse unlocked nothing resets, so counting goes on toward 11.
     */
    void releaseCounter(final int cnt) {
        if (Level.unlockedFigures[SEAHORSE] != 0) {
            if (cnt >= EEL_CNT) {
                this.player.resetShootCounter();
                this.iLastCalled = 0;
            }
        }
        else if (Level.unlockedFigures[OCTOPUS] != 0 && cnt >= OCT_CNT) {
            this.player.resetShootCounter();
            this.iLastCalled = 0;
        }
    }
    
    /**
     * Slides the shooter out and back during a change, then finishes it. Cannon or ink is prepared
     * only if that figure is still unlocked.
     */
    void updateSwitchingFig() {
        // At the width of Resources.imgOff the direction flips and the shooter sprite is replaced
        // while out of view; back at 0 the switch ends. With a width of 40 and steps of 5, the
        // sprite is fully out after 8 updates and back at 0 seven updates later.
        if (Level.bSwitchFig) {
            Level.iFigPosX += Level.iSwitchSide;
            if (Level.iFigPosX >= Resources.imgOff.getWidth()) {
                Level.iSwitchSide *= -1;
                if (Level.iNextShooter == FIG_STR) {
                    Level.sprShooter = Common.createSprite("/fig/tocenie.png", 4, 1);
                }
                if (Level.iNextShooter == FIG_OCT) {
                    Level.sprShooter = Common.createSprite("/fig/tocenie.png", 4, 1);
                }
                if (Level.iNextShooter == FIG_EEL) {
                    Level.sprShooter = Common.createSprite("/fig/tocenie.png", 4, 1);
                }
                Level.iFigPosX += Level.iSwitchSide;
            }
            else if (Level.iFigPosX <= 0) {
                Level.iFigPosX = 0;
                Level.bSwitchFig = false;
                if (Level.iNextShooter == FIG_OCT && Level.unlockedFigures[OCTOPUS] != 0) {
                    this.perls.prepareCannon();
                }
                if (Level.iNextShooter == FIG_EEL && Level.unlockedFigures[EEL] != 0) {
                    this.perls.prepareInk();
                }
            }
        }
    }
    
    /**
     * Hit test for the shooter area, a box one third of the screen wide that starts one perl width
     * left of the first third and spans from the bottom bar to the screen bottom. With width 240,
     * perls 20 wide and a 40-pixel bar on height 320, x must lie between 60 and 140 and y between
     * 280 and 320, bounds excluded.
     */
    boolean bTouchShooter(final int x, final int y) {
        this.iPointerX = GameDef._WIDTH / 0x3 - Resources.sprPerlsWidth;
        this.iPointerY = GameDef._HEIGHT - Resources.sprDolnyBar.getHeight();
        return x > this.iPointerX && y > this.iPointerY && x < this.iPointerX + GameDef._WIDTH / 0x3 && y < GameDef._HEIGHT;
    }
    
    /**
     * Exchanges the shooter's perl with the prepared one when the star is the shooter, the
     * starfish is unlocked or arcade mode is on, and no perl is in flight. Every call that passes
     * these checks counts toward the 20 swaps of achievement 1, even when the exchange itself is
     * skipped.
     */
    void swapBubbles() {
        if ((this.bArcadeMode || Level.unlockedFigures[STARFISH] != 0) && this.isStar() && this.player.perlSpd == 0) {
            this.iPlayerPerl = Player.perlType;
            this.iNextPerl = this.perls.iPreparedPerl;
            // The swap happens only when both perls exist; Perls.NONE marks a missing one.
            if (this.perls.iPreparedPerl != Perls.NONE && Player.perlType != Perls.NONE) {
                this.player.initPerl(this.iNextPerl);
                this.perls.iPreparedPerl = this.iPlayerPerl;
            }
            if (this.iSwapCnt < 0x14) {
                ++this.iSwapCnt;
                if (this.iSwapCnt == 0x14) {
                    System.out.println("tu cekujeme achievement");
                    this.testAchievement(1);
                }
            }
        }
    }
    
    /**
     * Draws the foreground figures and also moves some of them. The type 4 star runs its throw
     * animation here and hands the prepared perl to the player, shrimps drop their perl into the
     * grid, and fish store the column and x that updateFigures and testFigureHit use. These
     * animation counters advance once per paint.
     */
    void paintFiguresForeground(final Graphics g) {
        for (int i = 24; i >= 0; --i) {
            if (this.figType[i] != Arrays.FREE) {
                switch (this.figType[i]) {
                    case 4: {
                        // The shooter sprite is drawn shifted by iFigPosX, so it slides during a
                        // switch; outside arcade mode it stays hidden until the starfish is
                        // unlocked.
                        final int frame = GameDef.figFrame[i] / 0x2;
                        int xpos = GameDef._WIDTH / 0x2 - Resources.sprChangeWidth * 0x2 - Resources.sprPerls.getHeight() / 0x5;
                        int ypos = GameDef._HEIGHT - Resources.sprChangeHeight * 0x2 + Resources.sprDolnyBar.getHeight() / 0x6;
                        Sprite spr = this.getShooter();
                        spr.setPosition(Level.iFigPosX + xpos, ypos);
                        spr.setFrame(0);
                        if (this.bArcadeMode || Level.unlockedFigures[STARFISH] != 0) {
                            spr.paint(g);
                        }
                        this.perls.updatePreparedPerl();
                        spr = Resources.sprPerls;
                        int v = WholeGame.level.perls.iPreparedPerl;
                        // Special prepared perls are recognised by range: a value from POINTER,
                        // BOMB or STOP up to 99 above it.
                        final boolean bPointer = v >= Perls.POINTER && v < Perls.POINTER + 100;
                        final boolean bBomb = v >= Perls.BOMB && v < Perls.BOMB + 100;
                        final boolean bStop = v >= Perls.STOP && v < Perls.STOP + 100;
                        v = WholeGame.level.perls.getPerlVal(WholeGame.level.perls.iPreparedPerl);
                        // In states 0 and 3 the prepared perl is drawn below, and state 3 also
                        // counts figFrame to 11 and then moves to state 4. In state 4 the perl
                        // sprite is positioned on an arc, STAR_ANGLE_SPEED per paint. At
                        // STAR_ANGLE_END the state returns to 0, the player gets the perl, the
                        // next one is prepared and updateHorsie runs. nextPerl is what enters
                        // state 3.
                        if (Level.figState[i] != 0 && Level.figState[i] != 3) {
                            if (Level.figState[i] == 4) {
                                xpos = WholeGame.def.DSPX_STAR_PERL_CENTER + (Common.COS(GameDef.figAngle[i]) * WholeGame.def.RADX_STAR_PERL >> 0x8);
                                ypos = WholeGame.def.DSPY_STAR_PERL_CENTER + (Common.SIN(GameDef.figAngle[i]) * WholeGame.def.RADY_STAR_PERL >> 0x8);
                                spr.setPosition(xpos, ypos);
                                if (GameDef.figAngle[i] < WholeGame.def.STAR_ANGLE_END) {
                                    GameDef.figAngle[i] += WholeGame.def.STAR_ANGLE_SPEED;
                                    break;
                                }
                                GameDef.figFrame[i] = 0;
                                Level.figState[i] = 0;
                                this.returnStar();
                                WholeGame.level.player.initPerl(WholeGame.level.perls.iPreparedPerl);
                                WholeGame.level.perls.prepareNextPerl();
                                if (Level.iNextShooter != FIG_STR) {
                                    this.returnStar();
                                }
                                this.updateHorsie();
                            }
                            break;
                        }
                        if (this.bArcadeMode || Level.unlockedFigures[STARFISH] != 0) {
                            switch (frame) {
                                case 0: {
                                    xpos = xpos - Resources.sprPerlsWidth - Resources.sprDolnyBar.getHeight() / 0x6;
                                    ypos = GameDef._HEIGHT - Resources.sprDolnyBar.getHeight() + Resources.sprDolnyBar.getHeight() / 0x3;
                                    break;
                                }
                                case 1: {
                                    xpos = xpos - Resources.sprPerlsWidth - Resources.sprDolnyBar.getHeight() / 0x6;
                                    ypos = GameDef._HEIGHT - Resources.sprDolnyBar.getHeight() + Resources.sprDolnyBar.getHeight() / 0x3;
                                    break;
                                }
                                case 2: {
                                    xpos = xpos - Resources.sprPerlsWidth - Resources.sprDolnyBar.getHeight() / 0x6;
                                    ypos = GameDef._HEIGHT - Resources.sprDolnyBar.getHeight() + Resources.sprDolnyBar.getHeight() / 0x3;
                                    break;
                                }
                                case 3: {
                                    xpos = xpos - Resources.sprPerlsWidth - Resources.sprDolnyBar.getHeight() / 0x6;
                                    ypos = GameDef._HEIGHT - Resources.sprDolnyBar.getHeight() + Resources.sprDolnyBar.getHeight() / 0x3;
                                    break;
                                }
                                case 4: {
                                    xpos = xpos - Resources.sprPerlsWidth - Resources.sprDolnyBar.getHeight() / 0x6;
                                    ypos = GameDef._HEIGHT - Resources.sprDolnyBar.getHeight() + Resources.sprDolnyBar.getHeight() / 0x3;
                                    break;
                                }
                                case 5: {
                                    xpos = xpos - Resources.sprPerlsWidth - Resources.sprDolnyBar.getHeight() / 0x6;
                                    ypos = GameDef._HEIGHT - Resources.sprDolnyBar.getHeight() + Resources.sprDolnyBar.getHeight() / 0x3;
                                    break;
                                }
                            }
                        }
                        // Pixel nudges for the prepared perl preview, one set per real screen
                        // width.
                        if (Resources.REAL_W == 240) {
                            ypos += 2;
                        }
                        if (Resources.REAL_W == 320) {
                            xpos += 3;
                            ++ypos;
                        }
                        if (Resources.REAL_W == 360) {
                            ++xpos;
                            ypos += 2;
                        }
                        if (Resources.REAL_W == 480) {
                            ypos += 2;
                        }
                        if (Resources.REAL_W == 540) {
                            ypos += 2;
                        }
                        // Ink and electric perls have painters of their own; other values are
                        // drawn as a frame of the perl sprite, with the clean perl taken from its
                        // own sprite.
                        if (v != Perls.INK && v != Perls.ELECTRIC && (this.bArcadeMode || Level.unlockedFigures[STARFISH] != 0)) {
                            if (v == Perls.PERL_CLEAN) {
                                spr = Resources.sprClean;
                                v = 0;
                                if (Resources.REAL_W == 480) {
                                    xpos -= 3;
                                    ypos -= 3;
                                }
                            }
                            spr.setFrame(v);
                            spr.setPosition(Resources.sprDolnyBar.getHeight() / 0x12 + xpos, ypos - Resources.sprDolnyBar.getHeight() / 0x12);
                            spr.paint(g);
                        }
                        if (v == Perls.INK) {
                            if (Resources.REAL_W == 480) {
                                ++xpos;
                                ypos -= 3;
                            }
                            if (Resources.REAL_W == 360 || Resources.REAL_W == 540) {
                                xpos += 3;
                            }
                            WholeGame.level.perls.paintInk(g, xpos, ypos - Resources.sprDolnyBar.getHeight() / 0x12);
                        }
                        if (v == Perls.PERL_EMPTY) {
                            WholeGame.level.perls.paintEmpty(g, xpos, ypos - Resources.sprDolnyBar.getHeight() / 0x12);
                        }
                        if (v == Perls.ELECTRIC) {
                            if (Resources.REAL_W == 480) {
                                ++xpos;
                                ypos -= 3;
                            }
                            if (Resources.REAL_W == 360 || Resources.REAL_W == 540) {
                                xpos += 3;
                            }
                            WholeGame.level.perls.paintElectric(g, xpos, ypos - Resources.sprDolnyBar.getHeight() / 0x12);
                        }
                        if (v == Perls.PERL_CLEAN) {
                            final Sprite sprClean = Resources.sprClean;
                            sprClean.setFrame(0);
                            sprClean.setPosition(xpos, ypos - Resources.sprDolnyBar.getHeight() / 0x12);
                            sprClean.paint(g);
                        }
                        if (bPointer) {
                            final Sprite sprP = Resources.sprPtr;
                            sprP.setPosition(xpos, ypos - Resources.sprDolnyBar.getHeight() / 0x12);
                            sprP.setFrame(0);
                            sprP.paint(g);
                        }
                        if (bBomb) {
                            spr.setFrame(14);
                            spr.setPosition(xpos, ypos - Resources.sprDolnyBar.getHeight() / 0x12);
                            spr.paint(g);
                        }
                        if (bStop) {
                            spr.setFrame(12);
                            spr.setPosition(xpos, ypos);
                            spr.paint(g);
                        }
                        if (Level.figState[i] == 3 && (this.bArcadeMode || Level.unlockedFigures[STARFISH] != 0)) {
                            if (GameDef.figFrame[i] < 11) {
                                GameDef.figFrame[i]++;
                                break;
                            }
                            Level.figState[i] = 4;
                        }
                        break;
                    }
                    case 5: {
                        // The shrimp's column is recomputed from its x on each paint. When it
                        // reaches its target column while carrying a perl, and the cell at row
                        // figRow + 1 can take it, the perl is added there and the shrimp carries
                        // nothing more.
                        final int x = GameDef.barValue(GameDef.figOffs[i], 100, GameDef._WIDTH);
                        final int dspx = WholeGame.level.perls.iLeft - this.iPerlWidth2;
                        final int col = (x - dspx) / this.iPerlWidth;
                        if (col == GameDef.figCol[i] && GameDef.figPerl[i] != Perls.NONE) {
                            g.setColor(16711680);
                            if (WholeGame.level.perls.canAddPerl(GameDef.figRow[i] + 1, GameDef.figCol[i])) {
                                WholeGame.level.perls.addPerl(GameDef.figRow[i] + 1, GameDef.figCol[i], GameDef.figPerl[i]);
                                GameDef.figPerl[i] = Perls.NONE;
                            }
                        }
                        final Sprite spr = Resources.sprShrimp;
                        // figFrame runs from -7 up to 7 and then jumps back. Java division
                        // truncates toward zero, so -7 / 2 is -3, and the absolute half gives
                        // frames going from 3 down to 0 and back up to 3.
                        spr.setFrame(Math.abs(GameDef.figFrame[i] / 0x2));
                        spr.setPosition(x - Resources.sprShrimpWidth + this.iPerlWidth / 0x4 * 0x3, GameDef.figDepth[i]);
                        spr.paint(g);
                        // A bubble is spawned below the shrimp when figOffs is a multiple of 4.
                        if (GameDef.figOffs[i] % 0x4 == 0) {
                            WholeGame.particles.createBubbles(x - Resources.sprShrimpWidth / 0x2, GameDef.figDepth[i] + 30);
                        }
                        if (GameDef.figPerl[i] != Perls.NONE) {
                            final Sprite spr3 = Resources.sprPerls;
                            spr3.setFrame(GameDef.figPerl[i]);
                            spr3.setPosition(x - this.iPerlWidth2, GameDef.figDepth[i]);
                            spr3.paint(g);
                        }
                        if (GameDef.figFrame[i] < 7) {
                            GameDef.figFrame[i]++;
                            break;
                        }
                        GameDef.figFrame[i] = -7;
                        break;
                    }
                    case 6:
                    case 7:
                    case 13:
                    case 16:
                    case 17: {
                        // Blue fish (types 6 and 16) are mirrored, so they cross right to left.
                        // Each paint stores the fish's grid column in figCol and its left edge in
                        // figPosX for updateFigures and testFigureHit.
                        final boolean bBlueFish = this.figType[i] == 6 || this.figType[i] == 16;
                        int x = GameDef.barValue(GameDef.figOffs[i], 100, GameDef._WIDTH);
                        int y = GameDef.figDepth[i];
                        if (bBlueFish) {
                            x = GameDef._WIDTH - x;
                        }
                        final int dspx = WholeGame.level.perls.iLeft - this.iPerlWidth2;
                        GameDef.figCol[i] = (byte)((x - dspx) / this.iPerlWidth);
                        final Sprite spr;
                        if (this.figType[i] == 13) {
                            spr = Resources.sprHed1;
                            spr.setFrame(0);
                            // Type 13 bobs by abs(figFrame / 3), 0 or 1 pixel, as figFrame runs
                            // from -5 to 5.
                            y += Math.abs(GameDef.figFrame[i] / 0x3);
                        }
                        else {
                            if (bBlueFish) {
                                spr = Resources.sprFishBlue;
                            }
                            else {
                                spr = Resources.sprFishRed;
                            }
                            spr.setFrame(Math.abs(GameDef.figFrame[i] / 0x3));
                        }
                        x -= bBlueFish ? Resources.sprFishBlueWidth : 0;
                        GameDef.figPosX[i] = x;
                        spr.setPosition(x, y);
                        spr.paint(g);
                        if (GameDef.figFrame[i] < 5) {
                            GameDef.figFrame[i]++;
                            break;
                        }
                        GameDef.figFrame[i] = -5;
                        break;
                    }
                    // Type 23 is drawn on the same circle that testFigureHit uses.
                    case 23: {
                        final Sprite spr2 = Resources.sprHed1;
                        final int xpos2 = GameDef._WIDTH / 0x2 + (Common.COS(GameDef.figAngle[i]) * ((GameDef._WIDTH - Resources.sprHed1Width) / 0x2) >> 0x8) - Resources.sprHed1Width / 0x2;
                        final int ypos2 = Common.SIN(GameDef.figAngle[i]) * (GameDef._WIDTH / 0x2) >> 0x8;
                        spr2.setPosition(xpos2, ypos2);
                        spr2.paint(g);
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Starts the star's throw: bounces reset, the angle goes to STAR_ANGLE_START, state 3 begins
     * at frame 0, and bNextPerlReady is cleared.
     */
    void nextPerl() {
        this.player.playerBounces = 0;
        GameDef.figAngle[this.idx_star] = WholeGame.def.STAR_ANGLE_START;
        Level.figState[this.idx_star] = 3;
        GameDef.figFrame[this.idx_star] = 0;
        WholeGame.level.perls.bNextPerlReady = false;
    }
    
    /**
     * Sends a fish across the top that adds the new row while it swims; nothing happens while a
     * type 6 or 7 fish is still active. Above level 37 the fish type alternates, starting with 7
     * after prepareLevel, and earlier levels pick 6 or 7 at random. The fish starts at offset 0
     * with column -1 until its first paint.
     */
    void addPerlRowOnTop() {
        int iFishType = 6;
        Debug.trace("addPerlRowOnTop() - in");
        for (int iFig = 24; iFig >= 0; --iFig) {
            if (this.figType[iFig] != Arrays.FREE && (this.figType[iFig] == 6 || this.figType[iFig] == 7)) {
                return;
            }
        }
        if (this.iLevelNum > 37) {
            if (this.bFinaleNextRow) {
                this.idx_fish = Arrays.addIntToArray(this.figType, iFishType);
            }
            else {
                this.idx_fish = Arrays.addIntToArray(this.figType, 7);
            }
            this.bFinaleNextRow = !this.bFinaleNextRow;
        }
        else {
            this.idx_fish = Arrays.addIntToArray(this.figType, (Common.getRandomUInt(100) % 2 != 0) ? 7 : iFishType);
        }
        Debug.trace("created : " + this.idx_fish);
        GameDef.figOffs[this.idx_fish] = 0;
        GameDef.figCol[this.idx_fish] = -1;
        GameDef.figFrame[this.idx_fish] = 0;
        GameDef.figDepth[this.idx_fish] = Resources.sprFishBlueHeight / 0x4;
        WholeGame.level.perls.resetPerlAdd();
        Debug.trace("addPerlRowOnTop() - out");
    }
    
    /**
     * Adds one shrimp carrying a random in-game perl toward the row getLastRowForAdd gives;
     * nothing happens while a shrimp exists. A negative row frees the new slot again at once. On
     * levels 17 and 25 to 28 the perl becomes PERL_9 when the random draw is below 60.
     */
    void addPerlOnBottom() {
        Debug.trace("addPerlOnBottom() - in");
        for (int i = 24; i >= 0; --i) {
            if (this.figType[i] != Arrays.FREE && this.figType[i] == 5) {
                return;
            }
        }
        final int fidx = Arrays.addIntToArray(this.figType, 5);
        GameDef.figFrame[fidx] = 0;
        GameDef.figOffs[fidx] = 0;
        GameDef.figRow[fidx] = (byte)WholeGame.level.perls.getLastRowForAdd();
        if (GameDef.figRow[fidx] < 0) {
            this.figType[fidx] = Arrays.FREE;
        }
        else {
            // Depth is one row below the target row: row 3, perls 20 wide and a top of 40 give 4 *
            // 20 + 40 = 120.
            GameDef.figDepth[fidx] = (GameDef.figRow[fidx] + 1) * this.iPerlWidth + WholeGame.level.perls.iTop;
            GameDef.figCol[fidx] = (byte)WholeGame.level.perls.getColForAdd(GameDef.figRow[fidx]);
            GameDef.figPerl[fidx] = Arrays.intInArray(this.perls.iaPerlsInGame, Common.getRandomUInt(Arrays.intsInArray(this.perls.iaPerlsInGame)));
            if ((this.iLevelNum == 17 || this.iLevelNum == 25 || this.iLevelNum == 26 || this.iLevelNum == 27 || this.iLevelNum == 28) && Common.getRandomUInt(100) < 60) {
                GameDef.figPerl[fidx] = Perls.PERL_9;
            }
            GameDef.figSpeed[fidx] = 1;
            Debug.trace("addPerlOnBottom() - out");
        }
    }
    
    /**
     * Draws WholeGame.stringBuffer with the score font on the top bar's text line and returns its
     * width, two characters more than the text less 2 pixels; 5 characters 10 pixels wide give 68.
     * With bAlignRight set, xpos is the right edge.
     */
    int paintStatusBarNumbers(final Graphics g, final int xpos, final boolean bAlignRight) {
        final int width = (WholeGame.stringBuffer.length() + 2) * Resources.imgScoreFontWidth - 2;
        final int y = Resources.sprTopBar.getHeight() / 0x4 + 2;
        final int iDrawX = bAlignRight ? (xpos - width) : xpos;
        g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
        Texts.drawNumbers(g, Resources.imgScoreFont, WholeGame.stringBuffer.toString(), Resources.imgScoreFontWidth / 0x4 + iDrawX, y);
        return width;
    }
    
    /**
     * Uses the same width rule as paintStatusBarNumbers, but draws the text one and a third
     * characters left of xpos.
     */
    int paintStatusBarTime(final Graphics g, int xpos, final boolean bAlignRight) {
        final int width = (WholeGame.stringBuffer.length() + 2) * Resources.imgScoreFontWidth - 2;
        final int y = Resources.sprTopBar.getHeight() / 0x4 + 2;
        if (bAlignRight) {
            xpos -= width;
        }
        g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
        if (this.iTimeToActionDelay <= 0 && this.perls.iLevelType == 1 && this.iTimeToActionInit > 3000) {
            int idx = GameDef.barValue(this.iTimeToAction, this.iTimeToActionInit, 2);
            if (idx < 0) {
                idx = 0;
            }
        }
        Texts.drawNumbers(g, Resources.imgScoreFont, WholeGame.stringBuffer.toString(), xpos - Resources.imgScoreFontWidth * 4 / 3, y);
        return width;
    }
    
    /**
     * Formats milliseconds as mm:ss into WholeGame.stringBuffer by inserting at the front. 125000
     * ms is 125 s, giving "05", then ":05", "2:05" and "02:05"; minutes from 100 up print all
     * their digits.
     */
    void timeToStringBuffer(final long timer) {
        final long secs = timer / 1000L;
        final long mins = secs / 60L;
        final long left = secs % 60L;
        WholeGame.stringBuffer.setLength(0);
        WholeGame.stringBuffer.append(left);
        if (WholeGame.stringBuffer.length() < 2) {
            WholeGame.stringBuffer.insert(0, '0');
        }
        WholeGame.stringBuffer.insert(0, ':');
        WholeGame.stringBuffer.insert(0, mins);
        if (mins < 10L) {
            WholeGame.stringBuffer.insert(0, '0');
        }
    }
    
    /**
     * Draws the top bar: score, clock, arcade perls left and level, multiplier and multiplier
     * timer bar. Score and arcade counters are redrawn when their refresh flag or
     * bRefreshStatusBar is set, and the clock also on every fifth run. Each field starts after the
     * width of the one before plus 4 pixels.
     */
    void paintStatusBar(final Graphics g) {
        final Sprite spr = Resources.sprTopBar;
        spr.setFrame(0);
        spr.setPosition(0, 0);
        spr.paint(g);
        final Sprite bar = Resources.sprBar;
        if (this.bRefreshStatusBar) {
            g.setClip(0, 0, GameDef._WIDTH, Resources.sprTopBar.getHeight());
        }
        int xpos = 0;
        int xstar = 0;
        int xpowerup = 0;
        int xmultiplier = 0;
        int xbar = 0;
        // Per-width pixel offsets for the score, clock, multiplier and bar; widths not listed use
        // 0.
        if (Resources.REAL_W == 240) {
            xstar = 3;
            xpowerup = 0xb;
            xmultiplier = -2;
        }
        if (Resources.REAL_W == 320) {
            xstar = 3;
            xpowerup = 0xb;
            xmultiplier = 2;
            xbar = 5;
        }
        if (Resources.REAL_W == 360) {
            xstar = 5;
            xpowerup = 0x10;
            xmultiplier = -1;
            xbar = 2;
        }
        if (Resources.REAL_W == 480) {
            xstar = 10;
            xpowerup = 0x1e;
            xmultiplier = -3;
            xbar = -5;
        }
        if (Resources.REAL_W == 540) {
            xstar = 0x6;
            xpowerup = 20;
            xmultiplier = 0;
            xbar = 4;
        }
        if (Resources.REAL_W == 768) {
            xstar = 10;
            xpowerup = 30;
        }
        if (this.bRefreshStatusScore || this.bRefreshStatusBar) {
            WholeGame.stringBuffer.setLength(0);
            WholeGame.stringBuffer.append(this.player.iScore);
            // Pads the score to 5 characters with 'O', which the NUMBERS string assigned next
            // lists as a glyph: 123 becomes OO123.
            while (WholeGame.stringBuffer.length() < 5) {
                WholeGame.stringBuffer.insert(0, 'O');
            }
            Texts.NUMBERS = "0123456789:O";
            xpos = this.paintStatusBarNumbers(g, xstar + 4, false) + 4;
            this.bRefreshStatusScore = false;
        }
        if (this.bRefreshStatusBar || WholeGame.lRunCounter % 5L == 0L) {
            this.timeToStringBuffer(this.iLevelTimer);
            // While an action interval is set, the clock is drawn with paintStatusBarTime,
            // otherwise with paintStatusBarNumbers.
            if (this.iTimeToActionInit > 0) {
                xpos += this.paintStatusBarTime(g, xpowerup + xpos + 4, false) + 4;
            }
            else {
                xpos += this.paintStatusBarNumbers(g, xpowerup + xpos + 4, false) + 4;
            }
        }
        // Arcade types other than 1 and 2 show the perls left, padded to 5, and the level counted
        // from 1, padded to 2.
        if (this.bArcadeMode && this.iArcadeType != 1 && this.iArcadeType != 2 && (this.bRefreshStatusPerls || this.bRefreshStatusBar)) {
            WholeGame.stringBuffer.setLength(0);
            WholeGame.stringBuffer.append(this.iArcadePerlsLeft);
            while (WholeGame.stringBuffer.length() < 5) {
                WholeGame.stringBuffer.insert(0, 'O');
            }
            Texts.NUMBERS = "0123456789:O";
            xpos += this.paintStatusBarNumbers(g, xpos + 4, false) + 4;
            WholeGame.stringBuffer.setLength(0);
            WholeGame.stringBuffer.append(this.iLevelNum + 1);
            while (WholeGame.stringBuffer.length() < 2) {
                WholeGame.stringBuffer.insert(0, 'O');
            }
            Texts.NUMBERS = "0123456789:O";
            xpos += this.paintStatusBarNumbers(g, xpos + 4, false) + 4;
            this.bRefreshStatusPerls = false;
        }
        xpos += 4;
        WholeGame.stringBuffer.setLength(0);
        WholeGame.stringBuffer.append(this.perls.iMultiplierVal);
        if (WholeGame.stringBuffer.length() < 2) {
            WholeGame.stringBuffer.insert(0, '0');
        }
        // The multiplier is placed from the right edge, ignoring the xpos built so far, and xpos
        // then becomes the right end of the bar drawn to its left.
        xpos = GameDef._WIDTH - 8 - this.paintStatusBarNumbers(g, GameDef._WIDTH + xmultiplier - Resources.imgScoreFontWidth * 3, false) + Resources.sprBar.getWidth() / 0x23;
        g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
        // Story mode, zuma arcade and bonus arcade draw the same bar; arcade type 0 draws none.
        if (!this.isArcadePlaying) {
            final int width = Resources.sprBar.getWidth();
            final int height = Resources.sprBar.getHeight();
            final int ypos = Resources.sprTopBar.getHeight() / 0x3 - 1;
            xpos -= width;
            // The bar is clipped to the width GameDef.barValue gives for the multiplier time left
            // against its full length, so the visible part follows that time.
            final int wb = GameDef.barValue(this.perls.iMultiplierTime, this.perls.getMultiplierTime(), width);
            g.setClip(xpos + xbar, ypos, wb, height);
            bar.setFrame(0);
            bar.setPosition(xpos + xbar, ypos);
            bar.paint(g);
        }
        if (this.isArcadePlaying && this.iArcadeType == 1) {
            final int width = Resources.sprBar.getWidth();
            final int height = Resources.sprBar.getHeight();
            final int ypos = Resources.sprTopBar.getHeight() / 0x3 - 1;
            xpos -= width;
            final int wb = GameDef.barValue(this.perls.iMultiplierTime, this.perls.getMultiplierTime(), width);
            g.setClip(xpos + xbar, ypos, wb, height);
            bar.setFrame(0);
            bar.setPosition(xpos + xbar, ypos);
            bar.paint(g);
        }
        else if (this.isArcadePlaying && this.iArcadeType == 2) {
            final int width = Resources.sprBar.getWidth();
            final int height = Resources.sprBar.getHeight();
            final int ypos = Resources.sprTopBar.getHeight() / 0x3 - 1;
            xpos -= width;
            final int wb = GameDef.barValue(this.perls.iMultiplierTime, this.perls.getMultiplierTime(), width);
            g.setClip(xpos + xbar, ypos, wb, height);
            bar.setFrame(0);
            bar.setPosition(xpos + xbar, ypos);
            bar.paint(g);
        }
    }
    
    /**
     * Draws a running level, clipped below the top bar. Background and story scenery come first,
     * then player, perls, the player's perl, figures, particles and labels, and the status bar
     * last so it stays on top. isArcadePlaying is set here and read by paintStatusBar in the same
     * call.
     */
    void paintGame(final Graphics g) {
        g.setClip(0, Resources.sprTopBar.getHeight(), GameDef._WIDTH, GameDef._HEIGHT - Resources.sprTopBar.getHeight());
        this.paintBackground(g, 0);
        if (!this.bArcadeMode) {
            this.isArcadePlaying = false;
            if (this.iScreenCounter == 0) {
                this.paintLevel1(g);
            }
            else if (this.iScreenCounter == 1) {
                this.paintLevel2(g);
            }
            else if (this.iScreenCounter == 2) {
                this.paintLevel3(g);
            }
            else if (this.iScreenCounter == 3) {
                this.paintLevel4(g);
            }
            else if (this.iScreenCounter == 4) {
                this.paintLevel5(g);
            }
        }
        else {
            this.isArcadePlaying = true;
        }
        this.player.paint(g);
        this.perls.paint(g);
        this.player.paintPerl(g);
        this.paintFiguresForeground(g);
        WholeGame.particles.paintParticles(g);
        X.canvas.paintScoreLabels(g);
        X.canvas.paintCongratLabels(g);
        this.paintStatusBar(g);
    }
    
    /**
     * Scenery for screen 0; each paintLevelN draws only when iScreenCounter matches its screen.
     */
    void paintLevel1(final Graphics g) {
        if (this.iScreenCounter == 0) {
            final Sprite spr = Resources.sprHora;
            spr.setFrame(0);
            spr.setPosition(0, GameDef._HEIGHT - Resources.sprHora.getHeight());
            spr.paint(g);
        }
    }
    
    void paintLevel2(final Graphics g) {
        if (this.iScreenCounter == 1) {
            final Sprite spr = Resources.sprHory;
            spr.setFrame(0);
            spr.setPosition(0, GameDef._HEIGHT - Resources.sprHory.getHeight());
            spr.paint(g);
        }
    }
    
    /**
     * Screens 2 to 4 add their own layer over the sprHory layer.
     */
    void paintLevel3(final Graphics g) {
        if (this.iScreenCounter == 2) {
            Sprite spr = Resources.sprHory;
            spr.setFrame(0);
            spr.setPosition(0, GameDef._HEIGHT - Resources.sprHory.getHeight());
            spr.paint(g);
            spr = Resources.sprPozadie1;
            spr.setFrame(0);
            spr.setPosition(0, GameDef._HEIGHT - Resources.sprPozadie1.getHeight());
            spr.paint(g);
        }
    }
    
    void paintLevel4(final Graphics g) {
        if (this.iScreenCounter == 3) {
            Sprite spr = Resources.sprHory;
            spr.setFrame(0);
            spr.setPosition(0, GameDef._HEIGHT - Resources.sprHory.getHeight());
            spr.paint(g);
            spr = Resources.sprPozadie2;
            spr.setFrame(0);
            spr.setPosition(0, GameDef._HEIGHT - Resources.sprPozadie2.getHeight());
            spr.paint(g);
        }
    }
    
    void paintLevel5(final Graphics g) {
        if (this.iScreenCounter == 4) {
            Sprite spr = Resources.sprHory;
            spr.setFrame(0);
            spr.setPosition(0, GameDef._HEIGHT - Resources.sprHory.getHeight());
            spr.paint(g);
            spr = Resources.sprPozadie3;
            spr.setFrame(0);
            spr.setPosition(0, GameDef._HEIGHT - Resources.sprPozadie3.getHeight());
            spr.paint(g);
        }
    }
    
    /**
     * Fills a 50-pixel strip along the bottom of the screen.
     */
    void paintLeveleSelectionBottom(final Graphics g) {
        g.setColor(65280);
        g.fillRect(0, GameDef._HEIGHT - 50, GameDef._WIDTH, 50);
    }
    
    /**
     * Maps a tap to a shell in the 5 by 2 grid and rebuilds its description; returns true for a
     * second tap on the same shell. With iStartPosX 20, shells 40 wide and x 105, the column is
     * (105 - 20) / 40 = 2. Taps outside the grid return false and keep the selection.
     */
    boolean selectSelectedLvl(final int x, final int y) {
        if (y > Level.iPosY && y < Level.iPosY + Level.iShellH * 0x2 && x > Level.iStartPosX && x < Level.iStartPosX + Level.iShellW * 0x5) {
            this.iSelectorX = (x - Level.iStartPosX) / Level.iShellW;
            this.iSelectorY = (y - Level.iPosY) / Level.iShellH;
            Level.iSelectedLvl = this.iSelectorY * 0x5 + this.iSelectorX;
            this.updateLevelDescription(Level.iSelectedLvl + this.iScreenCounter * 0xa);
            // a second tap on the already selected shell confirms it
            if (this.iSelectorX == this.iOldSelectedX && this.iSelectorY == this.iOldSelectedY) {
                return true;
            }
            this.iOldSelectedX = this.iSelectorX;
            this.iOldSelectedY = this.iSelectorY;
        }
        return false;
    }
    
    /**
     * Marks the current selector shell as already tapped, so the next tap on it confirms straight
     * away.
     */
    void prepareSelector() {
        Level.this.iOldSelectedX = Level.this.iSelectorX;
        Level.this.iOldSelectedY = Level.this.iSelectorY;
    }
    
    /**
     * Moves the selector one column. Stepping past column 4 or below column 0 keeps it on the edge
     * and starts a scroll to the next or previous screen, except from screen 4 or screen 0.
     * Ignored while a scroll runs.
     */
    void updateSelectorRL(final boolean bLeft) {
        if (!this.bScroll) {
            this.bScrollL = false;
            if (bLeft) {
                --this.iSelectorX;
            }
            else {
                ++this.iSelectorX;
            }
            if (this.iSelectorX > 4) {
                this.iSelectorX = 4;
                this.bScrollL = false;
                this.bScroll = true;
                if (this.iScreenCounter >= 4) {
                    this.iScreenCounter = 4;
                    this.bScrollL = false;
                    this.bScroll = false;
                }
            }
            if (this.iSelectorX < 0) {
                this.iSelectorX = 0;
                this.bScrollL = true;
                this.bScroll = true;
                if (this.iScreenCounter <= 0) {
                    this.iScreenCounter = 0;
                    this.bScrollL = false;
                    this.bScroll = false;
                }
            }
            Level.iSelectedLvl = this.iSelectorY * 0x5 + this.iSelectorX;
        }
    }
    
    /**
     * Puts the selector on column 0 and scrolls to the previous screen, unless screen 0 is shown.
     */
    void scrollScreenL() {
        if (!Level.this.bScroll) {
            Level.this.iSelectorX = 0;
            Level.this.bScrollL = true;
            Level.this.bScroll = true;
            if (Level.this.iScreenCounter <= 0) {
                Level.this.iScreenCounter = 0;
                Level.this.bScrollL = false;
                Level.this.bScroll = false;
            }
        }
    }
    
    /**
     * Puts the selector on column 4 and scrolls to the next screen, unless screen 4 is shown.
     */
    void scrollScreenR() {
        if (!Level.this.bScroll) {
            Level.this.iSelectorX = 4;
            Level.this.bScrollL = false;
            Level.this.bScroll = true;
            if (Level.this.iScreenCounter >= 4) {
                Level.this.iScreenCounter = 4;
                Level.this.bScrollL = false;
                Level.this.bScroll = false;
            }
        }
    }
    
    /**
     * Moves between the two rows, clamped to 0 and 1; ignored while a scroll runs.
     */
    void updateSelectorUD(final boolean bUp) {
        if (!this.bScroll) {
            if (bUp && --this.iSelectorY < 0) {
                this.iSelectorY = 0;
            }
            if (!bUp && ++this.iSelectorY > 1) {
                this.iSelectorY = 1;
            }
            Level.iSelectedLvl = this.iSelectorY * 0x5 + this.iSelectorX;
        }
    }
    
    /**
     * Level number from selector and screen: row 1, column 3 on screen 2 gives 5 + 3 + 20 = 28.
     */
    void setCurrentLevel() {
        Level.this.iActualSelectedLevel = Level.this.iSelectorY * 0x5 + Level.this.iSelectorX + Level.this.iScreenCounter * 0xa;
        Level.this.iSelectedLevel = Level.this.iActualSelectedLevel;
        Level.this.iLevelNum = Level.this.iActualSelectedLevel;
    }
    
    /**
     * Slides the view by SCROLL_STEP and the parallax by PARALAX_STEP per update until the shift
     * reaches a full screen width. Then the screen index changes within 0 to 4, the shift returns
     * to 0, the selector moves to column 0 and the description is rebuilt. A left scroll makes
     * iScrollX positive and lowers the screen index.
     */
    void updateScroll() {
        if (this.bScroll) {
            if (this.bScrollL) {
                this.iScrollX += WholeGame.SCROLL_STEP;
                this.iParalaxPosX += WholeGame.PARALAX_STEP;
            }
            else {
                this.iScrollX -= WholeGame.SCROLL_STEP;
                this.iParalaxPosX -= WholeGame.PARALAX_STEP;
            }
            if (Math.abs(this.iScrollX) >= GameDef._WIDTH) {
                if (this.bScrollL) {
                    if (--this.iScreenCounter < 0) {
                        this.iScreenCounter = 0;
                    }
                }
                else if (++this.iScreenCounter > 4) {
                    this.iScreenCounter = 4;
                }
                this.iScrollX = 0;
                this.bScroll = false;
                this.iSelectorX = 0;
                Level.iSelectedLvl = this.iSelectorY * 0x5 + this.iSelectorX;
                this.updateLevelDescription(Level.iSelectedLvl + this.iScreenCounter * 0xa);
            }
        }
    }
    
    int getActualLevelCount() {
        return Level.this.iLevelNum;
    }
    
    /**
     * Fills a 120-pixel high table at the table position, shifted with the scroll.
     */
    void paintTextTable(final Graphics g) {
        g.setColor(16711680);
        g.fillRect(Level.iTablePosX + this.iScrollX, Level.iTablePosY, Level.iTextTableW, 120);
    }
    
    /**
     * row and col give the level on this screen. As a side effect isLvlUnlocked reflects the last shell drawn.
     */
    Image getActualLevelImg(final int row, final int col) {
        Image image;
        this.iSelected = row * 0x5 + col;
        if (Level.unlockedLevels[this.iSelected + this.iScreenCounter * 0xa] == 0) {
            Level.isLvlUnlocked = false;
            image = ((this.iSelected == Level.iSelectedLvl) ? Resources.iShellClsSel : Resources.iShellCls);
        }
        else {
            Level.isLvlUnlocked = true;
            image = ((this.iSelected == Level.iSelectedLvl) ? Resources.iShellOpnSel : Resources.iShellOpn);
        }
        return image;
    }
    
    /**
     * Unlock check for a shell on the current screen; the entry must be exactly 1.
     */
    boolean isUnlockedLevel(final int row, final int col) {
        return Level.unlockedLevels[Level.this.iScreenCounter * 0xa + (row * 0x5 + col)] == 1;
    }
    
    /**
     * Same check for the shell under the selector.
     */
    boolean isLevelUnlocked() {
        return Level.unlockedLevels[Level.this.iScreenCounter * 0xa + (Level.this.iSelectorY * 0x5 + Level.this.iSelectorX)] == 1;
    }
    
    /**
     * Draws three stars centred over the shell at x, y. Stars below cnt use frame 0 and the rest
     * frame 1, and the middle star sits half a star higher; with cnt 2 the first two use frame 0.
     */
    void paintStars(final Graphics g, final int x, final int y, final int cnt) {
        this.iStarXpos = (Resources.iShellW - Resources.iSprStarsW * 0x3) / 0x2;
        this.iStarYpos = Resources.iSprStarsH * 0x6 / 0x5;
        final int iRowY = y - this.iStarYpos;
        int iColX = x + this.iStarXpos;
        final int iHalfH = Resources.iSprStarsH / 0x2;
        for (int iStar = 0; iStar < 3; ++iStar) {
            if (iStar < cnt) {
                Resources.sprLevelStar.setFrame(0);
            }
            else {
                Resources.sprLevelStar.setFrame(1);
            }
            if (iStar == 1) {
                Resources.sprLevelStar.setPosition(iColX, iRowY - iHalfH);
            }
            else {
                Resources.sprLevelStar.setPosition(iColX, iRowY);
            }
            Resources.sprLevelStar.paint(g);
            iColX += Resources.iSprStarsW;
        }
    }
    
    public void paintLevelImageInGame(final Graphics g) {
    }
    
    /**
     * Draws the backdrop image, or a flat fill when it is not loaded, then the scenery layers of
     * iScreenCounter shifted by iScrlX. Anchor 20 is Graphics.TOP | Graphics.LEFT. Mode 11 also
     * draws the lower image.
     */
    public void paintBackground(final Graphics g, final int iScrlX) {
        if (Resources.imgBg != null) {
            g.drawImage(Resources.imgBg, 0, 0, 20);
        }
        else {
            g.setColor(866662);
            g.fillRect(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
        }
        if (this.iScreenCounter == 0) {
            final Sprite spr = Resources.sprHora;
            spr.setFrame(0);
            spr.setPosition(iScrlX, GameDef._HEIGHT - Resources.sprHora.getHeight());
            spr.paint(g);
        }
        if (this.iScreenCounter == 1) {
            final Sprite spr = Resources.sprHory;
            spr.setFrame(0);
            spr.setPosition(iScrlX, GameDef._HEIGHT - Resources.sprHory.getHeight());
            spr.paint(g);
        }
        if (this.iScreenCounter == 2) {
            Sprite spr2 = Resources.sprHory;
            spr2.setFrame(0);
            spr2.setPosition(iScrlX, GameDef._HEIGHT - Resources.sprHory.getHeight());
            spr2.paint(g);
            spr2 = Resources.sprPozadie1;
            spr2.setFrame(0);
            spr2.setPosition(iScrlX, GameDef._HEIGHT - Resources.sprPozadie1.getHeight());
            spr2.paint(g);
        }
        if (this.iScreenCounter == 3) {
            Sprite spr3 = Resources.sprHory;
            spr3.setFrame(0);
            spr3.setPosition(iScrlX, GameDef._HEIGHT - Resources.sprHory.getHeight());
            spr3.paint(g);
            spr3 = Resources.sprPozadie2;
            spr3.setFrame(0);
            spr3.setPosition(iScrlX, GameDef._HEIGHT - Resources.sprPozadie2.getHeight());
            spr3.paint(g);
        }
        if (this.iScreenCounter == 4) {
            Sprite spr4 = Resources.sprHory;
            spr4.setFrame(0);
            spr4.setPosition(iScrlX, GameDef._HEIGHT - Resources.sprHory.getHeight());
            spr4.paint(g);
            spr4 = Resources.sprPozadie3;
            spr4.setFrame(0);
            spr4.setPosition(iScrlX, GameDef._HEIGHT - Resources.sprPozadie3.getHeight());
            spr4.paint(g);
        }
        if (WholeGame.mode == 11) {
            g.drawImage(Resources.imgBg2, iScrlX, GameDef._HEIGHT - Resources.iBgH2, 20);
        }
    }
    
    /**
     * Draws the level image at its stored position shifted by iScrlX and the star image near the
     * lower left; anchor 0 is treated as top left.
     */
    public void paintKulisy(final Graphics g, final int iScrlX) {
        g.drawImage(Resources.levelImage, Resources.iActualImagePosX + iScrlX, Resources.iActualImagePosY, 0);
        g.drawImage(Resources.imgStar, Resources.imgStar.getWidth() / 0x10, GameDef._HEIGHT - Resources.imgStar.getHeight() - Resources.imgStar.getHeight() / 0x7, 0);
    }
    
    /**
     * Draws the neighbouring screen's scenery during a scroll. A negative shift puts the next
     * screen one width to the right; a zero or positive shift puts the previous screen one width
     * to the left. The layers match what paintBackground draws for that neighbour.
     */
    void paintLevelScrolling(final Graphics g, final int iScrlX) {
        if (iScrlX < 0) {
            if (this.iScreenCounter == 0) {
                final Sprite sprH = Resources.sprHory;
                sprH.setFrame(0);
                sprH.setPosition(GameDef._WIDTH + iScrlX, GameDef._HEIGHT - Resources.sprHora.getHeight());
                sprH.paint(g);
            }
            if (this.iScreenCounter == 1) {
                final Sprite sprH = Resources.sprHory;
                sprH.setFrame(0);
                sprH.setPosition(GameDef._WIDTH + iScrlX, GameDef._HEIGHT - Resources.sprHory.getHeight());
                sprH.paint(g);
                final Sprite sprP = Resources.sprPozadie1;
                sprP.setFrame(0);
                sprP.setPosition(GameDef._WIDTH + iScrlX, GameDef._HEIGHT - Resources.sprPozadie1.getHeight());
                sprP.paint(g);
            }
            if (this.iScreenCounter == 2) {
                final Sprite sprH = Resources.sprHory;
                sprH.setFrame(0);
                sprH.setPosition(GameDef._WIDTH + iScrlX, GameDef._HEIGHT - Resources.sprHory.getHeight());
                sprH.paint(g);
                final Sprite sprP = Resources.sprPozadie2;
                sprP.setFrame(0);
                sprP.setPosition(GameDef._WIDTH + iScrlX, GameDef._HEIGHT - Resources.sprPozadie2.getHeight());
                sprP.paint(g);
            }
            if (this.iScreenCounter == 3) {
                final Sprite sprH = Resources.sprHory;
                sprH.setFrame(0);
                sprH.setPosition(GameDef._WIDTH + iScrlX, GameDef._HEIGHT - Resources.sprHory.getHeight());
                sprH.paint(g);
                final Sprite sprP = Resources.sprPozadie3;
                sprP.setFrame(0);
                sprP.setPosition(GameDef._WIDTH + iScrlX, GameDef._HEIGHT - Resources.sprPozadie3.getHeight());
                sprP.paint(g);
            }
            g.drawImage(Resources.imgBg2, GameDef._WIDTH + iScrlX, GameDef._HEIGHT - Resources.iBgH2, 20);
        }
        else {
            if (this.iScreenCounter == 1) {
                final Sprite sprH = Resources.sprHora;
                sprH.setFrame(0);
                sprH.setPosition(iScrlX - GameDef._WIDTH, GameDef._HEIGHT - Resources.sprHora.getHeight());
                sprH.paint(g);
            }
            if (this.iScreenCounter == 2) {
                final Sprite sprH = Resources.sprHory;
                sprH.setFrame(0);
                sprH.setPosition(iScrlX - GameDef._WIDTH, GameDef._HEIGHT - Resources.sprHory.getHeight());
                sprH.paint(g);
            }
            if (this.iScreenCounter == 3) {
                final Sprite sprH = Resources.sprHory;
                sprH.setFrame(0);
                sprH.setPosition(iScrlX - GameDef._WIDTH, GameDef._HEIGHT - Resources.sprHory.getHeight());
                sprH.paint(g);
                final Sprite sprP = Resources.sprPozadie1;
                sprP.setFrame(0);
                sprP.setPosition(iScrlX - GameDef._WIDTH, GameDef._HEIGHT - Resources.sprPozadie1.getHeight());
                sprP.paint(g);
            }
            if (this.iScreenCounter == 4) {
                final Sprite sprH = Resources.sprHory;
                sprH.setFrame(0);
                sprH.setPosition(iScrlX - GameDef._WIDTH, GameDef._HEIGHT - Resources.sprHory.getHeight());
                sprH.paint(g);
                final Sprite sprP = Resources.sprPozadie2;
                sprP.setFrame(0);
                sprP.setPosition(iScrlX - GameDef._WIDTH, GameDef._HEIGHT - Resources.sprPozadie2.getHeight());
                sprP.paint(g);
            }
            g.drawImage(Resources.imgBg2, iScrlX - GameDef._WIDTH, GameDef._HEIGHT - Resources.iBgH2, 20);
        }
    }
    
    /**
     * Draws the 10 shells of the current screen with their numbers counted from 1 and, for
     * unlocked shells, their stars. Numbers below 10 get a leading 0, so row 1, column 1 on screen
     * 0 shows 07.
     */
    void paintLevels(final Graphics g, final int iScrlX) {
        int rw;
        for (Level.this.iActualPosY = Level.iPosY, rw = 0; rw < 2; ++rw, Level.this.iActualPosY += Level.iShellH) {
            Level.this.iActualPosX = Level.iStartPosX + iScrlX;
            for (int col = 0; col < 5; ++col, Level.this.iActualPosX += Level.iShellW) {
                g.drawImage(Level.this.getActualLevelImg(rw, col), Level.this.iActualPosX, Level.this.iActualPosY, 0);
                Level.this.iLevelFontX = Resources.iShellW - Resources.iNumW * 0x2 >> 0x1;
                Level.this.iActualValue = rw * 0x5 + col + Level.this.iScreenCounter * 0xa + 1;
                Level.this.sbLvls.setLength(0);
                if (Level.this.iActualValue < 10) {
                    Level.this.sbLvls.append(0);
                }
                Level.this.sbLvls.append(Level.this.iActualValue);
                Texts.drawLevel(g, Level.this.sbLvls.toString(), Level.this.iActualPosX + Level.this.iLevelFontX, Level.this.iActualPosY + WholeGame.LEVELS_TEXT_Y);
                g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
                if (Level.this.isUnlockedLevel(rw, col)) {
                    Level.this.iStarsUnlock = Level.levelStars[Level.this.iScreenCounter * 0xa + (rw * 0x5 + col)];
                    Level.this.paintStars(g, Level.this.iActualPosX, Level.this.iActualPosY, Level.this.iStarsUnlock);
                }
            }
        }
    }
    
    /**
     * Shows the prepared description in a window three window sprites wide and high near the
     * bottom, while not scrolling and when the selected shell is unlocked.
     */
    void paintLevelDescription(final Graphics g) {
        final int iPosYWindow = GameDef._HEIGHT - Resources.sprWindow.getHeight() * 0x3;
        if (!this.bScroll && this.isUnlockedLevel(this.iSelectorY, this.iSelectorX)) {
            X.canvas.paintGuiTable(g, GameDef._WIDTH - Resources.sprWindow.getWidth() * 0x3 >> 1, iPosYWindow, Resources.iWindowW * 0x3, Resources.sprWindow.getHeight() * 0x3, 4);
            g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
            Txt.drawCenteredText(g, Resources.iWindowH + iPosYWindow);
        }
    }
    
    /**
     * Builds a level's description from localized strings joined by line breaks; most start with
     * LEVEL_1 followed by a number. The text goes to WholeGame.txt, wrapped to twice the window
     * width, and a level outside 0 to 49 gives an empty text.
     */
    void updateLevelDescription(final int iLevel) {
        Level.this.sb.setLength(0);
        switch (iLevel) {
            case 0: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 3");
                break;
            }
            case 1: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 4");
                break;
            }
            case 2: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 4");
                break;
            }
            case 3: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 4").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_1"));
                break;
            }
            case 4: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_3")).append("\n").append(X.texts.getHashedString("BONUS_1"));
                break;
            }
            case 5: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 4").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_1"));
                break;
            }
            case 6: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 5").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_1"));
                break;
            }
            case 7: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 6").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_3"));
                break;
            }
            case 8: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 6").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_1")).append("\n").append(X.texts.getHashedString("CHALLANGE_3"));
                break;
            }
            case 9: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_3")).append("\n").append("\n").append(X.texts.getHashedString("CHALLANGE_3")).append("\n").append(X.texts.getHashedString("BONUS_1"));
                break;
            }
            case 10: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 4");
                break;
            }
            case 11: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 5").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_1"));
                break;
            }
            case 12: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 4").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_2"));
                break;
            }
            case 13: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 5").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_2"));
                break;
            }
            case 14: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_3")).append("\n").append(X.texts.getHashedString("BONUS_2"));
                break;
            }
            case 15: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 5").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_4"));
                break;
            }
            case 16: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 5").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_4")).append("\n").append(X.texts.getHashedString("CHALLANGE_1"));
                break;
            }
            case 17: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 4").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_1")).append("\n").append(X.texts.getHashedString("CHALLANGE_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_4"));
                break;
            }
            case 18: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 7").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_3"));
                break;
            }
            case 19: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_3")).append("\n").append(X.texts.getHashedString("BONUS_2"));
                break;
            }
            case 20: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 5").append("\n").append(X.texts.getHashedString("CHALLANGE_1"));
                break;
            }
            case 21: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 4").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_2"));
                break;
            }
            case 22: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 5").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_5"));
                break;
            }
            case 23: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 4").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_5"));
                break;
            }
            case 24: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_3")).append("\n").append(X.texts.getHashedString("BONUS_3"));
                break;
            }
            case 25: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 5").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("BONUS_1"));
                break;
            }
            case 26: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 5").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("BONUS_1"));
                break;
            }
            case 27: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 5").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("BONUS_1")).append("\n").append(X.texts.getHashedString("CHALLANGE_1"));
                break;
            }
            case 28: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 5").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("BONUS_1")).append("\n").append(X.texts.getHashedString("CHALLANGE_2"));
                break;
            }
            case 29: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_3")).append("\n").append(X.texts.getHashedString("BONUS_3"));
                break;
            }
            case 30: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 6");
                break;
            }
            case 31: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 7").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_1"));
                break;
            }
            case 32: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 7").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_5"));
                break;
            }
            case 33: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 7").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_5"));
                break;
            }
            case 34: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_3")).append("\n").append(X.texts.getHashedString("BONUS_4"));
                break;
            }
            case 35: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 4").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_6"));
                break;
            }
            case 36: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 5").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_1")).append("\n").append(X.texts.getHashedString("CHALLANGE_6"));
                break;
            }
            case 37: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 6").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_1")).append("\n").append(X.texts.getHashedString("CHALLANGE_5")).append("\n").append(X.texts.getHashedString("CHALLANGE_6"));
                break;
            }
            case 38: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 5").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_6"));
                break;
            }
            case 39: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_3")).append("\n").append(X.texts.getHashedString("BONUS_4")).append("\n").append(X.texts.getHashedString("CHALLANGE_1"));
                break;
            }
            case 40: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 3").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_1")).append("\n").append(X.texts.getHashedString("BONUS_3"));
                break;
            }
            case 41: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 4").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_2")).append("\n").append(X.texts.getHashedString("BONUS_3"));
                break;
            }
            case 42: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 6").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("RAY"));
                break;
            }
            case 43: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 7").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_1")).append("\n").append(X.texts.getHashedString("RAY"));
                break;
            }
            case 44: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 3").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("BONUS_1"));
                break;
            }
            case 45: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 3").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_8"));
                break;
            }
            case 46: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 4").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_8"));
                break;
            }
            case 47: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 5").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_8"));
                break;
            }
            case 48: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 6").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_8"));
                break;
            }
            case 49: {
                Level.this.sb.append(X.texts.getHashedString("LEVEL_1")).append(" 7").append("\n").append(X.texts.getHashedString("LEVEL_2")).append("\n").append(X.texts.getHashedString("CHALLANGE_8"));
                break;
            }
        }
        WholeGame.txt.prepareText(Level.this.sb.toString(), Resources.sprWindow.getWidth() * 0x2, Resources.sprWindow.getHeight(), 0);
    }
    
    /**
     * Draws a selection screen: background, the neighbour during a scroll, shells and description,
     * and while idle the arrows, with the left one hidden on screen 0 and the right one on screen
     * 4.
     */
    void paintLevelSelection(final Graphics g) {
        this.paintBackground(g, Level.this.iScrollX);
        this.paintLevelScrolling(g, Level.this.iScrollX);
        this.paintLevels(g, Level.this.iScrollX);
        this.paintLevelDescription(g);
        if (!Level.this.bScroll) {
            final int iPosY = GameDef._HEIGHT / 0x2 + Resources.iChatArrH;
            g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
            if (Level.this.iScreenCounter != 0) {
                Resources.sprChatArr.setFrame(0);
                Resources.sprChatArr.setPosition(0x5, iPosY);
                Resources.sprChatArr.paint(g);
            }
            if (Level.this.iScreenCounter != 4) {
                Resources.sprChatArr.setFrame(1);
                Resources.sprChatArr.setPosition(GameDef._WIDTH - Resources.iChatArrW - 0x5, iPosY);
                Resources.sprChatArr.paint(g);
            }
        }
    }
    
    void updateLevelInfo() {
    }
    
    /**
     * Draws two stacked panels whose top margin equals the side margin. While menuState is not 0,
     * both panels slide by GameDef.barValue of the canvas elastic table. When it is 0, the
     * statistics lines are drawn, each adding its height plus a 2-pixel gap.
     */
    void paintLevelDetails(final Graphics g) {
        Texts.setFontSize(GameDef.FONT_MENU);
        final int iLineHeight = Texts.iFontHeight + 2;
        final int borderWidth = Resources.sprStars.getWidth();
        final int borderHeight = Resources.sprStars.getWidth();
        final int iLineGap = 2;
        final int gap = 3;
        final int width = Resources.imgBtnSqrWidth * 0x5 + 18 + borderWidth * 0x2;
        final int height = Resources.imgBtnSqrWidth * 0x2 + borderHeight * 0x2 + 6;
        final int iLeft = (GameDef._WIDTH - width) / 0x2;
        int iTop = iLeft;
        if (X.canvas.menuState != 0) {
            iTop -= iLeft + height - GameDef.barValue(X.canvas.iarrElasticMovement[X.canvas.menuAnimOffs], 100, iLeft + height);
        }
        g.setColor(15128735);
        X.canvas.paintGuiRect(g, Resources.sprStars, iLeft, iTop, width, height, 0x4);
        g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
        iTop = iLeft + height + WholeGame.def.MENU_GAP;
        final int height2 = X.canvas.calcStatsHeight();
        if (X.canvas.menuState != 0) {
            iTop += height2 - GameDef.barValue(X.canvas.iarrElasticMovement[X.canvas.menuAnimOffs], 100, height2);
        }
        g.setColor(15128735);
        X.canvas.paintGuiRect(g, Resources.sprStars, iLeft, iTop, width, height2, 0x4);
        if (X.canvas.menuState == 0) {
            final int pw = Resources.sprStars.getWidth();
            int py = iTop + Resources.sprStars.getHeight();
            for (int len = Level.this.vecStatsLeft.size(), iLine = 0; iLine < len; ++iLine) {
                py += X.canvas.paintStatsLine(g, Level.this.vecStatsLeft.elementAt(iLine).toString(), Level.this.vecStatsRight.elementAt(iLine).toString(), iLeft + pw, py, width - pw * 0x2, iLineHeight) + iLineGap;
            }
        }
    }
    
    void paintLevelIcon(final Graphics g, final int xpos, final int ypos, final int level) {
    }
    
    /**
     * Places the border bubbles evenly down the screen. Slots below MAX_BORDER_BUBBLES rise at
     * height / 120 with frame 0 and no drift, and higher slots add a random speed, frame and even
     * drift. With height 640 there are 20 slots, a spacing of 640 / 15 = 42 and a base speed of 5.
     */
    void prepareBorders() {
        final int iStep = GameDef._HEIGHT / MAX_BORDER_BUBBLES;
        for (int i = Level.MAX_LOOPS; i >= 0; --i) {
            if (i < MAX_BORDER_BUBBLES) {
                Level.this.iBubblePosY[i] = i * iStep;
                Level.this.iBubbleSpeed[i] = GameDef._HEIGHT / 0x78;
                Level.this.iBubblePosX[i] = 0;
                Level.this.iBubbleSizeX[i] = 0;
            }
            else {
                Level.this.iBubblePosY[i] = i * iStep;
                Level.this.iBubbleSpeed[i] = GameDef._HEIGHT / 0x78 + Common.getRandomUInt(5);
                Level.this.iBubbleSizeX[i] = Common.getRandomUInt(2);
                Level.this.iBubblePosX[i] = Common.getRandomInt(5) * 2;
            }
        }
    }
    
    /**
     * Raises each bubble by its speed and puts it back at the bottom once it reaches the top;
     * random slots also draw a new speed, frame and drift each time.
     */
    void updateBorders() {
        for (int i = Level.MAX_LOOPS; i >= 0; --i) {
            Level.this.iBubblePosY[i] -= Level.this.iBubbleSpeed[i];
            if (Level.this.iBubblePosY[i] <= 0) {
                if (i < MAX_BORDER_BUBBLES) {
                    Level.this.iBubblePosY[i] = GameDef._HEIGHT;
                }
                else {
                    Level.this.iBubblePosY[i] = GameDef._HEIGHT;
                    Level.this.iBubbleSpeed[i] = Common.getRandomUInt(5) + 2;
                    Level.this.iBubbleSizeX[i] = Common.getRandomUInt(2);
                    Level.this.iBubblePosX[i] = Common.getRandomInt(5) * 2;
                }
            }
        }
    }
    
    /**
     * Draws each bubble twice, mirrored at the perls' right and left edges with the drift applied
     * in opposite directions.
     */
    void paintBubles(final Graphics g) {
        for (int i = Level.MAX_LOOPS; i >= 0; --i) {
            Resources.sprBubbles.setFrame(Level.this.iBubbleSizeX[i]);
            Resources.sprBubbles.setPosition(Level.this.perls.iRight - Resources.sprBubblesWidth2 - Level.this.iBubblePosX[i], Level.this.iBubblePosY[i]);
            Resources.sprBubbles.paint(g);
            Resources.sprBubbles.setPosition(Level.this.perls.iLeft - Resources.sprBubblesWidth2 + Level.this.iBubblePosX[i], Level.this.iBubblePosY[i]);
            Resources.sprBubbles.paint(g);
        }
    }
    
    /**
     * Clips below the top bar before drawing the border bubbles.
     */
    void paintBorders(final Graphics g) {
        g.setClip(0, Resources.sprTopBar.getHeight(), GameDef._WIDTH, GameDef._HEIGHT);
        this.paintBubles(g);
    }
    
    /**
     * Dispatches on WholeGame.mode. Modes 11 to 13 draw the selection screen with their overlays,
     * 14 to 18, 20 and 39 draw the running game, and other modes draw nothing here. In mode 12 the
     * play button appears when baLevelLock at iSelectedFlag * 10 + iSelectedLevel is 0.
     */
    void paint(final Graphics g) {
        switch (WholeGame.mode) {
            case 11: {
                this.paintLevelSelection(g);
                X.canvas.paintRightButton(g, 2);
                X.canvas.updateMenuAnimation();
                break;
            }
            case 12: {
                this.paintLevelSelection(g);
                this.paintLevelDetails(g);
                X.canvas.updateMenuAnimation();
                X.canvas.paintLeftButton(g, Resources.sprStars, X.texts.getHashedString("BACK"), 4);
                if (this.baLevelLock[this.iSelectedFlag * 0xa + this.iSelectedLevel] == 0) {
                    X.canvas.paintRightButton(g, Resources.sprStars, X.texts.getHashedString("PLAY"), 4);
                }
                break;
            }
            case 13: {
                this.paintLevelSelection(g);
                X.canvas.paintSimpleText(g, Resources.sprBtnBlue);
                X.canvas.updateMenuAnimation();
                X.canvas.paintLeftButton(g, Resources.sprStars, X.texts.getHashedString("BACK"), 4);
                break;
            }
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 20:
            case 39: {
                this.paintGame(g);
                break;
            }
            default: {
                break;
            }
        }
    }
}
