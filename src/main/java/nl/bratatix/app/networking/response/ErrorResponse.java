package nl.bratatix.app.networking.response;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// simple class to hold the errors
public class ErrorResponse {
	/**
	 * Stays null when the constructor gets a null object, so callers check it for null before
	 * reading.
	 */
	private ArrayList<String> errors;
	
	// constructor parses the error
	public ErrorResponse(JSONObject jObj) throws JSONException{
		if(jObj != null){
			this.errors = new ArrayList<String>();
			parseError(jObj);
		}
	}
	
	/**
	 * Walks nested objects depth first and labels each array string with its innermost key, e.g.
	 * {"error":{"email":["taken"]}} gives "email: taken". Plain strings or numbers directly under
	 * a key are skipped.
	 */
	private void parseError(JSONObject jObj) throws JSONException{
		Iterator<?> iterator = jObj.keys();
		// loop through the keys of the json object to get the values
		while(iterator.hasNext()){
			// JSONObject keys are always strings, so this cast holds.
			String key = (String)iterator.next();
			// if the value of the key is an JSONArray 
			// that means we are at the "leave" node
			if(jObj.opt(key) instanceof JSONArray){
				// get the JSONArray from the jObj
				JSONArray valueArr = jObj.optJSONArray(key);
				// Every element of the array becomes a separate entry with the same key.
				for(int i = 0; i < valueArr.length(); i++){
					String value = valueArr.getString(i);
					// add the value to the errors arraylist
					// and add the key to the value
					errors.add(key + ": " + value);
				}
			}
			// if the value of the key again is an jsonobject, this can be everything
			// most of the time it is another object containing an array
			else if(jObj.opt(key) instanceof JSONObject){
				// call parseError again
				parseError((JSONObject)jObj.opt(key));
			}
		}
	}

	public ArrayList<String> getErrors() {
		return errors;
	}

	public void setErrors(ArrayList<String> errors) {
		this.errors = errors;
	}
}
