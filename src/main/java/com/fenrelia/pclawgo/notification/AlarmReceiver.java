package com.fenrelia.pclawgo.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.notify.NotificationChannelWrapper;
import app.notify.ReminderScheduler;

import app.util.AppUtils;

import com.fenrelia.pclawgo.PCLawGoApplication;
import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.activities.LocalNotificationActivity;
import com.fenrelia.pclawgo.activities.SplashActivity;

import compat.notification.app.BigTextStyle;
import compat.notification.app.CompatHelper;
import compat.notification.app.NotificationAction;
import compat.notification.app.NotificationBuilder;
import compat.notification.app.Style;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Runs on each reminder alarm: it schedules the next reminder, then shows the reminder screen if
 * the app is in the foreground and otherwise posts a notification.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Scheduling comes before the branch so it happens on both paths, including the foreground
        // one where no notification is posted.
        ReminderScheduler reminderScheduler =  new ReminderScheduler(context);
        reminderScheduler.scheduleReminder();

        if (PCLawGoApplication.inForeground) {
            Intent myIntent = new Intent(context, LocalNotificationActivity.class);
            // A receiver's context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(myIntent);
        } else {
            NotificationChannelWrapper notificationChannelWrapper = new NotificationChannelWrapper(context);
            String storedMessage = AppUtils.getPrefString(context, "notification_message");
            String storedTitle = context.getString(R.string.notificationTitle);
            // TextUtils.isEmpty treats null and an empty string alike, so a missing or blank
            // stored message falls back to the default reminder text.
            String finalMessage = TextUtils.isEmpty(storedMessage) ? context.getString(R.string.local_time_entry_reminder) : storedMessage;
            Intent tramponIntent = new Intent(notificationChannelWrapper.getApplicationContext(), SplashActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across alarms and
            // updates it instead of adding another.
            PendingIntent pendingIntent = PendingIntent.getActivity(notificationChannelWrapper.getApplicationContext(), 0, tramponIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            String storeMessage = AppUtils.getPrefString(notificationChannelWrapper.getApplicationContext(), "notification_message");
            // "DEFAULT" is the channel id. From API 26 it is passed to the platform builder, and
            // because it is non-empty the per-notification sound, lights and vibration are cleared
            // further down.
            NotificationBuilder notificationCompatBuilder = new NotificationBuilder(notificationChannelWrapper.getApplicationContext(), "DEFAULT");
            notificationCompatBuilder.notification.icon = R.drawable.cal_icon;
            notificationCompatBuilder.contentTitle = NotificationBuilder.limitCharSequenceLength(storedTitle);
            BigTextStyle bigTextStyle = new BigTextStyle();
            bigTextStyle.bigText = NotificationBuilder.limitCharSequenceLength(finalMessage);
            // link the style and the builder to each other
            if (notificationCompatBuilder.style != bigTextStyle) {
                notificationCompatBuilder.style = bigTextStyle;
                if (bigTextStyle.builder != notificationCompatBuilder) {
                    bigTextStyle.builder = notificationCompatBuilder;
                    // setStyle is called only after both fields are assigned, so it sees the
                    // two-way link already in place.
                    notificationCompatBuilder.setStyle(bigTextStyle);
                }
            }
            notificationCompatBuilder.contentText = NotificationBuilder.limitCharSequenceLength(TextUtils.isEmpty(storeMessage)
                    ? notificationChannelWrapper.getApplicationContext().getString(R.string.local_time_entry_reminder) : storeMessage);
            Bitmap largeIcon = BitmapFactory.decodeResource(notificationChannelWrapper.getApplicationContext().getResources(),
                    R.mipmap.launcher_icon_round);
            // scale the large icon down to the maximum size on older platforms
            if (largeIcon != null && Build.VERSION.SDK_INT < 27) {
                Resources resources = notificationCompatBuilder.context.getResources();
                int maxWidth = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
                int maxHeight = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
                if (largeIcon.getWidth() > maxWidth || largeIcon.getHeight() > maxHeight) {
                    // The smaller ratio keeps the aspect ratio, and Math.max(1, ...) avoids
                    // dividing by zero. Example with a 64x64 limit and a 192x128 icon: scale =
                    // min(64/192, 64/128) ≈ 0.333, giving 64 x ceil(42.67) = 64 x 43.
                    double scale = Math.min((double) maxWidth / Math.max(1, largeIcon.getWidth()),
                            (double) maxHeight / Math.max(1, largeIcon.getHeight()));
                    largeIcon = Bitmap.createScaledBitmap(largeIcon, (int) Math.ceil(largeIcon.getWidth() * scale),
                            (int) Math.ceil(largeIcon.getHeight() * scale), true);
                }
            }
            notificationCompatBuilder.largeIcon = largeIcon;
            Notification compatNotification = notificationCompatBuilder.notification;
            // Sound and vibration defaults only reach the user below API 26, because on later
            // versions they are cleared for a non-empty channel id.
            compatNotification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
            notificationCompatBuilder.priority = 0;
            // Auto-cancel removes the notification when it is tapped.
            compatNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationCompatBuilder.contentIntent = pendingIntent;

            // The manager is looked up once and cached on the wrapper.
            if (notificationChannelWrapper.notificationManager == null) {
                notificationChannelWrapper.notificationManager = (NotificationManager) notificationChannelWrapper.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            NotificationManager notificationManager = notificationChannelWrapper.notificationManager;
            new ArrayList<>();
            Bundle extrasBundle = new Bundle();
            Notification.Builder platformBuilder;
            // The constructor that takes a channel id exists only from API 26.
            if (Build.VERSION.SDK_INT >= 26) {
                platformBuilder = new Notification.Builder(notificationCompatBuilder.context, notificationCompatBuilder.channelId);
            } else {
                platformBuilder = new Notification.Builder(notificationCompatBuilder.context);
            }
            Notification template = notificationCompatBuilder.notification;
            // Copies the compat template onto the platform builder. Fields never set above go
            // through with the values a new Notification holds.
            platformBuilder.setWhen(template.when).setSmallIcon(template.icon, template.iconLevel).setContent(template.contentView)
                    .setTicker(template.tickerText, null).setVibrate(template.vibrate)
                    .setLights(template.ledARGB, template.ledOnMS, template.ledOffMS)
                    .setOngoing((template.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                    .setOnlyAlertOnce((template.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                    .setAutoCancel((template.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                    .setDefaults(template.defaults).setContentTitle(notificationCompatBuilder.contentTitle)
                    .setContentText(notificationCompatBuilder.contentText).setContentInfo(null)
                    .setContentIntent(notificationCompatBuilder.contentIntent).setDeleteIntent(template.deleteIntent)
                    .setFullScreenIntent(null, (template.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                    .setLargeIcon(notificationCompatBuilder.largeIcon).setNumber(0)
                    .setProgress(0, 0, false);
            platformBuilder.setSubText(null).setUsesChronometer(false).setPriority(notificationCompatBuilder.priority);
            // Each action is built with the support-library extras keys. Semantic actions and the
            // contextual flag exist as platform calls only from API 28 and 29.
            for (NotificationAction action : notificationCompatBuilder.actions) {
                int sdkVersion = Build.VERSION.SDK_INT;
                Objects.requireNonNull(action);
                Notification.Action.Builder actionBuilder = new Notification.Action.Builder(null, null, null);
                Bundle actionExtras = new Bundle();
                actionExtras.putBoolean("android.support.allowGeneratedReplies", false);
                actionBuilder.setAllowGeneratedReplies(false);
                actionExtras.putInt("android.support.action.semanticAction", 0);
                if (sdkVersion >= 28) {
                    actionBuilder.setSemanticAction(0);
                }
                if (sdkVersion >= 29) {
                    actionBuilder.setContextual(false);
                }
                actionExtras.putBoolean("android.support.action.showsUserInterface", false);
                actionBuilder.addExtras(actionExtras);
                platformBuilder.addAction(actionBuilder.build());
            }
            Bundle builderExtras = notificationCompatBuilder.extras;
            if (builderExtras != null) {
                extrasBundle.putAll(builderExtras);
            }
            platformBuilder.setShowWhen(notificationCompatBuilder.showWhen);
            platformBuilder.setLocalOnly(false).setGroup(null).setGroupSummary(false).setSortKey(null);
            platformBuilder.setCategory(null).setColor(0).setVisibility(0).setPublicVersion(null)
                    .setSound(template.sound, template.audioAttributes);
            for (String person : notificationCompatBuilder.people) {
                platformBuilder.addPerson(person);
            }
            // Invisible actions are stored only as bundles under the car extensions key, keyed
            // "0", "1", and so on. They are written to the builder's extras, which are passed to
            // setExtras below.
            if (notificationCompatBuilder.invisibleActions.size() > 0) {
                if (notificationCompatBuilder.extras == null) {
                    notificationCompatBuilder.extras = new Bundle();
                }
                Bundle carExtensions = notificationCompatBuilder.extras.getBundle("android.car.EXTENSIONS");
                if (carExtensions == null) {
                    carExtensions = new Bundle();
                }
                Bundle invisibleActionsBundle = new Bundle();
                for (int index = 0; index < notificationCompatBuilder.invisibleActions.size(); index++) {
                    String key = Integer.toString(index);
                    NotificationAction action = notificationCompatBuilder.invisibleActions.get(index);
                    Object lock = CompatHelper.lock;
                    Bundle actionBundle = new Bundle();
                    Objects.requireNonNull(action);
                    actionBundle.putInt("icon", 0);
                    actionBundle.putCharSequence("title", null);
                    actionBundle.putParcelable("actionIntent", null);
                    Bundle actionExtras = new Bundle();
                    actionExtras.putBoolean("android.support.allowGeneratedReplies", false);
                    actionBundle.putBundle("extras", actionExtras);
                    actionBundle.putParcelableArray("remoteInputs", CompatHelper.toBundleArray(null));
                    actionBundle.putBoolean("showsUserInterface", false);
                    actionBundle.putInt("semanticAction", 0);
                    invisibleActionsBundle.putBundle(key, actionBundle);
                }
                carExtensions.putBundle("invisible_actions", invisibleActionsBundle);
                if (notificationCompatBuilder.extras == null) {
                    notificationCompatBuilder.extras = new Bundle();
                }
                notificationCompatBuilder.extras.putBundle("android.car.EXTENSIONS", carExtensions);
                extrasBundle.putBundle("android.car.EXTENSIONS", carExtensions);
            }
            int sdkInt = Build.VERSION.SDK_INT;
            platformBuilder.setExtras(notificationCompatBuilder.extras).setRemoteInputHistory((CharSequence[]) null);
            if (sdkInt >= 26) {
                platformBuilder.setBadgeIconType(0).setShortcutId(null).setTimeoutAfter(0L).setGroupAlertBehavior(0);
                // With a channel on API 26+, the channel controls sound, lights and vibration, so
                // the values set earlier are cleared here.
                if (!TextUtils.isEmpty(notificationCompatBuilder.channelId)) {
                    platformBuilder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
                }
            }
            if (sdkInt >= 29) {
                platformBuilder.setAllowSystemGeneratedContextualActions(notificationCompatBuilder.allowSystemGeneratedContextualActions);
                platformBuilder.setBubbleMetadata(null);
            }
            Style style = notificationCompatBuilder.style;
            if (style != null) {
                // The style field only ever holds a BigTextStyle here; any other Style would throw
                // ClassCastException. Constructing the platform style with platformBuilder
                // attaches it, so the object need not be kept.
                BigTextStyle appliedStyle = (BigTextStyle) style;
                new Notification.BigTextStyle(platformBuilder).setBigContentTitle(null).bigText(appliedStyle.bigText);
            }
            Notification notification;
            if (sdkInt >= 26) {
                notification = platformBuilder.build();
            } else {
                notification = platformBuilder.build();
            }
            if (style != null) {
                Objects.requireNonNull(notificationCompatBuilder.style);
            }
            if (style != null) {
                Bundle notificationExtras = notification.extras;
            }
            // The fixed id 1 makes each reminder replace the previous one instead of stacking.
            notificationManager.notify(1, notification);
        }
    }
}
