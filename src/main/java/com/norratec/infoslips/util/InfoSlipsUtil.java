package com.norratec.infoslips.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norratec.fivebargate.Algorithm;
import com.norratec.infoslips.R;
import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.api.response.BaseResponse;
import com.norratec.infoslips.domain.HistoryItem;
import com.norratec.infoslips.domain.UserAuthData;
import com.norratec.infoslips.download.DownloadFileAsyncTask;
import com.norratec.infoslips.download.callbacks.DownloadFileCallback;
import com.norratec.infoslips.download.request.DownloadFileRequest;
import com.norratec.infoslips.download.response.DownloadFileResponse;
import com.norratec.infoslips.fragments.ManageInfoSlipFragment;
import com.norratec.infoslips.interfaces.ConfirmationDialogCallback;
import com.google.gson.Gson;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Util class
 */
public class InfoSlipsUtil {

    public static final String TAG = InfoSlipsUtil.class.getSimpleName();

    private static final String INFO_SLIPS_SHARED_PREFS = "InfoSlipsSharedPreferences";
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    // Response data value that marks an invalid token
    private static final String INVALID_TOKEN_CODE = "101";

    /**
     * Identifier of this platform
     */
    public static final String PLATFORM_IDENTIFIER = "Android";

    private static final String LAST_LOGGED_IN_USER_PREF_NAME = "LastLoggedInUser";
    private static final String USER_AUTH_DATA_PREF_NAME = "UserAuthDataPreference";

    public static final String GOOGLE_EMBEDDED_PDF_URL = "http://docs.google.com/gview?embedded=true&url=";
    public static final String MIME_TYPE_PDF = "application/pdf";

    // Print Manager (Print Friendly Pdf) constants
    public static final String PRINT_MIME_TYPE_PDF = "application/pdf";
    public static final String PRINT_FILE_NAME = "PrintFriendlyInfoSlip.pdf";
    public static final String PRINT_FILE_PROVIDER_PACKAGE = "com.adobe.reader";

    /**
     * A new formatter is built on every call because SimpleDateFormat holds mutable state. UTC and
     * an English locale keep parsing and formatting independent of the device's zone and language.
     */
    public static SimpleDateFormat getServerDateFormatter() {
        SimpleDateFormat sdf = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf;
    }

