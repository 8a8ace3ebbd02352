/*
 * When matters finish loading, clears the loading flag, points the matter adapter at the cached
 * matter list, refreshes it, filters by the text already in the matter dropdown and opens that
 * dropdown.
 */
package app.data.model;

import app.cache.util.DataCache;
import com.fenrelia.pclawgo.activities.NewEntryActivity;

import androidx.lifecycle.Observer;

public class NewEntryMatterListObserver implements Observer {
    public final NewEntryActivity activity;

    public NewEntryMatterListObserver(NewEntryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        if((Boolean) o){
            activity.entryViewModel.loading.setValue(false);
            // The adapter holds the cached list itself, and no copy is made.
            activity.matterAdapter.items = DataCache.matters;
            activity.matterAdapter.notifyDataSetChanged();
            activity.matterAdapter.filter.filter(activity.matterDropDown.getText(), null);
            activity.showDropDown(activity.matterDropDown);
        }
    }
}
