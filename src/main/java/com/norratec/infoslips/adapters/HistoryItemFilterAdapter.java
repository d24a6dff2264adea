/*
 * Shows history items in the item-style row and filters them by a text query. Two lists are kept:
 * mItems is what the list shows, and mOriginalItems is the full set that each filter pass
 * searches. Because of that, narrowing a query and then widening it brings rows back. setItems
 * resets both lists; a filter pass reads mOriginalItems, and publishResults rewrites only mItems
 * and then redraws.
 */
package com.norratec.infoslips.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.norratec.infoslips.R;
import com.norratec.infoslips.domain.HistoryItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HistoryItemFilterAdapter extends BaseAdapter implements Filterable {

    private Context mContext;
    /**
     * Displayed rows; getCount, getItem and getView all read this list, never mOriginalItems.
     */
    private List<HistoryItem> mItems;
    /**
     * Full list searched by the filter. It is null until setItems runs or the first filter pass
     * snapshots mItems.
     */
    private List<HistoryItem> mOriginalItems;

    /**
     * Starts with no items, so a filter run before setItems snapshots and searches an empty list.
     */
    public HistoryItemFilterAdapter(Context context) {
        mContext = context;
        mItems = new ArrayList<>();
    }

    /**
     * Items given here become the filter's full list only at the first filter pass, when mItems is
     * snapshotted.
     */
    public HistoryItemFilterAdapter(Context context, List<HistoryItem> items) {
        mContext = context;
        mItems = new ArrayList<>();
        if (items != null && items.size() > 0) {
            mItems.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get item data at position.
        HistoryItem historyItem = mItems.get(position);

        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.listview_history_items_row, parent, false);
        }

        // Check to see if we already have a view holder
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.historyItemName);
            viewHolder.date = (TextView) view.findViewById(R.id.historyItemDate);
            view.setTag(viewHolder);
        }

        // Only the name view is checked here. This adapter always uses item mode: period in the
        // date field, name visible.
        if (viewHolder.name != null) {
            viewHolder.date.setText(historyItem.getPeriod());
            viewHolder.name.setVisibility(View.VISIBLE);
            viewHolder.name.setText(historyItem.getName());
        }

        return view;
    }

    /**
     * Replaces the full list that the filter works on and shows it; a null list throws.
     */
    public void setItems(List<HistoryItem> items) {
        // The full list gets its own copy, so clearing mItems on the next line does not empty it.
        mOriginalItems = new ArrayList<HistoryItem>(items);
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter, but every one of them reads and writes this adapter's two
        // lists.
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after performFiltering and replaces the shown items with
                // the result list; the full list stays as setItems left it.
                mItems.clear();
                // For an empty query, results.values is mOriginalItems itself, so mItems is
                // refilled with the full list. The clear on the previous line is only harmless
                // because mItems and mOriginalItems are always distinct list objects.
                mItems.addAll((List<HistoryItem>) results.values);
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                List<HistoryItem> filteredHistoryItems = new ArrayList<HistoryItem>();

                // Until setItems gives the full list, it is snapshotted from the items the adapter
                // was built with.
                if (mOriginalItems == null) {
                    mOriginalItems = new ArrayList<HistoryItem>();
                    mOriginalItems.addAll(mItems);
                }

                // A null or empty query returns the whole full list, which undoes any earlier
                // filter.
                if (constraint == null || constraint.length() == 0) {
                    filterResults.count = mOriginalItems.size();
                    filterResults.values = mOriginalItems;
                } else {
                    // The query and each field are lowercased with the English locale, so matching
                    // ignores case and does not depend on the device language. For example, "BILL"
                    // matches a name "Water bill".
                    String filter = constraint.toString().toLowerCase(Locale.ENGLISH);
                    HistoryItem historyItem;
                    for (int i = 0; i < mOriginalItems.size(); i++) {
                        historyItem = mOriginalItems.get(i);
                        // An item is kept when any of name, type, classification or period
                        // contains the query as a substring. Order follows the full list, and an
                        // item is added once even when several fields match.
                        if (historyItem.getName().toLowerCase(Locale.ENGLISH).contains(filter)
                                || historyItem.getType().toLowerCase(Locale.ENGLISH).contains(filter)
                                || historyItem.getClassification().toLowerCase(Locale.ENGLISH).contains(filter)
                                || historyItem.getPeriod().toLowerCase(Locale.ENGLISH).contains(filter)) {
                            filteredHistoryItems.add(historyItem);
                        }
                    }
                    // count is filled in with values, though publishResults reads only values.
                    filterResults.count = filteredHistoryItems.size();
                    filterResults.values = filteredHistoryItems;
                }
                return filterResults;
            }
        };
    }

    static class ViewHolder {
        TextView name;
        TextView date;
    }
}
