/*
 * Counts how many of the app's activities are resumed, using lifecycle callbacks registered on the
 * whole application. init creates the one shared instance and registers it. isBackground then
 * reads the count that the resume and pause callbacks keep, and the other callbacks do nothing.
 */
package nl.bratatix.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells whether one of the app's screens is in front, from the activities' lifecycle.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

	private static Foreground instance;
	/**
	 * Rises on each resume and falls on each pause, so zero means no activity is in front; it
	 * starts at zero, so the app counts as in the background until the first resume.
	 */
	private int resumed = 0;

	public static void init(Application application) {
		instance = new Foreground();
		application.registerActivityLifecycleCallbacks(instance);
	}

	/**
	 * Null until init has run.
	 */
	public static Foreground get() {
		return instance;
	}

	public boolean isBackground() {
		return resumed == 0;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		resumed++;
	}

	@Override
	public void onActivityPaused(Activity activity) {
		resumed--;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
