/*
 * Feeds a slip's tabs to the action bar list. The closed view and each dropdown row come from the
 * platform spinner layouts through the superclass. showTabName then replaces their text with the
 * tab's name instead of the item's toString.
 */
package com.norratec.infoslips.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norratec.infoslips.domain.HistoryItemTab;

import java.util.ArrayList;

/**
 * Adapter for the action bar's tab list of a slip; each row shows the tab's name.
 */
public class HistoryItemTabAdapter extends ArrayAdapter<HistoryItemTab> {

    public HistoryItemTabAdapter(Context context, ArrayList<HistoryItemTab> historyItemTabs) {
        super(context, android.R.layout.simple_spinner_item, historyItemTabs);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return showTabName(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return showTabName(position, super.getDropDownView(position, convertView, parent));
    }

    /**
     * The cast holds because both layouts chosen in the constructor are a bare TextView; a tab
     * whose name is null shows as empty text.
     */
    private View showTabName(int position, View row) {
        ((TextView) row).setText(getItem(position).getName());
        return row;
    }
}
