/*
 * Drives the shooter at the screen bottom: it turns key bits or a touch angle into an aim angle,
 * launches the loaded pearl, moves it each frame, handles wall bounces, screen exits and hits, and
 * paints the aim dots, the character and the pearl. update() arms a shot (PMODE_SHOOTING),
 * paintPerl() turns that into a velocity, and updatePerlMovement() moves the pearl until it
 * leaves, hits a figure or sticks. Position is kept twice: 1/16-pixel fixed point in perlX/perlY,
 * and a double offset from iStartPosX/Y that feeds most collision tests. The static perlType tells
 * whether a pearl is loaded.
 */
package sk.minotra.bublexmania2;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

class Player {

	int iPointerNewAngle;

	/**
	 * Only PMODE_IDLE and PMODE_SHOOTING are set in this class; SHOOTING lasts from the fire
	 * request until the next paintPerl launches the pearl.
	 */
	static final int PMODE_IDLE = 0;
	static final int PMODE_SHOOTING = 1;
	static final int PMODE_HAPPY = 2;

	int playerXPx, playerYPx;
	/**
	 * Aim in degrees, where 90 sends the pearl straight up; keys step it by 4 within 10..170
	 * starting from 90, while setPointerAngle may set any value.
	 */
	int playerAngle;
	int playerFrame;
	int playerMode;
	int shootCounter;

	/**
	 * Wall bounces of the current shot, reset only when updatePerlMovement loads a pearl directly;
	 * PERL_CLEAN bounces are not counted.
	 */
	int playerBounces;

	boolean playerPressingAttack;
	boolean playerMovingLeft, playerMovingRight, playerMovingDown, playerMovingUp;

	/**
	 * perlX/perlY are fixed point with 4 fraction bits (perlXPx << 4); perlXPx/perlYPx are their
	 * pixel parts, refreshed by >> 4 after each step.
	 */
	int perlXPx, perlX, perlYPx, perlY;
	/**
	 * Nonzero while the pearl is in flight; this class only compares it with 0.
	 */
	int perlSpd;

	int perlSpdX, perlSpdY;

	boolean bTouched;

	static final int HIT_DELAY = 5;
	int perlAngle;

	/**
	 * Static, so every Player shares one current pearl type. Perls.NONE means no pearl is loaded.
	 */
	static int perlType;

	/**
	 * playerPointer is the number of aim dots painted; playerPointerDelay counts down by
	 * RUN_LENGTH before one dot is removed.
	 */
	int playerPointerDelay, playerPointer;

	static int iPerlBounceY = 0;

	int iTargetLeft, iTargetRight;

	int perlBaseXPx;
	int perlBaseYPx;

	int iScore;

	int iStartPosX;
	int iStartPosY;

	/**
	 * Pixel position used by the barrier, exit and hit tests: iStartPos minus the truncated double
	 * offset iRelativePos, which grows by iTestSpeed each moving frame.
	 */
	int iAbsolutPosX;
	int iAbsolutPosY;

	double iRelativePosX;
	double iRelativePosY;

	double iTestSpeedX;
	double iTestSpeedY;

	/**
	 * Zeroes only the touch and collision state; the angle, the dot count and the aim bounds come
	 * from reset().
	 */
	Player() {
		shootCounter = 0;
		iPointerNewAngle = 0;
		iStartPosX = 0;
		iStartPosY = 0;
		bTouched = false;

		iAbsolutPosX = 0;
		iAbsolutPosY = 0;

		iRelativePosX = 0;
		iRelativePosY = 0;

		iTestSpeedX = 0;
		iTestSpeedY = 0;
	}

	void reset() {
		Debug.trace("Player.reset() - in");
		initPlayerPos();
		playerMode = PMODE_IDLE;
		playerFrame = 0;
		playerAngle = 90;
		playerPointer = 8;
		// -1979 = ziadna perla
		Player.perlType = Perls.NONE;
		iScore = 0;
		shootCounter = 0;
		// The aim reflection lines sit half a pearl inside the barriers, so a dot's centre turns
		// where the pearl's edge would touch: with iLeft 10 and width 30, iTargetLeft is 25.
		iTargetLeft = WholeGame.level.perls.iLeft + Resources.sprPerlsWidth / 2;
		iTargetRight = WholeGame.level.perls.iRight - Resources.sprPerlsWidth / 2;
		// Same delay that update() restores each time it removes a dot.
		playerPointerDelay = 3000;
		Debug.trace("Player.reset() - out");

	}

