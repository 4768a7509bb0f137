package sk.minotra.bublexmania2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

class WholeGame extends GameCanvas implements Runnable, ScorePostingRendererInterface {



	static Level
		level = null;


	static ScorePosting scorePosting = null;


	static int
		// keys
		gameKey = 9999,
		keyStates = 0,
		lastKeyStates = 0;
	static boolean
		keyDown = false;
	static int
		actualKeyCode = 0;
	static int
		KEY_FN1 = -7,
		KEY_FN2 = -6;



	public static int[]
		iMenuElastic = new int[10];
	public static int
		iItmNb = 0,	// number of items
		iTriger = 1,
		iHidingPos=0; // position to hide
	public static boolean bMenuAnimation = false;


	int
		menuConfirmationCode,
		menuRectHeight = 0,
		buttonRectHeight = 0,
		menuAnimOffs = 0,
		menuState = 1,
		menuNextMode = 0;

	final int[]
		iarrElasticMovement;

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
				// The level index is screen * 10 + column + row * 5, so screen 1, column 2, row 1
				// gives 10 + 2 + 5 = 17.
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
					// Order matters here: createScorePosting() must run before resetTables(),
					// because it assigns the scorePosting that resetTables() is called on.
					level.resetStory();
					Level.deleteSavedGame( "STATS" );
					level.resetStats();
					createScorePosting();
					scorePosting.resetTables();
					menuState = 2;
					menuAnimOffs = iarrElasticMovement.length - 1;
					menuNextMode = 3;
			} else if( menuConfirmationCode == 6 ){
				X.quitApp();
			}
		}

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
			// This runs after the shift by dspy, so the password text is placed below the shifted
			// edit box.
			scorePosting.setPassTextY( scorePosting.editNameBoxY + getBorderEditSize() * 2 +Texts.font.getHeight() );
		}

	public void
		paintScoreBackground( javax.microedition.lcdui.Graphics g, ScorePosting canvas ){
			paintMenuBackground( g );
			int
				wdth = GameDef._WIDTH,
				hght = GameDef._HEIGHT - menuRectHeight,
				posX = 0, posY = 0;
			if (menuState != 0) {
				// Outside state 0 the panel slides in from above. When barValue reaches hght, the
				// offset becomes 0.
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
			// The font size changed above, so ScorePosting is given Texts.font again before it
			// paints.
			Texts.setFontSize( GameDef.FONT_MENU );
			scorePosting.font = Texts.font;
		}

	public void
		paintBorderEdit(javax.microedition.lcdui.Graphics g, int x, int y, int wdth, int hght, ScorePosting canvas ) {
			g.setColor(0xEEDBCA);
			g.fillRect( x+2, y+2, wdth-3, hght -3 );
			g.setColor( 0x504A46 );
			g.drawRect( x+1, y+1, wdth-2, hght -2  );
			g.setColor( 0x12D31 );
		}

	public void
		paintLeftButton( Graphics g, String name, ScorePosting canvas ){
			// The frame variant narrows the clip to the button and leaves it that way, so the full
			// screen is restored first.
			g.setClip( 0, 0, GameDef._WIDTH, GameDef._HEIGHT );
			paintLeftButton( g, 2 );
			Texts.setFontSize( GameDef.FONT_MENU );
		}

	public void
		paintRightButton( Graphics g, String name, ScorePosting canvas ){
			// An empty name hides the right button.
			if( name.length() > 0 ){
				paintRightButton( g, 1 );
				Texts.setFontSize( GameDef.FONT_MENU );
			}
		}

	final void
		paintLeftButton( Graphics g, int frame ){
			int
				w = Resources.iButtonsW + 2,
				posX = 0,
				posY = GameDef._HEIGHT- Resources.iButtonsH- 2;
			
			if(!bMenuAnimation)
			{
				if (menuState != 0) 
	        		posX -= w - GameDef.barValue(iarrElasticMovement[menuAnimOffs], 100, w);
			}
			else
			{
       			// While the menu animates, the button moves only after all iItmNb items have been
       			// triggered.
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
       				// Until every item has been triggered, the button is parked just off the right
       				// edge. After that, it follows the last item's elastic offset.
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
	 * iMenuElastic has 10 slots, so iNbOfItems must not exceed 10. All 10 slots are reset whatever
	 * the count.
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
	 * iNbOfItems must be 1 to 10. A count of 0 makes iHidingPos -1 and the store below fails.
	 * iTriger is left as it is.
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
		// The last item starts fully shown, at the final elastic frame.
		iMenuElastic[iHidingPos] = iarrElasticMovement.length - 1;
	}

	public boolean
		canPaintTable() {
			// The table is painted only once the open/close animation has settled.
			return menuState == 0;
		}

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
				// The colour set here is left for the caller's border: red marks local entries.
				g.setColor( 0x504A46 );
			}
		}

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
					// Ids outside 0 to 13 return null.
					ret = null;
					break;
			}
			return ret;
		}

	/**
	 * The score screen closes from the last elastic frame and then moves to mode 38.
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
			keyDown = true;
			actualKeyCode = keyCode;
			// 9999 means no game action. Soft keys skip getGameAction, which can throw for codes
			// that have no game action.
			gameKey = 9999;

			if( !IS_FN1( actualKeyCode ) && !IS_FN2( actualKeyCode ) )
				gameKey = getGameAction( actualKeyCode );

			if (keyCode == 15 || gameKey == 20)
				keyStates |= 0x40;
			else if (keyCode == 9 || gameKey == 19)
				keyStates |= 2;
			else if (keyCode == 11 || gameKey == 21)
			{
				// Pressing one direction clears the opposite bit, so 4 and 0x20 are never set
				// together by a press.
				keyStates |= 4;
				keyStates &= ~0x20;
			}
			else if (keyCode == 13 || gameKey == 22)
			{
				keyStates |= 0x20;
				keyStates &= ~4;
			}
			else if (keyCode == 12 || gameKey == 23)
				keyStates += 256;
			keyPressed_Menu( actualKeyCode );
			keyPressed_Game( actualKeyCode );
		}

	protected void
		keyReleased( int keyCode ){
			gameKey = 9999;
			// This is the state before the release, kept so callers can compare old and new bits.
			lastKeyStates = keyStates;

			if( !IS_FN1( keyCode ) && !IS_FN2( keyCode ) )
				gameKey = getGameAction( keyCode );

			// combined key codes release two key bits at once
			if (keyCode == 16)
			{
				// 0x60 is 0x40 | 0x20. Likewise 0x22, 0x44 and 6 below each clear two single-key
				// bits.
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
			keyReleased_Menu( actualKeyCode );
		}


}
