/*
 * Maps Android layout resource ids to their data binding classes. A static table turns each of
 * eight layout resources into a local number from 1 to 8. getDataBinder looks that number up,
 * checks that the root view carries the exact expected layout tag, and wraps the view in the
 * matching binding. An unknown layout yields null, a missing tag throws RuntimeException, and a
 * wrong tag throws IllegalArgumentException. collectDependencies returns the library's base
 * adapters mapper as its only dependency.
 */
package com.fenrelia.pclawgo;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ui.binding.BalanceItemBinding;
import app.ui.binding.ClientDetailBinding;
import app.ui.binding.DateFilterBinding;
import app.ui.binding.InvoiceItemBinding;
import app.ui.binding.TrustBalanceAccountItemBinding;
import app.ui.binding.TrustBalanceDetailBinding;
import app.ui.binding.TrustBalanceListBinding;
import app.ui.binding.ValueItemBinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  
  /**
   * Keys are R.layout ids and values are the local case numbers. Zero is left unused because
   * SparseIntArray.get returns 0 for an absent key, and getDataBinder reads 0 as an unknown
   * layout.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(8);
  
  static {
    // Each local number must match a case in getDataBinder's switch, so adding a layout needs both
    // a put here and a case there.
    layoutIds.put(com.fenrelia.pclawgo.R.layout.arvalues_detail_item_view, 1);
    layoutIds.put(com.fenrelia.pclawgo.R.layout.arvalues_detail_item_view_1, 2);
    layoutIds.put(com.fenrelia.pclawgo.R.layout.client_account_detail_filter_view, 3);
    layoutIds.put(com.fenrelia.pclawgo.R.layout.client_account_detail_view, 4);
    layoutIds.put(com.fenrelia.pclawgo.R.layout.expandable_list_header_item, 5);
    layoutIds.put(com.fenrelia.pclawgo.R.layout.trust_account_list_view, 6);
    layoutIds.put(com.fenrelia.pclawgo.R.layout.trust_balance_account_item_view, 7);
    layoutIds.put(com.fenrelia.pclawgo.R.layout.trust_balance_item_view, 8);
  }
  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId
      ) {
    // For example, an id that is not among the eight entries gives 0, skips the block and reaches
    // the final null return.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The binding choice rests on the tag, so an untagged view is rejected before any case is
      // tried.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case either returns a new binding or throws, so control never falls through to the
      // next case.
      switch(localizedLayoutId) {
        case  1:
          // The tag must equal this exact string. Calling equals on the literal also makes a
          // non-String tag compare false, which leads to the throw.
          if ("layout/arvalues_detail_item_view_0".equals(tag)) {
            return new InvoiceItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for arvalues_detail_item_view is invalid. Received: " + tag);
        case  2:
          if ("layout/arvalues_detail_item_view_1_0".equals(tag)) {
            return new BalanceItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for arvalues_detail_item_view_1 is invalid. Received: " + tag);
        case  3:
          if ("layout/client_account_detail_filter_view_0".equals(tag)) {
            return new DateFilterBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for client_account_detail_filter_view is invalid. Received: " + tag);
        case  4:
          if ("layout/client_account_detail_view_0".equals(tag)) {
            return new ClientDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for client_account_detail_view is invalid. Received: " + tag);
        case  5:
          if ("layout/expandable_list_header_item_0".equals(tag)) {
            return new ValueItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for expandable_list_header_item is invalid. Received: " + tag);
        case  6:
          if ("layout/trust_account_list_view_0".equals(tag)) {
            return new TrustBalanceListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for trust_account_list_view is invalid. Received: " + tag);
        case  7:
          if ("layout/trust_balance_account_item_view_0".equals(tag)) {
            return new TrustBalanceAccountItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for trust_balance_account_item_view is invalid. Received: " + tag);
        case  8:
          if ("layout/trust_balance_item_view_0".equals(tag)) {
            return new TrustBalanceDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for trust_balance_item_view is invalid. Received: " + tag);
      }
    }
    // This line is reached only when the lookup gave 0, because every value in the table has a
    // case that returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns before the lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, so a known layout whose first view has no tag
      // throws.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Even with a known layout and a tagged first view, this overload builds no binding and
    // returns null.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 fits the single mapper added below, and each call returns a new list and a
    // new mapper instance.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
