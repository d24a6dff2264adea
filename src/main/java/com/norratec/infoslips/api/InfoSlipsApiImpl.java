/*
 * Implements each API call the same way. If the network is available, it builds the matching
 * request object and hands it, with the listener, to the manager from activity.getApiManager().
 * Otherwise it shows the activity's no-connection dialog and never passes the listener on, so the
 * listener hears nothing. Calls made on a user's behalf read the name from
 * activity.getLoggedInUser(), so they need a logged-in user. echo and loadCountryCodes attach a
 * dialog callback that leaves the screen.
 */
package com.norratec.infoslips.api;

import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.api.request.ChangePasswordRequest;
import com.norratec.infoslips.api.request.CloseHistoryItemRequest;
import com.norratec.infoslips.api.request.CountryCodesRequest;
import com.norratec.infoslips.api.request.EchoRequest;
import com.norratec.infoslips.api.request.ForgotPasswordRequest;
import com.norratec.infoslips.api.request.HistoryItemListRequest;
import com.norratec.infoslips.api.request.LoginRequest;
import com.norratec.infoslips.api.request.LogoffRequest;
import com.norratec.infoslips.api.request.PrintHistoryItemRequest;
import com.norratec.infoslips.api.request.RegisterRequest;
import com.norratec.infoslips.api.request.RemoveUserRequest;
import com.norratec.infoslips.api.request.SendPushRequest;
import com.norratec.infoslips.api.request.UnregisterRequest;
import com.norratec.infoslips.api.request.UpdatePushTokenRequest;
import com.norratec.infoslips.api.request.ViewHistoryItemRequest;
import com.norratec.infoslips.api.response.ChangePasswordResponse;
import com.norratec.infoslips.api.response.CloseHistoryItemResponse;
import com.norratec.infoslips.api.response.CountryCodesResponse;
import com.norratec.infoslips.api.response.EchoResponse;
import com.norratec.infoslips.api.response.ForgotPasswordResponse;
import com.norratec.infoslips.api.response.HistoryItemListResponse;
import com.norratec.infoslips.api.response.LoginResponse;
import com.norratec.infoslips.api.response.LogoffResponse;
import com.norratec.infoslips.api.response.PrintHistoryItemResponse;
import com.norratec.infoslips.api.response.RegisterResponse;
import com.norratec.infoslips.api.response.RemoveUserResponse;
import com.norratec.infoslips.api.response.SendPushResponse;
import com.norratec.infoslips.api.response.UnregisterResponse;
import com.norratec.infoslips.api.response.UpdatePushTokenResponse;
import com.norratec.infoslips.api.response.ViewHistoryItemResponse;
import com.norratec.infoslips.interfaces.MessageDialogCallback;
import com.norratec.infoslips.util.InfoSlipsUtil;

/**
 * Holds no fields; everything a call needs comes from the activity and arguments passed to it.
 */
public class InfoSlipsApiImpl implements InfoSlipsApi {
    @Override
    public void echo(final BaseActivity activity, String value, InfoSlipsRequestListener<EchoResponse> requestListener) {
        // The network check runs before the request is built, so an offline call creates no
        // request object.
        if (InfoSlipsUtil.isNetworkAvailable(activity)) {
            activity.getApiManager().execute(new EchoRequest(activity, value), requestListener);
        } else {
            // Offline, echo gives the dialog a callback that finishes the activity, so confirming
            // the dialog ends the current screen.
            activity.showNoConnectionDialog(new MessageDialogCallback() {
                @Override
                public void onPositiveClick() {
                    activity.finish();
                }
            });
        }
    }

    @Override
    public void login(BaseActivity activity, String username, String password, InfoSlipsRequestListener<LoginResponse> requestListener) {
        if (InfoSlipsUtil.isNetworkAvailable(activity)) {
            // Login does not read the logged-in user, so it can run before anyone is logged in.
            activity.getApiManager().execute(new LoginRequest(activity, username, password), requestListener);
        } else {
            activity.showNoConnectionDialog();
        }
    }

