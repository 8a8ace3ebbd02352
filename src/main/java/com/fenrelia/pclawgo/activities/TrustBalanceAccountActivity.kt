/*
 * Shows a two-tab screen of trust balance accounts for one matter. onCreate copies the matterID,
 * clientName and matterName extras into a single Bundle. Both the account list page and the
 * selected-accounts page use that Bundle as their arguments, and both pages sit in a ViewPager
 * behind a TabLayout. Swiping a page updates the selected tab through
 * TabLayoutOnPageChangeListener. Tab clicks go to TrustBalanceTabListener, which is given the
 * selection page. The toolbar's done text hands this activity to SelectAccountsListener, and the
 * up arrow acts as back.
 */
package com.fenrelia.pclawgo.activities

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.ui.adapter.TabsPagerAdapter
import app.billing.view.TrustAccountListFragment
import app.billing.view.TrustAccountSelectionFragment
import app.data.model.ErrorDialogActivity
import app.data.model.SelectAccountsListener
import app.data.model.TrustBalanceTabListener
import com.google.android.material.tabs.TabLayout
import com.fenrelia.pclawgo.R

class TrustBalanceAccountActivity : ErrorDialogActivity()  {

    private var titles =ArrayList<String>()
    lateinit var tabLayout: TabLayout
    lateinit var trustBalanceFragment: TrustAccountListFragment
    lateinit var viewPager: ViewPager

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.trust_balance_main_layout);
        val matterId = intent.getStringExtra("matterID")
        var clientName = intent.getStringExtra("clientName")
        var matterName = intent.getStringExtra("matterName")
        // Missing extras are stored in the Bundle as null strings.
        val bundle = Bundle()
        bundle.putString("matterID", matterId)
        bundle.putString("clientName", clientName)
        bundle.putString("matterName", matterName)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        val title = toolbar.findViewById<TextView>(R.id.toolbar_title)
        val doneButton = toolbar.findViewById<TextView>(R.id.toolbar_done)
        title.setText("Trust Balance Account")
        // This second toolbar setup turns on the home and up display; the earlier setup only hid
        // the title.
        this.delegate.setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        doneButton.setOnClickListener(SelectAccountsListener(this))
        tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        viewPager = findViewById<ViewPager>(R.id.viewPager)
        // Tabs are added by hand in the same order as the adapter pages, so each tab index matches
        // its page index.
        val firstTab:TabLayout.Tab = tabLayout.newTab()
        firstTab.setText("Trust Balance Account")
        tabLayout.addTab(firstTab)
        val secondTab:TabLayout.Tab = tabLayout.newTab()
        secondTab.setText("Selected Account")
        tabLayout.addTab(secondTab)
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL)
        trustBalanceFragment = TrustAccountListFragment()

        trustBalanceFragment.arguments = bundle
        val tabSelectedFragment = TrustAccountSelectionFragment()
        tabSelectedFragment.arguments = bundle
        var adapter= TabsPagerAdapter(supportFragmentManager)
        // The second page is added straight to the adapter's lists. fragments and titles
        // must stay in the same order so each tab title matches its page.
        adapter.addFragment(trustBalanceFragment,"Trust Balance Account")
        adapter.fragments.add(tabSelectedFragment)
        adapter.titles.add("Selected Account")
        viewPager.setAdapter(adapter)
        // Keeps the tab indicator in step with swipes; it does not move the pager when a tab is
        // tapped.
        val pageChangeListener = TabLayout.TabLayoutOnPageChangeListener(tabLayout)
        viewPager.addOnPageChangeListener(pageChangeListener)
        val tabListener = TrustBalanceTabListener(this,tabSelectedFragment)
        // addOnTabSelectedListener skips a listener that is already registered.
        tabLayout.addOnTabSelectedListener(tabListener)
    }

    /**
     * Up navigation reuses onBackPressed and reports the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
