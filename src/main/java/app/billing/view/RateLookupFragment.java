/*
 * Shows a searchable list of rates and hands the chosen one back to the host activity. onSuccess
 * takes a search reply whose body comes from buildRequestBody. It merges the reply into the shared
 * DataCache.rates, keeps complete and distinct rows, and shows them through a LookupAdapter.
 * onCacheLoaded shows the cached rates instead, without the reply. Both display paths preselect a
 * row through findSelectedIndex, using rateCodeFilter from the fragment arguments or the previous
 * selection.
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
import com.fenrelia.pclawgo.model.RateData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This Fragment is a child of the SearchLookUpActivity. It displays a layout
 * which represents a screen for looking up a rate. It also uses
 * LookupAdapter to display the rates.
 */

public class RateLookupFragment extends BaseListFragment implements
        ResponseCallback, OnItemSelectedListener {
    /**
     * Rows on screen, and the list that onItemSelected indexes into. It is cleared and refilled on
     * every reply or cache load.
     */
    public List<RateData> rates = new ArrayList<>();
    public RateData selectedRate;
    /**
     * Rate id to preselect, taken from the rate_code_id argument. onCacheLoaded sets it to null,
     * after which only selectedRate can pick the row.
     */
    public String rateCodeFilter = "";
    /**
     * Row index handed to the adapter as preselected, or -1 when nothing matched.
     */
    public int selectedIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        requestKey = "Rates";
        View view = inflater.inflate(R.layout.lookup_list, container, false);
        setHasOptionsMenu(true);
        super.bindViews(view);
        nameView.setText(getResources().getString(R.string.rate));
        numberView.setText(getResources().getString(R.string.amount));
        Bundle args = getArguments();
        if (args != null) {
            if (args.getString("rate_code_id") != null) {
                rateCodeFilter = args.getString("rate_code_id");
            }
        }

        // The list is always fetched on open. The cache is read only by onCacheLoaded.
        performSearch();

        return view;
    }


    /**
     * Stores the selected rate and returns it to the calling activity.
     *
     * @param position gives the itemview index in the list which this user
     *                 has selected.
     */
    @Override
    public void onItemSelected(int position) {
        // The activity's returnResult is called before finish. Both are skipped when getActivity() returns
        // null.
        selectedRate = rates.get(position);
        if (getActivity() != null) {
            SearchLookUpActivity activity = (SearchLookUpActivity) getActivity();
            activity.returnResult();
            activity.finish();
        }
    }


    @Override
    public void onSuccess(String response) {
        refreshLayout.setEnabled(true);
        Gson gson = new Gson();
        // A reply that contains the text ErrorCode anywhere is shown as no results, without
        // parsing.
        if (response.contains("ErrorCode")) {
            loadingView.setText(getResources().getString(R.string.noresultsfound));
            loadingView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            ArrayList<RateData> parsedRates = gson.fromJson(response, new TypeToken<List<RateData>>() {
            }.getType());
            rates.clear();
            rates.addAll(parsedRates);

            // parsedRates is reused to build the merged cache. Reply rows come first and old
            // cached rows after them, deduplicated by rate code, so a reply row wins over a cached
            // one with the same code. rates already holds its own copy of the reply rows, so this
            // does not change the display.
            ArrayList<RateData> localRates = DataCache.rates;
            parsedRates.addAll(localRates);
            localRates.clear();
            List<RateData> noDuplicatesRateModels = removeDuplicateRates(parsedRates);
            localRates.addAll(noDuplicatesRateModels);

            // Only rows with a non-empty rateCode and rateName are shown, while the cache above
            // also keeps incomplete rows.
            ArrayList<RateData> rateModelsCleansed = new ArrayList<>();
            for (RateData rd : rates) {
                if (!rd.rateCode.isEmpty() && !rd.rateName.isEmpty()) {
                    rateModelsCleansed.add(rd);
                }
            }
            rates.clear();
            rates.addAll(removeDuplicateRates(rateModelsCleansed));

            // Unlike showRates, this path keeps the reply order and does not sort.
            if (rates.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                LookupAdapter adapter =
                        new LookupAdapter(rates, 3, getActivity(), RateLookupFragment.this,
                                findSelectedIndex(rates, rateCodeFilter));
                recyclerView.setAdapter(adapter);

                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            } else {
                loadingView.setText(getResources().getString(R.string.noresultsfound));
                loadingView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the first row for each rate code, compared ignoring case, in input order. Example:
     * codes A, b, a, B give A, b.
     */
    public final List<RateData> removeDuplicateRates(ArrayList<RateData> rateModels) {
        ArrayList<RateData> noDuplicateList = new ArrayList<>();
        for (RateData rd : rateModels) {
            boolean found = false;
            for (RateData rr : noDuplicateList) {
                if (rd.rateCode.equalsIgnoreCase(rr.rateCode)) {
                    found = true;
                }
            }
            if (!found) {
                noDuplicateList.add(rd);
            }
        }
        return noDuplicateList;
    }

    @Override
    public String buildRequestBody(Context context) {
        // The body comes from ApiHelper.searchJson and the current searchQuery.
        return ApiHelper.searchJson(getContext(),searchQuery);
    }

    /**
     * Shows DataCache.rates directly when it has rows, and searches otherwise. Because
     * rateCodeFilter is cleared first, the preselected row can only come from selectedRate.
     */
    public void onCacheLoaded(String cacheList) {
        rateCodeFilter = null;
        ArrayList<RateData> cachedRates = DataCache.rates;
        if (cachedRates != null && cachedRates.size() > 0) {
            rates.clear();
            rates.addAll(cachedRates);
            showRates();
        } else {
            performSearch();
        }
    }

    /**
     * Returns the last index whose rateID equals rateId or selectedRate's id, or -1. It leaves
     * selectedRate unchanged. Example: ids X, Y, X with rateId X give 2.
     */
    public int findSelectedIndex(List<RateData> rateModels, String rateId) {
        selectedIndex = -1;
        for (int i = 0; i < rateModels.size(); i++) {
            RateData rd = rateModels.get(i);
            if ((rateId != null && rateId.equals(rd.rateID))
                    || (selectedRate != null && selectedRate.rateID != null
                    && selectedRate.rateID.equals(rd.rateID))) {
                selectedIndex = i;
            }

        }
        return selectedIndex;
    }

    public final void showRates() {
        if (rates.size() > 0) {
            // Sorting before findSelectedIndex makes the returned index match the sorted order the
            // adapter shows.
            Collections.sort(rates);
            recyclerView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            LookupAdapter adapter =
                    new LookupAdapter(rates, 3, getActivity(), RateLookupFragment.this,
                            findSelectedIndex(rates, rateCodeFilter));

            recyclerView.setAdapter(adapter);

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            loadingView.setText(getResources().getString(R.string.noresultsfound));
            loadingView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
