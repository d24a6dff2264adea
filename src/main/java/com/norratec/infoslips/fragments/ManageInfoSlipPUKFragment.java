/*
 * Collects a code typed into four boxes and sends it to the server to link, unlink or register,
 * depending on an action type fixed when the fragment is created. newInstance stores the
 * ActionType in the arguments, and onCreate reads it back. onCreateView then chooses the title,
 * caption, button label and which header views show, and wires the button to validate. validate
 * checks each box in turn, joins them into one string and hands it to addInfoSlip, removeInfoSlip
 * or register. Each of those shows a progress dialog, calls the parent activity's API, and in the
 * listener hides the dialog before showing a success or failure message.
 */
package com.norratec.infoslips.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratec.infoslips.R;
import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.activities.MainActivity;
import com.norratec.infoslips.api.InfoSlipsRequestListener;
import com.norratec.infoslips.api.request.RegisterRequest;
import com.norratec.infoslips.api.request.UnregisterRequest;
import com.norratec.infoslips.api.response.RegisterResponse;
import com.norratec.infoslips.api.response.UnregisterResponse;
import com.norratec.infoslips.fragments.ManageInfoSlipFragment.ActionType;
import com.norratec.infoslips.interfaces.MessageDialogCallback;

public class ManageInfoSlipPUKFragment extends BaseFragment<BaseActivity> {
    private final static String ARG_ACTION_TYPE_INDEX = "actionTypeIndex";
    /**
     * Each box must hold exactly eight characters after trimming; validate joins their text in the
     * order 1 to 4.
     */
    private EditText mPuk1;
    private EditText mPuk2;
    private EditText mPuk3;
    private EditText mPuk4;
    private Button mAddInfoSlips;
    private TextView mManageInfoSlipTitle;
    private TextView mManageInfoSlipCaption;
    private ImageView mInfoSlipLogo;
    /**
     * Set in onCreateView from string resources by action type; for REGISTER the title and caption
     * are empty strings shown in hidden views.
     */
    private String mTitle;
    private String mCaption;
    private String mButtonLabel;
    /**
     * Stays null when the arguments lack the key. Then no branch in onCreateView or validate
     * matches, the three texts stay null, and a valid code disables the button but sends no
     * request.
     */
    private ActionType mActionType;

    public ManageInfoSlipPUKFragment() {
        super();
    }

