package com.norratec.infoslips.download.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of a download: successful unless a step sets the status to false, with the messages
 * that say why.
 */
public class DownloadFileResponse {

    /**
     * Starts true, so a download that no step marks as failed counts as done.
     */
    private boolean status = true;
    private List<String> messages = new ArrayList<String>();

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Returns the list itself, so steps add their messages to it directly.
     */
    public List<String> getMessages() {
        return messages;
    }
}
