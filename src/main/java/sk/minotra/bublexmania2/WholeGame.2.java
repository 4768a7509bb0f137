package sk.minotra.bublexmania2;

import java.util.Vector;
import javax.microedition.lcdui.game.GameCanvas;

class WholeGame extends GameCanvas implements Runnable, ScorePostingRendererInterface {
	private int iMenuArcadeSelect = 3;

	/***************************************************************************/
	/**
	 * This variable keeps the selected menu item in menu
	 */
	int selectedMenuItem;

	/***************************************************************************/
	/**
	 * The variables keep the pressed keys
	 */
	static boolean key_left, key_right, key_up, key_down, key_fire, key_fn1,
			key_fn2;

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

	/***************************************************************************/
	/**
	 * The class for writting text on screen.
	 */
	static Txt txt = null;

	/***************************************************************************/
	/**
	 * This variable keeps the animation offset of menus
	 */
	int menuAnimOffs = 0;
	private int menuItemsMainSize;
	private int menuItemsProfileSize;
	private int playSubmenuSize;
	/**
	 * Menu transitions start at the last index of this table.
	 */
	final int[] iarrElasticMovement;
	int menuState = 1;
	int menuNextMode = 0;
	/**
	 * menuConfirmationCode selects the action confirmed in mode 23, and menuModeConf is the mode a
	 * cancel returns to.
	 */
	int menuConfirmationCode;
	int menuModeConf;
	int hintLeft, hintWidth, hintHeight, hintTop;
	int iReturnMode;
	static Level level = null;
	static ScorePosting scorePosting = null;
	static Sounds sounds = null;
	static int LEVELS_TEXT_Y = 0;

	int iAchievementsWidth;
	static int iSelectedArcadeMode = 0;

	int hintPage, hintPages;

	Vector vecStatsLeft;
	Vector vecStatsRight;

	/***************************************************************************/
	/**
	 * Temp stuff
	 */
	final static StringBuffer stringBuffer = new StringBuffer();
	/**
	 * This holds the confirmation text loaded before mode 23 is entered.
	 */
	final static StringBuffer sbTexts = new StringBuffer();

	/** The number of pixels for every scrolled frame */
	static int SCROLL_STEP = 10;
	/** The number of pixels for every paralax scroll */
	static int PARALAX_STEP = 2;
	int selectedLang;
	/**
	 * The language grid position is column 0..1 and row 0..2.
	 */
	int languageSelectedX;
	int languageSelectedY;

	/**
	 * Scroll steps and the level text offset depend on screen width. Unlisted widths keep 10, 2
	 * and 0.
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
		// This expects the "locale" property to be present, because its value is read without a
		// null check.
		String lang = X.singleton.getAppProperty("locale");

		boolean bSupported = false;
		// Only the prefix is tested, so the whole lowercased value goes into the path. For
		// example, "en-US" gives "/assets/lang/en-us/m.cs".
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

		// These are exact matches, so a value such as "en-US" leaves selectedLang unchanged.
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

		// The menu items are built only after the text paths are set, so they use the chosen
		// language.
		createMenuItems();
		createPlayMenuItems();
	}

	/**
	 * Key releases are forwarded only on the score posting screens.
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
	 * This starts a menu transition: the elastic animation runs from its last index, and
	 * menuNextMode is entered when it ends.
	 */
	void callMode(int iMode) {
		menuState = 2;
		menuAnimOffs = iarrElasticMovement.length - 1;
		menuNextMode = iMode;
	}

