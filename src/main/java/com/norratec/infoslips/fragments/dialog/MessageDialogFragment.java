/*
 * Shows a non-cancelable single-button message dialog whose message is rendered as HTML. The three
 * factories, one per activity type, store title, message, button label and a Parcelable callback
 * in the arguments through populateArgs. onCreate copies them into fields and onCreateView binds
 * them to the inflated layout. A null or empty title hides the title view, a null label falls back
 * to a default string, and the button notifies the callback and then dismisses, which is the
 * user's only way to close the dialog.
 */
package com.norratec.infoslips.fragments.dialog;

import android.os.Bundle;
import android.text.Html;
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
import com.norratec.infoslips.interfaces.MessageDialogCallback;

public class MessageDialogFragment<T extends BaseActivity> extends BaseFragment<T> {

    public static MessageDialogFragment<SplashActivity> newSplashInstance(String title, String message, String label,
            MessageDialogCallback callback) {
        MessageDialogFragment<SplashActivity> messageDialogFragment = new MessageDialogFragment<SplashActivity>();
        messageDialogFragment.setArguments(populateArgs(title, message, label, callback));
        return messageDialogFragment;
    }

    public static MessageDialogFragment<AuthActivity> newAuthInstance(String title, String message, String label,
            MessageDialogCallback callback) {
        MessageDialogFragment<AuthActivity> messageDialogFragment = new MessageDialogFragment<AuthActivity>();
        messageDialogFragment.setArguments(populateArgs(title, message, label, callback));
        return messageDialogFragment;
    }

    public static MessageDialogFragment<MainActivity> newMainInstance(String title, String message, String label,
            MessageDialogCallback callback) {
        MessageDialogFragment<MainActivity> messageDialogFragment = new MessageDialogFragment<MainActivity>();
        messageDialogFragment.setArguments(populateArgs(title, message, label, callback));
        return messageDialogFragment;
    }

    /**
     * The keys are written in a different order from the parameters but are read back by name, so
     * the order has no effect. No default is applied to the message later, unlike the title and
     * label.
     */
    private static Bundle populateArgs(String title, String message, String label, MessageDialogCallback callback) {
        Bundle args = new Bundle();
        args.putString(MESSAGE_DIALOG_MESSAGE_ARG, message);
        args.putParcelable(MESSAGE_DIALOG_CALLBACK_ARG, callback);
        args.putString(MESSAGE_DIALOG_BUTTON_ARG, label);
        args.putString(MESSAGE_DIALOG_TITLE_ARG, title);
        return args;
    }

    /**
     * Keys shared with onCreate; a mismatch leaves the field null.
     */
    private static final String MESSAGE_DIALOG_MESSAGE_ARG = "message";
    private static final String MESSAGE_DIALOG_CALLBACK_ARG = "callback";
    private static final String MESSAGE_DIALOG_BUTTON_ARG = "label";
    private static final String MESSAGE_DIALOG_TITLE_ARG = "title";

    private String mMessage;
    private MessageDialogCallback mCallback;
    private String mButtonLabel;
    private String mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMessage = getArguments().getString(MESSAGE_DIALOG_MESSAGE_ARG);
            mCallback = getArguments().getParcelable(MESSAGE_DIALOG_CALLBACK_ARG);
            mButtonLabel = getArguments().getString(MESSAGE_DIALOG_BUTTON_ARG);
            mTitle = getArguments().getString(MESSAGE_DIALOG_TITLE_ARG);
        }
        // Not cancelable, so back presses and outside touches are ignored and the button is the
        // only way out; for that reason there is no onCancel override for the callback.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View inflatedView = inflater.inflate(R.layout.dialog_fragment_message, container, false);

        TextView messageDialogTitle = (TextView) inflatedView.findViewById(R.id.messageDialogTitle);
        TextView messageDialogCaption = (TextView) inflatedView.findViewById(R.id.messageDialogCaption);
        Button messageDialogButton = (Button) inflatedView.findViewById(R.id.messageDialogButton);

        if (messageDialogCaption != null) {
            // Parsed as HTML, so tags in the message appear as formatting rather than as literal
            // text.
            messageDialogCaption.setText(Html.fromHtml(mMessage));
        }

        if (messageDialogTitle != null) {
            // Both null and empty titles hide the view with GONE, so the layout reclaims its space
            // instead of leaving a blank line; setting the text to empty also clears any text from
            // the layout.
            if (mTitle != null && !mTitle.equals("")) {
                messageDialogTitle.setText(mTitle);
                messageDialogTitle.setVisibility(View.VISIBLE);
            } else {
                messageDialogTitle.setText("");
                messageDialogTitle.setVisibility(View.GONE);
            }
        }

        if (messageDialogButton != null) {
            // Only null selects the default OK string; an empty label gives an empty button.
            if (mButtonLabel != null) {
                messageDialogButton.setText(mButtonLabel);
            } else {
                messageDialogButton.setText(getActivity().getResources().getString(R.string.default_dialog_button_ok));
            }
            // The callback is notified before dismiss, while the dialog is still showing.
            messageDialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.onPositiveClick();
                    }
                    dismiss();
                }
            });
        }

        return inflatedView;
    }
}
