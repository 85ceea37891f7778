package nl.bratatix.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import nl.bratatix.app.data.JsonParam;

import org.json.JSONObject;

/**
 * A push message and the id the back-end knows it by; travels in intents as a Parcelable.
 */
public class PushNotification implements Parcelable {

	private String message;
	private String pid;

	/**
	 * A missing key leaves that field null.
	 */
	public PushNotification(JSONObject jObj) {
		if (jObj != null) {
			this.message = jObj.optString(JsonParam.PUSH_MESSAGE, null);
			this.pid = jObj.optString(JsonParam.PID, null);
		}
	}

	public PushNotification(Parcel in) {
		this.message = in.readString();
		this.pid = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.message);
		dest.writeString(this.pid);
	}

	public static final Parcelable.Creator<PushNotification> CREATOR = new Parcelable.Creator<PushNotification>() {
		@Override
		public PushNotification createFromParcel(Parcel in) {
			return new PushNotification(in);
		}

		@Override
		public PushNotification[] newArray(int size) {
			return new PushNotification[size];
		}
	};

	public String getMessage() {
		return message;
	}

	public String getPid() {
		return pid;
	}
}
