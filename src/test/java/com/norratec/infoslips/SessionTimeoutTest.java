/*
 * Idles a signed-in MainActivity to check the session timeout. Idling for the default timeout
 * brings up a countdown dialog. Pressing Extend closes it and starts the timer again. Letting the
 * countdown run out, or coming back from the background after the time is up, starts AuthActivity
 * and finishes MainActivity.
 */
package com.norratec.infoslips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.norratec.infoslips.activities.AuthActivity;
import com.norratec.infoslips.activities.MainActivity;

import org.junit.Test;

import java.time.Duration;

public class SessionTimeoutTest extends HostTestBase {

    private Dialog timeoutDialogAfterIdling(MainActivity main) {
        int timeout = main.getResources().getInteger(R.integer.defaultTimeoutInternalInSeconds);
        // The dialog is recognised by its countdown view, which appears once the configured
        // timeout has been idled.
        return dialogAfter(() -> idleFor(Duration.ofSeconds(timeout)), R.id.timerDialogCounter);
    }

    @Test
    public void extendRestartsTheTimer() {
        MainActivity main = signInAsDemo();
        Dialog timeoutDialog = timeoutDialogAfterIdling(main);
        idleFor(Duration.ofSeconds(10));
        // Ten seconds into the countdown about twenty are left.
        assertEquals(20, Integer.parseInt(text(timeoutDialog, R.id.timerDialogCounter)), 1);

        clickInDialog(R.id.timerDialogExtendButton);
        assertFalse(timeoutDialog.isShowing());
        // The old countdown had about twenty seconds left, so if Extend had not cancelled it,
        // expiry would have happened within these 290 seconds.
        idleFor(Duration.ofSeconds(290));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void expiryReturnsToSignIn() {
        MainActivity main = signInAsDemo();
        timeoutDialogAfterIdling(main);
        // Idling for the whole popup length runs the countdown down to zero.
        idleFor(Duration.ofSeconds(main.getResources().getInteger(R.integer.defailtTimeoutPopupInSeconds)));

        assertEquals(AuthActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void comingBackAfterTheTimeoutReturnsToSignIn() throws Exception {
        MainActivity main = signInAsDemo();
        // Two seconds are left when the app goes to the background, and more than that pass.
        idleFor(Duration.ofMillis(298500));
        mainController.pause();
        // The time spent in the background is real time, not idled scheduler time. 2500 ms is more
        // than the two seconds left.
        Thread.sleep(2500);
        mainController.resume();

        assertEquals(AuthActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
