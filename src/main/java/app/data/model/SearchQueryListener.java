/*
 * Filters the lookup lists of SearchLookUpActivity as the user types or submits a query. The
 * activity's tabPosition picks one of four fragments: matters, task codes, explanations or rates.
 * Typing filters a copy of the matching DataCache list locally and writes the matches into the
 * fragment's list before asking it to redraw. A fragment falls back to its own performSearch when
 * the cache is empty or nothing matches. Submitting skips the cache entirely, calls the tab's
 * search and logs an analytics event. SearchTabSelectedListener keeps tabPosition current.
 */
package app.data.model;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import app.billing.view.ExplanationLookupFragment;
import app.billing.view.MatterLookupFragment;
import app.billing.view.RateLookupFragment;
import app.billing.view.TaskCodeLookupFragment;
import app.cache.util.DataCache;
import app.util.AppUtils;

import com.fenrelia.pclawgo.activities.SearchLookUpActivity;
import com.fenrelia.pclawgo.model.ExplanationData;
import com.fenrelia.pclawgo.model.MatterData;
import com.fenrelia.pclawgo.model.RateData;
import com.fenrelia.pclawgo.model.TaskCodeData;

import java.util.ArrayList;

public class SearchQueryListener implements SearchView.OnQueryTextListener {

    public final SearchLookUpActivity activity;

