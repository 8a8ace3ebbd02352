/*
 * Clears the email field's error as soon as any watched text changes, so a stale validation
 * message disappears while the user types.
 */
package app.data.model;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenrelia.pclawgo.activities.LoginActivity;

public class LoginErrorClearWatcher implements TextWatcher {
    public final LoginActivity activity;

    public LoginErrorClearWatcher(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.emailLayout.setError(null);
        // Disabling error mode also drops the space the layout keeps for the message.
        activity.emailLayout.setErrorEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
