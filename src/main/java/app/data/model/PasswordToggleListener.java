package app.data.model;

import android.view.View;
import android.widget.EditText;

import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.activities.LoginActivity;

/**
 * Toggles the password field between masked and visible. After each click, loginPending is true
 * exactly when the password is shown.
 */
public class PasswordToggleListener implements View.OnClickListener {

    public final LoginActivity activity;

    public PasswordToggleListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.loginPending) {
            activity.passwordToggle.setText(activity.getResources().getString(R.string.show));
            // 129 is the Android InputType for text with the password variation (masked); the 1
            // below is plain text.
            activity.passwordInput.setInputType(129);
            activity.loginPending = false;
        } else {
            activity.passwordToggle.setText(activity.getResources().getString(R.string.hide));
            activity.passwordInput.setInputType(1);
            activity.loginPending = true;
        }
        // Move cursor to end of input text to avoid placing at the beginning
        EditText passwordInput = activity.passwordInput;
        passwordInput.setSelection(passwordInput.length());
    }
}
