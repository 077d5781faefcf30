// Stand-in for Firebase Analytics (not served here): it logs each call it is handed.
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private final Context context;

    public enum ConsentType { AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }

    public enum ConsentStatus { GRANTED, DENIED }

    public static final class Param {
        public static final String AD_FORMAT = "ad_format";
        public static final String AD_PLATFORM = "ad_platform";
        public static final String AD_SOURCE = "ad_source";
        public static final String AD_UNIT_NAME = "ad_unit_name";
        public static final String CURRENCY = "currency";
        public static final String VALUE = "value";
        public static final String VIRTUAL_CURRENCY_NAME = "virtual_currency_name";
    }

    public static final class Event {
        public static final String AD_IMPRESSION = "ad_impression";
        public static final String EARN_VIRTUAL_CURRENCY = "earn_virtual_currency";
        public static final String LEVEL_UP = "level_up";
        public static final String SPEND_VIRTUAL_CURRENCY = "spend_virtual_currency";
    }

    private FirebaseAnalytics(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns a new object on each call, unlike the library's shared instance.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics(context);
    }

    /** Logs the event with each parameter as key:type=value. */
    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder("logEvent " + name);
        if (params != null)
            for (String key : new TreeSet<>(params.keySet()))
                text.append(' ').append(key).append(':').append(params.get(key).getClass().getSimpleName())
                        .append('=').append(params.get(key));
        Log.i(TAG, text.toString());
    }

    /**
     * Only logs the sorted map; unlike the library, which applies the consent, nothing here
     * changes what logEvent does afterwards.
     */
    public void setConsent(Map<ConsentType, ConsentStatus> consent) {
        Log.i(TAG, "setConsent " + new TreeMap<>(consent));
    }

    /** The app instance id is made once per install and kept in the app's preferences. */
    public Task<String> getAppInstanceId() {
        SharedPreferences prefs = context.getSharedPreferences("firebase_analytics", Context.MODE_PRIVATE);
        if (!prefs.contains("app_instance_id"))
            prefs.edit().putString("app_instance_id", UUID.randomUUID().toString().replace("-", "")).apply();
        String id = prefs.getString("app_instance_id", null);
        Log.i(TAG, "getAppInstanceId " + id);
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> source.setResult(id));
        return source.getTask();
    }
}
