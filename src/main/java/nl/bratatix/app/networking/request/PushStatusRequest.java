/*
 * Wraps a push status string as the single form pair "status" sent in the PUT body of the push
 * status call.
 */
package nl.bratatix.app.networking.request;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Request holder for push status requests to the back-end
 */
public class PushStatusRequest {

    private List<NameValuePair> nameValuePairs;
    public PushStatusRequest(String status)
    {
        nameValuePairs = new ArrayList<NameValuePair>(5);
        // The status string, null included, is passed through unchanged.
        nameValuePairs.add(new BasicNameValuePair("status", status));
    }

	public List<NameValuePair> getRequest() {
		return nameValuePairs;
	}

}
