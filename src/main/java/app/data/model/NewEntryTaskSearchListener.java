/*
 * Runs a task code search on NewEntryActivity when the keyboard's search action fires. The query
 * is the task drop-down's current text at that moment.
 */
package app.data.model;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fenrelia.pclawgo.activities.NewEntryActivity;

public class NewEntryTaskSearchListener implements TextView.OnEditorActionListener {

    public final NewEntryActivity activity;

    public NewEntryTaskSearchListener(NewEntryActivity newEntryActivity) {
        activity = newEntryActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.entryViewModel.searchTaskCodes(activity.taskDropDown.getText().toString());
            // The search action is consumed here. Other actions return false, so the field's
            // default editor behaviour is kept.
            return true;
        }
        return false;
    }
}
