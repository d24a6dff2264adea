package com.norratec.infoslips.activities;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;

import com.bugsense.trace.BugSenseHandler;
import com.norratec.infoslips.R;
import com.norratec.infoslips.api.InfoSlipsApiImpl;
import com.norratec.infoslips.api.InfoSlipsApiManager;
import com.norratec.infoslips.domain.UserAuthData;
import com.norratec.infoslips.fragments.BaseFragment;
import com.norratec.infoslips.fragments.dialog.ConfirmationDialogFragment;
import com.norratec.infoslips.fragments.dialog.MessageDialogFragment;
import com.norratec.infoslips.fragments.dialog.ProgressDialogFragment;
import com.norratec.infoslips.interfaces.ConfirmationDialogCallback;
import com.norratec.infoslips.interfaces.MessageDialogCallback;
import com.norratec.infoslips.util.InfoSlipsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class of all Activities in the Info Slips APP. This class centralizes most of the common functionality
 * that an activity should care about like information that should persist across activities, Fragment Management,
 * Dialog Display etc.
 *
 */
public abstract class BaseActivity extends Activity {

    /**
     * Key for storing the serialized UserAuthData object in the savedInstanceState bundle.
     *
     */
    public static final String SAVED_USER_PARAM = "userAuthData";

    /**
     * Key for storing the list of fragment tags in the savedInstanceState bundle.
     *
     */
    public static final String SAVE_FRAGMENT_PARAM = "fragmentTags";

    //Keys for variables that may be passed in via launching intent that we care about
    public static final String EXTRA_LAUNCHED_FROM_FILENAME = "launchedFromFileName";
    /**
     * Key for the test mode extra; nothing in this class reads it from an intent.
     */
    public static final String EXTRA_TEST_MODE_ACTIVE = "testModeActive";
    public static final String EXTRA_LAUNCHED_FROM_NOTIFICATION = "launchedFromNotification";

    //Variables that might be passed in from previous activities
    private String mLaunchedFromFileName = null;
    /**
     * Boxed Boolean, so setIsTestModeActive(null) would make isTestModeActive return null.
     */
    private Boolean mTestModeActive = false;
    private String mLaunchedFromNotification = null;

    //Variable for device orientation detection
    private boolean mIsPortraitOrientation = false;
    /**
     * These two flags stop the listener from requesting the same orientation on every sensor
     * event.
     */
    private boolean mIsReverseOrientation = false;

    //Variables that keep track of contextual information
    private UserAuthData mLoggedInUser;
    /**
     * Created per activity instance; it is not kept in the saved state.
     */
    private InfoSlipsApiImpl mApiImpl = new InfoSlipsApiImpl();

    /**
     * Variable used for orientation event detection
     *
     */
    private OrientationEventListener mOrientationEventListener;

    /**
     * Variable indicating the current action bar's logo
     *
     */
    private int mActionBarLogoResource = R.drawable.actionbar_normal;

    /**
     * Variable indicating the current Progress Dialog. Will be null if no dialog
     * is shown at the moment.
     *
     */
    private ProgressDialogFragment<? extends BaseActivity> mProgressDialog;

    /**
     * Variable indicating the current Message Dialog. Will be null if no dialog
     * is shown at the moment.
     *
     */
    private MessageDialogFragment<? extends BaseActivity> mMessageDialog;

    /**
     * Variable indicating the current Confirmation Dialog. Will be null if no dialog
     * is shown at the moment.
     *
     */
    private ConfirmationDialogFragment<? extends BaseActivity> mConfirmationDialog;

    /**
     * Variable indicating the current fragments being managed by this activity.
     *
     */
    private List<BaseFragment<? extends BaseActivity>> mFragments = new ArrayList<BaseFragment<? extends BaseActivity>>();

    /**
     * This is just a list of tags for our fragments. We keep it in addition to the list itself as stringArrayList is
     * compatible with bundles and can be used to retrieve the real objects
     *
     */
    private ArrayList<String> mFragmentTags = new ArrayList<String>();

