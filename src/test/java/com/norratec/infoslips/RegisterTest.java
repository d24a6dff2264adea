/*
 * Signs up new users from the sign-in screen by email, PUK or mobile number against the local
 * server. Each success shows a message naming where the password went, the server logs the
 * username it sent, and dismissing the message returns to the login fragment. The last test checks
 * each tab's form messages in order and that no request reached the server.
 */
package com.norratec.infoslips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.norratec.infoslips.activities.AuthActivity;
import com.norratec.infoslips.fragments.LoginFragment;

import org.junit.Test;

public class RegisterTest extends HostTestBase {

    private AuthActivity openSignUp() {
        AuthActivity auth = openSignIn(new Intent());
        click(auth, R.id.loginSignUp);
        return auth;
    }

    /**
     * Splits at 8, 16 and 24, and the rest goes to the fourth box. A 31-character PUK therefore
     * leaves that box with 7 characters.
     */
    private static void typePuk(AuthActivity auth, String puk) {
        type(auth, R.id.infoSlipPuk1, puk.substring(0, 8));
        type(auth, R.id.infoSlipPuk2, puk.substring(8, 16));
        type(auth, R.id.infoSlipPuk3, puk.substring(16, 24));
        type(auth, R.id.infoSlipPuk4, puk.substring(24));
    }

    /** Confirms the success message and checks that the sign-in screen is back. */
    private void assertAccountMadeFor(AuthActivity auth, String message, String value) {
        assertEquals("Your account has been made. Your password has been sent to " + value + ".", message);
        // The log line shows that the server sent the username to that same email, PUK or number.
        assertTrue(serverLogged("To " + value + ": your InfoSlips username is " + value));
        clickInDialog(R.id.messageDialogButton);
        assertTrue(auth.getActiveFragment() instanceof LoginFragment);
    }

    @Test
    public void registersByEmail() {
        AuthActivity auth = openSignUp();
        type(auth, R.id.infoSlipEmail, "new.user@infoslips.test");

        assertAccountMadeFor(auth, messageAfter(() -> click(auth, R.id.infoSlipEmailAdd)), "new.user@infoslips.test");
    }

    @Test
    public void registersByPuk() {
        AuthActivity auth = openSignUp();
        click(auth, R.id.radPuk);
        typePuk(auth, "11112222333344445555666677778888");

        assertAccountMadeFor(auth, messageAfter(() -> click(auth, R.id.infoSlipPUKAdd)), "11112222333344445555666677778888");
    }

    @Test
    public void registersByMobileWithTheDialCodeOfTheCountry() {
        AuthActivity auth = openSignUp();
        // The mobile option is visible, and choosing it loads the list of countries.
        assertEquals(View.VISIBLE, auth.findViewById(R.id.radMobile).getVisibility());
        click(auth, R.id.radMobile);
        // The country of the device's locale (en-US here) is chosen once the list arrives.
        waitFor(() -> textOf(auth, R.id.infoSlipMobileCountryCode).equals("+1"));
        type(auth, R.id.infoSlipMobile, "5550100");

        // The value sent is the dial code followed by the number: "+1" and "5550100" give
        // "+15550100".
        assertAccountMadeFor(auth, messageAfter(() -> click(auth, R.id.infoSlipMobileAdd)), "+15550100");
    }

    @Test
    public void registeringAnExistingEmailIsRefused() {
        AuthActivity auth = openSignUp();
        type(auth, R.id.infoSlipEmail, DEMO_USER);

        android.app.Dialog refused = dialogAfter(() -> click(auth, R.id.infoSlipEmailAdd), R.id.messageDialogCaption);
        // The demo user's email already exists, so the failure title and the server's message
        // naming the address show.
        assertEquals(app.getString(R.string.register_failed_text), text(refused, R.id.messageDialogTitle));
        assertEquals(DEMO_USER + " is already registered.", text(refused, R.id.messageDialogCaption));
    }

    @Test
    public void eachTabChecksItsInputFirst() {
        AuthActivity auth = openSignUp();
        type(auth, R.id.infoSlipEmail, "not-an-email");
        // An address without the email form is refused before any request.
        assertEquals(app.getString(R.string.add_infoslips_enter_valid_email), messageAfter(() -> click(auth, R.id.infoSlipEmailAdd)));

        click(auth, R.id.radPuk);
        typePuk(auth, "1111222233334444555566667777888");
        // With the fourth box one character short, its message shows. Once box 2 is also short,
        // box 2's message shows instead, so box 2 is checked before box 4.
        assertEquals(app.getString(R.string.add_infoslips_enter_puk4), messageAfter(() -> click(auth, R.id.infoSlipPUKAdd)));
        type(auth, R.id.infoSlipPuk2, "2222");
        assertEquals(app.getString(R.string.add_infoslips_enter_puk2), messageAfter(() -> click(auth, R.id.infoSlipPUKAdd)));

        click(auth, R.id.radMobile);
        waitFor(() -> textOf(auth, R.id.infoSlipMobileCountryCode).equals("+1"));
        // With the country chosen but no number, the mobile message shows. With a number but the
        // dial code cleared, the country message shows.
        assertEquals(app.getString(R.string.add_infoslips_enter_valid_mobile), messageAfter(() -> click(auth, R.id.infoSlipMobileAdd)));
        type(auth, R.id.infoSlipMobileCountryCode, "");
        type(auth, R.id.infoSlipMobile, "5550100");
        assertEquals(app.getString(R.string.add_infoslips_select_country), messageAfter(() -> click(auth, R.id.infoSlipMobileAdd)));
        // An empty log shows that none of these refusals reached the server.
        assertTrue(server.getLog().isEmpty());
    }
}
