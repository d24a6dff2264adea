/*
 * Declares the app's server operations, one method each. Each call takes the activity that starts
 * it and a listener typed to that operation's response, and returns nothing, so results can come
 * back only through the listener. The three register methods and addInfoSlip all report a
 * RegisterResponse. The view, print and close calls each take an item id together with an
 * optionUsername value.
 */
package com.norratec.infoslips.api;

import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.api.request.RegisterRequest;
import com.norratec.infoslips.api.request.UnregisterRequest;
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

public interface InfoSlipsApi {
    /**
     * value is handed to the echo request as given.
     */
    void echo(BaseActivity activity, String value, InfoSlipsRequestListener<EchoResponse> requestListener);

    void login(BaseActivity activity, String username, String password, InfoSlipsRequestListener<LoginResponse> requestListener);

    void forgotPassword(BaseActivity activity, String username, InfoSlipsRequestListener<ForgotPasswordResponse> requestListener);

    /**
     * Email, mobile and PUK registration take only the value itself; in the shown implementation
     * they do not read a logged-in user.
     */
    void registerEmail(BaseActivity activity, String email, InfoSlipsRequestListener<RegisterResponse> requestListener);

    void registerMobile(BaseActivity activity, String mobileNumber, InfoSlipsRequestListener<RegisterResponse> requestListener);

    void registerPuk(BaseActivity activity, String puk, InfoSlipsRequestListener<RegisterResponse> requestListener);

    /**
     * registerOption selects the kind of registration and optionUsername carries its value; the
     * shown implementation also sends the logged-in user's name.
     */
    void addInfoSlip(BaseActivity activity, RegisterRequest.RegisterOption registerOption, String optionUsername, InfoSlipsRequestListener<RegisterResponse> requestListener);

    /**
     * isRefresh is handed to the list request unchanged.
     */
    void loadHistoryItems(BaseActivity activity, boolean isRefresh, InfoSlipsRequestListener<HistoryItemListResponse> requestListener);

    /**
     * view, print and close share the same pair of parameters: the item id and the optionUsername
     * beside it.
     */
    void viewHistoryItem(BaseActivity activity, String itemId, String optionUsername, InfoSlipsRequestListener<ViewHistoryItemResponse> requestListener);

    void printHistoryItem(BaseActivity activity, String itemId, String optionUsername, InfoSlipsRequestListener<PrintHistoryItemResponse> requestListener);

    /**
     * No user name is passed here; the shown implementation reads it from the activity's logged-in
     * user.
     */
    void logoff(BaseActivity activity, InfoSlipsRequestListener<LogoffResponse> requestListener);

    /**
     * Mirrors addInfoSlip, with an UnregisterOption selecting the kind of removal.
     */
    void removeInfoSlip(BaseActivity activity, UnregisterRequest.UnregisterOption unRegisterOption, String optionUsername, InfoSlipsRequestListener<UnregisterResponse> requestListener);

    /**
     * The passwords are taken in the order current, then new.
     */
    void changePassword(BaseActivity activity, String currentPassword, String newPassword, InfoSlipsRequestListener<ChangePasswordResponse> requestListener);

    void removeUser(BaseActivity activity, InfoSlipsRequestListener<RemoveUserResponse> requestListener);

    void closeHistoryItem(BaseActivity activity, String itemId, String optionUsername, InfoSlipsRequestListener<CloseHistoryItemResponse> requestListener);

    /**
     * Takes no user data, so it can be called before anyone has logged in.
     */
    void loadCountryCodes(BaseActivity activity, InfoSlipsRequestListener<CountryCodesResponse> requestListener);

    /**
     * pushToken is sent along with the current user's name in the shown implementation.
     */
    void updatePushToken(BaseActivity activity, String pushToken, InfoSlipsRequestListener<UpdatePushTokenResponse> requestListener);

    /**
     * accountId is passed through to the push request as given.
     */
    void sendPush(BaseActivity activity, String accountId, InfoSlipsRequestListener<SendPushResponse> requestListener);
}
