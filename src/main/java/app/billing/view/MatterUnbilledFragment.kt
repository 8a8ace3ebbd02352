/*
 * Shows a matter's unbilled time and disbursements for the last thirty days. onCreateView reshapes
 * the shared account detail layout, shows a progress state, asks the view model for the balance
 * and registers an UnbilledObserver on the requester's unbilled LiveData. The observer clears
 * progress and fills the lists when data arrives. The two section labels get TabClickListener
 * handlers, and toggleExpand in the companion shows or hides a section with a slide animation and
 * swaps the label's trailing icon.
 */
package app.billing.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenrelia.pclawgo.R

class MatterUnbilledFragment : ClientAccountDetailFragment() {
    lateinit var matterId: String
    override fun reloadData() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        viewModel.progressVisibility.set(View.VISIBLE)

        // Any?.toString turns a missing bundle or key into the text "null", so matterId is set
        // after this line in every case.
        matterId = arguments?.getString("matterID").toString()

        val matterAccountView = detailView!!.findViewById<LinearLayout>(R.id.trust_account_item)
        matterAccountView.visibility = View.GONE

        val headerView = detailView!!.findViewById<LinearLayout>(R.id.header_view)
        headerView.visibility = View.GONE

        val accountDetailList = detailView!!.findViewById<RecyclerView>(R.id.account_detail_list)
        accountDetailList.visibility = View.GONE

        val unbilledView = detailView!!.findViewById<LinearLayout>(R.id.unbilled_view)
        unbilledView.visibility = View.VISIBLE

        val unbilledDetailView = detailView!!.findViewById<View>(R.id.unbilled_detail_layout)
        unbilledDetailView.visibility = View.GONE

        val fromView = detailView!!.findViewById<TextView>(R.id.from_view)
        // The From and To labels use the same two view-model dates that are sent with the fetch
        // below, so the shown range matches the request.
        fromView.text = viewModel.getDateThirtyDaysAgo()

        val toView = detailView!!.findViewById<TextView>(R.id.to_view)
        toView.text = viewModel.getTodayDate()

        val filterOptionView = detailView!!.findViewById<LinearLayout>(R.id.filter_option_view)
        filterOptionView.visibility = View.VISIBLE

        // Progress stays visible until UnbilledObserver receives the result and hides it.
        viewModel.fetchBalance(1011, matterId,
                "UnBilledTime", viewModel.getDateThirtyDaysAgo(), viewModel.getTodayDate())

        val unbilledTimeLabelView = detailView!!.findViewById<TextView>(R.id.unbilled_time_label)
        unbilledTimeLabelView.setOnClickListener(TabClickListener(0, this))

        val unbilledDisbTimeLabelView = detailView!!.findViewById<TextView>(R.id.unbilled_disb_time_label)
        unbilledDisbTimeLabelView.setOnClickListener(TabClickListener(1, this))

        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed and a
        // recreated view registers a fresh one; LiveData also hands over the latest value it
        // already holds once the observer becomes active.
        viewModel.requester.unbilledLiveData.observe(viewLifecycleOwner, UnbilledObserver(this))

        return detailView
    }

    override fun onStart() {
        super.onStart()
    }

    companion object {
        /**
         * Kept in the companion so click listeners can call it with the fragment, whose activity
         * is the context for loading the animations; both are loaded again on every call.
         */
        fun toggleExpand(fragment: MatterUnbilledFragment,
                         view: LinearLayout, labelView: TextView) {

            // slideDown loads slide_down and is used when collapsing; slideUp loads slide_up and
            // is used when expanding.
            val slideDown = AnimationUtils.loadAnimation(fragment.activity,
                    R.anim.slide_down
            )

            val slideUp = AnimationUtils.loadAnimation(fragment.activity,
                    R.anim.slide_up
            )

            // Both GONE and INVISIBLE count as collapsed, so the first tap on a hidden section
            // expands it.
            if (view.visibility != View.VISIBLE) {

                view.startAnimation(slideUp)
                view.visibility = View.VISIBLE

                labelView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_outline_expand_more_24px, 0)
            } else {
                view.startAnimation(slideDown)
                view.visibility = View.GONE

                labelView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_outline_expand_less_24px, 0)
            }
        }
    }
}
