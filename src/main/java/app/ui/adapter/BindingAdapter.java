/*
 * RecyclerView adapter that inflates one data-binding layout for every row. Each row is bound to
 * the shared view model and its own position rather than to an element of items. items only sets
 * the row count, and the layout id doubles as the view type.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.BaseViewModel;

import java.util.List;

public class BindingAdapter extends RecyclerView.Adapter {
        public BaseViewModel viewModel;
        /**
         * Not set by the constructor. While it is null the list shows zero rows, and after it is
         * replaced the caller must notify the adapter.
         */
        public List<?> items;
        public int layoutResId;

        public BindingAdapter(int layoutResId, BaseViewModel viewModel) {
            this.layoutResId = layoutResId;
            this.viewModel = viewModel;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The layout id doubles as the view type, so onCreateViewHolder() can inflate it directly.
            return layoutResId;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // viewType is the layout id, and attachToParent is false because RecyclerView attaches
            // the row itself.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, viewType, parent, false);
            return new BindingViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BindingAdapter.BindingViewHolder bindingHolder = (BindingAdapter.BindingViewHolder) holder;
            bindingHolder.binding.setVariable(1, viewModel);
            bindingHolder.binding.setVariable(5, position);
            // The bindings are applied now instead of on the next frame, so a recycled row never
            // draws the previous position's values.
            bindingHolder.binding.executePendingBindings();
        }

        public class BindingViewHolder extends RecyclerView.ViewHolder {
            public final ViewDataBinding binding;

            public BindingViewHolder(ViewDataBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
