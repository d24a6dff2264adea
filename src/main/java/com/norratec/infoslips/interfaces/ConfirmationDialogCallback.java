/*
 * Abstract, parcelable callback for a confirmation dialog, with handlers for the positive button,
 * the negative button and cancelling. It writes nothing into a parcel and reports no special
 * contents.
 */
package com.norratec.infoslips.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ConfirmationDialogCallback implements Parcelable {

    public abstract void onPositiveClick();
    public abstract void onNegativeClick();
    public abstract void onCancel();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
