package app.data.model;

import android.content.DialogInterface;

import com.fenrelia.pclawgo.activities.SplashActivity;

/**
 * Dialog button handler for SplashActivity. It finishes the activity for whichever button fires
 * it, since neither the dialog nor the which argument is checked.
 */
public class FinishOnClickListener implements DialogInterface.OnClickListener {

    public final SplashActivity activity;

    public FinishOnClickListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // if this button is clicked, close current activity
        activity.finish();
    }
}
