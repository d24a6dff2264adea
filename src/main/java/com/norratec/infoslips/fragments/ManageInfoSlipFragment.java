/*
 * Hosts a RadioGroup of email, PUK and mobile tabs, each swapping its own child fragment into
 * addInfoSlipContainer and passing along the action type read from this fragment's arguments. The
 * mobile tab is made visible when no user is logged in. Checking the email tab during view
 * creation fires the listener, so the email form loads first. The file also defines the ActionType
 * and SecurityType enums.
 */
package com.norratec.infoslips.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norratec.infoslips.R;
import com.norratec.infoslips.activities.BaseActivity;

public class ManageInfoSlipFragment extends BaseFragment<BaseActivity> {

    /**
     * Each action carries a string returned by getValue. Child fragments receive the enum itself
     * through their argument Bundle, which works because Java enums are Serializable.
     */
    public enum ActionType {
        LINK("Link"),
        UNLINK("Unlink"),
        REGISTER("Register");

        private String actionType;

        private ActionType(String actionType) {
            this.actionType = actionType;
        }

        public String getValue() {
            return actionType;
        }
    }

    /**
     * Pairs each security mode with the lowercase string returned by getValue.
     */
    public enum SecurityType {
        PASSWORD("password"),
        CONFIRM_PASSWORD("confirm"),
        PUK("puk"),
        NONE("none");

        private String securityType;

        private SecurityType(String securityType) {
            this.securityType = securityType;
        }

        public String getValue() {
            return securityType.toString();
        }
    }

    private ActionType mActionType;

    private static final String ARG_ACTION_TYPE_INDEX = "actionTypeIndex";

    public static ManageInfoSlipFragment newInstance(ManageInfoSlipFragment.ActionType actionType) {
        ManageInfoSlipFragment manageInfoSlipFragment = new ManageInfoSlipFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_ACTION_TYPE_INDEX, actionType);
        manageInfoSlipFragment.setArguments(args);
        return manageInfoSlipFragment;
    }

    public ManageInfoSlipFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(ARG_ACTION_TYPE_INDEX)) {
            mActionType = (ManageInfoSlipFragment.ActionType)getArguments().getSerializable(ARG_ACTION_TYPE_INDEX);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View inflatedView = inflater.inflate(R.layout.fragment_manage_info_slip_parent, container, false);

        RadioGroup tabContainer = (RadioGroup)inflatedView.findViewById(R.id.tabContainer);

        // When getLoggedInUser returns null, the mobile radio button is made visible; otherwise
        // its visibility is left as the layout sets it.
        if(getParentActivity().getLoggedInUser() == null) {
            RadioButton radMobile = (RadioButton) tabContainer.findViewById(R.id.radMobile);
            if (radMobile != null) {
                radMobile.setVisibility(View.VISIBLE);
            }
        }

        if (tabContainer != null) {
            // Every checked change builds a fresh child fragment for the selected tab and replaces
            // whatever the container held. An id matching none of the three cases loads nothing.
            tabContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    Fragment tabFragment = null;

                    switch (checkedId) {
                        case R.id.radEmail:
                            tabFragment = ManageInfoSlipEmailFragment.newInstance(mActionType);
                            loadTabFragment(tabFragment, ManageInfoSlipEmailFragment.class);
                            break;
                        case R.id.radPuk:
                            tabFragment = ManageInfoSlipPUKFragment.newInstance(mActionType);
                            loadTabFragment(tabFragment, ManageInfoSlipPUKFragment.class);
                            break;
                        case R.id.radMobile:
                            tabFragment = ManageInfoSlipMobileFragment.newInstance(mActionType);
                            loadTabFragment(tabFragment, ManageInfoSlipMobileFragment.class);
                            break;
                    }
                }
            });
        }

        // This runs after the listener is attached, so the check fires onCheckedChanged and loads
        // the email tab as the initial content. If it ran before the listener was registered, the
        // container would stay empty until the user switched tabs.
        tabContainer.check(R.id.radEmail);

        return inflatedView;
    }

    /**
     * Replaces the container's child and tags it with the fragment class's simple name.
     */
    private void loadTabFragment(Fragment tabFragment, Class<? extends BaseFragment<? extends BaseActivity>> fragmentClass){
        FragmentTransaction ft = getFragmentTransaction(false);
        ft.replace(R.id.addInfoSlipContainer, tabFragment, fragmentClass.getSimpleName())
                .show(tabFragment).commit();
    }
}
