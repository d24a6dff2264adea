package com.norratec.fivebargate;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Token rule shared by the app and the server: a keyed hash of one second of time, so a token is
 * only good around the second it was made for.
 */
public class Algorithm {

    /**
     * HmacSHA256 is one of the Mac algorithms every Java platform must offer.
     */
    private static final String HASH_ALGORITHM = "HmacSHA256";

    /**
     * Whole seconds since 1970-01-01T00:00:00Z.
     */
    public static long GetNumberOfSeconds(Date date) {
        // Integer division drops the milliseconds, e.g. 1999 ms gives 1. Before 1970 it rounds
        // toward zero, so -1500 ms gives -1.
        return date.getTime() / 1000;
    }

    /**
     * HMAC-SHA256 of the seconds, keyed with the secret, as lower-case hex.
     */
    public static String HashIt(String secret, long seconds) {
        try {
            Mac mac = Mac.getInstance(HASH_ALGORITHM);
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), HASH_ALGORITHM));
            // The message is the seconds as decimal text, e.g. 1234 is hashed as the UTF-8 bytes
            // of "1234".
            byte[] hash = mac.doFinal(String.valueOf(seconds).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // Formatter adds 256 to a negative byte, so -1 prints as "ff". The 32-byte digest
                // gives 64 hex characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException ex) {
            // Failures to get or key the Mac become unchecked, so callers need no catch.
            throw new IllegalStateException(ex);
        }
    }
}
