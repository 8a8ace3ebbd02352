/*
 * Schedules a single wake-up alarm for the next enabled weekly reminder time stored in the
 * database, or cancels it. The constructor loads the NotificationTime entries and the enabled
 * preference once. scheduleReminder reads the entries as consecutive days of the current week
 * starting on Sunday, and picks the first time still ahead this week, or else the first time
 * already passed moved forward by a week. Both methods build the same PendingIntent (request code
 * 800, AlarmReceiver), so cancelReminder removes whatever scheduleReminder set.
 */
package app.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.dao.NotificationTime;
import app.dao.NotificationTimeDao;
import app.util.AppUtils;

import com.fenrelia.pclawgo.database.DataBaseHandler;
import com.fenrelia.pclawgo.notification.AlarmReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReminderScheduler {
    public final Context context;
    public final List<NotificationTime> entries;
    public final boolean enabled;

    public ReminderScheduler(Context context) {
        this.context = context;
        this.entries = ((NotificationTimeDao) DataBaseHandler.getInstance(context).notificationTimeDao()).loadAll();
        this.enabled = AppUtils.getPrefBoolean(context, "notificationenabled", false);
    }

    /**
     * Matches the broadcast used by scheduleReminder; if no such alarm exists, the cancel has no
     * effect.
     */
    public void cancelReminder() {
        PendingIntent broadcast = PendingIntent.getBroadcast(this.context, 800, new Intent(this.context, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(broadcast);
        }
    }

    public void scheduleReminder() {
        // The emptiness check queries the database again, but the loop below uses the list loaded
        // by the constructor.
        if (this.enabled && ((ArrayList) ((NotificationTimeDao) DataBaseHandler.getInstance(this.context).notificationTimeDao()).loadAll()).size() > 0) {
            Calendar now = Calendar.getInstance();
            Calendar nextAlarmCal = null;
            Long nextAlarmTime;
            Calendar nextWeekAlarmCal = null;
            // Start at midnight of the day before the week's first day; each entry advances one day
            Calendar candidate = Calendar.getInstance();
            // Calendar fields 11 to 14 are hour of day, minute, second and millisecond.
            candidate.set(11, 0);
            candidate.set(12, 0);
            candidate.set(13, 0);
            candidate.set(14, 0);
            // 1 is Calendar.SUNDAY and field 7 is DAY_OF_WEEK, so this moves to this week's
            // Sunday; field 5 is day of month.
            candidate.setFirstDayOfWeek(1);
            candidate.set(7, 1);
            candidate.add(5, -1);
            for (NotificationTime entry : this.entries) {
                // Entry 0 lands on Sunday, entry 1 on Monday, and so on, so each entry's position
                // in the list decides its weekday.
                candidate.add(5, 1);
                if (entry.enabled) {
                    candidate.set(11, 0);
                    candidate.set(12, 0);
                    candidate.set(13, 0);
                    candidate.set(14, 0);
                    Calendar reminderTime = AppUtils.parseTimeToCalendar(entry.time);
                    // Only the hour and minute of the stored time are used; seconds stay at zero.
                    candidate.set(11, reminderTime.get(11));
                    candidate.set(12, reminderTime.get(12));
                    // Example: on Wednesday at 10:00, with Monday 09:00 and Thursday 09:00
                    // enabled, Monday has passed and becomes next Monday, while Thursday is the
                    // first future time and is kept.
                    if (candidate.after(now)) {
                        if (nextAlarmCal == null) {
                            nextAlarmCal = (Calendar) candidate.clone();
                        }
                    } else if (nextWeekAlarmCal == null) {
                        // Already passed this week, so the reminder falls on the same day next week
                        nextWeekAlarmCal = (Calendar) candidate.clone();
                        nextWeekAlarmCal.add(5, 7);
                    }
                }
            }
            // A time later this week wins; otherwise the earliest passed day moved to next week is
            // used; 0 means no entry is enabled, and no alarm is set.
            if (nextAlarmCal == null || !nextAlarmCal.after(now)) {
                if (nextWeekAlarmCal != null) {
                    nextAlarmTime = Long.valueOf(nextWeekAlarmCal.getTimeInMillis());
                } else {
                    nextAlarmTime = Long.valueOf(0);
                }
            } else {
                nextAlarmTime = Long.valueOf(nextAlarmCal.getTimeInMillis());
            }
            long alarmTime = nextAlarmTime.longValue();
            if (alarmTime > 0) {
                PendingIntent broadcast = PendingIntent.getBroadcast(this.context, 800, new Intent(this.context, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
                if (alarmManager != null) {
                    // RTC_WAKEUP is wall-clock time that wakes the device. Reusing the same broadcast
                    // replaces any alarm set earlier.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, broadcast);
                }
            }
        }
    }
}
