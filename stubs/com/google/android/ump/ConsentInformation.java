// Stand-in for Google's User Messaging Platform (not served here). No form is shown: an update
// succeeds on the main looper and is kept in the app's preferences, after which ads may be
// requested; privacy options are not required.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class ConsentInformation {
    private final SharedPreferences prefs;

    /**
     * This enum lacks the library's UNKNOWN value.
     */
    public enum PrivacyOptionsRequirementStatus { NOT_REQUIRED, REQUIRED }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("ump", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        Log.i("UMP", "requestConsentInfoUpdate tagForUnderAgeOfConsent=" + parameters.tagForUnderAgeOfConsent);
        // onFailure is never called here, though the library calls it when an update fails.
        new Handler(Looper.getMainLooper()).post(() -> {
            prefs.edit().putBoolean("consent_info_updated", true).apply();
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public boolean canRequestAds() {
        return prefs.getBoolean("consent_info_updated", false);
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }
}
