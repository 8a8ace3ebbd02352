/*
 * Toggles the filter options panel of the client account detail screen by flipping the view
 * model's contentVisibility between GONE and VISIBLE. It does nothing when the container holds
 * another fragment.
 */
package app.data.model

import android.view.View
import android.widget.LinearLayout
import app.billing.view.ClientAccountDetailFragment
import com.fenrelia.pclawgo.R
import com.fenrelia.pclawgo.activities.ClientAccountingDetailActivity

class FilterToggleListener(private val activity: ClientAccountingDetailActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.client_account_detail_container)

        if (fragment is ClientAccountDetailFragment) {
            var viewModel = fragment.viewModel
            val detailView = fragment.detailView
            val filterOptionView: LinearLayout = detailView.findViewById(R.id.filter_option_view)
            // State is read from the view itself, so a visible panel becomes GONE and INVISIBLE or
            // GONE becomes VISIBLE.
            val isContentVisible = filterOptionView.visibility == View.VISIBLE

            viewModel.contentVisibility.set(when (isContentVisible) {
                true -> View.GONE
                else -> View.VISIBLE
            })
        }
    }
}
