/*
 * A LinearLayout row that implements Checkable, so a containing list can mark it checked and the
 * row shows that state by its background colour. Both setChecked and toggle first update the flag
 * and then call toggleBackground, which repaints from the new flag.
 */
package com.norratec.infoslips.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.norratec.infoslips.R;

public class NavigationRowLayout extends LinearLayout implements Checkable {
	private boolean mChecked = false;
	/**
	 * Kept only so toggleBackground can look up colour resources.
	 */
	private Context mContext;
	
	public NavigationRowLayout(Context context) {
		super(context);
		mContext = context;
	}
	
	public NavigationRowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public NavigationRowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Checkable#isChecked()
	 */
	@Override
	public boolean isChecked() {
		return mChecked;
	}
	
	@Override
	public void setChecked(boolean checked) {
		mChecked = checked;
		toggleBackground();

	}
	
	@Override
	public void toggle() {
		mChecked = !mChecked;
		toggleBackground();
	}
	
	/**
	 * Sets the colour from the current flag rather than flipping it, so repeated calls give the
	 * same result: green when checked, dark grey otherwise.
	 */
	private void toggleBackground() {
		if(mChecked) {
			setBackgroundColor(mContext.getResources().getColor(R.color.infoslips_green));
		} else {
			setBackgroundColor(mContext.getResources().getColor(R.color.infoslips_button_dark_grey));
		}
	}
	
}
