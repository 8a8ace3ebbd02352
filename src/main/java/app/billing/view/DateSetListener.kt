package app.billing.view

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView
import app.util.AppUtils
import com.fenrelia.pclawgo.R
import com.fenrelia.pclawgo.activities.ClientAccountingDetailActivity
import java.util.Calendar
import kotlin.jvm.internal.Ref

/**
 * The IntRefs are shared with showDatePicker, which created them.
 */
class DateSetListener(private val fragment: ClientAccountDetailFragment, private val month: Ref.IntRef,
                      private val day: Ref.IntRef, private val year: Ref.IntRef,
                      private val dateLabel: TextView) : DatePickerDialog.OnDateSetListener {

    /**
     * A new date was chosen. Show the formatted date in the label and perform the query for new records
     */

    override fun onDateSet(view: DatePicker, selectedYear: Int, monthOfYear: Int, dayOfMonth: Int) {

        // grab the selected date
        month.element = monthOfYear + 1
        // month is stored one-based, e.g. March arrives as monthOfYear 2 and is stored as 3.
        // Calendar.set below still uses the zero-based monthOfYear.
        day.element = dayOfMonth
        year.element = selectedYear

        // show the selected date in the label and reload the details

        val date = Calendar.getInstance()

        // Only year, month and day are set. The time of day stays as it was when getInstance ran.
        date.set(year.element, monthOfYear, dayOfMonth)

        dateLabel.text = AppUtils.formatCalendarDate(date)

        // The !! throws if the fragment is detached. After the reload the quick filter reads not
        // applicable, because a manual date overrides the preset ranges.
        val activity = fragment.activity as ClientAccountingDetailActivity?

        activity!!.showDetailFragment()

        // New selection is made. So change the quick filter text back to Not Applicable
        fragment.getDetailView().findViewById<TextView>(R.id.quick_filter).text =
                String.format(fragment.resources.getString(R.string.filter_option), fragment.resources.getString(R.string.not_applicable))

    }
}
