/*
 * Persists the app's local state in two stores. Scalar values live in a private SharedPreferences
 * file named after the package: the app identifier, the guest user as Gson JSON, the service data
 * string and three display flags. They are written with commit, so each setter blocks until the
 * value is saved. Recent addresses live in the private file recent_address.json as a JSON array.
 * The singleton loads that file once into an in-memory map, callers change the map, and nothing
 * reaches disk until writeToFile is called with it.
 */
package nl.bratatix.app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;

import nl.bratatix.app.logger.Logger;
import nl.bratatix.app.model.GuestUser;
import nl.bratatix.app.model.RecentAddress;
import nl.bratatix.app.utils.Sort;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataCache {
	/**
	 * Created and filled on the first getInstance call; later calls return it unchanged and ignore
	 * their context.
	 */
	private static DataCache instance = null;

	private static final String APP_IDENTIFIER = "app_identifier";
	private static final String USER = "user";
	private static final String SERVICE_DATA = "service_data";
	private static final String FIRST_START = "first_start";
	private static final String SHOW_PIN_POINTER = "show_pin_pointer";
	private static final String SHOW_PUSH_NOTIFICATION_ALERT = "show_push_notification_alert";

	
	/**
	 * Keyed by RecentAddress.getAddress(), so two entries with the same address string collapse
	 * into one, and the later put wins.
	 */
	private HashMap<String, RecentAddress> addresses = new HashMap<String, RecentAddress>();
	
	protected DataCache() {
	}

	public static DataCache getInstance(Context context) {
		if (instance == null) {
			instance = new DataCache();
			instance.loadCachedSettings(context);
		}
		return instance;
	}
	
	public static String getIdentifier(Context context) {
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return settings.getString(APP_IDENTIFIER, null);
	}
	
	public static void saveIdentifier(Context context, String identifier) {
		Logger.info("saveIdentifier", identifier);
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(APP_IDENTIFIER, identifier);
        editor.commit();
	}

	/**
	 * Returns null when no user has been saved or when the stored JSON no longer parses into
	 * GuestUser; the parse error is only printed.
	 */
	public static GuestUser getUser(Context context) {
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		String data = settings.getString(USER, null);
		GuestUser user = null;
		Gson gson = new Gson();

		if (data != null) {
			try {
				user = gson.fromJson(data, GuestUser.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return user;
	}
	
	/**
	 * A null user is ignored, which leaves any previously stored user in place rather than
	 * clearing it.
	 */
	public static void saveUser(Context context, GuestUser gu){
		if(gu != null) {
			SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();

			Gson gson = new Gson();
			String json = gson.toJson(gu);

			editor.putString(USER, json);
	        editor.commit();
		}
	}

	public static String getServiceData(Context context) {
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return settings.getString(SERVICE_DATA, null);
	}

	public static void setServiceData(Context context, String serviceData) {
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(SERVICE_DATA, serviceData);
        editor.commit();
	}


	/**
	 * Writes recent addresses from HashMap to JSON file
	 * @param context
	 * @param addresses recent addresses keyed by address
	 * */
	public static void writeToFile(Context context, HashMap<String, RecentAddress> addresses) {
		// Each value is serialized with Gson and reparsed into a JSONObject so it can sit in a
		// JSONArray. Keys are not written, because init rebuilds them from getAddress on load.
		// Order follows HashMap iteration, so the order in the file carries no meaning.
		try {
			JSONArray jArr = new JSONArray();

			// A null map still writes an empty array, replacing whatever the file held.
			if (addresses != null) {
				for (String key : addresses.keySet()) {
					RecentAddress value = addresses.get(key);
					
					Gson gson = new Gson();
					String json = gson.toJson(value);
					JSONObject jObj = new JSONObject(json);
					jArr.put(jObj);
				}
			}

			// MODE_PRIVATE replaces the whole file on every call, so the passed map must hold
			// every address that should be kept.
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("recent_address.json", Context.MODE_PRIVATE));
			outputStreamWriter.write(jArr.toString());
			outputStreamWriter.close();
			// Logs the length and at most the first 500 characters.
			Log.d("DATA WRITE (lenght"+jArr.toString().length()+"):", jArr.toString().length()>500 ? jArr.toString().substring(0, 500) : jArr.toString());
		}
		catch (IOException e) {
			// Write and serialization failures are logged and swallowed, so the caller gets no
			// signal that nothing was saved.
			Log.e("Recent address writeToFile", "File write failed: " + e.toString());
		} catch (Exception e){
			Log.e("Recent address writeToFile", "Exception: " + e.toString());
		}
	}

	/**
	 * Loads recent addresses from file into the addresses field
	 * @param context
	 * */
	public void loadCachedSettings(Context context) {
		// readFromFile yields an empty string when the file is missing or unreadable, so the
		// length check skips parsing on a fresh install.
		String data = readFromFile(context);
		if (data != null && data.length() > 0) {
			try {
				// Fills instance, which getInstance assigns just before calling this method; a
				// malformed file is only logged and the map keeps its current contents.
				instance.init(new JSONArray(data));
			} catch (Exception e) {Log.e("DataCache", "loadCachedSettings: " + e.toString());}
		}
	}
	
	public void addAddress(RecentAddress address){
		// Replaces any existing entry with the same address string.
		addresses.put(address.getAddress(), address);
	}
		
	public void removeAddress(String id){
		addresses.remove(id);
	}
	
	/**
	 * True when an entry exists under this address string, which is the same key addAddress uses.
	 */
	public boolean isFavorite(String id){	
		return addresses.get(id) != null;
	}

	public HashMap<String, RecentAddress> getAddresses() {
		// Returns the live map, so changes made through it show up here and in any later
		// writeToFile call given this map.
		return addresses;
	}
	
	public ArrayList<RecentAddress> getAddressesArray(){
		// Sorts a fresh list built from the values; the map itself is untouched.
		return Sort.sortRecentAddresses(new ArrayList<RecentAddress>(addresses.values()));
	}

	public void setAddresses(HashMap<String, RecentAddress> addresses) {
		// Swaps in the caller's map by reference, so addAddress and removeAddress then modify that
		// object.
		this.addresses = addresses;
	}
	
	private static String readFromFile(Context context) {
		// Starts as an empty string, so a missing or unreadable file returns that instead of null.
		String ret = "";
		try {
			InputStream inputStream = context.openFileInput("recent_address.json");
			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();
				// readLine strips line breaks, so lines are joined with nothing between them; the
				// single-line JSON that writeToFile produces reads back unchanged.
				while ((receiveString = bufferedReader.readLine()) != null ) {
					stringBuilder.append(receiveString);
				}
				inputStream.close();
				ret = stringBuilder.toString();
			}
		// Logs at most the first 500 characters of what was read.
		Log.d("DATA READ:", ret.length()>500 ? ret.substring(0, 500) : ret);
		}
		catch (FileNotFoundException e) {
			Log.e("Recent address readFromFile", "File not found: " + e.toString());
		} catch (IOException e) {
			Log.e("Recent address readFromFile", "Can not read file: " + e.toString());
		}
		return ret;
	}

	private void init(JSONArray jArray) {
		// A null array leaves the map as it is; otherwise the map is cleared first so the file
		// fully replaces what was in memory.
		if (jArray != null) {
			addresses.clear();

			for (int i = 0; i < jArray.length(); i++) {
				// optJSONObject returns null for entries that are not objects, and those entries
				// are skipped.
				JSONObject jObj = jArray.optJSONObject(i);
				if (jObj != null) {
					Gson gson = new Gson();
					RecentAddress address = gson.fromJson(jObj.toString(), RecentAddress.class);
					// Duplicate addresses in the file collapse into the last one read.
					addresses.put(address.getAddress(), address);
				}
			}
		}
	}
	
	public static boolean isFirstStart(Context context) {
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// Defaults to true until setFirstStart stores a value; the two display flags below default
		// the same way.
		return settings.getBoolean(FIRST_START, true);
	}
	
	public static void setFirstStart(Context context, boolean firstStart) {
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(FIRST_START, firstStart);
        editor.commit();
	}
	
	public static boolean isDisplayPinPointer(Context context) {
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return settings.getBoolean(SHOW_PIN_POINTER, true);
	}
	
	public static void setDisplayPinPointer(Context context, boolean pinPointer) {
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(SHOW_PIN_POINTER, pinPointer);
        editor.commit();
	}
	
	public static boolean isDisplayPushAlert(Context context) {
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return settings.getBoolean(SHOW_PUSH_NOTIFICATION_ALERT, true);
	}
	
	public static void setDisplayPushAlert(Context context, boolean isDisplay) {
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(SHOW_PUSH_NOTIFICATION_ALERT, isDisplay);
        editor.commit();
	}
}
