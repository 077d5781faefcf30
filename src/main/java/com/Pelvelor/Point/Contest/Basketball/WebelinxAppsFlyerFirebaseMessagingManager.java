/*
 * Passes each new Firebase messaging token to AppsFlyer as its uninstall-tracking token, after the
 * base service has handled it.
 */
package com.Pelvelor.Point.Contest.Basketball;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;

public class WebelinxAppsFlyerFirebaseMessagingManager extends FirebaseMessagingService{
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);


        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);

    }
}
