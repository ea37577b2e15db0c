/*
 * Drives the two notification sources, AlarmReceiver broadcasts and pushes to
 * MyFirebaseMessagingService, then reads what the shadow NotificationManager posted. Robolectric
 * starts each test with nothing posted, so a count of one shows exactly one notification was
 * raised. The content intents are checked to open ESDWebActivity.
 */
package com.cytario.elpasocitizenesd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private List<Notification> posted() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /**
     * setClass makes the broadcast explicit for AlarmReceiver. The main looper is idled because
     * the broadcast is delivered on it, and exactly one notification must result.
     */
    private Notification alarm(Intent broadcast) {
        app.sendBroadcast(broadcast.setClass(app, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, posted().size());
        return posted().get(0);
    }

    @Test
    public void alarmPostsMetroServicesWithTheMessage() {
        Notification notification = alarm(new Intent().putExtra("MESSAGE", "Bins out tomorrow"));
        assertEquals("Metro Services", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Bins out tomorrow", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.iconsmall, notification.getSmallIcon().getResId());
        // The pending intent may hold several intents. The last one is the activity shown, so it
        // must name ESDWebActivity.
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(ESDWebActivity.class.getName(), opened[opened.length - 1].getComponent().getClassName());
    }

    @Test
    public void alarmWithoutMessageHasEmptyText() {
        Notification notification = alarm(new Intent());
        // With no MESSAGE extra, the text is an empty string, not null.
        assertEquals("", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    private MyFirebaseMessagingService messagingService() {
        // First checks that the manifest routes the FCM messaging event to
        // MyFirebaseMessagingService, then builds the service with that intent.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(MyFirebaseMessagingService.class.getName(),
                app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        return Robolectric.buildService(MyFirebaseMessagingService.class, event).create().get();
    }

    @Test
    public void pushWithNotificationPayloadPostsItsBody() {
        Bundle data = new Bundle();
        data.putString("from", "sender");
        // gcm.n.e set to 1 marks the bundle as carrying a notification payload. gcm.n.body is its
        // body, which the service posts as the title.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.body", "Road closed on Main St");
        messagingService().onMessageReceived(new RemoteMessage(data));

        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals("Road closed on Main St", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("default", notification.getChannelId());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ESDWebActivity.class.getName(), opened.getComponent().getClassName());
        // The AnotherActivity extra is the string "false", not a boolean.
        assertEquals("false", opened.getStringExtra("AnotherActivity"));
    }

    @Test
    public void dataOnlyPushPostsNothing() {
        Bundle data = new Bundle();
        data.putString("from", "sender");
        data.putString("ward", "3");
        // There are no gcm.n keys, so the message has no notification payload and nothing may be
        // posted.
        messagingService().onMessageReceived(new RemoteMessage(data));
        assertTrue(posted().isEmpty());
    }
}
