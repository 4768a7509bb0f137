package sk.minotra.bublexmania2;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

class WholeGame extends GameCanvas implements Runnable, ScorePostingRendererInterface {

    static int mode;
    Vector hintLines;
    int hintPages;
    int hintPage;
    int hintLinesOnPage;
    int hintWidth;
    int hintHeight;
    private int playSubmenuSize;
    static Level level = null;
    static CFont customFontClass = null;
    private Vector menuItemsMain = null;
    private int menuItemsMainSize;
    private Vector menuItemsProfile = null;
    private Vector playSubmenuItems = null;
    private int menuItemsProfileSize;
    int selectedMenuItem;
    int prevSelectedMenuItem;
    private int iMenuArcadeSelect = 3;
    int selectedOptionsMenuItem;
    Vector vecStatsLeft;
    Vector vecStatsRight;
    int menuRectHeight = 0;
    int menuXPos = 0;
    int menuWidth = 0;
    int menuTextDspy = 0;
    int menuAnimOffs = 0;
    int menuState = 1; // 0 = after animation, 1 = on, 2 = off
    int menuNextMode = 0;
    int menuBounce = 0;
    final int[] iarrElasticMovement;
    static Sounds sounds = null;
    public static Defs def = new Defs();
    static int iRunCounter = 0;
    /**
     * Per-item step index into iarrElasticMovement. The value is -1 while the item has not started
     * or after it has finished showing, so at most 10 items can animate.
     */
    public static int[] iMenuElastic = new int[10];
    public static int iItmNb = 0;
    /**
     * One more than the index of the last item whose animation has started.
     */
    public static int iTriger = 1;
    public static int iHidingPos = 0;
    public static boolean bMenuAnimation = false;
    public static final String[] musicFiles = {"mac.mid", "mll.mid", "mls.mid", "mlst.mid", "mlw.mid",
        "mm.mid", "menu.mp3", "levelSelection.mp3", "arcade.mp3", "story1.mp3", "story2.mp3"};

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
                        // starts, so items enter staggered. With a 21-entry table each item starts
                        // as its predecessor reaches step 10.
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
                        // A finished item that is not the last is marked -1 so this loop skips it
                        // from now on.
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
                    // Hiding runs in reverse. Once an item falls back to the midpoint, the item at
                    // the next lower index starts from the end of the table.
                    if (iMenuElastic[i] == (iarrElasticMovement.length - 1) >> 1) {
                        iHidingPos--;
                        if (iHidingPos >= 0) {
                            iMenuElastic[iHidingPos] = iarrElasticMovement.length - 1;
                        }
                    }
                    // The mode switches only after every item has been released and item 0 has
                    // returned to step 0.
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

