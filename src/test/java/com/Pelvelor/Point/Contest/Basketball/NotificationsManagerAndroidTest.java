/*
 * Exercises NotificationsManagerAndroid's engine-facing static calls against Robolectric's alarm
 * and notification managers. A notification with a time becomes alarms whose intents carry the
 * values, while one without a time is posted at once. Firing, cancelling and tapping are driven by
 * sending the captured PendingIntents and idling the main looper. Results are read from the shadow
 * managers and from the engine messages that Logs collects.
 */
package com.Pelvelor.Point.Contest.Basketball;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.unity3d.player.Logs;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsManagerAndroidTest {
    private Application app;
    /**
     * Kept so tests can hand a started intent to the same running activity through newIntent.
     */
    private ActivityController<UnityPlayerActivity> activity;
    private AlarmManager alarms;
    private NotificationManager notifications;

    /**
     * Builds and resumes the activity before every test, then keeps the alarm and notification
     * managers whose shadows the assertions read.
     */
    @Before
    public void startTheApp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(UnityPlayerActivity.class, new Intent(app, UnityPlayerActivity.class)).setup();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The engine's call, with a big text (type 0) or a big picture (type 1), and three buttons, one of them empty. */
    private static void setNotification(int id, long time, boolean repeat, int expandableType, String background, long duration) {
        // The button ids matter below: "11" also serves as a scheduled notification's id, and "13"
        // belongs to "Later". The empty-titled button with id "12" is not shown, which leaves two
        // actions.
        NotificationsManagerAndroid.SetNotification(id, "", time, repeat, NotificationManager.IMPORTANCE_HIGH, Notification.VISIBILITY_PUBLIC,
                "Daily bonus", "Come back for coins", true, expandableType, "Three free balls today", "large_icon", "large_icon", "small_icon",
                true, background, "FFFFFF", "FFCC00", true, true, "00FF00", true, true, 2, true, "whistle", duration,
                "Shop", "OnTap", "5", "Play", "11", "", "12", "Later", "13");
    }

    /**
     * Fails unless exactly one notification is posted, so a test never reads an extra or stale
     * one.
     */
    private Notification theOnlyNotification() {
        assertEquals(1, shadowOf(notifications).size());
        return shadowOf(notifications).getAllNotifications().get(0);
    }

    /**
     * Tests call this after sending a PendingIntent so its delivery has run before they assert.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNotificationWithATimeIsScheduledWithEveryValueAndACancelAlarm() throws Exception {
        // Taken before the call so the trigger can be bounded on both sides. With time 60 it must
        // fall between before + 60 000 ms and now + 60 000 ms.
        long before = System.currentTimeMillis();
        setNotification(7, 60, false, 1, "notification_background", 30);

        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        // The first alarm shows the notification and the second removes it after the duration.
        assertEquals(2, scheduled.size());
        ScheduledAlarm show = scheduled.get(0), cancel = scheduled.get(1);
        assertTrue(show.triggerAtTime >= before + 60_000 && show.triggerAtTime <= System.currentTimeMillis() + 60_000);
        // Duration 30 puts the cancel alarm 30 000 ms after the show alarm, within a one-second
        // tolerance.
        assertEquals(30_000, cancel.triggerAtTime - show.triggerAtTime, 1000);
        assertEquals(7, shadowOf(show.operation).getRequestCode());
        // The cancel alarm's request code is the id plus 1234, so id 7 gives 1241.
        assertEquals(7 + 1234, shadowOf(cancel.operation).getRequestCode());
        Bundle extras = shadowOf(show.operation).getSavedIntent().getExtras();
        assertEquals("Daily bonus", extras.getString("title"));
        assertEquals("notification_background", extras.getString("notificationBackground"));
        assertEquals("Later", extras.getString("cAction3Btn"));
        assertEquals(30, extras.getLong("duration"));
        // Adding a value to or dropping one from the show intent changes this count of 35.
        assertEquals(35, extras.size());
        assertTrue(shadowOf(cancel.operation).getSavedIntent().getBooleanExtra("CancelNotif", false));

        // A repeating notification with time 60 repeats every 60 000 ms. It is picked out by
        // request code because id 7's alarms are still scheduled.
        setNotification(8, 60, true, 1, "notification_background", 0);
        ScheduledAlarm repeating = shadowOf(alarms).getScheduledAlarms().stream()
                .filter(alarm -> shadowOf(alarm.operation).getRequestCode() == 8).findFirst().get();
        assertEquals(60_000, repeating.interval);
    }

    @Test
    public void aNotificationWithoutATimeIsShownAtOnce() {
        // Time 0 posts at once, and expandable type 0 gives the big-text style checked below.
        setNotification(3, 0, false, 0, "notification_background", 30);

        Notification notification = theOnlyNotification();
        // The notification goes to the channel with id "Default", built from the importance,
        // light, vibration and sound passed in.
        NotificationChannel channel = notifications.getNotificationChannel("Default");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        // The six-digit "00FF00" comes back with full alpha added, as 0xFF00FF00.
        assertEquals(0xFF00FF00, channel.getLightColor());
        // Pattern {0, 500}: no delay, then 500 ms of vibration.
        assertArrayEquals(new long[] {0, 500}, channel.getVibrationPattern());
        // The sound name "whistle" resolves to a raw resource URI in this package.
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/raw/whistle"), channel.getSound());
        assertEquals("Default", notification.getChannelId());
        assertEquals("Daily bonus", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back for coins", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Three free balls today", notification.extras.getString(Notification.EXTRA_BIG_TEXT));
        // The small icon name is looked up among raw resources, not drawables.
        assertEquals(R.raw.small_icon, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        // Three buttons were passed, but the empty-titled one is left out, so "Later" sits at
        // index 1.
        assertEquals(2, notification.actions.length);
        assertEquals("Later", notification.actions[1].title);
        // The 30-second duration also becomes the notification's timeout of 30 000 ms.
        assertEquals(30_000, notification.getTimeoutAfter());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }

    @Test
    public void aFiredAlarmShowsTheNotificationOnItsBackground() throws Exception {
        // peekNextScheduledAlarm returns the earliest trigger, which here is the show alarm.
        setNotification(7, 60, false, 1, "notification_background", 0);
        // Sending the PendingIntent and idling delivers what the alarm would deliver when it goes
        // off.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        idle();

        Notification notification = theOnlyNotification();
        // A background that resolves switches the notification to the custom_notification layout,
        // and type 1 adds a big picture.
        assertEquals(R.layout.custom_notification, notification.contentView.getLayoutId());
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("Daily bonus", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(2, notification.actions.length);
    }

    @Test
    public void aFiredAlarmWithAMissingBackgroundKeepsTheStandardLayout() throws Exception {
        // The name no_such_image matches no resource, so the notification is posted without a
        // custom content view.
        setNotification(7, 60, false, 1, "no_such_image", 0);
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        idle();

        assertNull(theOnlyNotification().contentView);
    }

    @Test
    public void cancellingRemovesTheAlarmAndTheDurationRemovesTheNotification() throws Exception {
        setNotification(7, 60, false, 0, "notification_background", 30);
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        PendingIntent show = scheduled.get(0).operation, cancel = scheduled.get(1).operation;
        // Shown first, so the cancel alarm has a posted notification to remove.
        show.send();
        idle();
        assertEquals(1, shadowOf(notifications).size());

        // Cancelling id 7 drops only the show alarm, and the pending cancel alarm is what fires
        // next.
        NotificationsManagerAndroid.CancelNotification(7);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(cancel, shadowOf(alarms).peekNextScheduledAlarm().operation);

        cancel.send();
        idle();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void theDurationRemovesARepeatingNotificationButNotItsRepeats() throws Exception {
        // Repeating, with a 30-second duration.
        setNotification(7, 60, true, 0, "notification_background", 30);
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        PendingIntent show = scheduled.get(0).operation, cancel = scheduled.get(1).operation;
        show.send();
        idle();
        cancel.send();
        idle();

        assertEquals(0, shadowOf(notifications).size());
        // The repeating show alarm outlives the cancel alarm, so later repeats still appear.
        assertTrue(shadowOf(alarms).getScheduledAlarms().stream().anyMatch(alarm -> alarm.operation.equals(show)));
    }

    @Test
    public void aNotificationWithoutASmallIconNameStillHasASmallIcon() {
        // Every icon name and colour string is empty here, the small icon's included.
        NotificationsManagerAndroid.SetNotification(3, "", 0, false, NotificationManager.IMPORTANCE_HIGH, Notification.VISIBILITY_PUBLIC,
                "Daily bonus", "Come back for coins", false, 0, "", "", "", "",
                false, "", "", "", true, false, "", false, false, 2, false, "", 0,
                "Shop", "OnTap", "5", "", "", "", "", "", "");

        assertNotNull(theOnlyNotification().getSmallIcon());
    }

    @Test
    public void anActionButtonOpensTheAppWithItsId() throws Exception {
        // Time 0 posts the notification at once, so its buttons can be tapped without firing an
        // alarm.
        setNotification(3, 0, false, 0, "notification_background", 0);
        // actions[1] is the "Later" button, whose id is "13".
        theOnlyNotification().actions[1].actionIntent.send();
        idle();

        // The button starts UnityPlayerActivity, and handing that intent to the running activity
        // must produce the engine message for button 13.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        activity.newIntent(started);
        assertTrue(Logs.engineMessages().contains("NotificationManager.CustomActionCallBack 13"));
    }

    @Test
    public void anActionButtonWithTheIdOfAScheduledNotificationLeavesItsAlarmAlone() throws Exception {
        // Id 11 equals the first button's id on the notification posted next.
        setNotification(11, 60, false, 0, "notification_background", 0);
        PendingIntent alarm = shadowOf(alarms).peekNextScheduledAlarm().operation;
        setNotification(3, 0, false, 0, "notification_background", 0);
        // Firing id 11's alarm must post its notification and not be taken for a tap on button
        // "11". No activity starts, and two notifications exist.
        alarm.send();
        idle();

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(2, shadowOf(notifications).size());
    }

    @Test
    public void theClickedActionIsTheLastTappedNotification() throws Exception {
        setNotification(3, 0, false, 0, "notification_background", 0);
        // Tapping the body starts the activity, and delivering that intent reports the clicked
        // action as its three parts joined by '#': "Shop#OnTap#5".
        theOnlyNotification().contentIntent.send();
        activity.newIntent(shadowOf(app).getNextStartedActivity());

        NotificationsManagerAndroid.GetClickedAction();
        // once from the tap itself, once from GetClickedAction
        assertEquals(2, Logs.engineMessages().stream().filter(m -> m.equals("NotificationManager.ActionReturnedSuccesfully Shop#OnTap#5")).count());
    }
}
