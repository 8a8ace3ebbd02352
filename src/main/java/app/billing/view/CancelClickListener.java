package app.billing.view;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final i.b.c.d dialog;

    /**
     * The owner argument is not kept. Only the dialog is needed, to dismiss it.
     */
    public CancelClickListener(DraftActionListener owner, i.b.c.d alertDialog) {
        dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
