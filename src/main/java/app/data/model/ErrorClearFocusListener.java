/*
 * Clears the email field's error on LoginActivity when the watched view gains focus; losing focus
 * does nothing. Disabling the error after nulling it also removes the layout's error area.
 */
package app.data.model;

import android.view.View;

import com.fenrelia.pclawgo.activities.LoginActivity;

public class ErrorClearFocusListener implements View.OnFocusChangeListener {

    public final LoginActivity activity;

    public ErrorClearFocusListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.emailLayout.setError(null);
            activity.emailLayout.setErrorEnabled(false);
        }
    }
}
