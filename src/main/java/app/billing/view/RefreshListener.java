/*
 * Reloads the current week's billing data when the user pulls the history list to refresh it.
 */
package app.billing.view;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final HistoryFragment fragment;

    public RefreshListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadBillingData();
    }
}
