/*
 * Lists explanation codes for the user to pick in SearchLookUpActivity. When created, it shows
 * DataCache.explanations if that cache holds entries, and otherwise it starts a search. onSuccess
 * parses the JSON reply, merges it into the shared cache, keeps only rows that have both a code
 * and a name, drops duplicate ids and shows the result. showExplanations sorts the list, finds the
 * row to highlight and builds the LookupAdapter. Picking a row stores it, then returns the result
 * to the host activity and finishes it.
 */
package app.billing.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.cache.util.ApiHelper;
import app.cache.util.DataCache;
import app.callbacks.ResponseCallback;
import app.ui.adapter.LookupAdapter;
import app.ui.adapter.OnItemSelectedListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.activities.SearchLookUpActivity;
import com.fenrelia.pclawgo.model.ExplanationData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExplanationLookupFragment extends BaseListFragment implements ResponseCallback, OnItemSelectedListener {
    public final List<ExplanationData> explanations = new ArrayList<>();
    public ExplanationData selectedExplanation;

    /**
     * Holds the id passed as the client_id argument; a row with this explanation id is
     * preselected.
     */
    public String explanationIdFilter = "";
    /**
     * Row index the adapter highlights; -1 means no row is highlighted.
     */
    public int selectedPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup parent,
                             Bundle state) {
        this.requestKey = "ExpCodes";
        View root = inflater.inflate(R.layout.lookup_list, parent, false);
        setHasOptionsMenu(true);
        super.bindViews(root);

        nameView.setText(getResources().getString(R.string.explanation_name));
        numberView.setText(getResources().getString(R.string.explanation_desc));

        Bundle args = this.getArguments();
        // Keeps the empty-string default when there are no arguments or no client_id.
        if (args != null && args.getString("client_id") != null) {
            explanationIdFilter = this.getArguments().getString("client_id");
        }

        ArrayList<ExplanationData> cached = DataCache.explanations;
        // A cache that holds entries is shown as it is, with no network call.
        if (cached != null && cached.size() > 0) {
            explanations.addAll(cached);
            showExplanations();
        } else {
            performSearch();
        }

        return root;
    }

    @Override
    public void onItemSelected(int position) {
        selectedExplanation = explanations.get(position);
        if (getActivity() != null) {
            SearchLookUpActivity host = (SearchLookUpActivity) getActivity();
            // returnResult is called after selectedExplanation has been set and before the
            // activity finishes.
            host.returnResult();
            host.finish();
        }
    }

    @Override
    public void onSuccess(String response) {
        refreshLayout.setEnabled(true);

        Gson gson = new Gson();
        Type type = new TypeToken<List<ExplanationData>>() {
        }.getType();

        // A reply that contains ErrorCode anywhere is treated as no results and is never parsed.
        if (response.contains("ErrorCode")) {
            loadingView.setText(getResources().getString(R.string.noresultsfound));
            loadingView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }

        ArrayList<ExplanationData> parsed = gson.fromJson(response, type);
        explanations.clear();
        explanations.addAll(parsed);

        // Merges the reply into the global cache. Parsed rows come first and removeDuplicates
        // keeps the first occurrence, so for a repeated id the freshly parsed row replaces the
        // cached one.
        ArrayList<ExplanationData> global = DataCache.explanations;
        parsed.addAll(global);
        global.clear();
        global.addAll(removeDuplicates(parsed));

        ArrayList<ExplanationData> filtered = new ArrayList<>();
        for (ExplanationData item : explanations) {
            // Rows with an empty code or name are dropped only from the displayed list; the cache
            // above still keeps them.
            if (!item.explanationCode.isEmpty() && !item.explanationName.isEmpty()) {
                filtered.add(item);
            }
        }

        explanations.clear();
        explanations.addAll(removeDuplicates(filtered));

        if (explanations != null && explanations.size() > 0) {
            showExplanations();
        } else {
            loadingView.setText(getResources().getString(R.string.noresultsfound));
            loadingView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public String buildRequestBody(Context context) {
        return ApiHelper.searchJson(getContext(), searchQuery);
    }

    /**
     * Keeps the first item for each explanationId and preserves order, comparing ids without
     * regard to case; each item is checked against all kept items. For ids A1, a1, B2, the result
     * is A1 and B2.
     */
    public final List<ExplanationData> removeDuplicates(ArrayList<ExplanationData> source) {
        ArrayList<ExplanationData> result = new ArrayList<>();
        for (ExplanationData item : source) {
            boolean exists = false;
            for (ExplanationData other : result) {
                if (item.explanationId.equalsIgnoreCase(other.explanationId)) {
                    exists = true;
                }
            }

            if (!exists) {
                result.add(item);
            }
        }

        return result;
    }

    public final void showExplanations() {
        if (explanations != null && explanations.size() > 0) {
            // Sorts before the match search so that selectedPosition indexes the same sorted order
            // the adapter shows.
            Collections.sort(explanations);
            loadingView.setVisibility(View.GONE);


            // A row matches either the filter id or the previously selected id, and the last match
            // wins. With no match, selectedPosition keeps its prior value, which starts at -1.
            for (int i = 0; i < explanations.size(); i++) {
                ExplanationData current = explanations.get(i);
                boolean match = (explanationIdFilter != null && explanationIdFilter.equals(current.explanationId));

                if (selectedExplanation != null) {
                    String selectedId = selectedExplanation.explanationId;
                    if (selectedId != null && selectedId.equals(current.explanationId)) {
                        match = true;
                    }
                }

                if (match) {
                    selectedPosition = i;
                    selectedExplanation = current;
                }
            }

            LookupAdapter adapter = new LookupAdapter(explanations, 2, getActivity(), this, selectedPosition);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setText(getResources().getString(R.string.noresultsfound));
            loadingView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
