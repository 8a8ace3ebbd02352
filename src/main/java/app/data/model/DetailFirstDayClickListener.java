package app.data.model;

import android.content.DialogInterface;

import com.fenrelia.pclawgo.activities.DetailActivity;

/**
 * Cancel button of the clear-text dialog: the dialog closes and the text stays.
 */
public class DetailFirstDayClickListener implements DialogInterface.OnClickListener {

    public DetailFirstDayClickListener(DetailActivity activity){
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
