package com.norratec.infoslips.util;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import com.norratec.infoslips.R;
import com.norratec.infoslips.activities.AuthActivity;
import com.norratec.infoslips.activities.MainActivity;
import com.norratec.infoslips.fragments.dialog.TimeoutDialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Handles automatic logout after a configurable timeout period.
 *
 */
public class InfoSlipsTimeoutManager {

	/**
	 * The constructor used decides the mode: with mMainActivity set, expiry shows the timeout
	 * dialog; with only the dialog fragment set, expiry logs out.
	 */
	private CountDownTimer mCountDownTimer;
	private MainActivity mMainActivity;
	private TimeoutDialogFragment mTimeoutDialogFragment;
	private TimeoutCallback mCallback;
	private long mTimeRemaining;
	private Date mDeviceIdleDate;

	/**
	 * Constructor for MainActivity
	 * @param MainActivity mainActivity
	 * @param TimeoutCallback callback
	 */
	public InfoSlipsTimeoutManager(MainActivity mainActivity, TimeoutCallback callback) {
		this.mMainActivity = mainActivity;
		this.mCallback = callback;
	}

	/**
	 * Constructor for TimeoutDialogFragment
	 * @param TimeoutDialogFragment timeoutDialogFragment
	 * @param TimeoutCallback callback
	 */
	public InfoSlipsTimeoutManager(TimeoutDialogFragment timeoutDialogFragment, TimeoutCallback callback) {
		this.mTimeoutDialogFragment = timeoutDialogFragment;
		this.mCallback = callback;
	}

	/**
	 * On MainActivity: sets timeout timer
	 * using settings from defaultTimeoutInternalInSeconds.
	 * On TimeoutDialog: sets timeout timer
	 * using settings from defailtTimeoutPopupInSeconds.
	 */
	public void configureTimeoutTimer() {

		if (mMainActivity != null) {
			// The resource holds seconds and the timer takes milliseconds, e.g. 300 becomes
			// 300000.
			configureTimeoutTimer((mMainActivity.getResources().getInteger(R.integer.defaultTimeoutInternalInSeconds) * 1000));
		} else {
			configureTimeoutTimer((mTimeoutDialogFragment.getResources().getInteger(R.integer.defailtTimeoutPopupInSeconds) * 1000));
		}
	}

	/**
	 * Restarts the timer with the given duration.
	 * @param long time
	 */
	public void configureTimeoutTimer(long time) {
		// This logs the remaining time of the previous timer, before it is reset below.
		Log.d(InfoSlipsTimeoutManager.class.getSimpleName(), "Resetting timeout timer. The time remaining was: " + String.valueOf(mTimeRemaining / 1000) + " seconds");

		if (mCountDownTimer != null) {
			cancelTimer();
		}

		// Stays 0 until the first tick of the new timer, so a pause before that tick does not
		// cancel it.
		mTimeRemaining = 0;

		// Ticks every second; each tick records the time left so pause and resume can continue
		// from it.
		mCountDownTimer = new CountDownTimer(time, 1000) {

			public void onTick(long millisUntilFinished) {

				if (mCallback != null) {
					mCallback.onTick(millisUntilFinished);
				}

				mTimeRemaining = millisUntilFinished;
			}

			public void onFinish() {
				// Zero remaining means a later resumeTimer does not restart the timer.
				mTimeRemaining = 0;

				if (mMainActivity != null) {
					TimeoutDialogFragment.newInstance().show(mMainActivity.getFragmentManager(), TimeoutDialogFragment.class.getSimpleName());
				} else {
					logout();
				}
			}
		}.start();
	}

	/**
	 * Resumes timer by remaining seconds.
	 *
	 * @param mainActivity
	 * @param timeoutDialogFragment
	 */
	public void resumeTimer(MainActivity mainActivity, TimeoutDialogFragment timeoutDialogFragment) {
		mMainActivity = mainActivity;
		mTimeoutDialogFragment = timeoutDialogFragment;

		// Only restarts when time was left at the last tick; after expiry this does nothing.
		if (mTimeRemaining > 0) {
			Log.d(InfoSlipsTimeoutManager.class.getSimpleName(), "Resuming timer with: " + String.valueOf(mTimeRemaining / 1000) + " seconds left");
			configureTimeoutTimer(mTimeRemaining);
		}
	}

	/**
	 * Stops the timer if it is currently active.
	 */
	public void pauseTimer() {

		// mTimeRemaining is above 0 only after a tick, so a timer exists to cancel.
		if (mTimeRemaining > 0) {
			Log.d(InfoSlipsTimeoutManager.class.getSimpleName(), "Pausing timer with: " + String.valueOf(mTimeRemaining / 1000) + " seconds left");

			// mTimeRemaining is kept so resumeTimer can continue from the last tick.
			cancelTimer();
		}
	}

