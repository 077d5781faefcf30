/*
 * Starts AppsFlyer attribution when the app process is created and exposes static calls for Unity
 * to start tracking, log events, opt out and back in, and disable device tracking. onCreate
 * initialises the library with a listener that only writes conversion and attribution data to the
 * log. It also stores the application context in a static field. The static methods that pass that
 * context to the library work only after onCreate has run.
 */
package com.Pelvelor.Point.Contest.Basketball;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class WebelinxAppsFlyerAndroid extends Application {

    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    /**
     * Set in onCreate; null until then.
     */
    static Context context;
    @Override
    public void onCreate() {
        super.onCreate();
        AppsFlyerConversionListener conversionListener =  new
                AppsFlyerConversionListener() {
                    @Override
                    public void onConversionDataSuccess(Map<String, Object> conversionData) {
                        for (String attrName : conversionData.keySet())
                            Log.d("LOG_TAG", "attribute: " + attrName + " = " +
                                    conversionData.get(attrName));
                    }
                    @Override
                    public void onConversionDataFail(String errorMessage) {
                        Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
                    }
                    @Override
                    public void onAppOpenAttribution(Map<String, String> attributionData) {
                        for (String attrName : attributionData.keySet())
                            Log.d("LOG_TAG", "attribute: " + attrName + " = " +
                                    attributionData.get(attrName));
                    }
                    @Override
                    public void onAttributionFailure(String errorMessage) {
                        Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
                    }
                };
        // init only configures the SDK, and tracking begins when Init calls startTracking.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, this);
        context = getApplicationContext();
    }


    public static void Init()
    {
        Log.d("LOG_TAG", "POZVAN START TRACKING U INIT");
        AppsFlyerLib.getInstance().startTracking(context);
    }

    /**
     * params holds keys and values alternately, joined by "#". For example,
     * "level#3#af_revenue#0.99" gives level as the string "3" and af_revenue as the Double 0.99. A
     * trailing key with no value is dropped because the loop stops at length - 1. A non-numeric
     * af_revenue value throws NumberFormatException.
     */
    public static void TrackEvent(String eventName, String params)
    {
        Log.d("LOG_TAG", "STAMPAM EVENT U NATIVE ALI NE SALJEM EVENT: " + eventName + ", sa params: " + params);

        // params come as "key#value#key#value..."
        Map<String, Object> eventValue = new HashMap<String, Object>();
        String[] tempParams = params.split("#");
        for (int i = 0; i < tempParams.length -1; i=i+2 ){
            if("af_revenue".equals(tempParams[i]) && !tempParams[i+1].isEmpty())
                eventValue.put(tempParams[i], Double.parseDouble(tempParams[i+1]));
            else
             eventValue.put(tempParams[i], tempParams[i+1]);
                }

        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);
    }

    public static void OptOut()
    {
        // stopTracking(true) halts tracking. StartTrackingAgain reverses it with false and
        // restarts with the dev key.
        AppsFlyerLib.getInstance().stopTracking(true, context);
    }
    public static void StartTrackingAgain()
    {
        AppsFlyerLib.getInstance().stopTracking(false, context);
        AppsFlyerLib.getInstance().startTracking(context, AF_DEV_KEY);
    }

    public static void AnonymizeUserData(boolean anonymize)
    {
        // Passes the flag straight through; true turns device tracking off.
        AppsFlyerLib.getInstance().setDeviceTrackingDisabled(anonymize);
    }

    /**
     * additionalEventParams uses the same "key#value" pairing as TrackEvent, but every value stays
     * a string.
     */
    private static void ValidatePurchase(String publicKey, String signature, String purchaseData,String price, String currencyIdentifier, String additionalEventParams) {
        Log.d("LOG_TAG", "Purchase successful!");
        Map<String, String> additionalParameters = null;

        String[] additionalEventsParas = additionalEventParams.split("#");

        additionalParameters = new HashMap<String, String>();
        for(int i = 0; i<additionalEventsParas.length-1; i+=2 )
            additionalParameters.put(additionalEventsParas[i], additionalEventsParas[i+1]);

        AppsFlyerLib.getInstance().validateAndTrackInAppPurchase(context, publicKey, signature,purchaseData, price, currencyIdentifier, additionalParameters);
    }
}
