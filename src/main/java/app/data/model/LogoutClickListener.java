/*
 * Logs out from the new-entry screen: sets the "login" preference to false, starts the login
 * screen, resets "prevTime" to 0 and finishes the current activity.
 */
package app.data.model;

import android.content.DialogInterface;
import android.content.Intent;

import app.util.AppUtils;
import com.fenrelia.pclawgo.activities.LoginActivity;
import com.fenrelia.pclawgo.activities.NewEntryActivity;

public class LogoutClickListener implements DialogInterface.OnClickListener{
    public final NewEntryActivity activity;

    public LogoutClickListener(NewEntryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.putPrefBoolean(activity, "login", false);
        Intent i = new Intent(activity.getApplicationContext(), LoginActivity.class);
        // If a login screen already sits in the task, the activities above it are closed rather
        // than a new screen being stacked on top.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
        AppUtils.putPrefLong(activity, "prevTime", 0L);
        activity.finish();
    }
}
