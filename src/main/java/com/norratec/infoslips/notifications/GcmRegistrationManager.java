/*
 * Gets a Google Cloud Messaging registration id for the app, reusing one cached in the app's
 * shared preferences if it was stored under the current app version code. register reads the cache
 * first. On a miss, it asks GCM for a new id on a background AsyncTask. Back on the main thread,
 * it stores the new id with the version code and reports success or failure to the optional
 * listener. checkPlayServices only reports whether Google Play services are available.
 */
package com.norratec.infoslips.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.norratec.infoslips.R;
import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.util.InfoSlipsUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmRegistrationManager {

	/**
	 * Keys that storeRegistrationId writes and getRegistrationId reads; the id and the version
	 * code are always written together.
	 */
	public static final String PREF_REGISTRATION_ID = "gcmRegistrationId";
	public static final String PREF_APPLICATION_VERSION = "gcmApplicationVersion";
	public static final String TAG = GcmRegistrationManager.class.getSimpleName();

	private BaseActivity mActivity;
	private GoogleCloudMessaging mGcm;
	private RegisterListener mRegisterListener;

	public GcmRegistrationManager(BaseActivity activity, RegisterListener registerListener) {

		this.mActivity = activity;
		this.mRegisterListener = registerListener;
		this.mGcm = GoogleCloudMessaging.getInstance(mActivity);
	}

	public void register() {

		// An empty result means either nothing is cached or the cached id belongs to another app
		// version.
		String registrationId = getRegistrationId(mActivity);

		if (registrationId.isEmpty()) {

			GcmRegisterRequest request = new GcmRegisterRequest(mActivity.getString(R.string.gcm_sender_id));
			registerInBackground(request);

		} else {

			Log.d(TAG, "RegistrationId: " + registrationId);

			if (mRegisterListener != null) {

				mRegisterListener.onRegistrationIdFound(registrationId);
			}
		}
	}

	private String getRegistrationId(Context context) {

		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PREF_REGISTRATION_ID, "");

		if (registrationId.isEmpty()) {

			Log.d(TAG, "Registration not found.");

			return "";
		}

		// For example, an id stored under version code 3 is discarded after an update to 4, so
		// register asks for a new one.
		int registeredVersion = prefs.getInt(PREF_APPLICATION_VERSION, Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);

		if (registeredVersion != currentVersion) {

			Log.d(TAG, "App version changed.");
			return "";
		}

		return registrationId;
	}

	private SharedPreferences getGCMPreferences(Context context) {

		return InfoSlipsUtil.getSharedPreferences(context);
	}

	private static int getAppVersion(Context context) {

		try {

			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			// A missing own package is rethrown unchecked, so callers of register and
			// storeRegistrationId see a crash rather than a checked exception.
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	private void registerInBackground(final GcmRegisterRequest request) {

		new AsyncTask<GcmRegisterRequest, Void, GcmRegisterResponse>() {

			@Override
			protected GcmRegisterResponse doInBackground(GcmRegisterRequest... params) {

				GcmRegisterResponse response = new GcmRegisterResponse();

				try {

					// Gets the instance again if it is null.
					if (mGcm == null) {

						mGcm = GoogleCloudMessaging.getInstance(mActivity);
					}

					// Success is set before the blocking register call; if that call throws, the
					// catch sets it back to false and keeps the exception.
					response.setSuccessful(true);
					response.setRegistrationId(mGcm.register(params[0].getSenderId()));

				} catch (Exception ex) {

					response.setSuccessful(false);
					response.setError(ex);
				}

				return response;
			}

			@Override
			protected void onPostExecute(GcmRegisterResponse response) {

				if (response.isSuccessful()) {

					// The id is stored before the listener runs, so a later register finds it in
					// the cache.
					storeRegistrationId(mActivity, response.getRegistrationId());
					Log.d(TAG, "Storing registrationId: " + response.getRegistrationId());

					if (mRegisterListener != null) {

						mRegisterListener.onRegisterComplete(response);
					}

				} else {

					if (mRegisterListener != null) {

						mRegisterListener.onRegisterError(response);
					}
				}
			}
		}.execute(request);
	}

	private void storeRegistrationId(Context context, String regId) {

		final SharedPreferences prefs = getGCMPreferences(context);
		int appVersion = getAppVersion(context);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_REGISTRATION_ID, regId);
		editor.putInt(PREF_APPLICATION_VERSION, appVersion);
		// commit writes synchronously, here on the main thread inside onPostExecute.
		editor.commit();
	}

	public boolean checkPlayServices() {

		final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);

		// Any status other than SUCCESS gives false; no error dialog is shown here.
		if (resultCode != ConnectionResult.SUCCESS) {

			return false;
		}

		return true;
	}

	public interface RegisterListener {

		public void onRegisterComplete(GcmRegisterResponse response);

		public void onRegisterError(GcmRegisterResponse response);

		/**
		 * Called only for a cached id; a newly obtained id arrives through onRegisterComplete
		 * instead.
		 */
		public void onRegistrationIdFound(String registrationId);
	}
}
