/*
 * Builds a ServiceDetails from the whole reply, unless an "error" key routes it to ErrorResponse
 * through setError; null input leaves sd null.
 */
package nl.bratatix.app.networking.response;

import nl.bratatix.app.model.ServiceDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDetailsResponse extends Response{
	private ServiceDetails sd;

	public ServiceDetailsResponse(JSONObject jsonObj) {
		if(jsonObj != null){
			if(jsonObj.opt("error") != null){
				//something is wrong
	    		try {
					setError(new ErrorResponse(jsonObj));
					return;
				} catch (JSONException e) {
					// If ErrorResponse throws, execution continues and builds ServiceDetails from
					// the error object.
					e.printStackTrace();
				}// if you got in here something is wrong
			}
			this.sd = new ServiceDetails(jsonObj);
		}
	}

	public ServiceDetails getSd() {
		return sd;
	}

	public void setSd(ServiceDetails sd) {
		this.sd = sd;
	}
}
