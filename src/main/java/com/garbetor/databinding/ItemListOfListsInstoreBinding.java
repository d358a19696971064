/*
 * Static factories that inflate the item_list_of_lists_instore layout or attach a binding to a
 * view already inflated from it. The layout exposes no views and no variables. Overloads without a
 * component use DataBindingUtil's default component and forward to the overload that takes one.
 * That overload passes this layout's id to ViewDataBinding.
 */
package com.garbetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garbetor.R;

public abstract class ItemListOfListsInstoreBinding extends ViewDataBinding {
  protected ItemListOfListsInstoreBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemListOfListsInstoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemListOfListsInstoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is false, root only lends layout parameters; if true, the new views become
    // its children.
    return ViewDataBinding.<ItemListOfListsInstoreBinding>inflateInternal(inflater, R.layout.item_list_of_lists_instore, root, attachToRoot, component);
  }

  @NonNull
  public static ItemListOfListsInstoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemListOfListsInstoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the root has no layout parameters until it is added to one.
    return ViewDataBinding.<ItemListOfListsInstoreBinding>inflateInternal(inflater, R.layout.item_list_of_lists_instore, null, false, component);
  }

  public static ItemListOfListsInstoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemListOfListsInstoreBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast needs view to be the root of this layout, since the lookup goes by the
    // item_list_of_lists_instore id.
    return (ItemListOfListsInstoreBinding)bind(component, view, R.layout.item_list_of_lists_instore);
  }
}
