/*
 * Applies a picked matter to the new-entry form: stores it, shows its name in the dropdown and the
 * mirrored matter field, fills the client name from the matter's related contact, hides the
 * keyboard, marks both fields with a close icon and clears any chosen rate.
 */
package app.data.model;

import android.view.View;
import android.widget.AdapterView;

import app.util.AppUtils;
import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.activities.NewEntryActivity;
import com.fenrelia.pclawgo.model.MatterData;

public class NewEntryMatterItemClickListener implements AdapterView.OnItemClickListener {
    public final NewEntryActivity activity;

    public NewEntryMatterItemClickListener(NewEntryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.matterData = (MatterData) parent.getItemAtPosition(position);
        activity.matterDropDown.setText(activity.matterData.matterName);
        activity.matterDropDown.setSelection(activity.matterDropDown.getText().length());
        // The client name always follows the picked matter and overwrites whatever the field held.
        activity.clientNameField.setText(activity.matterData.relatedContactName);
        AppUtils.hideKeyboard(activity.matterDropDown, activity);
        activity.matterDropDown.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getDrawable(R.drawable.baseline_close_black_24), null);
        activity.matterDropDown.clearFocus();
        // The matter field, which save, send and the rate read, shows the pick as a lookup does.
        activity.matterField.setText(activity.matterData.matterName);
        activity.matterField.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getDrawable(R.drawable.baseline_close_black_24), null);

        //reset the selected rate
        activity.rateData = null;
        // The rate is cleared first, so the refresh starts with no rate selected for the newly
        // picked matter.
        activity.refreshRate();

    }
}
