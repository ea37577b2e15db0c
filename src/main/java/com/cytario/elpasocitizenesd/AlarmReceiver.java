/*
 * Turns an alarm broadcast into a user notification: the optional MESSAGE extra becomes the text,
 * and tapping it opens ESDWebActivity on top of its declared parent stack. The channel is created
 * just before posting, and the fixed id 0 makes each alarm replace the previous notification.
 */
package com.cytario.elpasocitizenesd;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class AlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "com.cytario.elpasocitizenesd.channelId";
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent myIntent = new Intent(context, ESDWebActivity.class);
        // Stays empty when the broadcast carries no MESSAGE extra.
        String message = "";
        if (intent.hasExtra("MESSAGE")) {
            message = intent.getStringExtra("MESSAGE");
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the manifest-declared parents first, so Back from the opened activity goes to them
        // instead of leaving the app.
        stackBuilder.addParentStack(ESDWebActivity.class);
        stackBuilder.addNextIntent(myIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every alarm; newer
        // Android versions require a mutability flag such as FLAG_IMMUTABLE.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(context)
                .setContentTitle("Metro Services")
                .setContentText(message)
                .setTicker("Garbage Collection Alert")
                .setSmallIcon(R.mipmap.iconsmall)
                .setSound( Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(resultPendingIntent)
                .setChannelId(CHANNEL_ID)
                .build();

        NotificationManager  notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence name = "NotificationDemo";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
        // The channel must exist before notify on Android 8 and later; creating one whose id
        // already exists does not make a duplicate.
        notificationManager.createNotificationChannel(mChannel);
        notificationManager.notify(0, notification);

    }
}
