package nl.bratatix.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

public class Email {

	public static boolean validEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Opens the user's mail app with a new message to the address.
	 */
	public static void send(Activity activity, String address) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
		activity.startActivity(intent);
	}
}
