/*
 * After a successful biometric check, sends a login request behind a progress dialog when a
 * network is available, or shows a toast when not, then in both cases checks the typed email and
 * password.
 */
package app.data.model;

import android.widget.Toast;

import androidx.biometric.BiometricPrompt;

import app.cache.util.ApiHelper;
import com.fenrelia.pclawgo.activities.LoginActivity;

public class LoginBiometricCallback extends BiometricPrompt.AuthenticationCallback {
    public final LoginActivity activity;

    public LoginBiometricCallback(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        final String messageType = "login";
        String password = "";
        String email = "";
        if(ApiHelper.isNetworkAvailable(activity.getApplicationContext())){
            activity.showProgressDialog();
            ApiHelper.sendRequest(activity, messageType, activity, password, email);
        }
        else{
            Toast.makeText(activity, "Internet not available", Toast.LENGTH_LONG).show();
        }
        // Runs after either branch, so it executes even when no request was sent.
        activity.checkCredentials(activity.emailInput.getText().toString(), activity.passwordInput.getText().toString());
    }
}
