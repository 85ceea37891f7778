/*
 * Holds a service's name, contact email, FAQ and about texts with their markup types and a
 * language code, filled from a JSON object or a Parcel. ServiceData builds it from cached JSON and
 * hands out its about, FAQ and email fields. The Parcel constructor and writeToParcel share one
 * fixed field order, and CREATOR lets Android rebuild the object from a Parcel.
 */
package nl.bratatix.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ServiceDetails implements Parcelable{

    /**
     * The fields are private, so callers read and change them only through the getters and setters
     * below.
     */
    private String id;
    private String name;
    private String contact_email;
    private String faq_body;
    private String about_body;
    private String faq_body_markup_type;
    private String about_body_markup_type;
    private String language_code;

    public ServiceDetails() {
    }

    /**
     * optString turns an absent key into an empty string. With a null jObj every field stays null.
     */
    public ServiceDetails(JSONObject jObj) {
        if(jObj != null){
            this.id = jObj.optString("id");
            this.name = jObj.optString("name");
            this.contact_email = jObj.optString("contact_email");
            this.faq_body = jObj.optString("faq_body");
            this.about_body = jObj.optString("about_body");
            this.faq_body_markup_type = jObj.optString("faq_body_markup_type");
            this.about_body_markup_type = jObj.optString("about_body_markup_type");
            this.language_code = jObj.optString("language_code");
        }
    }
    /**
     * Must read in the same order writeToParcel writes: id, name, contact_email, then the two
     * bodies, the two markup types and language_code.
     */
    public ServiceDetails(Parcel in){
    	this.id = in.readString();
        this.name = in.readString();
        this.contact_email = in.readString();
        this.faq_body = in.readString();
        this.about_body = in.readString();
        this.faq_body_markup_type = in.readString();
        this.about_body_markup_type = in.readString();
        this.language_code = in.readString();
    }
    
	@Override
	public int describeContents() {
		// No file descriptors are written, so the value is zero.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Changing this order without changing the Parcel constructor would put values into the
		// wrong fields on the receiving side.
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.contact_email);
		dest.writeString(this.faq_body);
		dest.writeString(this.about_body);
		dest.writeString(this.faq_body_markup_type);
		dest.writeString(this.about_body_markup_type);
		dest.writeString(this.language_code);
	}
    
	/**
	 * Android finds this field by name when unmarshalling. newArray only allocates an empty array.
	 */
	public static final Parcelable.Creator<ServiceDetails> CREATOR = new Parcelable.Creator<ServiceDetails>() {
		@Override
		public ServiceDetails createFromParcel(Parcel in) {
			return new ServiceDetails(in);
		}

		@Override
		public ServiceDetails[] newArray(int size) {
			return new ServiceDetails[size];
		}
	};
	
    public String getContact_email() {
        return contact_email;
    }

    public void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }

    public String getFaq_body() {
        return faq_body;
    }

    public void setFaq_body(String faq_body) {
        this.faq_body = faq_body;
    }

    public String getAbout_body() {
        return about_body;
    }

    public void setAbout_body(String about_body) {
        this.about_body = about_body;
    }

    public String getFaq_body_markup_type() {
        return faq_body_markup_type;
    }

    public void setFaq_body_markup_type(String faq_body_markup_type) {
        this.faq_body_markup_type = faq_body_markup_type;
    }

    public String getAbout_body_markup_type() {
        return about_body_markup_type;
    }

    public void setAbout_body_markup_type(String about_body_markup_type) {
        this.about_body_markup_type = about_body_markup_type;
    }

    public String getLanguage_code() {
        return language_code;
    }

    public void setLanguage_code(String language_code) {
        this.language_code = language_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
