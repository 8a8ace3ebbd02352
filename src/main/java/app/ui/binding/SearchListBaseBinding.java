/*
 * Base for a searchable list layout; it holds the layout's progress bar and recycler view as final
 * fields and a TrustAccountViewModel reference for the list.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.TrustAccountViewModel;

import com.fenrelia.pclawgo.utils.CustomSearchView;

public abstract class SearchListBaseBinding extends ViewDataBinding {

    public final ContentLoadingProgressBar progressBar;

    public final RecyclerView listView;

    /**
     * Public and not assigned in this class, so it stays null until set from outside.
     */
    public TrustAccountViewModel mListModel;

    public SearchListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    TextView searchLabelView, CustomSearchView searchView,
                                    ContentLoadingProgressBar progressBar, RecyclerView listView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.listView = listView;
    }

}
