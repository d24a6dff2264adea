/*
 * Backs a list of history rows with its own copy of the items, so later changes to the caller's
 * list are not seen until setItems is called. getView reuses a recycled row and the ViewHolder
 * stored in its tag, then fills it according to the list type fixed at construction. In category
 * mode it shows only the type, in the date field, and hides the name; in item mode it shows the
 * period and the name. setItems swaps the contents and asks the list to redraw.
 */
package com.norratec.infoslips.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norratec.infoslips.R;
import com.norratec.infoslips.domain.HistoryItem;

import java.util.ArrayList;
import java.util.List;

public class HistoryItemAdapter extends BaseAdapter {

    /**
     * The two list types are compared by equality in getView, not as bit flags. Any other value
     * leaves a reused row showing whatever it showed before.
     */
    public static final int HISTORY_ITEM_LIST_TYPE_CATEGORIES = 0x1;
    public static final int HISTORY_ITEM_LIST_TYPE_ITEMS = 0x2;

    private Context mContext;
    private List<HistoryItem> mItems;
    private int mItemListType;

    public HistoryItemAdapter(Context context, List<HistoryItem> items, int itemListType) {
        mContext = context;
        mItemListType = itemListType;
        // Copying into a fresh list means a null or empty argument gives an empty adapter rather
        // than a null field.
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
        // Row ids are just positions, so they change whenever setItems replaces the items.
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
        // The holder is created once per inflated row and stored as its tag, so findViewById runs
        // only the first time a row is built.
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.historyItemName);
            viewHolder.date = (TextView) view.findViewById(R.id.historyItemDate);
            view.setTag(viewHolder);
        }

        if (viewHolder.name != null) {
            if (mItemListType == HISTORY_ITEM_LIST_TYPE_CATEGORIES) {
                viewHolder.date.setText(historyItem.getType());
                viewHolder.name.setText("");
                // GONE rather than INVISIBLE lets the row collapse to the single text line. Item
                // mode sets VISIBLE again because a row may be recycled from category mode.
                viewHolder.name.setVisibility(View.GONE);
            } else if (mItemListType == HISTORY_ITEM_LIST_TYPE_ITEMS) {
                viewHolder.date.setText(historyItem.getPeriod());
                viewHolder.name.setVisibility(View.VISIBLE);
                viewHolder.name.setText(historyItem.getName());
            }
        }

        return view;
    }

    public void setItems(List<HistoryItem> items) {
        // Unlike the constructor, this has no null check, so a null list throws from addAll.
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView name;
        TextView date;
    }
}