    /**
     * Override of default lifecycle method to start crash collection,
     * set up orientation change listening as well as restore the user
     * and fragment data if necessary.
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The restore below needs the fragment manager, which has already restored its fragments
        // once super.onCreate has run.
        super.onCreate(savedInstanceState);
        //Start bugsense session for crash collection
        BugSenseHandler.initAndStartSession(BaseActivity.this, InfoSlipsUtil.getBugsenseApiKey(this));
        //Setup orientation listening
        setupCustomOrientationListener();
        //If the activity is being recreated from garbage collection
        //Load info from passed in bundle
        if (savedInstanceState != null) {
            // May be null if no user was set before saving.
            mLoggedInUser = (UserAuthData) savedInstanceState.getSerializable(SAVED_USER_PARAM);
            // Tags come in the same order they were saved, so the restored list keeps its
            // back-stack order.
            mFragmentTags = savedInstanceState.getStringArrayList(SAVE_FRAGMENT_PARAM);
            //Tags are only saved when there were fragments
            if (mFragmentTags == null) {
                mFragmentTags = new ArrayList<String>();
            }
            // This relies on mFragmentTags having been restored first, since it drives the lookup.
            loadFragmentsFromBundle(savedInstanceState);
        }
    }

    /**
     * Override of default lifecycle method to save fragments list with
     * bundle.
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // UserAuthData has to be Serializable for this to work.
        outState.putSerializable(SAVED_USER_PARAM, mLoggedInUser);
        // Must run before super so the fragment references are written into the same bundle.
        saveFragmentsToBundle(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Each saved tag is looked up again; a fragment the manager cannot find adds null to the list.
     */
    private void loadFragmentsFromBundle(Bundle savedInstanceState) {
        for (int counter = 0; counter < mFragmentTags.size(); counter++) {
            mFragments.add((BaseFragment<? extends BaseActivity>) getFragmentManager().getFragment(savedInstanceState, mFragmentTags.get(counter)));
        }
    }

    private void saveFragmentsToBundle(Bundle outState) {
        // With no fragments nothing is written, which is why onCreate defaults a missing tag list
        // to empty.
        if(mFragments.size() > 0){
            mFragmentTags.clear();
            for(int counter = 0; counter < mFragments.size(); counter++){
                // The key is the class simple name, so two fragments of the same class in the list
                // would overwrite each other's entry.
                String fragmentTag = mFragments.get(counter).getClass().getSimpleName();
                mFragmentTags.add(fragmentTag);
                getFragmentManager().putFragment(outState, fragmentTag, mFragments.get(counter));
            }
            outState.putStringArrayList(SAVE_FRAGMENT_PARAM, mFragmentTags);
        }
    }

    /**
     * The progress dialog is hidden after the message is shown, so an interrupted request does not
     * leave a spinner running.
     */
    public void showNoConnectionDialog(){
        showMessageDialog(null, getResources().getString(R.string.general_no_internet), null, null);
        hideProgressDialog();
    }

    public void showNoConnectionDialog(MessageDialogCallback callback){
        showMessageDialog(null, getResources().getString(R.string.general_no_internet), null, callback);
        hideProgressDialog();
    }

