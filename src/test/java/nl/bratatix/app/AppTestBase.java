package nl.bratatix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;

import nl.bratatix.app.data.DataCache;
import nl.bratatix.app.model.Booking;
import nl.bratatix.app.model.ServiceData;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
	private NetworkInfo online;

	@Before
	public void setUpHost() {
		server = Host.prepare();
		app = RuntimeEnvironment.getApplication();
		Booking.remove();
		ServiceData.getInstance().setServiceDetails(null);
		DataCache.getInstance(app).setAddresses(new HashMap<>());
	}

	/** Takes the phone off or back on the network; Robolectric resets it after each test. */
	protected void setOnline(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (online == null) {
			online = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(on ? online : null);
	}

	/** Caches the service details as the splash does, then forgets the parsed copy, as a new process would. */
	protected void cacheServiceViaSplash() {
		Robolectric.buildActivity(SplashScreen.class).setup();
		Host.waitUntil(() -> DataCache.getServiceData(app) != null);
		ServiceData.getInstance().setServiceDetails(null);
	}
}
