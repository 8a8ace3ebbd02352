/*
 * Fills one balance row from the view model. Setting the position or the view model marks a dirty
 * bit and schedules a rebind. executeBindings then looks up the ARBalanceDetail at that position,
 * formats its amounts and date through the view model, and writes five text views. The dirty flags
 * are shared between the setters and executeBindings, so each read or write of them holds the
 * binding's lock. No observables are registered, so a change inside the view model shows only
 * after a setter or invalidateAll runs again.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.viewmodel.BalanceViewModel;

import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.model.ARBalanceDetail;

public class BalanceItemBinding extends BalanceItemBaseBinding {

    // Dirty bits: 0x1 position, 0x2 view model, 0x4 initial binding.
    public long mDirtyFlags = -1L;

    public final LinearLayout rootLayout;

    public final TextView billedView;

    public final TextView paidView;

    public final TextView balanceView;

    public BalanceItemBinding(DataBindingComponent bindingComponent, View root) {
        // Maps six views from the layout, with slot 0 as the root; the private constructor then
        // casts each slot to its view type by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private BalanceItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2 and 1 go to the base class as dateView and invoiceIdView; passing 0 local fields
        // means no observable can be registered.
        super(bindingComponent, root, 0, (TextView) bindings[2],
                (TextView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Each captured view's tag is reset to null once it has been read into the bindings array.
        this.rootLayout.setTag(null);
        this.billedView = (TextView) bindings[3];
        this.billedView.setTag(null);
        this.paidView = (TextView) bindings[4];
        this.paidView.setTag(null);
        this.balanceView = (TextView) bindings[5];
        this.balanceView.setTag(null);
        this.dateView.setTag(null);
        this.invoiceIdView.setTag(null);
        // Lets the binding be found again from the row's root view.
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Replaces the -1 from the field initializer so only the initial-binding bit 0x4 is
            // pending before the first pass.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        // Id 5 routes to setPosition and id 1 to setViewModel; any other id returns false so the
        // caller knows this layout ignores it, and a value of the wrong type throws
        // ClassCastException at the cast.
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
            // OR keeps bits already pending, e.g. setViewModel (0x2) followed by setPosition gives
            // 0x3 before the next pass.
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
            // Resets to the initial bit alone; because executeBindings tests the 0x7 mask, that
            // still rebuilds every text.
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
            // Reading and clearing in one locked step means a setter that runs during the pass
            // sets a bit the next pass sees instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer position = mPosition;
        String balanceText = null;
        String paidText = null;
        String billedText = null;
        String dateText = null;
        String invoiceIdText = null;
        BalanceViewModel viewModel = mViewModel;
        ARBalanceDetail detail = null;
        String invoiceNumber = null;

        // 0x7 is position, view model and initial bits together, so any of them rebuilds the whole
        // row; a lone setPosition leaves 0x1, and 0x1 & 0x7 is nonzero.
        if ((dirtyFlags & 0x7L) != 0) {
                // safeUnbox turns a null position into 0, so a row bound before its position is
                // set asks for the detail at index 0.
                int positionValue = safeUnbox(position);

                if (viewModel != null) {
                    detail = viewModel.getBalanceDetail(positionValue);
                }


                // With no view model or no detail, every string stays null and the views are given
                // null text.
                if (detail != null) {
                    invoiceNumber = detail.getInvoiceNumber();
                    balanceText = detail.getArBalance();
                    paidText = detail.getTotalPaid();
                    billedText = detail.getTotalBilled();
                    dateText = detail.getInvoiceDate();
                }


            // The invoice id label comes from a string resource formatted with the number, which
            // is null when there is no detail.
            invoiceIdText = String.format(this.invoiceIdView.getResources().getString(R.string.invoice_id), invoiceNumber);


            if (viewModel != null) {
                // Each raw amount is passed with its label resource so the view model returns the
                // display text; when there is no view model there is no detail either, so the
                // strings are already null.
                balanceText = viewModel.formatCurrency(balanceText, this.balanceView.getResources().getString(R.string.balance));
                paidText = viewModel.formatCurrency(paidText, this.paidView.getResources().getString(R.string.paid));
                billedText = viewModel.formatCurrency(billedText, this.billedView.getResources().getString(R.string.billed));
                dateText = viewModel.formatDate(dateText);
            }


        }
        // Same mask as the computation block, so views are written exactly when their strings were
        // recomputed.
        if ((dirtyFlags & 0x7L) != 0) {
                TextViewBindingAdapter.setText(this.billedView, billedText);
                TextViewBindingAdapter.setText(this.paidView, paidText);
                TextViewBindingAdapter.setText(this.balanceView, balanceText);
                TextViewBindingAdapter.setText(this.dateView, dateText);
                TextViewBindingAdapter.setText(this.invoiceIdView, invoiceIdText);
        }
    }
}
