/*
 * Login button handler that hands every click to LoginActivity.validateAndLogin with the stored
 * activity, without using the clicked view.
 */
package app.data.model;

import android.view.View;

import com.fenrelia.pclawgo.activities.LoginActivity;

public class LoginButtonClickListener implements View.OnClickListener {

    public final LoginActivity activity;

    public LoginButtonClickListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        LoginActivity.validateAndLogin(activity);
    }
}
