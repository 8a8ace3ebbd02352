/*
 * Keeps the activity's view pager on the selected tab; reselecting or unselecting does nothing.
 */
package app.data.model

import app.billing.view.TrustAccountSelectionFragment
import com.google.android.material.tabs.TabLayout
import com.fenrelia.pclawgo.activities.TrustBalanceAccountActivity

class TrustBalanceTabListener(private val activity: TrustBalanceAccountActivity,
                              private val fragment: TrustAccountSelectionFragment) : TabLayout.OnTabSelectedListener {

    override fun onTabUnselected(tab: TabLayout.Tab) { }

    override fun onTabSelected(tab: TabLayout.Tab) {
        activity.viewPager!!.currentItem = tab.position

        // Position 1 refills the account list each time that tab is selected.
        if (tab.position == 1) {
            fragment.populateAccountList()
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) { }
}
