package nl.bratatix.app.networking;

import nl.bratatix.app.networking.response.CreateInstallationResponse;
import nl.bratatix.app.networking.response.PriceCategoriesResponse;
import nl.bratatix.app.networking.response.PricesResponse;
import nl.bratatix.app.networking.response.Response;
import nl.bratatix.app.networking.response.ServiceDetailsResponse;

/**
 * Callback interfaces, one per request type. Each method is called on the UI thread from
 * onPostExecute and receives null when no response could be produced.
 */
public class ApiHandler extends ApiSettings
{
	/**
	 * Receives response of create installation request
	 */
    public static interface CreateInstallationResponseHandler
    {
        public void handleCreateInstallationResponse(CreateInstallationResponse response);
    }

    /**
     * Receives response of create booking request
     */
    public static interface CreateBookingResponseHandler
    {
        public void handleCreateBookingResponse(Response response);
    }

    /**
     * Receives response of getting all available categories
     */
    public static interface GetPriceCategoriesResponse
    {
        public void handleGetCategoriesResponse(PriceCategoriesResponse response);
    }

    /**
     * Receives response of getting all available prices
     */
    public static interface GetPricesResponse
    {
        public void handleGetPricesResponse(PricesResponse response);
    }

    /**
     * Receives response of getting service details
     */
    public static interface GetServiceDetails
    {
        public void handleGetServiceDetailsResponse(ServiceDetailsResponse response);
    }
}
