/*
 * Shows a non-cancelable countdown in seconds with an extend button, hosted only by MainActivity.
 * The dialog's own InfoSlipsTimeoutManager drives the countdown through its onTick callback.
 * Pressing extend stops that local timer, reconfigures the timeout manager owned by the activity,
 * and dismisses the dialog. onPause and onResume are forwarded to the local manager so the
 * countdown follows the fragment's lifecycle.
 */
package com.norratec.infoslips.fragments.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norratec.infoslips.R;
import com.norratec.infoslips.activities.MainActivity;
import com.norratec.infoslips.fragments.BaseFragment;
import com.norratec.infoslips.util.InfoSlipsTimeoutManager;

/**
 * Bound to MainActivity because the extend button calls getTimeoutManager on the parent activity.
 */
public class TimeoutDialogFragment extends BaseFragment<MainActivity> {

    public static TimeoutDialogFragment newInstance() {
        TimeoutDialogFragment timeoutDialogFragment = new TimeoutDialogFragment();
        return timeoutDialogFragment;
    }

    private TextView mTimerView;
    private Button mExtend;
    private InfoSlipsTimeoutManager mTimeoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so back presses cannot close the dialog; the extend button is the only
        // way the user can leave it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View inflatedView = inflater.inflate(R.layout.dialog_fragment_timeout, container, false);
        mTimerView = (TextView) inflatedView.findViewById(R.id.timerDialogCounter);
        mExtend = (Button) inflatedView.findViewById(R.id.timerDialogExtendButton);

        // Created in onCreateView, so onPause and onResume depend on the view having been built.
        // Ticks report milliseconds, and integer division rounds down: 4999 ms shows 4.
        mTimeoutManager = new InfoSlipsTimeoutManager(this, new InfoSlipsTimeoutManager.TimeoutCallback() {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimerView.setText(String.valueOf(millisUntilFinished / 1000));
            }
        });

        mExtend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The local timer is stopped before the activity's timer restarts, so the dialog's
                // countdown cannot keep ticking after extend.
                mTimeoutManager.cancelTimer();
                getParentActivity().getTimeoutManager().configureTimeoutTimer();
                dismiss();
            }
        });
        // Started last, after mTimerView is assigned, so the first onTick has a view to write to.
        mTimeoutManager.configureTimeoutTimer();

        return inflatedView;
    }

    @Override
    public void onPause() {
        // Forwarded before super.onPause; onResume forwards after super.onResume and passes this
        // fragment, as the constructor did.
        mTimeoutManager.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mTimeoutManager.onResume(this);
    }
}
