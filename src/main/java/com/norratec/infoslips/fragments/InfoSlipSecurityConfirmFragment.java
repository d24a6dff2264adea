/*
 * Asks for a password twice for one history item and uses it to open that item. The item arrives
 * through newInstance's arguments. The add button checks both fields and calls the API's
 * viewHistoryItem with the item's id and the password. On success it parses the response's tabs
 * and hands the item, the password and the response to the activity, which shows the item with the
 * CONFIRM_PASSWORD security type. The forgot-password link only shows a dialog whose button goes
 * back.
 */
package com.norratec.infoslips.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norratec.infoslips.R;
import com.norratec.infoslips.activities.MainActivity;
import com.norratec.infoslips.api.InfoSlipsRequestListener;
import com.norratec.infoslips.api.response.ViewHistoryItemResponse;
import com.norratec.infoslips.domain.HistoryItem;
import com.norratec.infoslips.interfaces.MessageDialogCallback;

public class InfoSlipSecurityConfirmFragment extends BaseFragment<MainActivity> {

    /**
     * Set only from the arguments in onCreate; onCreateView and the add handler dereference it
     * without a null check, so the fragment must be created through newInstance.
     */
    private HistoryItem mHistoryItem;

    private static final String ARG_HISTORY_ITEM = "historyItem";

    public static InfoSlipSecurityConfirmFragment newInstance(HistoryItem historyItem) {

        InfoSlipSecurityConfirmFragment infoSlipSecurityConfirmFragment = new InfoSlipSecurityConfirmFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_HISTORY_ITEM, historyItem);

        infoSlipSecurityConfirmFragment.setArguments(args);

        return infoSlipSecurityConfirmFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mHistoryItem = (HistoryItem) getArguments().getSerializable(ARG_HISTORY_ITEM);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflatedView = inflater.inflate(R.layout.fragment_infoslip_security_confirm, container, false);

        TextView documentTitle = (TextView) inflatedView.findViewById(R.id.infoslipTitle);
        TextView forgotPasswordLink = (TextView) inflatedView.findViewById(R.id.infoslipForgotPassword);

        final EditText passwordField = (EditText) inflatedView.findViewById(R.id.infoslipPassword);
        final EditText confirmPasswordField = (EditText) inflatedView.findViewById(R.id.infoslipConfirmPassword);
        Button addButton = (Button) inflatedView.findViewById(R.id.infoSlipAdd);

        if (documentTitle != null)
            documentTitle.setText(mHistoryItem.getName());


        if (forgotPasswordLink != null) {
            forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Disables the link before showing the dialog; the dialog's button calls
                    // onBackPressed to leave this screen.
                    getParentActivity().disableControlTemporarily(view);

                    String title = getParentActivity().getResources().getString(R.string.infoslip_security_password);
                    String message = getParentActivity().getResources().getString(R.string.infoslip_security_forgot_password);
                    String buttonText = getParentActivity().getResources().getString(R.string.infoslip_security_back_to_infoslips_label);

                    getParentActivity().showMessageDialog(title, message, buttonText, new MessageDialogCallback() {
                        @Override
                        public void onPositiveClick() {

                            getParentActivity().onBackPressed();
                        }
                    });
                }
            });
        }


        if (addButton != null) {
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Runs before validation, so the button is disabled even when a check below
                    // fails and returns early.
                    getParentActivity().disableControlTemporarily(view);

                    // Both values are trimmed, so whitespace-only input counts as empty and
                    // leading or trailing spaces are not part of the password sent.
                    final String password = passwordField.getText().toString().trim();
                    String confirmPassword = confirmPasswordField.getText().toString().trim();

                    // Checks run in order: empty password, empty confirmation, then mismatch. Each
                    // failing check shows one dialog and returns before any request is made. For
                    // example, "abc" and "abc " pass, because the trailing space is trimmed away.
                    if (password == null || password.equals("")) {

                        getParentActivity().showMessageDialog(null, getActivity().getResources().getString(R.string.security_confirm_enter_password), null, null);
                        return;
                    }

                    if (confirmPassword == null || confirmPassword.equals("")) {

                        getParentActivity().showMessageDialog(null, getActivity().getResources().getString(R.string.security_confirm_enter_confirm_password), null, null);
                        return;
                    }

                    if (!password.equals(confirmPassword)) {

                        getParentActivity().showMessageDialog(null, getActivity().getResources().getString(R.string.security_confirm_passwords_do_not_match), null, null);
                        return;
                    }

                    getParentActivity().showProgressDialog(getResources().getString(R.string.security_password_load_infoslip));
                    // password is final so the response callback can pass it on to
                    // loadViewHistoryItemFragment.
                    getParentActivity().getApiImpl().viewHistoryItem(getParentActivity(), mHistoryItem.getId(), password, new InfoSlipsRequestListener<ViewHistoryItemResponse>(getParentActivity()) {

                        @Override
                        public void handleResponse(ViewHistoryItemResponse viewHistoryItemResponse) {

                            // The progress dialog is hidden first, on both success and failure.
                            getParentActivity().hideProgressDialog();

                            if (viewHistoryItemResponse.getResult()) {
                                viewHistoryItemResponse.parseHistoryItemTabs();

                                // The tabs are parsed before the response goes to the view
                                // fragment, together with the password the user typed.
                                getParentActivity().loadViewHistoryItemFragment(mHistoryItem, ManageInfoSlipFragment.SecurityType.CONFIRM_PASSWORD, password, viewHistoryItemResponse, true);

                            } else {
                                // On failure the user stays on this screen with the fields as
                                // typed and sees the server's message.
                                getParentActivity().showMessageDialog(getParentActivity().getResources().getString(R.string.security_password_view_failed), viewHistoryItemResponse.getMessage(), null, null);
                            }
                        }
                    });
                }
            });
        }

        return inflatedView;
    }

}
