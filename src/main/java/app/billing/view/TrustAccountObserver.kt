/*
 * Hides the loading spinner when the trust account list arrives, then shows the empty message for
 * an empty list, or hides it, attaches the view model's adapter to the account list and passes the
 * items to the view model through setAccounts. It reads the fragment's detailView and viewModel,
 * so the detail view must exist before data arrives.
 */
package app.billing.view

import android.view.View
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.fenrelia.pclawgo.R
import com.fenrelia.pclawgo.model.TrustBalanceAccountItem

class TrustAccountObserver(private val fragment: TrustAccountListFragment) : Observer<List<TrustBalanceAccountItem>> {

    /**
     * TrustBalanceAccount details retrieved.
     */
    override fun onChanged(details: List<TrustBalanceAccountItem>) {

        // hide loading bar
        fragment.detailView.findViewById<ContentLoadingProgressBar>(R.id.spinnerLoading).visibility = View.GONE

        // For an empty list, setAccounts is not called here.
        if (details.isEmpty()) {
            // show the no data found message
            fragment.detailView.findViewById<TextView>(R.id.empty_view).visibility = View.VISIBLE
        } else {

            fragment.detailView.findViewById<TextView>(R.id.empty_view).visibility = View.GONE

            val listView = fragment.detailView.findViewById<RecyclerView>(R.id.trust_account_list)

            listView.adapter = fragment.viewModel.trustAccountAdapter

            // set the list of accounts in the details view model
            fragment.viewModel.setAccounts(details)
        }
    }
}
