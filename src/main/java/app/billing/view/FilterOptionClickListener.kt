package app.billing.view

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.util.AppUtils
import com.fenrelia.pclawgo.R
import com.fenrelia.pclawgo.activities.ClientAccountingDetailActivity
import java.util.Calendar

/**
 * filterOptions must be the same array shown in the dialog, since the checked position indexes
 * into it.
 */
class FilterOptionClickListener(private val fragment: ClientAccountDetailFragment, private val filterOptions: Array<String>) : DialogInterface.OnClickListener {

    /**
     * An item in the dialog is clicked.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {

        // A single tap both selects the option and closes the dialog.
        dialog.dismiss()

        val listView = (dialog as AlertDialog).listView
        // The same position indexes filterOptions and R.array.filter_array. The int array must
        // hold at least as many entries as there are options, or indexing throws.
        val checkedItemPosition = listView.checkedItemPosition

        // saves the currently selected filter
        fragment.filterIndex = checkedItemPosition

        // show the user the selected filter option
        fragment.getDetailView().findViewById<TextView>(R.id.quick_filter).text = String.format(fragment.resources.getString(R.string.filter_option), filterOptions[checkedItemPosition])

        // calculate the new 'from' date from the selection
        val filters = fragment.resources.getIntArray(R.array.filter_array)

        // current date will be the new 'to' date
        val toDate = Calendar.getInstance()

        // convert the date to a string
        val toDateString = AppUtils.formatCalendarDate(toDate)

        // The 'to' label is written before add below mutates toDate in place.
        fragment.getDetailView().findViewById<TextView>(R.id.to_view).text = toDateString

        // subtract the number of days according to the selected filter
        toDate.add(Calendar.DAY_OF_MONTH, -filters[checkedItemPosition])

        // convert the date to a string
        val fromDateString = AppUtils.formatCalendarDate(toDate)

        // show the from date in the label
        fragment.getDetailView().findViewById<TextView>(R.id.from_view).text = fromDateString

        // The !! throws if the fragment is detached. The cast assumes the host is
        // ClientAccountingDetailActivity, which showDetailFragment needs.
        val activity = fragment.activity as ClientAccountingDetailActivity?

        activity!!.showDetailFragment()

    }

}
