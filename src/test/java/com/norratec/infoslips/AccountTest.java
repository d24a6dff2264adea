/*
 * Drives the signed-in account actions through the navigation drawer against the local
 * InfoSlipsServer, using the helpers of HostTestBase. Each test signs in as the demo user and
 * picks a drawer row by its position. It then types into fields and taps buttons. Finally it
 * checks the dialog text, the fragment shown afterwards and the lines the server logged. Each
 * message dialog is dismissed with its button before the next tap, so that the next dialogAfter
 * can spot a newer dialog.
 */
package com.norratec.infoslips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.norratec.infoslips.activities.AuthActivity;
import com.norratec.infoslips.activities.MainActivity;
import com.norratec.infoslips.domain.HistoryItem;
import com.norratec.infoslips.fragments.ChangePasswordFragment;
import com.norratec.infoslips.fragments.HistoryItemCategoriesFragment;
import com.norratec.infoslips.util.InfoSlipsUtil;

import org.junit.Test;

import java.util.ArrayList;

public class AccountTest extends HostTestBase {

    /**
     * Row positions in the drawer's list, as selectDrawerItem passes them to tapRow. If the
     * drawer's items are reordered, each test opens a different action. Position 0 is not used
     * here.
     */
    private static final int LINK = 1;
    private static final int UNLINK = 2;
    private static final int CHANGE_PASSWORD = 3;
    private static final int SIGN_OUT = 4;
    private static final int DEREGISTER = 5;

