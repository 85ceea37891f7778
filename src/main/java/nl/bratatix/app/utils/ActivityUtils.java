/*
 * Each method sets one enter and exit animation pair: a zoom in over a fade, a slide in from the
 * right that pushes the old screen left, or the mirrored slide for going back.
 */
package nl.bratatix.app.utils;

import android.app.Activity;

import nl.bratatix.app.R;

/**
 * Screen transitions, applied right after startActivity or finish.
 */
public class ActivityUtils {

	public static void openAnimationZoomFromCenter(Activity activity) {
		activity.overridePendingTransition(R.anim.zoom_in, android.R.anim.fade_out);
	}

	public static void openAnimationFromRight(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public static void closeAnimationToRight(Activity activity) {
		// Uses the platform's own slide animations, the mirror of openAnimationFromRight.
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
