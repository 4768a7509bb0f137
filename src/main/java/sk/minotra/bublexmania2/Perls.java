package sk.minotra.bublexmania2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.lcdui.Graphics;

// SKELETON: to be written (issue 6)
class Perls {
	static int iElectricFrame;
	static boolean prebehlo;
	boolean bDangerousState, bFailed, bNextPerlReady, bNoScoreForShakenPerls, bShakePerlsNeeded;
	int iActivePerlsCount, iChainCounter, iDropDownSpeed, iDropDownSpeedRand, iDropDownTime, iLeft, iLevelNum, iLevelType,
		iMultiplierTime, iMultiplierVal, iPerlsInLine, iPerlsLeft, iPerlWidth, iPreparedPerl, iRight, iStackedPerlsCount, iTop,
		iTotalLines, iZumaPerlsCount;
	int[] iaPerlsInGame = new int[16], iaPerlsOnStart = new int[16];
	void addPerl(int row, byte col, int type) { }
	void addPerlOnTop(byte col) { }
	boolean canAddPerl(int row, byte col) { return false; }
	void destroy() { }
	int getBottom() { return 0; }
	String getChainCnt() { return "0"; }
	int getChainCntInt() { return 0; }
	int getColForAdd(byte row) { return 0; }
	int getLastRowForAdd() { return -1; }
	int getMultiplierTime() { return 1; }
	int getPerlVal(int type) { return 0; }
	void incMultiplier() { }
	void init() { }
	void load(DataInputStream in) { }
	void paint(Graphics g) { }
	void paintElectric(Graphics g, int x, int y) { }
	void paintEmpty(Graphics g, int x, int y) { }
	void paintInk(Graphics g, int x, int y) { }
	boolean perlWasDestroyed() { return false; }
	void prepareArcadeBonus() { }
	void prepareArcadeClassic() { }
	void prepareArcadeZuma() { }
	void prepareBomb() { }
	void prepareCannon() { }
	void prepareInk() { }
	void prepareLevel(int n) { }
	void prepareNextPerl() { }
	void reset() { }
	void resetChainCounter() { }
	void resetPerlAdd() { }
	void save(DataOutputStream out) { }
	void setZumaToBase() { }
	void shakePerls() { }
	boolean testShootedPerl(int sx, int sy, double rx, double ry, double vx, double vy, int type) { return false; }
	void update() { }
	void updateDangerousState() { }
	void updatePreparedPerl() { }
}
