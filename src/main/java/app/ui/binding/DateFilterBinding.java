/*
 * Binds a date filter row: a label string and a value string set from outside are written into the
 * label and value text views, and the view model variable is accepted and dropped. setLabelText
 * and setValueText store the string in the base class, mark their own dirty bit and schedule a
 * rebind. executeBindings then writes only the view whose bit, or the initial bit, is pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.viewmodel.BalanceViewModel;

import com.fenrelia.pclawgo.R;

public class DateFilterBinding extends FilterItemBaseBinding {

    // Dirty bits: 0x2 value text, 0x4 label text, 0x8 initial binding.
    public long mDirtyFlags = -1L;

    /**
     * Views reached only by id, placed in slots 3 to 6 after the bound views in slots 0 to 2.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.from_view, 3);
        sViewsWithIds.put(R.id.from_cal_view, 4);
        sViewsWithIds.put(R.id.to_view, 5);
        sViewsWithIds.put(R.id.to_cal_view, 6);
    }

    public final LinearLayout rootLayout;

    public DateFilterBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private DateFilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the label and slot 2 the value; slots 3 to 6 are the from and to views with
        // their calendar icons, passed in the order the base constructor expects.
        super(bindingComponent, root, 0, (TextView) bindings[1],
                (ImageView) bindings[4],
                (TextView) bindings[3],
                (TextView) bindings[2],
                (ImageView) bindings[6],
                (TextView) bindings[5]);
        this.labelView.setTag(null);
        this.valueView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Only the initial bit 0x8 is pending, so the first pass writes both texts.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        // Id 1 goes to setViewModel, 3 to setValueText and 2 to setLabelText; any other id returns
        // false.
        if (1 == variableId) {
            setViewModel((BalanceViewModel) value);
        } else if (3 == variableId) {
            setValueText((String) value);
        } else if (2 == variableId) {
            setLabelText((String) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setValueText(String valueText) {
        this.mValueText = valueText;
        synchronized(this) {
            // OR keeps a pending label bit, so setting both strings before a pass gives 0x6 and
            // both views are written.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setLabelText(String labelText) {
        this.mLabelText = labelText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setViewModel(BalanceViewModel viewModel) {
        // The view model is accepted but not bound by this layout.
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Back to the initial bit, which both masks include.
            mDirtyFlags = 0x8L;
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The strings are read once, after the flags are taken, so both views use the values
        // current at the start of the pass.
        String valueText = mValueText;
        String labelText = mLabelText;
        // 0xc is label bit 0x4 plus initial 0x8 and 0xa is value bit 0x2 plus 0x8; setLabelText
        // alone leaves 0x4, which matches 0xc but not 0xa, so only the label is rewritten.
        if ((dirtyFlags & 0xcL) != 0) {
                TextViewBindingAdapter.setText(this.labelView, labelText);
        }
        if ((dirtyFlags & 0xaL) != 0) {
                TextViewBindingAdapter.setText(this.valueView, valueText);
        }
    }
}
