package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.TrustBalanceAdapter;
import app.util.AppUtils;
import app.viewmodel.TrustAccountViewModel;

import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.utils.CustomSearchView;

public class TrustBalanceListBinding extends SearchListBaseBinding{

    /**
     * The ids here must match the constructor's casts: search_view is read from slot 3 and
     * empty_view from slot 4.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.search_view, 3);
        viewIdMap.put(R.id.empty_view, 4);
    }
    // bit 0: loading visibility changed, bit 1: listModel set, bit 3: initial bind
    public long dirtyFlags = -1;
    public final LinearLayout rootLayout;

    public TrustBalanceListBinding(i.l.e bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.m(bindingComponent, root, 5, viewIdMap));
    }

    private TrustBalanceListBinding(i.l.e bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,1
        , (TextView) bindings[4]
        , (CustomSearchView) bindings[3]
        , (ContentLoadingProgressBar) bindings[2]
        , (RecyclerView) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);
        this.listView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // Only the initial-bind bit is set. It lies in both masks used in e(), so the first
            // update fills both the progress bar and the list.
            this.dirtyFlags = 0x8L;
        }
        s();
    }

    @Override
    public boolean n(int localFieldId, Object observable, int dirtyFlagSetId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoadingModelVisibility((i.l.h_2) observable, dirtyFlagSetId);
        }
        return false;
    }

    private boolean onChangeLoadingModelVisibility(i.l.h_2 loadingModelVisibility, int fieldId) {
        // field id 0 stands for a change of the whole observable
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void e() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so flags raised while this update runs stay set for
        // the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final TrustAccountViewModel listModel = this.listModel;
        // Stays 0, which is View.VISIBLE, when listModel or its observable is null, so the
        // progress bar then shows.
        int loadingModelVisibilityVisible = 0;
        i.l.h_2 loadingModelVisibility = null;
        TrustBalanceAdapter trustAccountAdapter = null;

        // 0xb covers bits 0, 1 and 3. A loading change alone gives 0x1, and 0x1 & 0xa is 0, so the
        // list setup below is skipped and only visibility updates.
        if ((dirtyFlags & 0xbL) != 0) {
            if ((dirtyFlags & 0xaL) != 0 && listModel != null) {
                // read listModel.trustAccountAdapter
                trustAccountAdapter = listModel.trustAccountAdapter;
            }
            if (listModel != null) {
                // read listModel.loadingModelVisibility
                loadingModelVisibility = listModel.loadingModelVisibility;
            }
            // Uses local field id 0, the id n() routes to onChangeLoadingModelVisibility.
            this.v(0, loadingModelVisibility);
            if (loadingModelVisibility != null) {
                loadingModelVisibilityVisible = loadingModelVisibility.d;
            }
        }

        if ((dirtyFlags & 0xbL) != 0) {
            this.progressBar.setVisibility(loadingModelVisibilityVisible);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            AppUtils.setupRecyclerView(this.listView, trustAccountAdapter);
        }
    }

    @Override
    public boolean h() {
        // Reports pending work while any flag, including the initial-bind bit, is still set.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean u(int variableId, Object variable) {
        switch(variableId) {
            case 1 :
                this.listModel = (TrustAccountViewModel) variable;
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                d(1);
                s();
            return true;
            case 5 :
                Integer position = (Integer) variable;
            return true;
        }
        return false;
    }

}
