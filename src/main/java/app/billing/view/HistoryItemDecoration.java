/*
 * Draws the swipe callback's action buttons onto the history list's canvas on each draw, through
 * HistoryFragment.swipeHelper.drawActionButtons.
 */
package app.billing.view;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public class HistoryItemDecoration extends RecyclerView.ItemDecoration {
    public final HistoryFragment fragment;

    public HistoryItemDecoration(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        fragment.swipeHelper.drawActionButtons(canvas);
    }

}