    /**
     * Scans every type's slip list in the logged-in user's history items for an exact name match.
     * It returns true on the first hit and false when no slip has that name, including when the
     * map is empty.
     */
    private static boolean hasSlip(MainActivity main, String name) {
        for (ArrayList<HistoryItem> slips : main.getLoggedInUser().getHistoryItems().values()) {
            for (HistoryItem slip : slips) {
                if (slip.getName().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void linksAnEmailAndRefusesOneOfAnotherAccount() {
        MainActivity main = signInAsDemo();
        selectDrawerItem(main, LINK);
        type(main, R.id.infoSlipEmail, "other@infoslips.test");
        // The address belongs to another account on the server, so the link is refused. Waiting
        // for the caption view ensures that a message dialog, not a confirmation dialog, is
        // returned.
        Dialog refused = dialogAfter(() -> click(main, R.id.infoSlipEmailAdd), R.id.messageDialogCaption);
        assertEquals(app.getString(R.string.add_infoslips_add_failed), text(refused, R.id.messageDialogTitle));
        clickInDialog(R.id.messageDialogButton);

        type(main, R.id.infoSlipEmail, "second@infoslips.test");
        // A free address links, the server logs it, and dismissing the message goes back to My
        // InfoSlips.
        assertEquals("second@infoslips.test is now linked to your account.", messageAfter(() -> click(main, R.id.infoSlipEmailAdd)));
        assertTrue(serverLogged("Linked second@infoslips.test to " + DEMO_USER));
        clickInDialog(R.id.messageDialogButton);
        assertTrue(main.getActiveFragment() instanceof HistoryItemCategoriesFragment);
    }

    @Test
    public void unlinkingThePukDropsItsSlips() {
        MainActivity main = signInAsDemo();
        // The slip is checked before unlinking, so the later check shows that unlinking removed
        // it.
        assertTrue(hasSlip(main, "Statement Q1 2026"));
        selectDrawerItem(main, UNLINK);
        click(main, R.id.radPuk);
        // The PUK form has four boxes of eight characters. The 32-character DEMO_PUK is split at
        // 8, 16 and 24, and the fourth box takes the rest.
        type(main, R.id.infoSlipPuk1, DEMO_PUK.substring(0, 8));
        type(main, R.id.infoSlipPuk2, DEMO_PUK.substring(8, 16));
        type(main, R.id.infoSlipPuk3, DEMO_PUK.substring(16, 24));
        type(main, R.id.infoSlipPuk4, DEMO_PUK.substring(24));

        assertEquals(DEMO_PUK + " is no longer linked to your account.", messageAfter(() -> click(main, R.id.infoSlipPUKAdd)));
        clickInDialog(R.id.messageDialogButton);
        // The list reloads asynchronously after the message, so the test polls. The Q4 2025
        // statement stays, which shows that only this PUK's slips went.
        waitFor(() -> !hasSlip(main, "Statement Q1 2026"));
        assertTrue(hasSlip(main, "Statement Q4 2025"));
    }

    @Test
    public void changesThePasswordAfterCheckingTheForm() {
        MainActivity main = signInAsDemo();
        selectDrawerItem(main, CHANGE_PASSWORD);
        assertTrue(main.getActiveFragment() instanceof ChangePasswordFragment);
        // The form is checked in a fixed order, one message per tap: a missing current password,
        // then a new password that is refused (here "short"), then a missing confirmation, then a
        // mismatch. Each step fixes one field, so the next message can show.
        assertEquals(app.getString(R.string.change_password_enter_password), messageAfter(() -> click(main, R.id.changeChangePassword)));
        type(main, R.id.changeCurrentPassword, "wrong");
        type(main, R.id.changeNewPassword, "short");
        assertEquals(app.getString(R.string.change_password_enter_new_password), messageAfter(() -> click(main, R.id.changeChangePassword)));
        type(main, R.id.changeNewPassword, "newpass1");
        assertEquals(app.getString(R.string.change_password_enter_confirm_new_password), messageAfter(() -> click(main, R.id.changeChangePassword)));
        type(main, R.id.changeConfirmNewPassword, "newpass2");
        assertEquals(app.getString(R.string.change_password_new_and_confirm_must_match), messageAfter(() -> click(main, R.id.changeChangePassword)));
        type(main, R.id.changeConfirmNewPassword, "newpass1");
        // With the form valid, the wrong current password reaches the server, and the server's own
        // message is shown.
        assertEquals("The current password is wrong.", messageAfter(() -> click(main, R.id.changeChangePassword)));

        type(main, R.id.changeCurrentPassword, DEMO_PASSWORD);
        assertEquals("Your password has been changed.", messageAfter(() -> click(main, R.id.changeChangePassword)));
        clickInDialog(R.id.messageDialogButton);
        assertTrue(main.getActiveFragment() instanceof HistoryItemCategoriesFragment);
        assertTrue(serverLogged("Password changed: " + DEMO_USER));
    }

    @Test
    public void signOutEndsTheSessionAndOpensSignIn() {
        MainActivity main = signInAsDemo();
        selectDrawerItem(main, SIGN_OUT);

        // Signing out starts AuthActivity, finishes MainActivity and is logged by the server.
        assertEquals(AuthActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(serverLogged("Signed out: " + DEMO_USER));
    }

    @Test
    public void deregisterAsksFirstThenRemovesTheAccount() {
        MainActivity main = signInAsDemo();
        // Deregistering first asks for confirmation. The negative button leaves the account, so
        // the server logs no removal.
        Dialog confirmation = dialogAfter(() -> selectDrawerItem(main, DEREGISTER), R.id.confirmationDialogNegativeButton);
        assertEquals(app.getString(R.string.deregister_confirm_title), text(confirmation, R.id.confirmationDialogTitle));
        clickInDialog(R.id.confirmationDialogNegativeButton);
        assertFalse(serverLogged("Account removed"));

        // The second time the positive button is pressed; the account is removed and the app
        // returns to sign-in.
        dialogAfter(() -> selectDrawerItem(main, DEREGISTER), R.id.confirmationDialogPositiveButton);
        assertEquals("Your account has been removed.", messageAfter(() -> clickInDialog(R.id.confirmationDialogPositiveButton)));
        clickInDialog(R.id.messageDialogButton);
        assertEquals(AuthActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(serverLogged("Account removed: " + DEMO_USER));
    }

    @Test
    public void backReturnsToMyInfoSlipsThenAsksToSignOut() {
        MainActivity main = signInAsDemo();
        selectDrawerItem(main, CHANGE_PASSWORD);
        // Back from Change Password returns to My InfoSlips, which asks for the slip list again.
        // The test waits for the second "Slip list" log line; the first came from sign-in.
        main.onBackPressed();
        assertTrue(main.getActiveFragment() instanceof HistoryItemCategoriesFragment);
        waitFor(() -> server.getLog().stream().filter(line -> line.startsWith("Slip list")).count() == 2);

        // Back on My InfoSlips asks to sign out. Confirming finishes the activity and clears the
        // stored auth data, so readAuthData returns null.
        dialogAfter(main::onBackPressed, R.id.confirmationDialogPositiveButton);
        clickInDialog(R.id.confirmationDialogPositiveButton);
        assertTrue(main.isFinishing());
        assertNull(InfoSlipsUtil.readAuthData(app));
    }
}
