/*
 * Dismisses the alert dialog it was built with when its view is clicked, leaving the draft list
 * unchanged.
 */
package app.billing.view;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class CancelClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CancelClickListener(DraftActionListener owner, AlertDialog alertDialog) {
        dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
