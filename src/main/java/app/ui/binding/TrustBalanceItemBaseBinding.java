/*
 * Holds the state shared by trust account row bindings: the position, view model and click
 * listener that subclass setters write and that their bind and click code read, plus the icon and
 * title views passed in by the subclass constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.ui.adapter.TrustBalanceAdapter;
import app.viewmodel.TrustAccountViewModel;

public abstract class TrustBalanceItemBaseBinding extends ViewDataBinding {
    public Integer position;
    public TrustAccountViewModel viewModel;
    public TrustBalanceAdapter.OnItemClickListener listener;
    public final ImageView iconView;
    public final TextView titleView;

    public TrustBalanceItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView iconView
            , TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleView = titleView;
    }

    /**
     * Implementations store the value in the matching field, set a dirty bit and request a rebind.
     */
    public abstract void setViewModel(TrustAccountViewModel viewModel);

    public abstract void setListener(TrustBalanceAdapter.OnItemClickListener listener);

    public abstract void setPosition(Integer position);

}
