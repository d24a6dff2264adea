/*
 * Lists a user's history items grouped by type, with a second flat list used for search. Every
 * load goes through updateHistoryItems, whether it comes from the API, a refresh, or the saved
 * list after rotation. That method sorts the items, rebuilds the logged-in user's type-to-list map
 * and refills mHistoryItems from it. The categories list shows the first item of each group and
 * opens that group on tap; the filter list shows all items and sends a tap through the activity's
 * security check. After a fresh load, a pending file name or notification classification held by
 * the activity opens its matching item once.
 */
package com.norratec.infoslips.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norratec.infoslips.R;
import com.norratec.infoslips.activities.AuthActivity;
import com.norratec.infoslips.activities.MainActivity;
import com.norratec.infoslips.adapters.HistoryItemAdapter;
import com.norratec.infoslips.adapters.HistoryItemFilterAdapter;
import com.norratec.infoslips.api.InfoSlipsRequestListener;
import com.norratec.infoslips.api.response.HistoryItemListResponse;
import com.norratec.infoslips.domain.HistoryItem;
import com.norratec.infoslips.interfaces.MessageDialogCallback;
import com.norratec.infoslips.util.InfoSlipsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

public class HistoryItemCategoriesFragment extends BaseFragment<MainActivity> implements BaseFragment.ActionBarMenuItemListener {

    /**
     * Flat list of all grouped items, refilled by updateHistoryItems from the user's map; it feeds
     * the filter adapter and is what onSaveInstanceState stores.
     */
    private ArrayList<HistoryItem> mHistoryItems = new ArrayList<>();

    private ListView mHistoryItemCategoriesList;
    private HistoryItemAdapter mAdapter;

    private ListView mHistoryItemsFilterList;
    private TextView mHistoryItemsNoResults;

    private HistoryItemFilterAdapter mFilterAdapter;

    /**
     * Query captured when a filtered item is opened, so onNavigatedTo can put it back into the
     * search view on return; reset to empty when search ends.
     */
    private String mSearchText;
    /**
     * Set and cleared only by onSearchActivated and onSearchDeactivated; while it is true,
     * onNavigatedTo reopens the search view.
     */
    private boolean mSearchModeActive = false;

    /**
     * Bundle key under which the flat item list survives recreation.
     */
    public static final String HISTORY_ITEM_INDEX = "historyItemIndex";

