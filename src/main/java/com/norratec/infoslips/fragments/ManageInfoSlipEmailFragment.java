/*
 * Shows an email-address form and, depending on the action type in its arguments, links, unlinks
 * or registers that address through the parent activity's API. newInstance stores the action type
 * in the argument bundle, onCreate reads it back, and onCreateView uses it to pick the title,
 * caption, button label and which header views show. A button click runs validate, which checks
 * the trimmed address and calls one of three request methods. Each request method shows a progress
 * dialog, sends the request, and on the response hides the dialog and shows a message dialog. On
 * success, that dialog's positive button either switches MainActivity to item 0 or goes back.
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
import com.norratec.infoslips.interfaces.MessageDialogCallback;
import com.norratec.infoslips.util.InfoSlipsUtil;

public class ManageInfoSlipEmailFragment extends BaseFragment<BaseActivity> {

    private TextView mInfoSlipTitle;
    private TextView mInfoSlipCaption;
    private EditText mInfoSlipEmailAddress;
    private Button mInfoSlipButton;
    private String mTitle;
    private String mCaption;
    private String mButtonLabel;
    private ManageInfoSlipFragment.ActionType mActionType;
    private ImageView mInfoSlipLogo;

    /**
     * Key under which the ActionType enum itself is stored with putSerializable;
     * ManageInfoSlipFragment uses the same key string for its own arguments.
     */
    private static final String ARG_ACTION_TYPE_INDEX = "actionTypeIndex";

    /**
     * The action type travels in the arguments Bundle, so it is still there when the framework
     * re-creates the fragment through the empty constructor.
     */
    public static ManageInfoSlipEmailFragment newInstance(ManageInfoSlipFragment.ActionType actionType) {
        ManageInfoSlipEmailFragment fragment = new ManageInfoSlipEmailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ACTION_TYPE_INDEX, actionType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs a public no-argument constructor to re-instantiate the fragment; all
     * state comes from the arguments.
     */
    public ManageInfoSlipEmailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments or no key, mActionType stays null, none of the action branches in
        // onCreateView or validate match, and a valid address triggers no request.
        if (getArguments() != null && getArguments().containsKey(ARG_ACTION_TYPE_INDEX)) {
            mActionType = (ManageInfoSlipFragment.ActionType) getArguments().getSerializable(ARG_ACTION_TYPE_INDEX);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_manage_info_slip_email, container, false);

        mInfoSlipTitle = (TextView)inflatedView.findViewById(R.id.manageInfoSlipEmailTitle);
        mInfoSlipCaption = (TextView)inflatedView.findViewById(R.id.manageInfoSlipEmailCaption);
        mInfoSlipLogo = (ImageView)inflatedView.findViewById(R.id.manageInfoSlipLogo);

        // Defaults for LINK and UNLINK: text header shown, logo hidden. The REGISTER branch below
        // inverts this.
        mInfoSlipTitle.setVisibility(View.VISIBLE);
        mInfoSlipCaption.setVisibility(View.VISIBLE);
        mInfoSlipLogo.setVisibility(View.GONE);

        if (mActionType == ManageInfoSlipFragment.ActionType.LINK){
            mTitle = getResources().getString(R.string.add_infoslip_title);
            mCaption = getResources().getString(R.string.add_infoslip_caption_email);
            mButtonLabel = getResources().getString(R.string.add_infoslip_button_label);
        }
        else if (mActionType == ManageInfoSlipFragment.ActionType.UNLINK){
            mTitle = getResources().getString(R.string.remove_infoslip_title);
            mCaption = getResources().getString(R.string.remove_infoslip_caption_email);
            mButtonLabel = getResources().getString(R.string.remove_infoslip_button_label);
        }
        else if (mActionType == ManageInfoSlipFragment.ActionType.REGISTER){
            mTitle = "";
            mCaption = "";
            mButtonLabel = getResources().getString(R.string.register_sign_up_label);

            mInfoSlipTitle.setVisibility(View.GONE);
            mInfoSlipCaption.setVisibility(View.GONE);
            mInfoSlipLogo.setVisibility(View.VISIBLE);
        }

        // For REGISTER these set empty strings on views that are already GONE.
        mInfoSlipTitle.setText(mTitle);
        mInfoSlipCaption.setText(mCaption);

        mInfoSlipEmailAddress = (EditText)inflatedView.findViewById(R.id.infoSlipEmail);
        mInfoSlipButton = (Button)inflatedView.findViewById(R.id.infoSlipEmailAdd);

        // The click handler is wired only if the layout contains the button; otherwise the form
        // cannot be submitted.
        if (mInfoSlipButton != null) {
            mInfoSlipButton.setText(mButtonLabel);
            mInfoSlipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    validate();
                }
            });
        }

        return inflatedView;
    }

    private void validate() {
        String emailAddress = mInfoSlipEmailAddress.getText().toString().trim();
        if (emailAddress != null && !emailAddress.equals("") && InfoSlipsUtil.isValidEmail(emailAddress)) {
            // The button is disabled through the parent activity before the request starts, so
            // repeated taps do not queue further requests.
            getParentActivity().disableControlTemporarily(mInfoSlipButton);
            if (mActionType == ManageInfoSlipFragment.ActionType.LINK) {
                addInfoSlip(emailAddress);
            } else if (mActionType == ManageInfoSlipFragment.ActionType.UNLINK) {
                removeInfoSlip(emailAddress);
            } else if (mActionType == ManageInfoSlipFragment.ActionType.REGISTER) {
                register(emailAddress);
            }
        } else {
            getParentActivity().showMessageDialog(null, getActivity().getResources().getString(R.string.add_infoslips_enter_valid_email), null, null);
        }
    }

    /**
     * Links an info slip by email. The progress dialog stays up until handleResponse hides it.
     */
    private void addInfoSlip(String emailAddress){
        getParentActivity().showProgressDialog(getParentActivity().getResources().getString(R.string.add_infoslip_loading_message));
        getParentActivity().getApiImpl().addInfoSlip(getParentActivity(), RegisterRequest.RegisterOption.Email, emailAddress, new InfoSlipsRequestListener<RegisterResponse>(getParentActivity()) {
            @Override
            public void handleResponse(RegisterResponse response) {

                getParentActivity().hideProgressDialog();

                // The success dialog shows the server's message with a success-labelled button.
                // Its positive click returns the main activity to item 0.
                if (response.getResult()) {
                    getParentActivity().showMessageDialog(null, response.getMessage(),
                            ManageInfoSlipEmailFragment.this.getResources().getString(R.string.add_infoslip_success_label), new MessageDialogCallback() {

                                @Override
                                public void onPositiveClick() {
                                    // The callback runs later, so the parent is fetched again at
                                    // click time and checked for null before use.
                                    MainActivity mainActivity = (MainActivity)getParentActivity();
                                    if (mainActivity != null) {
                                        mainActivity.selectItem(0, true);
                                    }
                                }
                            });
                } else {
                    // Failure uses a local failure title, the server's message, and no button
                    // label or callback.
                    getParentActivity().showMessageDialog(getParentActivity().getResources().getString(R.string.add_infoslips_add_failed),
                            response.getMessage(), null, null);
                }
            }
        });
    }

    /**
     * Mirrors addInfoSlip but sends an UnregisterRequest email option and uses the remove strings.
     */
    private void removeInfoSlip(String emailAddress){
        getParentActivity().showProgressDialog(getParentActivity().getResources().getString(R.string.remove_infoslip_loading_message));
        getParentActivity().getApiImpl().removeInfoSlip(getParentActivity(), UnregisterRequest.UnregisterOption.Email, emailAddress, new InfoSlipsRequestListener<UnregisterResponse>(getParentActivity()) {
            @Override
            public void handleResponse(UnregisterResponse unregisterResponse) {

                getParentActivity().hideProgressDialog();

                if (unregisterResponse.getResult()) {
                    getParentActivity().showMessageDialog(null, unregisterResponse.getMessage(),
                            ManageInfoSlipEmailFragment.this.getResources().getString(R.string.remove_infoslip_success_label), new MessageDialogCallback() {

                                @Override
                                public void onPositiveClick() {
                                    MainActivity mainActivity = (MainActivity)getParentActivity();
                                    if (mainActivity != null) {
                                        mainActivity.selectItem(0, true);
                                    }
                                }
                            });
                } else {
                    getParentActivity().showMessageDialog(getParentActivity().getResources().getString(R.string.remove_infoslips_add_failed),
                            unregisterResponse.getMessage(), null, null);
                }
            }
        });
    }

    /**
     * The trimmed email address is sent as the username. On success the dialog's button is
     * labelled sign-in and calls onBackPressed, leaving this screen.
     */
    private void register(String username) {
        getParentActivity().showProgressDialog(getResources().getString(R.string.register_busy_text));
        getParentActivity().getApiImpl().registerEmail( getParentActivity(),username,
                new InfoSlipsRequestListener<RegisterResponse>(getParentActivity()) {

                    @Override
                    public void handleResponse(RegisterResponse registerResponse) {

                        getParentActivity().hideProgressDialog();

                        if(registerResponse.getResult()) {
                            getParentActivity().showMessageDialog(null, registerResponse.getMessage(), getParentActivity().getResources().getString(R.string.register_sign_in_label),
                                    new MessageDialogCallback() {
                                        @Override
                                        public void onPositiveClick() {
                                            getParentActivity().onBackPressed();
                                        }
                                    });
                        } else {
                            // Failure shows a local title with the server's message and no
                            // follow-up action.
                            getParentActivity().showMessageDialog(getParentActivity().getResources().getString(R.string.register_failed_text),
                                    registerResponse.getMessage(), null, null);
                        }
                    }
                });
    }
}
