package app.data.model;

import app.cache.util.DataCache;
import com.fenrelia.pclawgo.activities.NewEntryActivity;

import i.p.q;

public class NewEntryMatterListObserver implements q {
    public final NewEntryActivity activity;

    public NewEntryMatterListObserver(NewEntryActivity activity){
        this.activity = activity;
    }

    @Override
    public void a(Object o) {
        if((Boolean) o){
            activity.entryViewModel.loading.h(false);
            // The adapter shares the cached list. The filter reapplies the typed text before the
            // drop-down opens.
            activity.matterAdapter.items = DataCache.matters;
            activity.matterAdapter.notifyDataSetChanged();
            activity.matterAdapter.filter.filter(activity.matterDropDown.getText(), null);
            activity.showDropDown(activity.matterDropDown);
        }
    }
}
