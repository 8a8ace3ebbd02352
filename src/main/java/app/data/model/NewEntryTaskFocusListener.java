/*
 * Opens the task dropdown whenever the watched view gains focus; losing focus does nothing.
 */
package app.data.model;

import android.view.View;

import com.fenrelia.pclawgo.activities.NewEntryActivity;

public class NewEntryTaskFocusListener implements View.OnFocusChangeListener{
    public final NewEntryActivity activity;

    public NewEntryTaskFocusListener(NewEntryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.showTaskDropDown();
        }
    }
}
