/*
 * Cancels a pending swipe action. It sets the owner's pendingAction to 0, redraws every draft row
 * and closes the owner's dialog.
 */
package app.billing.view;

import android.view.View;

public class ResetFilterListener implements View.OnClickListener {
    public final DraftActionListener owner;

    public ResetFilterListener(DraftActionListener draftActionListener) {
        owner = draftActionListener;
    }

    @Override
    public void onClick(View view) {
        owner.pendingAction = 0;
        owner.draftAdapter.notifyDataSetChanged();
        owner.dialog.dismiss();
    }
}
