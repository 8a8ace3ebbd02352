/*
 * Refreshes the draft tab title on the host MainActivity when an observed value is true, which
 * happens after a swiped entry is saved.
 */
package app.billing.view;

import androidx.lifecycle.Observer;

import com.fenrelia.pclawgo.activities.MainActivity;

public class ActionObserver implements Observer {
    public final HistoryFragment fragment;

    public ActionObserver(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        if ((Boolean) value) {
            ((MainActivity) fragment.getActivity()).updateDraftTabTitle();
        }
    }

}