    final void paintCredits(Graphics g) {
        paintMenuBackground(g);
        calculateMenuVars(g);
        int height = GameDef._HEIGHT - menuRectHeight;
        int ypos = Resources.iWindowH;
        // While animating, the panel is raised by the part of height not yet covered, so it
        // settles at iWindowH once menuState reaches 0.
        if (menuState != 0) {
            ypos -= height - GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100, height);
        }
        g.setColor(0xe8e4d2);
        // The x expression reduces to iWindowW / 2.
        paintGuiTable(g, (GameDef._WIDTH - (GameDef._WIDTH - Resources.iWindowW)) / 2, ypos, GameDef._WIDTH - Resources.iWindowW, height - Resources.iWindowH, 0);
        paintRightButton(g, 2);
        g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
        if (menuState == 0) {
            int iXPos = Resources.sprBtnBlue.getWidth();
            int dspy = Resources.sprBtnBlue.getHeight();
            int i = hintPage * hintLinesOnPage;
            // Centres the logo plus getVecSize() + 1 text lines vertically within the panel.
            int iPosY = (height - (Txt.getVecSize() + 1) *  Txt.getBmpFntH() - Resources.iLogoH)>>1;
            
            // Widens the clip beyond the screen so the logo and text are not cut by the earlier
            // clip.
            g.setClip(0, 0, 1000, 1000);
            g.drawImage(Resources.imgAboutLogo, (GameDef._WIDTH - Resources.iLogoW) >> 1, dspy + iPosY, 0);
            Txt.drawText(g, dspy + iPosY + Resources.iLogoH + (Txt.getBmpFntH()));
        }
    }

    final void paintInstructions(Graphics g) {
        paintMenuBackground(g);
        calculateMenuVars(g);
        int height = GameDef._HEIGHT - menuRectHeight - Resources.sprWindow.getHeight() * 2;
        int ypos = (GameDef._HEIGHT - height) / 2;
        if (menuState != 0) {
            ypos -= height - GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100, height);
        }
        g.setColor(0xe8e4d2);
        // The box is sized to the hint text plus a third of the window width on each axis, and
        // centred on screen.
        paintGuiTable(g, (GameDef._WIDTH - (hintWidth + (Resources.iWindowW / 3))) / 2, (GameDef._HEIGHT - (hintHeight + Resources.iWindowH)) / 2, hintWidth + (Resources.iWindowW / 3), hintHeight + Resources.iWindowH, 5);
        paintRightButton(g, 2);
        g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
        if (menuState == 0) {
            int i = ( Resources.iWindowW + (Resources.iWindowW >> 2));
            int top = (GameDef._HEIGHT - hintHeight) / 2;
            int startLine = hintPage * hintLinesOnPage;
            customFontClass.drawLineSeparatedText(hintLines, startLine, (GameDef._WIDTH / 2 - hintWidth / 2), (GameDef._HEIGHT - hintHeight) / 2, hintWidth, hintHeight, g);
            // Arrows appear only when the text spans several pages. Frame 0, the up arrow, is
            // hidden on the first page, and frame 1 is hidden on the last page.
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

    final void paintAbout(Graphics g) {
        paintMenuBackground(g);
        g.setColor(0xff0000);
        int len = 2;
        Sprite spr = Resources.sprBtnBlue;
        int menuGap = def.MENU_GAP;
        // The layout is centred as if two items were shown, but only the second slot is painted,
        // with selection index 1.
        int menuTop = (GameDef._HEIGHT - (menuRectHeight + menuGap) * len) / 2;
        int ypos = menuTop;
        ypos += menuRectHeight + menuGap;
        paintMenuRect(g, menuXPos, ypos, spr, X.texts.getHashedString("CREDITS"), 1, 5);
        paintRightButton(g, 2);
    }

    final void paintSelectArcade(Graphics g) {
        paintMenuBackground(g);
        g.setColor(0xff0000);
        int len = iMenuArcadeSelect;
        Sprite spr = Resources.sprBtnBlue;
        int menuGap = def.MENU_GAP;
        int menuTop = (GameDef._HEIGHT - (menuRectHeight + menuGap) * len) / 2;
        int ypos = menuTop;
        // On 360-wide screens these overwrite the shared menuXPos and menuWidth fields, leaving a
        // 5% margin on each side. For example, a width of 360 gives an x of 18 and a width of 324.
        // The new values stay in effect for menus painted afterwards.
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

    void paintOptionsRect(Graphics g, int xpos, int ypos, Sprite spr, String leftText, String rightText, int idx, int iColor) {
        int width = menuWidth;
        g.setColor(0xe8e4d2);
        if (menuState != 0) {
            // ANIMACJA
            if (!bMenuAnimation) {
                // During the block animation, even rows slide in from the right and odd rows from
                // the left.
                if (idx % 2 == 0) {
                    xpos += width - GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100, width);
                    if (iMenuElastic[idx] == 12) {
                        sounds.playSound(2, 14, 10);
                    }

                } else {
                    xpos -= width - GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100, width);


                    if (iMenuElastic[idx] == 12) {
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
            // Clips the labels to the area inside the star margins on both sides.
            g.setClip(left, 0, GameDef._WIDTH - left * 2, GameDef._HEIGHT);
            Texts.drawLeftString(leftText, menuTextDspy + ypos, g, this, 0);
            Texts.drawRightString(rightText, menuTextDspy + ypos, g, this, 0);
        }
    }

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

    void paintOptions(Graphics g) {
        paintMenuBackground(g);
        calculateMenuVars(g);
        int menuItems = 0;
        // In mode 9 the list holds Restart, Map (story mode only), two menu entries and Music. In
        // other modes it holds only Music and Reset. The count must match the rows painted below,
        // or the block will not be centred.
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
        // Row indexes run in paint order so they line up with selectedMenuItem.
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
     * Matching ignores case. Returns -1 when the name is not in musicFiles.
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
     * Entries are ordered by the iLang values set in createMenuItems: en, de, es, fr, pt.
     */
    static final String[] strGmg = {"More games", "Weitere Spiele", "M\u00e1s Juegos", "Autres jeux", "Mais Jogos"};

    public void createPlayMenuItems() {
        playSubmenuItems = new Vector();
        playSubmenuItems.addElement(X.texts.getHashedString("STORY_MODE"));
        playSubmenuItems.addElement(X.texts.getHashedString("ARCADE_MODE"));
        playSubmenuItems.addElement(X.texts.getHashedString("ACHIEVEMENTS"));
        playSubmenuItems.addElement(X.texts.getHashedString("HIGHSCORE"));
        playSubmenuSize = playSubmenuItems.size();
    }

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
        // Checks run in order, so if the prefix contains several codes the last match wins. With
        // no match, entry 0 is used.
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
        // The size is cached after the optional extra entry, so it counts that entry too.
        menuItemsMainSize = menuItemsMain.size();
        menuItemsProfile = new Vector();
        menuItemsProfile.addElement(X.texts.getHashedString("STATS_ARCADE"));
        menuItemsProfile.addElement(X.texts.getHashedString("STATS_STORY"));
        menuItemsProfile.addElement(X.texts.getHashedString("ACHIEVEMENTS"));
        menuItemsProfile.addElement(X.texts.getHashedString("RESET"));
        menuItemsProfileSize = menuItemsProfile.size();
    }
    Thread mainThread;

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

    /**
     * The level reference is dropped before collecting so its resources can be reclaimed.
     */
    final void destroyLevel() {
        if (level != null) {
            level.destroy();
            level = null;
        }
        Common.garbageCollect();
    }

    final void setSquidAsShooter() {
        Level.iNextShooter = 1;
        Level.sprShooter = Common.createSprite("/fig/tocenie.png", 4, 1);
        Resources.sprChangeWidth = Level.sprShooter.getWidth();
        Resources.sprChangeHeight = Level.sprShooter.getHeight();
    }

    /**
     * Uses the same sprite sheet as setSquidAsShooter and differs only in the iNextShooter value.
     * The sprite size is copied into Resources for later layout.
     */
    final void setEelAsShooter() {
        Level.iNextShooter = 2;
        Level.sprShooter = Common.createSprite("/fig/tocenie.png", 4, 1);
        Resources.sprChangeWidth = Level.sprShooter.getWidth();
        Resources.sprChangeHeight = Level.sprShooter.getHeight();
    }
}
