/*
 * Fetches one matter's accounting data from the server and publishes each kind of result into its
 * own LiveData field. fetchAccountData stores its arguments in fields and sends a JSON POST with
 * this object as the callback. onSuccess and onError then branch on the stored requestType to
 * decide which field receives the parsed list or an empty fallback. Request 1001 turns the
 * dashboard into labelled display rows, and request 1011 chains into 1013 using the stored matter
 * and dates. Because requestType is a single shared field, a second fetch made before the first
 * response arrives changes how that earlier response is parsed.
 */
package app.accounting;

import android.content.Context;
import android.text.TextUtils;

import app.cache.util.ApiHelper;
import app.cache.util.DataCache;
import app.util.AppUtils;
import app.util.StringUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.android.volley.VolleyError;
import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.model.ARBalanceDetail;
import com.fenrelia.pclawgo.model.ClientAccountDashboard;
import com.fenrelia.pclawgo.model.ClientAccountListItem;
import com.fenrelia.pclawgo.model.ClientAccountingResponse;
import com.fenrelia.pclawgo.model.ErrorData;
import com.fenrelia.pclawgo.model.MatterEntity;
import com.fenrelia.pclawgo.model.TrustBalanceAccountItem;
import com.fenrelia.pclawgo.model.TrustBalanceDetail;
import com.fenrelia.pclawgo.model.UnBilledDisbTime;
import com.fenrelia.pclawgo.model.UnBilledTime;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientAccountViewModel extends DefaultResponseCallback {
    public String fromDate;
    /**
     * Kept from the last fetch so that the label array can be read and dates can be formatted when
     * a response arrives.
     */
    public Context context;
    public final MutableLiveData<ClientAccountingResponse> accountingResponse = new MutableLiveData();
    public final MutableLiveData<List<ARBalanceDetail>> arBalanceLiveData = new MutableLiveData();
    public String matterId;
    public final MutableLiveData<MatterEntity> matterLiveData = new MutableLiveData();
    /**
     * Selects the parsing branch for the next response; the codes handled here are 1001,
     * 1005/1009, 1006/1010, 1011, 1012 and 1013, and any other code posts nothing.
     */
    public int requestType;
    public String toDate;
    public final MutableLiveData<List<TrustBalanceAccountItem>> trustAccountsLiveData = new MutableLiveData();
    public final MutableLiveData<List<TrustBalanceDetail>> trustBalanceLiveData = new MutableLiveData();
    public MutableLiveData<HashMap<String, ?>> unbilledLiveData = new MutableLiveData();
    /**
     * Holds the two unbilled lists under the keys "UnBilledTime" and "UnBilledTimeDisb"; the same
     * map instance is reused across fetches, so each put replaces the previous list for that key.
     */
    public HashMap<String, List<?>> unbilledMap = new HashMap();

    public ClientAccountViewModel() {
    }

    /**
     * Always asks for page 1 with up to 100 rows; with org.json a null matterId or date removes
     * that key instead of sending null, and a JSONException is only printed, so the keys added
     * before it are still returned.
     */
    public final String buildRequestBody(String matterId, String fromDate, String toDate) {
        JSONObject body = new JSONObject();
        try {
            body.put("pageNumber", 1);
            body.put("pageSize", 100);
            body.put("MatterID", matterId);
            body.put("fromDate", fromDate);
            body.put("toDate", toDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    /**
     * The parameters are saved before sending so that the callbacks, and the 1011 to 1013 chain,
     * can reuse the same context, matter and date range.
     */
    public void fetchAccountData(int request, Context context, String matterId, String endPoint, String fromDate, String toDate) {
        this.requestType = request;
        this.context = context;
        this.matterId = matterId;
        this.fromDate = fromDate;
        this.toDate = toDate;
        ApiHelper.sendSimpleRequest(context, endPoint, this, buildRequestBody(matterId, fromDate, toDate));
    }

    @Override
    public void onError(VolleyError error, ErrorData errorData) {
        int index = 0;
        if (this.requestType == 1001) {
            ClientAccountingResponse clientAccountingErrorResponse = new ClientAccountingResponse();
            clientAccountingErrorResponse.setResponseCode(errorData.getErrorCode());
            clientAccountingErrorResponse.setErrorMessage(errorData.getAppErrorMessage());
            ArrayList<ClientAccountListItem> errorItems = new ArrayList();
            String[] labels = this.context.getResources().getStringArray(R.array.landing_label_array);
            int length = labels.length;
            while (index < length) {
                String label = labels[index];
                ClientAccountListItem listItem = new ClientAccountListItem();
                listItem.setWidgetLabel(label);
                // "Last Activity" shows "-" and every other label shows "$0.00", matching the
                // empty cases of the success path.
                listItem.setWidgetValue(label.equalsIgnoreCase("Last Activity") ? "-" : "$0.00");
                errorItems.add(listItem);
                index++;
            }
            clientAccountingErrorResponse.setSuccessResponseList(errorItems);
            clientAccountingErrorResponse.setErrorData(errorData);
            this.accountingResponse.setValue(clientAccountingErrorResponse);
        } else if (this.requestType == 1005 || this.requestType == 1009) {
            this.trustBalanceLiveData.setValue(new ArrayList());
        } else if (this.requestType == 1006 || this.requestType == 1010) {
            this.arBalanceLiveData.setValue(new ArrayList());
        } else if (this.requestType == 1012) {
            this.trustAccountsLiveData.setValue(new ArrayList());
        } else if (this.requestType == 1011) {
            // A failed unbilled-time request still goes on to request disbursements, so the map is
            // published with an empty time list instead of never being published.
            this.unbilledMap.put("UnBilledTime", new ArrayList());
            fetchAccountData(1013, this.context, this.matterId, "UnBilledDisb", this.fromDate, this.toDate);
        } else if (this.requestType == 1013) {
            this.unbilledMap.put("UnBilledTimeDisb", new ArrayList());
            this.unbilledLiveData.setValue(this.unbilledMap);
        }
    }

    @Override
    public void onSuccess(String result) {
        Gson gson = new Gson();
        if (this.requestType == 1001) {
            ClientAccountDashboard data = gson.fromJson(result, new TypeToken<ClientAccountDashboard>() {}.getType());
            ClientAccountingResponse clientAccountingResponse = new ClientAccountingResponse();
            clientAccountingResponse.setResponseCode(200);
            // The parsed dashboard is also cached globally, so other screens can read it without
            // refetching.
            DataCache.dashboard = data;
            ArrayList<ClientAccountListItem> accountListItems = new ArrayList();
            // The rows follow the order of the label resource array; a label that matches no case
            // keeps an empty value.
            for (String label : this.context.getResources().getStringArray(R.array.landing_label_array)) {
                String value = "";
                ClientAccountListItem listItem = new ClientAccountListItem();
                listItem.setWidgetLabel(label);
                switch (label) {
                    case "Trust (All Accounts)":
                        value = StringUtils.newBuilder("$").append(data.getTrustBalance()).toString();
                        break;
                    case "Accounts Receivable":
                        value = StringUtils.newBuilder("$").append(data.getARValues()).toString();
                        break;
                    case "Work in Progress":
                        value = StringUtils.newBuilder("$").append(data.getUnBilledValues()).toString();
                        break;
                    case "General Retainer":
                        value = StringUtils.newBuilder("$").append(data.getGeneralRetainer()).toString();
                        break;
                    case "Last Activity":
                        // Joins three dates, each passed through formatDate, so a missing date
                        // appears as "-" within the text.
                        value = StringUtils.newBuilder("Last Entry: ").append(formatDate(data.getMatterDateLastEntryDT())).append("\nLast Billed: ").append(formatDate(data.getMatterDateLastBilledDT())).append("\nLast Payment:  ").append(formatDate(data.getMatterDateLastReceiptDT())).toString();
                        break;
                    case "Billed Values":
                        value = StringUtils.newBuilder("$").append(data.getBilledValues()).toString();
                        break;
                    case "Collected Total":
                        value = StringUtils.newBuilder("$").append(data.getCollectedTotal()).toString();
                        break;
                    default:
                        break;
                }
                // A value of exactly "$" (nothing after the sign) is shown as "$0.00", and an
                // empty value from an unmatched label is shown as "-"; any other value is shown as
                // it was built.
                if (TextUtils.isEmpty(value) || value.equalsIgnoreCase("$")) {
                    if (value.equalsIgnoreCase("$")) {
                        listItem.setWidgetValue("$0.00");
                    } else {
                        listItem.setWidgetValue("-");
                    }
                    accountListItems.add(listItem);
                } else {
                    listItem.setWidgetValue(value);
                    accountListItems.add(listItem);
                }
            }
            clientAccountingResponse.setSuccessResponseList(accountListItems);
            this.accountingResponse.setValue(clientAccountingResponse);
        } else if (this.requestType == 1005 || this.requestType == 1009) {
            // Codes 1005 and 1009 share one response shape and one LiveData.
            this.trustBalanceLiveData.setValue(gson.fromJson(result, new TypeToken<List<TrustBalanceDetail>>() {}.getType()));
        } else if (this.requestType == 1011) {
            // The time list is stored first, and the disbursement request reuses the stored matter
            // and dates; only the 1013 response publishes the map.
            this.unbilledMap.put("UnBilledTime", gson.fromJson(result, new TypeToken<List<UnBilledTime>>() {}.getType()));
            fetchAccountData(1013, this.context, this.matterId, "UnBilledDisb", this.fromDate, this.toDate);
        } else if (this.requestType == 1013) {
            this.unbilledMap.put("UnBilledTimeDisb", gson.fromJson(result, new TypeToken<List<UnBilledDisbTime>>() {}.getType()));
            // The map is published only once both keys have been filled, whether from data or from
            // the error fallback.
            this.unbilledLiveData.setValue(this.unbilledMap);
        } else if (!(this.requestType == 1006 || this.requestType == 1010)) {
            if (this.requestType == 1012) {
                this.trustAccountsLiveData.setValue(gson.fromJson(result, new TypeToken<List<TrustBalanceAccountItem>>() {}.getType()));
            }
        } else {
            this.arBalanceLiveData.setValue(gson.fromJson(result, new TypeToken<List<ARBalanceDetail>>() {}.getType()));
        }
    }

    /**
     * inputDate must not be null, because equalsIgnoreCase is called on it; the year-one timestamp
     * is treated as no date and shown as "-".
     */
    public final String formatDate(String inputDate) {
        if (inputDate.equalsIgnoreCase("0001-01-01T00:00:00")) {
            return "-";
        }
        // Converts the server's date-time pattern into the device's display pattern; a result that
        // still shows year 0001, or that reads "1/1/01", is also treated as no date.
        String response = AppUtils.formatDate("yyyy-MM-dd'T'HH:mm:ss", AppUtils.getDateFormatPattern(this.context), inputDate);
        if (response.contains("0001") || response.equalsIgnoreCase("1/1/01")) {
            return "-";
        }
        return response;
    }
}
