/*
 * Holds the date and invoice id text views of a balance row, plus the view model and row position
 * that BalanceItemBinding reads to fill them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.BalanceViewModel;

public abstract class BalanceItemBaseBinding extends ViewDataBinding {

    public final TextView dateView;

    public final TextView invoiceIdView;

    public BalanceViewModel mViewModel;

    /**
     * Boxed, so it can be null before a position is set; the subclass unboxes null as 0.
     */
    public Integer mPosition;

    public BalanceItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView dateView, TextView invoiceIdView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateView = dateView;
        this.invoiceIdView = invoiceIdView;
    }

}
