package com.norratec.infoslips.notifications;

/**
 * The sender id that push registration is made for.
 */
public class GcmRegisterRequest {

    /**
     * Kept exactly as given; the constructor does no checking, so a null id is stored too.
     */
    private String senderId;

    public GcmRegisterRequest(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderId() {
        return senderId;
    }
}
