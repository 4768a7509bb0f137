/*
 * Stand-in for the MIDP porting layer: javax.microedition.midlet.MIDlet run by
 * inlogic.android.app.InlogicMidletActivity.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.content.pm.PackageManager;

import inlogic.android.app.InlogicMidletActivity;

public abstract class MIDlet {

	public static MIDlet DEFAULT_MIDLET;

	protected MIDlet() {
		DEFAULT_MIDLET = this;
	}

	public Activity getActivity() {
		return InlogicMidletActivity.DEFAULT_ACTIVITY;
	}

	/** "locale" is the device's language code; other keys are meta-data of the manifest. */
	public String getAppProperty(String key) {
		Activity activity = getActivity();
		if (key.equals("locale")) {
			return activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
		}
		try {
			return activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public void notifyDestroyed() {
		getActivity().finish();
	}

	public abstract void startApp();

	public abstract void pauseApp();

	public abstract void destroyApp(boolean unconditional);
}
