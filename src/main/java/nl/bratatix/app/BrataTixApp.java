/*
 * Sets up app-wide services when the process starts and hands out Google Analytics trackers built
 * from the app's tracker XML.
 */
package nl.bratatix.app;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class BrataTixApp extends Application {
	
	@Override
	public void onCreate() {
		Foreground.init(this);
		FacebookSdk.sdkInitialize(getApplicationContext());
		// Foreground and the Facebook SDK are initialised before the framework's own onCreate.
		super.onCreate();
	}
	
	
    public synchronized Tracker getTracker() {		
        // Each call builds a new tracker with advertising-ID collection turned on; synchronized
        // makes concurrent callers take turns.
        Tracker t = GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);
        t.enableAdvertisingIdCollection(true);
        return t;
    }
}
