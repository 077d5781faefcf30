/*
 * Logs named events to Facebook app events with parameters unpacked from a '#'-delimited string;
 * create it with an Activity, then call TrackEvent for each event.
 */
package com.Pelvelor.Point.Contest.Basketball;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

public class WebelinxFBAnalytics {	
	static Context context ;
	AppEventsLogger logger;
	public WebelinxFBAnalytics(Activity context)
	{
		logger = AppEventsLogger.newLogger(context.getApplicationContext());
	}
	
	public void TrackEvent(String Eventname,String value)
	{
		
		Bundle parameters=new Bundle();
		// value holds alternating keys and values separated by '#'
		String[] splitted = value.split("#");
		// Stopping one short of the end drops an unpaired trailing key, so "a#1#b" logs only a=1.
		for (int index = 0; index < splitted.length - 1; index += 2) {
			parameters.putString(splitted[index], splitted[index + 1]);
	        }
		logger.logEvent(Eventname, parameters);
		
	}

	
}
