/*
 * Handles a reminder alarm broadcast. It first asks ReminderScheduler to schedule a reminder. If
 * the static PCLawGoApplication.inForeground flag is set, it opens LocalNotificationActivity;
 * otherwise it posts a system notification that opens SplashActivity when tapped. The notification
 * text comes from the "notification_message" preference, with a built-in fallback, and
 * NotificationChannelWrapper supplies both the context and the cached NotificationManager used to
 * post it.
 */
package com.fenrelia.pclawgo.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.notify.NotificationChannelWrapper;
import app.notify.ReminderScheduler;

import app.util.AppUtils;

import com.fenrelia.pclawgo.PCLawGoApplication;
import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.activities.LocalNotificationActivity;
import com.fenrelia.pclawgo.activities.SplashActivity;

import androidx.core.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Scheduling runs before the foreground check, so it happens on every received alarm,
        // whichever branch follows.
        ReminderScheduler reminderScheduler =  new ReminderScheduler(context);
        reminderScheduler.scheduleReminder();

        if (PCLawGoApplication.inForeground) {
            Intent reminderIntent = new Intent(context, LocalNotificationActivity.class);
            // A receiver's context is not an activity, so startActivity needs
            // FLAG_ACTIVITY_NEW_TASK here or it throws.
            reminderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(reminderIntent);
        } else {
            NotificationChannelWrapper notificationChannelWrapper = new NotificationChannelWrapper(context);
            String storedMessage = AppUtils.getPrefString(context, "notification_message");
            String storedTitle = context.getString(R.string.notificationTitle);
            // TextUtils.isEmpty treats both null and "" as empty, so a missing or blank stored
            // message falls back to the local_time_entry_reminder string, while the title is
            // always the fixed notificationTitle resource.
            String finalMessage = TextUtils.isEmpty(storedMessage) ? context.getString(R.string.local_time_entry_reminder) : storedMessage;
            Intent splashIntent = new Intent(notificationChannelWrapper.getApplicationContext(), SplashActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across alarms and
            // updates it instead of adding another; from API 31 the intent must state its
            // mutability.
            PendingIntent pendingIntent = PendingIntent.getActivity(notificationChannelWrapper.getApplicationContext(), 0, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The round launcher icon is decoded again on each alarm and used as the
            // notification's large icon.
            Bitmap largeIcon = BitmapFactory.decodeResource(notificationChannelWrapper.getApplicationContext().getResources(),
                    R.mipmap.launcher_icon_round);
            // "DEFAULT" is the channel id. From API 26 the channel controls sound, lights and
            // vibration, so the defaults set here only reach the user below API 26.
            Notification notification = new NotificationCompat.Builder(notificationChannelWrapper.getApplicationContext(), "DEFAULT")
                    .setSmallIcon(R.drawable.cal_icon)
                    .setContentTitle(storedTitle)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(finalMessage))
                    .setContentText(finalMessage)
                    .setLargeIcon(largeIcon)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .build();

            // The manager is fetched lazily and stored back on the wrapper, so later reads of that
            // wrapper's field get the same instance.
            if (notificationChannelWrapper.notificationManager == null) {
                notificationChannelWrapper.notificationManager = (NotificationManager) notificationChannelWrapper.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            NotificationManager notificationManager = notificationChannelWrapper.notificationManager;
            // The fixed id 1 means each alarm replaces the previous reminder notification instead
            // of stacking a new one.
            notificationManager.notify(1, notification);
        }
    }
}
