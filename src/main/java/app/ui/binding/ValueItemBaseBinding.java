/*
 * Base for a single-value row that holds its one text view as a final field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ValueItemBaseBinding extends ViewDataBinding {

    public final TextView valueView;

    public ValueItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView valueView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.valueView = valueView;
    }

}
