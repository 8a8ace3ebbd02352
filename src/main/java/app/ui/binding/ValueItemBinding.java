/*
 * Binding for a single-value row: the layout's one mapped view is the value text view, the view
 * model variable is accepted but nothing is read from it, and a pass only clears the dirty flags.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.viewmodel.BalanceViewModel;

import com.fenrelia.pclawgo.R;

public class ValueItemBinding extends ValueItemBaseBinding {

    // Dirty bits: 0x2 initial binding.
    public long mDirtyFlags = -1L;

    public ValueItemBinding(DataBindingComponent bindingComponent, View root) {
        // With a single slot, slot 0 is the only mapped view and is cast to the value text view.
        super(bindingComponent, root, 0, (TextView) mapBindings(bindingComponent, root, 1, null, null)[0]);
        this.valueView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Only the initial bit 0x2 is pending before the first pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        // Only id 1 is accepted; any other id returns false.
        if (1 == variableId) {
            setViewModel((BalanceViewModel) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(BalanceViewModel viewModel) {
        // The view model is accepted but not bound by this layout.
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // No text is set here; clearing the flags is what makes hasPendingBindings return false
        // after a pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
