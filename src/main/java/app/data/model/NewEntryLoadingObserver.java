/*
 * Shows a spinner progress dialog while the observed flag is true and dismisses it when the flag
 * is false, creating the dialog once on first use and reusing it afterwards.
 */
package app.data.model;

import android.app.ProgressDialog;

import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.activities.NewEntryActivity;

import androidx.lifecycle.Observer;

public class NewEntryLoadingObserver implements Observer {
    public final NewEntryActivity activity;

    public NewEntryLoadingObserver(NewEntryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        // The value must be a non-null Boolean, since the cast and unboxing throw otherwise.
        if((Boolean) o){
            String progressText = activity.getResources().getString(R.string.loading_msg);
            if (activity.progressDialog == null) {
                activity.progressDialog = new ProgressDialog(activity);
                activity.progressDialog.setCancelable(true);
                activity.progressDialog.setMessage(progressText);
                activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // This later call overrides the earlier setCancelable(true), so back presses and
                // outside taps don't close the dialog.
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.show();
            } else {
                if (!activity.progressDialog.isShowing()) {
                    activity.progressDialog.show();
                }
            }
        }
        else if(activity.progressDialog != null && activity.progressDialog.isShowing()){
            activity.progressDialog.dismiss();
        }
    }
}
