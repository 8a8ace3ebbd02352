/*
 * Renders the unbilled result map into the matter fragment's views. onChanged casts the LiveData
 * value to a HashMap keyed by section name, hides progress, and rebuilds the time list under
 * UnBilledTime and the disbursement list under UnBilledTimeDisb. Each list gets one inflated
 * unbilled_item_view per entry in list order, or a single unbilled_empty_view when it is empty.
 * Each rebuild clears its container first, so a repeated delivery replaces rows instead of
 * appending. The fragment's detailView and viewModel are read on every delivery.
 */
package app.billing.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.fenrelia.pclawgo.R
import com.fenrelia.pclawgo.model.UnBilledDisbTime
import com.fenrelia.pclawgo.model.UnBilledTime
import java.text.DecimalFormat

/**
 * Generic only to fit the Observer type of the LiveData; onChanged treats T as a HashMap<String,
 * Any>, and the list casts below are not checked per element.
 */
internal class UnbilledObserver<T>(private val fragment: MatterUnbilledFragment) : Observer<T> {
    override fun onChanged(value: T) {
        val dataHashMap = value as java.util.HashMap<String, Any>
        fragment.viewModel.progressVisibility.set(View.GONE)
        // A map with neither key shows the error state and leaves earlier rows and
        // unbilled_detail_layout as they were; a map holding either key, even with an empty list,
        // makes the detail layout visible.
        if (!dataHashMap.containsKey("UnBilledTime") && !dataHashMap.containsKey("UnBilledTimeDisb")) {
            fragment.viewModel.errorVisibility.set(View.VISIBLE)
            return
        } else {
            val unbilledView = fragment.detailView!!.findViewById<View>(R.id.unbilled_detail_layout)
            unbilledView.visibility = View.VISIBLE
            if (dataHashMap.containsKey("UnBilledTime")) {
                val unBilledTime = dataHashMap["UnBilledTime"] as ArrayList<UnBilledTime>
                // An empty list still replaces old rows with one empty-state view, so a refresh
                // that returns nothing does not keep stale entries.
                if (unBilledTime.isEmpty()) {

                    val inflater =
                        fragment.activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    val unbilledItemView = inflater.inflate(R.layout.unbilled_empty_view, null)

                    fragment.detailView!!.findViewById<LinearLayout>(R.id.unbilled_layout).removeAllViews()

                    fragment.detailView!!.findViewById<LinearLayout>(R.id.unbilled_layout)
                        .addView(unbilledItemView)

                } else {
                    fragment.detailView!!.findViewById<LinearLayout>(R.id.unbilled_layout).removeAllViews()
                    for (i in unBilledTime.indices) {
                        val unBilledItem = unBilledTime[i]

                        val inflater =
                            fragment.activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        // Inflated with no parent and added to unbilled_layout at the end of this
                        // pass, so rows appear in list order.
                        val unbilledItemView = inflater.inflate(R.layout.unbilled_item_view, null)

                        val dateView = unbilledItemView.findViewById<TextView>(R.id.date)
                        val unbilledDate = String.format(fragment.getString(R.string.unbilled_date),
                                fragment.viewModel.formatDate(unBilledItem.entryDate))
                        dateView.text = unbilledDate

                        // The pattern groups thousands and forces two decimals but adds no leading
                        // zero: 1234.5 becomes 1,234.50 and 0.5 becomes .50.
                        val format = DecimalFormat("#,###.00")
                        val amount = format.format(unBilledItem.amount)

                        val amountText = String.format(fragment.getString(R.string.unbilled_amount), amount)
                        val amountView = unbilledItemView.findViewById<TextView>(R.id.amount)
                        amountView.text = amountText

                        // Divides duration by 3600 and drops any fraction, so 5400 shows as 1 and
                        // anything under 3600 shows as 0.
                        val durationText = String.format(fragment.getString(R.string.unbilled_duration),
                                (unBilledItem.duration / 3600).toInt())
                        val durationView = unbilledItemView.findViewById<TextView>(R.id.duration)
                        durationView.text = durationText

                        val explanationText = String.format(fragment.getString(R.string.unbilled_explanation),
                                unBilledItem.explanation)
                        val explanationView = unbilledItemView.findViewById<TextView>(R.id.explanation)
                        explanationView.text = explanationText

                        val lawyerView = unbilledItemView.findViewById<TextView>(R.id.lawyer_id)
                        // The lawyer field is hidden in every time row.
                        lawyerView.visibility = View.GONE

                        // Only the last row hides its divider; INVISIBLE keeps that row the same
                        // height as the others.
                        if (i == unBilledTime.size - 1) {
                            val dividerView = unbilledItemView.findViewById<View>(R.id.divider)
                            dividerView.visibility = View.INVISIBLE
                        }

                        fragment.detailView!!.findViewById<LinearLayout>(R.id.unbilled_layout)
                                .addView(unbilledItemView)
                    }
                }
            }

            if (dataHashMap.containsKey("UnBilledTimeDisb")) {
                val unBilledDisbTime = dataHashMap["UnBilledTimeDisb"] as ArrayList<UnBilledDisbTime>

                // The disbursement container is cleared before the empty check, so both branches
                // start with no rows.
                fragment.detailView!!.findViewById<LinearLayout>(R.id.unbilled_disb_layout).removeAllViews()

                if (unBilledDisbTime.isEmpty()) {

                    val inflater =
                        fragment.activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    val unbilledItemView = inflater.inflate(R.layout.unbilled_empty_view, null)

                    fragment.detailView!!.findViewById<LinearLayout>(R.id.unbilled_disb_layout).addView(unbilledItemView)

                } else {
                    fragment.detailView!!.findViewById<LinearLayout>(R.id.unbilled_disb_layout).removeAllViews()
                    for (i in unBilledDisbTime.indices) {
                        val unBilledItem = unBilledDisbTime[i]
                        val inflater =
                            fragment.activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

                        val unbilledItemView = inflater.inflate(R.layout.unbilled_item_view, null)

                        val dateView = unbilledItemView.findViewById<TextView>(R.id.date)
                        val unbilledDate = String.format(fragment.getString(R.string.unbilled_date),
                                fragment.viewModel.formatDate(unBilledItem.entryDate))
                        dateView.text = unbilledDate

                        // Unlike time rows, the amount goes to the format string without
                        // DecimalFormat, so how it looks depends on the specifier in
                        // unbilled_amount.
                        val amountText = String.format(fragment.getString(R.string.unbilled_amount), unBilledItem.amount)
                        val amountView = unbilledItemView.findViewById<TextView>(R.id.amount)
                        amountView.text = amountText

                        val explanationText = String.format(fragment.getString(R.string.unbilled_explanation),
                                unBilledItem.explanation)
                        val explanationView = unbilledItemView.findViewById<TextView>(R.id.explanation)
                        explanationView.text = explanationText

                        val lawyerView = unbilledItemView.findViewById<TextView>(R.id.lawyer_id)
                        lawyerView.visibility = View.GONE

                        val durationView = unbilledItemView.findViewById<TextView>(R.id.duration)
                        // Disbursement rows carry no duration, so that field is hidden along with
                        // the lawyer field.
                        durationView.visibility = View.GONE

                        if (i == unBilledDisbTime.size - 1) {
                            val dividerView = unbilledItemView.findViewById<View>(R.id.divider)
                            dividerView.visibility = View.INVISIBLE
                        }

                        fragment.detailView!!.findViewById<LinearLayout>(R.id.unbilled_disb_layout)
                                .addView(unbilledItemView)
                    }
                }

            }
        }
    }
}
