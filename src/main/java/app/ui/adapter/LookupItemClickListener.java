/*
 * Handles taps on lookup rows: it reads the row position from the view's tag, makes it the
 * adapter's selection, redraws the list and reports the position.
 */
package app.ui.adapter;

import android.view.View;

public class LookupItemClickListener implements View.OnClickListener{

    public final LookupAdapter lookupAdapter;

    public LookupItemClickListener(LookupAdapter lookupAdapter)
    {
        this.lookupAdapter=lookupAdapter;
    }

    @Override
    public void onClick(View v) {
        lookupAdapter.selectedPosition = (int) v.getTag();
        // Redraws every row, so the old highlight clears and the new one appears before the
        // listener is called.
        lookupAdapter.notifyDataSetChanged();
        lookupAdapter.listener.onItemSelected(lookupAdapter.selectedPosition);
    }
}
