/*
 * Schedules, posts and cancels Android notifications for the Unity game, using AlarmManager for
 * delayed ones and this broadcast receiver to show them when the alarm fires. The first
 * SetNotification, given a positive delay, packs the settings into intent extras and sets an
 * alarm. onReceive later unpacks them through the Bundle-based SetNotification, or it handles a
 * cancel alarm or an action-button tap. With no delay the notification is built and posted at once
 * from the current Unity activity. Both build paths call CreateNotificationChannel before notify,
 * so on Android 8 and later the channel exists first.
 */
package com.Pelvelor.Point.Contest.Basketball;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class NotificationsManagerAndroid extends BroadcastReceiver {
    /**
     * Read by GetClickedAction, which joins the Unity object, method and argument into the message
     * it sends.
     */
    public static String gameobject;
    public static String function;
    public static String parameter;
    /**
     * Handles three kinds of broadcast from this class's own PendingIntents: a cancel alarm (extra
     * CancelNotif), an action-button tap (CustomAction equal to "ima"), and otherwise a scheduled
     * alarm carrying the notification settings. The default "nema" sends an intent with no
     * CustomAction extra on to building the notification.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Intent contentIntent = new Intent(context, UnityPlayerActivity.class);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Copies the alarm extras onto the activity intent, so GameObject, function and param (and
        // CustomActionID for a button tap) reach UnityPlayerActivity when it opens. The
        // Bundle-based SetNotification also uses this intent as the tap target.
        contentIntent.putExtras(bundle);
        Log.d("Unity", "Alarm receiver primio poruku");
        // The duration alarm scheduled in SetNotification sets this flag; that broadcast only
        // removes the posted notification with that ID and shows nothing.
        if (bundle.getBoolean("CancelNotif")) {
            NotificationManagerCompat.from(context).cancel(bundle.getInt("ID"));
        }
        else {
            // A custom action button opens the app, a scheduled alarm shows the notification
            String customActionString = bundle.getString("CustomAction", "nema");
            if (customActionString.equals("ima")) {
                context.startActivity(contentIntent);
            } else {
                SetNotification(context, contentIntent,bundle);
            }
        }
    }


    /**
     * Called from Unity with every option as a plain argument. Time is a delay in seconds: above
     * zero, the settings go into an alarm intent for onReceive, and at zero or below the
     * notification is posted now. Icons, pictures and custom sounds are resource names in the raw
     * folder, and colors are six hex digits without "#". When an action button's label is
     * non-empty, its ID must be a decimal integer string. Every path dereferences
     * UnityPlayer.currentActivity, so it must be set when this is called.
     */
    public static void SetNotification(int ID, String ChannelID, long Time, boolean TimeRequired, int Importance, int VisibilityLevel,
                                       String ContentTitle, String Content, boolean usesExpandableContent, int ExpandableContentType,
                                       String ExpandedTextContent, String ExpandedPictureContent, String LargeIconImageName, String SmallIconImageName,boolean hasBgImg, String bgImg, String bgTitleColor,String bgContentColor,
                                       boolean autocancel, boolean LedIndicator, String ledcolor, boolean vibrate, boolean hassound, int sound, boolean customsound, String customsoundName, long duration,
                                       String AGameObject, String AFunction, String AParameter, String cAction1Btn, String cAction1ID, String cAction2Btn, String cAction2ID, String cAction3Btn, String cAction3ID)
    {
        Resources resources = UnityPlayer.currentActivity.getResources();

        if (Time > 0) {
            AlarmManager alarmManager;
            alarmManager = (AlarmManager) (UnityPlayer.currentActivity.getSystemService(UnityPlayer.currentActivity.ALARM_SERVICE));
            Intent intent = new Intent(UnityPlayer.currentActivity, NotificationsManagerAndroid.class);
            intent.putExtra("ID", ID);
            intent.putExtra("channelID", ChannelID);
            intent.putExtra("time", Time);
            intent.putExtra("importance", Importance);
            intent.putExtra("visibility", VisibilityLevel);
            intent.putExtra("title", ContentTitle);
            intent.putExtra("content", Content);
            intent.putExtra("expandable", usesExpandableContent);
            intent.putExtra("expandableType", ExpandableContentType);
            intent.putExtra("bigTextContent", ExpandedTextContent);
            intent.putExtra("bigPicture", ExpandedPictureContent);
            intent.putExtra("largeIcon", LargeIconImageName);
            intent.putExtra("smallIcon", SmallIconImageName);
            intent.putExtra("autocancel", autocancel);
            intent.putExtra("usesLedIndicator", LedIndicator);
            intent.putExtra("ledColor", ledcolor);
            intent.putExtra("vibrate", vibrate);
            intent.putExtra("hassound", hassound);
            intent.putExtra("sound", sound);
            intent.putExtra("customsound", customsound);
            intent.putExtra("customSoundResourceName", customsoundName);
            intent.putExtra("GameObject", AGameObject);
            intent.putExtra("function", AFunction);
            intent.putExtra("param", AParameter);
            intent.putExtra("cAction1Btn", cAction1Btn);
            intent.putExtra("cAction1ID", cAction1ID);
            intent.putExtra("cAction2Btn", cAction2Btn);
            intent.putExtra("cAction2ID", cAction2ID);
            intent.putExtra("cAction3Btn", cAction3Btn);
            intent.putExtra("cAction3ID", cAction3ID);
            intent.putExtra("hasNotificationBackground", hasBgImg);
            intent.putExtra("notificationBackground", bgImg);
            intent.putExtra("bgTitleColor", bgTitleColor);
            intent.putExtra("bgContentColor", bgContentColor);
            intent.putExtra("duration", duration);
            // The notification ID is the request code, so scheduling the same ID again replaces
            // the earlier alarm, and FLAG_UPDATE_CURRENT writes the new extras into it.
            // CancelNotification finds the alarm again by the same ID.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(UnityPlayer.currentActivity, ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The delay counts in seconds from now: Time 60 fires at currentTimeMillis() + 60000.
            // With TimeRequired the alarm instead repeats, inexactly, every Time seconds. Each
            // firing posts the notification again under the same ID, replacing the one shown.
            if (!TimeRequired)
                alarmManager.set(alarmManager.RTC_WAKEUP, System.currentTimeMillis() + (Time * 1000), pendingIntent);
            else
                alarmManager.setInexactRepeating(alarmManager.RTC_WAKEUP, System.currentTimeMillis() + (Time * 1000), Time * 1000, pendingIntent);
            if(duration > 0)
            {
                // Separate alarm that removes the notification once its duration has passed
                Intent durationIntent = new Intent(UnityPlayer.currentActivity, NotificationsManagerAndroid.class);
                durationIntent.putExtra("CancelNotif",true);
                durationIntent.putExtra("ID",ID);
                // The 1234 offset gives the cancel alarm a different request code from the show
                // alarm's, so neither replaces the other; for ID 5 it is 1239. It fires duration
                // seconds after the show alarm: Time 60 and duration 30 give now + 90000 ms.
                PendingIntent durationPendingIntent = PendingIntent.getBroadcast(UnityPlayer.currentActivity, ID + 1234, durationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.set(alarmManager.RTC_WAKEUP, System.currentTimeMillis() + ((Time + duration) * 1000), durationPendingIntent);
            }
        } else {

               // Tapping a notification posted here opens the Unity activity with the target
               // object, method and argument as extras.
               Intent notificationIntent = new Intent(UnityPlayer.currentActivity, UnityPlayerActivity.class);
               notificationIntent.putExtra("GameObject", AGameObject);
               notificationIntent.putExtra("function", AFunction);
               notificationIntent.putExtra("param", AParameter);
               notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
               // Every notification posted here shares request code 0, and FLAG_UPDATE_CURRENT
               // rewrites its extras. So earlier notifications still on screen open the activity
               // with the most recent GameObject, function and param.
               PendingIntent contentIntent = PendingIntent.getActivity(UnityPlayer.currentActivity, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

               String id;
               // An empty ChannelID posts to a channel whose ID and name are both "Default".
               if(ChannelID.isEmpty())
               { id = "Default"; }
               else
               { id = ChannelID; }


               // Importance is passed as a string and parsed back in CreateNotificationChannel;
               // the channel ID also serves as its name and description.
               CreateNotificationChannel(UnityPlayer.currentActivity, id, id, Integer.toString(Importance),vibrate, LedIndicator, ledcolor, VisibilityLevel, hassound, sound, customsound, customsoundName);


               // The builder priority used before Android 8 is the channel importance moved onto the
               // priority scale: importance 3 (default) becomes priority 0 (default).
               NotificationCompat.Builder Builder = new NotificationCompat.Builder(UnityPlayer.currentActivity, id)

                       .setContentTitle(ContentTitle)
                       .setPriority(Importance - NotificationManager.IMPORTANCE_DEFAULT)
                       .setAutoCancel(autocancel)
                       .setVisibility(VisibilityLevel)
                       .setContentIntent(contentIntent)
                       .setContentText(Content);

            // Type 0 shows the long text when expanded. Any other type decodes the raw resource
            // named by ExpandedPictureContent as the big picture.
            if(usesExpandableContent) {
                if (ExpandableContentType == 0)
                    Builder.setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(ExpandedTextContent));
                else
                    Builder.setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(BitmapFactory.decodeResource(UnityPlayer.currentActivity.getResources(), resources.getIdentifier(ExpandedPictureContent, "raw", UnityPlayer.currentActivity.getPackageName()))));

            }


            // A notification without a valid small icon is not posted, so an empty or unknown name
            // takes the platform's default app icon.
            if(!SmallIconImageName.isEmpty() && resources.getIdentifier(SmallIconImageName, "raw", UnityPlayer.currentActivity.getPackageName()) != 0)
                  Builder.setSmallIcon(resources.getIdentifier(SmallIconImageName, "raw", UnityPlayer.currentActivity.getPackageName()));
            else
                  Builder.setSmallIcon(android.R.drawable.sym_def_app_icon);
            // The large icon is looked up only when a name is given.
            if(!LargeIconImageName.isEmpty())
                Builder.setLargeIcon((BitmapFactory.decodeResource(UnityPlayer.currentActivity.getResources(), resources.getIdentifier(LargeIconImageName, "raw", UnityPlayer.currentActivity.getPackageName()))));
            // ledcolor must be six hex digits such as 00FF00, which becomes the opaque color
            // #FF00FF00; any other form makes parseColor throw IllegalArgumentException. On
            // Android 8 and later, the channel's lights, vibration and sound apply instead of
            // these builder settings.
            if(LedIndicator)
                Builder.setLights(Color.parseColor("#FF"+ledcolor), 1000, 1000);
            // The pattern waits 0 ms, then vibrates for 500 ms, the same pattern the channel uses.
            if(vibrate)
               Builder.setVibrate(new long[] { 0, 500});
            // sound is a RingtoneManager type such as TYPE_NOTIFICATION, and that type's default
            // sound URI is used. A custom sound set next replaces it because it is set later.
            if(hassound)
               Builder.setSound(RingtoneManager.getDefaultUri(sound));
            // The custom sound is addressed by name under res/raw through an android.resource URI
            // on the app package.
            if(hassound && customsound)
                Builder.setSound(Uri.parse("android.resource://" + UnityPlayer.currentActivity.getPackageName() + "/raw/" + customsoundName));


                // The action ID must parse as an int, or NumberFormatException is thrown. It
                // becomes the request code, so buttons with equal IDs share one PendingIntent. The
                // "CustomAction" action keeps them apart from the alarms with the same request code.
                if(!cAction1Btn.isEmpty())
                {
                    Intent customIntent1 = new Intent("CustomAction", null, UnityPlayer.currentActivity, NotificationsManagerAndroid.class);
                    customIntent1.putExtra("CustomAction","ima");
                    customIntent1.putExtra("CustomActionID", cAction1ID);
                    Builder.addAction(0, cAction1Btn,PendingIntent.getBroadcast(UnityPlayer.currentActivity, Integer.parseInt(cAction1ID), customIntent1, PendingIntent.FLAG_UPDATE_CURRENT));
                }

                if(!cAction2Btn.isEmpty())
                {
                    Intent customIntent2 = new Intent("CustomAction", null, UnityPlayer.currentActivity, NotificationsManagerAndroid.class);
                    customIntent2.putExtra("CustomAction","ima");
                    customIntent2.putExtra("CustomActionID", cAction2ID);
                    Builder.addAction(0, cAction2Btn,PendingIntent.getBroadcast(UnityPlayer.currentActivity, Integer.parseInt(cAction2ID), customIntent2, PendingIntent.FLAG_UPDATE_CURRENT));
                }

            if(!cAction3Btn.isEmpty())
            {
                Intent customIntent3 = new Intent("CustomAction", null, UnityPlayer.currentActivity, NotificationsManagerAndroid.class);
                customIntent3.putExtra("CustomAction","ima");
                customIntent3.putExtra("CustomActionID", cAction3ID);
                Builder.addAction(0, cAction3Btn,PendingIntent.getBroadcast(UnityPlayer.currentActivity, Integer.parseInt(cAction3ID), customIntent3, PendingIntent.FLAG_UPDATE_CURRENT));
            }

            // setTimeoutAfter takes milliseconds, so duration 30 dismisses the notification 30000
            // ms after it is posted.
            if(duration > 0)
                Builder.setTimeoutAfter(duration * 1000);


               Notification notification = Builder.build();
               NotificationManagerCompat notificationManager =  NotificationManagerCompat.from(UnityPlayer.currentActivity);
               // Posting with an ID that is already shown replaces that notification in place.
               notificationManager.notify(ID, notification);
        }
    }

    /**
     * Sends the stored tap target to the Unity object NotificationManager as one "#"-joined
     * string. For example, gameobject Menu, function Open and parameter 3 give "Menu#Open#3". A
     * null field appears as the text "null".
     */
    public static void GetClickedAction()
    {
        String actionDetails = gameobject + "#" + function + "#" + parameter;
        UnityPlayer.UnitySendMessage("NotificationManager","ActionReturnedSuccesfully", actionDetails);
    }


    // Builds the notification from the extras of a fired alarm
    public static void SetNotification(Context context, Intent notificationIntent, Bundle bundle)
    {
        Resources resources = context.getResources();

        // The tap target is the activity intent built in onReceive, carrying all the alarm extras.
        // Request code 0 is shared with the immediate path, so every notification's tap uses the
        // most recently written extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The defaults cover keys missing from the bundle, such as importance 3 and public
        // visibility. String extras have no default and are null when absent. ChannelID,
        // smallIcon, largeIcon and the three button labels are dereferenced below, so the
        // scheduling side must put all of them.
        int ID = bundle.getInt("ID", 0);
        String ChannelID = bundle.getString("channelID");
        long PostponeTime = bundle.getLong("time", 5);
        int importance = bundle.getInt("importance", 3);
        int Visibility = bundle.getInt("visibility", NotificationCompat.VISIBILITY_PUBLIC);
        String title = bundle.getString("title");
        String content = bundle.getString("content");
        boolean usesExpandableContent = bundle.getBoolean("expandable");
        int ExpandableContentType = bundle.getInt("expandableType");
        String bigTextContent = bundle.getString("bigTextContent");
        String bigPictureContent = bundle.getString("bigPicture");
        String largeIcon = bundle.getString("largeIcon");
        String smallIcon = bundle.getString("smallIcon");
        boolean LedIndicator = bundle.getBoolean("usesLedIndicator", false);
        String ledColor = bundle.getString("ledColor");
        boolean Vibrate = bundle.getBoolean("vibrate", true);
        boolean hasSound = bundle.getBoolean("hassound", false);
        int NotificationSoundType = bundle.getInt("sound", RingtoneManager.TYPE_RINGTONE);
        boolean customSound = bundle.getBoolean("customsound", false);
        String customSoundResourceName = bundle.getString("customSoundResourceName");
        boolean hasBgImg = bundle.getBoolean("hasNotificationBackground", false);
        String bgImg = bundle.getString("notificationBackground");
        String bgTitleColor = bundle.getString("bgTitleColor");
        String bgContentColor = bundle.getString("bgContentColor");
        boolean autocancel = bundle.getBoolean("autocancel", true);
        String cAction1Btn = bundle.getString("cAction1Btn");
        String cAction1ID = bundle.getString("cAction1ID");
        String cAction2Btn = bundle.getString("cAction2Btn");
        String cAction2ID = bundle.getString("cAction2ID");
        String cAction3Btn = bundle.getString("cAction3Btn");
        String cAction3ID = bundle.getString("cAction3ID");
        long duration = bundle.getLong("duration");


        String id;
        if(ChannelID.isEmpty())
        { id = "Default"; }
        else
        { id = ChannelID; }

        CreateNotificationChannel(context, id, id, Integer.toString(importance),Vibrate, LedIndicator, ledColor, Visibility, hasSound, NotificationSoundType, customSound, customSoundResourceName);


        // The same importance-to-priority shift applies here, so importance 4 (high) becomes
        // priority 1 (high).
        NotificationCompat.Builder Builder = new NotificationCompat.Builder(context, id)

                .setContentTitle(title)
                .setPriority(importance - NotificationManager.IMPORTANCE_DEFAULT)
                .setAutoCancel(autocancel)
                .setVisibility(Visibility)
                .setContentIntent(contentIntent)
                .setContentText(content);

        if(usesExpandableContent) {
            if (ExpandableContentType == 0) {
                Builder.setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(bigTextContent));
            } else {
                Builder.setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(BitmapFactory.decodeResource(context.getResources(), resources.getIdentifier(bigPictureContent, "raw", context.getPackageName()))));
            }
        }

        if(!smallIcon.isEmpty() && resources.getIdentifier(smallIcon, "raw", context.getPackageName()) != 0)
            Builder.setSmallIcon(resources.getIdentifier(smallIcon, "raw", context.getPackageName()));
        else
            Builder.setSmallIcon(android.R.drawable.sym_def_app_icon);

        if(!largeIcon.isEmpty())
            Builder.setLargeIcon((BitmapFactory.decodeResource(context.getResources(), resources.getIdentifier(largeIcon, "raw", context.getPackageName()))));


        if(LedIndicator)
            Builder.setLights(Color.parseColor("#FF"+ledColor), 1000, 1000);

        if(Vibrate)
            Builder.setVibrate(new long[] { 0, 500});

        if(hasSound)
            Builder.setSound(RingtoneManager.getDefaultUri(NotificationSoundType));

        if(hasSound && customSound)
            Builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + customSoundResourceName));



        // A button tap broadcasts back to this receiver with CustomAction "ima", and onReceive
        // then opens the activity with CustomActionID among its extras.
        if(!cAction1Btn.isEmpty())
        {
            Intent customIntent1 = new Intent("CustomAction", null, context, NotificationsManagerAndroid.class);
            customIntent1.putExtra("CustomAction","ima");
            customIntent1.putExtra("CustomActionID", cAction1ID);
            Builder.addAction(0, cAction1Btn,PendingIntent.getBroadcast(context, Integer.parseInt(cAction1ID), customIntent1, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        if(!cAction2Btn.isEmpty())
        {
            Intent customIntent2 = new Intent("CustomAction", null, context, NotificationsManagerAndroid.class);
            customIntent2.putExtra("CustomAction","ima");
            customIntent2.putExtra("CustomActionID", cAction2ID);
            Builder.addAction(0, cAction2Btn,PendingIntent.getBroadcast(context, Integer.parseInt(cAction2ID), customIntent2, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        if(!cAction3Btn.isEmpty())
        {
            Intent customIntent3 = new Intent("CustomAction", null, context, NotificationsManagerAndroid.class);
            customIntent3.putExtra("CustomAction","ima");
            customIntent3.putExtra("CustomActionID", cAction3ID);
            Builder.addAction(0, cAction3Btn,PendingIntent.getBroadcast(context, Integer.parseInt(cAction3ID), customIntent3, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        // Only this alarm path applies the custom background layout. If the named raw image does
        // not decode, temp is null and the standard layout is kept.
        if(hasBgImg) {

            Bitmap temp = BitmapFactory.decodeResource(context.getResources(), resources.getIdentifier(bgImg, "raw", context.getPackageName()));
            if(temp != null) {
                // The layout shows the title, the content, the background bitmap and the large
                // icon in the app-icon slot. Title and content colors are six hex digits, the same
                // form as the LED color.
                RemoteViews customNotifikacija = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
                customNotifikacija.setTextViewText(R.id.notifikacija_naslov, title);
                customNotifikacija.setTextViewText(R.id.notifikacija_kontent, content);
                int w = temp.getWidth();
                int h = temp.getHeight();

                DisplayMetrics metrics;
                metrics = context.getResources().getDisplayMetrics();
                int widthPixels = metrics.widthPixels;
                int densityDpi = metrics.densityDpi;

                customNotifikacija.setImageViewBitmap(R.id.notifikacija_pozadina, temp);
                customNotifikacija.setImageViewBitmap(R.id.notifikacija_ikonica_aplikacije, BitmapFactory.decodeResource(context.getResources(), resources.getIdentifier(largeIcon, "raw", context.getPackageName())));
               customNotifikacija.setTextColor(R.id.notifikacija_naslov,Color.parseColor("#FF" + bgTitleColor));
               customNotifikacija.setTextColor(R.id.notifikacija_kontent,Color.parseColor("#FF" + bgContentColor));

                Builder.setCustomContentView(customNotifikacija);
            }
        }


        if(duration > 0)
        {
            Builder.setTimeoutAfter(duration * 1000);
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(ID, Builder.build());
    }

    /**
     * Cancels both the pending alarm and the shown notification for ID. PendingIntent matching
     * ignores extras, so an intent for this receiver with request code ID matches the alarm set by
     * SetNotification. A null current activity skips the alarm step, and a null context skips the
     * removal.
     */
    public static void CancelNotification(int ID, Context context)
    {
        Log.v("Unity", "Pozvao sam da mi canceluje notif");
        if (UnityPlayer.currentActivity != null) {
            AlarmManager alarmManager = (AlarmManager) (UnityPlayer.currentActivity.getSystemService(UnityPlayer.currentActivity.ALARM_SERVICE));
            Intent intent = new Intent(UnityPlayer.currentActivity, NotificationsManagerAndroid.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(UnityPlayer.currentActivity, ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
        }
        if(context != null)
         {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.cancel(ID);

         }
    }

    /**
     * Cancels only the pending alarm for ID and leaves any notification already posted;
     * UnityPlayer.currentActivity must be non-null.
     */
    public static void CancelNotification(int ID)
    {
        AlarmManager alarmManager;
        alarmManager = (AlarmManager)(UnityPlayer.currentActivity.getSystemService(UnityPlayer.currentActivity.ALARM_SERVICE));
        Intent intent = new Intent(UnityPlayer.currentActivity, NotificationsManagerAndroid.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(UnityPlayer.currentActivity, ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * On Android 8 (API 26) and later, creates or refreshes the channel the builder posts to. On
     * earlier versions it does nothing, and the builder's own lights, vibration and sound apply.
     * importance must be the decimal string of a NotificationManager importance level, such as "3"
     * for default.
     */
    private static void CreateNotificationChannel(Context context, String channelID, String description, String importance, boolean vibration, boolean led, String ledColor, int visibility, boolean sound, int soundType, boolean customsound, String customsoundresourcename) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

          NotificationChannel channel = new NotificationChannel(channelID, channelID, Integer.parseInt(importance));
          channel.setDescription(description);

          if(led)
         {
          channel.enableLights(true);
          // ledColor follows the same six-hex-digit rule as the builder, so "FF0000" gives opaque
          // red.
          channel.setLightColor(Color.parseColor("#FF" + ledColor));
         }

          if(vibration)
           {
              channel.enableVibration(true);
              channel.setVibrationPattern(new long[]{ 0, 500 });
           }

          // The default sound of ringtone type soundType is set first, and a custom raw sound set
          // next replaces it.
          if(sound)
          {
              AudioAttributes audioAttributes = new AudioAttributes.Builder()
                      .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                      .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                      .build();
              channel.setSound(RingtoneManager.getDefaultUri(soundType), audioAttributes);
          }

         // Unlike the builder, the channel keeps the default sound when the custom sound name is
         // empty.
         if(sound && customsound && !customsoundresourcename.isEmpty() )
         {
             AudioAttributes audioAttributes = new AudioAttributes.Builder()
                     .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                     .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                     .build();
             channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + customsoundresourcename), audioAttributes);
         }

         channel.setName(channelID);



            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

        }

    }

}
