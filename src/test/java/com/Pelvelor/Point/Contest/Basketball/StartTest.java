/*
 * Launches the app as Android would and checks its start-up. The Application must be
 * WebelinxAppsFlyerAndroid with the AppsFlyer key already set. Once the main looper runs, a toast
 * must have been shown and the engine must have received three GlobalSaveDataPlayerManager calls.
 * It must also receive the Firebase app instance id as SingularSDKObject's pseudo id.
 */
package com.Pelvelor.Point.Contest.Basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.appsflyer.AppsFlyerProperties;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.Logs;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void theAppStartsAndHandsTheEngineItsStartUpMessages() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof WebelinxAppsFlyerAndroid);
        // The key is in place once the Application exists, before any activity starts.
        assertEquals("YOUR_APPSFLYER_DEV_KEY", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
        // Read with getResult only after the looper has idled, and the engine's message must carry
        // this same id.
        Task<String> installId = FirebaseAnalytics.getInstance(app).getAppInstanceId();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(ShadowToast.getLatestToast());
        List<String> engine = Logs.engineMessages();
        // Each message ends in a space, meaning the engine's method received empty text.
        assertTrue(engine.contains("GlobalSaveDataPlayerManager.DisableLog "));
        assertTrue(engine.contains("GlobalSaveDataPlayerManager.DisableCheat "));
        assertTrue(engine.contains("GlobalSaveDataPlayerManager.DisableSpecialOffersTesting "));
        assertTrue(engine.contains("SingularSDKObject.SetPseudoID " + installId.getResult()));
    }
}
