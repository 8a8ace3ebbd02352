package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.fenrelia.pclawgo.activities.NewEntryActivity;

public class OpenEntryListener implements View.OnClickListener {
    public final DraftAdapter adapter;

    public OpenEntryListener(DraftAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // Taps do nothing in bulk mode. Otherwise the view's tag is the draft position, and that
        // draft's uid is sent to NewEntryActivity as RecordID.
        if (!adapter.bulkMode) {

            int position = (int) v.getTag();
            Intent intent = new Intent(adapter.context, NewEntryActivity.class);
            intent.putExtra("RecordID", adapter.drafts.get(position).uid);
            adapter.context.startActivity(intent);

        }
    }
}
