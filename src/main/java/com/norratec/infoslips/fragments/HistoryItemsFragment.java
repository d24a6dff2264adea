/*
 * Shows the items of one category in a list under the category name. newInstance packs the item
 * list and the name into the fragment arguments, onCreate unpacks them, and onCreateView binds the
 * title, the list adapter and the row click. Tapping a row sends that item through the activity's
 * security check for its protection type.
 */
package com.norratec.infoslips.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norratec.infoslips.R;
import com.norratec.infoslips.activities.MainActivity;
import com.norratec.infoslips.adapters.HistoryItemAdapter;
import com.norratec.infoslips.domain.HistoryItem;
import com.norratec.infoslips.util.InfoSlipsUtil;

import java.util.ArrayList;

public class HistoryItemsFragment extends BaseFragment<MainActivity> {

    private ArrayList<HistoryItem> mHistoryItems;
    private String mHistoryItemCategory;
    private TextView mHistoryItemsTitle;
    private ListView mHistoryItemsList;
    
    /**
     * Argument keys; the list is stored as a Serializable, so the items travel inside the argument
     * bundle.
     */
    private static final String ARG_HISTORY_ITEMS = "historyItems";
    private static final String ARG_HISTORY_ITEMS_CATEGORY = "historyItemsCategory";

    public static HistoryItemsFragment newInstance(String category, ArrayList<HistoryItem> items) {

        HistoryItemsFragment historyItemsFragment = new HistoryItemsFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_HISTORY_ITEMS, items);
        args.putString(ARG_HISTORY_ITEMS_CATEGORY, category);

        historyItemsFragment.setArguments(args);

        return historyItemsFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Without arguments both fields stay null, so this fragment is meant to be created through
        // newInstance.
        if (getArguments() != null) {
            mHistoryItems = (ArrayList<HistoryItem>) getArguments().getSerializable(ARG_HISTORY_ITEMS);
            mHistoryItemCategory = getArguments().getString(ARG_HISTORY_ITEMS_CATEGORY);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflatedView = inflater.inflate(R.layout.fragment_history_items, container, false);

        mHistoryItemsTitle = (TextView) inflatedView.findViewById(R.id.historyItemsCategory);
        
        if(mHistoryItemsTitle != null){
            mHistoryItemsTitle.setText(mHistoryItemCategory);
        }
                
        mHistoryItemsList = (ListView) inflatedView.findViewById(R.id.historyItemsList);

        if (mHistoryItemsList != null) {

            mHistoryItemsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {

                    // The tapped position indexes mHistoryItems directly, the same list handed to
                    // the adapter below.
                    HistoryItem selectedHistoryItem = mHistoryItems.get(index);
                    getParentActivity().disableControlTemporarily(mHistoryItemsList);

                    if (selectedHistoryItem != null) {

                        // Logs the selected item's name and protection before the security check
                        // runs.
                        Log.d(TAG, "Selected slip: " + selectedHistoryItem.getName() + ", Protection: " + selectedHistoryItem.getProtection());

                        getParentActivity().performHistoryItemSecurityCheck(InfoSlipsUtil.getSecurityType(selectedHistoryItem), selectedHistoryItem);
                    }
                }
            });

            // The last value picks the adapter's row style; the categories screen passes the
            // categories type for its group rows.
            HistoryItemAdapter historyItemsAdapter = new HistoryItemAdapter(getParentActivity(), mHistoryItems, HistoryItemAdapter.HISTORY_ITEM_LIST_TYPE_ITEMS);
            mHistoryItemsList.setAdapter(historyItemsAdapter);
        }

        return inflatedView;
    }

}
