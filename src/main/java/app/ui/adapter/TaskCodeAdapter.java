/*
 * Shows task codes as "code - name" rows and filters them by typed text. The constructor keeps the
 * passed list as the adapter's live data in tasks and a shallow copy in sourceTasks. Every filter
 * run searches sourceTasks, so narrowing and widening always start from the full original set, and
 * publishResults rewrites the live list through clear and add, which getView then reads by
 * position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.model.TaskCodeData;

import java.util.ArrayList;

public class TaskCodeAdapter extends ArrayAdapter<TaskCodeData> {

    public final int layoutResId;
    public ArrayList<TaskCodeData> tasks;
    public ArrayList<TaskCodeData> sourceTasks;

    public final Filter taskFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Converts a picked result to the same "code - name" text that getView shows and
            // filtering matches against.
            final TaskCodeData task = (TaskCodeData) resultValue;
            return task.taskCode + " - " + task.taskName;
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // Each run fills its own list, so a run on the filter thread never changes the
                // list that publishResults is reading.
                ArrayList<TaskCodeData> filteredTasks = new ArrayList<>();
                for (TaskCodeData t : sourceTasks) {
                    // Case-insensitive substring match on the combined text: code 100 and name
                    // Research give "100 - research", which the constraint "RES" matches.
                    if ((t.taskCode + " - " + t.taskName).toLowerCase()
                            .contains(constraint.toString().toLowerCase())) {
                        filteredTasks.add(t);
                    }
                }
                final FilterResults results = new FilterResults();
                results.values = filteredTasks;
                results.count = filteredTasks.size();
                return results;
            } else {
                // A null constraint copies every source task, restoring the unfiltered list.
                ArrayList<TaskCodeData> filteredTasks = new ArrayList<>();
                filteredTasks.addAll(sourceTasks);
                final FilterResults results = new FilterResults();
                results.values = filteredTasks;
                results.count = filteredTasks.size();
                return results;
            }
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<?> localFilteredList = (ArrayList<?>) results.values;

            // With no matches the live list is left as it was and only invalidated, so the last
            // non-empty result stays in tasks.
            if (results.count > 0) {
                clear();
                for (Object c : localFilteredList) {
                    add((TaskCodeData) c);
                }
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    };

    public TaskCodeAdapter(Context context, int layoutResourceId, ArrayList<TaskCodeData> tasks) {
        super(context, layoutResourceId, tasks);
        this.tasks = tasks;
        // A new list holding the same TaskCodeData objects, so later clear and add calls on tasks
        // leave it intact.
        this.sourceTasks = (ArrayList<TaskCodeData>) tasks.clone();
        this.layoutResId = layoutResourceId;
    }

    @Override
    public Filter getFilter() {
        return taskFilter;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(layoutResId, null);
        }

        // Reads the live list, which publishResults may have narrowed, so position counts within
        // the current filtered rows.
        TaskCodeData task = tasks.get(position);

        if (task != null) {
            TextView taskNameLabel = v.findViewById(R.id.customerNameLabel);
            if (taskNameLabel != null) {
                taskNameLabel.setText(task.taskCode + " - " + task.taskName);
            }
        }
        return v;
    }
}
