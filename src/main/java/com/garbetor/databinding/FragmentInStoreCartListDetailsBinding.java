/*
 * Static entry points that inflate the cart list details layout or attach to an already inflated
 * one, and return its binding. The binding has no view fields and no variables. The overloads
 * without a component use DataBindingUtil's default component. The one-argument inflate passes a
 * null parent with attachToRoot false, so the caller must attach the returned root itself.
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

public abstract class FragmentInStoreCartListDetailsBinding extends ViewDataBinding {
  protected FragmentInStoreCartListDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentInStoreCartListDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInStoreCartListDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout resource and returns the binding built for it, cast to
    // this type.
    return ViewDataBinding.<FragmentInStoreCartListDetailsBinding>inflateInternal(inflater, R.layout.fragment_in_store_cart_list_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInStoreCartListDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInStoreCartListDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentInStoreCartListDetailsBinding>inflateInternal(inflater, R.layout.fragment_in_store_cart_list_details, null, false, component);
  }

  /**
   * Expects the top view of this layout, for example a fragment's already inflated view.
   */
  public static FragmentInStoreCartListDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInStoreCartListDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base bind which binding to build for the view, and the result is
    // cast to this abstract type.
    return (FragmentInStoreCartListDetailsBinding)bind(component, view, R.layout.fragment_in_store_cart_list_details);
  }
}
