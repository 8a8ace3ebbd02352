/*
 * Once the explanations finish loading, clears the loading flag, hands the cached explanations to
 * the adapter with a shallow copy kept in allItems, refreshes it, filters by the text already
 * typed and opens the explanation dropdown.
 */
package app.data.model;

import app.cache.util.DataCache;
import com.fenrelia.pclawgo.activities.NewEntryActivity;
import com.fenrelia.pclawgo.model.ExplanationData;

import java.util.ArrayList;

import androidx.lifecycle.Observer;

public class NewEntryExplanationListObserver implements Observer {
    public final NewEntryActivity activity;

    public NewEntryExplanationListObserver(NewEntryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        if ((Boolean) o) {
            activity.entryViewModel.loading.setValue(false);
            activity.explanationAdapter.items = DataCache.explanations;
            activity.explanationAdapter.allItems = (ArrayList<ExplanationData>) activity.explanationAdapter.items.clone();
            activity.explanationAdapter.notifyDataSetChanged();
            // Reapplying the typed text keeps the list matching what the user entered before the
            // data arrived.
            activity.explanationAdapter.filter.filter(activity.explanationDropDown.getText(), null);
            activity.showDropDown(activity.explanationDropDown);
        }
    }
}
