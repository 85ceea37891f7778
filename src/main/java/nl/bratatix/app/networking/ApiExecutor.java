/*
 * Runs each back-end call on an AsyncTask, whose doInBackground builds a URL from the settings
 * constants and sends it through the inherited GET, form POST or PUT helpers. For the read calls
 * and installation creation, it then parses the body into a typed response object. Transport
 * details (status code and message, raw body, exception, no-connection flag) are copied from the
 * raw Response onto that object, so callers get them even when parsing fails. onPostExecute then
 * hands the result, or null after any exception, to the caller's handler on the main thread. Every
 * method starts its task before returning it, so callers must not execute it again.
 */
package nl.bratatix.app.networking;

import android.content.Context;
import android.os.AsyncTask;

import nl.bratatix.app.logger.Logger;
import nl.bratatix.app.model.Booking;
import nl.bratatix.app.model.Installation;
import nl.bratatix.app.networking.request.CreateBookingRequest;
import nl.bratatix.app.networking.request.CreateInstallationRequest;
import nl.bratatix.app.networking.request.PushStatusRequest;
import nl.bratatix.app.networking.response.CreateInstallationResponse;
import nl.bratatix.app.networking.response.PriceCategoriesResponse;
import nl.bratatix.app.networking.response.PricesResponse;
import nl.bratatix.app.networking.response.Response;
import nl.bratatix.app.networking.response.ServiceDetailsResponse;

import org.json.JSONObject;

/**
 * The URL and format constants used unqualified below are inherited through the superclass chain
 * rather than imported.
 */
public class ApiExecutor extends ApiEngine {

    /**
     * Gets categories of prices
     * @param context Activity context
     * @param handler Response handler
     * @return AsyncTask - executable task
     */
    public static AsyncTask<Void, Void, PriceCategoriesResponse> executeGetPriceCategories(final Context context, final ApiHandler.GetPriceCategoriesResponse handler) {
        // doInBackground runs on a worker thread; only onPostExecute runs on the main thread,
        // where the handler may touch the UI.
        AsyncTask<Void, Void, PriceCategoriesResponse> task = new AsyncTask<Void, Void, PriceCategoriesResponse>() {
            @Override
            protected PriceCategoriesResponse doInBackground(Void... params) {
                try {
                    // DATA_FORMAT_JSON already opens the query string with '?', so extra
                    // parameters join with '&': the path becomes URL_BASE +
                    // price-categories/?format=json&limit=200, asking for up to 200 entries.
                    Response resp = executeRequestGET(context, URL_BASE + METHOD_PRICE_CATEGORIES + DATA_FORMAT_JSON + "&" + PARAM_LIMIT + "=200");
                    // A null raw response becomes a null result, which onPostExecute passes to the
                    // handler unchanged.
                    if (resp == null)
                        return null;
                    PriceCategoriesResponse response;
                    try {
                        // A null or non-JSON body throws here; the fallback builds the response
                        // from null so the status fields below are still copied.
                        JSONObject jsonObj = new JSONObject(resp.getResponse());
                        response = new PriceCategoriesResponse(jsonObj);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        response = new PriceCategoriesResponse(null);
                    }
                    // Copying these lets the handler tell a lost connection or an HTTP error apart
                    // from an empty list.
                    response.setException(resp.getException());
                    response.setResponse(resp.getResponse());
                    response.setStatusMessage(resp.getStatusMessage());
                    response.setStatusCode(resp.getStatusCode());
                    response.setNoConnection(resp.isNoConnection());
                    return response;

                }
                catch (Exception ex)
                {
                    // Any other exception, including one from the response constructors or
                    // setters, ends with a null result rather than escaping the worker thread.
                    Logger.debug("executeGetPriceCategories", ex.toString(), ex);
                    return null;
                }
            }

            // The handler is called without a null check here, so a handler must be supplied.
            protected void onPostExecute(PriceCategoriesResponse result) {
                handler.handleGetCategoriesResponse(result);
            }
        };
        // The task is already running when returned; the caller can keep it to cancel it, and
        // calling execute on it again throws IllegalStateException.
        task.execute();
        return task;
    }

