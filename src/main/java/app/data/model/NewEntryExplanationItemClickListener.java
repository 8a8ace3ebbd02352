/*
 * Applies a picked explanation to the new-entry form: stores the item, shows its code in the
 * dropdown and its name in the explanation field, hides the keyboard, marks the dropdown with a
 * close icon, mirrors the code into the explanation code field and clears any chosen rate.
 */
package app.data.model;

import android.view.View;
import android.widget.AdapterView;

import app.util.AppUtils;
import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.activities.NewEntryActivity;
import com.fenrelia.pclawgo.model.ExplanationData;

public class NewEntryExplanationItemClickListener implements AdapterView.OnItemClickListener {
    public final NewEntryActivity activity;

    public NewEntryExplanationItemClickListener(NewEntryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.explanationData = (ExplanationData) parent.getItemAtPosition(position);
        activity.explanationDropDown.setText(activity.explanationData.explanationCode);
        activity.explanationField.setText(activity.explanationData.explanationName);
        // Places the cursor after the last character, at 4 for a four-character code.
        activity.explanationDropDown.setSelection(activity.explanationDropDown.getText().length());
        AppUtils.hideKeyboard(activity.explanationDropDown, activity);
        // The close icon sits in the right-hand slot, and the other three slots are left empty.
        activity.explanationDropDown.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getDrawable(R.drawable.baseline_close_black_24), null);
        activity.explanationDropDown.clearFocus();
        // The explanation code field, which save reads, shows the pick as a lookup does.
        activity.explanationCodeField.setText(activity.explanationData.explanationCode);
        activity.explanationCodeField.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getDrawable(R.drawable.baseline_close_black_24), null);

        //reset the selected rate
        activity.rateData = null;
        activity.refreshRate();

    }
}