	// Nastavi startovaciu poziciu hraca a perly na obrazovke
	void initPlayerPos() {
		playerXPx = WholeGame.def.POSX_PLAYER;
		playerYPx = WholeGame.def.POSY_PLAYER;
		perlBaseXPx = GameDef._WIDTH / 2;
		// The pearl rests centred, two thirds of the character height above the bottom: height 480
		// with sprSas1Height 90 gives 480 - 60 = 420.
		perlBaseYPx = GameDef._HEIGHT - (Resources.sprSas1Height * 2 / 3);

	}

	// Inicializuje perlu
	void initPerl(int nextPerlType) {
		// Puts the pearl at rest on the base point and resets both position models, so the next
		// shot starts there; perlSpd 0 leaves it waiting for the fire key.
		perlXPx = perlBaseXPx;
		perlX = perlXPx << 4;
		perlYPx = perlBaseYPx;
		perlY = perlYPx << 4;
		perlSpdX = 0;
		perlSpdY = 0;
		perlSpd = 0;
		perlType = nextPerlType;
		iAbsolutPosX = perlXPx;
		iAbsolutPosY = perlYPx;
		iStartPosX = perlXPx;
		iStartPosY = perlYPx;
		iTestSpeedX = 0;
		iTestSpeedY = 0;
		iRelativePosX = 0;
		iRelativePosY = 0;
	}

	/**
	 * Writes 18 ints, which load() must read in exactly this order; errors are traced and dropped,
	 * so the stream can end part-way.
	 */
	void save(DataOutputStream data) {
		try {
			data.writeInt(playerXPx);
			data.writeInt(playerYPx);
			data.writeInt(playerAngle);
			data.writeInt(playerMode);
			data.writeInt(playerFrame);
			data.writeInt(playerPointer);
			data.writeInt(playerPointerDelay);
			data.writeInt(playerBounces);

			data.writeInt(perlX);
			data.writeInt(perlXPx);
			data.writeInt(perlY);
			data.writeInt(perlYPx);
			data.writeInt(perlAngle);
			data.writeInt(perlSpd);
			data.writeInt(perlSpdX);
			data.writeInt(perlSpdY);

			data.writeInt(perlType);

			data.writeInt(iScore);
		} catch (Throwable ex) {
			Debug.trace(ex.toString());
		}
	}

	/**
	 * Reads save()'s 18 ints in the same order; after a failure, the fields not yet read keep
	 * their current values.
	 */
	void load(DataInputStream data) {
		try {
			playerXPx = data.readInt();
			playerYPx = data.readInt();
			playerAngle = data.readInt();
			playerMode = data.readInt();
			playerFrame = data.readInt();
			playerPointer = data.readInt();
			playerPointerDelay = data.readInt();
			playerBounces = data.readInt();

			perlX = data.readInt();
			perlXPx = data.readInt();
			perlY = data.readInt();
			perlYPx = data.readInt();
			perlAngle = data.readInt();
			perlSpd = data.readInt();
			perlSpdX = data.readInt();
			perlSpdY = data.readInt();

			perlType = data.readInt();

			iScore = data.readInt();
		} catch (Throwable ex) {
			Debug.trace(ex.toString());
		}
	}

	/**
	 * The score never drops below zero: 1 plus -2 gives -1, which is clamped to 0. The level is
	 * flagged to repaint its score.
	 */
	void incScore(int inc) {
		iScore += inc;
		if (iScore < 0) {
			iScore = 0;
		}
		WholeGame.level.bRefreshStatusScore = true;
	}

	/**
	 * Exact opposite of the condition under which updatePerlMovement loads a pearl directly, so
	 * after a shot either nextPerl() runs here or the next update loads one itself.
	 */
	boolean bCanGenerate() {
		return Level.unlockedFigures[Level.STARFISH] != 0 || WholeGame.level.bArcadeMode;
	}

