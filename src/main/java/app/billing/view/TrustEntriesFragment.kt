/*
 * Shows a matter's trust entries for the last thirty days, reusing the layout and view model of
 * ClientAccountDetailFragment. After the parent view is built, it shows progress, keeps only the
 * filter options visible and asks the view model for "TotalTrustEntries" from thirty days ago to
 * today. TrustEntriesObserver receives the results, and the shared account selection cache is
 * emptied.
 */
package app.billing.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.cache.util.DataCache
import com.fenrelia.pclawgo.R

class TrustEntriesFragment : ClientAccountDetailFragment() {

    lateinit var matterId: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs first so the parent's view setup is done before its views are changed here.
        super.onCreateView(inflater, container, savedInstanceState)

        viewModel.progressVisibility.set(View.VISIBLE)
        // Throws NullPointerException when the "matterID" argument is missing.
        matterId = arguments?.getString("matterID")!!

        detailView.findViewById<LinearLayout>(R.id.header_view).visibility = View.GONE
        detailView.findViewById<LinearLayout>(R.id.filter_option_view).visibility = View.VISIBLE
        detailView.findViewById<LinearLayout>(R.id.button_layout).visibility = View.GONE
        detailView.findViewById<LinearLayout>(R.id.from_layout).visibility = View.GONE
        detailView.findViewById<LinearLayout>(R.id.to_layout).visibility = View.GONE

        viewModel.fetchBalance(1005, matterId, "TotalTrustEntries",
            viewModel.getDateThirtyDaysAgo(), viewModel.getTodayDate())

        viewModel.requester.trustBalanceLiveData.observe(viewLifecycleOwner, TrustEntriesObserver(this))

        // Empties the selections that TrustAccountListFragment adds, so each time this view is
        // created the selection starts empty.
        DataCache.trustBalances.clear()    // clear the trust balances

        return detailView
    }

    override fun onStart() {
        super.onStart()

    }

    /**
     * Left empty, so a reload request leaves the shown entries as they are.
     */
    override fun reloadData() {

    }
}