	/**
	 * Check if the allowed timeout period has passed since the idle start date.
	 * @param long timeRemaining
	 * @param int defaultTimeoutPeriod
	 * @return true|false
	 */
	public boolean isTimeoutPeriodExceeded(long timeRemaining, int defaultTimeoutPeriod) {

		// Without an idle start date the period never counts as exceeded.
		if (mDeviceIdleDate != null) {

			// Falls back to the full period when no time was left. Example: idle from 10:00:00
			// with 45000 ms left gives a deadline of 10:00:45.
			int secondsRemaining = defaultTimeoutPeriod;
			Calendar c = Calendar.getInstance();
			c.setTime(mDeviceIdleDate);

			if (timeRemaining > 0) {

				// Truncates to whole seconds, e.g. 45900 ms becomes 45.
				secondsRemaining = (int) (timeRemaining / 1000);
			}

			c.add(Calendar.SECOND, secondsRemaining);
			Date alarmDate = c.getTime();
			Date now = Calendar.getInstance().getTime();

			if (now.after(alarmDate)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Navigate back to AuthActivity.
	 */
	public void logout() {

		if (mMainActivity != null) {
			mMainActivity.startActivity(new Intent(mMainActivity, AuthActivity.class));
			mMainActivity.finish();
		} else {
			// In dialog mode the login screen is started from the fragment's parent activity.
			mTimeoutDialogFragment.getParentActivity().startActivity(new Intent(mTimeoutDialogFragment.getParentActivity(), AuthActivity.class));
			mTimeoutDialogFragment.getParentActivity().finish();
		}
	}

	/**
	 * Set starting point where device was in idle mode.
	 */
	public void saveIdleStartDate() {
		mDeviceIdleDate = Calendar.getInstance().getTime();
	}

	/**
	 * Set starting point where device was in idle mode to null.
	 */
	public void resetIdleStartDate() {
		mDeviceIdleDate = null;
	}

	/**
	 * Implement in the activity onPause() method. First pauses the active
	 * timer. Next saves the date now for later reference.
	 */
	public void onPause() {
		// Pausing first keeps the remaining time; the idle date then marks when the countdown
		// stopped.
		pauseTimer();
		saveIdleStartDate();
	}

	/**
	 * Implement in the activity onResume() method. If the timeout period has
	 * not been exceeded, it will resume the timer, otherwise go to
	 * AuthActivity login screen.
	 *
	 * @param MainActivity mainActivity
	 */
	public void onResume(MainActivity mainActivity) {
		onResume(mainActivity, null);
	}

	/**
	 * Implement in the activity onResume() method. If the timeout period has
	 * not been exceeded, it will resume the timer, otherwise go to
	 * AuthActivity login screen.
	 *
	 * @param TimeoutDialogFragment timeoutDialogFragment
	 */
	public void onResume(TimeoutDialogFragment timeoutDialogFragment) {
		onResume(null, timeoutDialogFragment);
	}

	/**
	 * Implement in the activity onResume() method. If the timeout period has
	 * not been exceeded, it will resume the timer, otherwise go to
	 * AuthActivity login screen.
	 * @param mainActivity
	 * @param timeoutDialogFragment
	 */
	public void onResume(MainActivity mainActivity, TimeoutDialogFragment timeoutDialogFragment) {
		// The period comes from the mode already stored in the fields, not from the arguments,
		// which are applied only in resumeTimer.
		int defaultTimeoutPeriod = 0;

		if (mMainActivity != null) {
			defaultTimeoutPeriod = mMainActivity.getResources().getInteger(R.integer.defaultTimeoutInternalInSeconds);
		} else {
			defaultTimeoutPeriod = mTimeoutDialogFragment.getResources().getInteger(R.integer.defailtTimeoutPopupInSeconds);
		}

		if(!isTimeoutPeriodExceeded(mTimeRemaining, defaultTimeoutPeriod)) {
			// The idle date is cleared after resuming so a later check without another pause
			// returns false.
			resumeTimer(mainActivity, timeoutDialogFragment);
			resetIdleStartDate();
		} else {
			logout();
		}
	}

	/**
	 * Expects a timer to have been created by configureTimeoutTimer.
	 */
	public void cancelTimer() {
		mCountDownTimer.cancel();
	}

	public interface TimeoutCallback {

		/**
		 * Called on every tick of the timer.
		 * @param long millisUntilFinished
		 */
		public void onTick(long millisUntilFinished);
	}
}
