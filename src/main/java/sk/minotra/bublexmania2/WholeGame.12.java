package sk.minotra.bublexmania2;

import android.content.Intent;
import android.net.Uri;

import inlogic.android.app.InlogicMidletActivity;
import java.util.Vector;
import javax.microedition.lcdui.game.GameCanvas;

class WholeGame extends GameCanvas implements Runnable, ScorePostingRendererInterface {

	 int selectedMenuItem;

	 int iReturnMode;
	 boolean bTerminateApp;
	 boolean bWebControl;
	 private int menuItemsMainSize;
	 final int[] iarrElasticMovement;
	 int menuAnimOffs = 0;
	 int menuState = 1;
	 int menuNextMode = 0;
	
	void pressMainMenu() {

		if ( selectedMenuItem == 0 ) {
			menuState = 2;
			// State 2 starts from the last entry of iarrElasticMovement, so that array must not be
			// empty.
			menuAnimOffs = iarrElasticMovement.length - 1;
			menuNextMode = 38;
		} else if ( selectedMenuItem == 1 ) {

			menuState = 2;
			menuAnimOffs = iarrElasticMovement.length - 1;
			menuNextMode = 7;
			// returnToPrevious later uses this as its next mode.
			iReturnMode = 3;

		} else if ( selectedMenuItem == 3 ) {
			menuState = 2;
			menuAnimOffs = iarrElasticMovement.length - 1;
			menuNextMode = 34;
		} else if ( selectedMenuItem == 2 ) {
			menuState = 2;
			menuAnimOffs = iarrElasticMovement.length - 1;
			menuNextMode = 8;

		} else if ( selectedMenuItem == 4 ) {
			// Item 4 sets no menuState or menuNextMode, so the menu mode stays the same; without
			// either store flag, only bWebControl changes.
			bWebControl = true;
			
			// "More games" entry: store-specific handling
			if (X.bNook){
				InlogicMidletActivity.DEFAULT_ACTIVITY.runOnUiThread (new Runnable () {
					@Override
					public void run() {
						InlogicMidletActivity.DEFAULT_ACTIVITY.showMoreGames ();
					}
				});

			}else if (X.bKindle){
				// Unlike the Nook branch, this starts the activity on the calling thread.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://redirect.example/store/buymore/go"));
				InlogicMidletActivity.DEFAULT_ACTIVITY.startActivity(browserIntent);
			} 

		}

		// Runs for every selection, including indexes with no branch.
		startCloseAnimation( menuItemsMainSize );
	}
	
	void returnToPrevious(){

		selectedMenuItem = 1;

		menuState = 2;
		menuAnimOffs = iarrElasticMovement.length - 1;
		menuNextMode = iReturnMode;
	}
	
	void exitApp(){
		menuState = 2;
		menuAnimOffs = iarrElasticMovement.length - 1;
		menuNextMode = 0;
		bTerminateApp = true;

		startCloseAnimation( menuItemsMain.size() );
	}
	
	 private Vector menuItemsMain = null;
	
	
}
