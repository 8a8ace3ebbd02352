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

/**
 * Two tabs, all accounts and selected accounts. Both fragments get the same matter arguments.
 */
class TrustBalanceAccountActivity : ErrorDialogActivity()  {

    private var titles =ArrayList<String>()
    lateinit var tabLayout: TabLayout
    lateinit var trustBalanceFragment: TrustAccountListFragment
    lateinit var viewPager: ViewPager

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.trust_balance_main_layout);
        // Missing extras become null values in the bundle rather than failing here.
        val mMatterId = intent.getStringExtra("matterID")
        intent.getStringExtra("widgetLabel")
        var clientName = intent.getStringExtra("clientName")
        var mMatterDescription = intent.getStringExtra("matterName")
        val bundle = Bundle()
        bundle.putString("matterID", mMatterId)
        bundle.putString("clientName", clientName)
        bundle.putString("matterName", mMatterDescription)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        H(toolbar)
        if (C() != null) {
            C()!!.o(false)
        }
        val mTitle = toolbar.findViewById<TextView>(R.id.toolbar_title)
        val toolDone = toolbar.findViewById<TextView>(R.id.toolbar_done)
        mTitle.setText("Trust Balance Account")
        this.B().x(toolbar)
        if (C() != null) {
            C()!!.o(false)
            C()!!.m(true)
            C()!!.n(true)
        }
        toolDone.setOnClickListener(SelectAccountsListener(this))
        tabLayout = findViewById<TabLayout>(R.id.tabLayout) as TabLayout
        viewPager = findViewById<ViewPager>(R.id.viewPager) as ViewPager
        val firstTab:TabLayout.g = tabLayout.h()
        firstTab.b("Trust Balance Account")
        tabLayout.a(firstTab, tabLayout.d.isEmpty())
        val secondTab:TabLayout.g = tabLayout.h()
        secondTab.b("Selected Account")
        tabLayout.a(secondTab, tabLayout.d.isEmpty())
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL)
        trustBalanceFragment = TrustAccountListFragment()

        // Both fragments share this one Bundle instance as their arguments.
        trustBalanceFragment.b0(bundle)
        val tabSelectedFragment = TrustAccountSelectionFragment()
        tabSelectedFragment.b0(bundle)
        var adapter= TabsPagerAdapter(w())
        // The second page is added straight to the adapter's lists. fragmentList and titleList
        // must stay in the same order so each tab title matches its page.
        adapter.addFragment(trustBalanceFragment,"Trust Balance Account")
        adapter.fragmentList.add(tabSelectedFragment)
        adapter.titleList.add("Selected Account")
        viewPager.setAdapter(adapter)
        val pageChangeListener = TabLayout.h_2(tabLayout)
        // a0 can still be null at this point, so it is created before the page-change listener is
        // added.
        if (viewPager.a0 == null) {
            viewPager.a0 = ArrayList()
        }
        viewPager.a0.add(pageChangeListener)
        val tabListener = TrustBalanceTabListener(this,tabSelectedFragment)
        // The contains check stops the same listener from being registered twice if this code runs
        // again.
        if (!tabLayout.J.contains(tabListener)) {
            tabLayout.J.add(tabListener)
        }
    }

    override fun G(): Boolean {
        h.a()
        return true
    }
}
