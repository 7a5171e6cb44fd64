/*
 * Receiver for the daily reminder broadcast. Each time it fires, it makes sure the notification
 * channel exists, then posts a notification whose tap opens StartActivity. The fixed notification
 * id 1 means a new reminder replaces one still showing instead of stacking.
 */
package com.bradetra.thegoodquotesstatus.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.bradetra.thegoodquotesstatus.R;
import com.bradetra.thegoodquotesstatus.activities.StartActivity;

/**
 * Fired by the daily alarm: posts a notification that opens the app.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "daily_quotes";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android 8.0 on. Creating a channel that already exists leaves it
        // unchanged, so this can run on every broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent startIntent = new Intent(context, StartActivity.class);
        // NEW_TASK is required to start an activity from a receiver's context. CLEAR_TOP brings an
        // existing StartActivity to the top instead of stacking another one.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // UPDATE_CURRENT reuses the PendingIntent with request code 0 and refreshes it with this
        // intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(1, builder.build());
    }
}
