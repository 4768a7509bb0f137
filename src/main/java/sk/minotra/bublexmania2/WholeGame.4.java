package sk.minotra.bublexmania2;

import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

class WholeGame extends GameCanvas implements Runnable, ScorePostingRendererInterface {
    int hintHeight;
    int hintLeft;
    int hintPage;
    int hintPages;
    int iAchievementCntX;
    int iAchievementCntY;
    int iAchievementsWidth;
    int iActiveScoreLabels;
    int iAngleX;
    int iAngleY;
    int iTestAngle;
    Thread mainThread;
    private int menuItemsMainSize;
    private int menuItemsProfileSize;


    private int playSubmenuSize;
    int selectedLang;
    int selectedMenuItem;

    int[] scoreLabelX = new int[5];
    int[] scoreLabelY = new int[5];
    int[] scoreLabelTim = new int[5];
    String[] scoreLabelStr = new String[5];
    boolean[] scoreLabelPos = new boolean[5];

    static Level level = null;
    static Particles particles = null;
    static ScorePosting scorePosting = null;
    static Sounds sounds = null;
    int iAchievementDelay = 0;
    
    int menuRectHeight = 0;
    int menuXPos = 0;

    static int waitUntilInit = 2000;
    int menuState = 1;
    private static long iDiff;
    public static long iTime;
    int iLogoXScan;
    static long lRunCounter = 0;
    static final StringBuffer stringBuffer = new StringBuffer();

    boolean bTerminateApp;
    static boolean bLoadingData = false;
    static boolean bPointerDragging = false;
    static int iDraggingX = 0;
    public static Defs def = new Defs();

