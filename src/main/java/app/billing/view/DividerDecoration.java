package app.billing.view;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration that draws the swipe action buttons of the owning fragment's list on each redraw.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    public final DraftActionListener owner;

    public DividerDecoration(DraftActionListener draftActionListener) {
        owner = draftActionListener;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The swipe helper also remembers the revealed button's rect here, which the tap on it needs.
        owner.swipeHelper.drawActionButtons(c);
    }
}