    @Override
    public void forgotPassword(BaseActivity activity, String username, InfoSlipsRequestListener<ForgotPasswordResponse> requestListener) {
        if (InfoSlipsUtil.isNetworkAvailable(activity)) {
            activity.getApiManager().execute(new ForgotPasswordRequest(activity, username), requestListener);
        } else {
            activity.showNoConnectionDialog();
        }
    }

    @Override
    public void registerEmail(BaseActivity activity, String email, InfoSlipsRequestListener<RegisterResponse> requestListener) {
        if (InfoSlipsUtil.isNetworkAvailable(activity)) {
            // registerEmail uses the two-argument RegisterRequest constructor, while PUK and
            // mobile use the four-argument one with an explicit RegisterOption.
            activity.getApiManager().execute(new RegisterRequest(activity, email), requestListener);
        } else {
            activity.showNoConnectionDialog();
        }
    }

    @Override
    public void registerPuk(BaseActivity activity, String puk, InfoSlipsRequestListener<RegisterResponse> requestListener) {
        if (InfoSlipsUtil.isNetworkAvailable(activity)) {
            // A null user name is passed here, whereas addInfoSlip passes the logged-in user's
            // name to the same constructor.
            activity.getApiManager().execute(new RegisterRequest(activity, RegisterRequest.RegisterOption.PUK, null, puk), requestListener);
        } else {
            activity.showNoConnectionDialog();
        }
    }

    @Override
    public void registerMobile(BaseActivity activity, String mobileNumber, InfoSlipsRequestListener<RegisterResponse> requestListener) {
        if (InfoSlipsUtil.isNetworkAvailable(activity)) {
            activity.getApiManager().execute(new RegisterRequest(activity, RegisterRequest.RegisterOption.Mobile, null, mobileNumber), requestListener);
        } else {
            activity.showNoConnectionDialog();
        }
    }

    @Override
    public void addInfoSlip(BaseActivity activity, RegisterRequest.RegisterOption registerOption, String optionUsername, InfoSlipsRequestListener<RegisterResponse> requestListener) {
        if (InfoSlipsUtil.isNetworkAvailable(activity)) {
            // addInfoSlip reuses RegisterRequest with the caller's option, so the same request
            // class serves both first registration and adding to a logged-in account.
            activity.getApiManager().execute(new RegisterRequest(activity, registerOption, activity.getLoggedInUser().getUsername(), optionUsername), requestListener);
        } else {
            activity.showNoConnectionDialog();
        }
    }

    @Override
    public void loadHistoryItems(BaseActivity activity, boolean isRefresh, InfoSlipsRequestListener<HistoryItemListResponse> requestListener) {
        if (InfoSlipsUtil.isNetworkAvailable(activity)) {
            // isRefresh goes straight into the request; nothing here branches on it.
            activity.getApiManager().execute(new HistoryItemListRequest(activity, activity.getLoggedInUser().getUsername(), isRefresh), requestListener);
        } else {
            activity.showNoConnectionDialog();
        }
    }

    @Override
    public void viewHistoryItem(BaseActivity activity, String itemId, String optionUsername, InfoSlipsRequestListener<ViewHistoryItemResponse> requestListener) {
        if (InfoSlipsUtil.isNetworkAvailable(activity)) {
            // view, print and close build their requests with the same argument order: user name,
            // item id, then optionUsername.
            activity.getApiManager().execute(new ViewHistoryItemRequest(activity, activity.getLoggedInUser().getUsername(), itemId, optionUsername), requestListener);
        } else {
            activity.showNoConnectionDialog();
        }
    }

    @Override
    public void printHistoryItem(BaseActivity activity, String itemId, String optionUsername, InfoSlipsRequestListener<PrintHistoryItemResponse> requestListener) {
        if (InfoSlipsUtil.isNetworkAvailable(activity)) {
            activity.getApiManager().execute(new PrintHistoryItemRequest(activity, activity.getLoggedInUser().getUsername(), itemId, optionUsername), requestListener);
        } else {
            activity.showNoConnectionDialog();
        }
    }

