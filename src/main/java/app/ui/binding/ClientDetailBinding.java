/*
 * Binds the client detail screen to a BalanceViewModel. Labels, the date range and the trust list
 * adapter come from plain view model fields, while three ObservableInt visibilities are watched so
 * a change to one redraws just its view. A change to an observed ObservableInt reaches
 * onFieldChange, which sets that observable's dirty bit; setViewModel sets the view model bit;
 * executeBindings takes and clears the bits and updates only the views whose mask matches. The
 * from and to date layouts forward clicks through ViewClickListener to onItemClick, which flags
 * the view model's date-click values. The dirty flags are only touched under the binding's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.adapter.NotificationViewModelHolder;
import app.ui.click.ViewClickListener;
import app.util.AppUtils;
import app.viewmodel.BalanceViewModel;

import com.fenrelia.pclawgo.R;

public class ClientDetailBinding extends ClientDetailBaseBinding implements ViewClickListener.ClickAction {

    // Dirty bits: 0x1 error visibility, 0x2 content visibility, 0x4 progress visibility,
    // 0x8 view model, 0x10 initial binding.
    public long mDirtyFlags = -1L;

    /**
     * Layout ids of views that have no binding expression, mapped to fixed slots 12 to 25 of the
     * bindings array so the constructor can cast them by index.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.unbilled_detail_layout, 12);
        sViewsWithIds.put(R.id.from_cal_view, 13);
        sViewsWithIds.put(R.id.to_cal_view, 14);
        sViewsWithIds.put(R.id.button_layout, 15);
        sViewsWithIds.put(R.id.quick_filter, 16);
        sViewsWithIds.put(R.id.trust_account_item, 17);
        sViewsWithIds.put(R.id.account, 18);
        sViewsWithIds.put(R.id.account_items, 19);
        sViewsWithIds.put(R.id.toggle_write_up_down_layout, 20);
        sViewsWithIds.put(R.id.toggle_write_up_down_switch, 21);
        sViewsWithIds.put(R.id.last_activity_layout, 22);
        sViewsWithIds.put(R.id.last_time_entry, 23);
        sViewsWithIds.put(R.id.last_billed, 24);
        sViewsWithIds.put(R.id.last_payment, 25);
    }

    public final LinearLayout rootLayout;
    public final TextView summaryView;
    public final FrameLayout progressContainer;
    public final View.OnClickListener firstClickListener;
    public final View.OnClickListener secondClickListener;

    public ClientDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 26 slots hold the bound views in slots 0 to 11 and the id-mapped views listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, null, sViewsWithIds));
    }

    private ClientDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 local fields match registration indices 0, 1 and 2 used for the error, content and
        // progress observables in executeBindings; the slot order here must follow the base
        // constructor's parameter order.
        super(bindingComponent, root, 3, (TextView) bindings[18],
                (RecyclerView) bindings[9],
                (TextView) bindings[19],
                (LinearLayout) bindings[15],
                (TextView) bindings[6],
                (LinearLayout) bindings[1],
                (ImageView) bindings[13],
                (LinearLayout) bindings[2],
                (TextView) bindings[3],
                (LinearLayout) bindings[22],
                (TextView) bindings[24],
                (TextView) bindings[25],
                (TextView) bindings[23],
                (TextView) bindings[7],
                (TextView) bindings[16],
                (ContentLoadingProgressBar) bindings[10],
                (ImageView) bindings[14],
                (LinearLayout) bindings[4],
                (TextView) bindings[5],
                (RelativeLayout) bindings[20],
                (Switch) bindings[21],
                (LinearLayout) bindings[17], (View) bindings[12]);
        // Captured views get a null tag once they are in the bindings array.
        this.recyclerView.setTag(null);
        this.clientLabelView.setTag(null);
        this.filterOptionLayout.setTag(null);
        this.fromLayout.setTag(null);
        this.fromDateView.setTag(null);
        this.matterNameView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.summaryView = (TextView) bindings[11];
        this.summaryView.setTag(null);
        this.progressContainer = (FrameLayout) bindings[8];
        this.progressContainer.setTag(null);
        this.progressBar.setTag(null);
        this.toLayout.setTag(null);
        this.toDateView.setTag(null);

        // Lets the binding be found again from the screen's root view.
        root.setTag(R.id.dataBinding, this);
        // The ids 1 and 2 come back as callbackId in onItemClick and choose the from or to date
        // branch.
        firstClickListener = new ViewClickListener(this,1);
        secondClickListener = new ViewClickListener(this,2);
        synchronized (this) {
            // Only the initial bit 0x10 is pending; every mask in executeBindings includes 0x10,
            // so the first pass sets all views and attaches the click listeners.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(BalanceViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Only the 0x8 bit is set here; the observables of the new model are registered in
            // executeBindings, where each observable block runs because its mask includes 0x8.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean handled = false;
        // Only id 1 is used by this layout; any other id returns false.
        if (1 == variableId) {
            setViewModel((BalanceViewModel) value);
            handled = true;
        }
        return handled;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Back to the initial bit alone, which every mask covers, so all views and listeners
            // are set again.
            mDirtyFlags = 0x10L;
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
        // localFieldId is the index given to updateRegistration: 0 error, 1 content, 2 progress;
        // true tells the base that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelErrorVisible((ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelContentVisible((ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelProgressVisible((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelErrorVisible(ObservableInt errorVisible, int fieldId) {
        // Only fieldId 0 marks the bit; any other field id is ignored and returns false. The
        // content and progress handlers below follow the same rule.
        if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
        }
    private boolean onChangeViewModelContentVisible(ObservableInt contentVisible, int fieldId) {
        if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
        }
    private boolean onChangeViewModelProgressVisible(ObservableInt progressVisible, int fieldId) {
        if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
        }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing in one locked step keeps a change that arrives during the pass
            // for the next pass.
            mDirtyFlags = 0;
        }
        ObservableInt viewModelErrorVisible = null;
        String viewModelTodayDate = null;
        int viewModelProgressVisibleVisibility = 0;
        int viewModelContentVisibleVisibility = 0;
        String viewModelDateThirtyDaysAgo = null;
        String clientLabelText = null;
        BalanceViewModel viewModel = mViewModel;
        ObservableInt viewModelProgressVisible = null;
        ObservableInt viewModelContentVisible = null;
        int viewModelErrorVisibleVisibility = 0;
        NotificationViewModelHolder viewModelAdapter = null;
        String matterLabelText = null;

        // 0x1f is all five bits, so any pending change enters this block.
        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x18 is view model or initial: names, dates and the adapter are plain fields, so
            // they are reread only when the whole model changes, not when an observable fires.
            if ((dirtyFlags & 0x18L) != 0) {
                    String viewModelClientName = null;
                    String viewModelMatterName = null;

                    if (viewModel != null) {
                        viewModelClientName = viewModel.clientName;
                        viewModelDateThirtyDaysAgo = viewModel.getDateThirtyDaysAgo();
                        viewModelTodayDate = viewModel.getTodayDate();
                        viewModelAdapter = viewModel.trustAdapter;
                        viewModelMatterName = viewModel.matterName;
                    }

                // The client and matter labels are resource strings formatted with the names,
                // which stay null without a view model.
                clientLabelText = String.format(clientLabelView.getResources().getString(R.string.client_label), viewModelClientName);

                matterLabelText = String.format(matterNameView.getResources().getString(R.string.matter_label), viewModelMatterName);
            }


            // 0x19 adds the error bit to 0x18; updateRegistration moves the index 0 listener from
            // any earlier observable to this one, or drops it when the model is null.
            if ((dirtyFlags & 0x19L) != 0) {

                        if (viewModel != null) {
                            viewModelErrorVisible = viewModel.errorVisibility;
                        }
                        updateRegistration(0, viewModelErrorVisible);


                        if (viewModelErrorVisible != null) {
                            // Without an observable the visibility stays 0, which is View.VISIBLE.
                            viewModelErrorVisibleVisibility = viewModelErrorVisible.get();
                        }
            }


            // 0x1a is the content bit 0x2 plus view model and initial; index 1 is registered the
            // same way as the error observable.
            if ((dirtyFlags & 0x1aL) != 0) {

                        if (viewModel != null) {
                            viewModelContentVisible = viewModel.contentVisibility;
                        }
                        updateRegistration(1, viewModelContentVisible);


                        if (viewModelContentVisible != null) {
                            viewModelContentVisibleVisibility = viewModelContentVisible.get();
                        }
            }


            // 0x1c is the progress bit 0x4 plus view model and initial; index 2 is registered the
            // same way.
            if ((dirtyFlags & 0x1cL) != 0) {

                        if (viewModel != null) {
                            viewModelProgressVisible = viewModel.progressVisibility;
                        }
                        updateRegistration(2, viewModelProgressVisible);


                        if (viewModelProgressVisible != null) {
                            viewModelProgressVisibleVisibility = viewModelProgressVisible.get();
                        }
            }

        }
        if ((dirtyFlags & 0x18L) != 0) {
            // Passes the recycler view and the trust adapter, which is null without a view model,
            // to AppUtils.setupRecyclerView.
            AppUtils.setupRecyclerView(this.recyclerView, viewModelAdapter);
            TextViewBindingAdapter.setText(this.clientLabelView, clientLabelText);
            TextViewBindingAdapter.setText(this.fromDateView, viewModelDateThirtyDaysAgo);
            TextViewBindingAdapter.setText(this.matterNameView, matterLabelText);
            TextViewBindingAdapter.setText(this.toDateView, viewModelTodayDate);
        }
        // The filter option layout follows the content observable, the summary follows error, and the
        // progress bar follows progress.
        if ((dirtyFlags & 0x1aL) != 0) {
                this.filterOptionLayout.setVisibility(viewModelContentVisibleVisibility);
        }
        // Listeners go on only with the initial bit; they read mViewModel when clicked, so a new
        // model needs no reattach.
        if ((dirtyFlags & 0x10L) != 0) {
                this.fromLayout.setOnClickListener(firstClickListener);
                this.toLayout.setOnClickListener(secondClickListener);

        }
        // Example: an error change alone leaves 0x1; 0x1 & 0x19 is nonzero while 0x1 & 0x1a and
        // 0x1 & 0x1c are zero, so only the summary visibility is written.
        if ((dirtyFlags & 0x19L) != 0) {
                this.summaryView.setVisibility(viewModelErrorVisibleVisibility);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
                this.progressBar.setVisibility(viewModelProgressVisibleVisibility);
        }
    }

    // Callback 1 comes from fromLayout, callback 2 from toLayout.
    @Override
    public final void  onItemClick(int callbackId, View view) {

        BalanceViewModel viewModel;
        switch (callbackId) {
            case 1: {
                viewModel = mViewModel;
                boolean hasViewModel = false;


                // A click before any view model is set does nothing.
                hasViewModel = (viewModel) != (null);
                if (hasViewModel) {

                    // Sets the view model's from-date flag to TRUE for whatever observes it.
                    viewModel.fromDateClicked.setValue(Boolean.TRUE);
                }


                break;
            }
            case 2: {
                viewModel = mViewModel;
                boolean hasViewModel = false;

                hasViewModel = (viewModel) != (null);
                if (hasViewModel) {



                    // Sets the view model's to-date flag to TRUE, mirroring the from branch.
                    viewModel.toDateClicked.setValue(Boolean.TRUE);
                }
                break;
            }
        }
    }
}
