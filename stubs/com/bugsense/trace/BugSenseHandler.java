/*
 * Stand-in for the BugSense crash reporting library (not served by any registry): sessions and
 * exceptions are written to the log instead of being sent.
 */
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

public class BugSenseHandler {

    private static final String TAG = "BugSense";

    public static void initAndStartSession(Context context, String apiKey) {
        Log.i(TAG, "Session started for " + context.getClass().getSimpleName() + " with key " + apiKey);
    }

    public static void sendException(Exception exception) {
        Log.e(TAG, "Exception reported", exception);
    }

    public static void closeSession(Context context) {
        Log.i(TAG, "Session closed for " + context.getClass().getSimpleName());
    }
}
