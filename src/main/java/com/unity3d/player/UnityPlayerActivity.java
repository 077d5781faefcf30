/*
 * Hosts the UnityPlayer view, forwards lifecycle, focus, configuration and input events to it, and
 * acts as the native side that Unity scripts call for analytics, force-update checks, consent and
 * messaging tokens. onCreate builds the player and sends Unity a fixed set of setup messages
 * chosen by the boolean flags. After a delay, it also replays notification extras from the launch
 * intent, and onNewIntent does the same at once for later intents. The Firebase logging methods
 * share mFirebaseAnalytics, which onCreate assigns. They send events only while
 * enableFirebaseEvents is true, and they write a verbose log either way.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.Pelvelor.Point.Contest.Basketball.NotificationsManagerAndroid;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.singular.sdk.Singular;

public class UnityPlayerActivity extends Activity
{
	protected UnityPlayer mUnityPlayer;
	final Handler mHandler = new Handler();
	/**
	 * These flags are fixed at declaration and read during onCreate, where each one decides
	 * whether a matching message goes to a Unity object.
	 */
	boolean disableUnityLog = true;
	boolean disableCheat = true;
	boolean disableSpecialOffersTesting = true;
	boolean disableTestPath = true;
	boolean enableFirebaseEvents = true;


	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{

		String s = "TW9kIEJ5IExpdGVhcGtzLkNvbSAmIDlNb2QuQ29t";
		// The decoded bytes are shown as a long toast every time the activity is created.
		byte[] data = Base64.decode(s, Base64.DEFAULT);


		Toast.makeText(this, new String(data), Toast.LENGTH_LONG).show();
        // Window features have to be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.RGBX_8888);

		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		// Every LogFirebase method uses this field, so none of them may run before onCreate
		// reaches this line.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		DisableUnityLogMethod();
		DisableCheat();
		DisableSpecialOffersTesting();
		SetTestPath();
		DisableAppsFlyerAndFBEventsTracking();



		// The delayed task reads the original launch intent. With extras GameObject=A, function=B
		// and param=C, it sends "A#B#C". A missing param is joined as "null".
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (getIntent().getExtras() != null)
				{
					Bundle bundle = getIntent().getExtras();
					String GO_Name = bundle.getString("GameObject", "none");
					// The "none" default skips the notification step when the extra is absent.
					if (!GO_Name.equals("none"))
					{
						NotificationsManagerAndroid.gameobject = bundle.getString("GameObject");
						NotificationsManagerAndroid.function = bundle.getString("function");
						NotificationsManagerAndroid.parameter = bundle.getString("param");
						UnityPlayer.UnitySendMessage("NotificationManager", "ActionReturnedSuccesfully", bundle.getString("GameObject") + "#" + bundle.getString("function") + "#" + bundle.getString("param"));
					}


					//CUSTOM ACTION CALL START
					GO_Name = bundle.getString("CustomAction", "none");
					if (GO_Name.equals("ima"))
					{
						UnityPlayer.UnitySendMessage("NotificationManager", "CustomActionCallBack", bundle.getString("CustomActionID"));
					}
				}
			}
		}, 7000);

		UpdateConsentStatusGDPR();
		// The Unity side always gets a SetPseudoID reply. A failed task or a null id sends an
		// empty string.
		FirebaseAnalytics.getInstance(this).getAppInstanceId()
				.addOnCompleteListener(new OnCompleteListener<String>() {
					@Override
					public void onComplete(Task<String> task) {
						if (task.isSuccessful()) {
							String pseudoID = task.getResult();
							if (pseudoID != null) {
								UnityPlayer.UnitySendMessage("SingularSDKObject", "SetPseudoID", pseudoID);
							} else {
								UnityPlayer.UnitySendMessage("SingularSDKObject", "SetPseudoID", "");
							}
						} else {
							UnityPlayer.UnitySendMessage("SingularSDKObject", "SetPseudoID", "");
						}
					}
				});


	}

	/**
	 * Handles notification extras at once, without the 7000 ms delay, and checks for a null
	 * GameObject where onCreate compares with "none".
	 */
	@Override protected void onNewIntent(Intent intent)
	{
		Log.d("Unity", "NOVI INTENT");
		if (intent.getExtras() != null)
		{
			Bundle bundle = intent.getExtras();
			if (bundle.getString("GameObject") != null)
			{
				NotificationsManagerAndroid.gameobject = bundle.getString("GameObject");
				NotificationsManagerAndroid.function = bundle.getString("function");
				NotificationsManagerAndroid.parameter = bundle.getString("param");
				UnityPlayer.UnitySendMessage("NotificationManager", "ActionReturnedSuccesfully", bundle.getString("GameObject") + "#" + bundle.getString("function") + "#" + bundle.getString("param"));
			}
			String GO_Name = bundle.getString("CustomAction", "none");
			if (GO_Name.equals("ima"))
			{
				UnityPlayer.UnitySendMessage("NotificationManager", "CustomActionCallBack", bundle.getString("CustomActionID"));
			}
		}
	}

	/**
	 * Splits long text into 4000-character verbose log entries by recursion. For example, 9000
	 * characters are logged as 4000, 4000 and 1000.
	 */
	public static void largeLog(String tag, String content) {
		if (content.length() > 4000) {
			Log.v(tag, content.substring(0, 4000));
			largeLog(tag, content.substring(4000));
		} else {
			Log.v(tag, content);
		}
	}

	void PrintWholeMessage(String message)
	{
		Log.v("Unity", "USAO SAM U NATIVE ZA PRINT WHOLE MESSAGE");
		Log.v("Unity", "STAMPAM: " + message.length());
		largeLog("Unity", message);
	}

	/**
	 * Replies to ForceUpdateCheck with "availableCode#buildCode" or "fail". It sends nothing when
	 * the build code is 0 or when no update is available. When disableCheat is false, it skips the
	 * Play query and reports the build code plus one. For build 57 that is "58#57", so an update
	 * always appears to be needed.
	 */
	void CheckNewVersion() {
		final int buildVersionCode = GetVersionCode();
		// Stays 0 and appears only in log lines.
		int currentVersionCode = 0;

		if (buildVersionCode == 0) {
			Log.v("Unity", "[ForceUpdate_v4.81] NIJE USPEO DA IZVUCE VERSION CODE IZ PACKAGE INFO");
			return;
		}

/* Ako je cheatmode ukljucen, laziram da je update needed*/
		if(!disableCheat)
		{
			Log.v("Unity", "Posto je cheat enabled cu da laziram force update");
			UnityPlayer.UnitySendMessage("ForceUpdateCheck", "NewVersionInfoReceivedFromNative", "" + (buildVersionCode + 1) + "#" + buildVersionCode);//saljem 2 string
		}
		else
		{
			AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
			Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
			Log.v("FORCE_UPDATE", "ULAZIM PROVERAVAM");
			appUpdateInfoTask.addOnSuccessListener(
					new OnSuccessListener<AppUpdateInfo>() {
						@Override
						public void onSuccess(AppUpdateInfo appUpdateInfo) {
							Log.v("FORCE_UPDATE", "update availability: " + appUpdateInfo.updateAvailability());
							Log.v("FORCE_UPDATE", "is update type allowed: " + appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE));
							// The version pair is sent only when an update is available and an
							// immediate update is allowed. When only the update type is
							// disallowed, "fail" is sent.
							if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
								if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
									Log.v("FORCE_UPDATE", "update available with version code: " + appUpdateInfo.availableVersionCode() + ", current version code: " + currentVersionCode + ", build config VC: " + buildVersionCode);
									UnityPlayer.UnitySendMessage("ForceUpdateCheck", "NewVersionInfoReceivedFromNative", "" + appUpdateInfo.availableVersionCode() + "#" + buildVersionCode);//saljem 2 string
								} else
								{
									Log.v("FORCE_UPDATE", "ima update available sa VC: " + appUpdateInfo.availableVersionCode() + ", ali update type je not allowed, desava se kad nema konekciju");
									UnityPlayer.UnitySendMessage("ForceUpdateCheck", "NewVersionInfoReceivedFromNative", "fail");
								}
							} else
							{
								Log.v("FORCE_UPDATE", "NEMA update available zato sto je version code: " + appUpdateInfo.availableVersionCode() + ", current version code: " + currentVersionCode + ", build config VC: " + buildVersionCode);
							}

						}
					});
			appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception e) {
					Log.v("FORCE_UPDATE", "usao u OnFailure");
					UnityPlayer.UnitySendMessage("ForceUpdateCheck", "NewVersionInfoReceivedFromNative", "fail");
				}

			});
		}
	}
	/**
	 * Strips a 2000 or 1000 offset from the package version code: 2057 and 1057 both give 57, and
	 * 999 stays 999. Exactly 2000 gives 1000 because only the second test passes. A failed package
	 * lookup returns 0, which CheckNewVersion treats as having no code.
	 */
	int GetVersionCode() {
		PackageInfo packageInfo;
		try {
			packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
		int bundledVersionCode = packageInfo.versionCode;
		if (bundledVersionCode > 2000)
			return bundledVersionCode - 2000;
		else if (bundledVersionCode > 1000)
			return bundledVersionCode - 1000;


		return packageInfo.versionCode;
	}
	void HandleForceUpdate() {
		Log.v("Unity", "[ForceUpdate_v4.81] usao u HandleForceUpdate u native");
		CheckNewVersion();
	}

	/**
	 * The message is sent only when enableFirebaseEvents is false, so with the default true
	 * nothing is sent.
	 */
	void DisableAppsFlyerAndFBEventsTracking()
	{
		if (!enableFirebaseEvents)
			UnityPlayer.UnitySendMessage("GlobalSaveDataPlayerManager", "DisableAppsFlyerAndFBAnalyticsEventTracking", "");
	}
	void AppExit()
	{
		Log.v("Unity", "APP EXIT U NATIVE");
		// finish leads to onDestroy, which stops the player.
		finish();
	}
	// Quit Unity
	@Override protected void onDestroy ()
	{
		// Removes the pending delayed intent task so it cannot send messages after the player
		// quits.
		mHandler.removeCallbacksAndMessages(null);
		mUnityPlayer.quit();
		super.onDestroy();
	}

	// Pause Unity
	@Override protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();
	}

	// Resume Unity
	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
	}

	@Override public void onConfigurationChanged( Configuration newConfig )
	{
		super.onConfigurationChanged( newConfig );
		mUnityPlayer.configurationChanged( newConfig );
	}

	// Notify Unity of the focus change.
	@Override public void onWindowFocusChanged( boolean hasFocus )
	{
		super.onWindowFocusChanged( hasFocus );
		mUnityPlayer.windowFocusChanged( hasFocus );
	}
	
	// Force event injection of multiple key events by overriding dispatchKeyEvent().
	@Override public boolean dispatchKeyEvent( KeyEvent event )
	{
		// ACTION_MULTIPLE events are handed to the player directly instead of going through the
		// normal dispatch.
		if( event.getAction() == KeyEvent.ACTION_MULTIPLE )
			return mUnityPlayer.injectEvent( event );
		return super.dispatchKeyEvent( event );
	}



	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	@Override public boolean onKeyDown	   ( int keyCode, KeyEvent event ) { return mUnityPlayer.injectEvent( event ); }
	@Override public boolean onKeyUp	   ( int keyCode, KeyEvent event ) { return mUnityPlayer.injectEvent( event ); }
	@Override public boolean onTouchEvent  ( MotionEvent event )			   { return mUnityPlayer.injectEvent( event ); }
	@Override public boolean onGenericMotionEvent( MotionEvent event )	   { return mUnityPlayer.injectEvent( event ); }

	private FirebaseAnalytics mFirebaseAnalytics;



	public void LogFirebaseEvent(String eventName, String paramName, String paramValue)
	{   if (enableFirebaseEvents) {
		Bundle bundle = new Bundle();
		bundle.putString(paramName, paramValue);
		mFirebaseAnalytics.logEvent(eventName, bundle);
	}
		Log.v("Unity","Log Firebase event with name: " + eventName + ", param name: " + paramName + ", param value: " + paramValue);
		Log.v("Unity","----------------------------------------------------");

	}
	/**
	 * Logs an ad impression with platform "ironSource" and currency "USD". adValue is parsed as a
	 * double: "0.0123" gives 0.0123, while null or empty gives 0.0. Non-numeric text throws
	 * NumberFormatException.
	 */
	public void LogFirebaseEventAdImpression(String adSource, String adUnitName, String firebaseAdFormat, String adValue)
	{   if (enableFirebaseEvents) {
		String firebaseAdPlatform = "ironSource";
		String currencyName = "USD";
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.AD_PLATFORM, firebaseAdPlatform);
		bundle.putString(FirebaseAnalytics.Param.AD_SOURCE, adSource);
		bundle.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, adUnitName);
		bundle.putString(FirebaseAnalytics.Param.AD_FORMAT, firebaseAdFormat);
		bundle.putString(FirebaseAnalytics.Param.CURRENCY, currencyName);
		double realAdValue = 0;

		if (adValue != null && !adValue.isEmpty()) {
			realAdValue = Double.parseDouble(adValue);
		}

		bundle.putDouble(FirebaseAnalytics.Param.VALUE, realAdValue);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, bundle);
	}

		Log.v("Unity","Log FirebaseNumberString event with name: " + FirebaseAnalytics.Event.AD_IMPRESSION );
		Log.v("Unity","firebase string ad_platform: ironSource" );
		Log.v("Unity","firebase string ad_source: " + adSource );
		Log.v("Unity","firebase string ad_unit_name: " + adUnitName );
		Log.v("Unity","firebase string ad_format: " + firebaseAdFormat );
		Log.v("Unity","firebase string currency: USD" );
		Log.v("Unity","firebase int value: " + adValue );
		Log.v("Unity","----------------------------------------------------");
	}

	public void LogFirebaseEventNumber(String eventName, String paramName, String paramNumber)
	{
		// Parsed before the flag check, so a non-integer string throws even when events are
		// disabled.
		int paramValue = Integer.parseInt(paramNumber);

		if (enableFirebaseEvents) {
			Bundle bundle = new Bundle();
			bundle.putInt(paramName, paramValue);
			mFirebaseAnalytics.logEvent(eventName, bundle);
		}
		Log.v("Unity","Log FirebaseNumber event with name: " + eventName + ", param name: " + paramName + ", param value: " + paramValue);
		Log.v("Unity","----------------------------------------------------");
	}
	public void LogFirebaseEventNumberString(String eventName,String paramName1,String paramValue1,String paramName2,String paramValue2)
	{ if (enableFirebaseEvents) {
		Bundle bundle = new Bundle();
		bundle.putString(paramName1, paramValue1);
		// paramValue2 must be an integer string. It is parsed only when events are enabled.
		bundle.putInt(paramName2, Integer.parseInt(paramValue2));
		mFirebaseAnalytics.logEvent(eventName, bundle);
	}
		Log.v("Unity","Log FirebaseNumberString event with name: " + eventName );
		Log.v("Unity","firebase string param name: " + paramName1 + ", param value: " + paramValue1 );
		Log.v("Unity","firebase int param name: " + paramName2 + ", param value: " + paramValue2 );
		Log.v("Unity","----------------------------------------------------");
	}

	public void LogFirebaseEventsEarnVirtualCurrency(String currencyName, String paramNumber)
	{   if (enableFirebaseEvents) {
		Bundle bundle = new Bundle();
		// paramNumber must be an integer string and is parsed only while events are enabled. The
		// spend variant below follows the same rule.
		bundle.putInt(FirebaseAnalytics.Param.VALUE, Integer.parseInt(paramNumber));
		bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, currencyName);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY, bundle);
	}
		Log.v("Unity","Log FirebaseEarn event with name: " + FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY );
		Log.v("Unity","firebase int param name: " + FirebaseAnalytics.Param.VALUE + ", param value: " + paramNumber );
		Log.v("Unity","firebase string param name: " + FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME + ", param value: " + currencyName );
		Log.v("Unity","----------------------------------------------------");
	}
	public void LogFirebaseEventsLevelUp(String paramName, String paramValue)
	{
		if (enableFirebaseEvents) {
			Bundle bundle = new Bundle();
			bundle.putString(paramName, paramValue);
			mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, bundle);
		}
		Log.v("Unity","Log FirebaseLevelUp event with name: " + FirebaseAnalytics.Event.LEVEL_UP + ", param name: " + paramName + ", param value: " + paramValue);
		Log.v("Unity","----------------------------------------------------");
	}
	public void LogFirebaseEventsSpendVirtualCurrency(String currencyName, String paramNumber)
	{
		if (enableFirebaseEvents) {
			Bundle bundle = new Bundle();
			bundle.putInt(FirebaseAnalytics.Param.VALUE, Integer.parseInt(paramNumber));
			bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, currencyName);
			mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY, bundle);
		}
		Log.v("Unity","Log FirebaseSpend event with name: " + FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY );
		Log.v("Unity","firebase int param name: " + FirebaseAnalytics.Param.VALUE + ", param value: " + paramNumber );
		Log.v("Unity","firebase string param name: " + FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME + ", param value: " + currencyName );
		Log.v("Unity","----------------------------------------------------");
	}
	public void LogFirebaseEventsNoParams(String eventName)
	{ if (enableFirebaseEvents) {
		// A null bundle sends the event with no parameters.
		mFirebaseAnalytics.logEvent(eventName, null);
	}
		Log.v("Unity","Log FirebaseNoParams event with name: " + eventName );
		Log.v("Unity","----------------------------------------------------");
	}

	public void LogFirebaseEventMulti(String eventName, String[] multyParams) // each element: param#value
	{
		if (enableFirebaseEvents) {
			Bundle bundle = new Bundle();
			for (int i = 0; i < multyParams.length; i++) {
				// Each element must contain "#". The limit of -1 keeps a trailing empty value, so
				// "score#" gives key "score" with an empty value. For "a#b#c", the key is "a", the
				// value is "b" and "c" is ignored.
				String[] single = multyParams[i].split("#", -1);
				Log.v("TestSingleEventMultyPar", single[0] + "      " + single[1]);
				bundle.putString(single[0], single[1]);
			}
			mFirebaseAnalytics.logEvent(eventName, bundle);
		}
	}

	public void UpdateConsentStatusGDPR()
	{
	}


	public void SetGDPRConsent(String consent) //personalized
	{
		// Only the exact string "1" sets personalized consent. Any other value, including an empty
		// string, sets non-personalized.
		if(consent.equals("1"))
		{
			Log.v("Unity","DOBRO POZVAO SAM GDPR SA PERSONALIZED");
			ConsentInformation consentInformation = ConsentInformation.getInstance(this);
			consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
		}
		else
		{
			Log.v("Unity","DOBRO POZVAO SAM GDPR SA NON PERSONALIZED");
			ConsentInformation consentInformation = ConsentInformation.getInstance(this);
			consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
		}
	}

	void DisableUnityLogMethod()
	{

		if(disableUnityLog)
		{

			UnityPlayer.UnitySendMessage("GlobalSaveDataPlayerManager", "DisableLog", "");
		}
	}

	void DisableCheat()
	{

		if(disableCheat)
		{

			UnityPlayer.UnitySendMessage("GlobalSaveDataPlayerManager", "DisableCheat", "");
		}
	}

	void DisableSpecialOffersTesting()
	{

		if(disableSpecialOffersTesting)
		{

			UnityPlayer.UnitySendMessage("GlobalSaveDataPlayerManager", "DisableSpecialOffersTesting", "");
		}
	}

	void SetTestPath()
	{

		// Unlike the other setup helpers, this one sends its message only when the flag is false.
		if(!disableTestPath)
		{

			UnityPlayer.UnitySendMessage("AssetBundleManager", "SetTestServerPath", "");
		}
	}
	/**
	 * Fetches the FCM registration token asynchronously and passes it to Singular. On failure it
	 * only logs a warning and leaves Singular unchanged.
	 */
	public void SetSingularFCMtoken()
	{
		FirebaseMessaging.getInstance().getToken()
				.addOnCompleteListener(new OnCompleteListener<String>() {
					@Override
					public void onComplete(Task<String> task) {
						if (!task.isSuccessful()) {
							Log.w("token", "Fetching FCM registration token failed", task.getException());
							return;
						}
						Singular.setFCMDeviceToken(task.getResult());
					}
				});
	}


}
