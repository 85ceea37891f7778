/*
 * Handles incoming GCM push intents on the IntentService worker thread. The "message" extra is
 * parsed as JSON into a PushNotification. If the app is not in the foreground, a tappable system
 * notification opens MainActivity; otherwise a sound-only notification plays and
 * PushNotificationMessageActivity opens as an alert. Foreground.get() chooses between the two
 * paths. After the message is handled, completeWakefulIntent is called for every intent, whatever
 * its message type.
 */
package nl.bratatix.app;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import nl.bratatix.app.data.DataCache;
import nl.bratatix.app.model.PushNotification;
import nl.bratatix.app.networking.ApiExecutor;

import org.json.JSONObject;

public class GcmMessageHandler extends IntentService {

    NotificationCompat.Builder builder;
    String mes;
    /**
     * Both sendNotification and sendNotificationSound post under this fixed ID, so each new
     * notification replaces the one shown before it.
     */
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;

    public GcmMessageHandler() {
        // The string passed to super names the IntentService worker thread that runs
        // onHandleIntent.
        super("GcmMessageHandler");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();

        if (extras != null) {
            Log.i("PUSH", "Received message. Extras: " + extras.toString());
        }

        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // Only regular messages are processed; any other message type goes straight to
        // completeWakefulIntent.
        String messageType = gcm.getMessageType(intent);

        if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            // pn stays null when parsing or construction throws, and both display paths return
            // early on a null pn or a null message.
            PushNotification pn = null;
            try {
                JSONObject root = new JSONObject(extras.getString("message"));
                pn = new PushNotification(root);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null Foreground instance is treated like background, so the system notification is
            // used.
            if (Foreground.get() == null || Foreground.get().isBackground()) {
                sendNotification(pn);
            } else {
                showAlert(pn);
            }

        }

        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(PushNotification pn) {

        if (pn == null || pn.getMessage() == null) {
            return;
        }

        String msg = pn.getMessage();

        Log.i("GCM", "Received :" + msg);
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(this, MainActivity.class);
        // The PushNotification goes along as an extra, so MainActivity receives the same object
        // that was shown.
        notificationIntent.putExtra("param_notifications", pn);

        DataCache.setDisplayPushAlert(this.getApplicationContext(), true);

        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already at the top of the stack instead
        // of stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0, so a tap
        // delivers this notification's extra and not an older one.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle(getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setContentText(msg);

        mBuilder.setContentIntent(contentIntent);
        mBuilder.setAutoCancel(true);

        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(notification);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

        // A "delivered" status with the notification's pid is reported only on this background
        // path; showAlert sends none.
        ApiExecutor.executeSendPushStatus(getApplicationContext(), "delivered", pn.getPid());
    }

    /**
     * Builds a notification with only an icon and the default sound, under the same ID as
     * sendNotification.
     */
    private void sendNotificationSound() {
        // Get an instance of NotificationManager
        mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.icon);

        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(notification);

        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Sends the notification as a broadcast with this action, for any receiver registered for it.
     */
    public static void displayMessage(Context context, PushNotification pn) {
        Intent intent = new Intent("nl.bratatix.app.DISPLAY_MESSAGE");
        intent.putExtra("param_notifications", pn);

        context.sendBroadcast(intent);
    }

    public void showAlert(PushNotification pn) {
        if (pn == null || pn.getMessage() == null) {
            return;
        }

        sendNotificationSound();

        Intent notificationIntent = new Intent(this, PushNotificationMessageActivity.class);
        // NEW_TASK is needed because the activity is started from a Service context rather than an
        // Activity.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.putExtra("param_notifications", pn);
        startActivity(notificationIntent);
    }

}
