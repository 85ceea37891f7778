/*
 * Turns the back-end's prices reply into Price objects, each with its nested category. A reply
 * with an error key sets the error instead, and the prices list is then left out.
 */
package nl.bratatix.app.networking.response;

import java.util.ArrayList;

import nl.bratatix.app.data.JsonParam;
import nl.bratatix.app.model.Price;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PricesResponse extends Response{
	/**
	 * Null after a null JSON or a stored error; otherwise a list, possibly empty.
	 */
	private ArrayList<Price> prices;

	public PricesResponse(JSONObject jsonObj){
		if(jsonObj != null){
			if(jsonObj.opt("error") != null){
				//something is wrong
	    		try {
					setError(new ErrorResponse(jsonObj));
					return;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Also reached when the error couldn't be parsed.
			prices = new ArrayList<Price>();
			JSONArray results = jsonObj.optJSONArray(JsonParam.RESULTS);
			if(results != null){
				for (int i = 0; i < results.length(); i++) {
					// Array entries that aren't objects are left out.
					JSONObject jObj = results.optJSONObject(i);
					if(jObj != null){
						prices.add(new Price(jObj));
					}
				}
			}
		}
	}

	public ArrayList<Price> getPrices() {
		return prices;
	}
}
