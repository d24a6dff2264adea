/*
 * Fills a spinner with country dial codes. The platform's simple spinner layouts supply both the
 * closed view and the dropdown rows, and getView and getDropDownView each pass the row the
 * superclass built through showCountry, which overwrites its text.
 */
package com.norratec.infoslips.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norratec.infoslips.domain.CountryCode;

import java.util.List;

/**
 * Spinner adapter for the dial codes; each row shows the country's name and its dial code.
 */
public class CountryCodeAdapter extends ArrayAdapter<CountryCode> {

    public CountryCodeAdapter(Context context, List<CountryCode> countryCodes) {
        super(context, android.R.layout.simple_spinner_item, countryCodes);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return showCountry(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return showCountry(position, super.getDropDownView(position, convertView, parent));
    }

    /**
     * The cast holds because both layouts chosen in the constructor are a bare TextView. For
     * example, a country named "Norway" with dial code "+47" shows as "Norway (+47)".
     */
    private View showCountry(int position, View row) {
        CountryCode countryCode = getItem(position);
        ((TextView) row).setText(countryCode.getName() + " (" + countryCode.getDialCode() + ")");
        return row;
    }
}
