package com.norratec.infoslips;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norratec.infoslips.activities.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The app's start (not a test): runs the app in its host, Robolectric, against the stand-in
 * server. It launches the app from its launcher intent, follows each activity that a screen starts
 * and prints the screens it reaches. Run it with: mvn -B -q test -Dtest=AppStart
 */
public class AppStart extends HostTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("InfoSlips server stand-in at " + server.getUrl());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Follows started activities one after another until a screen starts none within five
        // polls.
        while (intent != null) {
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            BaseActivity activity = (BaseActivity) screen;
            intent = null;
            // Each poll advances the main looper by one second of clock time and sleeps 200 ms so
            // request threads can post their answers.
            for (int second = 0; second < 5 && intent == null; second++) {
                idleFor(Duration.ofSeconds(1));
                Thread.sleep(200);
                intent = shadowOf(screen).getNextStartedActivity();
            }
            System.out.println("Screen: " + screen.getClass().getSimpleName()
                    + (activity.getActiveFragment() != null ? " showing " + activity.getActiveFragment().getClass().getSimpleName() : ""));
        }
    }
}
