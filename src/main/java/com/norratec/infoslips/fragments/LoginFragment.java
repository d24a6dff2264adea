/*
 * Runs the sign-in screen inside AuthActivity. onCreateView binds the widgets, pre-fills the last
 * signed-in username, wires each listener and then removes stored auth data. Signing in checks for
 * a non-empty username and password and calls the login API. From a successful response it saves
 * auth data built from the server date in the message and the key in the data, then starts
 * MainActivity with the launch extras and finishes AuthActivity. Checking the test-mode box asks
 * for confirmation, fills the test credentials and fires the sign-in click programmatically.
 * Sign-up and forgot-password only hand navigation to the activity.
 */
package com.norratec.infoslips.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.norratec.infoslips.R;
import com.norratec.infoslips.activities.AuthActivity;
import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.activities.MainActivity;
import com.norratec.infoslips.api.InfoSlipsRequestListener;
import com.norratec.infoslips.api.response.LoginResponse;
import com.norratec.infoslips.domain.UserAuthData;
import com.norratec.infoslips.interfaces.ConfirmationDialogCallback;
import com.norratec.infoslips.util.InfoSlipsUtil;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Fragment that displays the sign in page for the application.
 */
public class LoginFragment extends BaseFragment<AuthActivity> {
    /**
     * Widgets are bound in onCreateView; the listener setters and the public getters read them, so
     * they are null until the view exists.
     */
    private EditText mUsername;
    private EditText mPassword;
    private Button mSignIn;
    private TextView mForgotPassword;
    private Button mSignUp;
    private CheckBox mShowPassword;
    private CheckBox mTestMode;

