/*
 * Closes the error dialog with no other effect; the fragment argument is accepted but not stored.
 */
package app.billing.view;

import android.content.DialogInterface;

public class NoOpDialogListener implements DialogInterface.OnClickListener {
    public NoOpDialogListener(HistoryFragment fragment) {
        // Do nothing
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
