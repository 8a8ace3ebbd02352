package app.billing.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fenrelia.pclawgo.R

/**
 * A fragment presenting a list of AR balance records for a matter
 */
class TrustBalanceFragment : ClientAccountDetailFragment() {

    /**
     * Set in onCreateView. The !! throws if the "matterID" argument is missing.
     */
    lateinit var matterID: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {


        // Must run first: it inflates the layout and assigns the view that getDetailView returns
        // below.
        super.onCreateView(inflater, container, savedInstanceState)

        // show the spinner progress view
        this.viewModel.progressVisibility.set(View.VISIBLE)

        // retrieve the matter id from the arguments
        matterID = arguments?.getString("matterID")!!

        // This screen hides the trust account picker row and shows the header and quick filter.
        this.getDetailView().findViewById<LinearLayout>(R.id.trust_account_item).visibility = View.GONE
        this.getDetailView().findViewById<LinearLayout>(R.id.header_view).visibility = View.VISIBLE
        // The initial 30-day fetch below matches the default filterIndex of 0.
        this.getDetailView().findViewById<LinearLayout>(R.id.filter_option_view).visibility = View.VISIBLE

        // fetch the AR balance details of the matter from 30 days ago up to today
        viewModel.fetchBalance(1006, matterID, "ARBalance", viewModel.getDateThirtyDaysAgo(), viewModel.getTodayDate())

        // list of requester's balance details
        viewModel.requester.arBalanceLiveData.observe(viewLifecycleOwner, AccountDetailObserver(this))

        return getDetailView()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Left empty, so the base onStart reload does nothing here. Records are fetched once in
     * onCreateView.
     */
    override fun reloadData() {
    }

}
