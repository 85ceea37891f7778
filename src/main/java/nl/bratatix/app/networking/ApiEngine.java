/*
 * Sends HTTP requests for the app and wraps every outcome in a Response instead of throwing. GET
 * goes through HttpURLConnection, while POST and PUT with form pairs or a multipart body go
 * through AndroidHttpClient. Each call first initialises OnlineResolver with the context. When the
 * device is offline, the call returns a Response flagged as no connection without touching the
 * network. On success the status and body text are stored, and failures are recorded as the
 * Response's exception.
 */
package nl.bratatix.app.networking;

import android.content.Context;
import android.net.http.AndroidHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import nl.bratatix.app.logger.Logger;
import nl.bratatix.app.networking.response.ErrorResponse;
import nl.bratatix.app.networking.response.Response;
import nl.bratatix.app.utils.OnlineResolver;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

public class ApiEngine extends ApiHandler {

    /**
     * Returns a non-null Response on every path. The Response is created before the URL is parsed,
     * so a malformed URL, which is an IOException, still reaches the catch with somewhere to
     * record the error.
     */
    protected static Response executeRequestGET(Context c, String webUrl) {

        OnlineResolver.init(c);
        Response response = null;

        if (OnlineResolver.getInstance().isOnline()) {

            try {
                Logger.info("REQUEST URL", webUrl);

                response = new Response();
                URL url = new URL(webUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Both connecting and reading time out after 30000 ms, that is 30 seconds.
                conn.setReadTimeout(30000);
                conn.setConnectTimeout(30000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);

                String locale = Locale.getDefault().getLanguage();

                // Only English or Dutch device languages are sent. For a device set to, say, de,
                // no Accept-Language header goes out and the server picks its own language.
                if ( locale != null
                        && ( locale.equals("en") || locale.equals("nl") )
                    ) {
                    conn.setRequestProperty("Accept-Language", locale);
                }

                // Starts the query
                conn.connect();
                // The status message and code are stored before the body is read. They survive if
                // getInputStream then throws, which HttpURLConnection does for 4xx and 5xx
                // replies.
                String message = conn.getResponseMessage();
                response.setStatusMessage(message);
                int code = conn.getResponseCode();
                response.setStatusCode(code);
                InputStream is = conn.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Each line gets a trailing newline, so a one-line body such as {} is stored
                    // as {} followed by a newline.
                    sb.append(line + "\n");
                }
                String jsonResponse = new String(sb.toString().getBytes(), "utf-8");
                Logger.info("RESPONSE", jsonResponse);
                response.setResponse(jsonResponse);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                response.setException(e);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                response.setException(e);
            } catch (IOException e) {
                e.printStackTrace();
                response.setException(e);
            }
        } else {
            response = new Response();
            response.setNoConnection(true);
            Logger.info("executeRequestGET", "No internet connection");
        }

        return response;
    }

    /**
     * requestType METHOD_POST sends a POST; any other value sends a PUT. When both nvp and mpEntity
     * are given, nvp wins. When both are null, the request goes out without a body.
     */
    protected static Response executeKeyPairPOST(Context c, String url, List<NameValuePair> nvp, MultipartEntity mpEntity, int requestType) {

        OnlineResolver.init(c);
        Response response = new Response();

        if (OnlineResolver.getInstance().isOnline()) {

            Logger.info("URL", url);

            // Logs the form pairs as name:value lines joined by CRLF. A multipart body is not
            // logged.
            if (nvp != null) {
                String postRequest = "";
                for (NameValuePair nameValue : nvp) {
                    postRequest += nameValue.getName() + ":" + nameValue.getValue() + "\r\n";
                }
                Logger.info("REQUEST BODY", postRequest);
            }
            InputStream is = null;
            // Creates a fresh client for each call, closed in finally whether the request succeeds
            // or throws.
            AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Android");

            try {
                // Both requests are built, but only the one matching requestType is executed and
                // the other is discarded.
                HttpPost httpPost = new HttpPost(url);
                HttpPut httpPut = new HttpPut(url);

                //The request body is sent either as name-value pairs or as a MultipartEntity.

                if (nvp != null) {
                    if (requestType == METHOD_POST) {
                        httpPost.setEntity(new UrlEncodedFormEntity(nvp));
                    } else {
                        httpPut.setEntity(new UrlEncodedFormEntity(nvp));
                    }
                } else if (mpEntity != null) {
                    if (requestType == METHOD_POST) {
                        httpPost.setEntity(mpEntity);
                    } else {
                        httpPut.setEntity(mpEntity);
                    }
                }

                HttpResponse httpResponse = httpClient.execute(
                        requestType == METHOD_POST ? httpPost : httpPut);

                String message = httpResponse.getStatusLine().getReasonPhrase();
                response.setStatusMessage(message);
                int code = httpResponse.getStatusLine().getStatusCode();
                Logger.info("STATUS CODE", code + "");
                response.setStatusCode(code);
                is = httpResponse.getEntity()
                        .getContent();

                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();
                String line = null;

                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                String jsonResponse = sb.toString();
                Logger.info("RESPONSE", jsonResponse);
                response.setResponse(jsonResponse);
                // A status outside 200 to 299, for example 404, also has its body parsed into an
                // ErrorResponse. If that body is not JSON, the error stays unset and only the raw
                // text remains.
                if(response.getStatusCode() < 200 || response.getStatusCode() >= 300){
                	try {
						response.setError( new ErrorResponse( new JSONObject(jsonResponse) ));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

            } catch (Exception e) {
                // Any exception, including a failed form encoding, is stored on the Response
                // rather than thrown.
                e.printStackTrace();
                response.setException(e);
            } finally {
                // The stream is null if the request failed before a body arrived, hence the check.
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        response.setException(e);
                    }
                }
                httpClient.close();
            }
        } else {
            // Offline: no request is made, and the Response carries only the no-connection flag.
            response.setNoConnection(true);
        }
        return response;
    }

    //single post request only with key pair value
    protected static Response executeKeyPairPOST(Context c, String url, List<NameValuePair> nvp) {
        // Form-only POST that passes no multipart body.
        return executeKeyPairPOST(c, url, nvp, null, METHOD_POST);
    }

    protected static Response executeKeyPairPUT(Context c, String url, List<NameValuePair> nvp) {
        // Any requestType other than METHOD_POST gives a PUT, so this sends the pairs as a PUT.
        return executeKeyPairPOST(c, url, nvp, null, METHOD_PUT);
    }

    //multipart post request
    protected static Response executeKeyPairPOST(Context c, String url, MultipartEntity multipartEntity) {
        // Multipart POST. nvp is null, so the multipart entity becomes the body.
        return executeKeyPairPOST(c, url, null, multipartEntity, METHOD_POST);
    }
}
