package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.BaseViewModel;

import java.util.List;

/**
 * Every row inflates the same data-binding layout and is bound to the shared view model plus its
 * position.
 */
public class BindingAdapter extends RecyclerView.d {
        public BaseViewModel viewModel;
        public List<?> items;
        public int layoutResId;

        public BindingAdapter(int layoutResId, BaseViewModel viewModel) {
            this.layoutResId = layoutResId;
            this.viewModel = viewModel;
        }

        @Override
        public int a() {
            // A null item list shows no rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public int c(int position) {
            // The layout id doubles as the view type, so e() can inflate it directly.
            return layoutResId;
        }

        @Override
        public RecyclerView.a0 e(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ViewDataBinding binding = i.l.f.b(inflater, viewType, parent, false);
            return new BindingViewHolder(binding);
        }

        @Override
        public void d(RecyclerView.a0 holder, int position) {
            // Rows get only the view model and their position. The items list supplies only the
            // count.
            BindingAdapter.BindingViewHolder bindingHolder = (BindingAdapter.BindingViewHolder) holder;
            bindingHolder.binding.u(1, viewModel);
            bindingHolder.binding.u(5, position);
            bindingHolder.binding.f();
        }

        public class BindingViewHolder extends RecyclerView.a0 {
            public final ViewDataBinding binding;

            public BindingViewHolder(ViewDataBinding binding) {
                super(binding.m);
                this.binding = binding;
            }
        }
    }
