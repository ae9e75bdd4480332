/*
 * The daily current-affairs notification channel and its builder (API 26+), and the API 33+
 * receiver registration for the download-complete broadcast, which the system's download
 * provider sends from outside the app.
 */
package app.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/** सूचना चैनल, उसका builder और receiver का पंजीकरण। */
public final class NotificationHelper {
    /** Channel of the daily current-affairs notification. */
    public static final String CHANNEL_ID = "daily_ca";

    public static NotificationChannel newChannel() {
        return new NotificationChannel(CHANNEL_ID, "रोज़ का करंट अफेयर्स", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void configureChannel(NotificationChannel channel) {
        channel.setDescription("नया करंट अफेयर्स आने पर दिन में एक सूचना");
    }

    public static Notification.Builder newBuilder(Context context) {
        return new Notification.Builder(context, CHANNEL_ID);
    }

    /** Exported, since the broadcast comes from the system's download provider. */
    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
