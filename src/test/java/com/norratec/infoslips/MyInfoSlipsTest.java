/*
 * Exercises My InfoSlips against the local server's demo slips. It covers the list grouped by
 * type, opening a slip under each protection (none, password, confirm password, PUK, PDF),
 * searching, refreshing and printing. Slips are reached by row positions: a type's row in the
 * categories list, then the slip's row in that type's list. These positions match the demo data
 * only as long as its order stays the same.
 */
package com.norratec.infoslips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.norratec.infoslips.activities.MainActivity;
import com.norratec.infoslips.domain.HistoryItem;
import com.norratec.infoslips.domain.HistoryItemsArrayList;
import com.norratec.infoslips.fragments.HistoryItemCategoriesFragment;
import com.norratec.infoslips.fragments.InfoSlipSecurityConfirmFragment;
import com.norratec.infoslips.fragments.InfoSlipSecurityPasswordFragment;
import com.norratec.infoslips.fragments.ViewHistoryItemFragment;
import com.norratec.infoslips.util.InfoSlipsUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MyInfoSlipsTest extends HostTestBase {

    /**
     * Returns the adapter's item at the position of the list with that id, cast to HistoryItem.
     */
    private static HistoryItem row(MainActivity main, int listId, int position) {
        return (HistoryItem) ((ListView) main.findViewById(listId)).getAdapter().getItem(position);
    }

    /** Taps the type on My InfoSlips, then the slip in that type's list. */
    private static void openSlip(MainActivity main, int typePosition, int slipPosition) {
        // Tapping a type opens its slip list, so the second tap lands on the list that replaced
        // it.
        tapRow(main, R.id.historyItemCategoriesList, typePosition);
        tapRow(main, R.id.historyItemsList, slipPosition);
    }

    private String shownUrl(MainActivity main) {
        // Polls until the slip's web view exists and has loaded a URL, then returns that URL. Once
        // a URL is loaded it returns at once, so it also works inside another waitFor.
        waitFor(() -> main.findViewById(R.id.viewInfoSlipWebView) != null
                && shadowOf((WebView) main.findViewById(R.id.viewInfoSlipWebView)).getLastLoadedUrl() != null);
        return shadowOf((WebView) main.findViewById(R.id.viewInfoSlipWebView)).getLastLoadedUrl();
    }

    @Test
    public void slipsAreGroupedByTypeWithTheNewestOnTop() {
        MainActivity main = signInAsDemo();

        // Each type's row shows its newest slip: three types, March 2026 payslip first.
        assertEquals("Payslip March 2026", row(main, R.id.historyItemCategoriesList, 0).getName());
        assertEquals("Statement Q1 2026", row(main, R.id.historyItemCategoriesList, 1).getName());
        assertEquals("Tax certificate 2025", row(main, R.id.historyItemCategoriesList, 2).getName());
        assertEquals(3, ((ListView) main.findViewById(R.id.historyItemCategoriesList)).getAdapter().getCount());

        // The Statement type's list is headed by its type name and lists newest first: Q1 2026
        // above Q4 2025.
        tapRow(main, R.id.historyItemCategoriesList, 1);
        assertEquals("Statement", textOf(main, R.id.historyItemsCategory));
        assertEquals("Statement Q1 2026", row(main, R.id.historyItemsList, 0).getName());
        assertEquals("Statement Q4 2025", row(main, R.id.historyItemsList, 1).getName());

        // Types that differ only in case still have their newest slip on top.
        HistoryItemCategoriesFragment slipList = (HistoryItemCategoriesFragment) main.getFragments().get(0);
        // The JSON is fed straight into the fragment without the server. April's rundate
        // (2026-04-25) is the latest of all four items, so it must head the parent list whether or
        // not "payslip" and "Payslip" are grouped together.
        slipList.updateHistoryItems(new Gson().fromJson("[{\"name\":\"payslip April\",\"type\":\"payslip\",\"rundate\":\"2026-04-25T08:00:00\"},"
                + "{\"name\":\"Statement\",\"type\":\"Statement\",\"rundate\":\"2026-03-31T08:00:00\"},"
                + "{\"name\":\"Payslip January\",\"type\":\"Payslip\",\"rundate\":\"2026-01-25T08:00:00\"},"
                + "{\"name\":\"payslip February\",\"type\":\"payslip\",\"rundate\":\"2026-02-25T08:00:00\"}]", HistoryItemsArrayList.class));
        assertEquals("payslip April", slipList.getParentHistoryItems().get(0).getName());
    }

    @Test
    public void unprotectedSlipOpensInTheWebViewAndLeavingItClosesIt() throws Exception {
        MainActivity main = signInAsDemo();
        // Row 0 of the first type is unprotected, so it opens straight into the web view.
        openSlip(main, 0, 0);

        String url = shownUrl(main);
        assertEquals(server.getUrl() + "slips/101.html", url);
        // Fetches the loaded URL from the server and checks that the page names the slip.
        assertTrue(new String(new java.net.URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("Payslip March 2026"));

        main.onBackPressed();
        drawFrames(main);
        // Leaving the slip makes the app tell the server to close it, which the server logs.
        waitFor(() -> serverLogged("Closed slip 101"));
    }

    @Test
    public void passwordSlipOpensWithItsPassword() {
        MainActivity main = signInAsDemo();
        openSlip(main, 0, 1);
        assertEquals("Payslip February 2026", textOf(main, R.id.infoslipTitle));
        // An empty password is caught before any request. A wrong one reaches the server and shows
        // the server's message, and the right one loads slip 102.
        assertEquals(app.getString(R.string.security_password_enter_password), messageAfter(() -> click(main, R.id.infoSlipAdd)));

        type(main, R.id.infoslipPassword, "wrong");
        assertEquals("The password is wrong.", messageAfter(() -> click(main, R.id.infoSlipAdd)));

        type(main, R.id.infoslipPassword, "feb2026");
        click(main, R.id.infoSlipAdd);
        assertEquals(server.getUrl() + "slips/102.html", shownUrl(main));
        // Once the slip shows, its password screen leaves the back stack.
        drawFrames(main);
        assertTrue(main.getActiveFragment() instanceof ViewHistoryItemFragment);
        // Neither the password fragment nor any other InfoSlipSecurityPasswordFragment is left
        // among the fragments.
        assertFalse(main.getFragments().stream().anyMatch(fragment -> fragment instanceof InfoSlipSecurityPasswordFragment));
    }

    @Test
    public void confirmPasswordSlipOpensWhenBothEntriesMatch() {
        MainActivity main = signInAsDemo();
        openSlip(main, 1, 1);
        assertEquals("Statement Q4 2025", textOf(main, R.id.infoslipTitle));

        type(main, R.id.infoslipPassword, "mine123");
        type(main, R.id.infoslipConfirmPassword, "mine124");
        // A mismatch between the two entries is caught in the form. Only matching entries load
        // slip 202.
        assertEquals(app.getString(R.string.security_confirm_passwords_do_not_match), messageAfter(() -> click(main, R.id.infoSlipAdd)));

        type(main, R.id.infoslipConfirmPassword, "mine123");
        click(main, R.id.infoSlipAdd);
        assertEquals(server.getUrl() + "slips/202.html", shownUrl(main));
    }

    @Test
    public void pukSlipWithTabsShowsTheTabListInTheActionBar() {
        MainActivity main = signInAsDemo();
        // The newer statement is PUK-protected. The same 8/8/8/8 split of DEMO_PUK is typed as for
        // unlinking.
        openSlip(main, 1, 0);
        type(main, R.id.infoSlipPuk1, DEMO_PUK.substring(0, 8));
        type(main, R.id.infoSlipPuk2, DEMO_PUK.substring(8, 16));
        type(main, R.id.infoSlipPuk3, DEMO_PUK.substring(16, 24));
        type(main, R.id.infoSlipPuk4, DEMO_PUK.substring(24));
        click(main, R.id.infoSlipAdd);

        assertEquals(server.getUrl() + "slips/201/0.html", shownUrl(main));
        // A tabbed slip switches the action bar to list navigation; tab 0 loads first.
        assertEquals(ActionBar.NAVIGATION_MODE_LIST, main.getActionBar().getNavigationMode());
        assertEquals("Transactions", main.getHistoryItemTabAdapter().getItem(1).getName());

        main.getActionBar().setSelectedNavigationItem(1);
        // Choosing tab 1 loads that tab's page; the test polls because the load is asynchronous.
        waitFor(() -> shownUrl(main).equals(server.getUrl() + "slips/201/1.html"));
    }

    @Test
    public void pdfSlipCanBeViewedOnline() throws Exception {
        MainActivity main = signInAsDemo();
        // Opening a PDF slip asks how to open it. The positive button views it online through the
        // embedded-PDF URL, with the slip's URL encoded as UTF-8.
        dialogAfter(() -> openSlip(main, 2, 0), R.id.confirmationDialogPositiveButton);
        clickInDialog(R.id.confirmationDialogPositiveButton);

        Intent viewer = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(InfoSlipsUtil.GOOGLE_EMBEDDED_PDF_URL + URLEncoder.encode(server.getUrl() + "slips/301.pdf", "utf-8"),
                viewer.getDataString());
    }

    @Test
    public void pdfSlipCanBeDownloadedAndOpened() throws Exception {
        // The device has storage and a PDF reader.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A reader is registered for ACTION_VIEW on the PDF type so that the app finds an activity
        // to open the file.
        ResolveInfo reader = new ResolveInfo();
        reader.activityInfo = new ActivityInfo();
        reader.activityInfo.packageName = "pdf.reader";
        reader.activityInfo.name = "pdf.reader.ReaderActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setType(InfoSlipsUtil.MIME_TYPE_PDF), reader);

        MainActivity main = signInAsDemo();
        dialogAfter(() -> openSlip(main, 2, 0), R.id.confirmationDialogNegativeButton);
        // The negative button downloads the PDF. The opened intent points at a local 301.pdf whose
        // bytes start with the PDF header.
        clickInDialog(R.id.confirmationDialogNegativeButton);

        Intent opened = nextStarted(main);
        assertEquals(InfoSlipsUtil.MIME_TYPE_PDF, opened.getType());
        File downloaded = new File(opened.getData().getPath());
        assertEquals("301.pdf", downloaded.getName());
        assertTrue(new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.US_ASCII).startsWith("%PDF"));
    }

    @Test
    public void searchFindsSlipsAndOpensTheOneTapped() {
        MainActivity main = signInAsDemo();
        // Expanding the search item shows the filter list in place of My InfoSlips.
        actionBarItem(main, R.id.search).expandActionView();
        ListView results = main.findViewById(R.id.historyItemsFilterList);
        assertTrue(results.isShown());

        main.getSearchTextView().setText("statement");
        // "statement" matches two slips, with Q4 2025 in row 1. Tapping it opens that slip's
        // confirm-password screen, as the list does.
        waitFor(() -> results.getAdapter().getCount() == 2);
        assertEquals("Statement Q4 2025", row(main, R.id.historyItemsFilterList, 1).getName());

        tapRow(main, R.id.historyItemsFilterList, 1);
        assertTrue(main.getActiveFragment() instanceof InfoSlipSecurityConfirmFragment);
        assertEquals("Statement Q4 2025", textOf(main, R.id.infoslipTitle));
    }

    @Test
    public void refreshLoadsTheListAgain() {
        MainActivity main = signInAsDemo();
        assertTrue(actionBarItem(main, R.id.action_refresh).isVisible());
        // Refreshing makes the app ask for the list again, logged with "(refresh)", and the same
        // three types come back.
        shadowOf(main).clickMenuItem(R.id.action_refresh);

        waitFor(() -> serverLogged("Slip list for " + DEMO_USER + " (refresh)"));
        waitFor(() -> ((ListView) main.findViewById(R.id.historyItemCategoriesList)).getAdapter().getCount() == 3);
    }

    @Test
    public void printGivesAPdfOfTheSlip() throws Exception {
        MainActivity main = signInAsDemo();
        openSlip(main, 0, 0);
        shownUrl(main);
        // The print item shows only once a slip is on screen. Confirming opens the embedded-PDF
        // viewer on the server's print URL for slip 101.
        assertTrue(actionBarItem(main, R.id.action_print).isVisible());

        dialogAfter(() -> shadowOf(main).clickMenuItem(R.id.action_print), R.id.confirmationDialogPositiveButton);
        clickInDialog(R.id.confirmationDialogPositiveButton);
        assertEquals(InfoSlipsUtil.GOOGLE_EMBEDDED_PDF_URL + URLEncoder.encode(server.getUrl() + "print/101.pdf", "utf-8"),
                nextStarted(main).getDataString());
    }
}
