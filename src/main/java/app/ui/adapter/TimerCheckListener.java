/*
 * Keeps a draft's selected state in step with its checkbox, both in the adapter's list and in the
 * database. The database stores 1 for checked and 0 for unchecked, keyed by the draft's uid.
 */
package app.ui.adapter;

import android.widget.CompoundButton;

import com.fenrelia.pclawgo.database.DataBaseHandler;

public class TimerCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final DraftAdapter adapter;
    public final DraftAdapter.DraftViewHolder holder;

    public TimerCheckListener(DraftAdapter adapter, DraftAdapter.DraftViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The position is read from holder.itemView's tag when the event fires, so the tag must be set
        // during binding.
        final int position = (int) holder.itemView.getTag();
        // The uid is read before the branch, so both the in-memory flag and the stored row change
        // for the same draft.
        DataBaseHandler db = DataBaseHandler.getInstance(adapter.context);
        final int id = adapter.drafts.get(position).uid;
        if (isChecked) {
            adapter.drafts.get(position).setItemSelected(true);
            db.newEntryDao().updateItemSelected(id, 1);
        } else {
            adapter.drafts.get(position).setItemSelected(false);
            db.newEntryDao().updateItemSelected(id, 0);
        }
    }
}
