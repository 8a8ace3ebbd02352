/*
 * Opens the history screen's date picker through HistoryFragment.showDatePicker when the calendar
 * icon is tapped.
 */
package app.billing.view;

import android.view.View;

public class CalendarClickListener implements View.OnClickListener {
    public final HistoryFragment fragment;

    public CalendarClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showDatePicker();
    }
}
