/*
 * SplashActivity registers for push, stores the registration id and, three seconds after start,
 * opens AuthActivity and finishes itself. With a last user saved it first echoes that user to the
 * server. If the server cannot be reached, it shows a message and ends without opening sign-in.
 */
package com.norratec.infoslips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.norratec.infoslips.activities.AuthActivity;
import com.norratec.infoslips.activities.SplashActivity;
import com.norratec.infoslips.notifications.GcmRegistrationManager;
import com.norratec.infoslips.util.InfoSlipsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class SplashActivityTest extends HostTestBase {

    @Test
    public void registersForPushAndOpensSignInAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The test waits until the registration id appears in the shared preferences before
        // counting the delay.
        waitFor(() -> InfoSlipsUtil.getSharedPreferences(app).getString(GcmRegistrationManager.PREF_REGISTRATION_ID, null) != null);
        // At 2900 ms sign-in has not started, and the 100 ms that follow bring the delay to
        // exactly three seconds.
        idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        idleFor(Duration.ofMillis(100));
        assertEquals(AuthActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The push stub builds the id from the sender ids followed by a colon and a UUID. The
        // stored id therefore starts with gcm_sender_id.
        assertTrue(InfoSlipsUtil.getSharedPreferences(app).getString(GcmRegistrationManager.PREF_REGISTRATION_ID, null)
                .startsWith(app.getString(R.string.gcm_sender_id)));
    }

    @Test
    public void echoesTheLastSignedInUserBeforeSignIn() {
        InfoSlipsUtil.saveLastLoggedInUser(app, DEMO_USER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(Duration.ofSeconds(3));

        assertEquals(AuthActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // The last user is sent as the echo value, which the server logs.
        assertTrue(serverLogged("Echo: " + DEMO_USER));
    }

    @Test
    public void failedEchoShowsMessageAndEnds() {
        InfoSlipsUtil.saveLastLoggedInUser(app, DEMO_USER);
        server.stop();
        // A one-element array lets the lambda hand the built activity back, since a local variable
        // it assigns would have to be effectively final.
        SplashActivity[] splash = new SplashActivity[1];

        String message = messageAfter(() -> splash[0] = Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(app.getString(R.string.splash_failed_communication_message), message);

        clickInDialog(R.id.messageDialogButton);
        assertTrue(splash[0].isFinishing());
        // After the failed echo the splash only ends and opens nothing.
        assertNull(shadowOf(splash[0]).getNextStartedActivity());
    }
}
