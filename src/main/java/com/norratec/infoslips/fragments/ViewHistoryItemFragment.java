/*
 * Shows one history item in a WebView and sends print and close requests for it to the server.
 * newInstance packs the item, security type, security input, url and optional tabs into arguments,
 * and onCreate reads them back with the url encoded. onCreateView sets up the WebView. With tabs
 * it sets up and enables the host's list navigation and leaves loading to onTabSelected; otherwise
 * it loads the single url at once. displayUrl opens a progress dialog that the WebViewClient's
 * onPageFinished closes. onDestroy sends a close request and brings back standard navigation when
 * tabs were in use.
 */
package com.norratec.infoslips.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norratec.infoslips.R;
import com.norratec.infoslips.activities.MainActivity;
import com.norratec.infoslips.api.InfoSlipsRequestListener;
import com.norratec.infoslips.api.response.CloseHistoryItemResponse;
import com.norratec.infoslips.api.response.PrintHistoryItemResponse;
import com.norratec.infoslips.domain.HistoryItem;
import com.norratec.infoslips.domain.HistoryItemTab;
import com.norratec.infoslips.fragments.ManageInfoSlipFragment.SecurityType;
import com.norratec.infoslips.util.InfoSlipsUtil;

import java.util.ArrayList;

public class ViewHistoryItemFragment extends BaseFragment<MainActivity> implements BaseFragment.ActionBarMenuItemListener {

    private static final String ARG_URL = "url";
    private static final String ARG_SECURITY_TYPE = "securityType"; // The kind of security used to authorize the item
    private static final String ARG_SECURITY_INPUT = "securityInput"; // The value used to authorize the item
    private static final String ARG_HISTORY_ITEM = "historyItem";
    private static final String ARG_HISTORY_TABS = "historyItemTabs";

    /**
     * Matched case-sensitively as a prefix in shouldOverrideUrlLoading.
     */
    private static final String URL_MAILTO_TEXT = "mailto:";

    private WebView mInfoSlipsWebView;

    private String mUrl;
    private SecurityType mSecurityType;
    private String mSecurityInput;
    private HistoryItem mHistoryItem;
    /**
     * Null or empty means a single page loaded from mUrl; otherwise the host activity's list
     * navigation drives which tab url is shown.
     */
    private ArrayList<HistoryItemTab> mHistoryTabs;

    public ViewHistoryItemFragment() {
        super();
    }

