/*
 * Hosts two tabs in a ViewPager, a draft list and a billing history, with a floating button that
 * opens NewEntryActivity unless the user already has 15 or more drafts. Draft counts come from the
 * DataBaseHandler entry DAO, filtered by the current user name, and feed both the draft tab title
 * and the limit check. Launch extras choose a start action, and a one-time notice dialog appears
 * on first use. Saved state restores that notice and a sending-data spinner after recreation, and
 * a successful return from the button's new-entry screen reloads the history fragment.
 */
package com.fenrelia.pclawgo.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import app.billing.view.DraftActionListener;
import app.billing.view.HistoryFragment;
import app.dao.EntryMarker;
import app.dao.NewEntryDao;
import app.data.model.ErrorDialogActivity;
import app.data.model.SelectFirstTabRunnable;
import app.ui.adapter.TabsPagerAdapter;
import app.util.AppUtils;
import app.util.StringUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.database.DataBaseHandler;
import com.fenrelia.pclawgo.model.UserData;

import java.util.ArrayList;

public class MainActivity extends ErrorDialogActivity {

    public TabLayout tabLayout;
    public FloatingActionButton fab;
    /**
     * Holds only the dialog from showInitialNotification. onSaveInstanceState checks it to decide
     * whether the notice is reopened after recreation.
     */
    public AlertDialog alertDialog = null;
    public DataBaseHandler dataBaseHandler;
    public HistoryFragment historyFragment;
    public ProgressDialog progressDialog;
    /**
     * Static, so it outlives any one activity instance. When it is still set during recreation,
     * onCreate shows a fresh sending spinner.
     */
    public static boolean sendingData = false;
    /**
     * Position of the last selected tab, 0 for drafts and 1 for history. The tab listener sets it
     * and onConfigurationChanged reads it.
     */
    public int currentTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        dataBaseHandler = DataBaseHandler.getInstance(this);

        TextView signOutText = findViewById(R.id.signout);

