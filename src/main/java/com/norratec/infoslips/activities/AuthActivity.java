package com.norratec.infoslips.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Window;

import com.norratec.infoslips.R;
import com.norratec.infoslips.api.InfoSlipsApiManager;
import com.norratec.infoslips.api.service.InfoSlipsApiService;
import com.norratec.infoslips.fragments.ForgotPasswordFragment;
import com.norratec.infoslips.fragments.LoginFragment;
import com.norratec.infoslips.fragments.ManageInfoSlipFragment;
import com.norratec.infoslips.util.InfoSlipsUtil;

/**
 * Activity presenting the user with auth screens such as Login, Register and Forgot Password fragments.
 *
 */
public class AuthActivity extends BaseActivity {

    /**
     * One manager per activity; it is started in onStart and stopped in onStop, so requests never
     * outlive the visible activity.
     */
    private final InfoSlipsApiManager mAuthApiManager = new InfoSlipsApiManager(InfoSlipsApiService.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity restores saved fragments; a new Login fragment is added only on a fresh start.
        super.onCreate(savedInstanceState);
        // Hide the window title
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Set content view
        setContentView(R.layout.activity_auth);
        // Remove auth data in case it was saved
        InfoSlipsUtil.removeAuthData(this);
        // Load Login fragment, unless the restored screens are already in place
        if (savedInstanceState == null) {
            loadLoginFragment();
        }
        // Place any passed in parameters into the correct local data, forward the filename that might have opened the app
        setLaunchedFromFileName(InfoSlipsUtil.getLaunchedFromFileName(this, getIntent()));
        // Both launch values are read from the starting intent only here, so they are lost if the
        // activity is reused with a new intent.
        setLaunchedFromNotification(InfoSlipsUtil.getLaunchedFromNotification(this, getIntent()));
    }

    /**
     * Function will attempt to create a {@link LoginFragment} and put it in front.
     *
     */
    private void loadLoginFragment() {
        //Initiate fragment manager and transaction and save it once we finish modifying it
        FragmentManager fm = getFragmentManager();
        // No animation for the first screen, so the login form appears straight away.
        FragmentTransaction ft = getFragmentTransaction(false);

        //Check if a fragment already exists, if so, remove it and start from scratch
        Fragment oldLoginFragment = fm.findFragmentByTag(LoginFragment.class.getSimpleName());
        if (oldLoginFragment != null) {
            // The removal is committed on its own, and a fresh transaction is opened below because
            // a committed transaction cannot be reused.
            ft.remove(oldLoginFragment).commit();
            // The internal list must mirror the fragment manager, otherwise back handling and
            // state saving would point at a detached fragment.
            getFragments().remove(oldLoginFragment); //Remove Login from our internal fragment position record
            ft = fm.beginTransaction();
        }

        //Create our new Login fragment
        LoginFragment loginFragment = LoginFragment.newInstance();
        // The tag is the class simple name; it is the key used by findFragmentByTag above and by
        // saveFragmentsToBundle in BaseActivity.
        ft.add(R.id.auth_container, loginFragment, LoginFragment.class.getSimpleName()).show(loginFragment).commit();
        // The newest fragment goes last, because getActiveFragment and back handling treat the end
        // of the list as the visible screen.
        getFragments().add(loginFragment);
    }

    /**
     * Public access function to switch fragments from {@link LoginFragment} to
     * a new {@link ForgotPasswordFragment}.
     *
     * This function can be accessed by fragments or other calling places that needs the UI
     * to go to the Forgot Password screen.
     *
     */
    public void loadForgotPasswordFragment() {
        //Initiate fragment manager and transaction and save it once we finish modifying it
        FragmentManager fm = getFragmentManager();
        // Animated, unlike the initial login load, because this screen is pushed over Login.
        FragmentTransaction ft = getFragmentTransaction(true);

        //Check if a fragment already exists, if so, remove it and start from scratch
        Fragment oldForgotPasswordFragment = fm.findFragmentByTag(ForgotPasswordFragment.class.getSimpleName());
        if (oldForgotPasswordFragment != null) {
            // An older instance is dropped first so that only one fragment with this tag is ever
            // in the container.
            ft.remove(oldForgotPasswordFragment).commit();
            getFragments().remove(oldForgotPasswordFragment); //Remove Forgot from our internal fragment position record
            ft = fm.beginTransaction();
        }

        //Add forgot password fragment
        ForgotPasswordFragment forgotPasswordFragment = ForgotPasswordFragment.newInstance();
        // It is added on top of Login, which stays underneath, so back returns to it.
        ft.add(R.id.auth_container, forgotPasswordFragment, ForgotPasswordFragment.class.getSimpleName()).show(forgotPasswordFragment).commit();
        getFragments().add(forgotPasswordFragment);
    }

    /**
     * Public access function to switch fragments from {@link LoginFragment} to
     * a new {@link com.norratec.infoslips.fragments.ManageInfoSlipFragment}
     * in register mode.
     *
     * This function can be accessed by fragments or other calling places that needs the UI
     * to go to the Register screen.
     *
     */
    public void loadRegisterFragment() {
        //Initiate fragment manager and transaction and save it once we finish modifying it
        FragmentManager fm = getFragmentManager();
        // Animated, because Register is pushed over the Login screen.
        FragmentTransaction ft = getFragmentTransaction(true);

        //Check if a fragment already exists, if so, remove it and start from scratch
        Fragment oldRegisterFragment = fm.findFragmentByTag(ManageInfoSlipFragment.class.getSimpleName());
        if (oldRegisterFragment != null) {
            // Only one ManageInfoSlipFragment may hold this tag; a second one would break lookup
            // by tag and the saved state keys.
            ft.remove(oldRegisterFragment).commit();
            getFragments().remove(oldRegisterFragment); //Remove Register from our internal fragment position record
            ft = fm.beginTransaction();
        }

        //Add Registration Fragment
        ManageInfoSlipFragment manageInfoSlipFragment = ManageInfoSlipFragment.newInstance(ManageInfoSlipFragment.ActionType.REGISTER);
        // The tag is the class simple name regardless of mode, so a register instance and any
        // other mode of this fragment share one key.
        ft.add(R.id.auth_container, manageInfoSlipFragment, ManageInfoSlipFragment.class.getSimpleName()).show(manageInfoSlipFragment).commit();
        getFragments().add(manageInfoSlipFragment);
    }

    /**
     * Override of default lifecycle method to stop the manager specialized
     * for this activity so that requests can be cancelled when it closes
     * and network communication is no longer necessary
     *
     */
    @Override
    protected void onStop() {
        // Cancel any pending requests
        if (mAuthApiManager.isStarted()) {
            // Stopping here, in step with onStart, lets pending requests be cancelled when the
            // activity is no longer visible.
            mAuthApiManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        // Start manager
        super.onStart();
        if (!mAuthApiManager.isStarted()) {
            // The isStarted check keeps the manager from being started twice when onStart runs
            // again after a restart.
            mAuthApiManager.start(this);
        }
    }

    @Override
    public InfoSlipsApiManager getApiManager() {
        return mAuthApiManager;
    }
}
