/*
 * Sends a GCM-shaped broadcast through the app's receiver and GcmMessageHandler, then checks what
 * the user sees. With no activity in front, a notification appears whose tap opens MainActivity
 * with the message dialog. With MainActivity running, PushNotificationMessageActivity opens. Each
 * test puts a fresh random pid in the message, so statuses the replacement server records and
 * earlier notifications cannot match it.
 */
package nl.bratatix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.UUID;

import nl.bratatix.app.data.DataCache;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import start.Host;

public class PushJobTest extends AppTestBase {

	/**
	 * The action that the GoogleCloudMessaging stub requires before it reports any message type.
	 */
	private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private String pid;
	private String message;

	@Before
	public void noTutorialNoRegistration() {
		DataCache.setFirstStart(app, false);
		DataCache.saveIdentifier(app, "push-test");
		pid = "pid-" + UUID.randomUUID();
		message = "Your mechanic is on the way " + pid;
	}

	/**
	 * Delivers a GCM broadcast, ordered as GCM sends it, to the manifest's receiver and runs the
	 * service the receiver started.
	 */
	private void push(String json) {
		app.sendOrderedBroadcast(new Intent(RECEIVE).putExtra("message", json), null);
		// The ordered broadcast is delivered on the main looper, so the looper must idle before
		// the started service can be read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GcmMessageHandler.class.getName(), service.getComponent().getClassName());
		// Runs the handler's intent on this thread, so its direct work is done when push returns;
		// anything it posts or starts in the background still needs waiting for.
		Robolectric.buildIntentService(GcmMessageHandler.class, service).create().handleIntent();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void inTheBackgroundANotificationOpensTheMessageOnce() throws Exception {
		// Pausing and stopping the only MainActivity puts the app in the background before the
		// push.
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
		push(new JSONObject().put("message", message).put("pid", pid).toString());
		// The delivery report reaches the server in the background, so the test waits until the
		// server records this pid as delivered.
		Host.waitUntil(() -> "delivered".equals(server.pushStatuses().get(pid)));

		Notification n = shadowOf(notifications()).getAllNotifications().get(0);
		// Unwraps the notification's PendingIntent to the intent a tap would start.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, tap).setup();
		assertEquals(message, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogText)).getText().toString());

		// A second launch with the same tap intent shows no new dialog, so a message opens only
		// once.
		int shown = ShadowDialog.getShownDialogs().size();
		Robolectric.buildActivity(MainActivity.class, tap).setup();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void inTheForegroundTheMessageScreenOpens() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		push(new JSONObject().put("message", message).put("pid", pid).toString());
		// Even in the foreground a notification is posted, and it carries a small icon.
		assertNotNull(shadowOf(notifications()).getAllNotifications().get(0).getSmallIcon());

		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(PushNotificationMessageActivity.class.getName(), shown.getComponent().getClassName());
		PushNotificationMessageActivity screen = Robolectric.buildActivity(PushNotificationMessageActivity.class, shown).setup().get();
		assertEquals(message, ((TextView) screen.findViewById(R.id.dialogText)).getText().toString());
	}

	@Test
	public void anUnreadableMessageShowsNothing() {
		// A payload that is not JSON must yield neither a notification nor a status on the server.
		push("not json " + pid);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
		assertNull(server.pushStatuses().get(pid));
	}
}
