/*
 * Abstract listener for a file download result: the three methods each receive a
 * DownloadFileResponse, and the Parcelable methods write no fields, so a parceled instance carries
 * none of its state.
 */
package com.norratec.infoslips.download.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.norratec.infoslips.download.response.DownloadFileResponse;

public abstract class DownloadFileCallback implements Parcelable {

    public abstract void onSuccess(DownloadFileResponse response);
    public abstract void onCancel(DownloadFileResponse response);
    public abstract void onError(DownloadFileResponse response);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
