package app.ui.click;

import android.view.View;

/**
 * Forwards a click to the ClickAction with the callbackId fixed at construction. The callbackId
 * tells the action which of its views was clicked.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final ClickAction callback;
    public final int callbackId;

    public ViewClickListener(ClickAction action, int callbackId) {
        this.callback = action;
        this.callbackId = callbackId;
    }

    @Override
    public void onClick(View view) {
        this.callback.onItemClick(this.callbackId, view);
    }

    public interface ClickAction {
        void onItemClick(int callbackId, View view);
    }
}
