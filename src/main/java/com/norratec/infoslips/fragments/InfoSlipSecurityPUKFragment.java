/*
 * Shows the name of a PUK-protected history item and asks for its PUK as four separate
 * eight-character fields before its content can be opened. newInstance stores the item in the
 * argument bundle, and onCreate reads it back into mHistoryItem, which onCreateView and its click
 * handlers then use. When all four fields pass validation, the add button joins them into one
 * string and sends it with the item id through the parent activity's viewHistoryItem call. A
 * successful response is handed to loadViewHistoryItemFragment, and a failed one is shown in a
 * message dialog. The "forgot" link only offers a dialog that goes back.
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
 * This fragment corresponds to an InfoSlip with PUK security type.
 * It prompts to enter the PUK to view the InfoSlip content.
 */
public class InfoSlipSecurityPUKFragment extends BaseFragment<MainActivity> {
    /**
     * Bundle key shared by newInstance, which writes the item, and onCreate, which reads it back;
     * both must use the same key.
     */
    private static final String ARG_HISTORY_ITEM = "historyItem";

    /**
     * Item whose name fills the title and whose id is sent with the PUK. It is only assigned in
     * onCreate from the arguments, so it stays null when the fragment is built without
     * newInstance.
     */
    private HistoryItem mHistoryItem;

    /**
     * The item travels in the argument bundle rather than a constructor field, so onCreate can
     * read it again when the system re-creates the fragment.
     */
    public static InfoSlipSecurityPUKFragment newInstance(HistoryItem historyItem) {
        InfoSlipSecurityPUKFragment fragment = new InfoSlipSecurityPUKFragment();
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
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_infoslip_security_puk, container, false);
        TextView infoSlipTitle = view.findViewById(R.id.infoslipTitle);
        TextView forgotPassword = view.findViewById(R.id.infoslipForgotPassword);
        // Each of the four fields holds one eight-character segment of the PUK; they are read in
        // order 1 to 4.
        final EditText puk1 = view.findViewById(R.id.infoSlipPuk1);
        final EditText puk2 = view.findViewById(R.id.infoSlipPuk2);
        final EditText puk3 = view.findViewById(R.id.infoSlipPuk3);
        final EditText puk4 = view.findViewById(R.id.infoSlipPuk4);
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
                    // The dialog's single button calls onBackPressed, so the only way out of the
                    // forgot flow is leaving this screen.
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
                    // Values are trimmed, so surrounding spaces do not count toward the
                    // eight-character length checked below.
                    String strPuk1 = puk1.getText().toString().trim();
                    String strPuk2 = puk2.getText().toString().trim();
                    String strPuk3 = puk3.getText().toString().trim();
                    String strPuk4 = puk4.getText().toString().trim();

                    // Fields are checked in order, and the first one not exactly 8 characters long
                    // gets its own message while no request is sent. For example, lengths 8, 8, 7,
                    // 8 show only the puk3 message.
                    if(strPuk1 != null && strPuk1.length() == 8) {
                        if(strPuk2 != null && strPuk2.length() == 8) {
                            if(strPuk3 != null && strPuk3.length() == 8) {
                                if(strPuk4 != null && strPuk4.length() == 8) {
                                    //Combine 4 PUKs into one to call API
                                    final StringBuilder strBuilder = new StringBuilder();
                                    strBuilder.append(strPuk1);
                                    strBuilder.append(strPuk2);
                                    strBuilder.append(strPuk3);
                                    strBuilder.append(strPuk4);

                                    getParentActivity().disableControlTemporarily(v);
                                    getParentActivity().showProgressDialog(getParentActivity().getResources().getString(R.string.add_infoslip_loading_message));
                                    getParentActivity().showProgressDialog(getResources().getString(R.string.security_password_load_infoslip));
                                    // The request carries the item id and the combined PUK, and
                                    // the listener's handleResponse runs when the reply arrives.
                                    getParentActivity().getApiImpl().viewHistoryItem(getParentActivity(), mHistoryItem.getId(), strBuilder.toString(), new InfoSlipsRequestListener<ViewHistoryItemResponse>(getParentActivity()) {
                                        @Override
                                        public void handleResponse(ViewHistoryItemResponse response) {
                                            // The progress dialog is hidden first, so it closes on
                                            // both the success and the failure branch.
                                            getParentActivity().hideProgressDialog();
                                            if(response.getResult()) {
                                                // Tabs are parsed before the response is handed on,
                                                // so the next fragment receives them already parsed.
                                                response.parseHistoryItemTabs();
                                                // The PUK security type and the combined PUK are
                                                // passed along with the response, so the content
                                                // screen knows how the item was unlocked.
                                                getParentActivity().loadViewHistoryItemFragment(mHistoryItem, ManageInfoSlipFragment.SecurityType.PUK, strBuilder.toString(), response, true);
                                            } else {
                                                // On failure the server's message is shown under the
                                                // failed-view title, and the fragment stays open so
                                                // the user can correct the PUK.
                                                getParentActivity().showMessageDialog(getParentActivity().getResources().getString(R.string.security_password_view_failed),
                                                        response.getMessage(), null, null);
                                            }
                                        }
                                    });
                                } else {
                                    getParentActivity().showMessageDialog(null, getParentActivity().getResources().getString(R.string.add_infoslips_enter_puk4),
                                            null, null);
                                }
                            } else {
                                getParentActivity().showMessageDialog(null, getParentActivity().getResources().getString(R.string.add_infoslips_enter_puk3),
                                        null, null);
                            }
                        } else {
                            getParentActivity().showMessageDialog(null, getParentActivity().getResources().getString(R.string.add_infoslips_enter_puk2),
                                    null, null);
                        }
                    } else {
                        // Reached only when the first field fails, so its message takes priority
                        // over any problems in later fields.
                        getParentActivity().showMessageDialog(null, getParentActivity().getResources().getString(R.string.add_infoslips_enter_puk1),
                                null, null);
                    }
                }
            });
        }
        return view;
    }

}
