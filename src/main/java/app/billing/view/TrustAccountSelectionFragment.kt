/*
 * Shows, read-only, the trust accounts selected earlier in TrustAccountListFragment, without a
 * network request. onCreate prepares the view model in the same way as the list screen, and
 * onCreateView inflates the same layout and calls populateAccountList. That method hides the
 * spinner and the search field and attaches the adapter. It then fills the view model with the
 * DataCache.trustBalances entries whose itemSelected is true, or shows the empty view when there
 * are none. Taps on rows do nothing.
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
import androidx.recyclerview.widget.RecyclerView
import app.accounting.ClientAccountViewModel
import app.cache.util.DataCache
import app.ui.binding.SearchListBaseBinding
import app.viewmodel.TrustAccountViewModel
import com.fenrelia.pclawgo.PCLawGoApplication
import com.fenrelia.pclawgo.R
import com.fenrelia.pclawgo.utils.CustomSearchView
import app.ui.adapter.TrustBalanceAdapter

class TrustAccountSelectionFragment : Fragment(), TrustBalanceAdapter.OnItemClickListener {

    /**
     * Set at construction and replaced in onCreate by the ViewModelProvider instance for this
     * fragment.
     */
    var viewModel = TrustAccountViewModel(PCLawGoApplication.getInstance())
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
        // A new ObservableInt, starting hidden.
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

        populateAccountList()

        return detailView
    }

    override fun onStart() {
        super.onStart()

    }

    /**
     * Needs detailView, so it may only run after onCreateView has assigned it.
     */
    fun populateAccountList() {
        val loadingSpinner: ContentLoadingProgressBar = detailView.findViewById(R.id.spinnerLoading)
        loadingSpinner.visibility = View.GONE

        val matterId = arguments?.getString("matterID")

        val emptyView = detailView.findViewById<TextView>(R.id.empty_view)
        emptyView.visibility = View.GONE

        val accountListView = detailView.findViewById<RecyclerView>(R.id.trust_account_list)
        // The adapter comes from onCreate, so the list shows whatever accounts the view model
        // holds.
        accountListView.adapter = viewModel.trustAccountAdapter

        // show everything that was previously selected
        DataCache.trustBalances?.let {
            // The whole block is skipped when the cache is null, which leaves the empty view
            // hidden. The filter keeps every entry that is still flagged, repeats included.
            val selectedAccounts = it.filter { item -> item.itemSelected }

            if (selectedAccounts.isNotEmpty()) {
                viewModel.setAccounts(selectedAccounts)
                detailView.findViewById<TextView>(R.id.empty_view).visibility = View.GONE
            } else {
                // With nothing selected, setAccounts is not called, and the empty message is
                // shown.
                detailView.findViewById<TextView>(R.id.empty_view).visibility = View.VISIBLE
            }
        }

        val searchView = detailView.findViewById<CustomSearchView>(R.id.search_view)

        // no search view on trust account selection
        searchView.visibility = View.GONE

    }

    /**
     * Empty, so on this screen taps never change the selection.
     */
    override fun onItemClick(position: Int) {
    }


}
