/*
 * Lets the user search four lookup lists (matter, task code, explanation and rate), each a
 * fragment in its own ViewPager tab. A caller can pass a tab_position extra to open on one tab and
 * hand that tab's fragment its starting id as arguments. Input from the search box, tab changes
 * and the toolbar's done text goes to SearchQueryListener, SearchTabSelectedListener and
 * SearchBackClickListener, each built with this activity. returnResult gathers each fragment's
 * current selection into the activity result.
 */
package com.fenrelia.pclawgo.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.billing.view.ExplanationLookupFragment;
import app.billing.view.MatterLookupFragment;
import app.billing.view.RateLookupFragment;
import app.billing.view.TaskCodeLookupFragment;
import app.data.model.SearchBackClickListener;
import app.data.model.SearchQueryListener;
import app.data.model.SearchTabSelectedListener;
import app.ui.adapter.TabsPagerAdapter;
import app.util.AppUtils;

import com.google.android.material.tabs.TabLayout;
import com.fenrelia.pclawgo.R;

public class SearchLookUpActivity extends AppCompatActivity{

    public SearchView searchView;
    public TabLayout searchTabLayout;
    public MatterLookupFragment matterFragment;
    public TaskCodeLookupFragment taskCodeFragment;
    public ExplanationLookupFragment explanationFragment;
    public RateLookupFragment rateCodeFragment;
    /**
     * This field and the ids below are copied from the launch intent only when tab_position is
     * present. Otherwise they stay at 0 and null.
     */
    public int tabPosition;
    public String clientId;
    public String matterId;
    public String taskCodeId;
    public String typeOfLawId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_lookup);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarDone = toolbar.findViewById(R.id.toolbar_done);
        getDelegate().setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        explanationFragment = new ExplanationLookupFragment();
        matterFragment = new MatterLookupFragment();
        taskCodeFragment = new TaskCodeLookupFragment();
        rateCodeFragment = new RateLookupFragment();

        final ViewPager viewPager = findViewById(R.id.pager);
        TabsPagerAdapter adapter = new TabsPagerAdapter(this
                .getSupportFragmentManager());

        // The order here fixes the positions used below: 0 matter, 1 task code, 2 explanation, 3
        // rate.
        adapter.addFragment(matterFragment,getResources().getString(R.string.matter));
        adapter.addFragment(taskCodeFragment,getResources().getString(R.string.taskcode));
        adapter.addFragment(explanationFragment,getResources().getString(R.string.explanationcode));
        adapter.addFragment(rateCodeFragment,getResources().getString(R.string.ratecode));
        viewPager.setAdapter(adapter);

        // Adding tabs
        searchTabLayout = findViewById(R.id.searchtab_layout);
        searchTabLayout.setupWithViewPager(viewPager);
        searchTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        if(getIntent().hasExtra("tab_position")) {
            tabPosition = getIntent().getIntExtra("tab_position", 0);
            clientId = getIntent().getStringExtra("client_id");
            matterId = getIntent().getStringExtra("matter_id");
            taskCodeId = getIntent().getStringExtra("task_code_id");
            typeOfLawId = getIntent().getStringExtra("type_of_lawid");

            // setScrollPosition moves the tab indicator and setCurrentItem moves the pager, so
            // both show the requested tab.
            searchTabLayout.setScrollPosition(tabPosition, 0, true, true);
            viewPager.setCurrentItem(tabPosition);

            Bundle bundle = new Bundle();
            // Every fragment is first marked not visible, then only the one at tabPosition is
            // marked visible. A position outside 0 to 3 leaves all four hidden and without
            // arguments.
            matterFragment.setUserVisibleHint(false);
            taskCodeFragment.setUserVisibleHint(false);
            explanationFragment.setUserVisibleHint(false);
            rateCodeFragment.setUserVisibleHint(false);

            if(tabPosition == 0) {
                // The one bundle is cleared before it is filled, and only one branch runs, so each
                // fragment gets just its own keys.
                bundle.clear();
                bundle.putString("matter_id", getIntent().getStringExtra("matter_id"));
                matterFragment.setArguments(bundle);
                matterFragment.setUserVisibleHint(true);
            } else if (tabPosition == 1) {
                bundle.clear();
                bundle.putString("task_code_id", getIntent().getStringExtra("task_code_id"));
                // The task code tab also gets the type of law id taken from the intent.
                bundle.putString("type_of_lawid", typeOfLawId);
                taskCodeFragment.setArguments(bundle);
                taskCodeFragment.setUserVisibleHint(true);
            } else if (tabPosition == 2) {
                bundle.clear();
                bundle.putString("client_id", getIntent().getStringExtra("client_id"));
                explanationFragment.setArguments(bundle);
                explanationFragment.setUserVisibleHint(true);
            } else if (tabPosition == 3) {
                bundle.clear();
                bundle.putString("rate_code_id", getIntent().getStringExtra("rate_code_id"));
                rateCodeFragment.setArguments(bundle);
                rateCodeFragment.setUserVisibleHint(true);
            }
        }

        searchView = findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        SearchTabSelectedListener tabSelectedListener = new SearchTabSelectedListener(this, viewPager);
        // Register the tab selection listener only once (addOnTabSelectedListener skips duplicates)
        searchTabLayout.addOnTabSelectedListener(tabSelectedListener);
        toolbarDone.setOnClickListener(new SearchBackClickListener(this));
    }

    public final void returnResult() {
        Intent data = new Intent();
        // The array order is matter, explanation, task code, rate, which differs from the tab
        // order, so readers of "result" must index it this way. This sets the result but does not
        // finish the activity.
        data.putExtra("result", new Parcelable[] { matterFragment.selectedMatter, explanationFragment.selectedExplanation, taskCodeFragment.selectedTaskCode, rateCodeFragment.selectedRate });
        setResult(RESULT_OK, data);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Hides the search keyboard first, then the up arrow acts like back.
        AppUtils.hideKeyboard(searchView, this);
        onBackPressed();
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
