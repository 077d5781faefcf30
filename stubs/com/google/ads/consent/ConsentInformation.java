// Stand-in for the older Google consent SDK (not served here): it keeps the status it is given
// in the app's preferences.
package com.google.ads.consent;

import android.content.Context;
import android.util.Log;

public final class ConsentInformation {
    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns a new object on each call, unlike the library's single shared instance.
     */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void setConsentStatus(ConsentStatus status) {
        context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().putString("consent_status", status.name()).apply();
        Log.i("ConsentInformation", "setConsentStatus " + status);
    }
}
