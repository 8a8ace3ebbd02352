package app.billing.view

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.fenrelia.pclawgo.R
import com.fenrelia.pclawgo.model.ARBalanceDetail

/**
 * Registered with the fragment as lifecycle owner, so updates arrive only while the fragment is
 * active.
 */
class AccountDetailObserver(private val fragment: TrustBalanceFragment) : Observer<List<ARBalanceDetail>> {

    /**
     * The list of balance details has been received.
     */
    override fun onChanged(details: List<ARBalanceDetail>) {

        // hide the spinner progress view
        fragment.viewModel.progressVisibility.set(View.GONE)

        // On an empty list the error view is shown, and the adapter keeps whatever items it held
        // before.
        if (details.isEmpty()) {
            // show the error text view
            fragment.viewModel.errorVisibility.set(View.VISIBLE)
        } else {
            // hide the error text view
            fragment.viewModel.errorVisibility.set(View.GONE)
            val list = fragment.getDetailView().findViewById<RecyclerView>(R.id.account_detail_list)
            // The adapter is reattached on each non-empty delivery before its items are replaced.
            list.adapter = fragment.viewModel.arValuesAdapter
            val adapter = fragment.viewModel.arValuesAdapter
            adapter.items = details
            adapter.notifyDataSetChanged()
        }

    }
}
