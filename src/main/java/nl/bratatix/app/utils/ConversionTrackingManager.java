package nl.bratatix.app.utils;

import android.app.Activity;

import com.facebook.appevents.AppEventsLogger;

/**
 * Reports conversions through the Facebook SDK's app events.
 */
public class ConversionTrackingManager {

	public static void reportBooking(Activity activity) {
		AppEventsLogger.newLogger(activity, "YOUR_FACEBOOK_APP_ID").logEvent("booking");
	}
}
