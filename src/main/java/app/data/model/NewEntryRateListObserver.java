/*
 * Once rates finish loading, clears the loading flag, gives the adapter the cached rates plus a
 * shallow copy in allItems, refreshes it, filters by the rate text already typed and opens the
 * rate dropdown.
 */
package app.data.model;

import app.cache.util.DataCache;
import com.fenrelia.pclawgo.activities.NewEntryActivity;
import com.fenrelia.pclawgo.model.RateData;

import java.util.ArrayList;

import androidx.lifecycle.Observer;

public class NewEntryRateListObserver implements Observer {
    public final NewEntryActivity activity;

    public NewEntryRateListObserver(NewEntryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        if ((Boolean) o) {
            activity.entryViewModel.loading.setValue(false);
            activity.rateAdapter.items = DataCache.rates;
            // The copy is a separate list of the same RateData objects.
            activity.rateAdapter.allItems = (ArrayList<RateData>) activity.rateAdapter.items.clone();
            activity.rateAdapter.notifyDataSetChanged();
            activity.rateAdapter.filter.filter(activity.rateDropDown.getText(), null);
            activity.showDropDown(activity.rateDropDown);
        }
    }
}
