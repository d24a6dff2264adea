/*
 * Forgot-password screen hosted in AuthActivity. Its button checks that a trimmed username was
 * entered, disables itself briefly, shows a progress dialog and sends the request. The response
 * hides the progress dialog. It then shows either the server message with a sign-in button that
 * goes back, or a failure dialog with the server message.
 */
package com.norratec.infoslips.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.norratec.infoslips.R;
import com.norratec.infoslips.activities.AuthActivity;
import com.norratec.infoslips.api.InfoSlipsRequestListener;
import com.norratec.infoslips.api.response.ForgotPasswordResponse;
import com.norratec.infoslips.interfaces.MessageDialogCallback;

/**
 * BaseFragment's menu toggling and timeout reset run only when the host is a MainActivity.
 */
public class ForgotPasswordFragment extends BaseFragment<AuthActivity> {

    private EditText mUsername;
    private Button mResendPassword;

    public static ForgotPasswordFragment newInstance() {
        ForgotPasswordFragment forgotPasswordFragment = new ForgotPasswordFragment();
        return forgotPasswordFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_forgot_password, container, false);

        mUsername = (EditText) inflatedView.findViewById(R.id.fpUsername);
        mResendPassword = (Button) inflatedView.findViewById(R.id.fpResend);

        // Runs after both views are looked up, since the listener reads mUsername.
        setForgotPasswordClickListener();

        return inflatedView;
    }

    private void setForgotPasswordClickListener() {
        // A layout without the button leaves the request unwired.
        if(mResendPassword != null) {
            mResendPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trimmed, so a username of only spaces counts as empty and " user1 " is sent
                    // as "user1".
                    final String username = mUsername.getText().toString().trim();
                    // Show message dialog indicating no user name was entered
                    if (username == null || username.equals("")) {
                        getParentActivity().showMessageDialog(null,
                                getActivity().getResources().getString(R.string.forgot_password_enter_username), null, null);
                    } else {
                        // Disable reset password button temporarily to prevent multiple click throughs
                        getParentActivity().disableControlTemporarily(mResendPassword);
                        // The progress dialog stays up until handleResponse hides it as its first
                        // step.
                        getParentActivity().showProgressDialog(getResources().getString(R.string.forgot_password_resend_text));
                        getParentActivity().getApiImpl().forgotPassword(getParentActivity(), username,
                                new InfoSlipsRequestListener<ForgotPasswordResponse>(getParentActivity()) {
                            @Override
                            public void handleResponse(ForgotPasswordResponse forgotPasswordResponse) {
                                getParentActivity().hideProgressDialog();
                                // Success shows the server's message with a button labelled from
                                // resources that leaves this screen when pressed.
                                if(forgotPasswordResponse.getResult()) {
                                    getParentActivity().showMessageDialog(null, forgotPasswordResponse.getMessage(),
                                            getParentActivity().getResources().getString(R.string.forgot_password_sign_in_label), new MessageDialogCallback() {
                                        @Override
                                        public void onPositiveClick() {
                                            // Go back to the sign in screen
                                            getParentActivity().onBackPressed();
                                        }
                                    });
                                } else {
                                    // Failure keeps the user on this screen, with a title from
                                    // resources, the server's message and no callback.
                                    getParentActivity().showMessageDialog(getParentActivity().getResources().getString(R.string.forgot_password_failed_text),
                                            forgotPasswordResponse.getMessage(), null, null);
                                }
                            }
                        });
                    }
                }
            });
        }
    }
}
