/*
 * Runs SplashScreen, which fetches the service details in the background, caches them in DataCache
 * and opens MainActivity after a delay that the 3000 ms of runSplashTimer covers. If the fetch
 * fails with nothing cached, an error dialog appears: Yes retries and No closes. If details are
 * cached, the splash carries on silently. The delay is driven by advancing the main looper's
 * clock, while look-ups are waited on with Host.waitUntil.
 */
package nl.bratatix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import nl.bratatix.app.data.DataCache;
import nl.bratatix.app.model.ServiceData;
import nl.bratatix.app.networking.ApiExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import start.Host;

/** The splash caches the service details and opens the main screen. */
public class StartJobTest extends AppTestBase {

	private static void runSplashTimer() {
		// Advances the main looper's clock by 3000 ms, running any delayed task posted within that
		// span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void startCachesServiceAndOpensMainScreen() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Host.waitUntil(() -> DataCache.getServiceData(app) != null);
		assertTrue(DataCache.getServiceData(app).contains("\"contact_email\":\"info@bratatix.example\""));
		assertEquals("info@bratatix.example", ServiceData.getInstance().getContact_email(app));
		// The details are already cached, yet nothing has started before the delay runs.
		assertNull(shadowOf(splash).getNextStartedActivity());

		runSplashTimer();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// MainActivity is started only once.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void aSplashRecreatedOnRotationOpensTheMainScreenOnce() {
		DataCache.setServiceData(app, "{\"contact_email\":\"cached@bratatix.example\"}");
		// recreate destroys and rebuilds the splash, as a rotation does. Both instances lie within
		// the same 3000 ms, yet the next lines allow only one start.
		Robolectric.buildActivity(SplashScreen.class).setup().recreate();
		runSplashTimer();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void failedStartWithoutCacheRetriesAndThenOpensMainScreen() {
		setOnline(false);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// The failure arrives in the background and shows a dialog with the general internet
		// error.
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.general_error_title), text(dialog, R.id.dialogTitle));
		assertEquals(app.getString(R.string.general_internet_error), text(dialog, R.id.dialogText));
		// With nothing cached, the delay alone opens nothing and the splash stays open.
		runSplashTimer();
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		setOnline(true);
		// Yes retries with the network back. The successful fetch caches the details and opens
		// MainActivity.
		dialog.findViewById(R.id.buttonYes).performClick();
		// peek leaves the intent queued for the next line to take and check.
		Host.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(DataCache.getServiceData(app));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void failedStartUsesCacheSilentlyOrClosesOnClose() {
		setOnline(false);
		DataCache.setServiceData(app, "{\"contact_email\":\"cached@bratatix.example\"}");
		SplashScreen cached = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// AsyncTasks run one after another, so once this one answers the splash's has too.
		boolean[] answered = {false};
		ApiExecutor.executeGetServiceDetails(app, r -> answered[0] = true);
		Host.waitUntil(() -> answered[0]);
		runSplashTimer();
		// With cached details the failure shows no dialog, and the delay opens MainActivity as
		// usual.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(MainActivity.class.getName(), shadowOf(cached).getNextStartedActivity().getComponent().getClassName());

		// Clearing the cache makes the next failure show the dialog again.
		DataCache.setServiceData(app, null);
		SplashScreen bare = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		// No finishes the splash at once, and the later delay then opens nothing.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonNo).performClick();
		assertTrue(bare.isFinishing());
		runSplashTimer();
		assertNull(shadowOf(bare).getNextStartedActivity());
	}
}
