/*
 * Checks that MainActivity registers an installation with the replacement back-end on first launch
 * and saves its identifier. Also checks that a saved identifier prevents a new registration, and
 * that an offline call reports no connection through its callback.
 */
package nl.bratatix.app;

import static org.junit.Assert.*;

import java.util.Map;

import nl.bratatix.app.data.DataCache;
import nl.bratatix.app.model.Installation;
import nl.bratatix.app.networking.ApiExecutor;
import nl.bratatix.app.networking.response.CreateInstallationResponse;

import org.junit.Test;
import org.robolectric.Robolectric;

import start.Host;

public class RegistrationJobTest extends AppTestBase {

	@Test
	public void theFirstLaunchRegistersTheInstallation() {
		Robolectric.buildActivity(MainActivity.class).setup();
		Host.waitUntil(() -> DataCache.getIdentifier(app) != null);

		String id = DataCache.getIdentifier(app);
		// Finds the record the server holds under the saved id. get() fails the test if there is
		// none.
		Map<String, String> inst = server.installations().stream().filter(i -> id.equals(i.get("id"))).findFirst().get();
		assertEquals("nl.bratatix.app", inst.get("app_identifier"));
		assertEquals("BrataTix", inst.get("app_name"));
		assertEquals("Android", inst.get("device_system"));
		assertFalse(inst.get("device_token").isEmpty());
	}

	@Test
	public void aSavedInstallationIsNotRegisteredAgain() throws Exception {
		DataCache.saveIdentifier(app, "saved-installation");
		Robolectric.buildActivity(MainActivity.class).setup();
		// Turns the looper for a second so that any registration that did start would finish and
		// overwrite the identifier.
		long end = System.currentTimeMillis() + 1000;
		while (System.currentTimeMillis() < end) {
			Host.waitUntil(() -> true);
			Thread.sleep(50);
		}
		assertEquals("saved-installation", DataCache.getIdentifier(app));
	}

	@Test
	public void anOfflineRegistrationSaysItWasNotSent() {
		setOnline(false);
		// A one-element array lets the lambda hand back the response.
		CreateInstallationResponse[] answer = {null};
		ApiExecutor.executeCreateInstallation(app, new Installation(), r -> answer[0] = r);
		Host.waitUntil(() -> answer[0] != null);
		assertTrue(answer[0].isNoConnection());
	}
}
