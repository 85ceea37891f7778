package nl.bratatix.app.networking;

import android.content.Context;
import android.location.Address;
import android.os.AsyncTask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import nl.bratatix.app.logger.Logger;
import nl.bratatix.app.networking.response.PlaceAutocompleteResponse;
import nl.bratatix.app.networking.response.Response;
import nl.bratatix.app.utils.Geocoding;

import org.json.JSONObject;

/**
 * Place suggestions for typed text, each turned into an Address by the geocoding web service.
 */
public class WebServicePlaceAutocomplete extends ApiEngine {

	/**
	 * Starts the look-up and returns its task. The listener gets null when it failed.
	 */
	public static AsyncTask<Void, Void, List<Address>> executePlaceAutocomplete(final Context context, final String text, final Geocoding.OnAutoCompleteListener listener) {
		AsyncTask<Void, Void, List<Address>> task = new AsyncTask<Void, Void, List<Address>>() {
			@Override
			protected List<Address> doInBackground(Void... params) {
				try {
					Response resp = executeRequestGET(context, PLACES_URL_BASE + "place/autocomplete/json?input="
							+ URLEncoder.encode(text, "UTF-8") + "&key=" + PLACES_API_KEY);
					PlaceAutocompleteResponse response = new PlaceAutocompleteResponse(new JSONObject(resp.getResponse()));
					List<Address> addresses = new ArrayList<Address>();
					for (String description : response.getDescription()) {
						// A suggestion the geocoder can't place is left out.
						List<Address> found = Geocoding.getFromLocationName(context, description);
						if (isCancelled()) {
							return null;
						}
						if (found.size() > 0) {
							addresses.add(found.get(0));
						}
					}
					return addresses;
				} catch (Exception e) {
					Logger.debug("executePlaceAutocomplete", e.toString(), e);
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
}
