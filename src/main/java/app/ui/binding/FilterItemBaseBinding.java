/*
 * Base for filter rows that holds the label and value text views and the label and value strings a
 * subclass writes into them during binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FilterItemBaseBinding extends ViewDataBinding {

    public final TextView labelView;

    public final TextView valueView;

    /**
     * Written by the subclass setters before a rebind is requested, then read in executeBindings.
     */
    public String mValueText;

    public String mLabelText;

    public FilterItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView labelView, ImageView labelIconView, TextView labelHintView, TextView valueView, ImageView valueIconView, TextView valueHintView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelView = labelView;
        this.valueView = valueView;
    }

}
