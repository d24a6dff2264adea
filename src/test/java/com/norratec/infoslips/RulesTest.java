/*
 * Checks single rules of the app, some on objects built directly and some through a signed-in
 * MainActivity. Tokens are compared with Algorithm hashes, InfoSlipsTimeoutManager is checked with
 * real sleeps, HistoryItemFilterAdapter is filtered from a Gson-built list, and PUKEditText gets
 * typed input. The last two tests sign in with the demo account and press the refresh menu item.
 * One first gives the server a new session secret and the other stops the server, and each then
 * reads the message dialog that follows.
 */
package com.norratec.infoslips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.Gson;
import com.norratec.fivebargate.Algorithm;
import com.norratec.infoslips.activities.AuthActivity;
import com.norratec.infoslips.activities.MainActivity;
import com.norratec.infoslips.adapters.HistoryItemFilterAdapter;
import com.norratec.infoslips.domain.HistoryItem;
import com.norratec.infoslips.domain.HistoryItemsArrayList;
import com.norratec.infoslips.util.InfoSlipsTimeoutManager;
import com.norratec.infoslips.util.InfoSlipsUtil;
import com.norratec.infoslips.widget.PUKEditText;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;

/**
 * The rules the jobs rest on: tokens, the session timeout, the slip filter, PUK input and what a
 * refused token or a failed call leads to.
 */
public class RulesTest extends HostTestBase {

    @Test
    public void aTokenIsTheHashOfTheServerSecond() {
        long hour = 3600000;
        // The expected hash is taken before and after the call, so a second boundary that falls
        // during generateAuthToken still leaves the token equal to one of them. The offset of
        // 3600000 ms means the token hashes the second one hour ahead of now.
        String before = Algorithm.HashIt("secret", Algorithm.GetNumberOfSeconds(new Date(System.currentTimeMillis() + hour)));
        String token = InfoSlipsUtil.generateAuthToken(hour, "secret");
        String after = Algorithm.HashIt("secret", Algorithm.GetNumberOfSeconds(new Date(System.currentTimeMillis() + hour)));

        assertTrue(Arrays.asList(before, after).contains(token));
        // The same second with a different secret gives a different token, so a token is tied to
        // its secret.
        assertFalse(token.equals(Algorithm.HashIt("other", Algorithm.GetNumberOfSeconds(new Date(System.currentTimeMillis() + hour)))));
        // Neighbouring seconds give different hashes, so a token is valid for one second only.
        assertFalse(Algorithm.HashIt("secret", 1000).equals(Algorithm.HashIt("secret", 1001)));
    }

    @Test
    public void timeoutCountsFromTheIdleStartWithTheTimeThatWasLeft() throws Exception {
        // Neither constructor argument is needed by the idle-date calls below, which is why null
        // can be passed.
        InfoSlipsTimeoutManager manager = new InfoSlipsTimeoutManager((MainActivity) null, null);
        // Before any idle start is saved the check is never exceeded, even with no time left and a
        // negative period.
        assertFalse(manager.isTimeoutPeriodExceeded(0, -1));

        manager.saveIdleStartDate();
        // The idle start is a wall-clock date, so a real sleep is needed for idle time to pass.
        Thread.sleep(20);
        // Without time left the whole period counts; partial seconds left are dropped.
        assertFalse(manager.isTimeoutPeriodExceeded(0, 300));
        // 999 left drops to 0 whole seconds, so the 20 ms already idled exceeds it, while the
        // first argument 0 falls back to the 300-second period.
        assertTrue(manager.isTimeoutPeriodExceeded(999, 300));
        // 5000 left is 5 whole seconds, more than the 20 ms idled, so a period of 0 has no effect
        // while time is left.
        assertFalse(manager.isTimeoutPeriodExceeded(5000, 0));
        manager.resetIdleStartDate();
        // After a reset the same arguments that just exceeded the limit no longer do, as when no
        // idle start had been saved.
        assertFalse(manager.isTimeoutPeriodExceeded(999, 300));
    }

