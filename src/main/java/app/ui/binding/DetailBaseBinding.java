package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.BalanceViewModel;

/**
 * Base for a trust entry row: id line, date, entry, type, paid-to and explanation texts for the
 * entry at position in viewModel's trust adapter.
 */
public abstract class DetailBaseBinding extends ViewDataBinding {

    public final TextView dateView;

    public final TextView entryView;

    public final TextView explanationView;

    public final TextView idView;

    public final TextView paidToView;

    public final TextView typeView;

    public BalanceViewModel viewModel;

    /**
     * Null is read as position 0 when binding.
     */
    public Integer position;

    public DetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             TextView dateView, TextView entryView, TextView explanationView,
                             TextView idView, TextView paidToView, TextView typeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateView = dateView;
        this.entryView = entryView;
        this.explanationView = explanationView;
        this.idView = idView;
        this.paidToView = paidToView;
        this.typeView = typeView;
    }

}
