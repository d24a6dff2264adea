package com.norratec.infoslips;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.norratec.infoslips.activities.AuthActivity;
import com.norratec.infoslips.activities.MainActivity;
import com.norratec.infoslips.api.InfoSlipsApiManager;
import com.norratec.infoslips.api.service.InfoSlipsApiService;
import com.norratec.infoslips.standin.InfoSlipsServer;
import com.norratec.infoslips.util.InfoSlipsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part for the app, as Android would: starts the stand-in server, points the app's
 * apiUrl setting at it, binds the API service, starts the activities the app asks for and draws
 * frames. The rest are a user's taps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {

    /**
     * The account the server knows. DEMO_PUK has 32 characters and is typed as four groups of 8.
     */
    public static final String DEMO_USER = "demo@infoslips.test";
    public static final String DEMO_PASSWORD = "demo1234";
    public static final String DEMO_PUK = "0A1B2C3D4E5F60718293A4B5C6D7E8F9";

    protected InfoSlipsServer server;
    protected Application app;
    protected ActivityController<MainActivity> mainController;

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The URL is read back from the server and not built from the port passed in.
        server = InfoSlipsServer.start(0);
        // commit writes synchronously, so the app already reads this URL on its first request.
        InfoSlipsUtil.getSharedPreferences(app).edit().putString(InfoSlipsApiManager.API_URL_PREF_NAME, server.getUrl()).commit();
        bindApiService(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public static void bindApiService(Application app) {
        // Every bind to this component gets this one binder, so all activities share one service
        // instance.
        InfoSlipsApiService service = Robolectric.setupService(InfoSlipsApiService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, InfoSlipsApiService.class),
                service.onBind(new Intent(app, InfoSlipsApiService.class)));
        // As on a device, unbinding an activity's connection does not report the service as gone.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /** Runs the main looper until the condition holds; answers come from RoboSpice's threads. */
    public static void waitFor(BooleanSupplier condition) {
        // 20 seconds of wall-clock time; each round runs queued main-thread work, then sleeps 5 ms
        // so worker threads can post results.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException ex) {
                throw new AssertionError(ex);
            }
        }
    }

    public static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Does the action and returns the dialog that it shows with the view id. */
    public static Dialog dialogAfter(Runnable action, int viewId) {
        // Remembered so that a dialog that was already showing is not taken for the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // Also requires the view id, so a dialog of another kind shown in between does not
            // match.
            return latest != null && latest != before && latest.isShowing() && latest.findViewById(viewId) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Does the action and returns the text of the message dialog that it shows. */
    public static String messageAfter(Runnable action) {
        return text(dialogAfter(action, R.id.messageDialogCaption), R.id.messageDialogCaption);
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static void clickInDialog(int buttonId) {
        // Acts on the most recently shown dialog only; idling runs the work that the click posts.
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another one and returns that one's intent. */
    public static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so the intent is kept from the one call that
        // returns it.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the activity to start the expected one and starts it. */
    public static <T extends Activity> ActivityController<T> followTo(Activity from, Class<T> expected) {
        Intent next = nextStarted(from);
        // Fails at once if the app started any activity other than the expected one.
        if (!next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("Started " + next.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, next).setup();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the list. */
    public static void tapRow(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // The row view comes from the adapter, and the position is also passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected AuthActivity openSignIn(Intent intent) {
        return Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
    }

    /** Signs in from the sign-in screen and waits for My InfoSlips to show the user's slips. */
    protected MainActivity signIn(AuthActivity auth, String username, String password) {
        type(auth, R.id.loginUsername, username);
        type(auth, R.id.loginPassword, password);
        click(auth, R.id.loginSignIn);
        mainController = followTo(auth, MainActivity.class);
        MainActivity main = mainController.get();
        // Sign-in counts as done once the user's slips have arrived in a non-empty map of types.
        waitFor(() -> main.getLoggedInUser().getHistoryItems().size() > 0);
        return main;
    }

    protected MainActivity signInAsDemo() {
        return signIn(openSignIn(new Intent()), DEMO_USER, DEMO_PASSWORD);
    }

    /** Draws frames for a while, so the drawer slides and animations run. */
    public static void drawFrames(MainActivity main) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // 40 frames of 16 ms advance the clock 640 ms; computeScroll moves the drawer on each
        // frame.
        for (int frame = 0; frame < 40; frame++) {
            idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** Opens the drawer with the action bar's home button and taps the item at the position. */
    public static void selectDrawerItem(MainActivity main, int position) {
        shadowOf(main).clickMenuItem(android.R.id.home);
        drawFrames(main);
        tapRow(main, R.id.left_drawer, position);
        drawFrames(main);
    }

    /** The item of the action bar's menu, as the action bar shows it. */
    public static MenuItem actionBarItem(MainActivity main, int id) {
        // The toolbar is found by type, searching the whole window.
        return findToolbar(main.getWindow().getDecorView()).getMenu().findItem(id);
    }

    /**
     * Depth-first, so the first toolbar found wins; null when there is none.
     */
    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                Toolbar toolbar = findToolbar(((ViewGroup) view).getChildAt(index));
                if (toolbar != null) {
                    return toolbar;
                }
            }
        }
        return null;
    }

    /** Whether the server's log has a line that contains the text. */
    protected boolean serverLogged(String text) {
        // Substring match on any line, so a short text also matches longer lines that contain it.
        return server.getLog().stream().anyMatch(line -> line.contains(text));
    }
}
