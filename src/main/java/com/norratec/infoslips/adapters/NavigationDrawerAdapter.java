/*
 * Supplies the rows of the navigation drawer, each pairing a caller-given label with an icon
 * chosen by the row's position. Rows are inflated as NavigationRowLayout, or the recycled view is
 * reused. The text and icon views are looked up on every call rather than cached in a holder.
 */
package com.norratec.infoslips.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratec.infoslips.R;
import com.norratec.infoslips.widget.NavigationRowLayout;

import java.util.List;

public class NavigationDrawerAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so changes to the caller's list show on the next redraw.
     */
    private List<String> mNavigationItems;

    /**
     * Icons are matched to labels by index, so this order must follow the order of the labels
     * passed in.
     */
    private final int[] mImageIcons = {
            R.drawable.ic_menu_my_infoslips,
            R.drawable.ic_menu_add_infoslips,
            R.drawable.ic_menu_remove_infoslip,
            R.drawable.ic_menu_change_password,
            R.drawable.ic_menu_signout,
            R.drawable.ic_deregister
    };

    public NavigationDrawerAdapter(Context context, List<String> navigationItems) {
        mContext = context;
        mNavigationItems = navigationItems;
    }

    @Override
    public int getCount() {
        return mNavigationItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mNavigationItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavigationRowLayout view;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = (NavigationRowLayout) inflater.inflate(R.layout.spinner_action_bar_navigation_row, parent, false);
        } else {
            // A recycled view is cast straight to NavigationRowLayout, so convertView is expected
            // to come from this adapter's own row layout.
            view = (NavigationRowLayout) convertView;
        }
        // Get the view holders for the item
        TextView viewTextView = (TextView) view.findViewById(R.id.actionBarNavigationText);
        ImageView viewImageView = (ImageView) view.findViewById(R.id.actionBarNavigationIcon);

        // Set the values
        if (viewTextView != null) {
            // getItem returns the label String, so toString gives it back unchanged.
            viewTextView.setText(getItem(position).toString());
        }
        if (viewImageView != null) {
            // Positions past the end of the icon array fall back to the first icon instead of
            // indexing out of range. For example, a seventh label at position 6 shows the first
            // icon.
            if (mImageIcons.length > position) {
                viewImageView.setImageDrawable(mContext.getResources().getDrawable(mImageIcons[position]));
            } else {
                viewImageView.setImageDrawable(mContext.getResources().getDrawable(mImageIcons[0]));
            }
        }
        return view;
    }
}
