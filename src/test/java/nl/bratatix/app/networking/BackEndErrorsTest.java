/*
 * Calls ApiEngine directly against the replacement back-end with requests it refuses. Checks the
 * Response's status and exception, then the title and text that ErrorDialog builds from it.
 */
package nl.bratatix.app.networking;

import static org.junit.Assert.*;

import android.widget.TextView;

import java.io.FileNotFoundException;
import java.util.Arrays;

import nl.bratatix.app.AppTestBase;
import nl.bratatix.app.R;
import nl.bratatix.app.networking.response.Response;
import nl.bratatix.app.uihelper.ErrorDialog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

/** Error statuses from the back-end and how the error dialog words them. */
public class BackEndErrorsTest extends AppTestBase {

	private String[] dialog(Response r) {
		ErrorDialog d = new ErrorDialog(app, r);
		return new String[] {((TextView) d.findViewById(R.id.dialogTitle)).getText().toString(),
				((TextView) d.findViewById(R.id.dialogText)).getText().toString()};
	}

	@Test
	public void failedGetKeepsStatusAndExceptionAndDialogNamesStatus() {
		// A 404 still counts as a connection, so isNoConnection is false, and the dialog names the
		// status and uses the general internet text.
		Response r = ApiEngine.executeRequestGET(app, ApiSettings.URL_BASE + "services/unknown/?format=json");
		assertEquals(404, r.getStatusCode());
		assertTrue(r.getException() instanceof FileNotFoundException);
		assertNull(r.getResponse());
		assertFalse(r.isNoConnection());
		assertArrayEquals(new String[] {"Error (404)", app.getString(R.string.general_internet_error)}, dialog(r));
	}

	@Test
	public void rejectedPostListsServerErrorsInDialog() {
		// Posting only app_name leaves out two required fields, so the server rejects the request
		// with 400.
		Response r = ApiEngine.executeKeyPairPOST(app, ApiSettings.URL_BASE + "installations/?format=json",
				Arrays.<NameValuePair>asList(new BasicNameValuePair("app_name", "rules-test")));
		assertEquals(400, r.getStatusCode());
		// Each field error becomes a "- field: message" line ending in CRLF, beneath a title that
		// names the status.
		assertArrayEquals(new String[] {"Error (400)",
				"- app_identifier: This field is required.\r\n- device_token: This field is required.\r\n"}, dialog(r));
	}
}
