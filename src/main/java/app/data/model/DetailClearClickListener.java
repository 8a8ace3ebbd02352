/*
 * Dialog button handler that empties the detail screen's input field in place, clearing its
 * Editable rather than setting new text; the dialog and button index are ignored.
 */
package app.data.model;

import android.content.DialogInterface;

import com.fenrelia.pclawgo.activities.DetailActivity;

public class DetailClearClickListener implements DialogInterface.OnClickListener{
    public final DetailActivity activity;

    public DetailClearClickListener(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.inputField.getText().clear();
    }
}
