/*
 * Builds a cancelable two-button confirmation dialog whose title, message and button labels come
 * from the fragment's argument bundle. Each of the three static factories passes the strings and a
 * Parcelable callback to populateArgs, and they differ only in the activity type bound to T.
 * onCreate copies the arguments into fields, and onCreateView fills the inflated layout, using
 * string resources for any null text. Each button reports to the callback and then dismisses the
 * dialog, while cancelling the dialog reaches the callback through onCancel instead.
 */
package com.norratec.infoslips.fragments.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norratec.infoslips.R;
import com.norratec.infoslips.activities.AuthActivity;
import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.activities.MainActivity;
import com.norratec.infoslips.activities.SplashActivity;
import com.norratec.infoslips.fragments.BaseFragment;
import com.norratec.infoslips.interfaces.ConfirmationDialogCallback;

/**
 * T is the activity type passed on to BaseFragment; nothing in this class depends on which
 * activity it is.
 */
public class ConfirmationDialogFragment<T extends BaseActivity> extends BaseFragment<T> {

    /**
     * Factory for SplashActivity hosts; the Auth and Main factories differ only in the type
     * argument, so all three build identical argument bundles.
     */
    public static ConfirmationDialogFragment<SplashActivity> newSplashInstance(String title, String message,
            String positiveButtonText, String negativeButtonText, ConfirmationDialogCallback confirmationDialogCallback) {
        ConfirmationDialogFragment<SplashActivity> confirmationDialogFragment = new ConfirmationDialogFragment<SplashActivity>();
        confirmationDialogFragment.setArguments(populateArgs(title, message, positiveButtonText, negativeButtonText,
                confirmationDialogCallback));
        return confirmationDialogFragment;
    }

    public static ConfirmationDialogFragment<AuthActivity> newAuthInstance(String title, String message,
            String positiveButtonText, String negativeButtonText, ConfirmationDialogCallback confirmationDialogCallback) {
        ConfirmationDialogFragment<AuthActivity> confirmationDialogFragment = new ConfirmationDialogFragment<AuthActivity>();
        confirmationDialogFragment.setArguments(populateArgs(title, message, positiveButtonText, negativeButtonText,
                confirmationDialogCallback));
        return confirmationDialogFragment;
    }

    public static ConfirmationDialogFragment<MainActivity> newMainInstance(String title, String message,
            String positiveButtonText, String negativeButtonText, ConfirmationDialogCallback confirmationDialogCallback) {
        ConfirmationDialogFragment<MainActivity> confirmationDialogFragment = new ConfirmationDialogFragment<MainActivity>();
        confirmationDialogFragment.setArguments(populateArgs(title, message, positiveButtonText, negativeButtonText,
                confirmationDialogCallback));
        return confirmationDialogFragment;
    }

    /**
     * Any argument may be null. A null string falls back to a resource default in onCreateView,
     * and a null callback leaves the buttons only dismissing. The callback goes into the bundle
     * with putParcelable, so the arguments can carry it.
     */
    private static Bundle populateArgs(String title, String message, String positiveButtonText, String negativeButtonText,
            ConfirmationDialogCallback confirmationDialogCallback) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_POSITIVE_BUTTON_TEXT, positiveButtonText);
        args.putString(ARG_NEGATIVE_BUTTON_TEXT, negativeButtonText);
        args.putParcelable(ARG_CALLBACK, confirmationDialogCallback);
        return args;
    }

    /**
     * These keys are shared by populateArgs and onCreate. If one side changes without the other,
     * the field stays null and the default text is shown instead.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE_BUTTON_TEXT = "positiveButtonText";
    private static final String ARG_NEGATIVE_BUTTON_TEXT = "negativeButtonText";
    private static final String ARG_CALLBACK = "callback";

    /**
     * Set only from the arguments in onCreate; all five stay null when there are no arguments,
     * which onCreateView treats as use the default.
     */
    private ConfirmationDialogCallback mCallback;
    private String mTitle;
    private String mMessage;
    private String mPositiveButtonText;
    private String mNegativeButtonText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the plain constructor and no factory has no arguments bundle, hence
        // the check.
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_TITLE);
            mMessage = getArguments().getString(ARG_MESSAGE);
            mPositiveButtonText = getArguments().getString(ARG_POSITIVE_BUTTON_TEXT);
            mNegativeButtonText = getArguments().getString(ARG_NEGATIVE_BUTTON_TEXT);
            mCallback = getArguments().getParcelable(ARG_CALLBACK);
        }
        // Cancelable, unlike the message and timeout dialogs, so closing without a button press is
        // allowed and is reported through onCancel.
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the window's own title bar because the layout has its own title view;
        // requestFeature must run before the window content is set, which is why it comes before
        // returning the view.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View inflatedView = inflater.inflate(R.layout.dialog_fragment_confirmation, container, false);

        TextView title = (TextView) inflatedView.findViewById(R.id.confirmationDialogTitle);
        TextView message = (TextView) inflatedView.findViewById(R.id.confirmationDialogMessage);
        Button positiveButton = (Button) inflatedView.findViewById(R.id.confirmationDialogPositiveButton);
        Button negativeButton = (Button) inflatedView.findViewById(R.id.confirmationDialogNegativeButton);

        // Each view is null-checked so a layout without that id is skipped, not crashed on. Only
        // null selects the default: an empty string is shown as empty text.
        if (title != null) {
            if (mTitle != null) {
                title.setText(mTitle);
            } else {
                title.setText(getResources().getString(R.string.confirmation_title));
            }
        }

        if (message != null) {
            if (mMessage != null) {
                message.setText(mMessage);
            } else {
                message.setText(getResources().getString(R.string.confirmation_message));
            }
        }

        if (positiveButton != null) {
            if (mPositiveButtonText != null) {
                positiveButton.setText(mPositiveButtonText);
            } else {
                positiveButton.setText(getResources().getString(R.string.confirmation_button_positive));
            }

            // The callback runs before dismiss, while the dialog is still showing; with a null
            // callback the click just closes the dialog.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.onPositiveClick();
                    }
                    dismiss();
                }
            });
        }

        if (negativeButton != null) {
            if (mNegativeButtonText != null) {
                negativeButton.setText(mNegativeButtonText);
            } else {
                negativeButton.setText(getResources().getString(R.string.confirmation_button_negative));
            }

            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.onNegativeClick();
                    }
                    dismiss();
                }
            });
        }

        return inflatedView;
    }

    /**
     * Reached only when the dialog is cancelled. The buttons close it through dismiss, which does
     * not call onCancel, so a button press does not also report a cancel.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mCallback != null) {
            mCallback.onCancel();
        }
    }
}
