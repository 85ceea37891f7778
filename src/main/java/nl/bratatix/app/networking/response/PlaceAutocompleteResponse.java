/*
 * Reads an autocomplete reply into a list of prediction descriptions. A reply with an "error" key
 * is stored through setError instead, and the list stays null.
 */
package nl.bratatix.app.networking.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceAutocompleteResponse extends Response{
	private ArrayList<String> description;
	
	public PlaceAutocompleteResponse(JSONObject jsonObj){
		if(jsonObj != null){
			if(jsonObj.opt("error") != null){
				//something is wrong
	    		try {
					setError(new ErrorResponse(jsonObj));
					return;
				} catch (JSONException e) {
					e.printStackTrace();
				}// if you got in here something is wrong
			}
			// The list is created only after the error check, so a reply without "predictions"
			// yields an empty list rather than null.
			description = new ArrayList<String>();
			JSONArray predsJsonArray = jsonObj.optJSONArray("predictions");
			if(predsJsonArray != null){
				for (int i = 0; i < predsJsonArray.length(); i++) {
					JSONObject jObjResult = predsJsonArray.optJSONObject(i);
					if(jObjResult != null){
						// optString returns an empty string for a missing key, so such a
						// prediction adds "" to the list; elements that are not objects are
						// skipped.
						String des = jObjResult.optString("description");
						if(des != null){
							description.add(des);
						}
					}
				}
			}
		}
	}

	public ArrayList<String> getDescription() {
		return description;
	}

	public void setDescription(ArrayList<String> description) {
		this.description = description;
	}
}
