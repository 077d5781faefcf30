// Stand-in for the Singular attribution SDK (not served here): it logs the token it is handed.
package com.singular.sdk;

import android.util.Log;

public final class Singular {
    public static void setFCMDeviceToken(String token) {
        Log.i("Singular", "setFCMDeviceToken " + token);
    }
}
