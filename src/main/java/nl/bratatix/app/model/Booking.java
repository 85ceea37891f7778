/*
 * Holds the fields of one booking in a single shared instance that the booking screens read and
 * write through getInstance. The instance is made on first use and lives until remove clears it.
 * Those two methods are synchronized on the class, but the getters and setters are not. Fields
 * start as null or 0.0, and each setter simply replaces its value.
 */
package nl.bratatix.app.model;

import android.net.Uri;

/**
 * The booking being put together across the screens; one per booking, dropped by remove().
 */
public class Booking {

	/**
	 * Null before the first getInstance and again after each remove.
	 */
	private static Booking instance;

	private GuestUser guest_user;
	private String address;
	/**
	 * 0.0 until set, which can't be told apart from a real coordinate of 0.0.
	 */
	private double latitude;
	private double longitude;
	private String availability;
	private String comments;
	private String price_category;
	private String category_name;
	private Uri photo;

	private Booking() {
	}

	public static synchronized Booking getInstance() {
		if (instance == null) {
			// Lazy creation; the lock keeps two threads from each making their own booking.
			instance = new Booking();
		}
		return instance;
	}

	/**
	 * Drops the current booking, so the next getInstance starts an empty one.
	 */
	public static synchronized void remove() {
		// Callers that kept the old reference still write to the dropped object, not to the next
		// one.
		instance = null;
	}

	public GuestUser getGuest_user() {
		return guest_user;
	}

	public void setGuest_user(GuestUser guest_user) {
		this.guest_user = guest_user;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getAvailability() {
		return availability;
	}

	public void setAvailability(String availability) {
		this.availability = availability;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getPrice_category() {
		return price_category;
	}

	public void setPrice_category(String price_category) {
		this.price_category = price_category;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public Uri getPhoto() {
		return photo;
	}

	public void setPhoto(Uri photo) {
		this.photo = photo;
	}
}
