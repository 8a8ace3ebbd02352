/*
 * Hosts one accounting detail fragment for a matter, chosen by the widgetLabel intent extra and
 * shown under a toolbar whose title is that label. onCreate passes the matterID, clientName and
 * matterName extras to the fragment as arguments. showDetailFragment later asks whichever fragment
 * sits in the container to fetch its data again over that fragment's own date range. The filter
 * control is visible only for the Accounts Receivable and Work in Progress views.
 */
package com.fenrelia.pclawgo.activities

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.billing.view.AccountSummaryFragment
import app.billing.view.MatterUnbilledFragment
import app.billing.view.TrustBalanceFragment
import app.billing.view.TrustEntriesFragment
import app.data.model.ErrorDialogActivity
import app.data.model.FilterToggleListener
import com.fenrelia.pclawgo.R

class ClientAccountingDetailActivity : ErrorDialogActivity() {

    /**
     * The toolbar's up arrow behaves exactly like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    // Reloads the data of the fragment currently shown in the container
    fun showDetailFragment() {
        val currentFragment = supportFragmentManager
                .findFragmentById(R.id.client_account_detail_container)
        // Each branch passes its own fixed code and label, together with the fragment's matter ID
        // and date range. An AccountSummaryFragment or an empty container is left untouched.
        if (currentFragment is TrustBalanceFragment) {
           currentFragment.viewModel.fetchBalance(1006, currentFragment.matterID, "ARBalance", currentFragment.getFromDate(), currentFragment.getToDate())
        }
        else if (currentFragment is TrustEntriesFragment) {
            currentFragment.viewModel.fetchBalance(1005, currentFragment.matterId, "TotalTrustEntries", currentFragment.getFromDate(), currentFragment.getToDate())
        }
        else if (currentFragment is MatterUnbilledFragment) {
            // The unbilled detail section is hidden before its data is fetched again.
            currentFragment.detailView.findViewById<View>(R.id.unbilled_detail_layout).visibility = View.GONE
            currentFragment.viewModel.fetchBalance(1011, currentFragment.matterId, "UnBilledTime", currentFragment.getFromDate(), currentFragment.getToDate() )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_main_layout)
        // Missing extras come back as null and are passed on to the fragment unchanged.
        val matterID = intent.getStringExtra("matterID")
        val widgetLabel = intent.getStringExtra("widgetLabel")
        val clientName = intent.getStringExtra("clientName")
        val matterName = intent.getStringExtra("matterName")
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        if(supportActionBar !=  null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        val label = toolbar.findViewById<TextView>(R.id.toolbar_title)
        label.text = widgetLabel
        // The toolbar is registered again through the delegate. The settings below then hide the
        // title and show the up arrow, which onSupportNavigateUp handles.
        delegate.setSupportActionBar(toolbar)
        if(supportActionBar !=  null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        this.findViewById<TextView>(R.id.toolbar_filter).setOnClickListener(FilterToggleListener(this))
        val bundle = Bundle()
        bundle.putString("matterID", matterID)
        bundle.putString("clientName", clientName)
        bundle.putString("matterName", matterName)
        var fragment: Fragment? = null
        // Only these four exact labels pick a fragment. Any other label, or null, leaves the
        // container empty and the filter at its layout default.
        when (widgetLabel) {
            "Trust (All Accounts)" ->  {
                fragment = TrustEntriesFragment()
                this.findViewById<TextView>(R.id.toolbar_filter).visibility = View.GONE
            }
            "Accounts Receivable" -> {
                fragment = TrustBalanceFragment()
                this.findViewById<TextView>(R.id.toolbar_filter).visibility = View.VISIBLE
            }
            "Work in Progress" -> {
                fragment = MatterUnbilledFragment()
                this.findViewById<TextView>(R.id.toolbar_filter).visibility = View.VISIBLE
            }
            "Last Activity" -> {
                fragment = AccountSummaryFragment()
                this.findViewById<TextView>(R.id.toolbar_filter).visibility = View.GONE
            }
        }

        // Arguments are set before the commit so the fragment can read them when it is created.
        fragment?.arguments = bundle
        // A recreated activity keeps the fragment the system restored, with its saved state.
        if (fragment != null && savedInstanceState == null) {
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.client_account_detail_container, fragment)
            fragmentTransaction.commit()
        }

    }
}
