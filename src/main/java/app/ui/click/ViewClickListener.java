package app.ui.click;

import android.view.View;

/**
 * Forwards a click to the ClickAction with the position fixed at construction. The position does
 * not follow later moves of the item.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final ClickAction callback;
    public final int position;

    public ViewClickListener(ClickAction action, int position) {
        this.callback = action;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.callback.onItemClick(this.position, view);
    }

    public interface ClickAction {
        void onItemClick(int i, View view);
    }
}
