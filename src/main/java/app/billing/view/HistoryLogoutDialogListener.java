/*
 * Logs the user out when the auth-failure dialog is confirmed. It clears the login flag, starts
 * LoginActivity, resets prevTime to zero and finishes the current activity.
 */
package app.billing.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.util.AppUtils;

import com.fenrelia.pclawgo.activities.LoginActivity;

public class HistoryLogoutDialogListener implements DialogInterface.OnClickListener {
    public final HistoryFragment fragment;
    public final Activity activity;

    public HistoryLogoutDialogListener(HistoryFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.putPrefBoolean(activity, "login", false);
        Intent intent = new Intent(activity, LoginActivity.class);
        fragment.startActivity(intent);
        AppUtils.putPrefLong(activity, "prevTime", 0L);
        // Finishing the activity removes the history screen, so going back from the login screen
        // does not return to it.
        activity.finish();
    }

}
