/*
 * Collects a dial code and a mobile number and, depending on the action type passed in the
 * fragment arguments, links, unlinks or registers that number through the parent activity's API.
 * onCreate restores the action type, and onCreateView sets labels and visibility for it, wires the
 * button to validate(), and starts loading the country-code list that backs the spinner. Picking a
 * spinner entry copies its dial code into the editable country-code field, which is what
 * validate() reads. validate() joins dial code and number and hands the result to one of three
 * request methods. Each of those shows a progress dialog and then a result dialog.
 */
package com.norratec.infoslips.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norratec.infoslips.R;
import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.activities.MainActivity;
import com.norratec.infoslips.adapters.CountryCodeAdapter;
import com.norratec.infoslips.api.InfoSlipsRequestListener;
import com.norratec.infoslips.api.request.RegisterRequest;
import com.norratec.infoslips.api.request.UnregisterRequest;
import com.norratec.infoslips.api.response.CountryCodesResponse;
import com.norratec.infoslips.api.response.RegisterResponse;
import com.norratec.infoslips.api.response.UnregisterResponse;
import com.norratec.infoslips.domain.CountryCode;
import com.norratec.infoslips.domain.CountryCodesArrayList;
import com.norratec.infoslips.interfaces.MessageDialogCallback;
import com.norratec.infoslips.util.InfoSlipsUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ManageInfoSlipMobileFragment extends BaseFragment<BaseActivity> {
    /**
     * Bundle key under which newInstance stores the ActionType enum itself with putSerializable,
     * and from which onCreate reads it back.
     */
    private static final String ARG_ACTION_TYPE_INDEX = "actionTypeIndex";

    /**
     * Stays null if the arguments lack the key; then no branch in onCreateView or validate
     * matches, so labels are not chosen and no request is ever sent.
     */
    private ManageInfoSlipFragment.ActionType mActionType;
    private TextView mInfoSlipTitle;
    private TextView mInfoSlipCaption;
    private ImageView mInfoSlipLogo;
    /**
     * Editable dial-code field; the spinner fills it, but the user can also type into it, and
     * validate() reads only this field, never the spinner.
     */
    private EditText mCountryCodeView;
    private Spinner mCountryCodeSpinner;
    private EditText mInfoSlipMobileNumber;
    private Button mInfoSlipButton;
    /**
     * Title, caption and button label are chosen per action type in onCreateView.
     */
    private String mTitle;
    private String mCaption;
    private String mButtonLabel;

    /**
     * Starts empty and is replaced by the parsed list once loading succeeds; the same instance is
     * given to the spinner adapter, so spinner positions index straight into it.
     */
    private List<CountryCode> mCountryCodes = new ArrayList<>();

    /**
     * Use this factory method to create a new instance of
     * this fragment using the specified parameters.
     *
     * @param actionType Action type for which instance of
     *                     fragment will be initialized.
     * @return A new instance of fragment {@link ManageInfoSlipMobileFragment}.
     */
    public static ManageInfoSlipMobileFragment newInstance(ManageInfoSlipFragment.ActionType actionType) {
        ManageInfoSlipMobileFragment manageInfoSlipMobileFragment = new ManageInfoSlipMobileFragment();
        Bundle args = new Bundle();
        // Storing the enum as Serializable lets onCreate restore the action type after the
        // fragment is recreated from its arguments.
        args.putSerializable(ARG_ACTION_TYPE_INDEX, actionType);
        manageInfoSlipMobileFragment.setArguments(args);
        return manageInfoSlipMobileFragment;
    }

    /**
     * Required empty public constructor.
     */
    public ManageInfoSlipMobileFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_ACTION_TYPE_INDEX)) {
                mActionType = (ManageInfoSlipFragment.ActionType) getArguments().getSerializable(ARG_ACTION_TYPE_INDEX);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflatedView =  inflater.inflate(R.layout.fragment_manage_info_slip_mobile, container, false);
        mInfoSlipTitle = (TextView) inflatedView.findViewById(R.id.manageInfoSlipMobileTitle);
        mInfoSlipCaption = (TextView) inflatedView.findViewById(R.id.manageInfoSlipMobileCaption);
        mInfoSlipLogo = (ImageView) inflatedView.findViewById(R.id.manageInfoSlipLogo);
        mCountryCodeView = (EditText) inflatedView.findViewById(R.id.infoSlipMobileCountryCode);
        mCountryCodeSpinner = (Spinner) inflatedView.findViewById(R.id.infoSlipCountryCode);
        // The spinner may be missing from the layout; then the dial code has to be typed by hand.
        if (mCountryCodeSpinner != null) {
            mCountryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position comes from an adapter built on mCountryCodes, so it indexes the
                    // same list.
                    CountryCode countryCode = mCountryCodes.get(position);
                    if (countryCode != null) {
                        mCountryCodeView.setText(countryCode.getDialCode());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        // Defaults for LINK and UNLINK; the REGISTER branch below overrides them to hide title and
        // caption and show the logo.
        mInfoSlipTitle.setVisibility(View.VISIBLE);
        mInfoSlipCaption.setVisibility(View.VISIBLE);
        mInfoSlipLogo.setVisibility(View.GONE);

        if (mActionType == ManageInfoSlipFragment.ActionType.LINK) {
            mTitle = getResources().getString(R.string.add_infoslip_title);
            mCaption = getResources().getString(R.string.add_infoslip_caption_email);
            mButtonLabel = getResources().getString(R.string.add_infoslip_button_label);
        } else if (mActionType == ManageInfoSlipFragment.ActionType.UNLINK) {
            mTitle = getResources().getString(R.string.remove_infoslip_title);
            mCaption = getResources().getString(R.string.remove_infoslip_caption_email);
            mButtonLabel = getResources().getString(R.string.remove_infoslip_button_label);
        } else if (mActionType == ManageInfoSlipFragment.ActionType.REGISTER) {
            // Empty strings make the setText calls below clear the hidden title and caption.
            mTitle = "";
            mCaption = "";
            mButtonLabel = getResources().getString(R.string.register_sign_up_label);
            mInfoSlipTitle.setVisibility(View.GONE);
            mInfoSlipCaption.setVisibility(View.GONE);
            mInfoSlipLogo.setVisibility(View.VISIBLE);
        }
        mInfoSlipTitle.setText(mTitle);
        mInfoSlipCaption.setText(mCaption);
        mInfoSlipMobileNumber = (EditText) inflatedView.findViewById(R.id.infoSlipMobile);
        mInfoSlipButton = (Button) inflatedView.findViewById(R.id.infoSlipMobileAdd);
        if (mInfoSlipButton != null) {
            mInfoSlipButton.setText(mButtonLabel);
            mInfoSlipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    validate();
                }
            });
        }

        // The spinner stays empty until this asynchronous load returns, so the dial code can only
        // be typed until then.
        getParentActivity().showProgressDialog(getString(R.string.country_codes_loading));
        getParentActivity().getApiImpl().loadCountryCodes(getParentActivity(), new InfoSlipsRequestListener<CountryCodesResponse>(getParentActivity()) {
            @Override
            public void handleResponse(CountryCodesResponse countryCodesResponse) {
                if (countryCodesResponse.getResult()) {
                    // The response's data string is JSON parsed into a CountryCodesArrayList,
                    // which replaces the previous list.
                    mCountryCodes = new Gson().fromJson(countryCodesResponse.getData(), CountryCodesArrayList.class);
                    if (mCountryCodeSpinner != null) {
                        CountryCodeAdapter adapter = new CountryCodeAdapter(getParentActivity(), mCountryCodes);
                        mCountryCodeSpinner.setAdapter(adapter);
                        // The spinner preselects the first entry whose trimmed code equals the
                        // locale's country; for a locale country of "GB", the entry with code "GB"
                        // is chosen and its dial code is copied into the field.
                        Locale currentLocale = getResources().getConfiguration().locale;
                        int index = -1;
                        for (int i = 0; i < mCountryCodes.size(); i++) {
                            if (mCountryCodes.get(i).getCode().trim().equals(currentLocale.getCountry().trim())) {
                                index = i;
                                break;
                            }
                        }
                        // With no match, the spinner keeps whatever selection it has after
                        // setAdapter.
                        if (index != -1) {
                            mCountryCodeSpinner.setSelection(index);
                        }
                    }
                } else {
                    // On failure the server's message is shown, and the OK button only closes the
                    // dialog.
                    getParentActivity().showMessageDialog(getString(R.string.country_codes_failed_title), countryCodesResponse.getMessage(), getString(R.string.default_dialog_button_ok), new MessageDialogCallback() {
                        @Override
                        public void onPositiveClick() {

                        }
                    });
                }
            }
        });
        return inflatedView;
    }

    /**
     * Validates mobile number.
     */
    private void validate() {
        // Both inputs are trimmed, so input made only of spaces counts as empty. For example, "+1"
        // and "5550100" later combine to "+15550100".
        String countryCode = mCountryCodeView.getText().toString().trim();
        String mobileNumber = mInfoSlipMobileNumber.getText().toString().trim();
        // The dial code is checked first, so when both fields are empty only the select-country
        // message appears.
        if ((countryCode != null) && !countryCode.equals("")) {
            // isValidMobile sees only the local number, not the number with its dial code.
            if ((mobileNumber != null) && !mobileNumber.equals("") && InfoSlipsUtil.isValidMobile(mobileNumber)) {
                String combinedNumber = countryCode.trim() + mobileNumber.trim();
                // Called only after both checks pass, so failed validation leaves the button
                // untouched.
                getParentActivity().disableControlTemporarily(mInfoSlipButton);
                if (mActionType == ManageInfoSlipFragment.ActionType.LINK) {
                    addInfoSlip(combinedNumber);
                } else if (mActionType == ManageInfoSlipFragment.ActionType.UNLINK) {
                    removeInfoSlip(combinedNumber);
                } else if (mActionType == ManageInfoSlipFragment.ActionType.REGISTER) {
                    register(combinedNumber);
                }
            } else {
                // Passing null for title, button label and callback gives a plain message dialog.
                getParentActivity().showMessageDialog(null, getParentActivity().getResources().getString(R.string.add_infoslips_enter_valid_mobile), null, null);
            }
        } else {
            getParentActivity().showMessageDialog(null, getParentActivity().getResources().getString(R.string.add_infoslips_select_country), null, null);
        }
    }

    /**
     * Adds a new InfoSlip mobile account.
     *
     * @param mobileNumber - Mobile number including dial code.
     */
    private void addInfoSlip(String mobileNumber) {
        // Adds the number as a Mobile InfoSlip; on success, the dialog's button leads back to the
        // first drawer item.
        getParentActivity().showProgressDialog(getParentActivity().getResources().getString(R.string.add_infoslip_loading_message));
        getParentActivity().getApiImpl().addInfoSlip(getParentActivity(), RegisterRequest.RegisterOption.Mobile, mobileNumber, new InfoSlipsRequestListener<RegisterResponse>(getParentActivity()) {
            @Override
            public void handleResponse(RegisterResponse registerResponse) {
                // The progress dialog is hidden before either result dialog appears.
                getParentActivity().hideProgressDialog();
                if (registerResponse.getResult()) {
                    getParentActivity().showMessageDialog(null, registerResponse.getMessage(), getResources().getString(R.string.add_infoslip_success_label), new MessageDialogCallback() {
                        @Override
                        public void onPositiveClick() {
                            // The cast requires the parent to be a MainActivity; for any other
                            // BaseActivity it throws ClassCastException, since the null check
                            // covers only a detached fragment.
                            MainActivity mainActivity = (MainActivity) getParentActivity();
                            if (mainActivity != null) {
                                mainActivity.selectItem(0, true);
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
     * Removes an existing InfoSlip mobile account.
     *
     * @param mobileNumber - Mobile number including dial code.
     */
    private void removeInfoSlip(String mobileNumber) {
        // Mirrors addInfoSlip, but sends an unregister request with the Mobile option.
        getParentActivity().showProgressDialog(getParentActivity().getResources().getString(R.string.remove_infoslip_loading_message));
        getParentActivity().getApiImpl().removeInfoSlip(getParentActivity(), UnregisterRequest.UnregisterOption.Mobile, mobileNumber, new InfoSlipsRequestListener<UnregisterResponse>(getParentActivity()) {
            @Override
            public void handleResponse(UnregisterResponse unregisterResponse) {
                getParentActivity().hideProgressDialog();
                if (unregisterResponse.getResult()) {
                    getParentActivity().showMessageDialog(null, unregisterResponse.getMessage(), getResources().getString(R.string.remove_infoslip_success_label), new MessageDialogCallback() {
                        @Override
                        public void onPositiveClick() {
                            MainActivity mainActivity = (MainActivity) getParentActivity();
                            if (mainActivity != null) {
                                mainActivity.selectItem(0, true);
                            }
                        }
                    });
                } else {
                    // The failure title comes from remove_infoslips_add_failed, and the message
                    // comes from the server.
                    getParentActivity().showMessageDialog(getParentActivity().getResources().getString(R.string.remove_infoslips_add_failed), unregisterResponse.getMessage(), null, null);
                }
            }
        });
    }

    /**
     * Registers a new user with the given mobile number.
     *
     * @param mobileNumber - Mobile number including dial code.
     */
    private void register(String mobileNumber) {
        // Registers with the bare combined number, with no register option, unlike the link and
        // unlink calls.
        getParentActivity().showProgressDialog(getResources().getString(R.string.register_busy_text));
        getParentActivity().getApiImpl().registerMobile(getParentActivity(), mobileNumber, new InfoSlipsRequestListener<RegisterResponse>(getParentActivity()) {
            @Override
            public void handleResponse(RegisterResponse registerResponse) {
                getParentActivity().hideProgressDialog();
                if (registerResponse.getResult()) {
                    getParentActivity().showMessageDialog(null, registerResponse.getMessage(), getParentActivity().getResources().getString(R.string.register_sign_in_label), new MessageDialogCallback() {
                        @Override
                        public void onPositiveClick() {
                            // After registering, the sign-in button goes back to the previous
                            // screen instead of opening a drawer item.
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
