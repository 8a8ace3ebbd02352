package app.billing.view

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.cache.util.DataCache
import app.ui.binding.ClientDetailBaseBinding
import app.util.AppUtils
import app.viewmodel.BalanceViewModel
import com.fenrelia.pclawgo.PCLawGoApplication
import com.fenrelia.pclawgo.R
import com.fenrelia.pclawgo.activities.ClientAccountingDetailActivity
import com.fenrelia.pclawgo.activities.TrustBalanceAccountActivity
import com.fenrelia.pclawgo.model.TrustBalanceDetail
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * This fragment serves as a base for presenting the accounting details of a matter
 */
open class ClientAccountDetailFragment : Fragment() {

    /**
     * Assigned only in onCreateView. Calling getDetailView, getFromDate, getToDate or
     * onActivityResult before the view exists throws UninitializedPropertyAccessException.
     */
    @get:JvmName("detailViewField") lateinit var detailView: View

    // default view model, replaced in onCreate by the one from the ViewModelProvider
    var viewModel = BalanceViewModel(PCLawGoApplication.getInstance())

    // keeps track of the currently selected filter which will be filtering the records from a number of days ago
    var filterIndex = 0

    /**
     * Creates the [BalanceViewModel] used in this fragment
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A provider scoped to this fragment returns the same BalanceViewModel across
        // configuration changes, so view state kept there survives rotation.
        viewModel = ViewModelProvider(this).get(BalanceViewModel::class.java)
    }

    /**
     * Updates the selected accounts label and the listed trust entries when the account selection screen returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // 1001 must match the request code passed to startActivityForResult in the
            // account_items click listener.
            1001 -> {

                // label listing the selected accounts
                var selectAccountLabel = " "

                // fetch the selected accounts stored in the DataCache class
                val items = DataCache.trustBalances

                // The label starts as a single space, which counts as blank, so the first name
                // replaces it. Later names are joined by a bare comma, e.g. names A and B give
                // "A,B". With no selected accounts the label stays " ". Only accounts flagged
                // itemSelected are named, the same ones the filtering below uses.
                for (item in items.filter { it.itemSelected }) {
                    selectAccountLabel = if (selectAccountLabel.isBlank()) {
                        // label must start with account's name if no current selection
                        item.trustBankAcctBankName.toString()
                    } else {
                        // add the current item to the existing label
                        "$selectAccountLabel,${item.trustBankAcctBankName}"
                    }
                }

                // set the new label with the new selections
                detailView.findViewById<TextView>(R.id.account_items).text = selectAccountLabel

                // changes made to the selected accounts list impact the records displayed in the trust detail fragment
                val activity = this.activity as ClientAccountingDetailActivity?

                // the fragment currently shown in the container
                val fragment = activity!!.supportFragmentManager.findFragmentById(R.id.client_account_detail_container) ?: return

                // we only need to perform the following procedure for the trust detail fragment
                if (fragment is TrustEntriesFragment) {
                    // cached list of entries from the service call
                    val currentEntries = fragment.viewModel.trustAdapter.items as List<TrustBalanceDetail>

                    // list of entries to show for the selected accounts
                    var newSelectedItems: MutableList<TrustBalanceDetail> = mutableListOf()

                    // make sure the cached list is not empty
                    if (currentEntries.isNotEmpty()) {

                        // list of selected account ID's stored in the cache
                        val selectedAccounts = mutableListOf<String>()

                        // add the selected account ID's to the list
                        for (selectedAccount in DataCache.trustBalances) {
                            // Only accounts that are flagged itemSelected and have a non-null
                            // trustBankAcctID take part. If none qualify, all cached entries are
                            // kept. If the cached list is empty, the adapter receives an empty
                            // list.
                            if (selectedAccount.itemSelected) {
                                selectedAccount.trustBankAcctID?.let { selectedAccounts.add(it) }
                            }
                        }

                        // make sure there are selected accounts
                        if (selectedAccounts.isNotEmpty()) {

                            // create the array list to hold the filtered entries
                            val newList = mutableListOf<TrustBalanceDetail>()

                            // iterate over the cached items
                            for (entry in currentEntries) {

                                // add the current item if the selected accounts contains the entries account ID
                                if (selectedAccounts.contains(entry.entryID)) {
                                    newList.add(entry)
                                }
                            }

                            // accounts selection has changed, use the filtered list
                            newSelectedItems = newList
                        } else {
                            // no account selected, keep all the cached entries
                            newSelectedItems = currentEntries as ArrayList<TrustBalanceDetail>
                        }
                    }

                    // get the adapter
                    val trustAdapter = fragment.viewModel.trustAdapter

                    // set the new list for the adapter
                    trustAdapter.items = newSelectedItems

                    // notify the adapter that the data set has changed
                    trustAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Inflates the detail layout, binds it to the view model and sets up the filter and account selection listeners
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // retrieve the layout binding for this class
        val binding: ClientDetailBaseBinding = DataBindingUtil.inflate(inflater, R.layout.client_account_detail_view, container, false)

        // root view
        detailView = binding.root

        // initialize the views
        viewModel.initViews()

        // pass the client and matter names on to the view model
        viewModel.clientName = arguments?.getString("clientName")
        // matterName carries the matter name, as the argument key shows.
        viewModel.matterName = arguments?.getString("matterName")

        // set the binding view model
        binding.setViewModel(viewModel)

        // observer for the loading visibility
        viewModel.balanceLoading.observe(viewLifecycleOwner, object : Observer<Int>  {
            /**
             * Change the progress spinner's visibility
             */
            override fun onChanged(visibility : Int) {

                // set the visibility from the viewmodel property
                viewModel.progressVisibility.set(visibility)
            }
        })

        // observer for the error message
        viewModel.balanceError.observe(viewLifecycleOwner, object : Observer<Int> {
            /**
             * show and hide the error message
             */
            override fun onChanged(visibility: Int) {
                viewModel.errorVisibility.set(visibility)
            }
        })

        // apply a filter to the accounting entries
        detailView.findViewById<TextView>(R.id.quick_filter).setOnClickListener(object : View.OnClickListener  {
            /**
             * On click listener to show a dialog of options to filter the entries by
             */
            override fun onClick(v: View) {

                // Positions must line up with R.array.filter_array, which
                // FilterOptionClickListener indexes with the same checked position. filterIndex
                // preselects the last choice, starting at 0, the first option.
                val items = arrayOf(
                        "30 Days",
                        "60 Days",
                        "90 Days"
                )

                // build an alert dialog container builder
                this@ClientAccountDetailFragment.activity?.let {
                    // The dialog is only shown while the fragment is attached to an activity.
                    AlertDialog.Builder(it)
                            .setTitle("Choose Filter")
                            .setSingleChoiceItems(items, this@ClientAccountDetailFragment.filterIndex, FilterOptionClickListener(this@ClientAccountDetailFragment, items))
                            .show()
                }
            }
        })

        // Set on click listener for account items view
        detailView.findViewById<TextView>(R.id.account_items).setOnClickListener(object : View.OnClickListener {
            // The chosen accounts come back through onActivityResult under request code 1001.
            override fun onClick(v: View) {

                // Intent to start activity for account selection
                val intent = Intent(this@ClientAccountDetailFragment.activity, TrustBalanceAccountActivity::class.java).apply {

                    // supply the matter ID
                    this.putExtra("matterID", arguments?.getString("matterID"))

                    // supply the label
                    this.putExtra("widgetLabel", arguments?.getString("widgetLabel"))

                    // supply the client name
                    this.putExtra("clientName", arguments?.getString("clientName"))

                    // supply the matter name
                    this.putExtra("matterName", arguments?.getString("matterName"))
                }

                // start the activity
                this@ClientAccountDetailFragment.startActivityForResult(intent, 1001)
            }

        })

        // the binding reports clicks on the from and to date boxes; each opens the date picker for its label
        viewModel.fromDateClicked.observe(viewLifecycleOwner, Observer { clicked ->
            if (clicked == true) {
                viewModel.fromDateClicked.value = false
                showDatePicker(detailView.findViewById<TextView>(R.id.from_view))
            }
        })
        viewModel.toDateClicked.observe(viewLifecycleOwner, Observer { clicked ->
            if (clicked == true) {
                viewModel.toDateClicked.value = false
                showDatePicker(detailView.findViewById<TextView>(R.id.to_view))
            }
        })

        // get the layout for the write up/down function
        val layoutWriteUp = detailView.findViewById<RelativeLayout>(R.id.toggle_write_up_down_layout)

        // by default will not be visible...
        layoutWriteUp.visibility = View.GONE

        // return the inflated binding
        return detailView
    }

    /**
     * Hook run on every onStart. The default does nothing, and subclasses override it to refetch
     * their records.
     */
    open fun reloadData() {}

    /**
     * Call the function to reload data in the inheriting classes
     */
    override fun onStart() {
        super.onStart()

        // onStart follows onCreateView, so detailView is already set when subclasses reload.
        reloadData()
    }

    /**
     * Retrieve the value selected in the from container
     */
    fun getFromDate(): String {

        // An empty label yields a single space here, while getToDate yields an empty string.
        var fromDate = " "

        val existingDate = detailView.findViewById<TextView>(R.id.from_view).text
        // The label holds yyyy-MM-dd, and the service expects yyyy-MM-dd'T'HH:mm:ss. The cast
        // throws if the label text is not a String.
        if (existingDate.isNotEmpty()) {
            // service requires a specific date format, based on the date displayed for the user inside the label
            fromDate =
                    AppUtils.formatDate("yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss", detailView.findViewById<TextView>(R.id.from_view).text as String) as String
        }
        return fromDate
    }

    // need the detail view for the inheriting classes
    fun getDetailView(): View {
        // Throws until onCreateView has assigned the view.
        return detailView
    }

    /**
     * Retrieve the value selected in the to container
     */
    fun getToDate(): String {

        var toDate = ""

        val existingDate = detailView.findViewById<TextView>(R.id.to_view).text
        if (existingDate.isNotEmpty()) {
            // Same conversion as getFromDate. An empty label yields "".
            toDate = AppUtils.formatDate("yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss", detailView.findViewById<TextView>(R.id.to_view).text as String) as String
        }
        return toDate
    }

    /**
     * Opens the date picker dialog with the target [dateLabel].
     */
    fun showDatePicker(dateLabel: TextView) {

        // shared with the date set listener, which stores the picked date in them
        val month = Ref.IntRef()
        // IntRefs let DateSetListener write the picked values back into these shared holders.
        val day = Ref.IntRef()
        val year = Ref.IntRef()

        // get the current date
        val cal = Calendar.getInstance()

        // Defaults to today when the label is empty. Calendar.MONTH is zero-based, matching what
        // DatePickerDialog expects.
        year.element = cal[Calendar.YEAR]
        month.element = cal[Calendar.MONTH]
        day.element = cal[Calendar.DAY_OF_MONTH]

        // date present in the label
        val dateToDisplay = dateLabel.text

        // The label text must be in yyyy-MM-dd form. Otherwise parse throws ParseException.
        if (dateToDisplay.isNotEmpty()) {

            // Shadows the outer cal, so the label's date replaces today's values.
            val cal = Calendar.getInstance()
            val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            cal.time = formatter.parse(dateLabel.text as String)
            year.element = cal[Calendar.YEAR]
            month.element = cal[Calendar.MONTH]
            day.element = cal[Calendar.DAY_OF_MONTH]

        }

        // validate activity
        this.activity?.let {
            // open the date picker dialog
            DatePickerDialog(it, DateSetListener(this, month, day, year, dateLabel), year.element, month.element, day.element).show()
        }


    }

}
