package app.data.model;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.activities.LoginActivity;

/**
 * Toggles the password field between masked and visible. After each click, passwordShown is true
 * exactly when the password is shown.
 */
public class PasswordToggleListener implements View.OnClickListener {

    public final LoginActivity activity;

    public PasswordToggleListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.passwordShown) {
            activity.passwordToggle.setText(activity.getResources().getString(R.string.show));
            activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            activity.passwordShown = false;
        } else {
            activity.passwordToggle.setText(activity.getResources().getString(R.string.hide));
            activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
            activity.passwordShown = true;
        }
        // Move cursor to end of input text to avoid placing at the beginning
        EditText passwordInput = activity.passwordInput;
        passwordInput.setSelection(passwordInput.length());
    }
}
