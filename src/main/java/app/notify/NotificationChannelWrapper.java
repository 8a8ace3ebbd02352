/*
 * Wraps a Context and, on Android 8.0 and later, registers the "DEFAULT" reminder notification
 * channel during construction, with default importance, a green light and public lock-screen
 * visibility. Creating a channel whose ID already exists does not create a duplicate, so
 * constructing this more than once is harmless. On older versions nothing is registered and
 * notificationManager stays null.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;

public class NotificationChannelWrapper extends ContextWrapper {
    public NotificationManager notificationManager;

    public NotificationChannelWrapper(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("DEFAULT", "Time Entry Reminder", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            if (this.notificationManager == null) {
                this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            this.notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
