/*
 * Drives one launch of the app under Robolectric from a single JUnit method, so the app's start-up
 * code runs without a device.
 */
package com.Pelvelor.Point.Contest.Basketball;

import android.app.Application;
import android.content.Intent;

import com.facebook.internal.FacebookInitProvider;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start, not a test: it does the host's part. Robolectric creates the application from the
 * manifest; this installs Facebook's init provider as Android would, launches the launcher
 * activity, lets its 7-second handler run and finishes it. Run it as README says.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        // Set up before the activity is built, following Android's order in which content
        // providers start before activities.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        Application app = RuntimeEnvironment.getApplication();
        // Uses the manifest's launcher intent rather than an explicit one, so the activity starts
        // as it would from the home screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start, postCreate, resume and visible, leaving the activity
        // resumed.
        ActivityController<UnityPlayerActivity> activity = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
        // Advances the paused main looper by seven seconds, running every task posted with a delay
        // up to then.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        // Walks the activity back out of the lifecycle in the order Android uses.
        activity.pause().stop().destroy();
    }
}
