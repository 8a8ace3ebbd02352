/*
 * When the task codes finish loading, clears the loading flag, points the task adapter at the
 * cached task codes, refreshes it, reapplies the text already typed in the task field as a filter
 * and opens the dropdown.
 */
package app.data.model;

import app.cache.util.DataCache;
import com.fenrelia.pclawgo.activities.NewEntryActivity;
import com.fenrelia.pclawgo.model.TaskCodeData;

import java.util.ArrayList;

import androidx.lifecycle.Observer;

public class NewEntryDataListObserver implements Observer {
    public final NewEntryActivity activity;

    public NewEntryDataListObserver(NewEntryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        if ((Boolean) o) {
            activity.entryViewModel.loading.setValue(false);
            activity.taskAdapter.tasks = DataCache.taskCodes;
            // tasks is the cached list itself, while sourceTasks gets a shallow copy, a separate
            // list of the same items.
            activity.taskAdapter.sourceTasks = (ArrayList<TaskCodeData>) activity.taskAdapter.tasks.clone();
            activity.taskAdapter.notifyDataSetChanged();
            activity.taskAdapter.taskFilter.filter(activity.taskDropDown.getText(), null);
            activity.showDropDown(activity.taskDropDown);
        }
    }
}
