/*
 * Help link handler for LoginActivity. Each click logs a HELP analytics event, then opens the help
 * article through LoginActivity.openUrl; the clicked view is not used.
 */
package app.data.model;

import android.view.View;

import app.util.AppUtils;

import com.fenrelia.pclawgo.activities.LoginActivity;

public class HelpLinkClickListener implements View.OnClickListener {

    public final LoginActivity activity;

    public HelpLinkClickListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.logAnalyticsEvent(activity, "HELP", null);
        LoginActivity.openUrl(activity, "https://community.vendor.example/s/article/mobile-users");
    }

}
