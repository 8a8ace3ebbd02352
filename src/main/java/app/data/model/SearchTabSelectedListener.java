/*
 * Switches SearchLookUpActivity between its four lookup tabs: matters, task codes, explanations
 * and rates. On selection, the position is recorded on the activity and the pager is moved. The
 * search query is cleared and the tab's fragment is fetched from the pager adapter. That fragment
 * is filled from the matching DataCache list, or asked to search when the cache is empty.
 * SearchQueryListener reads the tabPosition set here to decide which list a typed query filters.
 */
package app.data.model;

import androidx.viewpager.widget.ViewPager;

import app.billing.view.ExplanationLookupFragment;
import app.billing.view.MatterLookupFragment;
import app.billing.view.RateLookupFragment;
import app.billing.view.TaskCodeLookupFragment;
import app.cache.util.DataCache;
import app.util.AppUtils;

import com.google.android.material.tabs.TabLayout;
import com.fenrelia.pclawgo.activities.SearchLookUpActivity;

import java.util.ArrayList;

public class SearchTabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final SearchLookUpActivity searchActivity;
    public final ViewPager pager;

    public SearchTabSelectedListener(SearchLookUpActivity activity, ViewPager viewPager) {
        searchActivity = activity;
        pager = viewPager;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int tabSelected = tab.getPosition();

        // tabPosition is stored first, so later query events filter the list for the new tab.
        searchActivity.tabPosition = tabSelected;

        // The pager is moved before instantiateItem, so getCurrentItem below returns the selected
        // position.
        pager.setCurrentItem(tabSelected);
        if (tab.getPosition() == 0) {
            AppUtils.logScreenView(searchActivity, "MATTERS", "MATTER_SCREEN");
            // The query is cleared without submitting and the full cached list is then loaded, so
            // a new tab never starts filtered by the previous tab's text.
            searchActivity.searchView.setQuery("", false);

            MatterLookupFragment matterLookupFragment = (MatterLookupFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
            // Each tab sets a different filter id: matters use matterId and task codes use
            // taskCodeId. Explanations use clientId.
            matterLookupFragment.matterIdFilter = searchActivity.matterId;

            // Unlike SearchQueryListener, the cache is added straight from DataCache without first
            // being copied into a new list.
            ArrayList cacheMatterList = DataCache.matters;
            // A non-empty cache is shown directly; a null or empty one triggers performSearch.
            if(cacheMatterList != null && cacheMatterList.size() > 0){
                matterLookupFragment.matters.clear();
                matterLookupFragment.matters.addAll(cacheMatterList);
                matterLookupFragment.showMatters();
            }else {
                matterLookupFragment.performSearch();
            }
        } else if (tab.getPosition() == 1) {
            AppUtils.logScreenView(searchActivity, "TASKCODES", "TASK_SCREEN");
            searchActivity.searchView.setQuery("", false);

            TaskCodeLookupFragment taskCodeLookupFragment = (TaskCodeLookupFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
            taskCodeLookupFragment.taskCodeFilter = searchActivity.taskCodeId;

            ArrayList cacheTaskCodeList = DataCache.taskCodes;
            if(cacheTaskCodeList != null && cacheTaskCodeList.size() > 0){
                taskCodeLookupFragment.taskCodes.clear();
                taskCodeLookupFragment.taskCodes.addAll(cacheTaskCodeList);
                taskCodeLookupFragment.showTaskCodes();
            }else {
                taskCodeLookupFragment.performSearch();
            }
        } else if (tab.getPosition() == 2) {
            AppUtils.logScreenView(searchActivity, "EXPLANATIONS", "EXPLANATION_SCREEN");
            searchActivity.searchView.setQuery("", false);

            ExplanationLookupFragment explanationLookupFragment = (ExplanationLookupFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
            explanationLookupFragment.explanationIdFilter = searchActivity.clientId;

            ArrayList cacheExplanationList = DataCache.explanations;
            // Explanations use the same cache-or-search choice as matters and task codes.
            if(cacheExplanationList != null && cacheExplanationList.size() > 0){
                explanationLookupFragment.explanations.clear();
                explanationLookupFragment.explanations.addAll(cacheExplanationList);
                explanationLookupFragment.showExplanations();
            }else {
                explanationLookupFragment.performSearch();
            }
        } else if (tab.getPosition() == 3) {
            AppUtils.logScreenView(searchActivity, "RATES", "RATE_SCREEN");
            searchActivity.searchView.setQuery("", false);

            RateLookupFragment rateLookupFragment = (RateLookupFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
            // The rate tab skips the cache check and always calls onCacheLoaded(null) after
            // logging its screen view.
            rateLookupFragment.onCacheLoaded(null);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // NO-OP
    }

    /**
     * Reselecting does nothing, so tapping the current tab keeps its query and list.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // NO-OP
    }
}
