/*
 * Binds the trust account list screen: it takes a TrustAccountViewModel as its list model,
 * attaches the model's adapter to the RecyclerView and drives the progress bar from an observable
 * loading visibility. setVariable() stores the model and sets bit 0x2, and a change to the watched
 * ObservableInt comes through onFieldChange() and sets bit 0x1. executeBindings() masks these
 * bits, so a loading change touches only the progress bar, while a new model also sets up the list
 * again.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;

import app.ui.adapter.TrustBalanceAdapter;
import app.util.AppUtils;
import app.viewmodel.TrustAccountViewModel;

import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.utils.CustomSearchView;

public class TrustBalanceListBinding extends SearchListBaseBinding{

    /**
     * Views found by resource id rather than by binding tag: the search view goes to slot 3 and
     * the empty view to slot 4 of the mapBindings array.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.search_view, 3);
        viewIdMap.put(R.id.empty_view, 4);
    }
    // bit 0: loading visibility changed, bit 1: listModel set, bit 3: initial bind
    public long dirtyFlags = -1;
    public final LinearLayout rootLayout;

    public TrustBalanceListBinding(DataBindingComponent bindingComponent, View root) {
        // 5 slots: 0 root, 1 list, 2 progress bar, 3 search view, 4 empty view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIdMap));
    }

    private TrustBalanceListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,1
        , (TextView) bindings[4]
        , (CustomSearchView) bindings[3]
        , (ContentLoadingProgressBar) bindings[2]
        , (RecyclerView) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Only the views found by tag get their tags cleared; the search and empty views are
        // matched through viewIdMap.
        this.progressBar.setTag(null);
        this.listView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // Only the initial-bind bit is set. It lies in both masks used in executeBindings(), so the first
            // update fills both the progress bar and the list.
            this.dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoadingModelVisibility((ObservableInt) observable, fieldId);
        }
        return false;
    }

    private boolean onChangeLoadingModelVisibility(ObservableInt loadingModelVisibility, int fieldId) {
        // field id 0 stands for a change of the whole observable
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            // Returning true lets the framework schedule a rebind for bit 0x1.
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final TrustAccountViewModel listModel = this.mListModel;
        int loadingModelVisibilityVisible = 0;
        ObservableInt loadingModelVisibility = null;
        TrustBalanceAdapter trustAccountAdapter = null;

        // 0xb covers loading visibility, list model and initial bind; 0xa covers only list model
        // and initial bind.
        if ((dirtyFlags & 0xbL) != 0) {
            if ((dirtyFlags & 0xaL) != 0 && listModel != null) {
                // read listModel.trustAccountAdapter
                trustAccountAdapter = listModel.getTrustAccountAdapter();
            }
            if (listModel != null) {
                // read listModel.loadingModelVisibility
                loadingModelVisibility = listModel.getProgressVisibility();
            }
            // Uses local field id 0, the id onFieldChange() routes to onChangeLoadingModelVisibility.
            this.updateRegistration(0, loadingModelVisibility);
            // Without an observable the visibility stays 0, which equals View.VISIBLE.
            if (loadingModelVisibility != null) {
                loadingModelVisibilityVisible = loadingModelVisibility.get();
            }
        }

        if ((dirtyFlags & 0xbL) != 0) {
            // E.g. a loading change alone gives 0x1: 0x1 & 0xb is not 0, so the progress bar
            // updates, while 0x1 & 0xa is 0, so the list keeps its adapter.
            this.progressBar.setVisibility(loadingModelVisibilityVisible);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // Runs with a null adapter when no list model is set.
            AppUtils.setupRecyclerView(this.listView, trustAccountAdapter);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Resetting to 0x8 alone matches both masks, so every view is refreshed.
            this.dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 1 :
                // Stored in the base field mListModel; bit 0x2 makes the next pass re-read both
                // the adapter and the loading observable.
                this.mListModel = (TrustAccountViewModel) variable;
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                notifyPropertyChanged(1);
                requestRebind();
            return true;
            case 5 :
                Integer position = (Integer) variable;
            return true;
        }
        return false;
    }

}