    public SearchQueryListener(SearchLookUpActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public boolean onQueryTextChange(String searchQuery) {
        // tabPosition values map as follows: 0 is matters, 1 is task codes, 2 is explanations and
        // 3 is rates. Any other value changes nothing and still returns false.
        if (activity.tabPosition == 0) {
            MatterLookupFragment matterLookupFragment = activity.matterFragment;
            // Only the matter tab copies a filter id into its fragment, and it does so on every
            // text change.
            matterLookupFragment.matterIdFilter = activity.matterId;
            // A non-empty query filters the cached list locally. An empty one restores the full
            // cached list.
            if (!TextUtils.isEmpty(searchQuery)) {

                ArrayList matterList = DataCache.matters;
                if (matterList != null && matterList.size() > 0) {
                    // The shared cache is copied so the loop reads a fixed snapshot even if
                    // DataCache.matters changes meanwhile.
                    matterList = new ArrayList(matterList);

                    ArrayList filteredList = new ArrayList<>();
                    for (int i = 0; i < matterList.size(); i++) {
                        MatterData matterData = (MatterData) matterList.get(i);
                        // Both sides are lower-cased, so this is a case-insensitive substring test
                        // on code, name or related contact name. For example, the query "SM" keeps
                        // a matter named "Smith Estate" because "smith estate" contains "sm".
                        if (matterData.matterCode.toLowerCase().contains(searchQuery.toLowerCase()) ||
                                matterData.matterName.toLowerCase().contains(searchQuery.toLowerCase()) ||
                                matterData.relatedContactName.toLowerCase().contains(searchQuery.toLowerCase())) {

                            filteredList.add(matterData);
                        }
                    }

                    // When no cached matter matches, the fragment's performSearch is used instead
                    // of showing an empty list.
                    if (filteredList.isEmpty()) {
                        matterLookupFragment.performSearch();
                    } else {
                        // matters is cleared and refilled in place, so anything holding a reference
                        // to it sees the new contents.
                        matterLookupFragment.matters.clear();
                        matterLookupFragment.matters.addAll(filteredList);

                        if (matterLookupFragment.matters.size() > 0) {
                            matterLookupFragment.showMatters();
                        } else {
                            matterLookupFragment.performSearch();
                        }
                    }
                } else {
                    // A null or empty matter cache also falls back to performSearch.
                    matterLookupFragment.performSearch();
                }
            } else {

                // Clearing the query reloads a copy of the whole cached matter list into the
                // fragment.
                ArrayList cacheMatterList = DataCache.matters;
                if (cacheMatterList != null && cacheMatterList.size() > 0) {
                    cacheMatterList = new ArrayList(cacheMatterList);

                    matterLookupFragment.matters.clear();
                    matterLookupFragment.matters.addAll(cacheMatterList);
                    matterLookupFragment.showMatters();

                } else {
                    matterLookupFragment.performSearch();
                }
            }
        } else if (activity.tabPosition == 1) {
            TaskCodeLookupFragment taskCodeLookupFragment = activity.taskCodeFragment;

            // The task code tab follows the matter pattern without a filter id.
            if (!TextUtils.isEmpty(searchQuery)) {
                ArrayList taskCodeList = DataCache.taskCodes;
                if (taskCodeList != null && taskCodeList.size() > 0) {
                    taskCodeList = new ArrayList(taskCodeList);

                    ArrayList filteredList = new ArrayList<>();
                    for (int i = 0; i < taskCodeList.size(); i++) {
                        TaskCodeData taskCodeData = (TaskCodeData) taskCodeList.get(i);
                        // Task codes match on code or name only, case-insensitively. For example,
                        // "rev" matches the name "Review".
                        if (taskCodeData.taskCode.toLowerCase().contains(searchQuery.toLowerCase()) ||
                                taskCodeData.taskName.toLowerCase().contains(searchQuery.toLowerCase())) {

                            filteredList.add(taskCodeData);
                        }
                    }

                    // No local match sends the query to the fragment's performSearch.
                    if (filteredList.isEmpty()) {
                        taskCodeLookupFragment.performSearch();
                    } else {
                        taskCodeLookupFragment.taskCodes.clear();
                        taskCodeLookupFragment.taskCodes.addAll(filteredList);
                        taskCodeLookupFragment.showTaskCodes();
                    }
                } else {
                    taskCodeLookupFragment.performSearch();
                }
            } else {
                // An empty query restores the full cached task code list, copied first; with no
                // cache, performSearch runs instead.
                ArrayList cacheTaskCodeList = DataCache.taskCodes;
                if (cacheTaskCodeList != null && cacheTaskCodeList.size() > 0) {
                    cacheTaskCodeList = new ArrayList(cacheTaskCodeList);

                    taskCodeLookupFragment.taskCodes.clear();
                    taskCodeLookupFragment.taskCodes.addAll(cacheTaskCodeList);
                    taskCodeLookupFragment.showTaskCodes();

                } else {
                    taskCodeLookupFragment.performSearch();
                }
            }
        } else if (activity.tabPosition == 2) {
            ExplanationLookupFragment explanationLookupFragment = activity.explanationFragment;

            if (!TextUtils.isEmpty(searchQuery)) {
                ArrayList explanationList = DataCache.explanations;
                if (explanationList != null && explanationList.size() > 0) {
                    explanationList = new ArrayList(explanationList);

                    ArrayList filteredList = new ArrayList<>();
                    for (int i = 0; i < explanationList.size(); i++) {
                        ExplanationData explanationData = (ExplanationData) explanationList.get(i);
                        // Explanations match on explanation code or name, case-insensitively.
                        if (explanationData.explanationCode.toLowerCase().contains(searchQuery.toLowerCase()) ||
                                explanationData.explanationName.toLowerCase().contains(searchQuery.toLowerCase())) {

                            filteredList.add(explanationData);
                        }
                    }

                    // With no local match, the fragment's performSearch takes over.
                    if (filteredList.isEmpty()) {
                        explanationLookupFragment.performSearch();
                    } else {
                        explanationLookupFragment.explanations.clear();
                        explanationLookupFragment.explanations.addAll(filteredList);
                        explanationLookupFragment.showExplanations();
                    }
                } else {
                    explanationLookupFragment.performSearch();
                }
            } else {
                // Clearing the query shows a copy of every cached explanation, or calls
                // performSearch if the cache is null or empty.
                ArrayList cacheExplanationList = DataCache.explanations;
                if (cacheExplanationList != null && cacheExplanationList.size() > 0) {
                    cacheExplanationList = new ArrayList(cacheExplanationList);

                    explanationLookupFragment.explanations.clear();
                    explanationLookupFragment.explanations.addAll(cacheExplanationList);
                    explanationLookupFragment.showExplanations();

                } else {
                    explanationLookupFragment.performSearch();
                }
            }
        } else if (activity.tabPosition == 3) {
            RateLookupFragment rateLookupFragment = activity.rateCodeFragment;

            if (!TextUtils.isEmpty(searchQuery)) {
                ArrayList rateList = DataCache.rates;
                if (rateList != null && rateList.size() > 0) {
                    rateList = new ArrayList(rateList);

                    ArrayList filteredList = new ArrayList<>();
                    for (int i = 0; i < rateList.size(); i++) {
                        RateData rateData = (RateData) rateList.get(i);
                        // Rates match on rate code or name, case-insensitively.
                        if (rateData.rateCode.toLowerCase().contains(searchQuery.toLowerCase()) ||
                                rateData.rateName.toLowerCase().contains(searchQuery.toLowerCase())) {

                            filteredList.add(rateData);
                        }
                    }

                    // An empty result falls back to the rate fragment's performSearch.
                    if (filteredList.isEmpty()) {
                        rateLookupFragment.performSearch();
                    } else {
                        rateLookupFragment.rates.clear();
                        rateLookupFragment.rates.addAll(filteredList);
                        rateLookupFragment.showRates();
                    }
                } else {
                    rateLookupFragment.performSearch();
                }
            } else {
                // An empty query restores a copy of all cached rates; a missing cache triggers
                // performSearch.
                ArrayList cacheRateList = DataCache.rates;
                if (cacheRateList != null && cacheRateList.size() > 0) {
                    cacheRateList = new ArrayList(cacheRateList);

                    rateLookupFragment.rates.clear();
                    rateLookupFragment.rates.addAll(cacheRateList);
                    rateLookupFragment.showRates();

                } else {
                    rateLookupFragment.performSearch();
                }
            }
        }
        // Returning false leaves the SearchView's default text-change behaviour in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String searchQuery) {
        // Blank or whitespace-only input, for example "  ", trims to length 0, shows a toast and
        // starts no search.
        if (searchQuery.trim().length() < 1) {
            Toast.makeText(activity, "Enter 1 or more characters to search", Toast.LENGTH_LONG).show();
        } else {
            // The typed string is not passed on here. Each tab calls its fragment's search and
            // logs that tab's analytics event.
            if (activity.tabPosition == 0) {
                MatterLookupFragment matterLookupFragment = activity.matterFragment;
                // The matter filter id is refreshed before searching, as on text change.
                matterLookupFragment.matterIdFilter = activity.matterId;
                matterLookupFragment.performSearch();
                AppUtils.logAnalyticsEvent(activity, "SEARCHMATTERS", null);
            } else if (activity.tabPosition == 1) {
                TaskCodeLookupFragment taskCodeLookupFragment = activity.taskCodeFragment;
                taskCodeLookupFragment.performSearch();
                AppUtils.logAnalyticsEvent(activity, "SEARCHTASKCODES", null);
            } else if (activity.tabPosition == 2) {
                ExplanationLookupFragment explanationLookupFragment = activity.explanationFragment;
                explanationLookupFragment.performSearch();
                AppUtils.logAnalyticsEvent(activity, "SEARCHEXPLANATIONCODES", null);
            } else if (activity.tabPosition == 3) {
                RateLookupFragment rateLookupFragment = activity.rateCodeFragment;
                // The rate tab calls onCacheLoaded(null) instead of performSearch.
                rateLookupFragment.onCacheLoaded(null);
                AppUtils.logAnalyticsEvent(activity, "SEARCHRATECODES", null);
            }
        }
        // Returning false lets the SearchView carry out its default submit handling.
        return false;
    }
}