    static boolean key_fire;
    static int mode;
    static int modeDelay;
    static Txt txt;
    static int KEY_FN1 = -7;
    static int KEY_FN2 = -6;

    
    protected void pointerPressed(int x, int y) {
        iPointerX = x;
        iPointerY = y;

        if (mode == 36) {
            // Each column is half the screen wide and each row a third of it high. The index is
            // column + 2 * row, giving 0..5 over a 2x3 grid. For example, on a 480x800 screen a
            // tap at (300, 500) is column 1, row 1, so index 3.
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
            selectedLang = iSelected;

            // This must come after the prefix is chosen, because the string file path is built
            // from it. The menus below are then rebuilt in the new language.
            Texts.STRING_BIN = "/assets/lang" + Texts.strPrefix + "m.cs";
            Resources.releaseLangScreen();
            createMenuItems();
            createPlayMenuItems();
            mode = 1;
            modeDelay = 2000;


        } else if (mode == 3) {


            if (menuState == 0) {

                int len = menuItemsMainSize;
                int menuGap = def.MENU_GAP;
                // The rows, with their gaps, are centred vertically. For example, height 320, row
                // 30, gap 10 and 4 items give a top of (320 - 160) / 2 = 80, and row i starts at
                // 80 + 40 * i.
                int menuTop = (GameDef._HEIGHT - (menuRectHeight + menuGap) * len) / 2;
                int ypos = 0;

                for (int i = 0; i < len; i++) {
                    ypos = menuTop + i * (menuRectHeight + menuGap);
                    // A tap in the gap between rows, or in the side margins, selects nothing.
                    if (y >= ypos && y <= ypos + menuRectHeight && x >= this.menuXPos && x <= GameDef._WIDTH - this.menuXPos) {
                        selectedMenuItem = i;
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
            callMode(15);
        } else if (mode == 37) {
            int menuGap = def.MENU_GAP;
            int menuTop = (GameDef._HEIGHT - (menuRectHeight + menuGap) * 3) / 2;
            if (y > menuTop && y < menuTop + (menuRectHeight + menuGap) * 3) {
                // A tap in the gap below a row still counts as that row, because the index is a
                // plain division by row height plus gap.
                selectedMenuItem = (y - menuTop) / (menuRectHeight + menuGap);
                keyPressed(12);
            }
        } else if (mode == 14 || mode == 16 || mode == 29) {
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
                int menuItems = 0;
                // Mode 9 lists 2 items, plus 1 outside arcade mode, plus the 2 shared ones, so 4
                // or 5. Mode 8 lists only the 2 shared ones.
                if (mode == 9) {
                    menuItems = 2;
                    if (!level.bArcadeMode) {
                        menuItems++;
                    }
                }
                menuItems += 2;

                int menuGap = def.MENU_GAP;
                int menuTop = (GameDef._HEIGHT - (menuRectHeight + menuGap) * menuItems) / 2;
                int menuXPos = this.menuXPos;
                int menuItmH = menuRectHeight + menuGap;
                int ypos = menuTop;

                if (y >= ypos && y <= ypos + menuItems * menuItmH && x >= this.menuXPos && x <= GameDef._WIDTH - this.menuXPos) {
                    selectedMenuItem = (y - ypos) / (menuItmH);
                    keyPressed(12);
                }
            }
            return;
        } else if (mode == 4) {

            int len = menuItemsProfileSize;
            int menuGap = def.MENU_GAP;
            int menuTop = (GameDef._HEIGHT - (menuRectHeight + menuGap) * len) / 2;
            int ypos = 0;

            // Taps above the first row or outside the side margins are ignored before scanning
            // rows.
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

            if (x > GameDef._WIDTH / 10 && x < GameDef._WIDTH * 9 / 10 && y > GameDef._HEIGHT / 10 && y < GameDef._HEIGHT * 9 / 10) {
                key_fire = true;
            }

        } else if (mode == 5) {

            int iLineHeight = Resources.sprTrophiesHeight;
            int iHeight = Resources.sprStars.getHeight() * 2 + iAchievementCntY * iLineHeight;
            int iLeft = (GameDef._WIDTH - iAchievementsWidth) / 2;
            int iTop = GameDef._HEIGHT / 2 - iHeight;

            // The grid starts iHeight above the vertical centre.
            if (y < iTop || x < iLeft || x > GameDef._WIDTH - iLeft) { //check first
                return;
            }
            int px = iLeft + Resources.sprStars.getWidth();
            int py = iTop + Resources.sprStars.getHeight();
            Sprite sprTrophies = Resources.sprTrophies;

            // iCnt caps the scan at 12 cells, even when iAchievementCntX * iAchievementCntY is
            // larger.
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

            int lineHeight = Texts.iFontHeight + 2;
            int borderWidth = Resources.sprStars.getWidth();
            int borderHeight = Resources.sprStars.getWidth();
            int gap = 3;

            // There are five square buttons per row with six gaps and two borders. For example, a
            // button of 40, gap 3 and border 8 give 200 + 18 + 16 = 234.
            int width = Resources.imgBtnSqrWidth * 5 + gap * 6 + borderWidth * 2;
            int height = Resources.imgBtnSqrWidth * 2 + gap * 2 + borderHeight * 2;
            int iLeft = (GameDef._WIDTH - width) / 2;
            int flagLevelOffset = level.iSelectedFlag * 10;
            // The top margin equals the side margin.
            int iTop = iLeft;
            int innerWidth = GameDef._WIDTH - iLeft * 2;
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
                        // The second row maps to levels 5..9, the first row to levels 0..4.
                        level.iSelectedLevel = _x + 5;
                        level.updateLevelInfo();
                    }
                    xpos += Resources.imgBtnSqrWidth + gap;
                }
            }


        } else if (mode == 11) {
            int buttonWidth = GameDef._WIDTH / 2;
            int buttonHeight = menuRectHeight;

            if (y > GameDef._HEIGHT - buttonHeight) {
                if (x >= GameDef._WIDTH - buttonWidth) {
                    keyPressed(KEY_FN2);
                    return;
                }
            }
        } else if (mode == 38) {

            // The shift binds looser than the minus, so this is (height - total menu height) / 2,
            // the centred top of the submenu.
            int ypos = GameDef._HEIGHT - (playSubmenuSize * (menuRectHeight + def.MENU_GAP)) >> 1;
            if (y >= ypos) {
                int iSelected = (y - ypos) / (menuRectHeight + def.MENU_GAP);
                if (iSelected < playSubmenuSize) {
                    selectedMenuItem = iSelected;
                    keyPressed(12);
                }
            }


        } else if (mode == 20 || mode == 18) {


            // While aiming, the left button acts as the back key. The generic soft-button checks
            // at the end skip modes 18 and 20.
            if (Resources.bLeftButtonPressed(x, y)) {
                keyPressed(KEY_FN2);
                return;
            }

            if (perlCanBeReleased(x, y)) {
                iAngleY = level.player.getBasePerlPosY() - y;
                iAngleX = level.player.getBasePerlPosX() - x;
                level.player.setPointerAngle(Common.atan(iAngleY, iAngleX));
            }
        } else if (mode == 10 || mode == 26 || mode == 27) {
            scorePosting.pointerPressed(x, y);
        } else if (mode == 33) {

            int menuGap = def.MENU_GAP;
            int menuTop = (GameDef._HEIGHT - (menuRectHeight + menuGap) * 2) / 2;
            int iMenuHeight = menuRectHeight + menuGap;

            // Taps in the top band or the bottom button band only work the soft buttons. Taps
            // between them choose one of two rows.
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

        // Modes that returned above never reach these generic soft-button checks.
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
    int iPointerX, iPointerY;

    
    public void pointerDragged(int x, int y) {
        if (mode == 18 || mode == 20) {
            // The aim follows the drag only while the pointer is above the line half a
            // player-sprite height over POSY_PLAYER.
            if (y < def.POSY_PLAYER - (Resources.sprSas1.getHeight() >> 1)) {
                iAngleY = level.player.getBasePerlPosY() - y;
                iAngleX = level.player.getBasePerlPosX() - x;
                level.player.setPointerAngle(Common.atan(iAngleY, iAngleX));
            }
        }
    }    
    int languageSelectedX, languageSelectedY, rectxpos;

    
    /**
     * Only angles strictly between 1 and 179, as returned by Common.atan, allow a shot. This keeps
     * aiming off the two extremes.
     */
    public boolean perlCanBeReleased(int x, int y) {
        iTestAngle = Common.atan(level.player.getBasePerlPosY() - y, level.player.getBasePerlPosX() - x);
        return !(iTestAngle <= 1 || iTestAngle >= 179);
    }
    int rnd;


    public void pointerReleased(int x, int y) {

        if (mode == 18 || mode == 20) {
            // The same random value picks both the swap sound and the shot sound.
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
                // The shot sound plays even when the angle check stops the release.
                if (perlCanBeReleased(x, y)) {
                    level.player.releasePerl();
                }

                if (rnd <= 1) {
                    sounds.playSound(2, 13, 10);
                } else {
                    sounds.playSound(2, 22, 10);
                }
            }

            // The fire and direction keys that may have been set while aiming are cleared, then
            // the aim pointer is reset.
            bPointerDragging = false;
            keyReleased(11);
            keyReleased(13);
            keyReleased(12);
            
            level.player.resetPointer();

        } else if (mode == 11) {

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
        // In every mode, a release in the bottom band of height menuRectHeight sends FN1 on the
        // left half and FN2 on the right half.
        int buttonWidth = GameDef._WIDTH / 2;
        int buttonHeight = menuRectHeight;

        if (y > GameDef._HEIGHT - buttonHeight) {
            if (x <= buttonWidth) {
                keyReleased(KEY_FN1);
            } else if (x >= GameDef._WIDTH - buttonWidth) {
                keyReleased(KEY_FN2);
            }
        }

        // Key state is invalidated after every release, whatever the mode.
        invalidateKeys();
    }

    static int iRunCounter = 0;
    private static int iDesignatedFps = 40;
    private static int iDesignatedTime = 1000 / iDesignatedFps;
    private static long lStartTime = 0;
    private static long lRunTime = 0;
    public static int iCnt = 0;

    public void run() {
        // The loop ends once mainThread no longer refers to this thread.
        while (mainThread == Thread.currentThread()) {
            // lStartTime starts at 0, so the first measured frame time is the whole NOW() value.
            lRunTime = NOW() - lStartTime;
            lStartTime = NOW();
            // While iRunCounter counts down, the target frame is 125 ms. Otherwise it is 1000 / 40
            // = 25 ms.
            if (iRunCounter > 0) {
                iRunCounter--;
                iDesignatedTime = 125;
            }
            if (iRunCounter <= 0) {
                iDesignatedTime = 1000 / iDesignatedFps;
            }
            // iTime accumulates the slack between the target and the actual frame time, and never
            // goes below 0.
            iDiff = iDesignatedTime - lRunTime;
            iTime += iDiff;
            if (iTime < 0) {
                iTime = 0;
            }
            update((int) lRunTime);
        }
    }

    static int ypos = 0;

    public void update(int _iTime) {
        switch (mode) {

            case 18:
            case 20:


                // This adds 50 per frame, so the flags are re-rolled every 160 frames (8000 / 50).
                // The overshoot is kept rather than reset to 0.
                iFishGenerate += 50;
                if (iFishGenerate >= 8000) {
                    bGenerateFishes = Common.getRandomUInt(100) > 50;
                    bLeftOrRight = Common.getRandomUInt(100) > 50;
                    iFishGenerate -= 8000;
                    if (bGenerateFishes && !Level.bInfinityLoop) {
                        for (int i = 0; i < 10; i++) {
                        }
                    }
                    Level.bInfinityLoop = Common.getRandomUInt(100) > 50;
                }


                if (bPointerDragging) {
                    // The COS product is shifted right by 8, so it is divided by 256 before being
                    // taken from the base x.
                    int px = level.player.perlBaseXPx - ((Common.COS(level.player.playerAngle) * ((level.player.playerPointer + 1) * def.DSPR_TARGETING)) >> 8);
                    // the aim has reached the dragged position
                    if (px <= iDraggingX + 2 && px >= iDraggingX - 2) {
                        bPointerDragging = false;
                        // Once the aim is within 2 px of the drag point, the drag ends through the
                        // normal release path.
                        pointerReleased(0, 0);
                    }
                }

                level.update(_iTime);
                if (iAchievementDelay > 0) {
                    // After the delay runs out, the game switches to mode 24.
                    iAchievementDelay -= def.RUN_LENGTH;
                    if (iAchievementDelay <= 0) {
                        setMode(24);
                        iAchievementDelay = 0;
                    }
                }
                break;


            case 1:
                lRunCounter++;
                // The logo must scan past the full background width before modeDelay starts
                // counting down.
                if (iLogoXScan >= Resources.imgBackground.getWidth()) {

                    if (modeDelay > 0) {
                        modeDelay -= def.RUN_LENGTH;
                    } else {
                        // The logo background is dropped before the menu background loads, then
                        // the level is destroyed and the menu opens.
                        Resources.imgBackground = null;
                        Resources.loadBackgroundImage("/s.png");
                        destroyLevel();
                        setMode(3);
                    }


                }
                break;


            case 25:
                Resources.imgBackground = Common.createImage("/l.png");
                Resources.loadLoadingSprite();
                // Resources load before Level and Particles are created, and before language and
                // resolution settings are applied.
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
                // The bar advances a fortieth of the width per frame and wraps to 0 past width -
                // 150.
                if (rectxpos > GameDef._WIDTH - 150) {
                    rectxpos = 0;
                }
                rectxpos += GameDef._WIDTH / 40;
                break;

            case 42:

                // This counts down by the real frame time, not by RUN_LENGTH. It also waits until
                // the slow-frame period of iRunCounter has ended.
                waitUntilInit -= _iTime;
                if (waitUntilInit <= 0 && iRunCounter <= 0) {
                    iDesignatedTime = 1000 / iDesignatedFps;
                    bLoadingData = false;


                    modeDelay = 5000;
                    // Loading is followed by 5000 ms in mode 43, then 2000 ms in mode 1.
                    mode = 43;

                }


                break;




            case 43:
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

    final void resetScoreLabels() {
        Arrays.resetIntsArray(scoreLabelX);
        // Only the count is cleared here. Slot freeing relies on Arrays.resetIntsArray.
        iActiveScoreLabels = 0;

    }

    // a slot holding -1979 is free for a new label
    final void createScoreLabel(int xpos, int ypos, int mul, int scorebase) {
        // Slots are filled from the last index down. When all five are busy, the label is dropped
        // and the count is unchanged.
        for (int i = scoreLabelX.length - 1; i >= 0; i--) {
            if (scoreLabelX[i] == -1979) {
                scoreLabelX[i] = xpos;
                // Y is stored times 4, so a label at y 50 holds 200.
                scoreLabelY[i] = ypos << 2;
                scoreLabelTim[i] = 30;
                scoreLabelPos[i] = true;
                // The shared static buffer is cleared before each label is built.
                stringBuffer.setLength((0));
                // For example, mul 2 and scorebase 50 produce "2x50".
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

    final void createScoreLabel(int xpos, int ypos, int score) {
        for (int i = scoreLabelX.length - 1; i >= 0; i--) {
            if (scoreLabelX[i] == -1979) {
                scoreLabelX[i] = xpos;
                scoreLabelY[i] = ypos << 2;
                scoreLabelTim[i] = 30;
                scoreLabelPos[i] = score >= 0;
                stringBuffer.setLength(0);

                // A negative score is shown with an "x" prefix and marked not positive. For
                // example, -3 produces "x-3".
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

    final void createScoreLabelMul(int xpos, int ypos, int val) {
        for (int i = scoreLabelX.length - 1; i >= 0; i--) {
            if (scoreLabelX[i] == -1979) {
                scoreLabelX[i] = xpos;
                scoreLabelY[i] = ypos << 2;
                scoreLabelTim[i] = 30;
                scoreLabelPos[i] = true;
                stringBuffer.setLength(0);
                // The label reads as a multiplier, for example val 3 produces "x3".
                stringBuffer.append("x");
                stringBuffer.append(val);
                scoreLabelStr[i] = stringBuffer.toString();
                correctScoreLabelPos(i);
                iActiveScoreLabels++;
                break;
            }
        }
    }
    public boolean bGenerateFishes;
    public boolean bLeftOrRight;
    public int iFishGenerate;
}
