/*
 * Lists task codes, optionally limited to one type of law, and returns the chosen code to the host
 * activity. On open it shows DataCache.taskCodes when that list has rows, and searches otherwise.
 * onSuccess merges a search reply into that cache, keeps complete and distinct rows, and shows
 * them. The matter lookup sets typeOfLawFilter and calls performSearch, and buildRequestBody then
 * reads the new value. showTaskCodes sorts the rows and preselects one through findSelectedIndex.
 */
package app.billing.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.cache.util.DataCache;
import app.callbacks.ResponseCallback;
import app.ui.adapter.LookupAdapter;
import app.ui.adapter.OnItemSelectedListener;
import app.util.AppUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.activities.SearchLookUpActivity;
import com.fenrelia.pclawgo.model.TaskCodeData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Fragment is a child of the SearchLookUpActivity. It displays a layout
 * which represents a screen for looking up a task code. It also uses
 * LookupAdapter to display the task codes.
 */

public class TaskCodeLookupFragment extends BaseListFragment
        implements ResponseCallback, OnItemSelectedListener {
    /**
     * Rows on screen, in the order onItemSelected indexes them. The list is cleared and refilled
     * on every reply.
     */
    public final List<TaskCodeData> taskCodes = new ArrayList<>();
    public TaskCodeData selectedTaskCode;
    /**
     * Task id to preselect, taken from the task_code_id argument and compared with taskID in
     * findSelectedIndex.
     */
    public String taskCodeFilter = "";
    /**
     * Type-of-law id sent in every request. It stays null unless the type_of_lawid argument or the
     * matter lookup sets it.
     */
    public String typeOfLawFilter = null;
    /**
     * Preselected row index from the last findSelectedIndex call, or -1 when nothing matched.
     */
    public int selectedIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        requestKey = "TaskCodes";
        View view = inflater.inflate(R.layout.lookup_list, container, false);
        setHasOptionsMenu(true);
        super.bindViews(view);

        nameView.setText(getResources().getString(R.string.code_id));
        numberView.setText(getResources().getString(R.string.code_number));
        Bundle args = getArguments();
        if (args != null) {
            if (args.getString("type_of_lawid") != null) {
                typeOfLawFilter = args.getString("type_of_lawid");
            }
        }
        args = getArguments();
        if (args != null) {
            if (args.getString("task_code_id") != null) {
                taskCodeFilter = args.getString("task_code_id");
            }
        }
        // Cached rows are shown as they are, without being filtered by typeOfLawFilter.
        ArrayList<TaskCodeData> cachedTaskCodes = DataCache.taskCodes;
        if (cachedTaskCodes != null && cachedTaskCodes.size() > 0) {
            taskCodes.addAll(cachedTaskCodes);
            showTaskCodes();
        } else {
            performSearch();
        }
        return view;
    }

    /**
     * Stores the selected task code and returns it to the calling activity.
     *
     * @param position gives the itemview index in the list which this user
     *                 has selected.
     */
    @Override
    public void onItemSelected(int position) {
        // Selecting a task code ends the lookup. The host must be a SearchLookUpActivity, and getActivity()
        // is not checked for null here.
        selectedTaskCode = taskCodes.get(position);

        SearchLookUpActivity activity = (SearchLookUpActivity) getActivity();
        activity.returnResult();
        activity.finish();
    }

    @Override
    public void onSuccess(String response) {
        refreshLayout.setEnabled(true);

        AppUtils.logLongMessage(response);
        Gson gson = new Gson();
        // Any reply containing ErrorCode is shown as no results and leaves both taskCodes and the
        // cache as they were.
        if (response.contains("ErrorCode")) {
            loadingView.setText(getResources().getString(R.string.noresultsfound));
            loadingView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            ArrayList<TaskCodeData> parsedTaskCodes = gson.fromJson(response, new TypeToken<List<TaskCodeData>>() {
            }.getType());
            taskCodes.clear();
            taskCodes.addAll(parsedTaskCodes);

            // The merged cache puts reply rows before earlier cached ones, so a duplicate task id
            // keeps the reply's row. taskCodes was filled before this and is not affected.
            ArrayList<TaskCodeData> localTaskCodes = DataCache.taskCodes;
            parsedTaskCodes.addAll(localTaskCodes);
            localTaskCodes.clear();
            List<TaskCodeData> noDuplicatesTaskCodeModels = removeDuplicateTaskCodes(parsedTaskCodes);
            localTaskCodes.addAll(noDuplicatesTaskCodeModels);

            ArrayList<TaskCodeData> taskCodeModelsCleansed = new ArrayList<>();
            // Only rows with both a task code and a name are shown, while the cache keeps every
            // row.
            for (TaskCodeData td : taskCodes) {
                if (!td.taskCode.isEmpty() && !td.taskName.isEmpty()) {
                    taskCodeModelsCleansed.add(td);
                }
            }
            taskCodes.clear();
            taskCodes.addAll(removeDuplicateTaskCodes(taskCodeModelsCleansed));

            // showTaskCodes sorts the rows, so the screen order can differ from the reply order.
            if (taskCodes.size() > 0) {
                showTaskCodes();
            } else {
                loadingView.setText(getResources().getString(R.string.noresultsfound));
                loadingView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String buildRequestBody(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNumber", 1);
            jsonObject.put("pageSize", 100);
            if (searchQuery != null && !searchQuery.isEmpty()) {
                jsonObject.put("SearchTerm",searchQuery);
            }
            // When typeOfLawFilter is null, org.json's put removes the key, so the body has no
            // typeOfLawId.
            jsonObject.put("typeOfLawId", typeOfLawFilter);

        } catch (JSONException e) {
            AppUtils.recordException(e);
            e.printStackTrace();
        }

      return jsonObject.toString();
    }

    /**
     * Keeps the first row for each taskID, compared ignoring case, in input order. Each row is
     * checked against all kept rows, so the cost grows with the square of the list size. Example:
     * ids t1, T1, t2 give t1, t2.
     */
    public final List<TaskCodeData> removeDuplicateTaskCodes(ArrayList<TaskCodeData> taskCodeModels) {
        ArrayList<TaskCodeData> noDuplicateList = new ArrayList<>();
        for (TaskCodeData td : taskCodeModels) {
            boolean found = false;
            for (TaskCodeData dd : noDuplicateList) {
                if (td.taskID.equalsIgnoreCase(dd.taskID)) {
                    found = true;
                }
            }
            if (!found) {
                noDuplicateList.add(td);
            }
        }
        return noDuplicateList;
    }

    public final void showTaskCodes() {
        if (taskCodes.size() > 0) {
            // Sorting must come before findSelectedIndex, because the index it returns is a
            // position in the sorted list the adapter receives.
            Collections.sort(taskCodes);
            recyclerView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            LookupAdapter adapter =
                    new LookupAdapter(taskCodes, 1, getActivity(),
                            this, findSelectedIndex(taskCodes, taskCodeFilter));
            recyclerView.setAdapter(adapter);

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            loadingView.setText(getResources().getString(R.string.noresultsfound));
            loadingView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Scans the whole list and returns the last match, so with repeated ids the later row wins, or
     * -1 when nothing matches. A match also replaces selectedTaskCode with the row from this list.
     * Example: filter null, previous selection id B, rows A, B, C give 1.
     */
    private int findSelectedIndex(List<TaskCodeData> taskCodeModels, String taskCodeId) {
        selectedIndex = -1;
        for (int i = 0; i < taskCodeModels.size(); i++) {
            TaskCodeData td = taskCodeModels.get(i);
            if ((taskCodeId != null && taskCodeId.equals(td.taskID))
                    || (selectedTaskCode != null && selectedTaskCode.taskID != null
                    && selectedTaskCode.taskID.equals(td.taskID))) {
                selectedIndex = i;
                selectedTaskCode = td;
            }

        }
        return selectedIndex;
    }
}