	// Aktualizuje suradnice perly, generuje nove ak je to nutne
	void updatePerlMovement() {
		// No pearl loaded: story mode with STARFISH still locked takes the prepared pearl at once
		// and prepares another; otherwise it waits until the level's next pearl is ready.
		if (Player.perlType == Perls.NONE) {
			if (Level.unlockedFigures[Level.STARFISH] == 0 && !WholeGame.level.bArcadeMode) {
				WholeGame.level.player.initPerl(WholeGame.level.perls.iPreparedPerl);
				WholeGame.level.perls.prepareNextPerl();
				playerBounces = 0;
			} else {
				if (WholeGame.level.perls.bNextPerlReady) {
					WholeGame.level.nextPerl();
				}
			}
		} else {
			// Only a launched pearl moves; a loaded pearl at rest waits for paintPerl to set
			// perlSpd.
			if (perlSpd != 0) {
				updateSquare();

				// Fixed-point step; the pixel parts follow by >> 4, e.g. perlX 1610 gives 100.
				perlX += perlSpdX;
				perlY += perlSpdY;
				perlXPx = perlX >> 4;
				perlYPx = perlY >> 4;

				// odraz od bariery
				int sprW2 = Resources.sprPerlsWidth / 2;

				// Non-ink pearls reflect off either barrier because the horizontal collision speed
				// is negated; the label shows bounces + 1, so a non-clean pearl's first bounce
				// shows 2.
				if (perlType != Perls.INK) {
					
					if(iAbsolutPosX-sprW2 <= WholeGame.level.perls.iLeft) {
						iTestSpeedX = -iTestSpeedX;
						WholeGame.sounds.playSound_Bounce();
						if (perlType != Perls.PERL_CLEAN) {
							playerBounces++;
						}
						X.canvas.createScoreLabelMul(iAbsolutPosX, iAbsolutPosY, playerBounces + 1);
					}
					if(iAbsolutPosX + sprW2 >= WholeGame.level.perls.iRight) {
						iTestSpeedX = -iTestSpeedX;
						WholeGame.sounds.playSound_Bounce();
						if (perlType != Perls.PERL_CLEAN) {
							playerBounces++;
						}
						X.canvas.createScoreLabelMul(iAbsolutPosX, iAbsolutPosY, playerBounces + 1);
					}
				}

				// ink perla mimo bariery resetuje retazec, ak nic nezlikvidovala
				if (perlType == Perls.INK) {
					if ((iAbsolutPosY + sprW2) < 0 || (iAbsolutPosX + sprW2) > WholeGame.level.perls.iRight
							|| (iAbsolutPosX - sprW2) < WholeGame.level.perls.iLeft) {
						if (!WholeGame.level.perls.perlWasDestroyed()) {
							WholeGame.level.perls.resetChainCounter();
						}
					}
				}

				if (perlType == Perls.INK) {
					// Ink is removed only when it is fully off the screen sides or top, measured
					// on the fixed-point pixels; it asks the pearls to shake, and the return skips
					// every other test.
					if (perlXPx + sprW2 < 0 || perlXPx - sprW2 > GameDef._WIDTH || perlYPx + sprW2 < 0) {
						WholeGame.level.perls.bShakePerlsNeeded = true;
						Player.perlType = Perls.NONE;
						WholeGame.level.nextPerl();
						return;
					}
				}
				// Leaving the top costs ordinary pearls 2 points, resets the chain and puts the
				// octopus figure in state 2 for 50 * 6 = 300 timer units; clean and ink pearls
				// leave with no penalty.
				if ((iAbsolutPosY + sprW2) < 0) {
					if (perlType != Perls.PERL_CLEAN && perlType != Perls.INK) {
						incScore(-2);
						X.canvas.createScoreLabel(iAbsolutPosX, Resources.sprPerlsWidth * 3, -2);
						WholeGame.sounds.playSound(1, 9, 10);
						WholeGame.level.perls.resetChainCounter();
						WholeGame.level.perls.iChainCounter = 0;
						Level.figState[WholeGame.level.idx_octopus] = 2;
						GameDef.figStateTimer[WholeGame.level.idx_octopus] = 50 * 6;
					}
					if (perlType == Perls.INK) {
						WholeGame.level.perls.bShakePerlsNeeded = true;
					}
					Player.perlType = Perls.NONE;
					if (bCanGenerate())
						WholeGame.level.nextPerl();
				} else if ((iAbsolutPosY + sprW2) > WholeGame.level.perls.getBottom() && perlSpdY > 0) {
					WholeGame.particles.createBubbles(iAbsolutPosX, iAbsolutPosY);
					Player.perlType = Perls.NONE;
					if (bCanGenerate())
						WholeGame.level.nextPerl();

				} else {
					// testFigureHit returns -1 when nothing is hit; after a hit, the pearl-grid
					// test below still runs in the same frame.
					if (WholeGame.level.testFigureHit(iAbsolutPosX, iAbsolutPosY) != -1) {
						Player.perlType = Perls.NONE;
						if (bCanGenerate())
							WholeGame.level.nextPerl();
					}

					// The grid test gets the launch point, the offset travelled and the speeds,
					// not the current pixel; on a hit the pearl is unloaded and stopped.
					if (WholeGame.level.perls.testShootedPerl(iStartPosX, iStartPosY, iRelativePosX, iRelativePosY, iTestSpeedX, iTestSpeedY,
							perlType)) {
						Player.perlType = Perls.NONE;
						perlSpd = 0;
					}
				}

			}
		}
	}

