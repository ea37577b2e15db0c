/*
 * Checks that a new FCM token is posted as a form to the subscriber registration and that the
 * reply is logged. PortalStub is started once for the class and collects every subscriber.
 * awaitSubscriber polls its list and Robolectric's log for up to 30 seconds rather than assuming
 * the request is done when the call returns.
 */
package com.cytario.elpasocitizenesd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import portal.PortalStub;

/** Registrations reach the portal stand-in through the host names that stubs/hosts points here. */
@RunWith(RobolectricTestRunner.class)
// Robolectric's Conscrypt provider cannot set up the JDK's TLS named groups; the JDK's own TLS is used.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RegistrationTest {

    private static PortalStub portal;

    @BeforeClass
    public static void startPortal() throws Exception {
        portal = new PortalStub();
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
    }

    private static PortalStub.Subscriber awaitSubscriber(String token, String tag) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            // A subscriber counts only once the log under tag has an onResponse line naming the
            // token, so the reply was handled and not just received.
            boolean answered = ShadowLog.getLogsForTag(tag).stream()
                    .anyMatch(log -> log.msg.startsWith("onResponse: ") && log.msg.contains(token));
            for (PortalStub.Subscriber subscriber : portal.subscribers) {
                // The match is on device_token because both tests register into the same shared
                // list.
                if (answered && token.equals(subscriber.fields.get("device_token"))) {
                    return subscriber;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no registration of " + token + " answered; log: " + ShadowLog.getLogsForTag(tag));
    }

    @Test
    public void newTokenRegistersWithThePortal() throws Exception {
        MyFirebaseMessagingService service =
                Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("token-portal-1");

        PortalStub.Subscriber subscriber = awaitSubscriber("token-portal-1", "FCM Service");
        assertEquals("/subscribers/register_pn_subscriber.htm", subscriber.path);
        // user_id is the token itself and device_type is android, and no other fields may be sent.
        assertEquals(Map.of("user_id", "token-portal-1", "device_type", "android",
                "device_token", "token-portal-1"), subscriber.fields);
        assertTrue(ShadowLog.getLogsForTag("FCM Service").stream()
                .anyMatch(log -> log.msg.startsWith("onResponse: ") && log.msg.contains("Subscriber registered")));
    }

    @Test
    public void qaRegistrationReachesTheQaPath() throws Exception {
        // The static call registers without a service instance, and its request must end at the
        // path under /demo.
        FirebaseIDService.registerDeviceForNotifications("token-qa-1");
        assertEquals("/demo/subscribers/register_pn_subscriber.htm",
                awaitSubscriber("token-qa-1", "FirebaseIDService").path);
    }
}
