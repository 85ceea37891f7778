/*
 * Collects string constants for JSON field names, with no state or methods. Each value is the
 * lowercase form of its constant's name, except PUSH_MESSAGE, which maps to "message". Changing a
 * value changes every place that reads or writes that key through the constant.
 */
package nl.bratatix.app.data;

public class JsonParam {
	
	public static final String ID = "id";
	public static final String COUNT = "count";
	public static final String NEXT = "next";
	public static final String PREVIOUS = "previous";
	public static final String RESULTS = "results";
	public static final String NAME = "name";
	public static final String ADDRESS = "address";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String PHONE = "phone";
	public static final String PID  = "pid";
	
	
	/**
	 * Body keys come in pairs with a matching markup type key; for example, about_body goes with
	 * about_body_markup_type.
	 */
	public static final String ABOUT_BODY = "about_body";
	public static final String ABOUT_BODY_MARKUP_TYPE = "about_body_markup_type";
	public static final String FAQ_BODY = "faq_body";
	public static final String FAQ_BODY_MARKUP_TYPE = "faq_body_markup_type";
	public static final String PUSH_MESSAGE = "message";
	public static final String COMMENTS = "comments";
	public static final String CONTACT_EMAIL = "contact_email";
	public static final String CATEGORY = "category";
	public static final String PRICE_RANGE = "price_range";
	public static final String PRICE_CATEGORY = "price_category";
	public static final String PHOTO = "photo";
	public static final String SORT_ORDER = "sort_order";
	public static final String DESCRIPTION = "description";
	public static final String STATUS = "status";
	public static final String EMAIL = "email";
	
	public static final String APP_VERSION = "app_version";
	public static final String DEVICE_MODEL = "device_model";
	public static final String DEVICE_SYSTEM = "device_system";
	public static final String DEVICE_SYSTEM_VERSION = "device_system_version";
	/**
	 * Holds the same string as DataCache's private preference key, but the two are separate
	 * constants, and changing one does not change the other.
	 */
	public static final String APP_IDENTIFIER = "app_identifier";
	public static final String APP_NAME = "app_name";
	public static final String DEVICE_TOKEN = "device_token";
	public static final String SUBTITLE = "subtitle";

	public static final String AVAILABILITY = "availability";
	public static final String LANGUAGE_CODE = "language_code";
	public static final String TITLE = "title";
	public static final String PRICE = "price";
	public static final String ABSTRACT = "abstract";
	/**
	 * These three values contain a dot, so each is a single key written as a dotted name; a
	 * JSONObject lookup treats the dot as part of the key, not as a path into a nested object.
	 */
	public static final String GUEST_USER_EMAIL = "guest_user.email";
	public static final String GUEST_USER_NAME = "guest_user.name";
	public static final String GUEST_USER_PHONE = "guest_user.phone";
	
	public static final String INSTALLATION = "installation";
	public static final String GUEST_USER = "guest_user";
	
}