    /**
     * Get access to the application's preferences
     *
     * @param context
     * @return Preferences
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(INFO_SLIPS_SHARED_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Utility method to get the unique ID
     *
     * @param ctx
     * @return identifier
     */
    public static String generateDeviceId(final Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns the app version
     *
     * @param ctx
     * @return app version
     */
    public static String getApplicationVersion(Context ctx) {
        PackageManager manager = ctx.getPackageManager();
        String version = "N/A";
        try {
            // "N/A" is returned if the package info cannot be read.
            version = manager.getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return version;
    }


    /**
     * Returns the device name
     *
     * @return device name
     */
    public static String getDeviceName() {
        return (Build.MODEL.toString().trim());
    }

    /**
     * Returns the device OS
     *
     * @return device OS
     */
    public static String getDeviceOS() {
        return ("Android_" + Build.VERSION.RELEASE.toString().trim());
    }

    public static final boolean isValidEmail(String target) {
        if (target == null) {
            return false;
        } else {
            // Null is rejected first, so the pattern only ever sees a non-null string.
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static final boolean isValidMobile(String target) {
        if (target != null) {
            // Any non-null, non-empty string passes. No digit or length format is checked.
            if (target.equals("") || !(target.length() > 0)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * This utility method checks whether the network is available or not
     *
     * @param mContext Context
     * @return
     */
    public static boolean isNetworkAvailable(final Context mContext) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as available, whatever its connection state.
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * Generates the UserAuthData for the username, server date and logged in user's secret key.
     *
     * @param username       Username
     * @param newServerDate  Server Date
     * @param secret         Secret Key
     * @return UserAuthData object
     */
    public static UserAuthData generateAuthData(final String username,
                                                final Calendar newServerDate, final String secret) {
        final UserAuthData authData = new UserAuthData();

        authData.setUsername(username);
        authData.setSecret(secret);
        // Calculate the difference in times of server and device
        authData.setTimeDiffInMillis(newServerDate.getTime().getTime() - (new Date()).getTime());
        final String token = generateAuthToken(authData.getTimeDiffInMillis(), secret);
        authData.setToken(token);

        return authData;
    }

    /**
     * This method saves the user auth data in preferences
     *
     * @param context
     * @param authData
     * @return boolean - true/ false
     */
    public static boolean saveAuthData(Context context,
                                       final UserAuthData authData, final boolean testModeEnabled) {
        boolean result = false;
        try {

            // Any serialisation or write failure is caught, and false is returned.
            final String json = new Gson().toJson(authData, UserAuthData.class);

            getSharedPreferences(context).edit()
                    .putString(USER_AUTH_DATA_PREF_NAME, json).commit();

            // Store username separately
            // Do not store if logged in via the 'Test Mode' flow
            if (!testModeEnabled) {
                saveLastLoggedInUser(context, authData.getUsername());
            }

            result = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * This method saves the last logged in user in preferences
     *
     * @param context
     */
    public static void saveLastLoggedInUser(Context context, String username) {
        getSharedPreferences(context).edit()
                .putString(LAST_LOGGED_IN_USER_PREF_NAME, username).commit();
    }

    /**
     * This method reads the last logged in user from preferences
     *
     * @param context
     */
    public static String getLastLoggedInUser(Context context) {
        return getSharedPreferences(context).getString(
                LAST_LOGGED_IN_USER_PREF_NAME, null);
    }


    /**
     * This method loads the user auth data from preferences
     *
     * @param context
     */
    public static UserAuthData readAuthData(Context context) {

        UserAuthData authData = null;
        String json = getSharedPreferences(context).getString(
                USER_AUTH_DATA_PREF_NAME, null);
        // A missing or empty value yields null rather than a parse attempt.
        if (json != null && !json.equals("")) {
            authData = new Gson().fromJson(json, UserAuthData.class);
        }
        return authData;
    }

    /**
     * This method removes the user auth data from preferences
     *
     * @param context
     */
    public static void removeAuthData(Context context) {
        getSharedPreferences(context).edit().remove(
                USER_AUTH_DATA_PREF_NAME).apply();
    }

    /**
     * This method generates the hash token for authorization
     *
     * @param timeDiffInMillis      Approximate difference in the server and device time
     * @param secret                The secret key
     * @return the hash token
     */
    public static String generateAuthToken(final long timeDiffInMillis, final String secret) {

        final Calendar newServerDate = Calendar.getInstance();

        Log.d(TAG, "generateAuthToken() - TimeDiffInMillis: " + String.valueOf(timeDiffInMillis));

        // Device time plus the stored difference gives an estimate of the current server time, so
        // the token follows the server clock even when the device clock is off. With a difference
        // of +5000 and a device time of 12:00:00, the estimate is 12:00:05.
        newServerDate.setTimeInMillis((new Date()).getTime() + timeDiffInMillis);

        Log.d(TAG, "generateAuthToken() - newServerDate: " + newServerDate.getTime());

        // The token depends on the secret and the current estimated second, so each call can give
        // a new value. Callers should generate it just before sending, not cache it.
        String token = Algorithm.HashIt(secret, Algorithm
                .GetNumberOfSeconds(newServerDate.getTime()));

        return token;
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focussedView = activity.getCurrentFocus();
        // With no focused view there is no window token to use, so nothing is hidden.
        if (focussedView != null) {
            inputMethodManager.hideSoftInputFromWindow(focussedView
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Disables user interaction on a control for a specified duration.
     *
     * @param control
     * @param numberOfSeconds
     */
    public static void disableControl(final View control, final int numberOfSeconds) {
        if (control != null) {
            control.setEnabled(false);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // Re-enable the control after 'numberOfSeconds' seconds
                    control.setEnabled(true);
                }
            }, numberOfSeconds * 1000);
        }
    }

    /**
     * Disables user interaction on a menu item for a specified duration.
     *
     * @param menuItem
     * @param numberOfSeconds
     */
    public static void disableControl(final MenuItem menuItem, final int numberOfSeconds) {
        if (menuItem != null) {
            menuItem.setEnabled(false);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // Re-enable the control after 'numberOfSeconds' seconds
                    menuItem.setEnabled(true);
                }
            }, numberOfSeconds * 1000);
        }
    }

    /**
     * This method extracts the file name
     * for the given file (specified by its full location).
     *
     * @param fileUri Uri
     * @return Name of the file at 'fileUri', or null if the file doesn't exist
     */
    public static String getFileNameFromPath(Uri fileUri) {
        String fileName = null;

        File file = new File(fileUri.getPath());
        // The whole file name is returned, extension included, so "/x/slip.pdf" yields "slip.pdf".
        // Null is returned when the file does not exist on disk.
        if (file.exists() && file.getName() != null && !file.getName().equals("")) {
            fileName = file.getName();
        }

        return fileName;
    }

    public static String getFileNameFromContentProvider(Context context, Uri fileUri) {
        // On any failure this returns "", whereas getFileNameFromPath returns null. Callers see a
        // different empty value depending on the URI kind.
        String fileName = "";

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(fileUri, null, null, null, null);
            // If the query returns null or no rows, the exception is caught and "" is returned.
            // The cursor is always closed in finally.
            cursor.moveToFirst();
            int fileNameColumnId = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            // Providers that have no DISPLAY_NAME column give -1, which leaves the name as "".
            if (fileNameColumnId >= 0) {
                fileName = cursor.getString(fileNameColumnId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileName;
    }

    /**
     * Get the Security type that was selected when the share/forward info slip request was made.
     *
     * @param historyItem HistoryItem object representing an Info Slip from the History/InBox table
     * @return Security Type selected for this Info Slip's share/forward request
     */
    public static ManageInfoSlipFragment.SecurityType getSecurityType(HistoryItem historyItem) {
        ManageInfoSlipFragment.SecurityType securityType;
        // Matching ignores case. A null protection value matches nothing and falls through to
        // NONE.
        if (ManageInfoSlipFragment.SecurityType.PASSWORD.getValue().equalsIgnoreCase(
                historyItem.getProtection())) {
            securityType = ManageInfoSlipFragment.SecurityType.PASSWORD;
        } else if (ManageInfoSlipFragment.SecurityType.CONFIRM_PASSWORD.getValue()
                .equalsIgnoreCase(historyItem.getProtection())) {
            securityType = ManageInfoSlipFragment.SecurityType.CONFIRM_PASSWORD;
        } else if (ManageInfoSlipFragment.SecurityType.PUK.getValue().equalsIgnoreCase(
                historyItem.getProtection())) {
            securityType = ManageInfoSlipFragment.SecurityType.PUK;
        } else {
            securityType = ManageInfoSlipFragment.SecurityType.NONE;
        }

        return securityType;
    }

    /**
     * Returns if the token (hash) was invalid or not
     *
     * @param response
     * @return True/False
     */
    public static boolean isValidToken(BaseResponse response) {
        // Only a failed response whose data, once trimmed, equals INVALID_TOKEN_CODE counts as
        // invalid. Successful responses, null data and any other code are all treated as a valid
        // token.
        boolean isValid = true;

        if (!response.getResult() && response.getData() != null
                && response.getData().toString().trim().equals(INVALID_TOKEN_CODE)) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * This method lets the user either view the remote PDF online or download it and open it in an external PDF reader.
     *
     * @param baseActivity Base activity
     * @param url          URL for the PDF
     * @param callback     Callback to notify whether the user chose to view or download the PDF when prompted
     */
    public static void displayRemotePdf(final BaseActivity baseActivity, final String url, final ConfirmationDialogCallback callback) {
        final String title = baseActivity.getString(R.string.print_friendly_pdf_title);
        final String message = baseActivity.getString(R.string.print_friendly_pdf_message);
        final String negativeButtonText = baseActivity.getString(R.string.print_friendly_pdf_download);
        final String positiveButtonText = baseActivity.getString(R.string.print_friendly_pdf_view);

        baseActivity.showConfirmationDialog(title, message,
                positiveButtonText, negativeButtonText, new ConfirmationDialogCallback() {
                    @Override
                    public void onPositiveClick() {
                        // The caller's callback runs before the viewer is launched, and this
                        // happens for each of the three outcomes.
                        if (callback != null) {
                            callback.onPositiveClick();
                        }
                        // If positive button action user wants to view the pdf online
                        InfoSlipsUtil.openGoogleEmbeddedPdf(baseActivity, getGoogleEmbeddedPdfLink(url));
                    }

                    @Override
                    public void onNegativeClick() {
                        // If negative button action user wants to download the pdf and use an external app to display it
                        if (callback != null) {
                            callback.onNegativeClick();
                        }
                        downloadAndOpenPdf(baseActivity, url);
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                        return;
                    }
                }
        );
    }

    /**
     * This method converts a given URL to a Google embedded PDF URL.
     *
     * @param pdfUrl The original URL of the PDF.
     * @return The Google embedded PDF URL or {@code null} if the conversion failed.
     */
    public static String getGoogleEmbeddedPdfLink(final String pdfUrl) {
        String googleEmbeddedPdfUrl = null;

        try {
            // The whole PDF URL is encoded so that its own "?", "&" and "/" cannot merge into the
            // viewer's query. For example, "a/b?x=1" becomes "a%2Fb%3Fx%3D1". Null is returned if
            // encoding throws.
            String pdfNameEncoded = URLEncoder.encode(pdfUrl, "utf-8");
            if (pdfNameEncoded != null) {
                googleEmbeddedPdfUrl = InfoSlipsUtil.GOOGLE_EMBEDDED_PDF_URL + pdfNameEncoded;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return googleEmbeddedPdfUrl;
    }


    /**
     * This method opens the Google embedded PDF URL in a viewing app
     *
     * @param googleEmbeddedPdfUrl Google embedded PDF URL
     */
    public static void openGoogleEmbeddedPdf(BaseActivity baseActivity,
                                             final String googleEmbeddedPdfUrl) {
        // A null or empty link, as getGoogleEmbeddedPdfLink returns on failure, starts nothing.
        if (googleEmbeddedPdfUrl != null && !googleEmbeddedPdfUrl.equals("")) {
            Intent target = new Intent(Intent.ACTION_VIEW);
            target.setData(Uri.parse(googleEmbeddedPdfUrl));
            baseActivity.startActivity(target);
        }
    }

    /**
     * This method opens the remote PDF URL in a viewing app.
     *
     * @param baseActivity Base acitivty
     * @param pdfUrl       URL for the PDF
     */
    public static void openRemotePdf(BaseActivity baseActivity,
                                     String pdfUrl) {
        if (pdfUrl != null && !pdfUrl.equals("")) {
            Intent target = new Intent(Intent.ACTION_VIEW);
            target.setData(Uri.parse(pdfUrl));
            baseActivity.startActivity(target);
        }
    }

    /**
     * This method opens the Local PDF file in the device's PDF reader app.
     *
     * @param baseActivity Base activity
     * @param file         File representing the Local PDF
     */
    public static void openLocalPdf(BaseActivity baseActivity,
                                    final File file) {
        if (file != null && file.exists()) {
            Intent target = new Intent(Intent.ACTION_VIEW);
            // The intent carries both the file URI and the PDF type, so it resolves only to
            // PDF-capable viewers.
            target.setDataAndType(Uri.fromFile(file), MIME_TYPE_PDF);

            baseActivity.startActivity(target);
        }
    }


    /**
     * Helper method that downloads the PDF at 'url' and displays it in the external PDF reader app.
     *
     * @param baseActivity Base activity
     * @param url          URL for the PDF
     */
    public static void downloadAndOpenPdf(final BaseActivity baseActivity, final String url) {

        final String title = baseActivity.getResources().getString(R.string.technical_error_title);
        // A new builder is made on each call, and each branch appends exactly one message before
        // the dialog is shown.
        final StringBuilder messageBuilder = new StringBuilder();

        // First make sure that the App can display a PDF document
        if (InfoSlipsUtil.canDisplayPdf(baseActivity)) {
            // Next we should be sure that External Storage is currently available.
            if (InfoSlipsUtil.isExternalStorageAvailable()) {
                // Directory we'll write the PDF we download to
                File downloadLocation = null;

                // getExternalFilesDir can return null when storage is unavailable. In that case
                // the no-storage message is shown.
                if (baseActivity.getExternalFilesDir(null) != null) {
                    downloadLocation = baseActivity.getExternalFilesDir(null);
                }

                if (downloadLocation != null && downloadLocation.isDirectory()) {
                    // This file represents where the downloaded PDF is written.
                    final File downloadedFile = new File(downloadLocation.getAbsolutePath() + File.separator + url.substring(url.lastIndexOf("/")));

                    // If the file exists in the file system just show it and don't re-fetch it.
                    if (downloadedFile != null && downloadedFile.exists()) {
                        InfoSlipsUtil.openLocalPdf(baseActivity, downloadedFile);
                    } else {
                        // Build the request information required for downloading this file
                        DownloadFileRequest request = new DownloadFileRequest();
                        request.setUrl(url);

                        new DownloadFileAsyncTask(baseActivity, new DownloadFileCallback() {

                            @Override
                            public void onCancel(DownloadFileResponse response) {
                                // Nothing to do on cancel
                            }

                            @Override
                            public void onSuccess(DownloadFileResponse response) {
                                // This opens the path computed above. openLocalPdf does nothing
                                // when no file exists there.
                                InfoSlipsUtil.openLocalPdf(baseActivity, downloadedFile);
                            }

                            @Override
                            public void onError(DownloadFileResponse response) {
                                messageBuilder.append(baseActivity.getResources().getString(R.string.pdf_file_download_error));
                                baseActivity.showMessageDialog(title, messageBuilder.toString(), null, null);
                            }
                        }).execute(request);
                    }
                } else {
                    messageBuilder.append(baseActivity.getResources().getString(R.string.pdf_file_no_storage));
                    baseActivity.showMessageDialog(title, messageBuilder.toString(), null, null);
                }
            } else {
                messageBuilder.append(baseActivity.getResources().getString(R.string.pdf_file_no_storage));
                baseActivity.showMessageDialog(title, messageBuilder.toString(), null, null);
            }
        } else {
            messageBuilder.append(baseActivity.getResources().getString(R.string.pdf_file_no_compatible_app));
            baseActivity.showMessageDialog(title, messageBuilder.toString(), null, null);
        }
    }


    public static void launchEmailIntent(BaseActivity baseActivity, String mailtoString) {
        Intent i = new Intent(Intent.ACTION_SENDTO);
        // setData after setType clears the type, so only the mailto URI takes part in resolving
        // the intent.
        i.setType("message/rfc822");
        i.setData(Uri.parse(mailtoString));
        try {
            // Failure to start an activity, for example when no mail app accepts the mailto data,
            // is caught and shown as an invalid-mailto dialog.
            baseActivity.startActivity(i);
        } catch (Exception ex) {
            ex.printStackTrace();
            baseActivity.showMessageDialog(baseActivity.getString(R.string.invalid_mailto_title), baseActivity.getString(R.string.invalid_mailto_message), null, null);
        }
    }

    /**
     * Utility method to escape invalid characters in a URL.
     *
     * @param urlString
     * @return Properly escaped URL
     */
    public static String getEncodedUrl(String urlString) {
        String encodedUrl = null;
        try {
            URL url = new URL(urlString);
            // The multi-argument URI constructor quotes characters that are illegal in each part,
            // so a space in the path becomes %20. Any parse failure returns null.
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            encodedUrl = uri.toURL().toExternalForm();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return encodedUrl;
    }


    /**
     * Determines if the application can display PDF files.
     *
     * @param context Context
     * @return True if application can display PDFs
     */
    public static boolean canDisplayPdf(final Context context) {
        boolean isAppAvailable = false;
        PackageManager packageManager = context.getPackageManager();

        // Create a generic view intent with the PDF Mime type.
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType(MIME_TYPE_PDF);

        // Query the package manager to figure out if there is an application that can
        // display the PDF.
        List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // If the list is larger than 0 then we were able to find an Activity that was a match
        // and thus the user is able to display PDF files.
        if (list.size() > 0) {
            isAppAvailable = true;
        }
        return isAppAvailable;
    }

    /**
     * If this Application was launched for a file-share then this method returns the file name of the PDF document shared.
     *
     * @param context Context
     * @param intent  Intent received by the activity
     * @return If this app was launched because a file name was shared, this method returns with the name of that file; null otherwise
     */
    public static String getLaunchedFromFileName(final Context context, final Intent intent) {
        String launchedFromFileName = null;

        if (intent.getData() != null) {
            // Content Provider link

            if (intent.getDataString().startsWith("content")) {
                launchedFromFileName = getFileNameFromContentProvider(context, intent.getData());
            } else {
                // File path link
                launchedFromFileName = getFileNameFromPath(intent.getData());
            }
            Log.d(TAG, "Launched From File Name: " + launchedFromFileName);
        }

        return launchedFromFileName;
    }


    /**
     * Returns the 'launchedFromNotification' extra of the intent that launched this Application.
     *
     * @param context Context
     * @param intent  Intent received by the activity
     * @return The 'launchedFromNotification' extra as a String; null is default
     */
    public static String getLaunchedFromNotification(final Context context, final Intent intent) {
        String launchedFromNotification = null;

        // A missing extras bundle or a missing key both leave the result null.
        if (intent.getExtras() != null) {
            launchedFromNotification = intent.getExtras().getString(BaseActivity.EXTRA_LAUNCHED_FROM_NOTIFICATION);
        }
        Log.d(TAG, "Launched From Notification: " + launchedFromNotification);

        return launchedFromNotification;
    }

    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();

        boolean externalStorageAvailable = false;
        boolean externalStorageWriteable = false;
        // Only a mounted, writable volume returns true. A read-only mount sets available but not
        // writeable, so the method returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            externalStorageAvailable = externalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            externalStorageAvailable = true;
            externalStorageWriteable = false;
        }

        return externalStorageAvailable && externalStorageWriteable;
    }

    public static String getBugsenseApiKey(Context context) {
        return context.getResources().getString(R.string.bugsense_api_key_live);
    }
}
