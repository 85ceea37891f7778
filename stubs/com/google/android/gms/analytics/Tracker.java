// Stand-in for Google Play services' analytics Tracker (not served): keeps the screen name and logs hits under tag "GAv4".
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
	private String screenName;

	Tracker() {
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Map<String, String> params = new HashMap<String, String>(hit);
		if (screenName != null) {
			params.put("&cd", screenName);
		}
		Log.i("GAv4", "Hit: " + params);
	}
}
