package com.norratec.infoslips.notifications;

/**
 * Outcome of a push registration: the registration id, or the error that stopped it.
 */
public class GcmRegisterResponse {

    /**
     * Starts false, with registrationId and error null, until the setters are called.
     */
    private boolean successful;
    private String registrationId;
    /**
     * Not tied to successful; each field is set on its own by its setter.
     */
    private Exception error;

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public Exception getError() {
        return error;
    }

    public void setError(Exception error) {
        this.error = error;
    }
}
