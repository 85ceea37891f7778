package nl.bratatix.app.utils;

import android.content.Context;
import android.location.Address;
import android.os.AsyncTask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.bratatix.app.logger.Logger;
import nl.bratatix.app.networking.ApiEngine;
import nl.bratatix.app.networking.response.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Address look-ups through the geocoding web service. Its calls block, so run them off the main
 * thread.
 */
public class Geocoding extends ApiEngine {

	/**
	 * Receives the addresses found, or null when the look-up failed.
	 */
	public interface OnAutoCompleteListener {
		public void onResults(List<Address> addresses);
	}

	/**
	 * Addresses matching the text, best match first.
	 */
	public static List<Address> getFromLocationName(Context context, String text) throws Exception {
		return geocode(context, "address=" + URLEncoder.encode(text, "UTF-8"));
	}

	/**
	 * Addresses at the point, nearest first.
	 */
	public static List<Address> getFromLocation(Context context, double latitude, double longitude) throws Exception {
		return geocode(context, "latlng=" + latitude + "," + longitude);
	}

	/**
	 * Looks up the addresses at a point off the main thread and hands them to the listener.
	 */
	public static AsyncTask<Void, Void, List<Address>> executeReverseGeocoding(final Context context, final double latitude, final double longitude, final OnAutoCompleteListener listener) {
		AsyncTask<Void, Void, List<Address>> task = new AsyncTask<Void, Void, List<Address>>() {
			@Override
			protected List<Address> doInBackground(Void... params) {
				try {
					return getFromLocation(context, latitude, longitude);
				} catch (Exception e) {
					Logger.debug("executeReverseGeocoding", e.toString(), e);
					return null;
				}
			}

			protected void onPostExecute(List<Address> result) {
				listener.onResults(result);
			}
		};
		task.execute();
		return task;
	}

	private static List<Address> geocode(Context context, String query) throws Exception {
		Response resp = executeRequestGET(context, PLACES_URL_BASE + "geocode/json?" + query + "&key=" + PLACES_API_KEY);
		JSONArray results = new JSONObject(resp.getResponse()).getJSONArray("results");
		List<Address> addresses = new ArrayList<Address>();
		for (int i = 0; i < results.length(); i++) {
			addresses.add(toAddress(results.getJSONObject(i)));
		}
		return addresses;
	}

	/**
	 * One geocoding result as an Address: the formatted address as its line, street, house number,
	 * postal code, locality, country and coordinates.
	 */
	private static Address toAddress(JSONObject result) {
		Address address = new Address(Locale.getDefault());
		address.setAddressLine(0, result.optString("formatted_address"));
		JSONArray components = result.optJSONArray("address_components");
		for (int i = 0; components != null && i < components.length(); i++) {
			JSONObject component = components.optJSONObject(i);
			String types = component.optJSONArray("types").toString();
			String name = component.optString("long_name");
			if (types.contains("\"street_number\"")) {
				address.setSubThoroughfare(name);
			} else if (types.contains("\"route\"")) {
				address.setThoroughfare(name);
			} else if (types.contains("\"postal_code\"")) {
				address.setPostalCode(name);
			} else if (types.contains("\"locality\"")) {
				address.setLocality(name);
			} else if (types.contains("\"country\"")) {
				address.setCountryName(name);
			}
		}
		JSONObject location = result.optJSONObject("geometry").optJSONObject("location");
		address.setLatitude(location.optDouble("lat"));
		address.setLongitude(location.optDouble("lng"));
		return address;
	}
}
