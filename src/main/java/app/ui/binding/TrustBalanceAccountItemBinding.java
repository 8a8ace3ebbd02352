/*
 * Binds one trust account row: it shows an icon and a title built from the account the view model
 * returns for the row's position, and passes taps on the row to an adapter listener. Setters on
 * the base fields set dirty bits and request a rebind. executeBindings() later takes the bits
 * under the lock and refreshes only the views whose inputs changed. The tap path reads position
 * and listener when the tap happens, so it needs no rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.adapter.TrustBalanceAdapter;
import app.ui.click.ViewClickListener;
import app.viewmodel.TrustAccountViewModel;

import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.model.TrustBalanceAccountItem;

/**
 * Acts as its own click target: the ViewClickListener built in the constructor calls back
 * onItemClick() with id 1.
 */
public class TrustBalanceAccountItemBinding extends TrustBalanceItemBaseBinding implements ViewClickListener.ClickAction {

    // bit 0: position set, bit 2: viewModel set, bit 3: listener set, bit 4: initial bind
    public long dirtyFlags = -1;
    // views
    public final RelativeLayout rootLayout;
    // listeners
    public final View.OnClickListener clickListener;

    public TrustBalanceAccountItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 3 views: slot 0 is the root RelativeLayout, 1 the title and 2 the
        // icon, and the private constructor casts them by these slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private TrustBalanceAccountItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields, and onFieldChange() below handles none and always returns false.
        super(bindingComponent, root,0
            , (ImageView) bindings[2]
            , (TextView) bindings[1]
        );
        this.iconView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        // Stores this binding on the root view under the data binding tag so it can be found again
        // from the view.
        root.setTag(R.id.dataBinding, this);
        this.clickListener = new ViewClickListener(this, 1);
        synchronized(this) {
            // Starts with only the initial-bind bit 0x10, which is in both masks used in
            // executeBindings(), so the first pass fills the views and attaches the click
            // listener.
            this.dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final void onItemClick(int viewId, View view) {
        // Reads position and listener at tap time, so values from the latest setter calls apply
        // even before a rebind; without a listener the tap does nothing.
        final Integer currentPosition = position;
        final TrustBalanceAdapter.OnItemClickListener currentListener = listener;
        boolean hasListener = false;

        hasListener = ((currentListener) != (null));
        if (hasListener) {
            currentListener.onItemClick(currentPosition);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Takes and clears the pending bits under the lock, so a change that arrives during this
        // pass sets fresh bits for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Integer position = this.position;
        TrustAccountViewModel viewModel = this.viewModel;
        int iconVisibility = 0;
        String titleText = null;

        // 0x15 covers position, viewModel and the initial bind, but not the listener bit 0x8; e.g.
        // only setListener() called gives 0x8, and both 0x8 & 0x15 and 0x8 & 0x10 are 0, so no
        // view is touched.
        if ((dirtyFlags & 0x15L) != 0) {
            // A null position unboxes to 0, so the view model is asked for index 0.
            int positionSafeUnboxInt = ViewDataBinding.safeUnbox(position);
            TrustBalanceAccountItem account = null;
            if (viewModel != null) {
                // read viewModel.getAccount(position)
                account = viewModel.getAccount(positionSafeUnboxInt);
                // The icon shows only for a selected account; with no view model the value stays
                // 0, which equals View.VISIBLE.
                iconVisibility = account != null && account.getItemSelected() ? View.VISIBLE : View.GONE;
            }

            String trustBankAcctBankName = null;
            if (account != null) {
                titleText = account.getTrustBankAcctNN();
                trustBankAcctBankName = account.getTrustBankAcctBankName();
            }

            // The format runs even when no account was found, and then gets null for both
            // arguments.
            titleText = String.format(titleView.getResources().getString(R.string.trust_balance_account_display), titleText, trustBankAcctBankName);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            this.iconView.setVisibility(iconVisibility);
            TextViewBindingAdapter.setText(this.titleView, titleText);
        }
        // The click listener is attached only on the initial bind or invalidateAll(); later
        // position or view model changes leave it in place.
        if ((dirtyFlags & 0x10L) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 0x10L;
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
            case 5 :
                setPosition((Integer) variable);
            return true;
            case 6 :
                TrustBalanceAccountItem item = (TrustBalanceAccountItem) variable;
            return true;
            case 1 :
                setViewModel((TrustAccountViewModel) variable);
            return true;
            case 4 :
                setListener((TrustBalanceAdapter.OnItemClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(TrustAccountViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public void setListener(TrustBalanceAdapter.OnItemClickListener listener) {
        this.listener = listener;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public void setPosition(Integer position) {
        this.position = position;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

}
