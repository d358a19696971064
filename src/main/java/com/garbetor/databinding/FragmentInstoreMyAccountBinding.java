/*
 * Binds the fragment_instore_my_account layout through AndroidX data binding and exposes no views
 * or variables of its own. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * that layout id. The bind overloads attach to a view that is already inflated. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent(), which is null unless
 * the app has set a default component.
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

public abstract class FragmentInstoreMyAccountBinding extends ViewDataBinding {
  /**
   * Passes the component, root view and the number of observed local fields straight to
   * ViewDataBinding; the concrete subclass chooses that count.
   */
  protected FragmentInstoreMyAccountBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentInstoreMyAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInstoreMyAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the new tree is added to root; when it is false, root only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentInstoreMyAccountBinding>inflateInternal(inflater, R.layout.fragment_instore_my_account, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInstoreMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInstoreMyAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the returned root has no parent layout parameters and is not attached
    // anywhere.
    return ViewDataBinding.<FragmentInstoreMyAccountBinding>inflateInternal(inflater, R.layout.fragment_instore_my_account, null, false, component);
  }

  public static FragmentInstoreMyAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInstoreMyAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for this view under the given layout id and casts the result to this
    // type.
    return (FragmentInstoreMyAccountBinding)bind(component, view, R.layout.fragment_instore_my_account);
  }
}
