/*
 * Searches reference data (matters, task codes, expense codes and rates) by sending a search body
 * through ApiHelper to a named endpoint. Each search checks the session first and raises
 * networkError if it has expired; otherwise it sets loading and the request type on the shared
 * requester before sending. addMatter also records matter search terms in the shared DataCache
 * list and skips terms that overlap ones already there.
 */
package app.viewmodel;

import android.app.Application;

import app.accounting.ReferenceDataViewModel;
import app.cache.util.ApiHelper;
import app.cache.util.DataCache;

import com.fenrelia.pclawgo.PCLawGoApplication;

/**
 * All fetches share one requester and tell requests apart by requestType: 1003 matters, 1004 task
 * codes, 1005 expense codes, 1006 rates. It holds the last call's code.
 */
public class CodesViewModel extends BaseViewModel {
    public ReferenceDataViewModel requester;

    public CodesViewModel(Application application) {
        super(application);
        context = PCLawGoApplication.getInstance().getApplicationContext();
        requester = new ReferenceDataViewModel();
    }
    public void searchExplanations(String code) {
        // The same check as the other searches, written with the branches reversed.
        if(isSessionExpired(this.context)) {
            networkError .setValue(true);
        }else {
            loading.setValue(true);
            requester.requestType = 1005;
            ApiHelper.sendSimpleRequest(context, "ExpCodes", requester, ApiHelper.searchJson(context, code));
        }
    }

    public void searchMatters(String filter) {
        if(!BaseViewModel.isSessionExpired(PCLawGoApplication.getInstance().getApplicationContext())) {
            loading.setValue(true);
            // Type 1003 is shared with addMatter, so the requester cannot tell which call started
            // a matter result.
            requester.requestType = 1003;
            ApiHelper.sendSimpleRequest(context, "matters", requester, ApiHelper.searchJson(context, filter));
        }else {
            networkError .setValue(true);
        }

    }

    /**
     * Adds newValue to DataCache.matterSearchTerms and searches for it, unless it overlaps a cached term;
     * passing addAnyway as true adds and searches anyway.
     */
    public void addMatter(String newValue, boolean addAnyway) {
        if(!BaseViewModel.isSessionExpired(PCLawGoApplication.getInstance().getApplicationContext())) {
            Boolean contains = false;
            // Scans every cached term; contains only records a match, so the loop does not stop
            // early.
            for (int i = 0; i < DataCache.matterSearchTerms.size(); i++) {
                String cachedTerm = DataCache.matterSearchTerms.get(i).trim();
                // Overlap is a plain substring test either way after trimming: with "smith"
                // cached, "smi" and "smithson" both count and "jones" does not. An input that is
                // empty after trimming matches any cached term.
                if (cachedTerm.contains(newValue.trim()) || newValue.trim().contains(cachedTerm)) {
                    contains = true; //dont add, input overlaps a term already in the list
                }
            }
            if (contains && !addAnyway) return;
            // The untrimmed input is stored, and a forced add can put a duplicate in the list.
            DataCache.matterSearchTerms.add(newValue);

            loading.setValue(true);
            requester.requestType = 1003;
            ApiHelper.sendSimpleRequest(context, "matters", requester, ApiHelper.searchJson(context, newValue));
        }else {
            networkError .setValue(true);
        }
    }
    public void searchRates(String ratesCode){
        if(isSessionExpired(this.context)) {
            networkError .setValue(true);
        }else {
            loading.setValue(true);
            requester.requestType = 1006;
            ApiHelper.sendSimpleRequest(context,"Rates",requester,ApiHelper.searchJson(context,ratesCode));
        }

    }
    public void searchTaskCodes(String filter) {
        if(isSessionExpired(this.context)) {
            networkError .setValue(true);
        }else {
            loading.setValue(true);
            requester.requestType = 1004;
            ApiHelper.sendSimpleRequest(context, "TaskCodes", requester, ApiHelper.searchJson(context, filter));
        }
    }
}