    @Override
    public void logoff(BaseActivity activity, InfoSlipsRequestListener<LogoffResponse> requestListener) {
        if (InfoSlipsUtil.isNetworkAvailable(activity)) {
            // The user name is read at call time, so logoff must be called while the user is still
            // set on the activity.
            activity.getApiManager().execute(new LogoffRequest(activity, activity.getLoggedInUser().getUsername()), requestListener);
        } else {
            activity.showNoConnectionDialog();
        }
    }

    @Override
    public void removeInfoSlip(BaseActivity activity, UnregisterRequest.UnregisterOption unRegisterOption, String optionUsername, InfoSlipsRequestListener<UnregisterResponse> requestListener) {
        if (InfoSlipsUtil.isNetworkAvailable(activity)) {
            // Removal mirrors addInfoSlip, using UnregisterRequest and its own option type instead
            // of RegisterRequest.
            activity.getApiManager().execute(new UnregisterRequest(activity, unRegisterOption, activity.getLoggedInUser().getUsername(), optionUsername), requestListener);
        } else {
            activity.showNoConnectionDialog();
        }
    }

    @Override
    public void changePassword(BaseActivity activity, String currentPassword, String newPassword, InfoSlipsRequestListener<ChangePasswordResponse> requestListener) {
        if (InfoSlipsUtil.isNetworkAvailable(activity)) {
            // Both passwords go to the request in the order current, then new; two Strings swapped
            // at a call site would compile unnoticed.
            activity.getApiManager().execute(new ChangePasswordRequest(activity, activity.getLoggedInUser().getUsername(), currentPassword, newPassword), requestListener);
        } else {
            activity.showNoConnectionDialog();
        }
    }

    @Override
    public void removeUser(BaseActivity activity, InfoSlipsRequestListener<RemoveUserResponse> requestListener) {
        if (InfoSlipsUtil.isNetworkAvailable(activity)) {
            // removeUser carries only the user name; nothing else identifies what is removed.
            activity.getApiManager().execute(new RemoveUserRequest(activity, activity.getLoggedInUser().getUsername()), requestListener);
        } else {
            activity.showNoConnectionDialog();
        }
    }

    @Override
    public void closeHistoryItem(BaseActivity activity, String itemId, String optionUsername, InfoSlipsRequestListener<CloseHistoryItemResponse> requestListener) {
        if (InfoSlipsUtil.isNetworkAvailable(activity)) {
            activity.getApiManager().execute(new CloseHistoryItemRequest(activity, activity.getLoggedInUser().getUsername(), itemId, optionUsername), requestListener);
        } else {
            activity.showNoConnectionDialog();
        }
    }

    @Override
    public void loadCountryCodes(final BaseActivity activity, InfoSlipsRequestListener<CountryCodesResponse> requestListener) {
        if (InfoSlipsUtil.isNetworkAvailable(activity)) {
            // No user is read, so this works before login, like echo, login, forgotPassword and
            // the three register calls.
            activity.getApiManager().execute(new CountryCodesRequest(activity), requestListener);
        } else {
            // Offline, confirming the dialog runs the activity's back handling rather than
            // finish(), which echo uses.
            activity.showNoConnectionDialog(new MessageDialogCallback() {
                @Override
                public void onPositiveClick() {
                    activity.onBackPressed();
                }
            });
        }
    }

    @Override
    public void updatePushToken(BaseActivity activity, String pushToken, InfoSlipsRequestListener<UpdatePushTokenResponse> requestListener) {
        if (InfoSlipsUtil.isNetworkAvailable(activity)) {
            // The push token is sent together with the logged-in user's name.
            activity.getApiManager().execute(new UpdatePushTokenRequest(activity, activity.getLoggedInUser().getUsername(), pushToken), requestListener);
        } else {
            activity.showNoConnectionDialog();
        }
    }

    @Override
    public void sendPush(BaseActivity activity, String accountId, InfoSlipsRequestListener<SendPushResponse> requestListener) {
        if (InfoSlipsUtil.isNetworkAvailable(activity)) {
            // accountId is passed beside the logged-in user's name, in that order.
            activity.getApiManager().execute(new SendPushRequest(activity, activity.getLoggedInUser().getUsername(), accountId), requestListener);
        } else {
            activity.showNoConnectionDialog();
        }
    }
}
