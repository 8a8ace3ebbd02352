/*
 * Clickable span for the login screen's terms and conditions text. A tap logs a TERMSANDCONDITIONS
 * analytics event, then opens the terms page through LoginActivity.openUrl.
 */
package app.data.model;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.AppUtils;

import com.fenrelia.pclawgo.activities.LoginActivity;

public class TermsConditionsSpan extends ClickableSpan {
    public final LoginActivity activity;

    public TermsConditionsSpan(LoginActivity loginActivity) {
        super();
        activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.logAnalyticsEvent(activity, "TERMSANDCONDITIONS", null);
        LoginActivity.openUrl(activity, "https://vendor.example/terms/");
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // The span keeps the default link colour from super but is drawn without an underline.
        textPaint.setUnderlineText(false);
    }

}
