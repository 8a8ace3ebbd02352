package app.viewmodel;

import android.app.Application;

import app.accounting.ReferenceDataViewModel;
import app.cache.util.ApiHelper;
import app.cache.util.DataCache;

import com.fenrelia.pclawgo.PCLawGoApplication;

/**
 * All fetches share one requester and tell requests apart by requestCode: 1003 matters, 1004 task
 * codes, 1005 expense codes, 1006 rates. It holds the last call's code.
 */
public class CodesViewModel extends BaseViewModel {
    public ReferenceDataViewModel requester;

    public CodesViewModel(Application application) {
        super(application);
        context = PCLawGoApplication.getInstance().getApplicationContext();
        requester = new ReferenceDataViewModel();
    }
    public void fetchExpCodes(String code) {
        if(isSessionExpired(this.context)) {
            networkError .h(true);
        }else {
            loading.h(true);
            requester.requestCode = 1005;
            ApiHelper.sendRequest(context, "ExpCodes", requester, ApiHelper.searchJson(context, code));
        }
    }

    public void fetchMatters(String filter) {
        if(!BaseViewModel.isSessionExpired(PCLawGoApplication.getInstance().getApplicationContext())) {
            loading.h(true);
            requester.requestCode = 1003;
            ApiHelper.sendRequest(context, "matters", requester, ApiHelper.searchJson(context, filter));
        }else {
            networkError .h(true);
        }

    }

    /**
     * Adds newValue to DataCache.names and searches for it, unless it overlaps a cached name;
     * passing is as true adds and searches anyway.
     */
    public void addMatter(String newValue, boolean is) {
        if(!BaseViewModel.isSessionExpired(PCLawGoApplication.getInstance().getApplicationContext())) {
            Boolean contains = false;
            for (int i = 0; i < DataCache.names.size(); i++) {
                String c1 = DataCache.names.get(i).trim();
                // Overlap means either trimmed string contains the other, case-sensitive: "abc"
                // and "abcd" overlap. A blank value overlaps any entry.
                if (c1.contains(newValue.trim()) || newValue.trim().contains(c1)) {
                    contains = true; //dont add, input overlaps a term already in the list
                }
            }
            if (contains && !is) return;
            // Stored untrimmed, though comparison uses trimmed values.
            DataCache.names.add(newValue);

            loading.h(true);
            requester.requestCode = 1003;
            ApiHelper.sendRequest(context, "matters", requester, ApiHelper.searchJson(context, newValue));
        }else {
            networkError .h(true);
        }
    }
    public void fetchRates(String ratesCode){
        if(isSessionExpired(this.context)) {
            networkError .h(true);
        }else {
            loading.h(true);
            requester.requestCode = 1006;
            ApiHelper.sendRequest(context,"Rates",requester,ApiHelper.searchJson(context,ratesCode));
        }

    }
    public void fetchTaskCodes(String filter) {
        if(isSessionExpired(this.context)) {
            networkError .h(true);
        }else {
            loading.h(true);
            requester.requestCode = 1004;
            ApiHelper.sendRequest(context, "TaskCodes", requester, ApiHelper.searchJson(context, filter));
        }
    }
}
