/*
 * Keeps one process-wide ServiceDetails, loaded lazily from a JSON string in DataCache the first
 * time any getter needs it, and reused after that. The about, FAQ and contact email getters all go
 * through this same cached object and return null when nothing could be loaded.
 */
package nl.bratatix.app.model;

import android.content.Context;

import nl.bratatix.app.data.DataCache;
import nl.bratatix.app.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceData {
	
	private static ServiceData singletonInstance;
	private ServiceDetails serviceDetails;
	
	private ServiceData(){}
	
	public static ServiceData getInstance(){
	
		// The outer check skips locking once the instance exists. The inner check inside the lock
		// stops two threads that both saw null from creating two instances.
		if(singletonInstance == null){
			
			synchronized (ServiceData.class) {
				
				if(singletonInstance == null)
					singletonInstance = new ServiceData();
			}
		}
		
		return singletonInstance;
	}
	
	public ServiceDetails getServiceDetails(Context c){
		if (serviceDetails == null) {
			// If the cache is empty or the JSON fails to parse, the field stays null and the next
			// call tries again.
			if (DataCache.getServiceData(c) != null) {
				try {
					serviceDetails = new ServiceDetails ( new JSONObject(DataCache.getServiceData(c)));
				} catch (JSONException e) {
					Logger.error("DataCache#getServiceDetails", e.toString());
				}
			}
		}
		
		return serviceDetails;
	}
	
	public void setServiceDetails(ServiceDetails serviceDetails) {
		this.serviceDetails = serviceDetails;
	}
	
	public String getAbout(Context c) {

		if ( serviceDetails == null) {
			serviceDetails = getServiceDetails(c);
		}
		
		return serviceDetails != null ? serviceDetails.getAbout_body() : null;
	}
	
	public String getFAQ(Context c) {
		
		if (serviceDetails == null) {
			serviceDetails = getServiceDetails(c);
		}
		
		return serviceDetails != null ? serviceDetails.getFaq_body(): null;
	}
	
	public String getContact_email(Context c) {
		
		if (serviceDetails == null) {
			serviceDetails = getServiceDetails(c);
		}
		
		return serviceDetails != null ? serviceDetails.getContact_email() : null;
	}
	
}
