/*
 * Applies a picked rate to the new-entry form: stores it, shows its name in the dropdown and the
 * rate field with the cursor at the end, hides the keyboard, marks both with a close icon and
 * flags the rate as chosen.
 */
package app.data.model;

import android.view.View;
import android.widget.AdapterView;

import app.util.AppUtils;
import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.activities.NewEntryActivity;
import com.fenrelia.pclawgo.model.RateData;

public class NewEntryRateItemClickListener implements AdapterView.OnItemClickListener {
    public final NewEntryActivity activity;

    public NewEntryRateItemClickListener(NewEntryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.rateData = (RateData) parent.getItemAtPosition(position);
        activity.rateDropDown.setText(activity.rateData.rateName);
        activity.rateDropDown.setSelection(activity.rateDropDown.getText().length());
        AppUtils.hideKeyboard(activity.rateDropDown, activity);
        activity.rateDropDown.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getDrawable(R.drawable.baseline_close_black_24), null);
        activity.rateDropDown.clearFocus();
        // The rate field, which save reads, shows the pick as a chosen rate, as after a lookup.
        activity.rateField.setText(activity.rateData.rateName);
        activity.rateField.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getDrawable(R.drawable.baseline_close_black_24), null);
        // Unlike the matter, task and explanation picks, no rate reset or refresh follows here,
        // because the rate itself is the pick.
        activity.rateChosen = true;
    }
}
