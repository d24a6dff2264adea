/*
 * Shows the name of a password-protected history item and asks for its password before its content
 * can be opened. newInstance stores the item in the argument bundle, and onCreate restores it into
 * mHistoryItem for the view and its handlers. The add button sends the trimmed, non-empty password
 * with the item id through viewHistoryItem. On success it hands the parsed response to
 * loadViewHistoryItemFragment with the PASSWORD type; otherwise it shows the server message. The
 * forgot link only offers a dialog that goes back.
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

/**
 * This fragment corresponds to an InfoSlip with password security type.
 * It prompts to enter the password to view the InfoSlip content.
 */
public class InfoSlipSecurityPasswordFragment extends BaseFragment<MainActivity> {
    /**
     * Bundle key used both to write the item in newInstance and to read it in onCreate.
     */
    private static final String ARG_HISTORY_ITEM = "historyItem";

    /**
     * Restored only in onCreate from the arguments; its name becomes the title and its id goes
     * into the request.
     */
    private HistoryItem mHistoryItem;

    public static InfoSlipSecurityPasswordFragment newInstance(HistoryItem historyItem) {
        InfoSlipSecurityPasswordFragment fragment = new InfoSlipSecurityPasswordFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_HISTORY_ITEM, historyItem);
        fragment.setArguments(args);
        return fragment;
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
        final View view = inflater.inflate(R.layout.fragment_infoslip_security_password, container, false);

        TextView infoSlipTitle = view.findViewById(R.id.infoslipTitle);
        TextView forgotPassword = view.findViewById(R.id.infoslipForgotPassword);
        final EditText password = view.findViewById(R.id.infoslipPassword);
        Button add = view.findViewById(R.id.infoSlipAdd);

        // Set InfoSlip title
        if(infoSlipTitle != null) {
            infoSlipTitle.setText(mHistoryItem.getName());
        }

        // On click of "Forgot Password?" link, show a message with a button that goes back.
        if(forgotPassword != null) {
            forgotPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getParentActivity().disableControlTemporarily(v);
                    final String title = getParentActivity().getResources().getString(R.string.infoslip_security_password);
                    String text = getParentActivity().getResources().getString(R.string.infoslip_security_forgot_password);
                    String buttonLabel = getParentActivity().getResources().getString(R.string.infoslip_security_back_to_infoslips_label);
                    // The button's positive click calls onBackPressed, leaving this screen instead
                    // of offering any recovery step.
                    getParentActivity().showMessageDialog(title, text, buttonLabel, new MessageDialogCallback() {
                        @Override
                        public void onPositiveClick() {
                            getParentActivity().onBackPressed();
                        }
                    });
                }
            });
        }

        if(add != null) {
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the PUK screen, the button is passed to disableControlTemporarily
                    // before any validation, so this also happens on empty input.
                    getParentActivity().disableControlTemporarily(v);
                    // Trimming means a password made only of spaces counts as empty, and the
                    // trimmed value is what gets sent.
                    final String enteredPassword = password.getText().toString().trim();
                    if(enteredPassword != null && !enteredPassword.equals("")) {
                        getParentActivity().showProgressDialog(getResources().getString(R.string.security_password_load_infoslip));
                        // The same viewHistoryItem call as the PUK screen, but with the password
                        // as the credential string.
                        getParentActivity().getApiImpl().viewHistoryItem(getParentActivity(), mHistoryItem.getId(), enteredPassword, new InfoSlipsRequestListener<ViewHistoryItemResponse>(getParentActivity()) {
                            @Override
                            public void handleResponse(ViewHistoryItemResponse response) {
                                getParentActivity().hideProgressDialog();
                                if(response.getResult()) {
                                    response.parseHistoryItemTabs();
                                    // The PASSWORD type and the entered password go to the content
                                    // screen along with the already parsed response.
                                    getParentActivity().loadViewHistoryItemFragment(mHistoryItem, ManageInfoSlipFragment.SecurityType.PASSWORD, enteredPassword, response, true);
                                } else {
                                    // A failed check shows the server's message and keeps this
                                    // screen open for another attempt.
                                    getParentActivity().showMessageDialog(getParentActivity().getResources().getString(R.string.security_password_view_failed),
                                            response.getMessage(), null, null);
                                }
                            }
                        });
                    } else {
                        getParentActivity().showMessageDialog(null, getActivity().getResources().getString(R.string.security_password_enter_password),
                                null, null);
                    }
                }
            });
        }
        return view;
    }
}
