/*
 * Drives UnityPlayerActivity under Robolectric and checks what it hands on, by reading back the
 * lines that the stubbed engine and libraries log, looked up by log tag through Logs. Each test
 * launches the activity with start, then calls its public methods or lifecycle steps and asserts
 * on those lines. Work that the activity or a stub posts to the main looper shows up only after
 * the test runs the looper, either with idle or by moving the clock.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * An explicit intent for the activity with no extras, as a plain launch would bring.
     */
    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), UnityPlayerActivity.class);
    }

    /**
     * These are the extras a tapped notification brings. The expected engine text joins
     * GameObject, function and param with '#' into Shop#OnTap#5, and carries CustomActionID as 11.
     */
    private static Intent tapIntent() {
        return intent().putExtra("GameObject", "Shop").putExtra("function", "OnTap").putExtra("param", "5")
                .putExtra("CustomAction", "ima").putExtra("CustomActionID", "11");
    }

    /**
     * setup takes the activity through create, start and resume until it is visible, so each test
     * begins with a running activity.
     */
    private static ActivityController<UnityPlayerActivity> start(Intent intent) {
        return Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
    }

    /**
     * Runs the tasks already due on the paused main looper without moving the clock, such as the
     * results the stubs post.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTappedNotificationReachesTheEngineSevenSecondsAfterLaunch() {
        start(tapIntent());
        // The message is absent right after launch, so the launch path sends it after a delay
        // rather than at once.
        assertFalse(Logs.engineMessages().contains("NotificationManager.ActionReturnedSuccesfully Shop#OnTap#5"));

        // Moves the main looper's clock 7 s ahead and runs whatever falls due, which must include
        // the delayed send.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertTrue(Logs.engineMessages().contains("NotificationManager.ActionReturnedSuccesfully Shop#OnTap#5"));
        assertTrue(Logs.engineMessages().contains("NotificationManager.CustomActionCallBack 11"));
    }

    @Test
    public void aLaunchWithoutNotificationExtrasSendsNoAction() {
        start(intent());
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        // Any message addressed to NotificationManager would mean an action was sent for a launch
        // that had no notification extras.
        for (String message : Logs.engineMessages())
            assertFalse(message, message.startsWith("NotificationManager."));
    }

    @Test
    public void aNewIntentReachesTheEngineAtOnce() {
        // newIntent hands the tap extras to an activity that is already running; here the message
        // is present without any clock move, unlike on a launch.
        start(intent()).newIntent(tapIntent());
        assertTrue(Logs.engineMessages().contains("NotificationManager.ActionReturnedSuccesfully Shop#OnTap#5"));
        assertTrue(Logs.engineMessages().contains("NotificationManager.CustomActionCallBack 11"));
    }

    @Test
    public void firebaseEventsReachFirebaseWithTypedParameters() {
        UnityPlayerActivity activity = start(intent()).get();
        // Every value arrives as a string. The expected lines show which values become numbers:
        // points 42 is logged as Integer, while level 3 stays a String.
        activity.LogFirebaseEvent("level_start", "level", "3");
        // The expected ad_impression line shows fields the activity adds itself: platform
        // ironSource, currency USD, and value Double 0.0 next to the empty last argument.
        activity.LogFirebaseEventAdImpression("applovin", "rewarded_main", "Rewarded", "");
        activity.LogFirebaseEventNumber("score", "points", "42");
        activity.LogFirebaseEventNumberString("buy", "item", "ball", "count", "2");
        activity.LogFirebaseEventsEarnVirtualCurrency("coins", "50");
        activity.LogFirebaseEventsLevelUp("level", "4");
        activity.LogFirebaseEventsSpendVirtualCurrency("gems", "3");
        activity.LogFirebaseEventsNoParams("tutorial_done");
        // Each entry is split at '#' into a key and a value, so result#win is logged as
        // result:String=win.
        activity.LogFirebaseEventMulti("match_end", new String[] {"result#win", "mode#arcade"});

        // containsAll ignores order and any other lines logged under this tag. The stub writes
        // keys in sorted order, so mode comes before result.
        List<String> logged = Logs.of("FirebaseAnalytics");
        assertTrue(logged.containsAll(Arrays.asList(
                "logEvent level_start level:String=3",
                "logEvent ad_impression ad_format:String=Rewarded ad_platform:String=ironSource ad_source:String=applovin"
                        + " ad_unit_name:String=rewarded_main currency:String=USD value:Double=0.0",
                "logEvent score points:Integer=42",
                "logEvent buy count:Integer=2 item:String=ball",
                "logEvent earn_virtual_currency value:Integer=50 virtual_currency_name:String=coins",
                "logEvent level_up level:String=4",
                "logEvent spend_virtual_currency value:Integer=3 virtual_currency_name:String=gems",
                "logEvent tutorial_done",
                "logEvent match_end mode:String=arcade result:String=win")));
    }

    @Test
    public void theUpdateCheckAnswersFailWithoutPlayStore() {
        UnityPlayerActivity activity = start(intent()).get();
        assertEquals(65, activity.GetVersionCode());

        // With no Play Store under Robolectric, the check is expected to answer fail to the engine
        // once the main looper has run.
        activity.HandleForceUpdate();
        idle();
        assertTrue(Logs.engineMessages().contains("ForceUpdateCheck.NewVersionInfoReceivedFromNative fail"));
    }

    @Test
    public void gdprConsentSetsTheConsentSdk() {
        UnityPlayerActivity activity = start(intent()).get();
        activity.SetGDPRConsent("1");
        activity.SetGDPRConsent("0");
        // This compares the whole list, so launch must make no other setConsentStatus call. An
        // argument of 1 maps to PERSONALIZED and 0 maps to NON_PERSONALIZED.
        assertEquals(Arrays.asList("setConsentStatus PERSONALIZED", "setConsentStatus NON_PERSONALIZED"), Logs.of("ConsentInformation"));
    }

    @Test
    public void theMessagingTokenReachesSingular() {
        UnityPlayerActivity activity = start(intent()).get();
        activity.SetSingularFCMtoken();
        // The FirebaseMessaging stub keeps a single token in preferences, so this call sees the
        // same token the activity asked for.
        Task<String> token = FirebaseMessaging.getInstance().getToken();
        // Completes the posted token tasks, which lets the activity's listener pass the token on
        // to Singular.
        idle();
        assertEquals(Arrays.asList("setFCMDeviceToken " + token.getResult()), Logs.of("Singular"));
    }

    @Test
    public void aLongMessageIsLoggedInPiecesAndAppExitFinishes() {
        UnityPlayerActivity activity = start(intent()).get();
        char[] message = new char[9000];
        Arrays.fill(message, 'x');
        // A message of 9000 characters comes out as 4000 + 4000 + 1000, so the last three lines
        // under the Unity tag are those pieces in order.
        activity.PrintWholeMessage(new String(message));
        List<String> logged = Logs.of("Unity");
        assertEquals(4000, logged.get(logged.size() - 3).length());
        assertEquals(4000, logged.get(logged.size() - 2).length());
        assertEquals(1000, logged.get(logged.size() - 1).length());

        activity.AppExit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleAndInputReachTheEngine() {
        ActivityController<UnityPlayerActivity> controller = start(intent());
        UnityPlayerActivity activity = controller.get();
        long now = SystemClock.uptimeMillis();
        // This KeyEvent constructor makes an ACTION_MULTIPLE event that carries the characters ab.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(activity.onGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0)));
        controller.configurationChange(new Configuration());
        activity.onWindowFocusChanged(true);
        controller.pause().resume().pause().stop().destroy();

        List<String> engine = Logs.of("UnityPlayer");
        // There are five input calls above, and each is expected to reach injectEvent exactly
        // once, so launch itself must inject nothing.
        assertEquals(5, engine.stream().filter(m -> m.startsWith("injectEvent ")).count());
        assertTrue(engine.stream().anyMatch(m -> m.startsWith("configurationChanged ")));
        // containsAll checks only presence, not counts or order; quit is expected to come from the
        // destroy step.
        assertTrue(engine.containsAll(Arrays.asList("windowFocusChanged true", "pause", "resume", "quit")));
    }
}
