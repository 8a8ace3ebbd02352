/*
 * Shows a three-date summary for the client account. It reuses the shared account detail layout
 * from ClientAccountDetailFragment and hides its list, progress, error, date-range and trust
 * sections. It then fills the last time entry, billed and payment lines straight from
 * DataCache.dashboard. No observer or fetch is set up, so the text is set once when the view is
 * created and reloadData has nothing to refresh.
 */
package app.billing.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cache.util.DataCache
import com.fenrelia.pclawgo.R

/**
 * Shows last time entry, billed and payment dates from DataCache; no request is made, so nothing
 * here waits on the view model.
 */
class AccountSummaryFragment : ClientAccountDetailFragment() {
    override fun reloadData() {
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Called first and its result discarded; every lookup below reads detailView, and the
        // method returns detailView rather than a new view.
        super.onCreateView(inflater, container, savedInstanceState)

        detailView.findViewById<RecyclerView>(R.id.account_detail_list).visibility = View.GONE
        detailView.findViewById<LinearLayout>(R.id.last_activity_layout).visibility = View.VISIBLE

        viewModel.progressVisibility.set(View.GONE)
        viewModel.errorVisibility.set(View.GONE)
        detailView.findViewById<LinearLayout>(R.id.button_layout).visibility = View.GONE
        detailView.findViewById<LinearLayout>(R.id.from_layout).visibility = View.GONE
        detailView.findViewById<LinearLayout>(R.id.to_layout).visibility = View.GONE
        detailView.findViewById<LinearLayout>(R.id.header_view).visibility = View.GONE
        detailView.findViewById<LinearLayout>(R.id.trust_account_item).visibility = View.GONE
        detailView.findViewById<LinearLayout>(R.id.filter_option_view).visibility = View.VISIBLE


        // When no dashboard is cached the three lines are blanked, so the page shows empty labels
        // instead of any text the layout carries.
        if (DataCache.dashboard != null) {

            // Each line passes the view-model formatted date into a format string resource;
            // dashboard is read again with !! for each field.
            val lastTimeEntry =  String.format(getString(R.string.last_time_entry),
                    viewModel.formatDate(DataCache.dashboard!!.matterDateLastEntryDT))

            detailView.findViewById<TextView>(R.id.last_time_entry).text = lastTimeEntry

            val lastBilled = String.format(getString(R.string.last_billed),
                    viewModel.formatDate(DataCache.dashboard!!.matterDateLastBilledDT))

            detailView.findViewById<TextView>(R.id.last_billed).text = lastBilled

            val lastPayment = String.format(getString(R.string.last_payment),
                    viewModel.formatDate(DataCache.dashboard!!.matterDateLastReceiptDT))

            detailView.findViewById<TextView>(R.id.last_payment).text = lastPayment

        } else {
            detailView.findViewById<TextView>(R.id.last_time_entry).text = ""
            detailView.findViewById<TextView>(R.id.last_billed).text = ""
            detailView.findViewById<TextView>(R.id.last_payment).text = ""
        }


        return detailView
    }

    override fun onStart() {
        super.onStart()
    }
}
