/*
 * MIDlet entry point that wires device setup, the game screen's lifecycle and a one-flag
 * persistent store. The constructor flags device variants from the host package name, builds the
 * shared texts and registers screen resolutions. startApp creates and starts the game screen on
 * its first call; later calls take the resume path, calling showNotify before the screen is shown
 * again. The trackWasSend flag is written by saveTracker and read back by loadTracker through the
 * RS_TRCK record store.
 */
package sk.minotra.bublexmania2;

import inlogic.android.app.InlogicMidletActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import trck.connect2media.Tracker;

public class X extends MIDlet {
	
		/**
		 * Set by the constructor; quitApp and startApp's display lookup depend on it, so
		 * construction must come first.
		 */
		static X singleton;
		/**
		 * Stays null until the first startApp, so its null state tells a first launch from a
		 * resume.
		 */
		static WholeGame canvas = null;
			
		public static Texts texts=null;
		
		public static boolean bNook=false;
		public static boolean bKindle=false;
		public static Tracker tracker=null;
	public X(){
			
		// A matching package name also sets the activity's wake-lock disable flag.
		if (InlogicMidletActivity.DEFAULT_ACTIVITY.getPackageName().contains(".nook")) {
	 		    InlogicMidletActivity.bDisableWakeLock=true;
	 		    bNook=true;
  	    }
		
		if (InlogicMidletActivity.DEFAULT_ACTIVITY.getPackageName().contains(".kindle")) {
 		    bKindle=true;
	    } 
		singleton=this;
		texts=new Texts();
		
        // Each call passes width then height of a layout the game supports.
        InlogicMidletActivity.addSupportedResolution(240, 320);
        InlogicMidletActivity.addSupportedResolution(320, 480);
        InlogicMidletActivity.addSupportedResolution(360, 640);
		InlogicMidletActivity.addSupportedResolution(480, 640);
        InlogicMidletActivity.addSupportedResolution(480, 800);
        InlogicMidletActivity.addSupportedResolution(540, 960);
        InlogicMidletActivity.addSupportedResolution(768, 1024);
        
        // Larger screens are mapped onto one of the supported resolutions
        InlogicMidletActivity.addReplacementResolution(720, 1184, 480, 800);
        InlogicMidletActivity.addReplacementResolution(720, 1280, 360, 640);
        InlogicMidletActivity.addReplacementResolution(1080, 1776, 480, 800);
        InlogicMidletActivity.addReplacementResolution(1080, 1920, 540, 960);
        InlogicMidletActivity.addReplacementResolution(1440, 2392, 480, 800); 
        InlogicMidletActivity.addReplacementResolution(1600, 2464, 480, 800); 
	}	
	@Override
	public void startApp() {
		// Creation, init and thread start happen once; a second startApp never builds a new
		// screen.
		if (canvas == null) {
			canvas = new WholeGame();
			canvas.init();
			canvas.startThreads();
		}
		else if (canvas != null) {
	    	// The resume path sets the resume flag and sets both counters to 15 before showNotify
	    	// runs.
	    	WholeGame.bAfterResume = true;
		    WholeGame.iCntAR = 15;
		    WholeGame.iRunCounter = 15;

			if (canvas!=null)
		        canvas.showNotify();
		}
		try{
			// Any failure is only printed, so startApp still returns normally.
			Display.getDisplay(singleton).setCurrent(canvas);
		}catch(Throwable ex){
			System.out.println("startApp() EXCEPTION: " + ex.toString());
		}
	}
	@Override
	public void pauseApp() {
		if (canvas!=null)
       	    canvas.hideNotify();
	}

	@Override
	public void destroyApp(boolean unconditional) {
		WholeGame.sounds.stopMusic();
	}
	/**
	 * destroyApp runs first, stopping music before the MIDlet reports itself destroyed.
	 */
	static void quitApp(){
		singleton.destroyApp(true);
		singleton.notifyDestroyed();
	}
	
	
	

	
    static String RS_TRACKER="RS_TRCK";
	static RecordStore rsobj_loadsave = null;
	static boolean trackWasSend=false;
	/**
	 * Errors, such as a store that does not exist, are ignored.
	 */
	public void deleteSave(String rstoreName) {
		try {
			RecordStore.deleteRecordStore(rstoreName);
		} catch (Exception e) {
		}
	}

	public void saveTracker() {
		// Removing the old store first leaves exactly one record after the write, which
		// loadTracker reads back.
		deleteSave(RS_TRACKER);
		// Nastavi jednotlive parametre do streamu a zapise ich do ulozneho
		// priestoru.
		try {
			rsobj_loadsave = RecordStore.openRecordStore(RS_TRACKER, true);

			ByteArrayOutputStream array = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(array);

			// The record holds a single boolean.
			data.writeBoolean(trackWasSend);
		
			rsobj_loadsave.addRecord(array.toByteArray(), 0, array.toByteArray().length);

			rsobj_loadsave.closeRecordStore();

		} catch (Exception oEx) {
			// If writing fails, the store is removed, so a later loadTracker returns false.
			deleteSave(RS_TRACKER);
		} finally {
			if (rsobj_loadsave != null) {
				try {
					rsobj_loadsave.closeRecordStore();
				} catch (Exception e) {
				}
			}

		}
	}
	
	public boolean loadTracker() {
		byte[] p_DataBytes = null;
		DataInputStream data;
		boolean bLoaded = false;

		try {

			// With createIfNecessary false, a missing store throws; the catch leaves bLoaded
			// false.
			rsobj_loadsave = RecordStore.openRecordStore(RS_TRACKER, false);

			RecordEnumeration enumr = rsobj_loadsave.enumerateRecords(null,
					null, false);

			int recordId = enumr.nextRecordId();
			p_DataBytes = rsobj_loadsave.getRecord(recordId);
			data = new DataInputStream(new ByteArrayInputStream(p_DataBytes));

			trackWasSend = data.readBoolean();
			bLoaded = true;
			rsobj_loadsave.closeRecordStore();
		}
		catch (Exception ex) {

		} finally {
			if (rsobj_loadsave != null) {
				try {
					rsobj_loadsave.closeRecordStore();
				} catch (Exception e) {
				}
			}
			rsobj_loadsave = null;
			System.gc();
		}
		
		// True only when the boolean was actually read.
		return bLoaded;
	}
}
