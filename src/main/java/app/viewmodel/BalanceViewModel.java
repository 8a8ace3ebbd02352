/*
 * Backs the balance screen: it builds two list adapters and observable visibility flags, starts an
 * account-data fetch through a shared requester while the session is still valid, and formats
 * dates and currency for display. initViews runs from the constructor and must come before
 * fetchBalance, because it creates requester and the visibility fields. An expired session is
 * reported through networkError and no fetch starts.
 */
package app.viewmodel;

import android.app.Application;
import android.view.View;

import app.accounting.ClientAccountViewModel;
import app.ui.adapter.DefaultViewModelHolder;
import app.ui.adapter.NotificationViewModelHolder;
import app.util.AppUtils;

import com.fenrelia.pclawgo.PCLawGoApplication;
import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.model.ARBalanceDetail;

import androidx.databinding.ObservableInt;
import androidx.lifecycle.MutableLiveData;

import java.util.Calendar;

import kotlin.text.StringsKt;

public class BalanceViewModel extends BaseViewModel{
    public ClientAccountViewModel requester;
    public DefaultViewModelHolder arValuesAdapter;
    public NotificationViewModelHolder trustAdapter;
    /**
     * View visibility constants kept as observables so bound layouts refresh on set; initViews
     * starts progress, error and empty hidden and content shown.
     */
    public ObservableInt progressVisibility;
    public ObservableInt emptyVisibility;
    public ObservableInt errorVisibility;
    public ObservableInt contentVisibility;
    /** Visibility of the trust entry rows' texts (TrustBalanceDetailBinding); null leaves them shown. */
    public ObservableInt loadingModelVisibility;
    public String clientName;
    public String matterName;

    public MutableLiveData<Integer> balanceLoading = new MutableLiveData<>();
    public MutableLiveData<Integer> balanceError = new MutableLiveData<>();
    /** Set to true by ClientDetailBinding on a click on the from-date box (from_layout). */
    public MutableLiveData<Boolean> fromDateClicked = new MutableLiveData<>();
    /** Set to true by ClientDetailBinding on a click on the to-date box (to_layout). */
    public MutableLiveData<Boolean> toDateClicked = new MutableLiveData<>();

    public BalanceViewModel(Application application) {
        super(application);
        initViews();
    }
    /**
     * The position must lie within the adapter's items and that item must be an ARBalanceDetail, or
     * the call throws.
     */
    public ARBalanceDetail getBalanceDetail(int position) {
        return (ARBalanceDetail) arValuesAdapter.items.get(position);
    }
    public void fetchBalance(int requestType, String matterId, String endPoint, String fromDate,String toDate) {
        // Checking expiry also clears the stored login flag when the session has timed out.
        if (!BaseViewModel.isSessionExpired(context)) {
            // Shows the spinner and hides any earlier error before the request is handed off.
            progressVisibility.set(View.VISIBLE);
            errorVisibility.set(View.GONE);
            requester.fetchAccountData(requestType, context, matterId, endPoint, fromDate, toDate);
        }else {
            networkError .setValue(true);
        }
    }
    public String formatDate(String date) {
        // Converts a timestamp in yyyy-MM-dd'T'HH:mm:ss form to a short month, day and year text;
        // the parsing is done by AppUtils.
        return AppUtils.formatDate("yyyy-MM-dd'T'HH:mm:ss", "MMM dd, yyyy", date);
    }
    public String getDateThirtyDaysAgo(){
        Calendar today = Calendar.getInstance();
        // Subtracting days through Calendar rolls back across month and year boundaries.
        today.add(Calendar.DAY_OF_MONTH, -30);
        return AppUtils.formatCalendarDate(today);
    }
    public String getTodayDate(){
        Calendar today = Calendar.getInstance();
        return AppUtils.formatCalendarDate(today);
    }
    public String formatCurrency(String currencyValue, String stringFormatValue) {
        String formattedCurrency;
        // A null or whitespace-only value shows as $0.00, so format "Balance: %s" with "  " gives
        // "Balance: $0.00".
        if (currencyValue == null || StringsKt.isBlank(currencyValue)) {
            formattedCurrency = String.format(stringFormatValue, "$0.00");
        } else {
            formattedCurrency = String.format(stringFormatValue, currencyValue);
        }
        return formattedCurrency;
    }
    public  void initViews() {
        // Sets context from the application singleton, the same value the base constructor
        // assigns.
        context = PCLawGoApplication.getInstance().getApplicationContext();
        requester = new ClientAccountViewModel();

        progressVisibility = new ObservableInt(View.GONE);
        errorVisibility = new ObservableInt(View.GONE);
        emptyVisibility = new ObservableInt(View.GONE);
        contentVisibility = new ObservableInt(View.VISIBLE);
        trustAdapter = new NotificationViewModelHolder(R.layout.trust_balance_item_view,this);
        arValuesAdapter = new DefaultViewModelHolder(R.layout.arvalues_detail_item_view_1,this);
        arValuesAdapter = new DefaultViewModelHolder(R.layout.arvalues_detail_item_view,this);
    }
}
