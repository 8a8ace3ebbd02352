/*
 * Dialog button handler that closes the notification screen by finishing its activity; neither the
 * dialog nor the pressed button is consulted.
 */
package app.data.model;

import android.content.DialogInterface;

import com.fenrelia.pclawgo.activities.LocalNotificationActivity;

public class LocalNotificationCloseListener implements DialogInterface.OnClickListener{
    public final LocalNotificationActivity activity;

    public LocalNotificationCloseListener(LocalNotificationActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
