package nl.bratatix.app;

import android.app.Application;

import java.util.HashMap;

import nl.bratatix.app.data.DataCache;
import nl.bratatix.app.model.Booking;
import nl.bratatix.app.model.ServiceData;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;
import start.Host;

/**
 * Every test runs on a fresh Robolectric phone against the replacement back-end. The app's
 * process-wide singletons outlive one test, so they start empty here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected ReplacementServer server;
	protected Application app;

	@Before
	public void setUpHost() {
		server = Host.prepare();
		app = RuntimeEnvironment.getApplication();
		Booking.remove();
		ServiceData.getInstance().setServiceDetails(null);
		DataCache.getInstance(app).setAddresses(new HashMap<>());
	}
}
