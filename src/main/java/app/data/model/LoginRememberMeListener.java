/*
 * Stores the remember-me checkbox state under the "remember" preference; checking it also logs an
 * analytics event, and unchecking it also removes all stored accounts.
 */
package app.data.model;

import android.widget.CompoundButton;

import app.util.AppUtils;
import com.fenrelia.pclawgo.activities.LoginActivity;

public class LoginRememberMeListener implements CompoundButton.OnCheckedChangeListener {
    public final LoginActivity activity;

    public LoginRememberMeListener(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppUtils.logAnalyticsEvent(activity, "REMEMBERME", null);
            AppUtils.putPrefBoolean(activity.getApplicationContext(), "remember", true);
        } else {
            AppUtils.putPrefBoolean(activity.getApplicationContext(), "remember", false);
            // Runs after the flag is stored as false, so the removal happens with remember already
            // off.
            AppUtils.removeAllAccounts(activity.getApplicationContext(), activity, null);
        }
    }
}