	/**
	 * Clears every held-input flag and the shared key states, so no move or shot carries over.
	 */
	void resetPlayerActions() {
		playerMovingLeft = playerMovingRight = playerMovingUp = playerMovingDown = playerPressingAttack = false;
		WholeGame.invalidateKeys();
	}

	int getPlayerShootCount() {
		return shootCounter;
	}

	void resetShootCounter() {
		shootCounter = 0;
	}

	void updatePointer() {
		if (!bTouched) {
		}
	}

	void resetPointer() {
		bTouched = false;
	}

	/**
	 * Touch aiming sets the angle directly and turns on the aim dots; the cleared move flags hold
	 * only until update() reads the keys again.
	 */
	void setPointerAngle(int iAngle) {
		iPointerNewAngle = iAngle;

		playerAngle = iAngle;
		bTouched = true;

		playerMovingRight = playerMovingLeft = false;
	}

	void update() {
		// Key bits: 4 left, 0x20 right, 2 up, 0x40 down; only left and right change the aim.
		playerMovingLeft = (WholeGame.keyStates & 4) != 0;
		playerMovingRight = (WholeGame.keyStates & 0x20) != 0;
		playerMovingUp = (WholeGame.keyStates & 2) != 0;
		playerMovingDown = (WholeGame.keyStates & 0x40) != 0;

		updatePointer();

		// Steps of 4 from 90 land exactly on 170 and 10, where these guards stop them.
		if (playerMovingRight && playerAngle < 170) {
			playerAngle += 4;
		}
		if (playerMovingLeft && playerAngle > 10) {
			playerAngle -= 4;
		}
		// Fire takes effect only with a pearl loaded and at rest; until then the press stays
		// pending.
		if (playerPressingAttack) {
			if (perlType != Perls.NONE) {
				if (perlSpd == 0) {
					playerMode = PMODE_SHOOTING;
					playerPressingAttack = false;
				}
			}
		}

		// A dot is removed per 3000 of delay only while more than 10 remain, and reset() starts at
		// 8, so this runs only for a higher restored count.
		if (playerPointer > 10) {
			if (playerPointerDelay > 0) {
				playerPointerDelay -= WholeGame.def.RUN_LENGTH;
			} else {
				playerPointerDelay = 3000;
				playerPointer--;
			}
		}

		// Runs after input handling; a shot armed this frame still gets its velocity from
		// paintPerl, not here.
		updatePerlMovement();
	}

	/**
	 * Arms a shot the same way as the fire key in update(), but only when the aim lies between 0
	 * and 180 degrees.
	 */
	void releasePerl() {
		if (playerAngle >= 0 && playerAngle <= 180) {
			if (perlType != Perls.NONE) {
				if (perlSpd == 0) {
					playerMode = PMODE_SHOOTING;
					playerPressingAttack = false;
				}
			}
		}
	}

	void drawCircle(Graphics g, int cx, int cy, int size) {
		// Full 360-degree arc centred on (cx, cy); size is the diameter.
		g.fillArc(cx - size / 2, cy - size / 2, size, size, 0, 360);
	}

