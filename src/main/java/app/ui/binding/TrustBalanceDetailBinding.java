/*
 * Binds one trust ledger entry: it looks up the entry at the bound position in the view model's
 * adapter items, formats its fields into six text views through string resources, and shows or
 * hides five of them by an observable loading visibility. setVariable() stores position or
 * viewModel, sets a dirty bit and requests a rebind. A change to the watched ObservableInt arrives
 * through onFieldChange() and sets bit 0x1. executeBindings() then tests masks over these bits, so
 * a visibility change alone does not reformat the texts.
 */
package app.ui.binding;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.viewmodel.BalanceViewModel;

import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.model.TrustBalanceDetail;

public class TrustBalanceDetailBinding extends DetailBaseBinding {

    // bit 0: loading visibility changed, bit 1: position set, bit 2: viewModel set, bit 3: initial bind
    public long dirtyFlags = -1;
    // views
    public final LinearLayout rootLayout;

    public TrustBalanceDetailBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings gathers 7 views: slot 0 is the root LinearLayout, and the other six go to
        // the base class text views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, null));
    }

    private TrustBalanceDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares 1 local field, the loading visibility observable, watched under id 0.
        super(bindingComponent, root,1
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[6]
            , (TextView) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dateView.setTag(null);
        this.entryView.setTag(null);
        this.explanationView.setTag(null);
        this.idView.setTag(null);
        this.paidToView.setTag(null);
        this.typeView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // Only the initial-bind bit 0x8 is set; it lies in every mask used in
            // executeBindings(), so the first pass does both the text and the visibility work.
            this.dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Local field 0 is the only observable registered, so any other id is reported as not
        // handled.
        switch (localFieldId) {
            case 0 :
                return onChangeLoadingModelVisibility((ObservableInt) observable, fieldId);
        }
        return false;
    }

    private boolean onChangeLoadingModelVisibility(ObservableInt loadingModelVisibility, int fieldId) {
        // field id 0 stands for a change of the whole observable
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            // Returning true makes the data binding framework schedule a rebind, which picks up
            // the new bit.
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Integer position = this.position;
        BalanceViewModel viewModel = this.viewModel;
        int loadingModelVisibilityVisible = 0;
        // Position is unboxed only when text work will run (0xe: position, viewModel, initial); a
        // null position becomes 0.
        int positionSafeUnboxInt = (dirtyFlags & 0xeL) != 0 ? ViewDataBinding.safeUnbox(position) : 0;
        String explanationText = null;
        String typeText = null;
        String entryText = null;
        String idText = null;
        String paidToText = null;
        String dateText = null;

        // 0xf is any pending bit. 0xd covers loading visibility, viewModel and initial, so a new
        // view model also re-reads and re-registers its observable.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableInt loadingModelVisibility = null;
                if (viewModel != null) {
                    loadingModelVisibility = viewModel.loadingModelVisibility;
                }
                // Uses local field id 0, the id onFieldChange() routes to onChangeLoadingModelVisibility.
                this.updateRegistration(0, loadingModelVisibility);
                // Without an observable the visibility stays 0, which equals View.VISIBLE.
                if (loadingModelVisibility != null) {
                    loadingModelVisibilityVisible = loadingModelVisibility.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                // The item at the bound position is cast to TrustBalanceDetail; with no view model
                // the entry stays null and every field below is formatted as null.
                TrustBalanceDetail entry = null;
                if (viewModel != null) {
                    // read entry
                    entry = (TrustBalanceDetail) viewModel.trustAdapter.items.get(positionSafeUnboxInt);
                }

                String entryAmount = null;
                String entryExplanation = null;
                String entryPaidTo = null;
                String entryType = null;
                String entryReceiveFrom = null;
                String entryDate = null;
                String entryID = null;
                if (entry != null) {
                    entryAmount = entry.getEntryAmountValue();
                    entryExplanation = entry.getExplanation();
                    entryPaidTo = entry.getEntryPaidTo();
                    entryType = entry.getEntryType();
                    entryReceiveFrom = entry.getEntryReceiveFrom();
                    entryDate = entry.getEntryDate();
                    entryID = entry.getEntryID();
                }

                explanationText = String.format(explanationView.getResources().getString(R.string.trust_balance_explanation), entryExplanation);
                typeText = String.format(typeView.getResources().getString(R.string.trust_balance_entry_type), entryType);
                entryText = String.format(entryView.getResources().getString(R.string.trust_balance_entry), entryID);
                idText = String.format(idView.getResources().getString(R.string.trust_balance_id), entryID, entryAmount);

                String entryDateFormattedDate;
                if (viewModel != null) {
                    // without a payee, show who the money was received from
                    if (TextUtils.isEmpty(entryPaidTo)) {
                        // E.g. paid-to empty and received-from "X" gives "X"; both empty gives "",
                        // so the paid-to line still formats without null.
                        if (!TextUtils.isEmpty(entryReceiveFrom)) {
                            entryPaidTo = entryReceiveFrom;
                        } else {
                            entryPaidTo = "";
                        }
                    }
                    entryDateFormattedDate = viewModel.formatDate(entryDate);
                } else {
                    // Without a view model both the party and the date are null, because the date
                    // formatter is on the view model.
                    entryPaidTo = null;
                    entryDateFormattedDate = null;
                }
                paidToText = String.format(paidToView.getResources().getString(R.string.trust_balance_paidto), entryPaidTo);
                dateText = String.format(dateView.getResources().getString(R.string.trust_balance_date), entryDateFormattedDate);
            }
        }
        // Texts refresh only on mask 0xe, so a loading visibility change alone (0x1) leaves them
        // as they are.
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.dateView, dateText);
            TextViewBindingAdapter.setText(this.entryView, entryText);
            TextViewBindingAdapter.setText(this.explanationView, explanationText);
            TextViewBindingAdapter.setText(this.idView, idText);
            TextViewBindingAdapter.setText(this.paidToView, paidToText);
            TextViewBindingAdapter.setText(this.typeView, typeText);
        }
        // The loading visibility goes to five views; idView is not in this list and keeps its own
        // visibility.
        if ((dirtyFlags & 0xdL) != 0) {
            this.dateView.setVisibility(loadingModelVisibilityVisible);
            this.entryView.setVisibility(loadingModelVisibilityVisible);
            this.explanationView.setVisibility(loadingModelVisibilityVisible);
            this.paidToView.setVisibility(loadingModelVisibilityVisible);
            this.typeView.setVisibility(loadingModelVisibilityVisible);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The initial-bind bit alone is enough to refresh everything, since it lies in every
            // mask.
            this.dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 5 :
                // Position and view model are stored here directly, and each sets its own bit
                // before the rebind is requested.
                this.position = (Integer) variable;
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                notifyPropertyChanged(5);
                requestRebind();
            return true;
            case 1 :
                this.viewModel = (BalanceViewModel) variable;
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                notifyPropertyChanged(1);
                requestRebind();
            return true;
        }
        return false;
    }

}
