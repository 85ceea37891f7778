/*
 * Shows text as a long-duration toast; it needs a thread with a Looper, such as the main thread.
 */
package nl.bratatix.app.uihelper;

import android.content.Context;
import android.widget.Toast;

public class BrataTixToast {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
