/*
 * Holds the constants used to build back-end and place-service URLs, request headers and content
 * types.
 */
package nl.bratatix.app.networking;

/**
 * Settings holder for backend communication
 */
public class ApiSettings {

	public static final String HEADER_LANGUAGE = "Accept-Language";
	/**
	 * Read once at class load from a JVM system property, falling back to the built-in default
	 * when the property is unset; the same holds for PLACES_URL_BASE.
	 */
	public static final String URL_BASE = System.getProperty("bratatix.url_base", "https://api.tyrehelp.example/api/v1/");
	/**
	 * Base of the place-autocomplete and geocoding web services, and the key they ask for.
	 */
	public static final String PLACES_URL_BASE = System.getProperty("bratatix.places_url_base", "https://maps.googleapis.com/maps/api/");
	public static final String PLACES_API_KEY = "YOUR_GOOGLE_API_KEY";
    /**
     * Starts the query string with '?', so any further parameter must follow with '&'.
     */
    public static final String DATA_FORMAT_JSON = "?format=json";
	public static final String PARAM_LIMIT = "limit";
	public static final String CONTENT_TYPE_JSON = "application/json";
	public static final String CONTENT_TYPE_NAME = "Content-Type";
	public static final int METHOD_POST = 100001;
    public static final int METHOD_PUT = 100002;
	public static final String METHOD_PRICE_CATEGORIES = "price-categories/";
	public static final String METHOD_PRICES = "prices/";
    public static final String METHOD_BOOKINGS = "bookings/";
    public static final String METHOD_SERVICE_DETAILS = "services/8d666ece-0461-473c-b713-51107ed0e18f/";
    public static final String METHOD_PUSH_STATUS = "pushnotifications/{PID}/status/";
    public static final String METHOD_INSTALLATIONS = "installations/";
    /**
     * The token in METHOD_PUSH_STATUS that is replaced by a notification id before the request is
     * sent.
     */
    public static final String PID_PLACEHOLDER = "{PID}";

}