	/**
	 * Returns 0 in every mode, so paintPerl takes its launch branch on each call.
	 */
	int getMaxPlayerFrames() {
		if (playerMode == PMODE_SHOOTING) {
		}
		return 0;
	}

	int getBasePerlPosY() {
		// Same value as getRealPerlYPos for a non-negative width: the top edge of a pearl at rest.
		return perlBaseYPx - (Resources.sprPerlsWidth >> 1);
	}

	int getBasePerlPosX() {
		return GameDef._WIDTH >> 1;
	}

	int getRealPerlYPos() {
		int sprW2 = Resources.sprPerlsWidth / 2;
		return perlBaseYPx - sprW2;
	}

	void paintPlayerCharacter(Graphics g) {

		iPerlBounceY = 0;

		Sprite spr = Resources.sprSas1;

		if (playerMode == PMODE_SHOOTING)
			spr.setFrame(0);

		// The character sprite is anchored to the bottom-left corner.
		spr.setPosition(0, GameDef._HEIGHT - spr.getHeight());
		spr.paint(g);

	}

	void paintTargeting(Graphics g) {

		// Aim dots appear only after a touch angle has been set; resetPointer hides them again.
		if (bTouched) {
			int sprW2 = Resources.sprPerlsWidth / 2;
			int secx = Defines.WIDTH - sprW2;
			int dspx = Resources.sprPointerWidth / 2;
			int px = 0, py = perlBaseYPx;

			Sprite spr = Resources.sprPointer;

			// Dots take the loaded pearl's colour frame; values outside 0..6 use frame 8.
			int idx = WholeGame.level.perls.getPerlVal(perlType);
			if (idx < 0 || idx > 6)
				idx = 8;
			spr.setFrame(idx);

			// Dot n sits (n + 1) * DSPR_TARGETING along the aim from the base; the loop stops
			// after playerPointer dots or once a dot reaches the top.
			for (int n = 0; n < playerPointer && py > 0; n++) {

				px = perlBaseXPx - ((Common.COS(playerAngle) * ((n + 1) * (WholeGame.def.DSPR_TARGETING))) >> 8);
				py = perlBaseYPx - ((Common.SIN(playerAngle) * ((n + 1) * (WholeGame.def.DSPR_TARGETING))) >> 8);

				// odraz zamerovaca od bariery
				if (px < iTargetLeft) {
					px = iTargetLeft - (px - iTargetLeft);
				}
				if (px > iTargetRight) {
					px = iTargetRight - (px - iTargetRight);
				}

				// A second pass folds a path that has crossed the full width: with bounds 25 and
				// 215, px 10 becomes 40 and px 250 becomes 180.
				if (px < iTargetLeft) {
					px = iTargetLeft - (px - iTargetLeft);
				}
				if (px > iTargetRight) {
					px = iTargetRight - (px - iTargetRight);
				}
				// A dot still outside after two folds moves to y -100, above the screen, which
				// also ends the loop.
				if (px < iTargetLeft)
					py = -100;

				spr.setPosition(px - dspx, py - dspx);
				spr.paint(g);
			}

		}
	}

	void updateSquare() {
		// Advances the double offset; only the offset is truncated, so fractions carry over
		// between frames.
		iRelativePosX += iTestSpeedX;
		iRelativePosY += iTestSpeedY;

		iAbsolutPosX = iStartPosX - (int) iRelativePosX;
		iAbsolutPosY = iStartPosY - (int) iRelativePosY;
	}

	void paintTestQuad(Graphics g) {
		g.setColor(0xffff00);
		// Yellow 31x31 box centred on the collision pixel.
		g.fillRect(iAbsolutPosX - 15, iAbsolutPosY - 15, 31, 31);
	}

