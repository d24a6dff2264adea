package com.norratec.infoslips.domain;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The signed-in user: the session secret and server time offset that tokens are made from, and
 * the user's slips grouped by type.
 */
public class UserAuthData extends BaseDomain {

    private static final long serialVersionUID = 1L;

    private String username;
    /**
     * The session secret from sign-in; each call's token is keyed with it.
     */
    private String secret;
    private String token;
    /**
     * Offset between the server's clock and the device's, in milliseconds. BaseRequest passes it
     * with the secret to make each call's token.
     */
    private long timeDiffInMillis;
    /**
     * Keeps the order in which the groups are put, which is the order of the sorted slips.
     */
    private LinkedHashMap<String, ArrayList<HistoryItem>> historyItems = new LinkedHashMap<String, ArrayList<HistoryItem>>();

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTimeDiffInMillis() {
        return timeDiffInMillis;
    }

    public void setTimeDiffInMillis(long timeDiffInMillis) {
        this.timeDiffInMillis = timeDiffInMillis;
    }

    /**
     * Returns the map itself, not a copy, so a caller that changes it changes the user's slips.
     */
    public LinkedHashMap<String, ArrayList<HistoryItem>> getHistoryItems() {
        return historyItems;
    }
}
