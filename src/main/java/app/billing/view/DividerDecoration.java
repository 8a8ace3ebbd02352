package app.billing.view;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration that draws the divider of the owning fragment.
 */
public class DividerDecoration extends RecyclerView.k_2 {
    public final DraftActionListener owner;

    public DividerDecoration(DraftActionListener draftActionListener) {
        owner = draftActionListener;
    }

    @Override
    public void g(Canvas c, RecyclerView parent, RecyclerView.x state) {
        // Draws the owner's divider with whatever bounds the owner gave it. None are set here.
        owner.divider.draw(c);
    }
}
