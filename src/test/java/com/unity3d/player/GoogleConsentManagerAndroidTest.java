/*
 * Checks how GoogleConsentManagerAndroid.GetConsent turns the IABTCF vendor and purpose strings in
 * default shared preferences into the consent map it gives Firebase Analytics. Each call ends by
 * telling the engine ConsentProvided YES. A repeat call answers without waiting for the looper.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleConsentManagerAndroidTest {
    /**
     * 755 characters with only position 755 set to '0', so only that position can deny.
     */
    private static final String WITHOUT_VENDOR_755 = "1".repeat(754) + "0";
    /**
     * The reverse: 755 characters with only position 755 set to '1'.
     */
    private static final String WITH_VENDOR_755 = "0".repeat(754) + "1";
    private static final String YES = "WebelinxConsentManager.ConsentProvided YES";
    private Application app;

    @Before
    public void startTheActivity() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    /** The consent map Firebase received last, after GetConsent with these IABTCF strings (null: none). */
    private String consentFor(String vendors, String purposes) {
        // Clears first so a null argument leaves the key absent instead of reusing an earlier
        // value. commit writes synchronously, before GetConsent reads.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear()
                .putString("IABTCF_VendorConsents", vendors).putString("IABTCF_PurposeConsents", purposes).commit();
        GoogleConsentManagerAndroid.GetConsent();
        shadowOf(Looper.getMainLooper()).idle();
        // The engine's last message is YES whether the map grants or denies.
        assertEquals(YES, Logs.engineMessages().get(Logs.engineMessages().size() - 1));
        List<String> consent = Logs.of("FirebaseAnalytics");
        // Only the newest setConsent line is returned, because earlier calls in the same test
        // logged their own.
        return consent.get(consent.size() - 1);
    }

    @Test
    public void theConsentMapFollowsTheIabtcfStrings() {
        // Without vendor 755, all four are denied whatever the purposes.
        assertEquals("setConsent {AD_STORAGE=DENIED, ANALYTICS_STORAGE=DENIED, AD_USER_DATA=DENIED, AD_PERSONALIZATION=DENIED}",
                consentFor(WITHOUT_VENDOR_755, "1111111"));
        // Purposes "1010001" hold '0' at positions 2, 4, 5 and 6, and every entry except
        // AD_PERSONALIZATION is granted.
        assertEquals("setConsent {AD_STORAGE=GRANTED, ANALYTICS_STORAGE=GRANTED, AD_USER_DATA=GRANTED, AD_PERSONALIZATION=DENIED}",
                consentFor(WITH_VENDOR_755, "1010001"));
        // GetConsent also copies the vendor string, under the same key, into the file named after
        // the package plus ".v2.playerprefs".
        assertEquals(WITH_VENDOR_755, app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE)
                .getString("IABTCF_VendorConsents", null));
        // purposes 3, 4 and 7 lie beyond a string this short
        assertEquals("setConsent {AD_STORAGE=GRANTED, ANALYTICS_STORAGE=GRANTED, AD_USER_DATA=DENIED, AD_PERSONALIZATION=DENIED}",
                consentFor(WITH_VENDOR_755, "11"));
        // A one-character vendor string never reaches position 755, so everything is denied.
        assertEquals("setConsent {AD_STORAGE=DENIED, ANALYTICS_STORAGE=DENIED, AD_USER_DATA=DENIED, AD_PERSONALIZATION=DENIED}",
                consentFor("1", "1111111"));
        // With neither string present, all four are granted.
        assertEquals("setConsent {AD_STORAGE=GRANTED, ANALYTICS_STORAGE=GRANTED, AD_USER_DATA=GRANTED, AD_PERSONALIZATION=GRANTED}",
                consentFor(null, null));
    }

    @Test
    public void aSecondGetConsentAnswersAtOnceFromTheEarlierConsent() {
        // The first answer arrives only after the main looper idles.
        GoogleConsentManagerAndroid.GetConsent();
        assertFalse(Logs.engineMessages().contains(YES));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Logs.engineMessages().contains(YES));

        ShadowLog.clear();
        // Even with the log cleared, the second call logs YES before any idling.
        GoogleConsentManagerAndroid.GetConsent();
        assertTrue(Logs.engineMessages().contains(YES));
    }

    @Test
    public void privacyOptionsAreNotRequired() {
        GoogleConsentManagerAndroid.GetConsent();
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh instance, created after consent has been gathered, reports no privacy options
        // required.
        assertFalse(new GoogleConsentManagerAndroid().isPrivacyOptionsRequired());
    }
}
