package nl.bratatix.app.utils;

import android.location.Address;

public class AddressUtils {

	/**
	 * Joins the address lines with ", ". Returns null for a null address or one without lines.
	 */
	public static String getAddressLine(Address address) {
		if (address == null || address.getMaxAddressLineIndex() < 0) {
			return null;
		}
		StringBuilder line = new StringBuilder();
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			if (address.getAddressLine(i) != null) {
				line.append(line.length() > 0 ? ", " : "").append(address.getAddressLine(i));
			}
		}
		return line.length() > 0 ? line.toString() : null;
	}
}
