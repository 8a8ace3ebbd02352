/*
 * Loads reference lists (matters, task codes, explanations, rates) from server responses into the
 * shared DataCache and signals completion through Boolean LiveData flags. Both callbacks branch on
 * requestType, a public field that the caller must set before the response arrives; nothing in
 * this class sets it. Code 1002 replaces the matter cache outright and posts no flag. Codes 1003
 * to 1006 merge the server results with the cached list, keep one item per code, replace the cache
 * and post true. Errors post false, except for 1002, which only empties the matter cache.
 */
package app.accounting;

import app.cache.util.DataCache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.android.volley.VolleyError;
import com.fenrelia.pclawgo.model.ErrorData;
import com.fenrelia.pclawgo.model.ExplanationData;
import com.fenrelia.pclawgo.model.MatterData;
import com.fenrelia.pclawgo.model.RateData;
import com.fenrelia.pclawgo.model.TaskCodeData;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Iterator;

public class ReferenceDataViewModel extends DefaultResponseCallback {
    public final MutableLiveData<Boolean> explanationsLoaded = new MutableLiveData();
    public final MutableLiveData<Boolean> matterLoaded = new MutableLiveData();
    public final MutableLiveData<Boolean> ratesLoaded = new MutableLiveData();
    public int requestType;
    public final MutableLiveData<Boolean> taskCodesLoaded = new MutableLiveData();

    @Override
    public void onError(VolleyError error, ErrorData errorData) {
        // Code 1002 has no flag, so a failure just leaves the matter cache empty; the other codes
        // post false so observers can stop waiting.
        if (this.requestType == 1002) {
            DataCache.matters.clear();
        } else if (this.requestType == 1003) {
            this.matterLoaded.setValue(Boolean.valueOf(false));
        } else if (this.requestType == 1004) {
            this.taskCodesLoaded.setValue(Boolean.valueOf(false));
        } else if (this.requestType == 1005) {
            this.explanationsLoaded.setValue(Boolean.valueOf(false));
        } else if (this.requestType == 1006) {
            this.ratesLoaded.setValue(Boolean.valueOf(false));
        }
    }

    // Server results are merged with the cached lists; later entries with an already seen code are dropped
    @Override
    public void onSuccess(String result) {
        ArrayList arrayData;
        ArrayList uniqueData;
        // A full reload: the server list replaces the cache with no merge and no deduplication.
        if (this.requestType == 1002) {
            arrayData = (ArrayList) new Gson().fromJson(result, new TypeToken<ArrayList<MatterData>>() {}.getType());
            DataCache.matters.clear();
            DataCache.matters.addAll(arrayData);
        } else if (this.requestType == 1003) {
            arrayData = (ArrayList) new Gson().fromJson(result, new TypeToken<ArrayList<MatterData>>() {}.getType());
            // Server items come first, so when a code collides the server's entry is kept and the
            // cached one is dropped; for example, server "A1" plus cached "a1" keeps only the
            // server's "A1".
            arrayData.addAll(DataCache.matters);
            ArrayList<MatterData> uniqueMatters = new ArrayList();
            Iterator it = arrayData.iterator();
            // A nested scan compares each item against every item already kept; the inner loop
            // does not stop at a match, so the cost grows quadratically with the list size.
            while (true) {
                boolean isDuplicate = false;
                if (!it.hasNext()) {
                    break;
                }
                MatterData matter = (MatterData) it.next();
                Iterator uniqueIt = uniqueMatters.iterator();
                while (uniqueIt.hasNext()) {
                    // Every incoming item needs a non-null matterID, since equalsIgnoreCase is
                    // called on it; the comparison ignores case.
                    if (matter.matterID.equalsIgnoreCase(((MatterData) uniqueIt.next()).matterID)) {
                        isDuplicate = true;
                    }
                }
                if (!isDuplicate) {
                    uniqueMatters.add(matter);
                }
            }
            // The cache is cleared only after its entries were copied into arrayData, so clearing
            // earlier would lose the cached items from the merge.
            DataCache.matters.clear();
            DataCache.matters.addAll(uniqueMatters);
            this.matterLoaded.setValue(Boolean.valueOf(true));
        } else if (this.requestType == 1004) {
            arrayData = (ArrayList) new Gson().fromJson(result, new TypeToken<ArrayList<TaskCodeData>>() {}.getType());
            // The same merge as for matters, keyed on taskCode.
            arrayData.addAll(DataCache.taskCodes);
            uniqueData = new ArrayList();
            Iterator it = arrayData.iterator();
            while (true) {
                boolean isDuplicate = false;
                if (!it.hasNext()) {
                    break;
                }
                TaskCodeData taskCodeData = (TaskCodeData) it.next();
                Iterator uniqueIt = uniqueData.iterator();
                while (uniqueIt.hasNext()) {
                    if (taskCodeData.taskCode.equalsIgnoreCase(((TaskCodeData) uniqueIt.next()).taskCode)) {
                        isDuplicate = true;
                    }
                }
                if (!isDuplicate) {
                    uniqueData.add(taskCodeData);
                }
            }
            DataCache.taskCodes.clear();
            DataCache.taskCodes.addAll(uniqueData);
            this.taskCodesLoaded.setValue(Boolean.valueOf(true));
        } else if (this.requestType == 1005) {
            arrayData = (ArrayList) new Gson().fromJson(result, new TypeToken<ArrayList<ExplanationData>>() {}.getType());
            // The same merge, keyed on explanationCode.
            arrayData.addAll(DataCache.explanations);
            uniqueData = new ArrayList();
            Iterator it = arrayData.iterator();
            while (true) {
                boolean isDuplicate = false;
                if (!it.hasNext()) {
                    break;
                }
                ExplanationData explanation = (ExplanationData) it.next();
                Iterator uniqueIt = uniqueData.iterator();
                while (uniqueIt.hasNext()) {
                    if (explanation.explanationCode.equalsIgnoreCase(((ExplanationData) uniqueIt.next()).explanationCode)) {
                        isDuplicate = true;
                    }
                }
                if (!isDuplicate) {
                    uniqueData.add(explanation);
                }
            }
            DataCache.explanations.clear();
            DataCache.explanations.addAll(uniqueData);
            this.explanationsLoaded.setValue(Boolean.valueOf(true));
        } else if (this.requestType == 1006) {
            arrayData = (ArrayList) new Gson().fromJson(result, new TypeToken<ArrayList<RateData>>() {}.getType());
            // The same merge, keyed on rateCode.
            arrayData.addAll(DataCache.rates);
            uniqueData = new ArrayList();
            Iterator it = arrayData.iterator();
            while (true) {
                boolean isDuplicate = false;
                if (!it.hasNext()) {
                    break;
                }
                RateData rate = (RateData) it.next();
                Iterator uniqueIt = uniqueData.iterator();
                while (uniqueIt.hasNext()) {
                    if (rate.rateCode.equalsIgnoreCase(((RateData) uniqueIt.next()).rateCode)) {
                        isDuplicate = true;
                    }
                }
                if (!isDuplicate) {
                    uniqueData.add(rate);
                }
            }
            DataCache.rates.clear();
            DataCache.rates.addAll(uniqueData);
            this.ratesLoaded.setValue(Boolean.valueOf(true));
        }
    }
}
