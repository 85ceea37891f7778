package nl.bratatix.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class OnlineResolver {

	private static OnlineResolver instance;
	private final ConnectivityManager connectivityManager;

	private OnlineResolver(Context context) {
		connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Only the first call creates the resolver; later calls keep it.
	 */
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new OnlineResolver(context);
		}
	}

	public static OnlineResolver getInstance() {
		return instance;
	}

	public boolean isOnline() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
