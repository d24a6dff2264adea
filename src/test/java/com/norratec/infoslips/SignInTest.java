/*
 * Drives AuthActivity against the server. A good sign-in stores the auth data and last user and
 * opens MainActivity on the categories fragment. Empty fields and a wrong password each give their
 * own message, and nothing is stored. The tests also cover the show-password box and test mode,
 * which signs in with the demo account or clears the form when declined. They check that forgot
 * password resends and then returns to a single login fragment. Finally, they check that the shown
 * screen survives recreation and that the orientation follows the accelerometer after the activity
 * was left and resumed.
 */
package com.norratec.infoslips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norratec.infoslips.activities.AuthActivity;
import com.norratec.infoslips.activities.MainActivity;
import com.norratec.infoslips.fragments.ForgotPasswordFragment;
import com.norratec.infoslips.fragments.HistoryItemCategoriesFragment;
import com.norratec.infoslips.fragments.LoginFragment;
import com.norratec.infoslips.util.InfoSlipsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public class SignInTest extends HostTestBase {

    @Test
    public void signInSavesTheSessionAndOpensMyInfoSlips() {
        MainActivity main = signInAsDemo();

        assertEquals(DEMO_USER, main.getLoggedInUser().getUsername());
        // A stored secret is what later tokens are made from.
        assertNotNull(InfoSlipsUtil.readAuthData(app).getSecret());
        assertEquals(DEMO_USER, InfoSlipsUtil.getLastLoggedInUser(app));
        assertTrue(main.getActiveFragment() instanceof HistoryItemCategoriesFragment);
    }

    @Test
    public void emptyFieldsAndRefusedLoginShowTheirMessages() {
        AuthActivity auth = openSignIn(new Intent());
        // With both fields empty the username message comes first, and the password is checked
        // only once a username is typed.
        assertEquals(app.getString(R.string.login_enter_username), messageAfter(() -> click(auth, R.id.loginSignIn)));

        type(auth, R.id.loginUsername, DEMO_USER);
        assertEquals(app.getString(R.string.login_enter_password), messageAfter(() -> click(auth, R.id.loginSignIn)));

        type(auth, R.id.loginPassword, "wrong");
        // This time the wrong password reaches the server. The title is the app's string, and the
        // caption is the server's own refusal text.
        android.app.Dialog refused = dialogAfter(() -> click(auth, R.id.loginSignIn), R.id.messageDialogCaption);
        assertEquals(app.getString(R.string.login_failed_text), text(refused, R.id.messageDialogTitle));
        assertEquals("The username or password is wrong.", text(refused, R.id.messageDialogCaption));
        // A refused login leaves no auth data behind.
        assertNull(InfoSlipsUtil.readAuthData(app));
    }

    @Test
    public void showPasswordBoxRevealsThePassword() {
        AuthActivity auth = openSignIn(new Intent());
        EditText password = auth.findViewById(R.id.loginPassword);

        // The first click checks the box and shows the text. The second click hides it again.
        click(auth, R.id.chkShowPassword);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(auth, R.id.chkShowPassword);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void testModeSignsInWithTheDemoAccount() {
        AuthActivity auth = openSignIn(new Intent());
        // Checking test mode first asks for confirmation, and only the positive button signs in.
        dialogAfter(() -> click(auth, R.id.chkTestMode), R.id.confirmationDialogPositiveButton);
        clickInDialog(R.id.confirmationDialogPositiveButton);

        Intent main = nextStarted(auth);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity learns it is in test mode from this extra.
        assertTrue(main.getExtras().getBoolean(AuthActivity.EXTRA_TEST_MODE_ACTIVE));
        // Test mode still signs in through the server, which logs the demo user.
        assertTrue(serverLogged("Signed in: " + DEMO_USER));
        // A test-mode sign-in is not remembered as the last user.
        assertNull(InfoSlipsUtil.getLastLoggedInUser(app));
    }

    @Test
    public void decliningTestModeClearsTheForm() {
        AuthActivity auth = openSignIn(new Intent());
        type(auth, R.id.loginUsername, "someone");
        type(auth, R.id.loginPassword, "secret");
        dialogAfter(() -> click(auth, R.id.chkTestMode), R.id.confirmationDialogNegativeButton);
        // The negative button unchecks the box, empties both fields and leaves test mode off.
        clickInDialog(R.id.confirmationDialogNegativeButton);

        assertFalse(((CheckBox) auth.findViewById(R.id.chkTestMode)).isChecked());
        assertEquals("", textOf(auth, R.id.loginUsername));
        assertEquals("", textOf(auth, R.id.loginPassword));
        assertFalse(auth.isTestModeActive());
    }

    @Test
    public void forgotPasswordResendsItAndReturnsToSignIn() {
        AuthActivity auth = openSignIn(new Intent());
        click(auth, R.id.loginForgotPassword);
        assertEquals(app.getString(R.string.forgot_password_enter_username), messageAfter(() -> click(auth, R.id.fpResend)));

        type(auth, R.id.fpUsername, DEMO_USER);
        // The success text comes from the server's answer.
        assertEquals("Your password has been sent to " + DEMO_USER + ".", messageAfter(() -> click(auth, R.id.fpResend)));
        // The server logs the password it would have sent, and serverLogged looks it up there.
        assertTrue(serverLogged("To " + DEMO_USER + ": your InfoSlips password is " + DEMO_PASSWORD));

        clickInDialog(R.id.messageDialogButton);
        // After the message is dismissed, the forgot-password fragment is gone rather than left
        // beneath the login fragment.
        assertTrue(auth.getActiveFragment() instanceof LoginFragment);
        assertEquals(1, auth.getFragments().size());
    }

    @Test
    public void aRecreatedSignInKeepsTheScreenThatWasShown() {
        ActivityController<AuthActivity> auth = Robolectric.buildActivity(AuthActivity.class, new Intent()).setup();
        click(auth.get(), R.id.loginForgotPassword);
        auth.recreate();

        assertTrue(auth.get().getActiveFragment() instanceof ForgotPasswordFragment);
        // Recreation keeps both fragments, the login fragment and the forgot-password fragment on
        // top.
        assertEquals(2, auth.get().getFragments().size());
    }

    @Test
    public void signInFollowsTheDeviceTurningAfterItWasLeftAndReturnedTo() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added so that the activity has a sensor to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<AuthActivity> auth = Robolectric.buildActivity(AuthActivity.class, new Intent()).setup();
        // Leaving and returning checks that the sensor listener is registered again on resume.
        // Without it the event below would change nothing.
        auth.pause().stop().start().resume();

        // Gravity along the screen's top: the device is upside down.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {0, -9.8f, 0}).build());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, auth.get().getRequestedOrientation());
    }
}
