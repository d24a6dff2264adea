/*
 * Common base for the app's fragments, typed by the hosting activity. On creation and on
 * onNavigatedTo it hides the MainActivity action bar items unless the fragment is one of the
 * excluded dialog types, then lets ActionBarMenuItemListener implementers react. On attach it
 * restarts the MainActivity timeout timer. Transactions from the two transaction helpers use
 * animator ids that onCreateAnimator recognizes, which is how the enter and exit finished hooks
 * get called.
 */
package com.norratec.infoslips.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Window;

import com.norratec.infoslips.R;
import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.activities.MainActivity;
import com.norratec.infoslips.fragments.dialog.ConfirmationDialogFragment;
import com.norratec.infoslips.fragments.dialog.MessageDialogFragment;
import com.norratec.infoslips.fragments.dialog.ProgressDialogFragment;
import com.norratec.infoslips.fragments.dialog.TimeoutDialogFragment;
import com.norratec.infoslips.util.InfoSlipsTimeoutManager;
import com.norratec.infoslips.util.InfoSlipsUtil;

public abstract class BaseFragment<T extends BaseActivity> extends DialogFragment {

    /**
     * Evaluated per instance from the runtime class, so each subclass logs under its own simple
     * name.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * Unchecked cast of getActivity(); it returns null while detached, and a host of the wrong
     * type only fails where the result is used as a concrete T.
     */
    public T getParentActivity() {
        return (T) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toggleActionBarMenuItems();
    }

    private void toggleActionBarMenuItems() {
        // Don't hide the action bar menu items for these dialog fragments
        if (!(this instanceof ProgressDialogFragment) && !(this instanceof MessageDialogFragment) && !(this instanceof ConfirmationDialogFragment)) {
            // Hosts that are not a MainActivity skip both the hiding and the listener call.
            if (getParentActivity() instanceof MainActivity) {
                ((MainActivity) getParentActivity()).toggleActionBarMenuItems(false);
                // Runs after the items are hidden, so an implementer can turn its own items back
                // on.
                if (this instanceof ActionBarMenuItemListener) {
                    ((ActionBarMenuItemListener) this).onEnableMenuItems();
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reset the timeout timer whenever a fragment is attached
        if (!(this instanceof TimeoutDialogFragment) &&  getParentActivity() instanceof MainActivity) {
            MainActivity parent = (MainActivity) getParentActivity();
            if (parent != null) {
                InfoSlipsTimeoutManager timeOutManager = parent.getTimeoutManager();
                if (timeOutManager != null) {
                    timeOutManager.configureTimeoutTimer();
                }
            }
        }
    }

    @SuppressLint("CommitTransaction")
    protected FragmentTransaction getFragmentTransaction(boolean includeAnimation) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (includeAnimation) {
            ft.setCustomAnimations(
                    R.animator.fragment_enter_animation,
                    R.animator.fragment_exit_animation);
        }
        return ft;
    }

    @SuppressLint("CommitTransaction")
    protected FragmentTransaction getChildFragmentTransaction(boolean includeAnimation) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (includeAnimation) {
            ft.setCustomAnimations(
                    R.animator.child_fragment_enter_animation,
                    R.animator.child_fragment_exit_animation);
        }
        return ft;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // hide dialog title bar
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy(), while the parent activity is still passed in.
        InfoSlipsUtil.hideSoftKeyboard(getParentActivity());
        super.onDestroy();
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Animator animator;
        // Only the four app animator ids get a listener: enter ids call onEnterAnimationFinished
        // and exit ids call onExitAnimationFinished when the animation ends, and a cancelled
        // animation calls neither. Any other id, including 0 when no animation was set, goes to
        // the default.
        if (nextAnim == R.animator.fragment_enter_animation ||
                nextAnim == R.animator.child_fragment_enter_animation) {
            animator = AnimatorInflater.loadAnimator(getParentActivity(), nextAnim);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }
                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    onEnterAnimationFinished();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        } else if (nextAnim == R.animator.fragment_exit_animation ||
                nextAnim == R.animator.child_fragment_exit_animation) {
            animator = AnimatorInflater.loadAnimator(getParentActivity(), nextAnim);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }
                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    onExitAnimationFinished();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        } else {
            animator = super.onCreateAnimator(transit, enter, nextAnim);
        }
        return animator;
    }

    /**
     * Implemented by fragments that must re-enable menu items after toggleActionBarMenuItems hides
     * them.
     */
    public interface ActionBarMenuItemListener {
        void onEnableMenuItems();
    }

    /**
     * Empty default hooks; subclasses override the ones they handle.
     */
    public void onBackPressed() {

    }

    public void onEnterAnimationFinished() {

    }

    public void onExitAnimationFinished() {

    }

    public void onRefreshPressed() {

    }

    public void onPrintPressed() {

    }

    /**
     * Repeats the creation-time menu handling when a fragment becomes current again.
     */
    public void onNavigatedTo() {
        toggleActionBarMenuItems();
    }
}
