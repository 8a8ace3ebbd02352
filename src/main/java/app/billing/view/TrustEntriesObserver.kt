/*
 * Puts the trust entries delivered by live data into TrustEntriesFragment's list. Each delivery
 * hides the progress indicator. An empty list shows the error view. Otherwise the error view is
 * hidden and the fragment's trustAdapter is attached to the list, given the entries and refreshed.
 */
package app.billing.view

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.fenrelia.pclawgo.R
import com.fenrelia.pclawgo.model.TrustBalanceDetail

class TrustEntriesObserver internal constructor(private val fragment: TrustEntriesFragment) :
    Observer<Any> {
    override fun onChanged(trustEntries: Any) {
        // This is an unchecked cast: a value that is not a List throws ClassCastException, and
        // element types are only checked when the entries are read.
        val trustEntryList = trustEntries as List<TrustBalanceDetail>

        // Progress is hidden in both branches, so an empty result also ends loading.
        fragment.viewModel.progressVisibility.set(View.GONE)
        if (trustEntryList.isEmpty()) {
            fragment.viewModel.errorVisibility.set(View.VISIBLE)
        } else {
            fragment.viewModel.errorVisibility.set(View.GONE)

            val detailListView = fragment.detailView.findViewById<RecyclerView>(R.id.account_detail_list)
            // The adapter is attached on every non-empty delivery, so the list shows entries even
            // when the first data arrives.
            detailListView.adapter = fragment.viewModel.trustAdapter
            fragment.viewModel.trustAdapter.items = trustEntryList
            fragment.viewModel.trustAdapter.notifyDataSetChanged()
        }
    }

}
