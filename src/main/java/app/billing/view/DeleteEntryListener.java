/*
 * Deletes one draft time entry when clicked. It removes the row at a fixed index from both the
 * database and the adapter's drafts list, redraws the list, reloads the current user's entries
 * into the adapter's listener, and closes the owner's dialog.
 */
package app.billing.view;

import android.view.View;

import app.dao.NewEntryDao;
import app.dao.TimeEntry;
import app.ui.adapter.DraftAdapter;
import app.util.AppUtils;

import com.fenrelia.pclawgo.database.DataBaseHandler;

import java.util.ArrayList;

public class DeleteEntryListener implements View.OnClickListener {
    public final DraftActionListener owner;
    public final int index;

    public DeleteEntryListener(DraftActionListener draftActionListener, int index) {
        owner = draftActionListener;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        owner.pendingAction = 0;
        DraftAdapter draftAdapter = owner.draftAdapter;
        DataBaseHandler handler = DataBaseHandler.getInstance(draftAdapter.context);
        NewEntryDao dao = handler.newEntryDao();
        // The entry is read before remove(index), because removal shifts later rows down and the
        // same index would then point at the next draft.
        TimeEntry entry = draftAdapter.drafts.get(index);
        dao.delete(entry);
        draftAdapter.drafts.remove(index);
        draftAdapter.notifyDataSetChanged();
        DraftActionListener listener = draftAdapter.listener;
        NewEntryDao userDao = handler.newEntryDao();
        String userName = AppUtils.getCurrentUserName();
        listener.updateEntries((ArrayList) userDao.findByUserEmail(userName));
        owner.dialog.dismiss();
    }
}
