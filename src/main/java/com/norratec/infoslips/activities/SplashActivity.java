package com.norratec.infoslips.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.bugsense.trace.BugSenseHandler;
import com.norratec.infoslips.R;
import com.norratec.infoslips.api.InfoSlipsApiManager;
import com.norratec.infoslips.api.InfoSlipsRequestListener;
import com.norratec.infoslips.api.response.EchoResponse;
import com.norratec.infoslips.api.service.InfoSlipsApiService;
import com.norratec.infoslips.interfaces.MessageDialogCallback;
import com.norratec.infoslips.notifications.GcmRegisterResponse;
import com.norratec.infoslips.notifications.GcmRegistrationManager;
import com.norratec.infoslips.util.InfoSlipsUtil;
import com.octo.android.robospice.persistence.exception.SpiceException;

/**
 * Default activity that is launched into and functions as needed
 * for splash screen presentation.
 *
 */
public class SplashActivity extends BaseActivity {

    /**
     * The splash moves on only when all three flags are true: the minimum display time, the echo
     * check and the GCM step.
     */
    private GcmRegistrationManager mGcmRegistrationManager;
    private boolean mSplashFinished = false;
    private boolean mEchoFinished = false;
    private boolean mGcmFinished = false;
    private final InfoSlipsApiManager mSplashApiManager = new InfoSlipsApiManager(InfoSlipsApiService.class);
    private final Handler mSplashHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set content view
        setContentView(R.layout.activity_splash);
        // Listen for GCM Registration changes
        mGcmRegistrationManager = new GcmRegistrationManager(this, new GcmRegistrationManager.RegisterListener() {
            @Override
            public void onRegisterComplete(GcmRegisterResponse response) {
                // Registration success and an existing ID both count as the GCM step being done.
                mGcmFinished = true;
                onTaskFinished();
            }
            @Override
            public void onRegistrationIdFound(String regId) {
                mGcmFinished = true;
                onTaskFinished();
            }
            @Override
            public void onRegisterError(GcmRegisterResponse response) {
                // The flag is set here without calling onTaskFinished, so after an error progress
                // waits for another task to finish and call it.
                mGcmFinished = true;
                BugSenseHandler.sendException(response.getError());
            }
        });
        //Start GCM Registration
        if (mGcmRegistrationManager.checkPlayServices()) {
            mGcmRegistrationManager.register();
        } else {
            // Without Play Services, GCM is skipped so the splash is not blocked.
            mGcmFinished = true;
        }
        // Check if we have a last logged in user, if we don't then we will end this task now
        String lastLoggedInUser = InfoSlipsUtil.getLastLoggedInUser(this);
        // A blank or whitespace-only stored user is treated as having no user.
        if(lastLoggedInUser != null && !lastLoggedInUser.trim().equals("")){
            //Send off an echo and close the app if it fails
            getApiImpl().echo(this, lastLoggedInUser, new InfoSlipsRequestListener<EchoResponse>(this) {
                @Override
                public void handleResponse(EchoResponse echoResponse) {
                    // A false result stops the splash; the app closes when the user confirms the
                    // dialog.
                    if(echoResponse.getResult()){
                        //Succeeded
                        mEchoFinished = true;
                        onTaskFinished();
                    }else{
                        // Display message saying invalid response was returned from server
                        String title = getResources().getString(R.string.splash_invalid_response_title);
                        String message = getResources().getString(R.string.splash_invalid_response_message);
                        showMessageDialog(title, message, null, new MessageDialogCallback() {
                            @Override
                            public void onPositiveClick() {
                                finish();
                            }
                        });
                    }
                }
                @Override
                public void onRequestFailure(SpiceException error) {
                    //Request failure
                    String title = getResources().getString(R.string.splash_failed_communication_title);
                    String message = getResources().getString(R.string.splash_failed_communication_message);
                    // A failed echo also ends the app when the dialog is closed, so it never
                    // reaches the auth screen.
                    showMessageDialog(title, message, null, new MessageDialogCallback() {
                        @Override
                        public void onPositiveClick() {
                            finish();
                        }
                    });
                }
            });
        } else {
            //Task is finished before it starts
            mEchoFinished = true;
            // This may run before the timer fires, so the splash still waits for the minimum
            // display time.
            onTaskFinished();
        }
        // Make sure that the splash screen is shown for at least 3 seconds
        mSplashHandler.postDelayed(new Runnable() {
            public void run() {
                mSplashFinished = true;
                onTaskFinished();
            }
        }, 3000);
    }

    /**
     * Function checks if all tasks are finished and moves the activity forward if so.
     *
     */
    private void onTaskFinished(){
        // Each finishing task calls this, so the last of the three to finish is the one that
        // starts AuthActivity.
        if(mSplashFinished && mEchoFinished && mGcmFinished){
            Intent authActivityIntent = new Intent(this, AuthActivity.class);
            startActivity(authActivityIntent);
            // The splash is finished so back from Auth does not return to it.
            finish();
        }
    }

    @Override
    protected void onStart() {
        // Initialize Api Manager
        super.onStart();
        if(!mSplashApiManager.isStarted()) {
            mSplashApiManager.start(this);
        }
    }

    @Override
    protected void onStop() {
        // Cancel any pending requests if they were started
        if(mSplashApiManager.isStarted()){
            // Cancels the echo request if the splash stops before it returns.
            mSplashApiManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A splash that is left before its three seconds are up opens nothing afterwards.
        mSplashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public InfoSlipsApiManager getApiManager() {
        return mSplashApiManager;
    }
}
