/*
 * Shows the client accounting entries for one matter, which is picked from an autocomplete
 * dropdown of matters. The dropdown is filled from DataCache.matters, or from a search through
 * matterViewModel whose result arrives on matterLoaded. Picking a matter, or restoring the most
 * recently used one from preferences, goes through selectMatter. That method asks accountViewModel
 * for the accounts and stores the matter as Base64-encoded JSON. The accountingResponse observer
 * then fills the RecyclerView, using a grid or a list according to isGridView, which is kept in
 * preferences and saved instance state. The isServiceCallLoaded flag is shared by these paths and
 * decides whether selectMatter fetches again and whether the list is hidden while the user
 * searches in portrait.
 */
package com.fenrelia.pclawgo.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cache.util.DataCache;
import app.data.model.ClientAccountLoadingObserver;
import app.data.model.ClientContactsResponseObserver;
import app.data.model.ContactsLoadingObserver;
import app.data.model.ErrorDialogActivity;
import app.data.model.ListenerMarker;
import app.ui.adapter.ClientAccountAdapter;
import app.ui.adapter.MatterAdapter;
import app.util.AppUtils;
import app.viewmodel.ClientAccountingViewModel;
import app.viewmodel.CodesViewModel;
import app.viewmodel.ContactViewModel;

import com.google.gson.Gson;
import com.fenrelia.pclawgo.PCLawGoApplication;
import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.model.ClientAccountListItem;
import com.fenrelia.pclawgo.model.MatterData;
import com.fenrelia.pclawgo.model.MatterEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ClientAccountLandingActivity extends ErrorDialogActivity implements ListenerMarker {
    public RecyclerView recyclerView;
    public EditText clientIdInput;
    public TextView clientNameView;
    public TextView matterNameView;
    public AutoCompleteTextView matterSearchInput;
    public ClientAccountingViewModel accountViewModel;
    public CodesViewModel matterViewModel;
    public ImageView viewToggleIcon;
    public TextView emptyView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Last successful account list from accountingResponse; stays null until the first response
     * with a list, and the view toggle and clear-tap handlers do nothing to the list while it is
     * null.
     */
    public ArrayList<ClientAccountListItem> accountItems;
    /**
     * Matter whose accounts are shown; set by a dropdown pick, by the stored recent matter or by
     * saved state, and read by setupAccountList, refresh and the client details tap.
     */
    public MatterData selectedMatter;
    public TextView clientDetailsView;
    public ProgressDialog progressDialog;
    public MatterAdapter matterAdapter;

    /**
     * Layout choice for the account list: a grid when true, a vertical list when false.
     */
    public boolean isGridView = false;
    /**
     * True once a response has arrived for the current selection; a dropdown pick resets it so
     * that selectMatter fetches again, and it is saved across recreation so a restored selection
     * is not fetched twice.
     */
    public boolean isServiceCallLoaded = false;

    /**
     * Backing list handed to MatterAdapter; every path that creates an adapter first appends
     * DataCache.matters to it.
     */
    public final ArrayList<MatterData> matterItems = new ArrayList<>();

    /**
     * Landscape check used by the search listeners, which hide the account list only in portrait.
     */
    public static boolean isLandscape(ClientAccountLandingActivity clientAccountLandingActivity) {
        return clientAccountLandingActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_account_landing_view);
        recyclerView = findViewById(R.id.recycler_view);
        clientIdInput = findViewById(R.id.client_id);
        clientNameView = findViewById(R.id.client_name);
        matterNameView = findViewById(R.id.matter_name);
        viewToggleIcon = findViewById(R.id.toolbar_swtich);
        emptyView = findViewById(R.id.empty_view);
        swipeRefresh = findViewById(R.id.swipeToRefresh);
        clientDetailsView = findViewById(R.id.client_details);
        Toolbar toolbar =
                findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        viewToggleIcon.setColorFilter(getColor(R.color.whitecolor));
        matterSearchInput = findViewById(R.id.autoCompleteTextView);
        TextView signoutText = findViewById(R.id.signout);
        signoutText.setOnClickListener(v -> confirmSignOut());

        accountViewModel = new ViewModelProvider(this).get(ClientAccountingViewModel.class);
        matterViewModel = new ViewModelProvider(this).get(CodesViewModel.class);
        // Each accounting response stops the loading state and refresh spinner and re-enables
        // pull-to-refresh. It then picks one of three outcomes: a non-empty list is shown (and any
        // non-200 code still raises the error data), an empty list shows the error and the empty
        // view, and a null response shows only the empty view.
        accountViewModel.requester.accountingResponse.observe(ClientAccountLandingActivity.this, response -> {
            accountViewModel.loading.setValue(false);
            swipeRefresh.setEnabled(true);
            swipeRefresh.setRefreshing(false);
            isServiceCallLoaded = true;
            if (response != null) {
                accountItems = (ArrayList<ClientAccountListItem>) response.getSuccessResponseList();
                if (accountItems.size() > 0) {
                    swipeRefresh.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // Stores nothing itself; the list reference kept in accountItems is what later
                    // toggles and clear taps rebuild from.
                    setupAccountList(accountItems);
                    if (response.getResponseCode() != 200) {
                        handleErrorData(response.getErrorData());
                    }

                } else {
                    handleErrorData(response.getErrorData());
                    swipeRefresh.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                swipeRefresh.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
        // The keyboard search action sends the typed text as a matter search; the results come
        // back through the matterLoaded observer.
        matterSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    matterViewModel.addMatter(matterSearchInput.getText().toString(), true);
                    return true;
                }
                return false;
            }
        });

        // The flag is reset before redirecting so that LiveData, which re-delivers its last value
        // to new observers such as after recreation, does not redirect a second time.
        accountViewModel.networkError.observe(this, error -> {
            if (error) {
                accountViewModel.networkError.setValue(false);
                redirectToLoginSessionExpired();
            }

        });
        // The matter search and the accounting fetch share one progress dialog through showLoading
        // and dismissLoadingDialog.
        matterViewModel.loading.observe(this, loading -> {
            if (loading) {
                showLoading(getResources().getString(R.string.loading_msg));
            } else {
                dismissLoadingDialog();
            }

        });

        // The new layout choice is written to the field and to preferences in one expression, then
        // the icon and the list are rebuilt from the existing items without a new fetch.
        viewToggleIcon.setOnClickListener(v -> {
            if (accountItems != null) {
                AppUtils.putPrefBoolean(this, "clientAccountingDashboardView", this.isGridView = !this.isGridView);
                updateViewToggleIcon();
                setupAccountList(accountItems);
            }
        });
        // The stored preference wins over the field default; a saved instance state read just
        // below overrides both.
        isGridView = AppUtils.getPrefBoolean(this, "clientAccountingDashboardView", isGridView);
        if (savedInstanceState != null) {
            selectedMatter = (MatterData) savedInstanceState.getSerializable("matterData");
            isServiceCallLoaded = savedInstanceState.getBoolean("isServiceCallLoaded", false);
            isGridView = savedInstanceState.getBoolean("isGridViewVisible", false);
            updateViewToggleIcon();
        }
        // Runs on every start so the icon matches the stored or restored isGridView.
        updateViewToggleIcon();
        // The most recently used matter is stored as Base64-encoded JSON
        String storedMatter = AppUtils.getPrefString(PCLawGoApplication.getInstance().getApplicationContext(), "recentlyUsedMatter");
        // Starts empty so that a failed decode leads to an empty string and the no-recent-matter
        // branch.
        byte[] decodedBytes = new byte[0];
        try {
            decodedBytes = Base64.decode(storedMatter.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
        }
        String matterJson = new String(decodedBytes);
        // A non-empty JSON string is turned back into a MatterEntity; setting it on matterLiveData
        // triggers the observer registered below once it is attached.
        if (!TextUtils.isEmpty(matterJson)) {
            MatterEntity recentMatter = new Gson().fromJson(matterJson, MatterEntity.class);
            accountViewModel.requester.matterLiveData.setValue(recentMatter);
        } else {
            accountViewModel.requester.matterLiveData.setValue(null);
        }
        // A stored recent matter is selected at once, which fetches its accounts. Without one, the
        // cached matter list feeds the dropdown. If that cache is empty, a search with empty text
        // is requested, and its result arrives through matterLoaded.
        accountViewModel.requester.matterLiveData.observe(this, (recentMatterEntity) -> {
            // Copies the stored entity into a MatterData, since selectMatter and the adapters work
            // with that type, then selects it and builds the dropdown from the cached matters.
            if (recentMatterEntity != null) {
                selectedMatter = new MatterData();
                selectedMatter.matterID = recentMatterEntity.getMatterId();
                selectedMatter.matterName = recentMatterEntity.getMatterName();
                selectedMatter.relatedContactId = recentMatterEntity.getClientId();
                selectedMatter.relatedContactName = recentMatterEntity.getClientName();
                selectedMatter.relatedContactCode = recentMatterEntity.getClientCode();
                selectedMatter.matterCode = recentMatterEntity.getMatterCode();
                selectMatter(ClientAccountLandingActivity.this, selectedMatter);
                matterItems.addAll(DataCache.matters);
                this.matterAdapter = new MatterAdapter(this, R.layout.autocomplete_list_item, matterItems, this);
                matterSearchInput.setThreshold(0);
                matterSearchInput.setAdapter(this.matterAdapter);
            } else {
                ArrayList<MatterData> matters = DataCache.matters;
                if (matters != null && matters.size() > 0) {
                    matterItems.addAll(matters);
                    this.matterAdapter = new MatterAdapter(this, R.layout.autocomplete_list_item, matterItems, this);
                    matterSearchInput.setThreshold(0);
                    matterSearchInput.setAdapter(this.matterAdapter);
                } else {
                    // No cached matters, so an empty-text search is requested; when it completes,
                    // matterLoaded creates the adapter.
                    matterViewModel.addMatter("", false);
                }
            }
        });
        // Gaining focus opens the dropdown; in portrait the account list is also hidden until a
        // response for the current selection has arrived, leaving room for the dropdown.
        matterSearchInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showDropDownIfAttached(ClientAccountLandingActivity.this);

                if (!isLandscape(ClientAccountLandingActivity.this)) {
                    if (!this.isServiceCallLoaded) {
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });
        matterSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isLandscape(ClientAccountLandingActivity.this)) {
                    if (!isServiceCallLoaded) {
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                // count is the number of characters inserted by this edit, so typing shows the
                // close icon and a deletion shows the search icon.
                if (count > 0) {
                    matterSearchInput.setCompoundDrawablesWithIntrinsicBounds(null, null, getApplicationContext().getDrawable(R.drawable.baseline_close_black_24), null);

                } else {
                    matterSearchInput.setCompoundDrawablesWithIntrinsicBounds(null, null, getApplicationContext().getDrawable(R.drawable.search_icon), null);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        matterSearchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Index 2 is the end drawable, the only one this view sets; with none present
                // there is nothing to hit.
                if (matterSearchInput.getCompoundDrawables()[2] == null) {
                    return false;
                }
                // Acts only when the finger lifts; returning false in every case lets the text
                // field still handle the touch itself.
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // A tap on the trailing drawable clears the search and the selection
                if (motionEvent.getX() >= (matterSearchInput.getWidth() - matterSearchInput.getCompoundDrawables()[2].getBounds().width())) {
                    matterSearchInput.setText("");
                    clientIdInput.setText("");
                    matterSearchInput.setCompoundDrawablesWithIntrinsicBounds(null, null, getApplicationContext().getDrawable(R.drawable.search_icon), null);
                    clientNameView.setText("");
                    matterNameView.setText("");
                    if (accountItems != null) {
                        // Rows are kept but their values are replaced with a dash, so the list
                        // stays laid out without showing the previous matter's figures.
                        for (ClientAccountListItem item : accountItems) {
                            item.setWidgetValue("-");
                        }
                        setupAccountList(accountItems);
                    }
                }
                return false;
            }
        });
        clientDetailsView.setOnClickListener(view -> {
            // Client details need a matter with a related contact id; otherwise an error dialog is
            // shown instead of a search.
            if (selectedMatter != null && !TextUtils.isEmpty(selectedMatter.relatedContactId)) {
                ContactViewModel contactViewModel = new ViewModelProvider(this).get(ContactViewModel.class);
                // The view model outlives a tap, so observers from an earlier tap are removed
                // before this tap's are added.
                contactViewModel.networkError.removeObservers(this);
                contactViewModel.loading.removeObservers(this);
                // The contact cache is cleared before the search so the response observer only
                // sees contacts of this client.
                contactViewModel.setup();
                DataCache.contacts.clear();
                contactViewModel.searchContacts("", selectedMatter.relatedContactId);
                contactViewModel.networkError.observe(this, new ClientAccountLoadingObserver(ClientAccountLandingActivity.this, contactViewModel));
                contactViewModel.loading.observe(this, new ContactsLoadingObserver(ClientAccountLandingActivity.this));
                contactViewModel.contactRepository.getContacts().observe(this, new ClientContactsResponseObserver(ClientAccountLandingActivity.this, contactViewModel));
            } else {
                showErrorDialog("", getResources().getString(R.string.unable_to_reach));
            }
        });
        // Handles the end of a matter search: with an adapter already present both of its lists
        // are replaced from the cache, otherwise the first adapter is built. Either way the
        // current text is filtered and the dropdown opened if the view is attached.
        matterViewModel.requester.matterLoaded.observe(this, (matterChanged) -> {
            this.matterViewModel.loading.setValue(false);
            if (matterChanged) {
                if (this.matterAdapter != null) {
                    this.matterAdapter.allMatters.clear();
                    this.matterAdapter.allMatters.addAll(DataCache.matters);
                    this.matterAdapter.matterList.clear();
                    this.matterAdapter.matterList.addAll(DataCache.matters);
                    matterAdapter.filter.filter(matterSearchInput.getText(), null);
                    showDropDownIfAttached(ClientAccountLandingActivity.this);
                } else {
                    matterItems.addAll(DataCache.matters);
                    this.matterAdapter = new MatterAdapter(ClientAccountLandingActivity.this, R.layout.autocomplete_list_item,
                            matterItems, ClientAccountLandingActivity.this);
                    matterSearchInput.setThreshold(0);
                    matterSearchInput.setAdapter(this.matterAdapter);
                    matterAdapter.filter.filter(matterSearchInput.getText(), null);
                    showDropDownIfAttached(ClientAccountLandingActivity.this);
                }
            }
        });
        // Resetting the flag first makes selectMatter always fetch accounts for a newly picked
        // matter.
        matterSearchInput.setOnItemClickListener((adapterView, view, position, id) -> {
            isServiceCallLoaded = false;
            selectedMatter = (MatterData) adapterView.getItemAtPosition(position);
            selectMatter(ClientAccountLandingActivity.this, selectedMatter);
        });
        accountViewModel.loading.observe(this, loading -> {
            if (loading) {
                showLoading(getResources().getString(R.string.loading_msg));
            } else {
                dismissLoadingDialog();
            }

        });
        // Pull-to-refresh is disabled while a fetch runs and re-enabled by the accounting response
        // observer; it refetches only when a matter with an id is selected.
        swipeRefresh.setOnRefreshListener(() -> {
            swipeRefresh.setEnabled(false);
            if (selectedMatter != null) {
                String id = selectedMatter.matterID;
                if (id != null) {
                    accountViewModel.fetchClientAccounting(id);
                }
            }

        });
    }

    /**
     * Fills the search field with the matter code (cursor at the end), the client field with the
     * contact name and the matter label with its name, then hides the keyboard. Unless a response
     * for this selection is already loaded, it fetches the accounts and stores the matter as
     * Base64-encoded JSON for the next start.
     */
    public static void selectMatter(ClientAccountLandingActivity clientAccountLandingActivity, MatterData matter) {
        clientAccountLandingActivity.matterSearchInput.setText(matter.matterCode);
        clientAccountLandingActivity.matterSearchInput.setSelection(clientAccountLandingActivity.matterSearchInput.getText().length());
        clientAccountLandingActivity.clientIdInput.setText(matter.relatedContactName);
        clientAccountLandingActivity.clientNameView.setVisibility(View.GONE);
        clientAccountLandingActivity.matterNameView.setText(matter.matterName);
        clientAccountLandingActivity.matterNameView.setVisibility(View.VISIBLE);
        AppUtils.hideKeyboard(clientAccountLandingActivity.matterSearchInput, clientAccountLandingActivity);
        // Stays disabled until the accounting response observer re-enables it.
        clientAccountLandingActivity.swipeRefresh.setEnabled(false);
        if (!clientAccountLandingActivity.isServiceCallLoaded) {
            clientAccountLandingActivity.accountViewModel.fetchClientAccounting(matter.matterID);
            // Remember the selection as Base64-encoded JSON
            MatterEntity matterEntity = new MatterEntity();
            matterEntity.setMatterId(matter.matterID);
            matterEntity.setMatterName(matter.matterName);
            matterEntity.setClientId(matter.relatedContactId);
            matterEntity.setClientName(matter.relatedContactName);
            matterEntity.setClientCode(matter.relatedContactCode);
            matterEntity.setMatterCode(matter.matterCode);
            String matterJson = new Gson().toJson(matterEntity);
            String encodedMatter = "";
            try {
                encodedMatter = Base64.encodeToString(matterJson.getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported
            }
            AppUtils.putPrefString(PCLawGoApplication.getInstance().getApplicationContext(), "recentlyUsedMatter", encodedMatter);
        } else {
            // A response was already loaded, as after recreation, so the list hidden by the search
            // listeners is simply shown again.
            clientAccountLandingActivity.recyclerView.setVisibility(View.VISIBLE);
        }
        // Dropping focus means the next tap on the field fires the focus listener again and
        // reopens the dropdown.
        clientAccountLandingActivity.matterSearchInput.clearFocus();
    }

    /**
     * The dropdown is shown only when the field is attached to a window, so calls made while the
     * view is detached are ignored.
     */
    public static void showDropDownIfAttached(ClientAccountLandingActivity clientAccountLandingActivity) {
        if (clientAccountLandingActivity.matterSearchInput.isAttachedToWindow()) {
            clientAccountLandingActivity.matterSearchInput.showDropDown();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // Dismisses only a dialog that exists and is showing, so calls before the first
        // showLoading are ignored.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logScreenView(this, "CLIENTACCOUNTINGLANDING", "CLIENT_ACCOUNTING_LANDING");
    }

    /**
     * Needs selectedMatter to be set, since its id, name and contact name go to the adapter; each
     * call builds a new adapter and layout manager.
     */
    public final void setupAccountList(ArrayList<ClientAccountListItem> items) {
        ClientAccountAdapter clientAccountAdapter = new ClientAccountAdapter(items, this, isGridView, selectedMatter.matterID, selectedMatter.matterName, selectedMatter.relatedContactName);
        recyclerView.setAdapter(clientAccountAdapter);
        if (isGridView) {
            // Three columns is only a starting count; the layout listener replaces it once the
            // view has a measured width.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // gets called after layout has been done but before display
                            // we can safely remove the listener to avoid memory leaks
                            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // we need to figure out how many columns can fit in the width used by the items
                            int width = recyclerView.getMeasuredWidth();
                            float itemWidth = getResources().getDimension(R.dimen.cardview_layout_width);
                            // For example a 1080 px wide list with 300 px cards gives floor(3.6) =
                            // 3 columns; a width of 0 or cards wider than the list give 0, which
                            // falls back to 2 columns.
                            int spans = (int) Math.floor((width / itemWidth));
                            if (spans > 0) {
                                gridLayoutManager.setSpanCount(spans);
                            } else {
                                gridLayoutManager.setSpanCount(2);
                            }
                            gridLayoutManager.requestLayout();
                        }
                    }
            );
        } else {
            RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);

        }
    }

    /**
     * Keeps the toolbar icon in step with isGridView; called after every change to that flag.
     */
    public final void updateViewToggleIcon() {
        if (isGridView) {
            viewToggleIcon.setImageResource(R.drawable.grid_view);
        } else {
            viewToggleIcon.setImageResource(R.drawable.list_view);
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * A single dialog is created on first use and reused; the message is set only at creation, so
     * later messages are not applied.
     */
    public void showLoading(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.setMessage(message);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back in onCreate, where the saved layout choice overrides the
        // preference.
        outState.putBoolean("isGridViewVisible", isGridView);
        outState.putSerializable("matterData", selectedMatter);
        outState.putSerializable("isServiceCallLoaded", isServiceCallLoaded);
    }
}
