package sk.minotra.bublexmania2;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

class WholeGame extends GameCanvas implements Runnable,ScorePostingRendererInterface{

    static final StringBuffer stringBuffer = new StringBuffer();

    static int TIME_CONGRAT_LABEL=40;

    //for label & score animations
    int iActiveScoreLabels;
    //score labels
    int[] scoreLabelX = new int[5]
        ,scoreLabelY = new int[5];
    int[] scoreLabelTim = new int[5];
    String[] scoreLabelStr = new String[5];
    //true - yellow digits, false - red digits
    boolean[] scoreLabelPos = new boolean[5];

    //congratulation labels
    int[] congratLabelX = new int[1]
        ,congratLabelY = new int[1];
    int[] congratLabelTim = new int[1];
    Sprite[] congratLabelSpr = new Sprite[1];

    static int ypos = 0;

    final void correctScoreLabelPos(final int idx){
        // The digit strip holds 11 glyphs, matching "1234567890x"; stringBuffer must hold this
        // label's text when called. Example: a 110-pixel strip gives 10 per glyph, so 4 characters
        // need 40.
        final int iLetterW = (scoreLabelPos[idx] ? Resources.imgNumbersYellow : Resources.imgNumbersRed).getWidth()/11
                    ,iWidth = stringBuffer.length()*iLetterW
                    ,iLeft = GameDef._WIDTH - 3;

        if (scoreLabelX[idx] + iWidth > iLeft){
            scoreLabelX[idx] = iLeft - iWidth;
        }
    }

    final void paintScoreLabels(final Graphics g) {
        Texts.NUMBERS = "1234567890x";

        int xpos, ypos;
        for (int i = scoreLabelX.length - 1; i >= 0; i--) {
            if (scoreLabelX[i] != -1979) { //.....if scoreLabelX is not empty
                xpos = scoreLabelX[i];
                // Y is kept at four times screen scale and drawn as ypos >> 2, so the 2 subtracted
                // each frame lifts the label half a pixel per frame: 400 draws at 100, and two
                // frames later 396 draws at 99.
                ypos = scoreLabelY[i];

                //paint the score
                Texts.drawNumbers(g, (scoreLabelPos[i] ? Resources.imgNumbersYellow : Resources.imgNumbersRed), scoreLabelStr[i], xpos, ypos >> 2);

                scoreLabelY[i]-=2;
                // When the timer runs out, the slot is marked empty with -1979 and the live-label
                // count drops by one.
                if ((--scoreLabelTim[i]) <= 0) {
                    scoreLabelX[i] = -1979;
                    iActiveScoreLabels--;
                }
            }
        }
    }

    final void resetCongratLabels(){
        Arrays.resetIntsArray(congratLabelX);
    }

    final void createCongratLabel(final int xpos,final int ypos,final Sprite spr) {
        //create only one label at the time
        resetCongratLabels();

        final int x = (GameDef._WIDTH - spr.getRawFrameCount()*spr.getWidth())/2
                  ,y = (GameDef._HEIGHT - spr.getHeight())/2;

        for (int i=congratLabelX.length-1; i>=0; i--) {
            if (congratLabelX[i] == -1979) { //.....if congratLabelX is empty
                congratLabelX[i] = x;
                congratLabelY[i] = y;
                congratLabelTim[i] = TIME_CONGRAT_LABEL;
                congratLabelSpr[i] = spr;
                return;
            }
        }
    }

    final void paintCongratLabels(final Graphics g) {
        // The full-screen clip lets every frame show whatever clip earlier painting left set.
        g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);

        int xpos, ypos;
        Sprite spr;
        int len,value, amplitude, startValue;
        for (int i = congratLabelX.length-1; i>=0; i--) {
            if (congratLabelX[i] != -1979) { //.....if congratLabelX is not empty
                xpos = congratLabelX[i];
                ypos = congratLabelY[i];
                spr = congratLabelSpr[i];

                amplitude=80;
                len=spr.getRawFrameCount();
                startValue=GameDef.barValue(1, 7,360);
                // Each frame of the sprite is shifted by a further startValue in phase, so the
                // letters bob out of step along a sine wave.
                value=GameDef.barValue(congratLabelTim[i], TIME_CONGRAT_LABEL, 360);
                for(int frame=0;frame<len;frame++){
                    spr.setFrame(frame);
                    spr.setPosition(xpos, ypos+Common.SIN(value)/amplitude);
                    spr.paint(g);
                    xpos+=spr.getWidth();
                    value+=startValue;
                }

                if ((--congratLabelTim[i]) <= 0) {
                    congratLabelX[i] = -1979;
                }
            }
        }
    }

    /**
     * The byte cast makes channels of 128 or more negative; mask with 0xFF to get 0..255.
     */
    static final int GetRValue(int rgb){return (byte)((rgb)>>16);}

    static final int GetGValue(int rgb){return (byte)((rgb)>>8);}

    static final int GetBValue(int rgb){return (byte)(rgb);}

}
