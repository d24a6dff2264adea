/*
 * Shows an indeterminate ProgressDialog inside a fragment whose message and optional cancel
 * listener travel in the arguments Bundle. newInstance stores both, onCreate reads them back, and
 * onCreateDialog builds the dialog with the stored message. When the user cancels, the cancel is
 * forwarded to the listener. setMessage updates both the field and the live dialog.
 */
package com.norratec.infoslips.download.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.norratec.infoslips.activities.MainActivity;
import com.norratec.infoslips.download.callbacks.ProgressDialogFragmentCallback;
import com.norratec.infoslips.fragments.BaseFragment;

public class DownloadProgressDialogFragment extends BaseFragment<MainActivity> {

    private static final String ARG_CALLBACK = "callback";
    private static final String ARG_MESSAGE = "message";
    private ProgressDialog mDialog;
    private String mMessage;
    private ProgressDialogFragmentCallback mCallback;

    /**
     * Passes a null callback, so cancelling this dialog notifies nobody.
     */
    public static DownloadProgressDialogFragment newInstance(String message) {
        return newInstance(message, null);
    }

    public static DownloadProgressDialogFragment newInstance(String message, ProgressDialogFragmentCallback callback) {
        DownloadProgressDialogFragment progressDialogFragment = new DownloadProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putParcelable(ARG_CALLBACK, callback);
        progressDialogFragment.setArguments(args);
        return progressDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mMessage = arguments.getString(ARG_MESSAGE);
            // Unparcels the callback stored by newInstance; it stays null when none was given.
            mCallback = arguments.getParcelable(ARG_CALLBACK);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if(mCallback != null) {
            mCallback.onCancel();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new ProgressDialog(getActivity());
        mDialog.setIndeterminate(true);
        mDialog.setMessage(mMessage);
        return mDialog;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * Dereferences mDialog, so it must run after onCreateDialog has built the dialog or after
     * setDialog has supplied one.
     */
    public void setMessage(String message) {
        this.mMessage = message;
        this.mDialog.setMessage(message);
    }

    // Can return null if the dialog has not been instantiated yet.
    public ProgressDialog getProgressDialog() {
        return this.mDialog;
    }

    public void setDialog(ProgressDialog dialog) {
        this.mDialog = dialog;
    }
}