	void paintPerl(Graphics g) {
		int realPerlYPos = getRealPerlYPos();

		if (playerFrame < getMaxPlayerFrames()) {
			playerFrame++;
		} else {
			// A pending shot launches here: the pearl returns to base height, perlSpd 2 marks it
			// as moving, and the aim is frozen into perlAngle.
			if (playerMode == PMODE_SHOOTING) {
				shootCounter++;
				playerMode = PMODE_IDLE;
				perlYPx = perlBaseYPx;
				perlY = perlYPx << 4;
				perlSpd = 2;
				perlAngle = playerAngle;

				perlSpdX = -((Common.COS(perlAngle) * 2) / 5);
				perlSpdY = -((Common.SIN(perlAngle) * 2) / 5);

				// Collision speed scales with screen width: 768 gives 35, 540 gives 32, 480 gives
				// 27, 360 and 320 give 20, 240 gives 12 pixels per frame; at 90 degrees all of it
				// is upward motion.
				if (Resources.REAL_W == 768) {
					iTestSpeedX = (Math.cos(Math.toRadians(perlAngle)) * 35.0);
					iTestSpeedY = (Math.sin(Math.toRadians(perlAngle)) * 35.0);
				}
				if (Resources.REAL_W == 540) {
					iTestSpeedX = (Math.cos(Math.toRadians(perlAngle)) * 32.0);
					iTestSpeedY = (Math.sin(Math.toRadians(perlAngle)) * 32.0);
				}
				if (Resources.REAL_W == 480) {
					iTestSpeedX = (Math.cos(Math.toRadians(perlAngle)) * 27.0);
					iTestSpeedY = (Math.sin(Math.toRadians(perlAngle)) * 27.0);
				}

				if (Resources.REAL_W == 360) {
					iTestSpeedX = (Math.cos(Math.toRadians(perlAngle)) * 20.0);
					iTestSpeedY = (Math.sin(Math.toRadians(perlAngle)) * 20.0);
				}

				if (Resources.REAL_W == 320) {
					iTestSpeedX = (Math.cos(Math.toRadians(perlAngle)) * 20.0);
					iTestSpeedY = (Math.sin(Math.toRadians(perlAngle)) * 20.0);
				}

				if (Resources.REAL_W == 240) {
					iTestSpeedX = (Math.cos(Math.toRadians(perlAngle)) * 12.0);
					iTestSpeedY = (Math.sin(Math.toRadians(perlAngle)) * 12.0);
				}
			}
			playerFrame = 0;
		}

		if (Player.perlType != Perls.NONE) {
			int sprW2 = Resources.sprPerlsWidth / 2;
			int ypos = iAbsolutPosY - sprW2;

			// During the shooting mode the pearl is drawn at rest height.
			if (playerMode == PMODE_SHOOTING) {
				ypos = realPerlYPos;
			}

			int atop = ypos;
			int aleft = iAbsolutPosX - sprW2;

			int perlVal = WholeGame.level.perls.getPerlVal(Player.perlType);

			// Pointer and bomb pearls are type ranges 100 wide above their base values; both draw
			// an overlay on the colour sprite.
			boolean bPointer = Player.perlType >= Perls.POINTER && Player.perlType < Perls.POINTER + 100;
			boolean bBomb = Player.perlType >= Perls.BOMB && Player.perlType < Perls.BOMB + 100;

			Sprite spr = Resources.sprPerls;

			if (perlVal == Perls.INK) {
				// paint ink
				WholeGame.level.perls.paintInk(g, aleft, atop);
			} else if (perlVal == Perls.ELECTRIC) {
				// paint electric
				WholeGame.level.perls.paintElectric(g, aleft, atop);
			} else {
				if (perlVal == Perls.PERL_CLEAN) {
					// Clean pearls use sprite frame 8.
					perlVal = 8;
				}

				spr.setFrame(perlVal);
				spr.setPosition(aleft, atop);

				spr.paint(g);
				if (bPointer) {
					Sprite sprP = Resources.sprPtr;
					sprP.setPosition(aleft, atop);
					sprP.setFrame(0);
					sprP.paint(g);
				}

				if (bBomb) {
					// Frame 14 is drawn over the colour frame as the bomb overlay.
					spr.setFrame(16 - 2);
					spr.paint(g);
				}

				if (Player.perlType == Perls.PERL_CLEAN) {
					Sprite sprClean = Resources.sprClean;
					sprClean.setFrame(0);
					sprClean.setPosition(aleft, atop);
					sprClean.paint(g);

					// A clean pearl gives off bubbles on every paint.
					WholeGame.particles.createBubbles(iAbsolutPosX, iAbsolutPosY);
				}
			}
		}
	}

	void paint(Graphics g) {
		// The targeting dots are painted before the character, so the character covers any dot
		// that overlaps it.
		paintTargeting(g);
		paintPlayerCharacter(g);
	}

}
