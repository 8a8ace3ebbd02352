package app.billing.view

import androidx.appcompat.widget.SearchView
import app.ui.adapter.TrustBalanceAdapter

class SearchQueryListener(private val fragment: TrustAccountListFragment) : SearchView.OnQueryTextListener {

    /**
     * Text has changed, filter the accounts in the list
     */
    override fun onQueryTextChange(newText: String?): Boolean {

        // filter when the user enters a search value
        fragment.viewModel.trustAccountAdapter?.let {
            // Skipped while the adapter is null. A new AccountFilter is created on each change,
            // and a null query is passed through as-is.
            it.filter.filter(newText)
        }

        // Returning false leaves the SearchView's default handling in place.
        return false
    }
    /**
     * Submit is not consumed, because filtering already happens on each text change.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {return false}
}
