/*
 * Opens the explanation dropdown whenever the watched view gains focus; losing focus does nothing.
 */
package app.data.model;

import android.view.View;

import com.fenrelia.pclawgo.activities.NewEntryActivity;

public class NewEntryExplanationFocusListener implements View.OnFocusChangeListener{
    public final NewEntryActivity activity;

    public NewEntryExplanationFocusListener(NewEntryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.showExplanationDropDown();
        }
    }
}
