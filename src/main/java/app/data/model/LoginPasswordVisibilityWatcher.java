/*
 * Ties the password show/hide toggle to whether the password input holds text: non-blank input
 * clears the password error and shows the toggle, while blank input resets the field to masked and
 * hides the toggle.
 */
package app.data.model;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;

import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.activities.LoginActivity;

public class LoginPasswordVisibilityWatcher implements TextWatcher {
    public final LoginActivity activity;

    public LoginPasswordVisibilityWatcher(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming makes whitespace-only input count as empty; "   " trims to length 0 and takes
        // the reset branch.
        if (activity.passwordInput.getText().toString().trim().length() > 0) {
            activity.passwordLayout.setError(null);
            activity.passwordLayout.setErrorEnabled(false);
            activity.passwordToggle.setVisibility(View.VISIBLE);
        } else {
            // Once empty, the toggle label resets to show, the input goes back to masked,
            // passwordShown is cleared and the toggle is hidden.
            activity.passwordToggle.setText(activity.getResources().getString(R.string.show));
            // Both the text class and the password variation are needed for the input to be
            // masked.
            activity.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            activity.passwordShown = false;
            activity.passwordToggle.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
