/*
 * Handles the confirm button of a delete dialog. It dismisses the dialog, reloads the current
 * user's draft time entries from the local database, deletes the one at the stored position, and
 * then asks the listener to refresh using the current filter.
 */
package app.billing.view;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.dao.TimeEntry;
import app.util.AppUtils;

import com.fenrelia.pclawgo.database.DataBaseHandler;

import java.util.ArrayList;

public class ExplanationDeleteListener implements View.OnClickListener {
    public final DraftActionListener fragment;
    public final AlertDialog dialog;
    public final int position;

    public ExplanationDeleteListener(DraftActionListener fragment, AlertDialog dialog, int position) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        DataBaseHandler db = DataBaseHandler.getInstance(fragment.getActivity());
        ArrayList<TimeEntry> drafts = (ArrayList<TimeEntry>) db.newEntryDao()
                .findByUserEmail(AppUtils.getCurrentUserName());

        // Relies on the query returning drafts in the order the user saw them, because position
        // indexes into this freshly loaded list.
        db.newEntryDao().delete(drafts.get(position));

        fragment.refreshDrafts(DraftActionListener.currentFilter);
    }
}
