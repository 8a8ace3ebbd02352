package app.billing.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.fenrelia.pclawgo.R

/**
 * Click on one of the unbilled section labels: index 0 expands or collapses the unbilled time
 * rows, index 1 the unbilled disbursement rows.
 */
class TabClickListener(private val index: Int, private val fragment: MatterUnbilledFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val sectionId = if (index == 0) R.id.unbilled_layout else R.id.unbilled_disb_layout
        MatterUnbilledFragment.toggleExpand(fragment, fragment.detailView.findViewById<LinearLayout>(sectionId), v as TextView)
    }
}