    @Test
    public void filterMatchesAnyFieldWhateverTheCaseAndAnEmptyQueryShowsAll() {
        // "q4" matches only the second slip, through STM-Q4 and Q4 2025 in another case. "pay-03"
        // matches only the first, through PAY-03.
        HistoryItemsArrayList slips = new Gson().fromJson("["
                + "{\"name\":\"Payslip March\",\"type\":\"Payslip\",\"classification\":\"PAY-03\",\"period\":\"March 2026\"},"
                + "{\"name\":\"Statement\",\"type\":\"Statement\",\"classification\":\"STM-Q4\",\"period\":\"Q4 2025\"}]",
                HistoryItemsArrayList.class);
        HistoryItemFilterAdapter adapter = new HistoryItemFilterAdapter(app, slips);

        // Filter.filter works asynchronously, so each result is awaited rather than read at once.
        adapter.getFilter().filter("q4");
        waitFor(() -> adapter.getCount() == 1);
        assertEquals("Statement", ((HistoryItem) adapter.getItem(0)).getName());
        adapter.getFilter().filter("pay-03");
        // The count was already 1 from the previous query, so waiting on it could pass before the
        // new result arrives. The name shows that the new query has been applied.
        waitFor(() -> ((HistoryItem) adapter.getItem(0)).getName().equals("Payslip March"));
        adapter.getFilter().filter("");
        waitFor(() -> adapter.getCount() == 2);
        // A refreshed list is what the next filter works on.
        adapter.setItems(slips.subList(1, 2));
        // "pay" would match Payslip March, but only Statement is left, and none of its fields
        // contains "pay".
        adapter.getFilter().filter("pay");
        waitFor(() -> adapter.getCount() == 0);
    }

    @Test
    public void pukFieldsKeepOnlyHexDigits() {
        EditText puk = new PUKEditText(app);
        // Both lower and upper hex letters are accepted.
        puk.setText("0aF9");
        assertEquals("0aF9", puk.getText().toString());
        // G lies past F, and a space is not a hex digit, so each append leaves the text as it was.
        puk.append("G");
        assertEquals("0aF9", puk.getText().toString());
        puk.append(" ");
        assertEquals("0aF9", puk.getText().toString());
    }

    @Test
    public void aRefusedTokenLeadsBackToSignIn() throws Exception {
        MainActivity main = signInAsDemo();
        // The account signs in elsewhere, which gives it a new session secret.
        HttpURLConnection login = (HttpURLConnection) new URL(server.getUrl() + "Login").openConnection();
        // Output makes the request a POST, which is the kind of request the server treats as an
        // API call. Signing in again here replaces the secret that the app's tokens are made from.
        login.setDoOutput(true);
        try (OutputStream out = login.getOutputStream()) {
            out.write(("Username=" + DEMO_USER + "&Password=" + DEMO_PASSWORD).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());

        // Refresh sends a token made from the old secret, which the server now refuses.
        Dialog refused = dialogAfter(() -> shadowOf(main).clickMenuItem(R.id.action_refresh), R.id.messageDialogCaption);
        assertEquals(app.getString(R.string.invalid_token_title), text(refused, R.id.messageDialogTitle));
        // The dialog's button leads to AuthActivity and finishes MainActivity.
        clickInDialog(R.id.messageDialogButton);
        assertEquals(AuthActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aFailedCallShowsTheTechnicalErrorMessage() {
        MainActivity main = signInAsDemo();
        // With the server stopped, the refresh call fails without any server answer. The app then
        // shows its own technical error strings, not a server message.
        server.stop();

        Dialog failed = dialogAfter(() -> shadowOf(main).clickMenuItem(R.id.action_refresh), R.id.messageDialogCaption);
        assertEquals(app.getString(R.string.technical_error_title), text(failed, R.id.messageDialogTitle));
        assertEquals(app.getString(R.string.technical_error_message), text(failed, R.id.messageDialogCaption));
    }
}
