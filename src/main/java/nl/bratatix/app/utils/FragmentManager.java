package nl.bratatix.app.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Puts a fragment in a screen's container, with or without a back stack entry.
 */
public class FragmentManager {

	/**
	 * Replaces what the container shows; back does not bring it back.
	 */
	public static void addFragmentToStack(FragmentActivity activity, Fragment fragment, int containerId) {
		activity.getSupportFragmentManager().beginTransaction()
				.replace(containerId, fragment)
				.commit();
	}

	/**
	 * Replaces what the container shows and remembers it, so popBackStack returns one step and
	 * the earlier fragment's view is created again.
	 */
	public static void addFragmentToStackAndRemember(FragmentActivity activity, Fragment fragment, int containerId) {
		activity.getSupportFragmentManager().beginTransaction()
				.replace(containerId, fragment)
				.addToBackStack(null)
				.commit();
	}
}
