/*
 * Change-password screen hosted in MainActivity. The button's listener trims the three fields and
 * checks them in a fixed order, showing a message dialog for the first rule that fails. Only input
 * that passes every check reaches changePassword, which disables the button, shows a progress
 * dialog and calls the API. The response hides the progress dialog and shows either the server
 * message with a button that navigates elsewhere, or a failure dialog. A checkbox switches all
 * three fields between masked and plain text while keeping each cursor in place.
 */
package com.norratec.infoslips.fragments;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.norratec.infoslips.R;
import com.norratec.infoslips.activities.MainActivity;
import com.norratec.infoslips.api.InfoSlipsRequestListener;
import com.norratec.infoslips.api.response.ChangePasswordResponse;
import com.norratec.infoslips.interfaces.MessageDialogCallback;

public class ChangePasswordFragment extends BaseFragment<MainActivity> {

    private EditText mOldPassword;
    private EditText mNewPassword;
    private EditText mConfirmNewPassword;
    private Button mChangePassword;
    private CheckBox mShowPassword;

    /**
     * Takes no arguments; the fragment needs no state before its view is created.
     */
    public static ChangePasswordFragment newInstance() {
        ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
        return changePasswordFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View inflatedView = inflater.inflate(R.layout.fragment_change_password, container, false);

        mOldPassword = (EditText) inflatedView.findViewById(R.id.changeCurrentPassword);
        mNewPassword = (EditText) inflatedView.findViewById(R.id.changeNewPassword);
        mConfirmNewPassword = (EditText) inflatedView.findViewById(R.id.changeConfirmNewPassword);
        mChangePassword = (Button) inflatedView.findViewById(R.id.changeChangePassword);
        mShowPassword = (CheckBox) inflatedView.findViewById(R.id.changeShowPassword);

        // A layout without the button leaves submission unwired.
        if (mChangePassword != null) {
            mChangePassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Values are trimmed, so "  abc  " is checked and sent as "abc", and a field
                    // of only spaces counts as empty.
                    String currentPassword = mOldPassword.getText().toString().trim();
                    String newPassword = mNewPassword.getText().toString().trim();
                    String confirmNewPassword = mConfirmNewPassword.getText().toString().trim();

                    // Show message dialog indicating no current password was entered
                    if (currentPassword == null || currentPassword.equals("")) {
                        getParentActivity().showMessageDialog(null,
                                getActivity().getResources().getString(R.string.change_password_enter_password), null, null);
                    }
                    // Show message dialog indicating error that new password must be at least 6 chars long
                    else if (newPassword == null || newPassword.length() < 6) {
                        getParentActivity().showMessageDialog(null,
                                getActivity().getResources().getString(R.string.change_password_enter_new_password), null, null);
                    }
                    // Show message dialog indicating no confirmation password was entered
                    else if (confirmNewPassword == null || confirmNewPassword.equals("")) {
                        getParentActivity().showMessageDialog(null,
                                getActivity().getResources().getString(R.string.change_password_enter_confirm_new_password), null, null);
                    } else if (!newPassword.equals(confirmNewPassword)) {
                        getParentActivity().showMessageDialog(null,
                                getActivity().getResources().getString(R.string.change_password_new_and_confirm_must_match), null, null);
                    } else {
                        // Disable change password button temporarily to prevent multiple click throughs
                        getParentActivity().disableControlTemporarily(mChangePassword);
                        changePassword(currentPassword, newPassword, confirmNewPassword);
                    }
                }
            });
        }

        setShowPasswordListener();

        return inflatedView;
    }

    private void changePassword(final String currentPassword, final String newPassword, final String confirmNewPassword) {
        // The progress dialog is shown before the request and hidden first thing in
        // handleResponse, so it covers the whole round trip.
        getParentActivity().showProgressDialog(getResources().getString(R.string.change_password_busy_text));
        // The request goes through the activity's API object, and handleResponse receives the
        // parsed ChangePasswordResponse.
        getParentActivity().getApiImpl().changePassword(getParentActivity(), currentPassword, newPassword,
                new InfoSlipsRequestListener<ChangePasswordResponse>(getParentActivity()) {
                    @Override
                    public void handleResponse(ChangePasswordResponse changePasswordResponse) {
                        getParentActivity().hideProgressDialog();
                        // On success the server's message is shown with a back button whose click
                        // calls selectItem(0, true) on the activity.
                        if (changePasswordResponse.getResult()) {
                            getParentActivity().showMessageDialog(null, changePasswordResponse.getMessage(),
                                    getParentActivity().getResources().getString(R.string.change_password_back_text), new MessageDialogCallback() {
                                        @Override
                                        public void onPositiveClick() {
                                            getParentActivity().selectItem(0, true);
                                        }
                                    });
                        } else {
                            // On failure the title comes from resources and the body is the
                            // server's message, with no button callback.
                            getParentActivity().showMessageDialog(getParentActivity().getResources().getString(R.string.change_password_failed),
                                    changePasswordResponse.getMessage(), null, null);
                        }
                    }
                });
    }

    /**
     * Does nothing when the layout has no checkbox; otherwise every toggle applies the same mode
     * to all three fields, so they always match.
     */
    private void setShowPasswordListener() {
        if (mShowPassword != null) {
            mShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton cb, boolean on) {
                    // Each field's cursor end is saved before its transformation changes and
                    // restored afterwards, so toggling leaves every cursor where it was.
                    int oldPasswordPosition = mOldPassword.getSelectionEnd();
                    int newPasswordPosition = mNewPassword.getSelectionEnd();
                    int confirmNewPasswordPosition = mConfirmNewPassword.getSelectionEnd();
                    if (!on) {
                        // Hide password
                        mOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        mNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        mConfirmNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        // Show password
                        mOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        mNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        mConfirmNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    mOldPassword.setSelection(oldPasswordPosition);
                    mNewPassword.setSelection(newPasswordPosition);
                    mConfirmNewPassword.setSelection(confirmNewPasswordPosition);
                }
            });
        }
    }
}
