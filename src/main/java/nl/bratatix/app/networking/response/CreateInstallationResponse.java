/*
 * Turns a JSON reply into either an ErrorResponse stored through setError, when an "error" key
 * exists, or an Installation built from the whole object; a null reply leaves both unset.
 */
package nl.bratatix.app.networking.response;

import nl.bratatix.app.model.Installation;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateInstallationResponse extends Response{
	private Installation installation;
	
	public CreateInstallationResponse(JSONObject jsonObj){
		if(jsonObj != null){
			if(jsonObj.opt("error") != null){
				//something is wrong
	    		try {
					setError(new ErrorResponse(jsonObj));
					return;
				} catch (JSONException e) {
					// If building the ErrorResponse throws, control falls through and the same
					// error object is parsed as an Installation.
					e.printStackTrace();
				}// if you got in here something is wrong
			}
			this.installation = new Installation(jsonObj);
		}
	}

	public Installation getInstallation() {
		return installation;
	}

	public void setInstallation(Installation installation) {
		this.installation = installation;
	}
}
