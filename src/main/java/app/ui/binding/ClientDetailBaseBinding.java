/*
 * Declares the client detail screen's binding: the views that are needed after inflation, held as
 * final fields, plus the BalanceViewModel that drives them. The constructor receives the layout's
 * views in a fixed order, and the subclass must pass them in that same order, since many
 * parameters share a type such as TextView or LinearLayout and a wrong order would not fail to
 * compile. setViewModel is abstract so the subclass can mark its own dirty state when the model
 * changes.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.BalanceViewModel;

public abstract class ClientDetailBaseBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;

    public final TextView clientLabelView;

    public final LinearLayout filterOptionLayout;

    public final TextView fromDateView;

    public final TextView matterNameView;

    public final ContentLoadingProgressBar progressBar;

    public final TextView toDateView;
    public final LinearLayout toLayout;
    public final LinearLayout fromLayout;

    /**
     * Read by the subclass during binding and when a date layout is clicked; null until
     * setViewModel runs.
     */
    public BalanceViewModel mViewModel;

    public ClientDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      TextView accountView, RecyclerView recyclerView,
                                      TextView accountItemsView, LinearLayout buttonLayoutView,
                                      TextView clientLabelView, LinearLayout filterOptionLayout,
                                      ImageView fromCalView, LinearLayout fromLayout, TextView fromDateView,
                                      LinearLayout lastActivityLayout, TextView lastBilledView,
                                      TextView lastPaymentView, TextView lastTimeEntryView,
                                      TextView matterNameView,  TextView quickFilterView,
                                      ContentLoadingProgressBar progressBar,  ImageView toCalView,
                                      LinearLayout toLayout, TextView toDateView,
                                      RelativeLayout toggleLayout, Switch toggleSwitch,
                                      LinearLayout trustAccountView, View unbilledDetailView) {
        // The local field count tells the base how many observables the subclass may register;
        // ClientDetailBinding passes 3.
        super(_bindingComponent, _root, _localFieldCount);

        this.recyclerView = recyclerView;
        this.clientLabelView = clientLabelView;
        this.filterOptionLayout = filterOptionLayout;
        this.fromLayout = fromLayout;
        this.fromDateView = fromDateView;
        this.matterNameView = matterNameView;
        this.progressBar = progressBar;
        this.toLayout = toLayout;
        this.toDateView = toDateView;
    }

    /**
     * Implementations store the model and request a rebind so the views follow the new model.
     */
    public abstract void setViewModel(BalanceViewModel viewModel);

}