        signOutText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmSignOut();
            }
        });

        String userData = (UserData) getIntent().getSerializableExtra("userData")+"";
        historyFragment = new HistoryFragment();
        DraftActionListener draftFragment = new DraftActionListener();

        final ViewPager viewPager = findViewById(R.id.pager);
        TabsPagerAdapter adapter = new TabsPagerAdapter(this
                .getSupportFragmentManager());

        // The draft tab is added straight into the adapter's lists so its title can carry the
        // count, e.g. the draft string followed by " (3)" for three drafts. The history tab goes
        // through addFragment.
        String title =getResources().getString(R.string.draft_tab) + getDraftCountSuffix();
        adapter.fragments.add(draftFragment);
        adapter.titles.add(title);
        adapter.addFragment(historyFragment,getResources().getString(R.string.history_tab));
        viewPager.setAdapter(adapter);

        // Adding tabs
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab=tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
                // Both tabs move the pager and log a screen view. The history tab also fetches its
                // fragment through instantiateItem, which returns the page the adapter already
                // holds, and asks it to reload billing data on every selection.
                if (tab.getPosition() == 0) {
                    viewPager.setCurrentItem(tab.getPosition());
                    AppUtils.logScreenView(MainActivity.this, "DRAFT", "DRAFT_SCREEN");
                } else if(tab.getPosition() == 1) {
                    AppUtils.logScreenView(MainActivity.this, "BILLING", "HISTORY_SCREEN");
                    HistoryFragment historyPage = (HistoryFragment) viewPager.getAdapter()
                            .instantiateItem(viewPager, viewPager.getCurrentItem());
                    historyPage.loadBillingData();
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        };
        // Register the tab selection listener only once (addOnTabSelectedListener skips duplicates)
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        DataBaseHandler.getInstance(this);

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With 15 or more drafts the limit dialog shows instead. Request code 1 is the
                // code onActivityResult matches to reload history.
                if (isDraftLimitReached()) {
                    showDraftLimitDialog();
                } else {
                    Intent newEntryIntent = new Intent(MainActivity.this, NewEntryActivity.class);
                    startActivityForResult(newEntryIntent, 1);
                }
            }
        });

        SharedPreferences prefs = getSharedPreferences("PCLAWGOPREF", MODE_PRIVATE);
        // The flag defaults to true, so the notice shows whenever the key is missing, and false is
        // then written through AppUtils.putPrefBoolean.
        boolean isInitialNotificationShown = prefs.getBoolean("isInitialNotificationShown", true);
        if(isInitialNotificationShown) {
            showInitialNotification();
            AppUtils.putPrefBoolean(MainActivity.this, "isInitialNotificationShown", false);
        }

        // 1001 opens a new entry, or the limit dialog at the draft limit, and 1002 posts
        // SelectFirstTabRunnable after one second. The default 0 and any other value, such as the
        // 1003 sent by ShortCutActivity, match no case and leave the pager on its first tab. The
        // 1001 path uses startActivity, so its return does not trigger the history reload.
        int screenNavigation = getIntent().getIntExtra("screenNavigation", 0);

        switch (screenNavigation) {
            case 1001:
                if(isDraftLimitReached()) showDraftLimitDialog();
                else startActivity(new Intent(this, NewEntryActivity.class));
                break;

            case 1002:
                Handler handler = new Handler();
                handler.postDelayed(new SelectFirstTabRunnable(this), 1000);
                break;
        }

        if (savedInstanceState != null) {
            boolean wasNoticeOpen = savedInstanceState.getBoolean("is_open");
            if (wasNoticeOpen) {
                showInitialNotification();
            }
            boolean isExpiredDialogShowing = savedInstanceState.getBoolean("licenseExpirationAlert_is_open");

            boolean isGracePeriodDialogShowing = savedInstanceState.getBoolean("licenseGracePeriodAlert_is_open");

            boolean isShowingDialog = savedInstanceState.getBoolean("progress_showing");

            // The spinner is rebuilt only when this flag does not read as true and sendingData is
            // still set. The later setCancelable(false) overrides the earlier true, so back cannot
            // close it.
            if (isShowingDialog == false) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (sendingData) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setCancelable(true);
                    progressDialog.setMessage(getResources().getString(R.string.progress_sending_data));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Refreshing the title here keeps the draft count current after returning from
        // NewEntryActivity or any other screen.
        updateDraftTabTitle();
        AppUtils.logScreenView(this, "DRAFT","DRAFT_SCREEN");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Records whether the first-use notice was on screen, so onCreate can show it again after
        // recreation.
        if (alertDialog != null && alertDialog.isShowing()) {
            outState.putBoolean("is_open", true);
        } else {
            outState.putBoolean("is_open", false);
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            outState.putBundle("progress_showing", progressDialog.onSaveInstanceState());
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the toolbar gets no option entries.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves the same as the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void dismissLoadingDialog() {
        // Closes the spinner only if one exists and is on screen. onConfigurationChanged calls
        // this as well.
        if (progressDialog != null) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }



    /**
     * Builds " (n)" from the number of drafts the DAO returns for AppUtils.getCurrentUserName(). A
     * list size is never below zero, so the branch always runs and no drafts gives " (0)". The
     * result is cast to ArrayList, so findByUserEmail has to return one.
     */
    public final String getDraftCountSuffix() {

        String suffix = "";

        EntryMarker draftDao = dataBaseHandler.newEntryDao();
        String userEmail = AppUtils.getCurrentUserName();
        ((NewEntryDao) draftDao).findByUserEmail(userEmail);

        draftDao = dataBaseHandler.newEntryDao();
        userEmail = AppUtils.getCurrentUserName();
        int size = ((ArrayList) ((NewEntryDao) draftDao).findByUserEmail(userEmail)).size();

        if (size >= 0){
            StringBuilder builder = StringUtils.newBuilder(" (");
            EntryMarker newEntryDao = dataBaseHandler.newEntryDao();
            String userEmail2 = AppUtils.getCurrentUserName();
            int draftCount = ((ArrayList) ((NewEntryDao) newEntryDao)
                    .findByUserEmail(userEmail2)).size();
            suffix =  builder.append(draftCount).append(")").toString();
        }

        return suffix;
    }

    /**
     * Counts the user's drafts the same way as getDraftCountSuffix. 14 drafts returns false and 15
     * or more returns true, which blocks new entries from both the button and launch code 1001.
     */
    public boolean isDraftLimitReached() {
        EntryMarker draftDao = dataBaseHandler.newEntryDao();
        String userEmail = AppUtils.getCurrentUserName();
        int draftCount = ((ArrayList) ((NewEntryDao) draftDao).findByUserEmail(userEmail)).size();
        return draftCount >= 15;
    }

    public void updateDraftTabTitle() {
        // Tab 0 is the draft tab. If getTabAt returns null, the title is left unchanged.
        TabLayout.Tab draftTab = tabLayout.getTabAt(0);
        if (draftTab != null) {
            draftTab.setText(
                    StringUtils.newBuilder(getResources().getString(R.string.draft_tab))
                            .append(getDraftCountSuffix()).toString());
        }
    }

    public final void showInitialNotification() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        String title = getString(R.string.notificationTitle);
        builder.setTitle(title);
        // Html.fromHtml with flags 0 renders the string resource's markup in legacy mode. This
        // two-argument form needs API 24 or later.
        Spanned message = Html.fromHtml(getString(R.string.firstTimeNotificationAlert), 0);
        builder.setMessage(message);
        builder.setCancelable(true);
        String actionText = "Dismiss";
        // Dismiss only closes the dialog, while GO also opens SettingsActivity.
        builder.setNegativeButton(actionText, null);
        DialogInterface.OnClickListener goListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        };
        String goText = "GO";
        builder.setPositiveButton(goText, goListener);
        // Keeping the shown dialog lets onSaveInstanceState detect it, so onCreate can reopen it
        // after recreation.
        alertDialog = builder.show();
    }

    public void showDraftLimitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        String title = getString(R.string.draft_limit_title);
        builder.setTitle(title);
        Spanned message = Html.fromHtml(getString(R.string.draft_limit_desc), 0);
        builder.setMessage(message);
        builder.setCancelable(true);
        // The OK handler does nothing, and the button click alone closes the dialog. This dialog
        // is not kept in alertDialog, so it is not restored after recreation.
        DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        String yesText = "OK";
        builder.setPositiveButton(yesText, yesListener);
        builder.show();
    }


    public void setFabVisible(boolean visible) {
        if(visible){
            // FloatingActionButton show and hide animate the button in or out.
            fab.show();
        }else{
            fab.hide();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 (the button's NewEntryActivity launch) with RESULT_OK reloads
        // history, and only while the fragment is added.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if(historyFragment!=null){
                if(historyFragment.isAdded()){
                    historyFragment.loadBillingData();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // While the history tab is current, the configChange preference is stored as true. Any
        // loading spinner is then closed.
        if(currentTab==1)
        {
            AppUtils.putPrefBoolean(this, "configChange", true);
        }

        dismissLoadingDialog();
    }


}
