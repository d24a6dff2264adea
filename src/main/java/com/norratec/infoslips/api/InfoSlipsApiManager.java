package com.norratec.infoslips.api;

import android.content.Context;

import com.norratec.infoslips.util.InfoSlipsUtil;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.SpiceService;

/**
 * Runs the app's requests on the API service, and names the server's endpoints and form fields.
 */
public class InfoSlipsApiManager extends SpiceManager {

    /**
     * The server address is a setting, so that runs and tests can point the app at any server.
     */
    public static final String API_URL_PREF_NAME = "apiUrl";
    /**
     * Ends with "/" because endpoint names are appended without one.
     */
    public static final String DEFAULT_API_URL = "http://localhost:8080/";

    /**
     * The service class given here is the one that runs the requests.
     */
    public InfoSlipsApiManager(Class<? extends SpiceService> spiceServiceClass) {
        super(spiceServiceClass);
    }

    /**
     * The server address followed by the endpoint, e.g. "http://localhost:8080/Login".
     */
    public String getApiUrl(Context context, Endpoint endpoint) {
        return InfoSlipsUtil.getSharedPreferences(context).getString(API_URL_PREF_NAME, DEFAULT_API_URL) + endpoint.getValue();
    }

    /**
     * Names of the form fields the server reads.
     */
    public enum Field {
        /**
         * These strings are the field names the server reads. The constant names only matter
         * inside the app.
         */
        DEVICE_ID("DeviceId"),
        PLATFORM("Platform"),
        APP_VERSION("AppVersion"),
        DEVICE_NAME("DeviceName"),
        DEVICE_OS("DeviceOS"),
        TOKEN("Token"),
        VALUE("Value"),
        USERNAME("Username"),
        PASSWORD("Password"),
        NEW_PASSWORD("NewPassword"),
        OPTION("Option"),
        EMAIL("Email"),
        PUK("PUK"),
        MOBILE("Mobile"),
        HISTORY_ITEM("HistoryItem"),
        IS_REFRESH("IsRefresh"),
        PUSH_TOKEN("PushToken"),
        ACCOUNT_ID("AccountId");

        private String field;

        private Field(String field) {
            this.field = field;
        }

        public String getValue() {
            return field;
        }
    }

    /**
     * Paths of the server calls, relative to the server address.
     */
    public enum Endpoint {
        /**
         * Each value is appended to the server address as the path, so it has to match the
         * server's route.
         */
        ECHO("Echo"),
        LOGIN("Login"),
        FORGOT_PASSWORD("ForgotPassword"),
        REGISTER("Register"),
        UNREGISTER("Unregister"),
        HISTORY_ITEM_LIST("HistoryItemList"),
        VIEW_HISTORY_ITEM("ViewHistoryItem"),
        PRINT_HISTORY_ITEM("PrintHistoryItem"),
        CLOSE_HISTORY_ITEM("CloseHistoryItem"),
        LOGOFF("Logoff"),
        CHANGE_PASSWORD("ChangePassword"),
        REMOVE_USER("RemoveUser"),
        COUNTRY_CODES("CountryCodes"),
        UPDATE_PUSH_TOKEN("UpdatePushToken"),
        SEND_PUSH("SendPush");

        private String endpoint;

        private Endpoint(String endpoint) {
            this.endpoint = endpoint;
        }

        public String getValue() {
            return endpoint;
        }
    }
}
