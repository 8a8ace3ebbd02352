/*
 * Applies a picked task code to the new-entry form: stores it, shows its name in the dropdown,
 * writes code and name to the task code field, hides the keyboard, marks both fields with a close
 * icon and clears any chosen rate before refreshing it.
 */
package app.data.model;

import android.view.View;
import android.widget.AdapterView;

import app.util.AppUtils;
import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.activities.NewEntryActivity;
import com.fenrelia.pclawgo.model.TaskCodeData;

public class NewEntryTaskCodeItemClickListener implements AdapterView.OnItemClickListener {
    public final NewEntryActivity activity;

    public NewEntryTaskCodeItemClickListener(NewEntryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.taskCodeData = (TaskCodeData) parent.getItemAtPosition(position);
        activity.taskDropDown.setText(activity.taskCodeData.taskName);
        activity.taskDropDown.setSelection(activity.taskDropDown.getText().length());
        AppUtils.hideKeyboard(activity.taskDropDown, activity);
        activity.taskDropDown.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getDrawable(R.drawable.baseline_close_black_24), null);
        activity.taskDropDown.clearFocus();
        // The task code field, which save, send and the rate read, shows the pick as a lookup does.
        activity.taskCodeField.setText(activity.taskCodeData.taskCode + " " + activity.taskCodeData.taskName);
        activity.taskCodeField.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getDrawable(R.drawable.baseline_close_black_24), null);

        //reset the selected rate
        activity.rateData = null;
        activity.refreshRate();

    }
}
