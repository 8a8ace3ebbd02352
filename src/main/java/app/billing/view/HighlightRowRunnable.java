/*
 * Marks the owner's row at rowPosition by painting its background in the divider colour and
 * showing its tick mark.
 */
package app.billing.view;

import android.view.View;

import app.ui.adapter.DraftAdapter;

import com.fenrelia.pclawgo.R;

/**
 * This class is a runnable for highlighting an entry
 */
public class HighlightRowRunnable implements Runnable {
    public final DraftActionListener owner;

    public HighlightRowRunnable(DraftActionListener draftActionListener) {
        owner = draftActionListener;
    }

    @Override
    public void run() {
        DraftAdapter.DraftViewHolder holder =
                (DraftAdapter.DraftViewHolder) (owner.recyclerView).findViewHolderForAdapterPosition(owner.rowPosition);
        // findViewHolderForAdapterPosition returns null when that row is not laid out, for example
        // off screen, and then nothing is marked.
        if (holder != null) {
            DraftAdapter draftAdapter = owner.draftAdapter;
            holder.itemView.setBackgroundColor(draftAdapter.context.getResources()
                    .getColor(R.color.dividercolor, draftAdapter.context.getTheme()));
            holder.tickMark.setVisibility(View.VISIBLE);
        }

    }
}
