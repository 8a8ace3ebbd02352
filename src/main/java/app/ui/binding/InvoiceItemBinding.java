/*
 * Fills one invoice row. setPosition or setViewModel marks a dirty bit and schedules a rebind;
 * executeBindings fetches the ARBalanceDetail at that position from the view model, formats the
 * date and billed amount, and chooses an end icon for the invoice number text. The icon is loaded
 * from the view model's context, so that context must be available whenever a row with a view
 * model is bound. Dirty flags are read and written under the binding's lock, and no observables
 * are registered, so only setter calls or invalidateAll cause a redraw.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.viewmodel.BalanceViewModel;

import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.model.ARBalanceDetail;

public class InvoiceItemBinding extends InvoiceItemBaseBinding {

    // Dirty bits: 0x1 position, 0x2 view model, 0x4 initial binding.
    public long mDirtyFlags = -1L;

    public final LinearLayout rootLayout;

    public InvoiceItemBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root layout in slot 0 and the three text views in slots 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private InvoiceItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the date, 2 the invoice number and 3 the billed amount, in the base
        // constructor's order.
        super(bindingComponent, root, 0, (TextView) bindings[1],
                (TextView) bindings[2],
                (TextView) bindings[3]);
        this.dateView.setTag(null);
        this.invoiceNumberView.setTag(null);
        this.billedAmountView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Replaces the -1 from the field initializer with just the initial bit 0x4.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        // Id 5 goes to setPosition and id 1 to setViewModel; any other id returns false.
        if (5 == variableId) {
            setPosition((Integer) value);
        } else if (1 == variableId) {
            setViewModel((BalanceViewModel) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPosition(Integer position) {
        this.mPosition = position;
        synchronized(this) {
            // OR keeps a pending view model bit, so both changes are handled in one pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setViewModel(BalanceViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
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
        // Nothing is registered, so no field change can dirty this binding.
        return false;
    }

    @Override
    public void executeBindings() {

        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing in one locked step keeps a change made during the pass for the
            // next pass.
            mDirtyFlags = 0;
        }
        Integer position = mPosition;
        String dateText = null;
        String billedAmountText = null;
        BalanceViewModel viewModel = mViewModel;
        Drawable invoiceIcon = null;
        String totalBilled = null;
        String invoiceNumber = null;
        ARBalanceDetail detail = null;

        // 0x7 covers position, view model and initial bits, so any of them rebuilds the whole row.
        if ((dirtyFlags & 0x7L) != 0) {
                // safeUnbox turns a null position into 0.
                int positionValue = safeUnbox(position);

                if (viewModel != null) {
                    // Precondition: details must hold an entry at this index. A detail with no
                    // invoice number gets no icon.
                    detail = viewModel.getBalanceDetail(positionValue);
                    // Invoice numbers containing a comma get the delete icon
                    if (detail != null && detail.getInvoiceNumber() != null
                            && detail.getInvoiceNumber().contains(",")) {
                        invoiceIcon = viewModel.context.getDrawable(R.drawable.ic_delete);
                    } else {
                        // Every other case gets the transparent resource, so a row rebound after
                        // showing the delete icon has it replaced.
                        invoiceIcon = viewModel.context.getDrawable(R.color.transparant);
                    }
                }


                // With no detail, the number, date and billed value all stay null.
                if (detail != null) {
                    totalBilled = detail.getTotalBilledValue();
                    invoiceNumber = detail.getInvoiceNumber();
                    dateText = detail.getInvoiceDate();
                }


            // The billed amount label is a string resource formatted with the detail's billed
            // value.
            billedAmountText = String.format(this.billedAmountView.getResources().getString(R.string.billed_amount), totalBilled);


            if (viewModel != null) {
                // Without a view model the date is null already, so skipping the formatting
                // changes nothing.
                dateText = viewModel.formatDate(dateText);
            }


        }
        if ((dirtyFlags & 0x7L) != 0) {
                TextViewBindingAdapter.setText(this.dateView, dateText);
                // Put the icon at the end of the invoice number
                if (invoiceIcon != null) {
                    // setCompoundDrawablesRelative draws the drawable with its current bounds, so
                    // they are set to its intrinsic size first.
                    invoiceIcon.setBounds(0, 0,
                            invoiceIcon.getIntrinsicWidth(),
                            invoiceIcon.getIntrinsicHeight());
                }
                // The relative array is start, top, end, bottom; slots 0, 1 and 3 are kept and
                // only the end slot is replaced, and a null icon (no view model) clears it.
                Drawable[] compoundDrawablesRelative = this.invoiceNumberView.getCompoundDrawablesRelative();
                this.invoiceNumberView.setCompoundDrawablesRelative(compoundDrawablesRelative[0], compoundDrawablesRelative[1],
                        invoiceIcon, compoundDrawablesRelative[3]);
                TextViewBindingAdapter.setText(this.invoiceNumberView, invoiceNumber);
                TextViewBindingAdapter.setText(this.billedAmountView, billedAmountText);
        }
    }
}
