/*
 * Wraps a platform ProgressDialog showing an indeterminate spinner and a message taken from the
 * arguments. The three factories differ only in the activity type; onCreate reads the message and
 * onCreateDialog builds the dialog from it. Cancelling the dialog makes the parent activity's API
 * manager cancel every request, so closing the spinner also aborts the work it was waiting on.
 */
package com.norratec.infoslips.fragments.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.norratec.infoslips.activities.AuthActivity;
import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.activities.MainActivity;
import com.norratec.infoslips.activities.SplashActivity;
import com.norratec.infoslips.fragments.BaseFragment;

public class ProgressDialogFragment<T extends BaseActivity> extends BaseFragment<T> {

    public static ProgressDialogFragment<SplashActivity> newSplashInstance(String message) {
        ProgressDialogFragment<SplashActivity> progressDialogFragment = new ProgressDialogFragment<SplashActivity>();
        progressDialogFragment.setArguments(populateArgs(message));
        return progressDialogFragment;
    }

    public static ProgressDialogFragment<AuthActivity> newAuthInstance(String message) {
        ProgressDialogFragment<AuthActivity> progressDialogFragment = new ProgressDialogFragment<AuthActivity>();
        progressDialogFragment.setArguments(populateArgs(message));
        return progressDialogFragment;
    }

    public static ProgressDialogFragment<MainActivity> newMainInstance(String message) {
        ProgressDialogFragment<MainActivity> progressDialogFragment = new ProgressDialogFragment<MainActivity>();
        progressDialogFragment.setArguments(populateArgs(message));
        return progressDialogFragment;
    }

    /**
     * The literal key "message" is written here and read in onCreate; both places must use the
     * same string.
     */
    private static Bundle populateArgs(String message) {
        Bundle args = new Bundle();
        args.putString("message", message);
        return args;
    }

    private String mMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            mMessage = getArguments().getString("message");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels every request on the parent activity's API manager, not only one tied to this
        // dialog, before the superclass handles the cancel.
        getParentActivity().getApiManager().cancelAllRequests();
        super.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built in onCreateDialog rather than from a layout, so the platform dialog supplies its
        // own spinner. It is indeterminate because no progress amount is ever set.
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(mMessage);
        dialog.setIndeterminate(true);
        return dialog;
    }
}
