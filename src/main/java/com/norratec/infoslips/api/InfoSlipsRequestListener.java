/*
 * Base for the callbacks of server calls, bound to one activity. Both outcomes first hide that
 * activity's progress dialog. A success that passes the token check goes to the subclass's
 * handleResponse. A success with a refused token shows a dialog whose button opens AuthActivity
 * and finishes the current activity. A transport or parsing failure shows a technical-error dialog
 * with no button callback.
 */
package com.norratec.infoslips.api;

import android.content.Intent;

import com.norratec.infoslips.R;
import com.norratec.infoslips.activities.AuthActivity;
import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.api.response.BaseResponse;
import com.norratec.infoslips.interfaces.MessageDialogCallback;
import com.norratec.infoslips.util.InfoSlipsUtil;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Listener for every server call. It hides the activity's progress dialog when the answer comes,
 * sends a user whose token the server refused back to sign-in, and hands any other answer to
 * handleResponse.
 */
public abstract class InfoSlipsRequestListener<T extends BaseResponse> implements RequestListener<T> {

    private final BaseActivity mActivity;

    public InfoSlipsRequestListener(BaseActivity activity) {
        mActivity = activity;
    }

    public abstract void handleResponse(T response);

    @Override
    public void onRequestSuccess(T response) {
        mActivity.hideProgressDialog();
        // The token is checked before handleResponse runs, so subclasses only ever see answers
        // that the check accepted.
        if (InfoSlipsUtil.isValidToken(response)) {
            handleResponse(response);
        } else {
            mActivity.showMessageDialog(mActivity.getString(R.string.invalid_token_title), mActivity.getString(R.string.invalid_token_message),
                    mActivity.getString(R.string.invalid_token_button), new MessageDialogCallback() {
                        @Override
                        public void onPositiveClick() {
                            mActivity.startActivity(new Intent(mActivity, AuthActivity.class));
                            // Finishing removes this activity from the back stack, so going back
                            // from sign-in does not return to a screen of the refused session.
                            mActivity.finish();
                        }
                    });
        }
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        mActivity.hideProgressDialog();
        mActivity.showMessageDialog(mActivity.getString(R.string.technical_error_title), mActivity.getString(R.string.technical_error_message), null, null);
    }
}