    /**
     * Keeps the action type in the arguments so it is restored when the fragment is recreated;
     * building the fragment with the bare constructor leaves mActionType null.
     */
    public static ManageInfoSlipPUKFragment newInstance(final ActionType actionType) {
        final ManageInfoSlipPUKFragment manageInfoSlipPUKFragment = new ManageInfoSlipPUKFragment();
        final Bundle args = new Bundle();
        args.putSerializable(ARG_ACTION_TYPE_INDEX, actionType);
        manageInfoSlipPUKFragment.setArguments(args);
        return manageInfoSlipPUKFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(ARG_ACTION_TYPE_INDEX)) {
            mActionType = (ActionType) getArguments().getSerializable(ARG_ACTION_TYPE_INDEX);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View inflatedView = inflater.inflate(R.layout.fragment_manage_info_slip_puk, container, false);
        mManageInfoSlipTitle = (TextView) inflatedView.findViewById(R.id.manageInfoSlipPUKTitle);
        mManageInfoSlipCaption = (TextView) inflatedView.findViewById(R.id.manageInfoSlipPUKCaption);
        mInfoSlipLogo = (ImageView) inflatedView.findViewById(R.id.manageInfoSlipLogo);
        // Defaults suit LINK and UNLINK, with title and caption shown and logo hidden; only the
        // REGISTER branch reverses all three.
        mManageInfoSlipTitle.setVisibility(View.VISIBLE);
        mManageInfoSlipCaption.setVisibility(View.VISIBLE);
        mInfoSlipLogo.setVisibility(View.GONE);
        if (mActionType == ActionType.LINK) {
            mTitle = getResources().getString(R.string.add_infoslip_title);
            mCaption = getResources().getString(R.string.add_infoslip_caption_puk);
            mButtonLabel = getResources().getString(R.string.add_infoslip_button_label);
        } else if (mActionType == ActionType.UNLINK) {
            mTitle = getResources().getString(R.string.remove_infoslip_title);
            mCaption = getResources().getString(R.string.remove_infoslip_caption_puk);
            mButtonLabel = getResources().getString(R.string.remove_infoslip_button_label);
        } else if (mActionType == ActionType.REGISTER) {
            mTitle = "";
            mCaption = "";
            mButtonLabel = getResources().getString(R.string.register_sign_up_label);
            mManageInfoSlipTitle.setVisibility(View.GONE);
            mManageInfoSlipCaption.setVisibility(View.GONE);
            mInfoSlipLogo.setVisibility(View.VISIBLE);
        }
        mManageInfoSlipTitle.setText(mTitle);
        mManageInfoSlipCaption.setText(mCaption);
        mPuk1 = (EditText) inflatedView.findViewById(R.id.infoSlipPuk1);
        mPuk2 = (EditText) inflatedView.findViewById(R.id.infoSlipPuk2);
        mPuk3 = (EditText) inflatedView.findViewById(R.id.infoSlipPuk3);
        mPuk4 = (EditText) inflatedView.findViewById(R.id.infoSlipPuk4);
        mAddInfoSlips = (Button) inflatedView.findViewById(R.id.infoSlipPUKAdd);
        // With no button in the layout no listener is attached, so validate can never run.
        if (mAddInfoSlips != null) {
            mAddInfoSlips.setText(mButtonLabel);
            mAddInfoSlips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    validate();
                }
            });
        }
        return inflatedView;
    }

    /**
     * Stops at the first box whose trimmed text is not exactly eight characters and shows only
     * that box's prompt. For example, boxes of 8, 8, 7 and 9 characters produce the third-box
     * prompt and nothing else. Four boxes holding "ABCD1234" each join into one 32-character
     * string.
     */
    private void validate() {
        final String puk1Value = mPuk1.getText().toString().trim();
        final String puk2Value = mPuk2.getText().toString().trim();
        final String puk3Value = mPuk3.getText().toString().trim();
        final String puk4Value = mPuk4.getText().toString().trim();

        if (puk1Value != null && puk1Value.length() == 8) {
            if (puk2Value != null && puk2Value.length() == 8) {
                if (puk3Value != null && puk3Value.length() == 8) {
                    if (puk4Value != null && puk4Value.length() == 8) { // Success
                        final StringBuilder finalPuk = new StringBuilder();
                        finalPuk.append(puk1Value);
                        finalPuk.append(puk2Value);
                        finalPuk.append(puk3Value);
                        finalPuk.append(puk4Value);

                        // Disable the ok button temporarily
                        getParentActivity().disableControlTemporarily(mAddInfoSlips);

                        // The action type chosen at creation picks the request, and each path
                        // opens its own progress dialog.
                        if (mActionType == ActionType.LINK) {
                            addInfoSlip(finalPuk.toString());
                        } else if (mActionType == ActionType.UNLINK) {
                            removeInfoSlip(finalPuk.toString());
                        } else if (mActionType == ActionType.REGISTER) {
                            register(finalPuk.toString());
                        }
                    } else {
                        getParentActivity().showMessageDialog(null, getParentActivity().getResources().getString(R.string.add_infoslips_enter_puk4), null, null);
                    }
                } else {
                    getParentActivity().showMessageDialog(null, getParentActivity().getResources().getString(R.string.add_infoslips_enter_puk3), null, null);
                }
            } else {
                getParentActivity().showMessageDialog(null, getParentActivity().getResources().getString(R.string.add_infoslips_enter_puk2), null, null);
            }
        } else {
            getParentActivity().showMessageDialog(null, getParentActivity().getResources().getString(R.string.add_infoslips_enter_puk1), null, null);
        }
    }

    /**
     * Sends the joined code with the PUK register option. The listener hides the progress dialog
     * before branching, so both outcomes dismiss it. On success the server message appears with a
     * success button label, and pressing that button switches MainActivity to item 0. On failure a
     * titled dialog shows the server message with no callback.
     */
    private void addInfoSlip(final String puk) {
        getParentActivity().showProgressDialog(getParentActivity().getResources().getString(R.string.add_infoslip_loading_message));
        getParentActivity().getApiImpl().addInfoSlip(getParentActivity(), RegisterRequest.RegisterOption.PUK, puk, new InfoSlipsRequestListener<RegisterResponse>(getParentActivity()) {
            @Override
            public void handleResponse(final RegisterResponse registerResponse) {
                getParentActivity().hideProgressDialog();
                if (registerResponse.getResult()) {
                    getParentActivity().showMessageDialog(null, registerResponse.getMessage(), getParentActivity().getResources().getString(R.string.add_infoslip_success_label), new MessageDialogCallback() {
                        @Override
                        public void onPositiveClick() {

                            // Casting null gives null, so the check covers a host that is gone.
                            // Any non-null host must be a MainActivity here.
                            final MainActivity parentActivity = (MainActivity) getParentActivity();
                            if (parentActivity != null) {
                                parentActivity.selectItem(0, true);
                            }
                        }
                    });
                } else {
                    getParentActivity().showMessageDialog(getParentActivity().getResources().getString(R.string.add_infoslips_add_failed), registerResponse.getMessage(), null, null);
                }
            }
        });
    }

    /**
     * Works like addInfoSlip but uses the unregister PUK option and the remove texts; success
     * likewise returns to item 0.
     */
    private void removeInfoSlip(final String puk) {
        getParentActivity().showProgressDialog(getParentActivity().getResources().getString(R.string.remove_infoslip_loading_message));
        getParentActivity().getApiImpl().removeInfoSlip(getParentActivity(), UnregisterRequest.UnregisterOption.PUK, puk, new InfoSlipsRequestListener<UnregisterResponse>(getParentActivity()) {
            @Override
            public void handleResponse(final UnregisterResponse unregisterResponse) {
                getParentActivity().hideProgressDialog();
                if (unregisterResponse.getResult()) {
                    getParentActivity().showMessageDialog(null, unregisterResponse.getMessage(), getParentActivity().getResources().getString(R.string.remove_infoslip_success_label), new MessageDialogCallback() {
                        @Override
                        public void onPositiveClick() {
                            final MainActivity parentActivity = (MainActivity) getParentActivity();
                            if (parentActivity != null) {
                                parentActivity.selectItem(0, true);
                            }
                        }
                    });
                } else {
                    getParentActivity().showMessageDialog(getParentActivity().getResources().getString(R.string.remove_infoslips_add_failed), unregisterResponse.getMessage(), null, null);
                }
            }
        });
    }

    /**
     * Uses registerPuk, which takes no option argument. On success the dialog's positive button
     * calls onBackPressed on the host and leaves this screen instead of selecting a menu item.
     */
    private void register(final String puk) {
        getParentActivity().showProgressDialog(getParentActivity().getResources().getString(R.string.register_busy_text));
        getParentActivity().getApiImpl().registerPuk(getParentActivity(), puk, new InfoSlipsRequestListener<RegisterResponse>(getParentActivity()) {
            @Override
            public void handleResponse(final RegisterResponse registerResponse) {
                getParentActivity().hideProgressDialog();
                if (registerResponse.getResult()) {

                    getParentActivity().showMessageDialog(null, registerResponse.getMessage(), getParentActivity().getResources().getString(R.string.register_sign_in_label), new MessageDialogCallback() {
                        @Override
                        public void onPositiveClick() {
                            getParentActivity().onBackPressed();
                        }
                    });
                } else {
                    getParentActivity().showMessageDialog(getParentActivity().getResources().getString(R.string.register_failed_text), registerResponse.getMessage(), null, null);
                }
            }
        });
    }
}