    /**
     * Takes no arguments; all state comes from the layout and the stored last username.
     */
    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_login, container, false);
        mUsername = view.findViewById(R.id.loginUsername);
        mPassword = view.findViewById(R.id.loginPassword);
        mSignIn = view.findViewById(R.id.loginSignIn);
        mForgotPassword = view.findViewById(R.id.loginForgotPassword);
        mSignUp = view.findViewById(R.id.loginSignUp);
        mShowPassword = view.findViewById(R.id.chkShowPassword);
        mTestMode = view.findViewById(R.id.chkTestMode);

        // Pre-fills the username from the last successful login, if one was stored.
        final String lastLoggedInUser = InfoSlipsUtil.getLastLoggedInUser(getParentActivity());
        if(lastLoggedInUser != null) mUsername.setText(lastLoggedInUser);
        setSignInClickListener();
        setForgotPasswordClickListener();
        setSignUpClickListener();
        setShowPasswordCheckListener();
        setTestModeCheckListener();
        // Runs on every view creation, so returning to this screen always discards saved auth data
        // before a new login.
        InfoSlipsUtil.removeAuthData(getParentActivity());
        return view;
    }

    /**
     * Sets the test mode check box listener.
     */
    private void setTestModeCheckListener() {
        if(mTestMode != null) {
            mTestMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                    // Unchecking clears both fields and turns test mode off. This also runs when
                    // onNegativeClick unchecks the box.
                    if(!isChecked) {
                        mUsername.setText("");
                        mPassword.setText("");
                        getParentActivity().setIsTestModeActive(false);
                    } else {
                        String title = getResources().getString(R.string.login_test_mode_title);
                        String message = getResources().getString(R.string.login_test_mode_message);
                        String okLabel = getResources().getString(R.string.default_dialog_button_ok);
                        String cancelLabel = getResources().getString(R.string.default_dialog_button_cancel);

                        getParentActivity().showConfirmationDialog(title, message, okLabel, cancelLabel, new ConfirmationDialogCallback() {
                            @Override
                            public void onPositiveClick() {
                                mUsername.setText(getResources().getString(R.string.test_username));
                                mPassword.setText(getResources().getString(R.string.test_password));
                                getParentActivity().setIsTestModeActive(true);
                                // performClick runs the sign-in listener with the test
                                // credentials, so confirming test mode signs in immediately.
                                mSignIn.performClick();
                            }

                            @Override
                            public void onNegativeClick() {
                                // Unchecking here fires this listener again with isChecked false,
                                // which clears the fields and sets test mode to false.
                                buttonView.setChecked(false);
                            }

                            // Dismissing the dialog changes nothing: the box stays checked, but
                            // the credentials are not filled and test mode is not set.
                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Sets the Show Password check box listener.
     */
    private void setShowPasswordCheckListener() {
        if(mShowPassword != null) {
            mShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Changing the transformation method moves the cursor, so its position is
                    // saved first and restored after the switch.
                    int cursorPos = mPassword.getSelectionEnd();
                    if(!isChecked) {
                        mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    mPassword.setSelection(cursorPos);
                }
            });
        }
    }

    /**
     *  Sets the sign up button click listener.
     */
    private void setSignUpClickListener() {
        if(mSignUp != null) {
            mSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getParentActivity().disableControlTemporarily(mSignUp);
                    getParentActivity().loadRegisterFragment();
                }
            });
        }
    }

    /**
     *  Sets the forgot password button click listener.
     */
    private void setForgotPasswordClickListener() {
        if(mForgotPassword != null) {
            mForgotPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getParentActivity().disableControlTemporarily(mForgotPassword);
                    getParentActivity().loadForgotPasswordFragment();
                }
            });
        }
    }

    /**
     *  Sets the sign in button click listener.
     */
    private void setSignInClickListener() {
        if(mSignIn != null) {
            mSignIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Check for empty credentials
                    final String enteredUsername = mUsername.getText().toString().trim();
                    final String enteredPassword = mPassword.getText().toString().trim();
                    // The username is checked before the password, so when both are empty only the
                    // username message appears. Whitespace-only entries count as empty because of
                    // the trim.
                    if(enteredUsername != null && !enteredUsername.equals("")) {
                        if(enteredPassword != null && !enteredPassword.equals("")) {
                            getParentActivity().disableControlTemporarily(mSignIn);
                            getParentActivity().showProgressDialog(getResources().getString(R.string.login_busy_text));
                            // The login reply carries the server date in its message and the key
                            // in its data. saveAuthData relies on that layout.
                            getParentActivity().getApiImpl().login(getParentActivity(), enteredUsername, enteredPassword, new InfoSlipsRequestListener<LoginResponse>(getParentActivity()) {
                                @Override
                                public void handleResponse(LoginResponse response) {
                                    if(response.getResult()) {
                                        // A successful login still fails here if the date or key
                                        // cannot be turned into saved auth data, and that case
                                        // gets its own message.
                                        if(saveAuthData(enteredUsername, response)) {
                                            launchMainActivity();
                                        } else {
                                            getParentActivity().showMessageDialog(null, getParentActivity().getResources().getString(R.string.login_token_generate_failed),
                                                    null, null);
                                        }
                                    } else {
                                        // A rejected login shows the server message under the
                                        // failed-login title and stays on this screen.
                                        getParentActivity().showMessageDialog(getParentActivity().getResources().getString(R.string.login_failed_text), response.getMessage(),
                                                null, null);
                                    }
                                }
                            });
                        } else {
                            getParentActivity().showMessageDialog(null, getActivity().getResources().getString(R.string.login_enter_password),
                                    null, null);
                        }
                    } else {
                        getParentActivity().showMessageDialog(null, getActivity().getResources().getString(R.string.login_enter_username),
                                null, null);
                    }
                }
            });
        }
    }

    /**
     * Launch the Main Activity
     */
    private void launchMainActivity() {
        //Launch main menu activity
        Intent mainIntent = new Intent(getParentActivity(), MainActivity.class);

        //Pass the launch values on to MainActivity
        mainIntent.putExtra(BaseActivity.EXTRA_LAUNCHED_FROM_FILENAME, getParentActivity().getLaunchedFromFileName());
        mainIntent.putExtra(BaseActivity.EXTRA_LAUNCHED_FROM_NOTIFICATION, getParentActivity().getLaunchedFromNotification());
        mainIntent.putExtra(BaseActivity.EXTRA_TEST_MODE_ACTIVE, getParentActivity().isTestModeActive());

        startActivity(mainIntent);
        // Finishing AuthActivity after starting MainActivity removes the sign-in screen from the
        // back stack.
        getParentActivity().finish();
    }

    /**
     * Saves the current server time and login key response.
     *
     * @param username of the authenticated user.
     * @param loginResponse object containing the response from the login API call.
     * @return whether the data was saved successfully.
     */
    private boolean saveAuthData(String username, final LoginResponse loginResponse) {
        // Returns true only when the server date parses, the key is non-empty and
        // InfoSlipsUtil.saveAuthData reports success.
        boolean success = false;
        Calendar currentDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() resets every field, so if parsing fails the calendar keeps the cleared value
        // instead of the device's current time.
        currentDate.clear();
        String secret = null;

        // The date is parsed before the key is read, so a date parse failure skips the key and
        // leaves secret null.
        try {
            //Server sends current date in Message and Key in Data
            String serverDate = loginResponse.getMessage().toString().trim();
            Log.d(getTag(), "Server Date String: " + serverDate);
            // The server's date string, parsed with the shared server formatter, becomes the
            // calendar time in UTC.
            currentDate.setTimeInMillis(InfoSlipsUtil.getServerDateFormatter().parse(serverDate).getTime());
            secret = loginResponse.getData().toString().trim();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The auth data combines the username, the server date and the key, and it is saved under
        // the activity's current test-mode flag.
        if(currentDate != null && secret != null && !secret.equals("")) {
            final UserAuthData data = InfoSlipsUtil.generateAuthData(username, currentDate, secret);
            if(InfoSlipsUtil.saveAuthData(getParentActivity(), data, getParentActivity().isTestModeActive())) {
                success = true;
            }
        }
        return success;
    }

    /**
     * Returns null until onCreateView has run.
     */
    public Button getSignUpButton() {
        return mSignUp;
    }

    public TextView getForgotPasswordButton() {
        return mForgotPassword;
    }
}