    /**
     * Function to setup and register a custom orientation listener.
     * When an orientation change is detected on the device, this
     * listener will apply the appropriate view orientation change.
     *
     */
    private void setupCustomOrientationListener(){
        // Normal sensor rate; the callbacks run for as long as the listener is enabled.
        mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL){

            /**
             * Whenever an orientation change is detected,
             * figure out if we have to enter portrait or reverse
             * portrait mode and request the appropriate orientation
             * for the view.
             * For any other position the current orientation
             * is kept.
             *
             * param int orientation in degrees
             */
            @Override
            public void onOrientationChanged(int degrees) {
                // Within 45 degrees of upright means portrait. The value may also be
                // ORIENTATION_UNKNOWN (-1), which matches no branch.
                if ((degrees >= 0 && degrees <= 45) || (degrees >= 315 && degrees <= 360)) {
                    if(!mIsPortraitOrientation){
                        // Set only on a change, so each sensor event does not trigger a new
                        // orientation request.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        mIsPortraitOrientation = true;
                        mIsReverseOrientation = false;
                    }
                } else if ((degrees >= 135 && degrees <= 180) || (degrees >= 180 && degrees <= 225)) {
                    if(!mIsReverseOrientation){
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                        mIsPortraitOrientation = false;
                        mIsReverseOrientation = true;
                    }
                }
            }

        };
        // On devices without a usable sensor the listener stays disabled and the orientation is
        // left as it is.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
    }

    /**
     *  Method will return the currently visible fragment or null if there are none
     *
     * @return visible {@link com.norratec.infoslips.fragments.BaseFragment} or null
     */
    public BaseFragment<? extends BaseActivity> getActiveFragment(){
        // The last element is treated as the visible fragment, so the list order is the navigation
        // order.
        return getFragments().size() > 0 ? getFragments().get(getFragments().size() - 1) : null;
    }

    /**
     * Method will manage the activity's fragments.
     *
     * param BaseFragment<Active Activity>
     */
    protected void addFragment(BaseFragment<? extends BaseActivity> baseFragment){
        getFragments().add(baseFragment);
        // The up affordance is shown only once there is something under the top fragment.
        if(getActionBar() != null && getFragments().size() > 1) {
            //Show that we can navigate to previous fragments
            getActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarLogoResource = R.drawable.actionbar_previous;
            getActionBar().setLogo(mActionBarLogoResource);
        }
    }

    /**
     * Method will remove all fragments from the stack
     * also removing all fragments from the fragment transactions
     */
    public void removeAllFragments(){
        removeAllFragments(false);
    }

    /**
     * Method will remove all fragments from the stack
     * also removing all fragments from the fragment transactions.
     * In addition, if keep base is true, this function will also
     * not close the most low level fragment
     */
    public void removeAllFragments(boolean keepBase){
        if(mFragments.size() > 0){
            FragmentTransaction ft;
            if(keepBase){
                ft = getFragmentTransaction(true);
            }else{
                ft = getFragmentTransaction(false);
            }
            // Both counters start at the list size; one drives the transaction removals and the
            // other the list removals.
            int numberOfFragmentsToRemove = mFragments.size(); //save a temp copy
            int numberOfFragmentsToClear = mFragments.size(); //save a temp copy
            // With keepBase, index 0 is skipped; for example, 3 fragments remove indices 2 and 1,
            // leaving the base.
            int firstFragmentIndex = (keepBase ? 1 : 0);
            for(; numberOfFragmentsToRemove > firstFragmentIndex; numberOfFragmentsToRemove--){
                // Removal goes from the top down and stays inside the one transaction until
                // commit.
                ft.remove(mFragments.get(numberOfFragmentsToRemove - 1));
            }
            // A single commit, so every removal is applied together.
            ft.commit();
            //Remove fragments from internal array
            if(keepBase){
                for(; numberOfFragmentsToClear > firstFragmentIndex; numberOfFragmentsToClear--){
                    // The list is trimmed from the end so the lower indices do not shift.
                    mFragments.remove(numberOfFragmentsToClear - 1);
                }
                //Let the current fragment know it has been brought to focus again
                if(mFragments.size() > 0){
                    // The base fragment becomes visible again, so it gets the same refresh as
                    // after a normal back.
                    mFragments.get(mFragments.size() - 1).onNavigatedTo();
                }
            }else{
                //Do full removal
                mFragments.clear();
            }
            //Show that we cannot navigate to previous fragments anymore
            if(getActionBar() != null){
                // At most one fragment is left, so there is nothing to navigate back to.
                getActionBar().setDisplayHomeAsUpEnabled(false);
                mActionBarLogoResource = R.drawable.actionbar_normal;
                getActionBar().setLogo(mActionBarLogoResource);
            }
        }
    }
    /**
     * Method will remove the last fragment in the fragments stack.
     *
     */
    public void removeLastFragment(){
        // With an empty list this passes -1 and removes nothing, but the action bar is still
        // reset.
        removeFragmentAtIndex(mFragments.size() - 1, true);
    }

    /**
     * Method will remove the the previous fragment in the fragment stack.
     *
     */
    public void removePreviousFragment(){
        // This removes the fragment below the top one without animation, leaving the top fragment
        // visible.
        removeFragmentAtIndex(mFragments.size() - 2, false);
    }
    
    /**
     * Method will remove the fragment at the specified index
	 * in the fragment stack.
     * 
     * (Remember that index starts at 0 for the first element
     *  starts with 1 for what the average user would consider
     *  the first element)
     *  
     * @param int indicating the index to be removed
     * @param boolean indicating whether to animate the removal or not
     */
    public void removeFragmentAtIndex(int fragmentIndex, boolean animate){
        //If there is a fragment at the index, remove it
        if(fragmentIndex >= 0){
        	//Get a fragment transaction and remove the fragment
            FragmentTransaction ft = getFragmentTransaction(animate);
            // An index at or past the list size throws IndexOutOfBoundsException; only negative
            // indices are guarded.
            BaseFragment<? extends BaseActivity> lastFragment = mFragments.get(fragmentIndex);
            if(lastFragment != null){
                // The list entry is removed only when a fragment was there; a null entry stays in
                // the list.
                ft.remove(lastFragment).commit();
                //Remove from fragments array
                mFragments.remove(fragmentIndex);
            }
            //Let the current fragment know it has been brought to focus again
            if(mFragments.size() > 0){
                // Whichever fragment is now last is told it is in focus, even if the one removed
                // was not the top.
                mFragments.get(mFragments.size() - 1).onNavigatedTo();
            }
        }
        //Show that we cannot navigate to previous fragments anymore
        if(getActionBar() != null && getFragments().size() <= 1){
            // This uses the normal logo directly without updating mActionBarLogoResource.
            getActionBar().setDisplayHomeAsUpEnabled(false);
            getActionBar().setLogo(R.drawable.actionbar_normal);
        }
    }

    /**
     * Function will return a properly initialized {@link android.app.FragmentTransaction} object.
     *
     * @param includeAnimation indicates whether the transaction should contain transition animations.
     * @return {@link android.app.FragmentTransaction}
     */
    protected FragmentTransaction getFragmentTransaction(boolean includeAnimation){
        // A new transaction on every call, since each transaction can be committed only once.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if(includeAnimation){
            // The same enter and exit animators are used for every animated change in the app.
            ft.setCustomAnimations(R.animator.fragment_enter_animation, R.animator.fragment_exit_animation);
        }
        return ft;
    }

    /**
     * Method will show a MessageDialog with the given parameters.
     * If the dialog is currently visible, it will be hidden then re-shown.
     *
     * @param title {@link java.lang.String} Title of dialog, null for no title
     * @param message {@link java.lang.String} Message to be displayed on dialog
     * @param buttonLabel {@link java.lang.String} Label for dismissal button of dialog, null if ok
     * @param callback {@link com.norratec.infoslips.interfaces.MessageDialogCallback} interface for dialog events.
     */
    public void showMessageDialog(String title, String message, String buttonLabel, MessageDialogCallback callback){
        //Hide dialog if shown
        hideMessageDialog();

        //Create new instance of dialog
        if(this instanceof SplashActivity) {
            // The dialog factory depends on the concrete activity type, so a new activity subclass
            // falls into the main variant.
            mMessageDialog = MessageDialogFragment.newSplashInstance(title, message, buttonLabel, callback);
        }else if(this instanceof AuthActivity){
            mMessageDialog = MessageDialogFragment.newAuthInstance(title, message, buttonLabel, callback);
        }else{
            mMessageDialog = MessageDialogFragment.newMainInstance(title, message, buttonLabel, callback);
        }

        //Display new dialog
        FragmentManager fm = getFragmentManager();
        // All message dialogs share this tag.
        mMessageDialog.show(fm, MessageDialogFragment.class.getSimpleName());

    }

    /**
     * Method will hide the current MessageDialog if there is one.
     */
    public void hideMessageDialog(){
        if(mMessageDialog != null){
            // Dismissing with state loss allowed, so hiding works even after state has been saved.
            mMessageDialog.dismissAllowingStateLoss();
            mMessageDialog = null;
        }
    }

    /**
     * Method will show a ConfirmationDialog with the given parameter.
     * If the dialog is currently visible, it will hide the current dialog then
     * reshow it with up to date content
     *
     * @param title {@link java.lang.String} Title of dialog, null indicates no title
     * @param message {@link java.lang.String} Message to be displayed on dialog
     * @param positiveText {@link java.lang.String} Text of positive button, null indicates yes as default
     * @param negativeText {@link java.lang.String} Text of the negative button, null indicates no as default
     * @param confirmationDialogCallback {@link com.norratec.infoslips.interfaces.ConfirmationDialogCallback} that handles dialog button press events
     */
    public void showConfirmationDialog(String title, String message, String positiveText, String negativeText, ConfirmationDialogCallback confirmationDialogCallback){
        //Hide dialog if shown
        hideConfirmationDialog();

        //Create new instance of dialog
        if(this instanceof SplashActivity) {
            // The same per-activity factory choice as the message dialog.
            mConfirmationDialog = ConfirmationDialogFragment.newSplashInstance(title, message, positiveText, negativeText, confirmationDialogCallback);
        }else if(this instanceof AuthActivity){
            mConfirmationDialog = ConfirmationDialogFragment.newAuthInstance(title, message, positiveText, negativeText, confirmationDialogCallback);
        }else{
            mConfirmationDialog = ConfirmationDialogFragment.newMainInstance(title, message, positiveText, negativeText, confirmationDialogCallback);
        }

        //Display new dialog
        FragmentManager fm = getFragmentManager();
        // The tag is shared, so only one confirmation dialog is tracked at a time.
        mConfirmationDialog.show(fm, ConfirmationDialogFragment.class.getSimpleName());

    }

    /**
     * Method will hide the current ConfirmationDialog if there is one.
     */
    public void hideConfirmationDialog(){
        if(mConfirmationDialog != null){
            mConfirmationDialog.dismissAllowingStateLoss();
            mConfirmationDialog = null;
        }
    }

    /**
     * Method will show a ProgressDialog with the given parameter.
     * If the dialog is currently visible, it will hide the current dialog then
     * reshow it with up to date content
     *
     * @param message {@link java.lang.String} Message to be displayed on dialog
     */
    public void showProgressDialog(String message){
        //Hide dialog if shown
        hideProgressDialog();

        //Create new instance of dialog
        if(this instanceof SplashActivity) {
            // The same per-activity factory choice as the message dialog.
            mProgressDialog = ProgressDialogFragment.newSplashInstance(message);
        }else if(this instanceof AuthActivity){
            mProgressDialog = ProgressDialogFragment.newAuthInstance(message);
        }else{
            mProgressDialog = ProgressDialogFragment.newMainInstance(message);
        }

        //Display new dialog
        FragmentManager fm = getFragmentManager();
        try {
            // The tag is MessageDialogFragment's name, the same tag the message dialog uses.
            mProgressDialog.show(fm, MessageDialogFragment.class.getSimpleName());
        } catch (IllegalStateException e) {
            //The dialog cannot be shown in the current state, ignore it
        }
    }

    /**
     * Method will hide the current ProgressDialog if there is one.
     */
    public void hideProgressDialog(){
        if(mProgressDialog != null){
            // Dismissing with state loss allowed, so this is safe to call from network callbacks
            // after onSaveInstanceState.
            mProgressDialog.dismissAllowingStateLoss();
            mProgressDialog = null;
        }
    }

    /**
     * Override of built in back pressed action
     * Default behaviour will remove the top fragment if
     * more than one fragment is present.
     * Otherwise the main activity asks for confirmation
     * to log out and other activities follow
     * through to the default action to leave.
     *
     */
    @Override
    public void onBackPressed() {
        // The fragment's onBackPressed runs before its removal, so it can still act on its own
        // state.
        if(mFragments.size() > 0){
            //If over one fragment, go to previous fragment
            if(mFragments.size() > 1){
                //Push onBackPressed on fragment before removing it entirely
                BaseFragment<? extends BaseActivity> currentFragment = mFragments.get(mFragments.size() - 1);
                // The top fragment hears about back first, then it is removed and the one below is
                // told it is in focus.
                currentFragment.onBackPressed();
                // Returning here keeps the activity open while there are fragments left to go back
                // to.
                removeLastFragment();
                return;
            }else if(mFragments.size() == 1){
                //Push onBackPressed on fragment but leave it there
                mFragments.get(0).onBackPressed();
            }
        }
        //If this is main activity, confirm before logging out
        if(this instanceof MainActivity){
            // Only MainActivity asks for confirmation; the one-fragment case also reaches this
            // point.
            ConfirmationDialogCallback confirmationDialogCallback = new ConfirmationDialogCallback() {
                @Override
                public void onPositiveClick() {
                    //Remove auth data from disk and close activity
                    InfoSlipsUtil.removeAuthData(BaseActivity.this);
                    // Auth data is removed before finish, so the next launch does not resume the
                    // session.
                    finish();
                }

                @Override
                public void onNegativeClick() {
                    //Do Nothing
                }

                @Override
                public void onCancel() {
                    //Do Nothing
                }
            };
            // All nulls; the dialog supplies its own default texts.
            showConfirmationDialog(null, null, null, null, confirmationDialogCallback);
        }else{
            // Other activities close with the normal back behavior.
            super.onBackPressed();
        }
    }

    /**
     * Override of default lifecycle method to properly handle orientation and other
     * related life cycle events
     *
     */
    @Override
    protected void onStop() {
        if(mOrientationEventListener != null){
            // Disabled on stop so the sensor is not used while the activity is hidden; onStart
            // enables it again.
            mOrientationEventListener.disable();
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mOrientationEventListener != null && mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
    }

    @Override
    protected void onPause() {
        // Dismiss the progress dialog and cancel the requests it was waiting for
        if(mProgressDialog != null) {
            mProgressDialog.dismissAllowingStateLoss();
            mProgressDialog = null;
            // Requests are cancelled only when a progress dialog exists, which is taken to mean a
            // request is waiting.
            getApiManager().cancelAllRequests();
        }

        super.onPause();
    }

    /**
     * Override of default life cycle method to
     * stop BugSense when activity is destroyed.
     *
     */
    @Override
    protected void onDestroy() {
        //Close the bugsense session
        BugSenseHandler.closeSession(BaseActivity.this);
        // The crash session is closed before the system destroy runs, matching the session opened
        // in onCreate.
        super.onDestroy();
    }

    /**
     * Method will disable the a given control for the default duration
     *
     * @param control {@link android.view.View} to stop from being spammed
     */
    public void disableControlTemporarily(View control) {
        // The duration comes from an integer resource given in seconds.
        InfoSlipsUtil.disableControl(control, getResources().getInteger(R.integer.defaultDisableControlDurationInSeconds));
    }

    /**
     * Method will disable the a given menuitem for the default duration
     *
     * @param menuItem {@link android.view.MenuItem} to stop from being spammed
     */
    public void disableMenuItemTemporarily(MenuItem menuItem){
        InfoSlipsUtil.disableControl(menuItem, getResources().getInteger(R.integer.defaultDisableControlDurationInSeconds));
    }

    /**
     * Each activity supplies its own manager, which onPause uses to cancel requests.
     */
    public abstract InfoSlipsApiManager getApiManager();

    /*
        GETTERS/SETTERS
     */
    public UserAuthData getLoggedInUser() {
        return mLoggedInUser;
    }

    public void setLoggedInUser(UserAuthData loggedInUser) {
        this.mLoggedInUser = loggedInUser;
    }

    public List<BaseFragment<? extends BaseActivity>> getFragments() {
        return mFragments;
    }

    public void setFragments(List<BaseFragment<? extends BaseActivity>> fragments) {
        // This replaces the list without touching the fragment manager or mFragmentTags.
        this.mFragments = fragments;
    }

    public String getLaunchedFromFileName() {
        return mLaunchedFromFileName;
    }

    public void setLaunchedFromFileName(String launchedFromFileName) {
        this.mLaunchedFromFileName = launchedFromFileName;
    }

    public Boolean isTestModeActive() {
        return mTestModeActive;
    }

    public void setIsTestModeActive(Boolean isActive) {
        this.mTestModeActive = isActive;
    }

    public InfoSlipsApiImpl getApiImpl() {
        return mApiImpl;
    }

    public String getLaunchedFromNotification() {
        return mLaunchedFromNotification;
    }

    public void setLaunchedFromNotification(String launchedFromNotification) {
        this.mLaunchedFromNotification = launchedFromNotification;
    }

    public int getActionBarLogoResource() {
        return mActionBarLogoResource;
    }

    public void setActionBarLogoResource(int actionBarLogoResource) {
        this.mActionBarLogoResource = actionBarLogoResource;
    }
}
