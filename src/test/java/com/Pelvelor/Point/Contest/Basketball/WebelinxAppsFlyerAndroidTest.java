/*
 * Checks WebelinxAppsFlyerAndroid's static bridge to the AppsFlyer SDK. Events land in AppsFlyer's
 * own preferences, tracking stops and restarts, and anonymising toggles the device-tracking flag.
 * Purchases reach in-app validation, and the messaging service passes new tokens on as the
 * uninstall token. Asynchronous results are polled with await rather than read once.
 */
package com.Pelvelor.Point.Contest.Basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.unity3d.player.Logs;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WebelinxAppsFlyerAndroidTest {
    /**
     * The SDK's debug messages are read under this tag.
     */
    private static final String AF_LOG = "AppsFlyer_5.4.3";
    private Application app;

    @Before
    public void showAppsFlyersLog() {
        app = RuntimeEnvironment.getApplication();
        // Debug logging is what puts the SDK's messages under AF_LOG for the log assertions.
        AppsFlyerLib.getInstance().setDebugLog(true);
    }

    /** AppsFlyer records and sends on its own threads. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart, which is about ten seconds. The closing assert
        // makes a timeout fail the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(condition.getAsBoolean());
    }

    private JSONObject lastEvent(String name) throws Exception {
        // The SDK keeps the last event's name and values in its appsflyer-data preferences.
        // Waiting on the name ensures the values read belong to this event.
        SharedPreferences data = app.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        await(() -> name.equals(data.getString("prev_event_name", null)));
        return new JSONObject(data.getString("prev_event_value", null));
    }

    @Test
    public void anEventReachesAppsFlyerWithItsValues() throws Exception {
        // The value string alternates key and value split on '#': af_revenue gets 1.99 and level
        // gets 3. The unpaired trailing "extra" is dropped, leaving two entries.
        WebelinxAppsFlyerAndroid.TrackEvent("purchase", "af_revenue#1.99#level#3#extra");
        JSONObject values = lastEvent("purchase");
        assertEquals(2, values.length());
        // af_revenue arrives as a Double, while level stays a String.
        assertEquals(1.99, (Double) values.get("af_revenue"), 0);
        assertEquals("3", values.get("level"));

        // An empty value between two '#' is kept as an empty string rather than skipped.
        WebelinxAppsFlyerAndroid.TrackEvent("refund", "af_revenue##level#4");
        assertEquals("", lastEvent("refund").get("af_revenue"));
    }

    @Test
    public void trackingStartsStopsStartsAgainAndUserDataIsAnonymised() {
        WebelinxAppsFlyerAndroid.Init();
        // Init's start is confirmed by the SDK's own log line.
        assertTrue(Logs.of(AF_LOG).stream().anyMatch(m -> m.startsWith("Starting AppsFlyer Tracking")));
        WebelinxAppsFlyerAndroid.OptOut();
        assertTrue(AppsFlyerLib.getInstance().isTrackingStopped());
        WebelinxAppsFlyerAndroid.StartTrackingAgain();
        assertFalse(AppsFlyerLib.getInstance().isTrackingStopped());

        // Anonymising maps onto DEVICE_TRACKING_DISABLED. Each default passed is the opposite of
        // the expected value, so an unset property fails.
        WebelinxAppsFlyerAndroid.AnonymizeUserData(true);
        assertTrue(AppsFlyerProperties.getInstance().getBoolean(AppsFlyerProperties.DEVICE_TRACKING_DISABLED, false));
        WebelinxAppsFlyerAndroid.AnonymizeUserData(false);
        assertFalse(AppsFlyerProperties.getInstance().getBoolean(AppsFlyerProperties.DEVICE_TRACKING_DISABLED, true));
    }

    @Test
    public void aPurchaseIsHandedToAppsFlyersValidation() throws Exception {
        // the engine calls it by name
        Method validatePurchase = WebelinxAppsFlyerAndroid.class.getDeclaredMethod("ValidatePurchase",
                String.class, String.class, String.class, String.class, String.class, String.class);
        validatePurchase.setAccessible(true);
        // The last argument uses the same '#' pairs as events, and the SDK logs them as extra_prms
        // with qty 2 and sku ball.
        validatePurchase.invoke(null, "PUBLIC_KEY", "SIGNATURE", "{\"orderId\":\"7\"}", "1.99", "USD", "sku#ball#qty#2");

        // Three log lines are awaited in turn: the call's own parameters, then the signature and
        // public key, then the extra parameters.
        await(() -> Logs.of(AF_LOG).contains("Validate in app called with parameters: {\"orderId\":\"7\"} 1.99 USD"));
        await(() -> Logs.of(AF_LOG).stream().anyMatch(m -> m.contains("\"signature\":\"SIGNATURE\"") && m.contains("\"public-key\":\"PUBLIC_KEY\"")));
        await(() -> Logs.of(AF_LOG).stream().anyMatch(m -> m.contains("\"extra_prms\":{\"qty\":\"2\",\"sku\":\"ball\"}")));
    }

    @Test
    public void aNewMessagingTokenBecomesAppsFlyersUninstallToken() {
        // Resolves which service the manifest registers for Firebase messaging events, so the test
        // fails if another service claims the action.
        Intent messagingEvent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        String service = app.getPackageManager().resolveService(messagingEvent, 0).serviceInfo.name;
        assertEquals(WebelinxAppsFlyerFirebaseMessagingManager.class.getName(), service);

        // Calls onNewToken directly on a created service, and the token must land unchanged in
        // AppsFlyer's afUninstallToken property.
        Robolectric.buildService(WebelinxAppsFlyerFirebaseMessagingManager.class).create().get().onNewToken("token-42");
        assertEquals("token-42", AppsFlyerProperties.getInstance().getString("afUninstallToken"));
    }
}
