package sk.minotra.bublexmania2;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

class WholeGame extends GameCanvas implements Runnable, ScorePostingRendererInterface {

    static int mode;
    static Level level = null;
    static Txt txt;
    static CFont customFontClass = null;
    static int buttonPossition = 0;
    static int iSelectedArcadeMode = 0;

    final static StringBuffer stringBuffer = new StringBuffer();
    public static Defs def = new Defs();
    static int ypos = 0;

    int iAchievementsWidth;
    int oldNormalScore;
    int oldZumaScore;
    int oldFallingScore;

    /**
     * Draws the arcade result for iSelectedArcadeMode 0, 1 or 2, each with its own top score; any
     * other value paints only the background. Every branch reuses the shared stringBuffer, so it
     * is emptied before each number is appended.
     */
    final void paintArcadeOver(Graphics g) {
        String str = null;
        int dsp = 0;
        // The window is 20 px narrower than the screen and three fail-window tiles tall, centred.
        // On a 240x320 screen with 32 px tiles that gives iLeft 10, iHeight 96 and iTop 112.
        int iWidth = GameDef._WIDTH - 20;
        int iLeft = (GameDef._WIDTH - iWidth) / 2;
        int iHeight = Resources.sprFailWindow.getHeight() * 3;
        int iTop = (GameDef._HEIGHT - iHeight) >> 1;
        stringBuffer.setLength(0);

        // While menuState is nonzero the window slides vertically. dsp puts the window's bottom
        // edge at y = 0 when barValue returns 0, and becomes 0 when it returns iTop + iHeight.
        if (menuState != 0) {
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
                    GameDef._HEIGHT / 2 - Resources.imgScoreFontBig.getHeight() * 2 + dsp + 0);
            stringBuffer.setLength(0);
            stringBuffer.append(Level.iArcadeNormalTopScore);
            str = X.texts.getHashedString("HIGHSCORE").toUpperCase();
            // The clip set here and in the matching branches is still in force when the method
            // returns, so later painting in the same frame is limited to it.
            g.setClip(GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2, GameDef._HEIGHT / 2 + dsp, iWidth, iHeight);
            Texts.drawStr(str,
                    GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2,
                    GameDef._HEIGHT / 2 + Resources.imgScoreFontBig.getHeight() + dsp, g, 0);
            Texts.drawChain(g, stringBuffer.toString(),
                    GameDef._WIDTH / 2 - (stringBuffer.toString().length() * Resources.iYellowFontW / 11) / 2,
                    GameDef._HEIGHT / 2 - Resources.imgScoreFontBig.getHeight() + Resources.sprWindow.getHeight() + dsp);
        } else if (iSelectedArcadeMode == 0 && Level.iArcadeNormalTopScore == level.player.iScore) {
            // Reached on the frame after a new top score was stored, so oldNormalScore holds the
            // record it replaced. The zuma and falling branches below use oldZumaScore and
            // oldFallingScore the same way.
            stringBuffer.setLength(0);
            stringBuffer.append(level.player.iScore);
            paintArcadeOverTable(g, iLeft, iTop + dsp, iWidth, iHeight, 0);
            str = new StringBuilder(String.valueOf(X.texts.getHashedString("NEW").toUpperCase()))
                    .append(X.texts.getHashedString("HIGHSCORE").toUpperCase()).toString();
            Texts.drawStr(str,
                    GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2,
                    iTop + Resources.imgScoreFontBig.getHeight() * 2 + dsp, g, 0);
            Texts.drawChain(g, stringBuffer.toString(),
                    GameDef._WIDTH / 2 - (stringBuffer.toString().length() * Resources.iYellowFontW / 11) / 2,
                    GameDef._HEIGHT / 2 - Resources.imgScoreFontBig.getHeight() * 2 + dsp + 0);
            str = new StringBuilder(String.valueOf(X.texts.getHashedString("OLD").toUpperCase()))
                    .append(X.texts.getHashedString("HIGHSCORE").toUpperCase()).toString();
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
                    GameDef._HEIGHT / 2 - Resources.imgScoreFontBig.getHeight() * 2 + dsp + 0);
            str = X.texts.getHashedString("HIGHSCORE").toUpperCase();
            g.setClip(GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2,
                    GameDef._HEIGHT / 2 + Resources.imgScoreFontBig.getHeight() + dsp, iWidth, iHeight);
            stringBuffer.setLength(0);
            stringBuffer.append(Level.iArcadeZumaTopScore);
            Texts.drawStr(str, GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2, GameDef._HEIGHT / 2 + dsp, g, 0);
            Texts.drawChain(g, stringBuffer.toString(),
                    GameDef._WIDTH / 2 - (stringBuffer.toString().length() * Resources.iYellowFontW / 11) / 2,
                    GameDef._HEIGHT / 2 - Resources.imgScoreFontBig.getHeight() + Resources.sprWindow.getHeight() + dsp);
        } else if (iSelectedArcadeMode == 1 && Level.iArcadeZumaTopScore == level.player.iScore) {
            stringBuffer.setLength(0);
            stringBuffer.append(level.player.iScore);
            paintArcadeOverTable(g, iLeft, iTop + dsp, iWidth, iHeight, 0);
            str = new StringBuilder(String.valueOf(X.texts.getHashedString("NEW").toUpperCase()))
                    .append(X.texts.getHashedString("HIGHSCORE").toUpperCase()).toString();
            Texts.drawStr(str,
                    GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2,
                    iTop + Resources.imgScoreFontBig.getHeight() * 2 + dsp, g, 0);
            Texts.drawChain(g, stringBuffer.toString(),
                    GameDef._WIDTH / 2 - (stringBuffer.toString().length() * Resources.iYellowFontW / 11) / 2,
                    GameDef._HEIGHT / 2 - Resources.imgScoreFontBig.getHeight() * 2 + dsp + 0);
            str = new StringBuilder(String.valueOf(X.texts.getHashedString("OLD").toUpperCase()))
                    .append(X.texts.getHashedString("HIGHSCORE").toUpperCase()).toString();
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
                    GameDef._HEIGHT / 2 - Resources.imgScoreFontBig.getHeight() * 2 + dsp + 0);
            str = X.texts.getHashedString("HIGHSCORE").toUpperCase();
            g.setClip(GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2,
                    GameDef._HEIGHT / 2 + Resources.imgScoreFontBig.getHeight() + dsp, iWidth, iHeight);
            stringBuffer.setLength(0);
            stringBuffer.append(Level.iArcadeFallingTopScore);
            Texts.drawStr(str, GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2, GameDef._HEIGHT / 2 + dsp, g, 0);
            Texts.drawChain(g, stringBuffer.toString(),
                    GameDef._WIDTH / 2 - (stringBuffer.toString().length() * Resources.iYellowFontW / 11) / 2,
                    GameDef._HEIGHT / 2 - Resources.imgScoreFontBig.getHeight() + Resources.sprWindow.getHeight() + dsp);
        } else if (iSelectedArcadeMode == 2 && Level.iArcadeFallingTopScore == level.player.iScore) {
            stringBuffer.setLength(0);
            stringBuffer.append(level.player.iScore);
            paintArcadeOverTable(g, iLeft, iTop + dsp, iWidth, iHeight, 0);
            str = new StringBuilder(String.valueOf(X.texts.getHashedString("NEW").toUpperCase()))
                    .append(X.texts.getHashedString("HIGHSCORE").toUpperCase()).toString();
            Texts.drawStr(str,
                    GameDef._WIDTH / 2 - X.texts.strWidth(str, 0) / 2,
                    iTop + Resources.imgScoreFontBig.getHeight() * 2 + dsp, g, 0);
            Texts.drawChain(g, stringBuffer.toString(),
                    GameDef._WIDTH / 2 - (stringBuffer.toString().length() * Resources.iYellowFontW / 11) / 2,
                    GameDef._HEIGHT / 2 - Resources.imgScoreFontBig.getHeight() * 2 + dsp + 0);
            str = new StringBuilder(String.valueOf(X.texts.getHashedString("OLD").toUpperCase()))
                    .append(X.texts.getHashedString("HIGHSCORE").toUpperCase()).toString();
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

    private int menuItemsMainSize;
    private Vector menuItemsMain = null;
    int menuRectHeight = 0;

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
        // Text is drawn only once menuState is 0, so it never slides with the window. It is
        // centred vertically on its line count times the system font height.
        if (menuState == 0) {
            Txt.drawText(g, GameDef._HEIGHT / 2 - (txt.returnItextLines() * Txt.getSysFntH()) / 2);
        }
    }

    /**
     * Draws a nine-frame window: corners 0, 2, 6, 8; top and bottom edges 1 and 7; sides 3 and 5;
     * centre 4. Every mode except 19 tiles it to the given size.
     */
    final void paintFailTable(Graphics g, int x, int y, int w, int h, int iColor) {

        final Sprite spr = Resources.sprFailWindow;
        int start;
        final int sw = spr.getWidth();
        final int sh = spr.getHeight();
        if (mode != 19) {
            start = x + sw;
            // Tiles run from one tile in up to x + w - sw inclusive, so the last tile can overlap
            // the right corner. The corners are painted afterwards and cover that overlap. This
            // row pass runs under whatever clip the caller left.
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
            // One more centre tile, at tile column 2 and tile row 2, is painted only when the
            // width equals iAchievementsWidth.
            if (w == iAchievementsWidth) {
                spr.setFrame(4);
                spr.setPosition(sw * 2 + x, sh * 2 + y);
                spr.paint(g);
            }

            // This clip confines the side columns to the band between the top and bottom rows. The
            // loop is inclusive, so its last step lands on the bottom row and would overdraw it
            // without this clip.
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

            // Corners are painted last, under the full window clip, so they sit on top of the
            // tiled edges.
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
        // For example, a 240 px screen with 32 px tiles starts at (240 - 96) / 2 = 72. Here x and
        // w only set the clip. Rows sit at y, y + sh and y + h - sh, so the window is continuous
        // only while h is at most three tile heights.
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

    final void paintArcadeOverTable(Graphics g, int x, int y, int w, int h, int iColor) {

        // Same nine-frame tiling as paintFailTable, but with sprWindow. The whole-window clip is
        // set before the edge rows, so they cannot spill past the window.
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

    int hintWidth,
            hintHeight,
            hintTop,
            hintLeft,
            hintPage,
            hintLinesOnPage;
    Vector hintLines;

    final void paintSimpleText(Graphics g, Sprite spr) {
        int dsp = 0;
        if (menuState != 0) {
            dsp = GameDef._WIDTH - hintLeft
                    - GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100, GameDef._WIDTH - hintLeft);
        }
        g.setColor(0xE8E4D2);
        int iHeight = Resources.iWindowH * 3;
        // The height starts at three window tiles and is replaced by the text height only when the
        // text exceeds three times that. With iWindowH 20 the base is 60, and it grows once lines
        // times font height passes 180.
        if (iHeight * 3 < hintLines.size() * g.getFont().getHeight()) {
            iHeight = hintLines.size() * g.getFont().getHeight();
        }
        // The left edge is a twentieth of the width and the table spans nine tenths, leaving equal
        // 5% margins. On a 240 px screen that is x 12, width 216.
        paintGuiTable(g, GameDef._WIDTH / 20, hintTop, (GameDef._WIDTH * 9) / 10,
                iHeight, 5);
        g.setColor(0x0);
        // Resets the clip to the whole screen so the text is not cut by any clip set earlier.
        g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
        if (menuState == 0) {
            int dspx = spr.getWidth();
            // The vertical offset centres the text as if it had two lines fewer than hintLines
            // holds.
            int dspy = (iHeight - (hintLines.size() - 2) * g.getFont().getHeight()) >> 1;
            g.setColor(0xFFFFFF);
            int startLine = hintPage * hintLinesOnPage;
            // Centring is a flag on the shared font object. It is cleared right after the draw, so
            // later users of customFontClass draw uncentred.
            customFontClass.bCentering = true;
            customFontClass.drawLineSeparatedText(hintLines, startLine, hintLeft + dspx, hintTop + dspy, hintWidth,
                    hintHeight, g);
            customFontClass.bCentering = false;
        }
    }

    int menuXPos = 0;
    int menuAnimOffs = 0;
    int menuState = 1;
    final int[] iarrElasticMovement;

    final void paintMainMenu(Graphics g) {
        paintMenuBackground(g);
        // Runs before menuItemsMainSize and menuRectHeight are read for the layout below.
        calculateMenuVars(g);
        g.setColor(0xFF0000);
        Sprite spr = Resources.sprBtnBlue;
        int menuGap = def.MENU_GAP;
        // Centres the stack of rows. With a 320 px screen, 4 items, 40 px rows and a 10 px gap,
        // the top is (320 - 200) / 2 = 60.
        int menuTop = (GameDef._HEIGHT - menuItemsMainSize * (menuRectHeight + menuGap)) / 2;

        for (int i = 0; i < menuItemsMainSize; i++) {
            buttonPossition = i;
            int iColor = 0;
            // This local ypos shadows the static field of the same name. The third of a button
            // height taken off here is added straight back, so each row starts at its slot top.
            int ypos = (menuRectHeight + menuGap) * i + menuTop - Resources.sprBtnBlue.getHeight() / 3;
            ypos += Resources.sprBtnBlue.getHeight() / 3;
            paintMenuRect(g, menuXPos, ypos, spr, menuItemsMain.elementAt(i).toString(), i, iColor);
            paintRightButton(g, 4);
        }
    }

    final void paintGuiTextLine(Graphics g, int xpos, int ypos, int width, int height, int rwidth, boolean bTwoSections) {

        g.setColor(0xD7CB96);
        g.fillRect(xpos, ypos, width, height);
        // The lighter inner section is inset 2 px at the top and left and stops rwidth - 2 px
        // short of the right edge, where the darker fill stays visible.
        if (bTwoSections) {
            g.setColor(0xF4EAC0);
            g.fillRect(xpos + 2, ypos + 2, width - rwidth, height - 3);
        }
        g.setColor(0xFFFFFF);
        // drawRect covers width + 1 by height + 1 pixels, so the border reaches one pixel past the
        // fill on the right and bottom. The colour is left black for the next caller.
        g.drawRect(xpos, ypos, width, height);
        g.setColor(0x0);
    }
}
