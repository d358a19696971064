/*
 * An IntentService that builds and posts the beacon notification on its worker thread.
 * startNotificationAction packs the message, OLA and follow-up action into an intent with a
 * private action. onHandleIntent ignores any other intent, copies OLA and follow-up into a
 * StartupActivity intent, wraps it in a PendingIntent and posts under a fixed id, so a new message
 * replaces the one shown.
 */
package com.garbetor.core.utils.beacon;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.garbetor.R;
import com.garbetor.startup.activities.StartupActivity;

/**
 * Puts a beacon's message in the status bar while the app is in the background; opening it starts
 * the app with the message's action ("OLA") and follow-up action.
 */
public class NotificationService extends IntentService {

    /**
     * Used both as the notification id and as the PendingIntent request code, so each post
     * replaces the previous notification and reuses the same PendingIntent.
     */
    public static final int NOTIFICATION_ID = 2;
    private static final String ACTION_NOTIFY = "com.garbetor.core.utils.beacon.action.NOTIFY";
    private static final String CHANNEL_ID = "com.garbetor.core.utils.beacon.channel.MESSAGES";

    public NotificationService() {
        super("NotificationService");
    }

    public static void startNotificationAction(Context context, String message, String ola, String followupAction) {
        Intent intent = new Intent(context, NotificationService.class).setAction(ACTION_NOTIFY)
                .putExtra("MESSAGE", message).putExtra("OLA", ola).putExtra("FOLLOWUP_ACTION", followupAction);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The service can be given a null intent, and intents with another action are ignored.
        if (intent == null || !ACTION_NOTIFY.equals(intent.getAction())) {
            return;
        }
        String message = intent.getStringExtra("MESSAGE");
        // NEW_TASK is needed to start an activity from a service; CLEAR_TOP brings an existing
        // StartupActivity forward instead of stacking another.
        Intent open = new Intent(this, StartupActivity.class)
                .putExtra("OLA", intent.getStringExtra("OLA"))
                .putExtra("FOLLOWUP_ACTION", intent.getStringExtra("FOLLOWUP_ACTION"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT replaces the extras of the existing PendingIntent with the same
        // request code, so the latest OLA is delivered; FLAG_IMMUTABLE keeps the receiver from
        // filling in the intent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Before Android O, NotificationCompat ignores the channel id.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating a channel that already exists keeps it, so
        // doing this on every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(NOTIFICATION_ID, notification.build());
    }
}
