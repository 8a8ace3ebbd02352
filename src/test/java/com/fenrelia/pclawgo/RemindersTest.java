/*
 * Drives the reminder feature under Robolectric. One test switches reminders on through the
 * landing and settings screens, then fires the scheduled alarm twice: once with the app in the
 * foreground, once in the background. It checks what each fire shows and that the next alarm stays
 * scheduled. The other test writes weekday rows straight to the database and checks which trigger
 * time the scheduler picks. Expected times come from SettingsJobsTest.nextAt, and both tests start
 * from the state set up before each test.
 */
package com.fenrelia.pclawgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import app.dao.NotificationTime;
import app.dao.NotificationTimeDao;
import app.notify.ReminderScheduler;
import app.util.AppUtils;

import com.fenrelia.pclawgo.activities.LandingActivity;
import com.fenrelia.pclawgo.activities.LocalNotificationActivity;
import com.fenrelia.pclawgo.activities.SettingsActivity;
import com.fenrelia.pclawgo.activities.SplashActivity;
import com.fenrelia.pclawgo.database.DataBaseHandler;
import com.fenrelia.pclawgo.testing.FirmServerRule;
import com.fenrelia.pclawgo.testing.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The weekday reminders: the next alarm from the stored rows, and what a firing alarm shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RemindersTest {

    @Rule
    public final FirmServerRule firm = new FirmServerRule();

    /**
     * Runs before each test, so every test starts from the state SettingsJobsTest.storeLogin
     * leaves behind.
     */
    @Before
    public void signIn() {
        SettingsJobsTest.storeLogin();
    }

    /**
     * The AlarmManager is looked up afresh from the application context on each call, so every
     * check here reads the same shadowed manager the app schedules on.
     */
    private static ShadowAlarmManager alarms() {
        return shadowOf(Screens.app().getSystemService(AlarmManager.class));
    }

    /**
     * Installs the content providers the manifest declares, as Android does before the app starts
     * (Robolectric leaves them out): the lifecycle-process initializer, which is what tells
     * PCLawGoApplication whether the app is in the foreground.
     */
    @SuppressWarnings("unchecked")
    private static void installManifestProviders() throws Exception {
        Context app = Screens.app();
        // GET_PROVIDERS fills providers from the manifest. Each class is loaded by name and
        // created with its own ProviderInfo, so its authority and settings match the declaration.
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
        }
    }

    @Test
    public void firedAlarmSchedulesTheNextAndRemindsOnScreenOrByNotification() throws Exception {
        // This must come before the first activity is built, so the provider is in place when
        // activities start and inForeground can be true below.
        installManifestProviders();
        // The user switches reminders on in settings (every day at the default 05:00 PM)
        ActivityController<LandingActivity> landing = Robolectric.buildActivity(LandingActivity.class).setup();
        landing.get().findViewById(R.id.toolbar_settings).performClick();
        ActivityController<SettingsActivity> settings =
                Robolectric.buildActivity(SettingsActivity.class, shadowOf(landing.get()).getNextStartedActivity()).setup();
        settings.get().notificationSwitch.performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // The alarm lands today or tomorrow at 17:00, depending on whether 17:00 has passed, so
        // the earlier of the two nextAt values is expected. The day after Saturday (7) is 7 % 7 +
        // 1 = 1, Sunday.
        long next = SettingsJobsTest.nextAt(Calendar.getInstance().get(Calendar.DAY_OF_WEEK), 17, 0);
        next = Math.min(next, SettingsJobsTest.nextAt(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + 1, 17, 0));
        assertEquals(next, alarm.getTriggerAtMs());

        // In the foreground: the reminder screen, and the next alarm
        assertTrue(PCLawGoApplication.inForeground);
        // Firing runs the alarm's pending intent, and idling lets the queued work finish before
        // the started activity is read.
        alarms().fireAlarm(alarm);
        Screens.idle();
        Intent shown = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(LocalNotificationActivity.class.getName(), shown.getComponent().getClassName());
        // The alarm starts the screen from outside any activity, where Android requires NEW_TASK.
        assertTrue((shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ActivityController<LocalNotificationActivity> reminder = Robolectric.buildActivity(LocalNotificationActivity.class, shown).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's visible texts in order: title, message, then its one OK button.
        assertEquals(List.of(Screens.app().getString(R.string.notificationTitle), Screens.app().getString(R.string.local_time_entry_reminder), "OK"),
                Screens.texts(dialog.getWindow().getDecorView()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertTrue(reminder.get().isFinishing());
        // The clock has not moved since the alarm was set, so rescheduling after the fire gives
        // the same trigger time as before.
        assertEquals(next, alarms().peekNextScheduledAlarm().getTriggerAtMs());
        NotificationManager notifications = Screens.app().getSystemService(NotificationManager.class);
        // On the foreground path only the screen appears, and no notification is posted.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // In the background: a notification on the DEFAULT channel whose tap opens the app
        reminder.pause().stop();
        settings.pause().stop();
        landing.pause().stop();
        Screens.pass(Duration.ofSeconds(1));
        assertFalse(PCLawGoApplication.inForeground);
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        Screens.idle();
        // In the background no activity starts. The reminder arrives as notification id 1 instead.
        assertNull(shadowOf(settings.get()).getNextStartedActivity());
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("DEFAULT", notification.getChannelId());
        assertEquals(Screens.app().getString(R.string.notificationTitle), notification.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals(Screens.app().getString(R.string.local_time_entry_reminder), notification.extras.getString(NotificationCompat.EXTRA_TEXT));
        assertEquals("Time Entry Reminder", notifications.getNotificationChannel("DEFAULT").getName().toString());
        // contentIntent is a PendingIntent, and its saved intent shows that a tap opens
        // SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(next, alarms().peekNextScheduledAlarm().getTriggerAtMs());
    }

    /** Replaces the stored weekday rows (Sunday first) and schedules as the settings screen does. */
    private static Long schedule(String... times) {
        Context app = Screens.app();
        NotificationTimeDao dao = (NotificationTimeDao) DataBaseHandler.getInstance(app).notificationTimeDao();
        List<NotificationTime> rows = new ArrayList<>();
        // Days run 1..7 as in Calendar.DAY_OF_WEEK (Sunday = 1). A null slot is stored disabled
        // with the 05:00 PM default, and a set slot enabled with its time. Example: week(3, "08:15
        // AM", 0, null) stores Tuesday enabled at 08:15 AM plus six disabled 05:00 PM rows.
        for (int day = 1; day <= 7; day++) {
            rows.add(new NotificationTime(day, times[day - 1] == null ? "05:00 PM" : times[day - 1], times[day - 1] != null));
        }
        // Deleting the seven rows before inserting them replaces whatever rows the days held; the
        // DAO's adapter fields are called directly.
        dao.__deletionAdapterOfNotificationTime.handleMultiple(rows);
        dao.__insertionAdapterOfNotificationTime.insert(rows);
        ReminderScheduler scheduler = new ReminderScheduler(app);
        // Cancelling first is what lets the size check below expect at most one alarm.
        scheduler.cancelReminder();
        scheduler.scheduleReminder();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertTrue(alarms().getScheduledAlarms().size() <= 1);
        // Null means the scheduler set no alarm.
        return alarm == null ? null : alarm.getTriggerAtMs();
    }

    /**
     * Builds the seven-slot array that schedule expects; an otherDay of 0 leaves a single enabled
     * day.
     */
    private static String[] week(int day, String time, int otherDay, String otherTime) {
        String[] times = new String[7];
        times[day - 1] = time;
        if (otherDay > 0) {
            times[otherDay - 1] = otherTime;
        }
        return times;
    }

    @Test
    public void nextReminderIsTheFirstEnabledWeekdayTimeAfterNow() {
        AppUtils.putPrefBoolean(Screens.app(), "notificationenabled", true);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Both values stay within 1..7. For today = 1 (Sunday), yesterday is (1 + 5) % 7 + 1 = 7,
        // Saturday. For today = 7, tomorrow is 7 % 7 + 1 = 1.
        int yesterday = (today + 5) % 7 + 1;
        int tomorrow = today % 7 + 1;

        // Later today
        assertEquals(SettingsJobsTest.nextAt(today, 23, 59), (long) schedule(week(today, "11:59 PM", 0, null)));
        // Passed this week: the same day next week
        assertEquals(SettingsJobsTest.nextAt(yesterday, 0, 0), (long) schedule(week(yesterday, "12:00 AM", 0, null)));
        // The nearest of two, also across the week's end (Saturday to Sunday)
        assertEquals(SettingsJobsTest.nextAt(tomorrow, 8, 15), (long) schedule(week(today, "12:00 AM", tomorrow, "08:15 AM")));
        // No day enabled, or reminders switched off: no alarm
        assertNull(schedule(new String[7]));
        // Once the preference is off, even enabled rows give no alarm.
        AppUtils.putPrefBoolean(Screens.app(), "notificationenabled", false);
        assertNull(schedule(week(today, "11:59 PM", tomorrow, "08:15 AM")));
    }
}
