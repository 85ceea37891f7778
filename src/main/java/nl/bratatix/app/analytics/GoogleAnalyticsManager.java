/*
 * Reports screen views and events to Google Analytics through the single Tracker held by the
 * BrataTixApp application object, which each call fetches from the given activity. The screen name
 * set by trackString stays on that shared tracker, so later hits carry it too, including events
 * from trackEventCategory.
 */
package nl.bratatix.app.analytics;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import nl.bratatix.app.BrataTixApp;

public class GoogleAnalyticsManager {

	public static void trackString(String name, Activity activity){
		// The host application must be BrataTixApp, or this cast throws ClassCastException.
		BrataTixApp application = (BrataTixApp) activity.getApplication();
		Tracker tracker = application.getTracker();
		tracker.setScreenName(name);
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}
	
	public static void trackEventCategory(String category, String action, String label, long value, Activity activity){
		BrataTixApp application = (BrataTixApp) activity.getApplication();
		Tracker tracker = application.getTracker();
		tracker.send(new HitBuilders.EventBuilder()
	    .setCategory(category)
	    .setAction(action)
	    .setLabel(label)
	    .setValue(value)
	    .build());
	}
}
