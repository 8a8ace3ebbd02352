package app.billing.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callbacks.ResponseCallback;
import app.cache.util.ApiHelper;
import app.util.AppUtils;

import com.android.volley.VolleyError;
import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.activities.LoginActivity;
import com.fenrelia.pclawgo.model.ErrorData;

/**
 * Base for lookup list screens. Subclasses supply the request URL, and errors are handled in
 * onError here.
 */
public abstract class BaseListFragment extends  Fragment implements ResponseCallback {
    public Handler handler = new Handler();
    public Runnable pendingSearch;
    public String searchQuery;
    public String requestKey;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TextView loadingView;
    public TextView nameView;
    public TextView numberView;

    @Override
    public void onError(VolleyError error, ErrorData errorData) {
        // Turns pull-to-refresh back on, since performSearch turns it off while a request is in
        // flight.
        refreshLayout.setEnabled(true);
        errorData.toString();
        if (h() != null) {
            // An auth failure opens login, resets prevTime to 0 and login to false, then finishes
            // the current screen.
            if (errorData.isAuthFailed()) {
                Intent intent = new Intent(h(), LoginActivity.class);
                intent.putExtra("password_changed", true);
                intent.addFlags(67108864);
                intent.setFlags(268468224);
                j0(intent);
                AppUtils.putPrefLong(h(), "prevTime", 0L);
                AppUtils.putPrefBoolean(h(), "login", false);
                h().finish();
            } else {
                // A 404 is shown as "no results found" instead of as an error.
                if (errorData.getHttpErrorCode() == 404) {
                    loadingView.setText(this.u().getString(R.string.noresultsfound));
                    loadingView.setVisibility(TextView.VISIBLE);
                } else if (errorData.isAuthFailed()) {
                    if (K) {
                        String authFailed = h().getResources().getString(R.string.auth_failed_title);
                        String errorMessage = errorData.getAppErrorMessage();
                        i.m.b.e activity = h();
                        if (activity != null) {
                            final i.b.c.d.a dialog = new i.b.c.d.a(h());
                            dialog.a.d = authFailed;
                            dialog.a.f = errorMessage;
                            dialog.a.k = false;
                            LogoutDialogListener listener = new LogoutDialogListener(this, activity);
                            dialog.a.g = "OK";
                            dialog.a.h = listener;
                            dialog.e();
                        }
                    }
                } else {
                    if (K) {
                        Toast.makeText(h(), errorData.getAppErrorMessage(), Toast.LENGTH_LONG).show();
                    }
                    loadingView.setVisibility(TextView.GONE);
                }
                // Every error except an auth failure hides the list.
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    public void bindViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.lookup_listdata);
        this.loadingView = (TextView) view.findViewById(R.id.loading);
        this.nameView = (TextView) view.findViewById(R.id.lookup_name);
        this.numberView = (TextView) view.findViewById(R.id.lookup_number);
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.h_2() {
            @Override
            public void a() {
                BaseListFragment.this.performSearch();
            }
        });
    }

    // Restarts the delayed search, dropping any one still pending
    public void performSearch() {
        if (pendingSearch != null) {
            handler.removeCallbacks(pendingSearch);
        }
        // The query is read when the runnable fires, not when it is scheduled, so typing during
        // the delay is picked up.
        pendingSearch = new Runnable() {
            @Override
            public void run() {
                // If h() is null, nothing runs and searchQuery keeps its previous value.
                if (h() != null) {
                    searchQuery = ((SearchView) h().findViewById(R.id.search_view)).getQuery().toString();
                }
                if (h() != null) {
                    boolean isSearched = true;
                    // An empty query becomes null and is requested with true as the last argument.
                    // A non-empty query passes false.
                    if (searchQuery.isEmpty()) {
                        searchQuery = null;
                        isSearched = false;
                    }
                    if (ApiHelper.isNetworkAvailable(h())) {
                        loadingView.setText(u().getString(R.string.loading));
                        loadingView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        buildRequestUrl(l());
                        // Stays off until onError turns it back on.
                        refreshLayout.setEnabled(false);
                        if (isSearched) {
                            ApiHelper.requestData(h(), requestKey, BaseListFragment.this, buildRequestUrl(l()), false);
                        } else {
                            ApiHelper.requestData(h(), requestKey, BaseListFragment.this, buildRequestUrl(l()), true);
                        }
                    } else {
                        loadingView.setVisibility(TextView.GONE);
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(h(), "Internet not available", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        // This is a 1500 ms debounce. Each call within the window cancels the pending search, so a
        // burst of calls sends one request.
        handler.postDelayed(pendingSearch, 1500);
    }

    /**
     * Called with l(). The result is the URL passed to ApiHelper.requestData.
     */
    public abstract String buildRequestUrl(Context context);
}
