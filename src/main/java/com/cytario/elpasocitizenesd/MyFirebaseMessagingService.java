/*
 * Handles Firebase Cloud Messaging callbacks. A message with a notification payload is shown as a
 * local notification, titled with its body, that opens ESDWebActivity, while messages without one
 * are only logged by sender. Each new token is form-posted to BuildConfig.REGISTER_USER on a
 * background thread through MyAPICallingClass, with the outcome only logged. Every notification
 * uses id 0, so a newer one replaces the one shown.
 */
package com.cytario.elpasocitizenesd;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The type My firebase messaging service.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {


    private static final String TAG = "FCM Service";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        // Check if message contains a notification payload.
        if(remoteMessage!=null && remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());
            // Only the body is used; the icon is null and AnotherActivity is "false".
            sendNotification(remoteMessage.getNotification().getBody(), null, "false");
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Sends each refreshed token for server registration.
        sendRegistrationToServer(token);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(final String messageBody,Bitmap icon,String anotherActivity) {
        Intent intent = new Intent(this, ESDWebActivity.class);
        // CLEAR_TOP finishes activities above an existing ESDWebActivity in the task, so the
        // notification doesn't stack a second copy on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Passed as a string, not a boolean, so the reader must use getStringExtra.
        intent.putExtra("AnotherActivity", anotherActivity);

        // Request code 0 with no update flag returns any existing matching PendingIntent
        // unchanged, old extras included; here the extra is always "false", so that makes no
        // difference.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Recreating a channel with the same id can't raise the importance of an existing channel,
        // so IMPORTANCE_HIGH takes effect when the channel is first created.
        NotificationChannel channel = new NotificationChannel("default",
                "Default",
                NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(channel);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The message body serves as the title with no content text, and tapping both opens the
        // activity and dismisses the notification.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.iconsmall)
                .setContentTitle(messageBody)
                .setStyle(new NotificationCompat.BigPictureStyle())
                .setAutoCancel(true)
                .setChannelId("default")
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        notificationManager.notify(0, notificationBuilder.build());
    }


    /**
     * Fetches and decodes an image synchronously, so it must run off the main thread; any
     * exception, or data BitmapFactory can't decode, gives null. No timeouts are set, so a stalled
     * server blocks the caller.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

    private void sendRegistrationToServer(String token) {
        // Forwards to the static helper below.
        registerDeviceForNotifications(token);
    }

    /**
     * Register device for notifications.
     *
     * @param deviceToken the device token
     */
    public static void registerDeviceForNotifications( String deviceToken){

        try {
            // Final for capture by the thread; setPostParams empties it while encoding, so it is
            // single-use.
            final HashMap<String, String> postParams=new HashMap<>();
            postParams.put("user_id", deviceToken);
            postParams.put("device_type", "android");
            postParams.put("device_token",  deviceToken);
            Log.e(TAG, "registerDeviceForNotifications: " + postParams);
            Log.e(TAG, "registerDeviceForNotifications: " + BuildConfig.REGISTER_USER);

            // Network I/O goes on a new thread, since Android rejects it on the main thread; this
            // method returns at once.
            final Thread  thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        MyAPICallingClass mapicc=new MyAPICallingClass(BuildConfig.REGISTER_USER,
                                MyAPICallingClass.MyAPICallingClassMethodPOST);
                        // Headers go first: setPostParams opens the output stream, and headers
                        // can't be set once the request has started.
                        mapicc.addHeaders("Connection", "Keep-Alive");
                        mapicc.addHeaders("Accept", "application/json");
                        mapicc.setPostParams(postParams);
                        mapicc.getResponse(new MyAPICallingClassListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.e(TAG, "onResponse: " + response);
                            }

                            @Override
                            public void onError(JSONObject response) {
                                Log.e(TAG, "onError: " + response);
                            }
                        });
                    } catch (Exception e) {
                        // Constructor, body-write and request failures end here and are only
                        // logged.
                        Log.e(TAG, "registerDeviceForNotifications failed", e);
                    }
                }
            };
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();



        } catch (Exception e) {

        }


    }



}