    /**
     * Every value goes into the arguments so it survives recreation; historyTabs may be null,
     * which selects the single-page mode.
     */
    public static ViewHistoryItemFragment newInstance(final HistoryItem historyItem, final SecurityType securityType, final String securityInput, final String url, ArrayList<HistoryItemTab> historyTabs) {
        final ViewHistoryItemFragment viewHistoryItemFragment = new ViewHistoryItemFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putSerializable(ARG_SECURITY_TYPE, securityType);
        args.putString(ARG_SECURITY_INPUT, securityInput);
        args.putSerializable(ARG_HISTORY_ITEM, historyItem);
        args.putSerializable(ARG_HISTORY_TABS, historyTabs);
        viewHistoryItemFragment.setArguments(args);
        return viewHistoryItemFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stored already encoded, so displayUrl and its log line see the encoded form.
            mUrl = InfoSlipsUtil.getEncodedUrl(getArguments().getString(ARG_URL));
            mSecurityType = (SecurityType) getArguments().getSerializable(ARG_SECURITY_TYPE);
            mSecurityInput = getArguments().getString(ARG_SECURITY_INPUT);
            mHistoryItem = (HistoryItem) getArguments().getSerializable(ARG_HISTORY_ITEM);
            mHistoryTabs = (ArrayList<HistoryItemTab>) getArguments().getSerializable(ARG_HISTORY_TABS);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "InflateParams"})
    @SuppressWarnings({"ConstantConditions"})
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View inflatedView = inflater.inflate(R.layout.fragment_view_history_item, container, false);

        mInfoSlipsWebView = (WebView) inflatedView.findViewById(R.id.viewInfoSlipWebView);
        if (mInfoSlipsWebView != null) {

            mInfoSlipsWebView.setWebViewClient(new WebViewClient() {

                // The progress dialog shown by displayUrl is dismissed here. The activity check
                // covers a page that finishes after the fragment has detached.
                public void onPageFinished(final WebView view, final String url) {
                    if (getParentActivity() != null) {
                        getParentActivity().hideProgressDialog();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                    boolean result = false;
                    // Check to see if the url being loaded is a mailto link
                    if (url.startsWith(URL_MAILTO_TEXT)) {
                        result = true;
                        // Launch email intent
                        InfoSlipsUtil.launchEmailIntent(getParentActivity(), url);
                    } else {
                        result = super.shouldOverrideUrlLoading(view, url);
                    }
                    return result;
                }
            });

            // JavaScript and zoom are enabled for the rendered item pages.
            mInfoSlipsWebView.getSettings().setJavaScriptEnabled(true);
            mInfoSlipsWebView.getSettings().setBuiltInZoomControls(true);
            mInfoSlipsWebView.getSettings().setSupportZoom(true);

            // In tab mode nothing loads here; a page appears only once onTabSelected is called. A
            // null WebView skips both this branch and the loading.
            if (mHistoryTabs != null && mHistoryTabs.size() > 0) {
                getParentActivity().setupListNavigation(mHistoryTabs);
                getParentActivity().enableListNavigation();
            } else {
                displayUrl(mUrl);
            }
        }

        return inflatedView;
    }

    /**
     * Overwrites mUrl, so the url loaded and logged in displayUrl follows the selected tab.
     */
    public void onTabSelected(HistoryItemTab historyTab) {
        mUrl = InfoSlipsUtil.getEncodedUrl(historyTab.getTabUrl());
        displayUrl(mUrl);
    }

    private void displayUrl(String url) {
        // A null or empty url is skipped entirely, so no progress dialog opens that onPageFinished
        // would need to close.
        if (url != null && !url.equals("")) {
            Log.d(getTag(), "Loading URL: " + mUrl);
            getParentActivity().showProgressDialog(getParentActivity().getResources().getString(R.string.history_item_render_html));
            mInfoSlipsWebView.loadUrl(url);
        }
    }

    @Override
    public void onEnterAnimationFinished() {
        super.onEnterAnimationFinished();
        // A null security type also differs from NONE, so it too removes the previous fragment;
        // only NONE keeps it.
        if (SecurityType.NONE != mSecurityType) {
            // Remove the previous fragment from the back stack
            getParentActivity().removePreviousFragment();
        }
    }

    @Override
    public void onPrintPressed() {
        super.onPrintPressed();
        getParentActivity().showProgressDialog(getParentActivity().getResources().getString(R.string.history_item_print_progress));
        // Sends the item id together with the security input used to open it. On success the
        // returned data goes to displayRemotePdf; on failure a fixed download-error dialog is
        // shown rather than the server message.
        getParentActivity().getApiImpl().printHistoryItem(getParentActivity(), mHistoryItem.getId(), mSecurityInput, new InfoSlipsRequestListener<PrintHistoryItemResponse>(getParentActivity()) {
            @Override
            public void handleResponse(final PrintHistoryItemResponse printHistoryItemResponse) {
                if (printHistoryItemResponse.getResult()) { // Success
                    InfoSlipsUtil.displayRemotePdf(getParentActivity(), printHistoryItemResponse.getData(), null);
                } else {
                    String messageTitle = getParentActivity().getResources().getString(R.string.history_item_print_download_title);
                    String messageBody = getParentActivity().getResources().getString(R.string.history_item_print_download_error);
                    getParentActivity().showMessageDialog(messageTitle, messageBody, null, null);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Reads mHistoryItem and the host before super.onDestroy runs, using the same id and
        // security input as printing; its response is not used.
        getParentActivity().getApiImpl().closeHistoryItem(getParentActivity(), mHistoryItem.getId(), mSecurityInput, new InfoSlipsRequestListener<CloseHistoryItemResponse>(getParentActivity()) {
            @Override
            public void handleResponse(final CloseHistoryItemResponse closeHistoryItemResponse) {
                // Ignore the response
            }
        });

        // Mirrors the tab check in onCreateView, so standard navigation is restored only when list
        // navigation was set up.
        if (mHistoryTabs != null && mHistoryTabs.size() > 0) {
            getParentActivity().enableStandardNavigation();
        }
        super.onDestroy();
    }

    @Override
    public void onEnableMenuItems() {
        // Turning the print button on whenever menu items are enabled is what lets onPrintPressed
        // be reached from this screen.
        getParentActivity().togglePrintButton(true);
    }
}
