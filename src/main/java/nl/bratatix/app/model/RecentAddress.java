package nl.bratatix.app.model;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

import nl.bratatix.app.utils.AddressUtils;

/**
 * An address the user picked, with the time it was used. Plain fields only, so Gson writes it to
 * the recent address file and it travels in intents as a Parcelable.
 */
public class RecentAddress implements Parcelable {

	private String address;
	private String streetAddress;
	private String postalCode;
	private String locality;
	private double latitude;
	private double longitude;
	private long timestamp;

	/**
	 * A null address leaves every field but the timestamp unset.
	 */
	public RecentAddress(Address a, long timestamp) {
		this.timestamp = timestamp;
		if (a != null) {
			this.address = AddressUtils.getAddressLine(a);
			if (a.getThoroughfare() != null) {
				// Street, then house number: "Oudegracht 10".
				this.streetAddress = a.getThoroughfare() + (a.getSubThoroughfare() != null ? " " + a.getSubThoroughfare() : "");
			}
			this.postalCode = a.getPostalCode();
			this.locality = a.getLocality();
			if (a.hasLatitude() && a.hasLongitude()) {
				this.latitude = a.getLatitude();
				this.longitude = a.getLongitude();
			}
		}
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public RecentAddress(Parcel in) {
		this.address = in.readString();
		this.streetAddress = in.readString();
		this.postalCode = in.readString();
		this.locality = in.readString();
		this.latitude = in.readDouble();
		this.longitude = in.readDouble();
		this.timestamp = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.address);
		dest.writeString(this.streetAddress);
		dest.writeString(this.postalCode);
		dest.writeString(this.locality);
		dest.writeDouble(this.latitude);
		dest.writeDouble(this.longitude);
		dest.writeLong(this.timestamp);
	}

	public static final Parcelable.Creator<RecentAddress> CREATOR = new Parcelable.Creator<RecentAddress>() {
		@Override
		public RecentAddress createFromParcel(Parcel in) {
			return new RecentAddress(in);
		}

		@Override
		public RecentAddress[] newArray(int size) {
			return new RecentAddress[size];
		}
	};

	public String getAddress() {
		return address;
	}

	public String getStreetAddress() {
		return streetAddress;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public String getLocality() {
		return locality;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
