/*
 * Abstract base for list screens that fetch their rows from the server after a short delay.
 * bindViews must run on the inflated layout first, because the search and error paths use the view
 * fields it sets. A pull-to-refresh or a direct call to performSearch posts one delayed Runnable.
 * That Runnable reads the activity's SearchView text, shows the loading state, disables refresh
 * and sends a request through ApiHelper, with this fragment as the callback and the body built by
 * the subclass. onError re-enables refresh and then either logs the user out or shows a "no
 * results" or error message.
 */
package app.billing.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callbacks.ResponseCallback;
import app.cache.util.ApiHelper;
import app.util.AppUtils;

import com.android.volley.VolleyError;
import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.activities.LoginActivity;
import com.fenrelia.pclawgo.model.ErrorData;

import java.net.HttpURLConnection;

public abstract class BaseListFragment extends  Fragment implements ResponseCallback {
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so the
     * posted search runs on that thread.
     */
    public Handler handler = new Handler();
    /**
     * The most recently posted search, kept so the next call can cancel it before posting a new
     * one.
     */
    public Runnable pendingSearch;
    /**
     * Set from the SearchView before buildRequestBody is called, and null when the text is empty.
     */
    public String searchQuery;
    /**
     * Never assigned in this class. Whatever value it holds when the search runs is passed to
     * ApiHelper.sendCheckedRequest.
     */
    public String requestKey;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TextView loadingView;
    public TextView nameView;
    public TextView numberView;

    @Override
    public void onError(VolleyError error, ErrorData errorData) {
        // performSearch disabled pull-to-refresh while the request was in flight, so every error
        // restores it.
        refreshLayout.setEnabled(true);
        errorData.toString();
        if (getActivity() != null) {
            // On an auth failure the user is logged out. Login starts as the root of a new task,
            // and the stored prevTime and login flags are reset before this activity finishes.
            if (errorData.isAuthFailed()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("password_changed", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                AppUtils.putPrefLong(getActivity(), "prevTime", 0L);
                AppUtils.putPrefBoolean(getActivity(), "login", false);
                getActivity().finish();
            } else {
                // A 404 is shown as an empty result rather than as an error.
                if (errorData.getHttpErrorCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    loadingView.setText(this.getResources().getString(R.string.noresultsfound));
                    loadingView.setVisibility(View.VISIBLE);
                } else if (errorData.isAuthFailed()) {
                    // Dialogs and toasts appear only while this fragment is the one the user sees,
                    // so a hidden page stays silent.
                    if (getUserVisibleHint()) {
                        String authFailed = getActivity().getResources().getString(R.string.auth_failed_title);
                        String errorMessage = errorData.getAppErrorMessage();
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            LogoutDialogListener listener = new LogoutDialogListener(this, activity);
                            new AlertDialog.Builder(getActivity()).setTitle(authFailed).setMessage(errorMessage).setCancelable(false).setPositiveButton("OK", listener).show();
                        }
                    }
                } else {
                    if (getUserVisibleHint()) {
                        Toast.makeText(getActivity(), errorData.getAppErrorMessage(), Toast.LENGTH_LONG).show();
                    }
                    loadingView.setVisibility(View.GONE);
                }
                // The list is hidden on every error path except logout.
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    public void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.swipeToRefresh);
        this.recyclerView = view.findViewById(R.id.lookup_listdata);
        this.loadingView = view.findViewById(R.id.loading);
        this.nameView = view.findViewById(R.id.lookup_name);
        this.numberView = view.findViewById(R.id.lookup_number);
        // Pull-to-refresh goes through the same delayed search, so it also waits 1.5 s.
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseListFragment.this.performSearch();
            }
        });
    }

    // Restarts the delayed search, dropping any one still pending
    public void performSearch() {
        if (pendingSearch != null) {
            handler.removeCallbacks(pendingSearch);
        }
        pendingSearch = new Runnable() {
            @Override
            public void run() {
                // If getActivity() is null, nothing runs and searchQuery keeps its previous value.
                if (getActivity() != null) {
                    // Assumes the activity's search_view is a SearchView; the cast throws
                    // otherwise.
                    searchQuery = ((SearchView) getActivity().findViewById(R.id.search_view)).getQuery().toString();
                }
                if (getActivity() != null) {
                    // Empty text becomes a null query, and the last argument to sendCheckedRequest
                    // becomes true instead of false.
                    boolean isSearched = true;
                    if (searchQuery.isEmpty()) {
                        searchQuery = null;
                        isSearched = false;
                    }
                    if (ApiHelper.isNetworkAvailable(getActivity())) {
                        loadingView.setText(getResources().getString(R.string.loading));
                        loadingView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        // The swipe spinner is stopped because loadingView now shows progress.
                        refreshLayout.setRefreshing(false);
                        buildRequestBody(getContext());
                        // Refresh stays disabled until onError turns it back on.
                        refreshLayout.setEnabled(false);
                        if (isSearched) {
                            ApiHelper.sendCheckedRequest(getActivity(), requestKey, BaseListFragment.this, buildRequestBody(getContext()), false);
                        } else {
                            ApiHelper.sendCheckedRequest(getActivity(), requestKey, BaseListFragment.this, buildRequestBody(getContext()), true);
                        }
                    } else {
                        // When offline, no request is sent and refresh stays enabled, so the user
                        // can pull again.
                        loadingView.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(getActivity(), "Internet not available", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        // Three calls 0.5 s apart each cancel the pending run, so one request goes out 1.5 s after
        // the last call.
        handler.postDelayed(pendingSearch, 1500);
    }

    /**
     * Called with getContext(). The result is the body passed to ApiHelper.sendCheckedRequest.
     */
    public abstract String buildRequestBody(Context context);
}
