/*
 * Runs Google's User Messaging Platform consent flow for a Unity game and forwards the outcome in
 * two ways: a YES, NO or ERROR string sent to the Unity object WebelinxConsentManager, and a
 * consent map passed to Firebase Analytics. GetConsent starts an asynchronous consent-info update.
 * Its success and failure callbacks, plus an immediate check for consent from an earlier session,
 * all lead into ConsentProvided. ConsentProvided first copies the IAB TCF consent strings from
 * default preferences into the player-prefs file. The purpose and vendor checks then read these
 * cached static strings when building the map.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType;

import java.util.HashMap;
import java.util.Map;

public class GoogleConsentManagerAndroid {

    /**
     * Set by GetConsent, so GetConsent must run before isPrivacyOptionsRequired or that method
     * dereferences null.
     */
    private static ConsentInformation consentInformation;

    /**
     * Copies of the IABTCF_VendorConsents and IABTCF_PurposeConsents strings, refreshed by
     * SetSharedPreferences on every ConsentProvided call before any map is built.
     */
    private static String vendorConsents; private static String purposeConsents;
    
    /**
     * canRequest takes precedence over error. On the error path the map stays empty, so Firebase
     * receives setConsent with no entries, while the NO path explicitly denies all four types.
     */
    private static void ConsentProvided(boolean canRequest, boolean error) {

        // Must come before GetConsentMap, which reads the static strings this call refreshes.
        SetSharedPreferences();

        Map<ConsentType, ConsentStatus> consentMap = new HashMap<>();

        if (canRequest == true) {
            UnityPlayer.UnitySendMessage("WebelinxConsentManager", "ConsentProvided", "YES");
            consentMap = GetConsentMap();
        } else {

            if(error == true) {
                UnityPlayer.UnitySendMessage("WebelinxConsentManager", "ConsentProvided", "ERROR");
            } else {
                UnityPlayer.UnitySendMessage("WebelinxConsentManager", "ConsentProvided", "NO");
                consentMap = getConsentMapAllDenied();
            }
        }

        FirebaseAnalytics.getInstance(GetMyApplicationContext()).setConsent(consentMap);
    }

    public static void GetConsent() {



        Activity unityActivity = UnityPlayer.currentActivity;
        Context context = unityActivity.getApplicationContext();

        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(context)
            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
            .addTestDeviceHashedId("5DEC7708B250C54C0332E1F31DABE088")
            .build();
        ConsentRequestParameters consentRequest = 
            new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
        
        // The callbacks below run later; the canRequestAds check after this call runs right away
        // against whatever consent state is already stored.
        consentInformation.requestConsentInfoUpdate(
            unityActivity, consentRequest,
            () -> {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    unityActivity,
                    loadAndShowFormError -> {

                        // Consent has been gathered or not needed.
                        if (loadAndShowFormError != null) {
                            // Consent gathering failed.
                            Log.w("UMP", String.format("%s: %s", loadAndShowFormError.getErrorCode(), loadAndShowFormError.getMessage()));
                            ConsentProvided(false, true);
                            return;
                        }

                        Log.w("UMP", "Consent has been gathered.");
                        if (consentInformation.canRequestAds()) {
                            Log.w("UMP", "Can request Ads.");
                            ConsentProvided(true, false);
                        } else {
                            Log.w("UMP", "CANT request Ads.");
                            ConsentProvided(false, false);
                        }
                    }
                );
            },
            requestConsentError -> {
                // Consent gathering failed.
                Log.w("UMP", String.format("%s: %s", requestConsentError.getErrorCode(), requestConsentError.getMessage()));
                ConsentProvided(false, true);
            });

        // Consent obtained in a previous session can be used right away.
        if (consentInformation.canRequestAds()) {
            Log.w("UMP", "Can request Ads with previous consent.");
            // When this fires, ConsentProvided can run again once the update callback completes,
            // so Unity may receive ConsentProvided more than once per GetConsent call.
            ConsentProvided(true, false);
        }



        
    }

    private static Map<ConsentType, ConsentStatus> GetConsentMap() {
        // Missing or empty consent strings count as consent, so with both strings empty every
        // check passes and all four types are granted.
        if (!isVendorConsentGiven(755)) return getConsentMapAllDenied();

        // Example: purposeConsents "1101" gives purpose1 true (char 0), purpose3 false (char 2 is
        // '0'), purpose4 true (char 3) and purpose7 false (index 6 is past the end), so AD_STORAGE
        // is granted but AD_USER_DATA and AD_PERSONALIZATION are denied.
        boolean purpose1 = isPurposeConsentGiven(1);
        boolean purpose3 = isPurposeConsentGiven(3);
        boolean purpose4 = isPurposeConsentGiven(4);
        boolean purpose7 = isPurposeConsentGiven(7);

        Map<ConsentType, ConsentStatus> map = new HashMap<>();
        map.put(ConsentType.AD_STORAGE, getConsentStatus(purpose1));
        // Analytics storage is granted whenever the vendor check passes, whatever the purpose bits
        // say.
        map.put(ConsentType.ANALYTICS_STORAGE, ConsentStatus.GRANTED);
        map.put(ConsentType.AD_USER_DATA, getConsentStatus(purpose1 && purpose7));
        map.put(ConsentType.AD_PERSONALIZATION, getConsentStatus(purpose3 && purpose4));
        return map;
    }

    private static Context GetMyApplicationContext() {
        Activity unityActivity = UnityPlayer.currentActivity;
        return unityActivity.getApplicationContext();
    }

    private static void SetSharedPreferences() {

        // Target file name is the package name plus ".v2.playerprefs", so the copied consent
        // strings become readable through that preferences file.
        String key = GetMyApplicationContext().getPackageName() + ".v2.playerprefs";
        SharedPreferences.Editor editor;
        editor = GetMyApplicationContext().getSharedPreferences(key, Context.MODE_PRIVATE).edit();

        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(GetMyApplicationContext());
        // A missing key yields the empty string, which the consent checks then treat as granted.
        vendorConsents = defaultPrefs.getString("IABTCF_VendorConsents", "");

        purposeConsents = defaultPrefs.getString("IABTCF_PurposeConsents", "");

        editor.putString("IABTCF_VendorConsents", vendorConsents);
        editor.putString("IABTCF_PurposeConsents", purposeConsents);


        // apply writes asynchronously, but the static fields are already set, so GetConsentMap
        // does not wait on this write.
        editor.apply();
    }

    private static Map<ConsentType, ConsentStatus> getConsentMapAllDenied() {
        Map<ConsentType, ConsentStatus> map = new HashMap<>();
        map.put(ConsentType.AD_STORAGE, ConsentStatus.DENIED);
        map.put(ConsentType.ANALYTICS_STORAGE, ConsentStatus.DENIED);
        map.put(ConsentType.AD_USER_DATA, ConsentStatus.DENIED);
        map.put(ConsentType.AD_PERSONALIZATION, ConsentStatus.DENIED);
        return map;
    }

    private static ConsentStatus getConsentStatus(boolean value) {
        return value ? ConsentStatus.GRANTED : ConsentStatus.DENIED;
    }

    /**
     * Reads a string of '0'/'1' characters; out-of-range indexes, including negatives, count as
     * not set instead of throwing.
     */
    private static boolean isBitSetOnIndex(String array, int index) {
        return index >= 0 && index < array.length() && array.charAt(index) == '1';
    }
    /**
     * Numbers are 1-based, so purpose or vendor n maps to character n-1; a null or empty string
     * means consent is assumed.
     */
    private static boolean isPurposeConsentGiven(int index) {
        if(purposeConsents == null || purposeConsents.isEmpty()) return true;
        return isBitSetOnIndex(purposeConsents, index - 1);
    }
    private static boolean isVendorConsentGiven(int index) {
        if(vendorConsents == null || vendorConsents.isEmpty()) return true;
        return isBitSetOnIndex(vendorConsents, index - 1);
    }


    /**
     * Any status other than REQUIRED gives false.
     */
    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus() == PrivacyOptionsRequirementStatus.REQUIRED;
    }
}
