/*
 * Handles a pull-to-refresh on the contact screen by disabling further swipes, hiding the
 * keyboard, clearing the search box and running a contact search with empty terms.
 */
package app.data.model;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.AppUtils;
import com.fenrelia.pclawgo.activities.ContactActivity;

public class ContactRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
    public final ContactActivity activity;

    public ContactRefreshListener(ContactActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.swipeRefresh.setEnabled(false);
        AppUtils.hideKeyboard(activity.searchView, activity);
        // Passing true also submits the now-empty query.
        activity.searchView.setQuery("", true);
        activity.viewModel.searchContacts("", "");
    }
}
