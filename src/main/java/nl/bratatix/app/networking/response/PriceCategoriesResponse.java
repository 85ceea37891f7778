/*
 * Parses the back-end's price categories reply. A reply with an error key becomes an ErrorResponse
 * stored on the base Response. Otherwise each object in the results array becomes a PriceCategory,
 * in array order.
 */
package nl.bratatix.app.networking.response;

import java.util.ArrayList;

import nl.bratatix.app.data.JsonParam;
import nl.bratatix.app.model.PriceCategory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceCategoriesResponse extends Response{
	private ArrayList<PriceCategory> priceCategories;

	public PriceCategoriesResponse(JSONObject jsonObj){
		if(jsonObj != null){
			// If ErrorResponse can't be built, the JSONException is printed and parsing carries on
			// to the results.
			if(jsonObj.opt("error") != null){
				//something is wrong
	    		try {
					setError(new ErrorResponse(jsonObj));
					return;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The list stays null for a null JSON or an error reply, and is empty when results is
			// missing.
			priceCategories = new ArrayList<PriceCategory>();
			JSONArray results = jsonObj.optJSONArray(JsonParam.RESULTS);
			if(results != null){
				for (int i = 0; i < results.length(); i++) {
					JSONObject jObj = results.optJSONObject(i);
					// Entries that aren't JSON objects are skipped, so the list can be shorter
					// than the array.
					if(jObj != null){
						priceCategories.add(new PriceCategory(jObj));
					}
				}
			}
		}
	}

	public ArrayList<PriceCategory> getPriceCategories() {
		return priceCategories;
	}
}