    /**
     * Gets all prices
     * @param context Activity context
     * @param handler Response handler
     * @return AsyncTask - executable task
     */
    public static AsyncTask<Void, Void, PricesResponse> executeGetPrices(final Context context, final ApiHandler.GetPricesResponse handler) {
        AsyncTask<Void, Void, PricesResponse> task = new AsyncTask<Void, Void, PricesResponse>() {
            @Override
            protected PricesResponse doInBackground(Void... params) {
                try {
                    // Same URL shape as the categories call: URL_BASE +
                    // prices/?format=json&limit=200.
                    Response resp = executeRequestGET(context, URL_BASE + METHOD_PRICES + DATA_FORMAT_JSON + "&" + PARAM_LIMIT + "=200");
                    if (resp == null)
                        return null;
                    PricesResponse response;
                    try {
                        JSONObject jsonObj = new JSONObject(resp.getResponse());
                        response = new PricesResponse(jsonObj);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        response = new PricesResponse(null);
                    }
                    response.setException(resp.getException());
                    response.setResponse(resp.getResponse());
                    response.setStatusMessage(resp.getStatusMessage());
                    response.setStatusCode(resp.getStatusCode());
                    response.setNoConnection(resp.isNoConnection());
                    return response;
                }
                catch (Exception ex)
                {
                    Logger.debug("executeGetPrices", ex.toString(), ex);
                    return null;
                }
            }

            protected void onPostExecute(PricesResponse result) {
                // A null handler is allowed here; the request still runs and its result is
                // dropped.
                if (handler != null)
                    handler.handleGetPricesResponse(result);
            }
        };
        task.execute();
        return task;
    }