    public static HistoryItemCategoriesFragment newInstance() {

        HistoryItemCategoriesFragment historyItemCategoriesFragment = new HistoryItemCategoriesFragment();

        return historyItemCategoriesFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflatedView = inflater.inflate(R.layout.fragment_history_item_categories, container, false);

        // After rotation the flat list comes back from the bundle; if the key is absent the field
        // becomes null, which loadMyInfoSlips(Bundle) checks before using it.
        if (savedInstanceState != null) {
            mHistoryItems = (ArrayList<HistoryItem>) savedInstanceState.getSerializable(HISTORY_ITEM_INDEX);

        }

        mHistoryItemCategoriesList = (ListView) inflatedView.findViewById(R.id.historyItemCategoriesList);
        mHistoryItemsNoResults = (TextView) inflatedView.findViewById(R.id.historyItemCategoriesEmpty);

        if (mHistoryItemCategoriesList != null) {

            // Built from whatever the user's map holds at this moment, which may be empty until a
            // load runs updateHistoryItems and resets the adapter's items.
            mAdapter = new HistoryItemAdapter(getParentActivity(), getParentHistoryItems(), HistoryItemAdapter.HISTORY_ITEM_LIST_TYPE_CATEGORIES);
            mHistoryItemCategoriesList.setAdapter(mAdapter);

            mHistoryItemCategoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {

                    // The row holds the first item of its type group, and the activity takes it as
                    // the category to open.
                    HistoryItem historyItem = (HistoryItem) mHistoryItemCategoriesList.getAdapter().getItem(index);
                    getParentActivity().loadHistoryItemsFragment(true, historyItem);
                }
            });
        }

        mHistoryItemsFilterList = (ListView) inflatedView.findViewById(R.id.historyItemsFilterList);

        if (mHistoryItemsFilterList != null) {

            // Starts from mHistoryItems; after each load updateHistoryItems passes the refreshed
            // list in again through setItems.
            mFilterAdapter = new HistoryItemFilterAdapter(getParentActivity(), mHistoryItems);
            mHistoryItemsFilterList.setAdapter(mFilterAdapter);

            mHistoryItemsFilterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {

                    HistoryItem selectedHistoryItem = (HistoryItem) mHistoryItemsFilterList.getAdapter().getItem(index);
                    getParentActivity().disableControlTemporarily(mHistoryItemsFilterList);

                    if (selectedHistoryItem != null) {
                        getParentActivity().toggleSearchButton(false);
                        // The query is read before the search view is collapsed, so onNavigatedTo
                        // can restore it when the user comes back with search still active.
                        mSearchText = getParentActivity().getSearchTextView().getText().toString();
                        getParentActivity().collapseSearchButton();
                        getParentActivity().performHistoryItemSecurityCheck(InfoSlipsUtil.getSecurityType(selectedHistoryItem), selectedHistoryItem);
                    }
                }
            });
        }

        // calling the appropriate method to load user info slips
        loadMyInfoSlips(savedInstanceState);

        return inflatedView;

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(HISTORY_ITEM_INDEX, mHistoryItems);
        super.onSaveInstanceState(outState);
    }

    private void loadMyInfoSlips(Bundle savedInstanceState) {

        // fresh launch
        if (savedInstanceState == null) {

            // A launch from a notification asks the API for a refreshed list, and other fresh
            // launches do a normal load; the pending notification itself is handled in the load's
            // response.
            if (getParentActivity().getLaunchedFromNotification() != null) {
                loadMyInfoSlips(true);
            } else {
                loadMyInfoSlips(false);
            }
        }
        // rotation
        else {

            // Restoring skips the rebuild when the saved list is null or empty, so the views keep
            // the state onCreateView gave them.
            if (mHistoryItems != null && mHistoryItems.size() > 0) {

                // rebuilding the parents/children structure from the restored items

                updateHistoryItems(mHistoryItems);

                mAdapter.setItems(getParentHistoryItems());
                mFilterAdapter.setItems(mHistoryItems);
                toggleHistoryItemsList(true);

            }
        }
    }

    /**
     * isRefresh goes straight to the API call; true comes from notification launches and the
     * refresh button. On success the items are grouped and shown, then at most one pending entry
     * is handled, with a file name taking precedence over a notification classification. On
     * failure a dialog shows the server's message.
     */
    private void loadMyInfoSlips(boolean isRefresh) {

        getParentActivity().showProgressDialog(getParentActivity().getResources().getString(R.string.history_items_loading));

        getParentActivity().getApiImpl().loadHistoryItems(getParentActivity(), isRefresh, new InfoSlipsRequestListener<HistoryItemListResponse>(getParentActivity()) {

            @Override
            public void handleResponse(HistoryItemListResponse myInfoSlipsResponse) {

                if (myInfoSlipsResponse.getResult()) {

                    myInfoSlipsResponse.parseHistoryItems();

                    updateHistoryItems(myInfoSlipsResponse.getHistoryItems());

                    // An empty result hides the categories list and shows the no-results view
                    // instead.
                    if (mHistoryItems.size() > 0)
                        toggleHistoryItemsList(true);
                    else
                        toggleHistoryItemsList(false);

                    String launchedFromFileName = getParentActivity().getLaunchedFromFileName();
                    String launchedFromNotification = getParentActivity().getLaunchedFromNotification();

                    if (launchedFromFileName != null && !launchedFromFileName.equals("")) {
                        checkLaunchedFromFile(launchedFromFileName);
                    } else if (launchedFromNotification != null && !launchedFromNotification.equals("")) {
                        checkLaunchedFromNotification(launchedFromNotification);

                    }
                } else {

                    getParentActivity().showMessageDialog(getParentActivity().getResources().getString(R.string.history_items_loading_failed), myInfoSlipsResponse.getMessage(), null, null);
                }
            }
        });
    }

    /**
     * Clears the activity's pending file name before searching, so later loads such as a refresh
     * do not act on it again. The first item whose name equals fileName exactly goes to the
     * security check. With no match, a dialog's positive button opens AuthActivity and finishes
     * the current activity.
     */
    private void checkLaunchedFromFile(String fileName) {

        if (fileName != null && !fileName.equals("")) {

            getParentActivity().setLaunchedFromFileName(null);

            HistoryItem historyItem = null;
            for (HistoryItem item : mHistoryItems) {
                if (item.getName().equals(fileName)) {
                    historyItem = item;
                    break;
                }
            }

            if (historyItem != null) {
                getParentActivity().performHistoryItemSecurityCheck(InfoSlipsUtil.getSecurityType(historyItem), historyItem);
            } else {

                String title = getParentActivity().getResources().getString(R.string.alternate_entry_title);
                String message = getParentActivity().getResources().getString(R.string.alternate_entry_message);
                String buttonText = getParentActivity().getResources().getString(R.string.alternate_entry_button);

                getParentActivity().showMessageDialog(title, message, buttonText, new MessageDialogCallback() {
                    @Override
                    public void onPositiveClick() {
                        startActivity(new Intent(getParentActivity(), AuthActivity.class));
                        getParentActivity().finish();
                    }
                });
            }
        }
        return;
    }

    /**
     * Works like checkLaunchedFromFile but matches on classification; it has no empty check of its
     * own, and loadMyInfoSlips only calls it with a non-empty value.
     */
    private void checkLaunchedFromNotification(String classification) {

        getParentActivity().setLaunchedFromNotification(null);

        HistoryItem historyItem = null;
        for (HistoryItem item : mHistoryItems) {
            if (item.getClassification().equals(classification)) {
                historyItem = item;
                break;
            }
        }

        if (historyItem != null)
            getParentActivity().performHistoryItemSecurityCheck(InfoSlipsUtil.getSecurityType(historyItem), historyItem);
        else {
            String title = getParentActivity().getResources().getString(R.string.alternate_entry_title);
            String message = getParentActivity().getResources().getString(R.string.alternate_entry_message);
            String buttonText = getParentActivity().getResources().getString(R.string.alternate_entry_button);

            getParentActivity().showMessageDialog(title, message, buttonText, new MessageDialogCallback() {
                @Override
                public void onPositiveClick() {
                    startActivity(new Intent(getParentActivity(), AuthActivity.class));
                    getParentActivity().finish();
                }
            });
        }
    }


    /**
     * Only swaps the categories list with the no-results view; the filter list's visibility is
     * left to the search callbacks.
     */
    private void toggleHistoryItemsList(boolean shown) {

        if (shown) {
            mHistoryItemCategoriesList.setVisibility(View.VISIBLE);
            mHistoryItemsNoResults.setVisibility(View.GONE);

        } else {
            mHistoryItemCategoriesList.setVisibility(View.GONE);
            mHistoryItemsNoResults.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sorts the given list in place, so the caller's list is reordered as well.
     */
    public void updateHistoryItems(ArrayList<HistoryItem> historyItems) {

        // The map is cleared first, so types absent from the new list disappear from the user's
        // groups.
        getParentActivity().getLoggedInUser().getHistoryItems().clear();

        // Types are ordered ignoring case, with rundates newest first inside a type, so element 0
        // of each group is its newest slip. Types that differ only by case are sorted together
        // here, yet they still land in separate map keys.
        Collections.sort(historyItems, new Comparator<HistoryItem>() {
            @Override
            public int compare(final HistoryItem object1, final HistoryItem object2) {

                if (object1.getType().equalsIgnoreCase(object2.getType()))
                    return object2.getRundate().compareTo(object1.getRundate());
                else
                    return object1.getType().compareToIgnoreCase(object2.getType());

            }
        });

        // Each type gets its list the first time it appears, so every list built here holds at
        // least one item, and because the input is already sorted each list stays newest first.
        // For example, types Tax, Pay, Tax give two keys: Pay with one item and Tax with two.
        for (HistoryItem historyItem : historyItems) {
            if (getParentActivity().getLoggedInUser().getHistoryItems().get(historyItem.getType()) == null) {
                getParentActivity().getLoggedInUser().getHistoryItems().put(historyItem.getType(), new ArrayList<HistoryItem>());
            }

            getParentActivity().getLoggedInUser().getHistoryItems().get(historyItem.getType()).add(historyItem);
        }

        // The map is filled before this clear because the argument can be mHistoryItems itself, as
        // on rotation; clearing first would empty the input before it was grouped.
        mHistoryItems.clear();

        // Groups are appended in the map's iteration order, with the items inside each group
        // newest first.
        Iterator it = getParentActivity().getLoggedInUser().getHistoryItems().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();

            ArrayList<HistoryItem> tempHistoryItems = (ArrayList<HistoryItem>) pairs.getValue();
            for (HistoryItem item : tempHistoryItems)
                mHistoryItems.add(item);
        }

        // Both adapters are reset here, so a caller of this method gets updated lists without
        // further steps.
        mAdapter.setItems(getParentHistoryItems());
        mFilterAdapter.setItems(mHistoryItems);
    }

    /**
     * Takes element 0 of each group in the map's iteration order. Lists built by
     * updateHistoryItems always hold at least one item, so get(0) finds one; an empty map gives an
     * empty result.
     */
    public ArrayList<HistoryItem> getParentHistoryItems() {

        ArrayList<HistoryItem> parentItems = new ArrayList<>();

        Iterator it = getParentActivity().getLoggedInUser().getHistoryItems().entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();

            parentItems.add(((ArrayList<HistoryItem>) pairs.getValue()).get(0));

        }
        return parentItems;
    }

    public void onSearchActivated() {

        mSearchModeActive = true;
        // Search mode hides the grouped list and shows the flat filter list in its place.
        mHistoryItemCategoriesList.setVisibility(View.GONE);
        mHistoryItemsFilterList.setVisibility(View.VISIBLE);

    }

    public void onSearchDeactivated() {

        mSearchModeActive = false;
        mSearchText = "";
        mHistoryItemCategoriesList.setVisibility(View.VISIBLE);
        mHistoryItemsFilterList.setVisibility(View.GONE);

    }

    public void onSearchQuery(String text) {

        // Android's Filter does the filtering off the main thread and publishes the result to the
        // adapter afterwards, so the list updates asynchronously.
        mFilterAdapter.getFilter().filter(text);
    }

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();

        // Coming back while search was active reopens the search view and restores the captured
        // query, if there is one.
        if (mSearchModeActive) {

            getParentActivity().expandSearchButton();

            if (mSearchText != null) {
                getParentActivity().getSearchTextView().setText(mSearchText);
            }
        }
    }

    @Override
    public void onRefreshPressed() {
        super.onRefreshPressed();

        // A manual refresh always passes true, requesting fresh data.
        loadMyInfoSlips(true);
    }

    @Override
    public void onEnableMenuItems() {

        // While this fragment is shown, both the refresh and the search actions are enabled.
        getParentActivity().toggleRefreshButton(true);
        getParentActivity().toggleSearchButton(true);
    }

}
