/*
 * Holds one app installation record, with its app and device details as strings, built either from
 * a JSON object or from a Parcel. writeToParcel and the Parcel constructor must handle the eight
 * fields in the same order, because Parcel strings carry no names. CREATOR links the Parcel
 * constructor into Android's unmarshalling.
 */
package nl.bratatix.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Installation implements Parcelable{

    /**
     * The fields are public, so callers can bypass the getters and setters below.
     */
    public String id;
    public String app_identifier;
    public String app_name;
    public String app_version;
    public String device_token;
    public String device_system;
    public String device_system_version;
    public String device_model;

    public Installation() {
    }

    /**
     * optString turns a missing key into an empty string rather than null. A null jObj leaves
     * every field null.
     */
    public Installation(JSONObject jObj) {
        if(jObj != null){
            this.id = jObj.optString("id");
            this.app_identifier = jObj.optString("app_identifier");
            this.app_name = jObj.optString("app_name");
            this.app_version = jObj.optString("app_version");
            this.device_token = jObj.optString("device_token");
            this.device_system = jObj.optString("device_system");
            this.device_system_version = jObj.optString("device_system_version");
            this.device_model = jObj.optString("device_model");
        }
    }
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding a field means
     * changing both places, or every later field shifts into the wrong slot.
     */
    public Installation(Parcel in){
    	this.id = in.readString();
        this.app_identifier = in.readString();
        this.app_name = in.readString();
        this.app_version = in.readString();
        this.device_token = in.readString();
        this.device_system = in.readString();
        this.device_system_version = in.readString();
        this.device_model = in.readString();
    }
    
	@Override
	public int describeContents() {
		// Zero says the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// id goes first. This order is the wire layout that the Parcel constructor reads back.
		dest.writeString(this.id);
		dest.writeString(this.app_identifier);
		dest.writeString(this.app_name);
		dest.writeString(this.app_version);
		dest.writeString(this.device_token);
		dest.writeString(this.device_system);
		dest.writeString(this.device_system_version);
		dest.writeString(this.device_model);
	}
    
	/**
	 * Android looks up this static field by name to rebuild instances. newArray only allocates an
	 * array of nulls of the given size.
	 */
	public static final Parcelable.Creator<Installation> CREATOR = new Parcelable.Creator<Installation>() {
		@Override
		public Installation createFromParcel(Parcel in) {
			return new Installation(in);
		}

		@Override
		public Installation[] newArray(int size) {
			return new Installation[size];
		}
	};
    
    public String getApp_identifier() {
        return app_identifier;
    }

    public void setApp_identifier(String app_identifier) {
        this.app_identifier = app_identifier;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public String getDevice_system() {
        return device_system;
    }

    public void setDevice_system(String device_system) {
        this.device_system = device_system;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDevice_system_version() {
        return device_system_version;
    }

    public void setDevice_system_version(String device_system_version) {
        this.device_system_version = device_system_version;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }
}
