/*
 * Collects an Installation's app and device fields into form name-value pairs for the
 * installations endpoint; the constructor fills the list and getRequest returns it for posting.
 */
package nl.bratatix.app.networking.request;

import java.util.ArrayList;
import java.util.List;

import nl.bratatix.app.model.Installation;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Request holder for create installation requests to the back-end
 */
public class CreateInstallationRequest {

    private List<NameValuePair> nameValuePairs;
    public CreateInstallationRequest(Installation installation)
    {
        nameValuePairs = new ArrayList<NameValuePair>(5);
        // Seven pairs are added in this fixed order, each value taken from the installation's
        // getter as is.
        nameValuePairs.add(new BasicNameValuePair("app_identifier", installation.getApp_identifier()));
        nameValuePairs.add(new BasicNameValuePair("app_name", installation.getApp_name()));
        nameValuePairs.add(new BasicNameValuePair("app_version", installation.getApp_version()));
        nameValuePairs.add(new BasicNameValuePair("device_token", installation.getDevice_token()));
        nameValuePairs.add(new BasicNameValuePair("device_system", installation.getDevice_system()));
        nameValuePairs.add(new BasicNameValuePair("device_system_version", installation.getDevice_system_version()));
        nameValuePairs.add(new BasicNameValuePair("device_model", installation.getDevice_model()));
    }

	/**
	 * Returns the internal list itself, so changes by the caller alter this request.
	 */
	public List<NameValuePair> getRequest() {
		return nameValuePairs;
	}

}
