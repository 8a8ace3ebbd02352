package app.billing.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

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
import com.fenrelia.pclawgo.model.MatterData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Fragment is a child of the SearchLookUpActivity. It displays a layout
 * which represents a screen for looking up a matter. It also uses
 * LookupAdapter to display the matters.
 */
public class MatterLookupFragment extends BaseListFragment
        implements ResponseCallback, OnItemSelectedListener {
    /**
     * Holds only the rows on screen. Positions given to onItemSelected index this list after
     * showMatters has sorted it.
     */
    public final List<MatterData> matters = new ArrayList<>();
    public MatterData selectedMatter;
    public CheckBox responsibleLawyerCheckBox;
    public String matterIdFilter = "";
    /**
     * -1 until findSelectedIndex matches a row; each call starts again from -1, so an index from an
     * earlier list is never kept.
     */
    public int selectedIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        requestKey = "matters";
        View view = inflater.inflate(R.layout.lookup_list, container, false);

        setHasOptionsMenu(true);
        super.bindViews(view);

        TextView responsibleLawyerText = view.findViewById(R.id.filter_on_responsibile_lawyer_text);
        responsibleLawyerCheckBox = view.findViewById(R.id.filter_on_responsibile_lawyer);
        responsibleLawyerText.setVisibility(View.VISIBLE);
        responsibleLawyerCheckBox.setVisibility(View.VISIBLE);
        TextView nameTopRow = view.findViewById(R.id.lookup_name_toprow);
        nameTopRow.setText(getResources().getString(R.string.matter_name));
        nameTopRow.setVisibility(View.VISIBLE);

        nameView.setText(getResources().getString(R.string.client));
        numberView.setText(getResources().getString(R.string.matter_number));

        // A matter_id argument becomes the id to preselect when the list is shown.
        Bundle args = getArguments();
        if (args != null) {
            if (args.getString("matter_id") != null) {
                matterIdFilter = args.getString("matter_id");
            }
        }

        // Cached matters are narrowed to those whose lawyer id equals the stored lawyer_id,
        // ignoring case. If nothing is cached or nothing matches, a server search runs instead.
        ArrayList<MatterData> cachedMatters = DataCache.matters;
        if (cachedMatters != null && cachedMatters.size() > 0) {
            matters.addAll(cachedMatters);
            List<MatterData> lawyerMatters = new ArrayList<>();
            for (MatterData md : matters) {
                // Every cached matter must have a non-null lawyer id for this comparison.
                if (md.lawyerId.equalsIgnoreCase(AppUtils.getPrefString(getActivity(), "lawyer_id"))) {
                    lawyerMatters.add(md);
                }
            }
            matters.clear();
            matters.addAll(lawyerMatters);
            if (matters.size() > 0) {
                showMatters();
            } else {
                performSearch();
            }
        } else {
            performSearch();
        }

        // Toggling the checkbox reruns the search, because buildRequestBody reads its state to add
        // FilterByResponsibleLawyer.
        responsibleLawyerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                performSearch();
            }
        });

        return view;
    }


    /**
     * Stores the selected matter, filters the task codes by its type of law
     * when the matter is task based and switches to the task code tab.
     *
     * @param position gives the itemview index in the list which this user
     *                 has selected.
     */
    @Override
    public void onItemSelected(int position) {
        // Only matters whose task based flag is exactly "1" pass their type of law to the task
        // code tab. Otherwise the filter is null, so typeOfLawId is left out of that tab's
        // request.
        MatterData md = matters.get(position);
        selectedMatter = md;
        String typeOfLawId = null;
        if (md.matterTaskBased != null && md.matterTaskBased.equals("1")) {
            typeOfLawId = selectedMatter.typeOfLawId;
        }
        // When getActivity() returns null, the selection is still stored, but the task code tab is neither
        // searched nor shown.
        if (getActivity() != null) {

            TaskCodeLookupFragment taskCodeLookupFragment =
                    ((SearchLookUpActivity) getActivity()).taskCodeFragment;
            taskCodeLookupFragment.typeOfLawFilter = typeOfLawId;
            taskCodeLookupFragment.performSearch();
            (((SearchLookUpActivity) getActivity()).searchTabLayout).getTabAt(1).select();
        }

    }

    @Override
    public void onSuccess(String response) {
        refreshLayout.setEnabled(true);
        refreshLayout.setRefreshing(false);
        Gson gson = new Gson();
        // Any response containing "ErrorCode" counts as no results and is not parsed.
        if (response.contains("ErrorCode")) {
            loadingView.setText(getResources().getString(R.string.noresultsfound));
            loadingView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            // The parsed rows replace the list on screen, then merge into the shared cache. Server
            // rows come first, so for a duplicate matter id the server copy replaces the cached
            // one.
            ArrayList<MatterData> matterModels = gson.fromJson(response, new TypeToken<List<MatterData>>() {
            }.getType());
            matters.clear();
            matters.addAll(matterModels);
            // The cache list must be non-null here. It is cleared and refilled in place, so every
            // holder of that list sees the merged contents.
            ArrayList<MatterData> localMatters = DataCache.matters;
            matterModels.addAll(localMatters);
            localMatters.clear();
            List<MatterData> noDuplicatesMatterModels = removeDuplicateMatters(matterModels);
            localMatters.addAll(noDuplicatesMatterModels);

            // Only matters with a non-empty client name, matter code and matter name are shown.
            // The cache above still keeps the incomplete ones.
            ArrayList<MatterData> matterModelsCleansed = new ArrayList<>();
            for (MatterData md : matters) {
                if (!md.relatedContactName.isEmpty() && !md.matterCode.isEmpty() && !md.matterName.isEmpty()) {
                    matterModelsCleansed.add(md);
                }

            }
            matters.clear();
            matters.addAll(removeDuplicateMatters(matterModelsCleansed));

            if (matters.size() > 0) {
                showMatters();
            } else {
                loadingView.setText(getResources().getString(R.string.noresultsfound));
                loadingView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String buildRequestBody(Context context) {
        // The body always asks for page 1 with 100 rows,
        // scoped to the stored lawyer_id. An empty search query is left out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNumber", 1);
            jsonObject.put("pageSize", 100);
            jsonObject.put("LawyerId", AppUtils.getPrefString(context,"lawyer_id"));
            if (searchQuery != null && !searchQuery.isEmpty()) {
                jsonObject.put("SearchTerm",searchQuery);
            }
            // The checkbox must already be assigned by onCreateView, or this throws.
            if (responsibleLawyerCheckBox.isChecked()) {
                jsonObject.put("FilterByResponsibleLawyer", true);
            }

        } catch (JSONException e) {
            AppUtils.recordException(e);
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Keeps the first matter for each id, comparing ids ignoring case, and preserves order.
     * Example: ids A1, a1, B2 give A1, B2. The cost grows with the square of the list size.
     */
    public final List<MatterData> removeDuplicateMatters(ArrayList<MatterData> matterModels) {
        ArrayList<MatterData> noDuplicateList = new ArrayList<>();
        for (MatterData md : matterModels) {
            boolean found = false;
            for (MatterData mr : noDuplicateList) {
                if (md.matterID.equalsIgnoreCase(mr.matterID)) {
                    found = true;
                }
            }
            if (!found) {
                noDuplicateList.add(md);
            }
        }
        return noDuplicateList;
    }

    /**
     * Sorts the list in place before building the adapter, so adapter positions and onItemSelected
     * refer to the sorted order.
     */
    public final void showMatters() {
        if (matters.size() > 0) {
            Collections.sort(matters);
            recyclerView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            LookupAdapter adapter =
                    new LookupAdapter(matters, 0, getActivity(),
                            this, findSelectedIndex(matters, matterIdFilter));
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            loadingView.setText(getResources().getString(R.string.noresultsfound));
            loadingView.setVisibility(View.VISIBLE);

            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the last row whose id equals the filter id or the previously selected matter's id,
     * and makes that row selectedMatter. With no match, it returns -1.
     */
    private int findSelectedIndex(List<MatterData> matterModels, String matterId) {
        selectedIndex = -1;
        for (int i = 0; i < matterModels.size(); i++) {
            MatterData md = matterModels.get(i);
            if ((matterId != null && matterId.equals(md.matterID))
                    || (selectedMatter != null && selectedMatter.matterID != null
                    && selectedMatter.matterID.equals(md.matterID))) {
                selectedIndex = i;
                selectedMatter = md;
            }

        }
        return selectedIndex;
    }
}
