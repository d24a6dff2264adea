/*
 * Abstract listener with a single onCancel hook, made Parcelable so it can be stored in a fragment
 * arguments Bundle; writeToParcel writes no fields.
 */
package com.norratec.infoslips.download.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ProgressDialogFragmentCallback implements Parcelable {
    public abstract void onCancel();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
