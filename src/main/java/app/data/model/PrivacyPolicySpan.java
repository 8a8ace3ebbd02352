/*
 * Clickable span for the login screen's privacy policy text. A tap logs a PRIVACYPOLICY analytics
 * event, then opens the privacy page through LoginActivity.openUrl.
 */
package app.data.model;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.AppUtils;

import com.fenrelia.pclawgo.activities.LoginActivity;

public class PrivacyPolicySpan extends ClickableSpan {
    public final LoginActivity activity;

    public PrivacyPolicySpan(LoginActivity loginActivity) {
        super();
        activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.logAnalyticsEvent(activity, "PRIVACYPOLICY", null);
        LoginActivity.openUrl(activity, "https://vendor.example/privacy/");
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // Keeps the default link styling from super but turns the underline off.
        textPaint.setUnderlineText(false);
    }

}
