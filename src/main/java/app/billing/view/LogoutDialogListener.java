/*
 * Logs the user out when the dialog button is pressed. It clears the stored login flag, starts the
 * login screen from the host fragment, resets the saved prevTime to 0 and finishes the current
 * activity, so Back does not return to it.
 */
package app.billing.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.util.AppUtils;

import com.fenrelia.pclawgo.activities.LoginActivity;

public class LogoutDialogListener implements DialogInterface.OnClickListener {
    public final BaseListFragment host;
    public final Activity activity;

    public LogoutDialogListener(BaseListFragment baseListFragment, Activity activity) {
        this.host = baseListFragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.putPrefBoolean(activity,"login",false);
        Intent intent = new Intent(activity, LoginActivity.class);
        host.startActivity(intent);
        AppUtils.putPrefLong(activity, "prevTime", 0L);
        activity.finish();
    }
}
