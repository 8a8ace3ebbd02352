/*
 * Requests one page of accounting records for a matter: after a session check it marks loading,
 * fills in the shared requester's type and context, and posts a JSON body through RequestManager
 * under the ClientAccounting name. Results arrive through the requester and not through this
 * class.
 */
package app.viewmodel;

import android.app.Application;

import app.accounting.ClientAccountViewModel;
import app.cache.util.ApiHelper;
import app.callbacks.RequestManager;
import app.util.AppUtils;

import com.fenrelia.pclawgo.PCLawGoApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientAccountingViewModel extends BaseViewModel {
    public ClientAccountViewModel requester;
    public ClientAccountingViewModel(Application application) {
        super(application);
        context = PCLawGoApplication.getInstance().getApplicationContext();
        requester = new ClientAccountViewModel();
    }

    public void fetchClientAccounting(String code) {
        if(!BaseViewModel.isSessionExpired(PCLawGoApplication.getInstance().getApplicationContext())) {
            // loading is set here, and nothing in this class resets it.
            loading.setValue(true);
            // Set before the requester is handed to sendRequest below.
            requester.requestType = 1001;
            requester.context = context;
            JSONObject params = new JSONObject();
            try {
                // Fixed paging: first page, up to 100 rows and no search term; the lawyer ID comes
                // from stored preferences.
                params.put("pageNumber", 1);
                params.put("pageSize", 100);
                params.put("MatterID", code);
                params.put("SearchTerm", "");
                params.put("LawyerId", AppUtils.getPrefString(PCLawGoApplication.getInstance().getApplicationContext(), "lawyer_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // One serialised body feeds both the headers and the request payload.
            String body = params.toString();
            RequestManager.getInstance().sendRequest(context, "ClientAccounting", ApiHelper.buildHeaders("ClientAccounting", "", "", context, body), body, requester, false);

        }else {
            // Expired session: no request is sent, and observers of networkError are told instead.
            networkError .setValue(true);
        }

    }
}