	void keyPressed_Menu(int keyCode) {
		// The key flags are refreshed first so that every branch sees this key.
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
			// Settings are saved on any key press on the start screen.
			State.saveSettings();

			if (key_fn1 || key_fn2) {
				menuState = 2;
				menuAnimOffs = iarrElasticMovement.length - 1;
				menuNextMode = 3;
				// The start screen background reference is dropped when leaving.
				Resources.imgBackground = null;
			}
			break;
		/***********************************************************************
		 * Main menu
		 **********************************************************************/
		case 3:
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

			// Quitting goes through confirmation code 6 and returns to this mode on cancel.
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
			if (key_up) {
				if (selectedMenuItem > 0) {
					selectedMenuItem--;
				} else {
					selectedMenuItem = playSubmenuSize - 1;
				}
				// Each branch breaks after a move, so one event never both moves and fires.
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
				if (selectedMenuItem == 1) {
					// arcade
					startCloseAnimation(4);
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					menuNextMode = 37;

					State.canLoadGame("ARCADE");
				} else if (selectedMenuItem == 0) {
					startCloseAnimation(4);
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					// Story play always starts from a fresh Level.
					level = new Level();
					level.init();
					menuNextMode = 11;
				} else if (selectedMenuItem == 2) {
					// The existing level is kept and is only created when none exists yet.
					if (level == null) {
						level = new Level();
					}

					hintLeft = 0;
					// The hint fills the width between two buttons. For example, a width of 240
					// with a 20 px button gives 200.
					hintWidth = GameDef._WIDTH - (Resources.sprBtnBlue.getWidth() + hintLeft) * 2;
					X.texts.loadTextFromRes("TR0", sbTexts);
					txt.prepareText(sbTexts.toString(), iAchievementsWidth
							- Resources.sprBtnBlue.getWidth() * 2, 100,
							0);
					// The hint and two button heights are centred vertically. For example, a
					// height of 320 with hintHeight 200 and 20 px buttons gives (320-240)/2 = 40.
					hintTop = (GameDef._HEIGHT - (hintHeight + Resources.sprBtnBlue
							.getHeight() * 2)) / 2;
					startCloseAnimation(4);
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					menuNextMode = 5;
				} else if (selectedMenuItem == 3) {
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
			// The arcade type list clamps instead of wrapping and stays within
			// 0..iMenuArcadeSelect-1.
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
				// The highlighted row becomes the arcade type before the game mode is called.
				iSelectedArcadeMode = selectedMenuItem;
				callMode(16);
			}

			if (key_fn2) {
				startCloseAnimation(3);
				// Going back returns to the play submenu with the arcade item highlighted.
				selectedMenuItem = 1;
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
			if (key_up || key_down) {
				if (selectedMenuItem == 0) {
					selectedMenuItem = 1;
				} else {
					selectedMenuItem = 0;
				}
			}

			if (key_fire) {
				if (selectedMenuItem == 0) {
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;

					// From mode 28 a restart goes to 29; from mode 32 it goes to 11.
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

					// The code and text depend on the screen: mode 28 uses 1 with CNF1, and mode
					// 32 uses 2 with CNF2. menuModeConf is where a cancel returns to.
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
			// In a confirmation, fn2 cancels back to menuModeConf and fn1 confirms.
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
			// While up or down is held, fire and fn2 are ignored, and the two items just toggle.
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
			if (key_fn2) {
				selectedMenuItem = 3;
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
			// Pages are clamped to 0..hintPages-1. With hintPages 0 or 1, down never advances.
			if (key_up && hintPage > 0) {
				hintPage--;
			}
			if (key_down && hintPage < hintPages - 1) {
				hintPage++;
			}

			// Left and right wrap over the 12 entries TR0..TR11 and lay out the new entry's text.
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

			// When both keys are held, down wins.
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
			// The game menu layout is built on every key press. In mode 9 the order is restart,
			// map (story only), main menu, instructions, music. A story game gives 0,1,2,3,4 with
			// five items; arcade gives restart 0, main menu 1, instructions 2, music 3 with four
			// items. Items left at -1 never match, because selectedMenuItem stays at 0 or above.
			int iMenuStuff = 0, iMenuRestart = -1, iMenuMap = -1;
			int iMenuMainMenu = -1, iMenuInstructions = -1, iMenuResetGame = -1, iMenuMusic = -1;

			if (mode == 9) {
				iMenuRestart = iMenuStuff;
				iMenuStuff++;

				if (!level.bArcadeMode) {
					iMenuMap = iMenuStuff;
					iMenuStuff++;
				}

				iMenuMainMenu = iMenuStuff;
				iMenuStuff++;
				iMenuInstructions = iMenuStuff;
				iMenuStuff++;
			}

			iMenuMusic = iMenuStuff;
			iMenuStuff++;

			// Outside mode 9 there are two items: music at 0 and reset game at 1. The extra
			// increment counts the reset item.
			if (mode != 9) {
				iMenuStuff++;
				iMenuResetGame = 1;
			}

			if (key_up) {
				if (selectedMenuItem > 0) {
					selectedMenuItem--;
				} else {
					selectedMenuItem = iMenuStuff - 1;
				}
			}

			if (key_down) {
				if (selectedMenuItem < iMenuStuff - 1) {
					selectedMenuItem++;
				} else {
					selectedMenuItem = 0;
				}
			}

			// Right acts only on the music item, since every other branch also requires fire.
			if (key_fire || key_right) {
				if (selectedMenuItem == iMenuInstructions && key_fire) {
					startCloseAnimation(5);
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					menuNextMode = 7;
					iReturnMode = 9;
					break;
				}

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

				if (selectedMenuItem == iMenuRestart && key_fire) {
					startCloseAnimation(5);
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					menuNextMode = 23;
					// The restart confirmation uses code 1 for arcade and code 0 for story.
					menuConfirmationCode = level.bArcadeMode ? 1 : 0;
					menuModeConf = mode;
					X.texts.loadTextFromRes("CNF1", sbTexts);
					break;
				}

				if (selectedMenuItem == iMenuMap && key_fire) {
					// Settings are saved before the map confirmation is shown.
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

				if (selectedMenuItem == iMenuMainMenu && key_fire) {
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;

					if (level.bArcadeMode) {
						// Only arcade type 0 saves its game under "ARCADE" before the confirmation
						// opens; the other types save nothing here.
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

				if (selectedMenuItem == iMenuMusic) {
					Sounds.musicOn = !Sounds.musicOn;
					// The volume is reapplied after the toggle. When music is on, the track
					// follows the mode and whether the level is arcade.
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

			if (key_fn2) {
				State.saveSettings();
				menuState = 2;
				menuAnimOffs = iarrElasticMovement.length - 1;

				if (mode == 9) {
					// Player actions are reset and the status bar is refreshed before returning to
					// mode 20.
					level.player.resetPlayerActions();
					menuNextMode = 20;
					level.bRefreshStatusBarOverride = true;
					startCloseAnimation(5);
				} else {
					// Leaving the options menu returns to the main menu with item 2 highlighted.
					selectedMenuItem = 2;
					menuNextMode = 3;
					startCloseAnimation(2);
				}
			}

			// Left flips the flag and reapplies the volume, but it neither starts nor stops
			// playback.
			if (key_left && selectedMenuItem == iMenuMusic) {
				Sounds.musicOn = !Sounds.musicOn;
				sounds.setMusicVol(sounds.musicVol);
			}

			break;

		/***********************************************************************
		 * Player profile menu
		 **********************************************************************/
		case 4:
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

			if (key_fn2) {
				selectedMenuItem = 2;
				menuState = 2;
				menuAnimOffs = iarrElasticMovement.length - 1;
				menuNextMode = 3;
				break;
			}

			if (key_fire) {
				switch (selectedMenuItem) {
				case 0: // Arcade stats
					selectedMenuItem = 2;
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					menuNextMode = 6;

					// Both lists are cleared and filled in step, so the row at index i on the left
					// labels the value at index i on the right.
					vecStatsLeft.removeAllElements();
					vecStatsRight.removeAllElements();

					// ARCADE STATS
					vecStatsLeft.addElement(X.texts.getHashedString("TBUBBLES"));
					vecStatsRight.addElement("" + level.lArcadeTotalBubbles);

					// The formatted time is read from the shared stringBuffer directly after this
					// call.
					level.timeToStringBuffer(level.lArcadeTotalTime);
					vecStatsLeft.addElement(X.texts.getHashedString("TTIME"));
					vecStatsRight.addElement(stringBuffer.toString());

					vecStatsLeft.addElement(X.texts
							.getHashedString("GAMES_PLAYED"));
					vecStatsRight.addElement("" + level.iArcadePlayedTimes);

					vecStatsLeft.addElement(X.texts.getHashedString("TSCORE"));
					vecStatsRight.addElement("" + Level.iArcadeTopScore);

					// Widths are measured only after both lists are full.
					calculateStatsWidths();
					break;

				case 1: // Story stats
					selectedMenuItem = 2;
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					menuNextMode = 6;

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

					// A completed story shows 100% regardless of getCompletition().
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

				case 2: // Achievements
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

				case 3: // Reset profile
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
			// On the splash screen any key goes straight to the language screen.
			mode = 36;
			modeDelay = 2000;
			break;

		/***********************************************************************
		 * Language screen
		 **********************************************************************/
		case 36:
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
				// The language grid has 2 columns and 3 rows, so the index is x + y*2. For
				// example, x=1, y=2 gives 5, which is "/pt/". Row by row the order is en/fr,
				// de/it, es/pt.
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

				this.selectedLang = iSelected;
				// The path is rebuilt from the prefix, for example "/assets/lang" + "/fr/" +
				// "m.cs".
				Texts.STRING_BIN = "/assets/lang" + Texts.strPrefix
						+ "m.cs";

				// The menus are rebuilt so their labels come from the newly chosen text file.
				createMenuItems();
				createPlayMenuItems();
				Resources.releaseLangScreen();
				mode = 1;
				modeDelay = 2000;
			}
		}
	}
}
