/*
 * Clears the password field's error when the watched view gains focus; losing focus leaves any
 * error in place.
 */
package app.data.model;

import android.view.View;

import com.fenrelia.pclawgo.activities.LoginActivity;

public class LoginFocusListener implements View.OnFocusChangeListener {
    public final LoginActivity activity;

    public LoginFocusListener(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.passwordLayout.setError(null);
            activity.passwordLayout.setErrorEnabled(false);
        }
    }
}
