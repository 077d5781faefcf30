/*
 * Checks that WebelinxFBAnalytics turns a '#'-separated parameter string into a Facebook app
 * event. It does so by reading the SDK's debug log under FacebookSDK.AppEvents.
 */
package com.Pelvelor.Point.Contest.Basketball;

import static org.junit.Assert.assertTrue;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.internal.FacebookInitProvider;
import com.unity3d.player.Logs;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebelinxFBAnalyticsTest {
    @Test
    public void anEventIsLoggedWithItsParametersThroughFacebook() {
        // The init provider runs first so the SDK is initialised before any event is logged.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        // Debug mode together with APP_EVENTS logging makes the SDK write each created event to
        // the log.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        // level pairs with 3 and stars with 2. The trailing "unpaired" has no value and must not
        // appear.
        new WebelinxFBAnalytics(activity).TrackEvent("level_done", "level#3#stars#2#unpaired");

        List<String> events = Logs.of("FacebookSDK.AppEvents");
        // The logged list doubles as the failure message, so a failing run shows what was actually
        // logged.
        assertTrue(events.toString(), events.stream().anyMatch(m -> m.startsWith("Created app event")
                && m.contains("\"_eventName\":\"level_done\"") && m.contains("\"level\":\"3\"")
                && m.contains("\"stars\":\"2\"") && !m.contains("unpaired")));
    }
}
