/*
 * Static factories that create or attach the data binding for the instore_search_no_results
 * layout, which has no named views and no variables. The overloads without a component pass
 * DataBindingUtil's default component to the overloads that take one. Those hand this layout's id
 * to ViewDataBinding.inflateInternal or bind. The result is a subclass instance, so callers only
 * see this abstract type.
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

public abstract class InstoreSearchNoResultsBinding extends ViewDataBinding {
  protected InstoreSearchNoResultsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static InstoreSearchNoResultsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Same as the four-argument overload, with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InstoreSearchNoResultsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated views are added to root. With false, root only supplies
    // layout parameters, and it may be null.
    return ViewDataBinding.<InstoreSearchNoResultsBinding>inflateInternal(inflater, R.layout.instore_search_no_results, root, attachToRoot, component);
  }

  @NonNull
  public static InstoreSearchNoResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InstoreSearchNoResultsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is passed, so the root view gets no layout parameters until a caller adds it
    // somewhere.
    return ViewDataBinding.<InstoreSearchNoResultsBinding>inflateInternal(inflater, R.layout.instore_search_no_results, null, false, component);
  }

  public static InstoreSearchNoResultsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InstoreSearchNoResultsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated instore_search_no_results layout, because bind
    // looks the binding up by this layout id before the cast.
    return (InstoreSearchNoResultsBinding)bind(component, view, R.layout.instore_search_no_results);
  }
}
