/*
 * Registers a push token with a fixed server URL by form-posting it through MyAPICallingClass on a
 * new thread and logging the JSON outcome. The private sendRegistrationToServer forwards to the
 * static helper, and onNewToken does nothing with the token.
 */
package com.cytario.elpasocitizenesd;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.HashMap;

import org.json.JSONObject;

public class FirebaseIDService extends FirebaseMessagingService {
    private static final String TAG = "FirebaseIDService";

    private void sendRegistrationToServer(String token) {
        registerDeviceForNotifications(token);
    }

    @Override
    public void onNewToken(String token) {
    }

    /**
     * Posts the token form-encoded as both user_id and device_token, with device_type=android. The
     * work runs on a new thread and this returns at once. The outcome is only logged, and any
     * exception is caught and logged, so callers get no result.
     */
    public static void registerDeviceForNotifications( String deviceToken){

        try {
            // Final so the anonymous thread can capture it; setPostParams empties this map while
            // encoding it, so it can't be reused after the request.
            final HashMap<String, String> postParams=new HashMap<>();
            postParams.put("user_id", deviceToken);
            postParams.put("device_type", "android");
            postParams.put("device_token",  deviceToken);
            Log.e(TAG, "registerDeviceForNotifications: " + postParams);
            Log.e(TAG, "registerDeviceForNotifications: " + "https://qa.example/demo/subscribers/register_pn_subscriber.htm");

            // Runs the request off the caller's thread, since Android rejects network I/O on the
            // main thread.
            final Thread  thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        MyAPICallingClass mapicc=new MyAPICallingClass("https://qa.example/demo/subscribers/register_pn_subscriber.htm",
                                MyAPICallingClass.MyAPICallingClassMethodPOST);
                        // Headers must be added before setPostParams, which opens the output
                        // stream and so starts the request; later header changes would throw.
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
                        // Catches failures from the constructor, the body write or getResponse,
                        // such as a malformed URL or a failed connection.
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
