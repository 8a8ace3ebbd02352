/*
 * Shows a searchable list of a matter's trust bank accounts and lets the user toggle which ones
 * are selected. onCreate gets the view model from ViewModelProvider and gives it a new repository,
 * an adapter and a hidden progress state. onCreateView inflates the bound layout and sends the
 * "TrustBankAccounts" request through the repository unless the session has expired. It then
 * observes the repository's live data with TrustAccountObserver and sets up the search field. Taps
 * come back through onItemClick, which records each tapped account in DataCache.trustBalances.
 */
package app.billing.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableInt
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.accounting.ClientAccountViewModel
import app.cache.util.ApiHelper
import app.cache.util.DataCache
import app.ui.adapter.TrustBalanceAdapter
import app.ui.binding.SearchListBaseBinding
import app.viewmodel.BaseViewModel
import app.viewmodel.TrustAccountViewModel
import com.fenrelia.pclawgo.PCLawGoApplication
import com.fenrelia.pclawgo.R
import com.fenrelia.pclawgo.utils.CustomSearchView

class TrustAccountListFragment : Fragment(), TrustBalanceAdapter.OnItemClickListener {

    /**
     * Set when the fragment is constructed; onCreate replaces it with the instance
     * ViewModelProvider keeps for this fragment.
     */
    var viewModel = TrustAccountViewModel(PCLawGoApplication.getInstance())
    /**
     * Root of the inflated layout, assigned in onCreateView, so reading it earlier throws.
     */
    lateinit var detailView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // get back our view model
        viewModel = ViewModelProvider(this).get(TrustAccountViewModel::class.java)
        viewModel.context = PCLawGoApplication.getInstance()!!.applicationContext

        // create the repository that loads the account data
        viewModel.trustRepository = ClientAccountViewModel()

        // set up the adapter and the selection state
        viewModel.trustAccountAdapter = TrustBalanceAdapter(R.layout.trust_balance_account_item_view, viewModel, this)
        // A new ObservableInt is made on every onCreate, so bindings must be made after this runs.
        viewModel.progressVisibility = ObservableInt(View.GONE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: SearchListBaseBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.trust_account_list_view,
            container,
            false
        )

        detailView = binding.root
        binding.setVariable(1, viewModel)
        val loadingSpinner: ContentLoadingProgressBar = detailView.findViewById(R.id.spinnerLoading)
        // The spinner starts visible and the empty view hidden while the request is outstanding.
        loadingSpinner.visibility = View.VISIBLE
        val emptyView = detailView.findViewById<TextView>(R.id.empty_view)
        emptyView.visibility = View.GONE

        // This is null when no "matterID" argument was given, and it is passed to buildRequestBody
        // as it is.
        val matterId = arguments?.getString("matterID")

        // kick off our request for list data
        if (!BaseViewModel.isSessionExpired(viewModel.context)) {
            val repository = viewModel.trustRepository!!
            val context = viewModel.context
            // requestType and context are set on the repository before sendSimpleRequest receives it.
            repository.requestType = 1012
            repository.context = context
            ApiHelper.sendSimpleRequest(context, "TrustBankAccounts", repository,
                repository.buildRequestBody(matterId, repository.fromDate, repository.toDate))
        }
        else {
            viewModel.networkError.value = true
        }

        // Tied to viewLifecycleOwner, so updates stop when this view is destroyed, not when the
        // fragment is.
        viewModel.trustRepository!!.trustAccountsLiveData.observe(viewLifecycleOwner, TrustAccountObserver(this))

        val searchView = detailView.findViewById<CustomSearchView>(R.id.search_view)
        searchView.isActivated = true
        detailView.findViewById<CustomSearchView>(R.id.search_view).queryHint = "Type your keyword here"
        // The field is expanded and not iconified so it shows open, and clearFocus runs last so it
        // does not keep focus after expanding.
        detailView.findViewById<CustomSearchView>(R.id.search_view).onActionViewExpanded()
        detailView.findViewById<CustomSearchView>(R.id.search_view).isIconified = false
        detailView.findViewById<CustomSearchView>(R.id.search_view).clearFocus()

        // Query text changes go to SearchQueryListener, which is given this fragment.
        detailView.findViewById<CustomSearchView>(R.id.search_view).setOnQueryTextListener(SearchQueryListener(this))

        return detailView
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onItemClick(position: Int) {

        // Each tap flips itemSelected and then appends the account to DataCache.trustBalances,
        // deselecting taps included, so one account can be added several times;
        // TrustAccountSelectionFragment filters on itemSelected when reading it.
        viewModel.getAccount(position).itemSelected = !(viewModel.getAccount(position).itemSelected)
        DataCache.trustBalances.add(viewModel.getAccount(position))
        // A full refresh redraws the toggled row.
        viewModel.trustAccountAdapter?.notifyDataSetChanged()
    }
}
