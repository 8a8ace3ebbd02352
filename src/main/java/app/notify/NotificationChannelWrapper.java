package app.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

/**
 * Context wrapper that registers the "DEFAULT" reminder channel on creation.
 */
public class NotificationChannelWrapper extends ContextWrapper {
    public NotificationManager notificationManager;

    public NotificationChannelWrapper(Context context) {
        super(context);
        // Channels exist only from API 26. On older versions nothing is registered and
        // notificationManager stays null.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("DEFAULT", "Time Entry Reminder", 3);
            notificationChannel.setLightColor(-16711936);
            notificationChannel.setLockscreenVisibility(1);
            if (this.notificationManager == null) {
                this.notificationManager = (NotificationManager) getSystemService("notification");
            }
            // Registering an existing channel ID again does not create a duplicate channel.
            this.notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
