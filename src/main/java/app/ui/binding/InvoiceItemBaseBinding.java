/*
 * Holds the date, invoice number and billed amount views of an invoice row, together with the view
 * model and row position that InvoiceItemBinding reads to fill them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.BalanceViewModel;

public abstract class InvoiceItemBaseBinding extends ViewDataBinding {

    public final TextView dateView;

    public final TextView invoiceNumberView;

    public final TextView billedAmountView;

    public BalanceViewModel mViewModel;

    /**
     * Boxed and possibly null; the subclass unboxes null as 0.
     */
    public Integer mPosition;

    public InvoiceItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView dateView, TextView invoiceNumberView, TextView billedAmountView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateView = dateView;
        this.invoiceNumberView = invoiceNumberView;
        this.billedAmountView = billedAmountView;
    }

}
