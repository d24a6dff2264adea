/*
 * Checks launches that carry a target slip through sign-in: a view intent for a file, or a
 * classification in the notification extra. After the demo user signs in, MainActivity opens that
 * slip or reports that it cannot.
 */
package com.norratec.infoslips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.norratec.infoslips.activities.AuthActivity;
import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.activities.MainActivity;
import com.norratec.infoslips.fragments.InfoSlipSecurityConfirmFragment;

import org.junit.Test;

import java.io.File;

public class LaunchTest extends HostTestBase {

    @Test
    public void openingASlipFileOpensThatSlipAfterSignIn() throws Exception {
        // The file is empty; only its name matches a slip's name. The test expects the page of
        // slip 101, the March 2026 payslip, to load.
        File slipFile = new File(app.getCacheDir(), "Payslip March 2026");
        assertTrue(slipFile.createNewFile());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(slipFile));

        MainActivity main = signIn(openSignIn(view), DEMO_USER, DEMO_PASSWORD);
        // Polls until the web view exists and its last loaded URL is that slip's page on the
        // server.
        waitFor(() -> main.findViewById(R.id.viewInfoSlipWebView) != null
                && (server.getUrl() + "slips/101.html").equals(shadowOf((WebView) main.findViewById(R.id.viewInfoSlipWebView)).getLastLoadedUrl()));
    }

    @Test
    public void aNotificationOpensTheSlipOfItsClassificationAfterSignIn() {
        // The classification names the Q4 2025 statement. The app refreshes the list, logged with
        // "(refresh)", and opens that slip's confirm-password screen.
        Intent notification = new Intent().putExtra(BaseActivity.EXTRA_LAUNCHED_FROM_NOTIFICATION, "STM-2025-Q4");

        MainActivity main = signIn(openSignIn(notification), DEMO_USER, DEMO_PASSWORD);
        waitFor(() -> main.getActiveFragment() instanceof InfoSlipSecurityConfirmFragment);
        assertEquals("Statement Q4 2025", textOf(main, R.id.infoslipTitle));
        assertTrue(serverLogged("Slip list for " + DEMO_USER + " (refresh)"));
    }

    @Test
    public void aSlipThatIsNotTheUsersShowsTheAlternateEntryMessage() {
        // This classification matches none of the demo user's slips, so the alternate entry
        // message shows, and dismissing it returns to sign-in.
        Intent notification = new Intent().putExtra(BaseActivity.EXTRA_LAUNCHED_FROM_NOTIFICATION, "PAY-2026-03-B");
        AuthActivity auth = openSignIn(notification);
        // A one-element array holds the result, because the lambda cannot assign a local variable.
        MainActivity[] main = new MainActivity[1];

        assertEquals(app.getString(R.string.alternate_entry_message),
                messageAfter(() -> main[0] = signIn(auth, DEMO_USER, DEMO_PASSWORD)));
        clickInDialog(R.id.messageDialogButton);
        assertEquals(AuthActivity.class.getName(), nextStarted(main[0]).getComponent().getClassName());
    }
}