    /**
     * Creates new installation on the back-end
     * @param context Activity context
     * @param installation Installation model
     * @param handler Response handler
     * @return AsyncTask - executable task
     */
    public static AsyncTask<Void, Void, CreateInstallationResponse> executeCreateInstallation(final Context context, final Installation installation, final ApiHandler.CreateInstallationResponseHandler handler) {
        AsyncTask<Void, Void, CreateInstallationResponse> task = new AsyncTask<Void, Void, CreateInstallationResponse>() {
            @Override
            protected CreateInstallationResponse doInBackground(Void... params) {
                CreateInstallationResponse response;
                try {
                    // Turns the installation's fields into form name-value pairs, which
                    // executeKeyPairPOST sends as the request body.
                    CreateInstallationRequest request = new CreateInstallationRequest(installation);
                    Response resp = executeKeyPairPOST(context, URL_BASE + METHOD_INSTALLATIONS + DATA_FORMAT_JSON, request.getRequest());
                    if (resp == null)
                        return null;
                    try {
                        JSONObject jsonObj = new JSONObject(resp.getResponse());
                        response = new CreateInstallationResponse(jsonObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                        response = new CreateInstallationResponse(null);
                    }
                    response.setException(resp.getException());
                    response.setResponse(resp.getResponse());
                    response.setStatusMessage(resp.getStatusMessage());
                    response.setStatusCode(resp.getStatusCode());
                    response.setNoConnection(resp.isNoConnection());
                    return response;
                }
                catch (Exception ex)
                {
                    // Only the message is logged here, without the stack trace that the read calls
                    // pass to Logger.debug.
                    Logger.error("Exception#executeCreateInstallation", ex.toString());
                    return null;
                }
            }

            // Receives the parsed response, a response built from null when the body could not be
            // parsed, or null after an exception.
            protected void onPostExecute(CreateInstallationResponse result) {
                if (handler != null)
                    handler.handleCreateInstallationResponse(result);
            }
        };
        task.execute();
        return task;
    }

    /**
     * Creates new booking on the back-end
     * @param context Activity context
     * @param booking Booking model
     * @param handler Response handler
     * @return AsyncTask - executable task
     */
    public static AsyncTask<Void, Void, Response> executeCreateBooking(final Context context, final Booking booking, final ApiHandler.CreateBookingResponseHandler handler) {
        AsyncTask<Void, Void, Response> task = new AsyncTask<Void, Void, Response>() {
            @Override
            protected Response doInBackground(Void... params) {
                try {
                    // Building the request decodes, scales and writes the photo to a file on this
                    // worker thread; an unreadable photo surfaces as IllegalStateException and is
                    // caught below, giving a null result.
                    CreateBookingRequest bookingRequest = new CreateBookingRequest(context, booking);
                    // The multipart body goes through the same key-pair POST helper as
                    // installation creation.
                    Response resp = executeKeyPairPOST(context,
                            URL_BASE + METHOD_BOOKINGS + DATA_FORMAT_JSON, bookingRequest.getMultipart());
                    if (resp == null)
                        return null;
                    // The raw Response is returned unparsed, so the handler reads the status code
                    // and body itself.
                    return resp;
                }
                catch (Exception ex)
                {
                    Logger.error("Exception#executeCreateBooking", ex.toString());
                    return null;
                }
            }

            // result is null if building the request or sending it failed.
            protected void onPostExecute(Response result) {
                if (handler != null)
                    handler.handleCreateBookingResponse(result);
            }
        };
        task.execute();
        return task;
    }

    /**
     * Gets service details
     * @param context Activity context
     * @param handler Response handler
     * @return AsyncTask - executable task
     */
    public static AsyncTask<Void, Void, ServiceDetailsResponse> executeGetServiceDetails(final Context context, final ApiHandler.GetServiceDetails handler) {
        AsyncTask<Void, Void, ServiceDetailsResponse> task = new AsyncTask<Void, Void, ServiceDetailsResponse>() {
            @Override
            protected ServiceDetailsResponse doInBackground(Void... params) {
                try {
                    // No limit parameter here: the path is URL_BASE + METHOD_SERVICE_DETAILS +
                    // ?format=json.
                    Response resp = executeRequestGET(context, URL_BASE + METHOD_SERVICE_DETAILS + DATA_FORMAT_JSON);
                    if (resp == null)
                        return null;
                    ServiceDetailsResponse response;
                    try {
                        JSONObject jsonObj = new JSONObject(resp.getResponse());
                        response = new ServiceDetailsResponse(jsonObj);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        response = new ServiceDetailsResponse(null);
                    }
                    response.setException(resp.getException());
                    response.setResponse(resp.getResponse());
                    response.setStatusMessage(resp.getStatusMessage());
                    response.setStatusCode(resp.getStatusCode());
                    response.setNoConnection(resp.isNoConnection());
                    return response;

                }
                catch (Exception ex)
                {
                    Logger.debug("executeGetServiceDetails", ex.toString(), ex);
                    return null;
                }
            }

            protected void onPostExecute(ServiceDetailsResponse result) {
                // Called without a null check, so a handler must be supplied.
                handler.handleGetServiceDetailsResponse(result);
            }
        };
        task.execute();
        return task;
    }

    /**
     * Sends status of received push notification to server
     * @param context Activity context
     * @return AsyncTask - executable task
     */
    public static AsyncTask<Void, Void, Response> executeSendPushStatus(final Context context, final String pushStatus, final String pushNotificationId) {
        AsyncTask<Void, Void, Response> task = new AsyncTask<Void, Void, Response>() {
            @Override
            protected Response doInBackground(Void... params) {
                try {
                    PushStatusRequest pushStatusRequest = new PushStatusRequest(pushStatus);
                    // The id is put into the path template: with id 42 the path becomes URL_BASE +
                    // pushnotifications/42/status/?format=json. A null id makes String.replace
                    // throw NullPointerException, which the catch turns into a null result.
                    Response resp = executeKeyPairPUT(context,
                            URL_BASE + METHOD_PUSH_STATUS.replace(PID_PLACEHOLDER, pushNotificationId) + DATA_FORMAT_JSON, pushStatusRequest.getRequest());
                    if (resp == null)
                        return null;
                    else
                        return resp;
                }
                catch (final Exception ex)
                {
                    Logger.error("Exception#executeSendPushStatus", ex.toString());
                    return null;
                }
            }

            // There is no handler, so the result, success or failure, is discarded.
            protected void onPostExecute(Response result) { }
        };
        task.execute();
        return task;
    }

}
