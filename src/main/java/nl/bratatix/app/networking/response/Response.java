/*
 * Carries what one back-end call produced: status code and message, raw body text, any exception,
 * a no-connection flag and a parsed error. Parsed replies such as PricesResponse extend it and set
 * the error while parsing. The other fields are plain values for whoever runs the call to fill.
 */
package nl.bratatix.app.networking.response;

/**
 * Transport state of one back-end call: status, raw body, a failure, and the parsed error.
 */
public class Response {
	/**
	 * 0 until set, so a check for 200 to 299, like the one in MainActivity, fails for a response
	 * that never got a status.
	 */
	private int statusCode;
	private String statusMessage;
	private String response;
	private Exception exception;
	/**
	 * False unless set.
	 */
	private boolean noConnection = false;
	/**
	 * Null unless a parsed reply carried an error key.
	 */
	private ErrorResponse error;

	public Response() {
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public boolean isNoConnection() {
		return noConnection;
	}

	public void setNoConnection(boolean noConnection) {
		this.noConnection = noConnection;
	}

	public ErrorResponse getError() {
		return error;
	}

	public void setError(ErrorResponse error) {
		this.error = error;
	}
}
