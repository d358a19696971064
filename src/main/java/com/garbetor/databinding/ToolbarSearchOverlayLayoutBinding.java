/*
 * Static factories for the data binding of toolbar_search_overlay_layout, a layout with no named
 * views and no variables. Overloads without a component fill in DataBindingUtil's default
 * component and forward to the overloads that take one. Those overloads pass this layout's id to
 * ViewDataBinding to inflate the layout or to bind a view that already exists.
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

public abstract class ToolbarSearchOverlayLayoutBinding extends ViewDataBinding {
  protected ToolbarSearchOverlayLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ToolbarSearchOverlayLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The default component is filled in here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarSearchOverlayLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true the overlay becomes a child of root. Otherwise root only gives
    // layout parameters, and it may be null.
    return ViewDataBinding.<ToolbarSearchOverlayLayoutBinding>inflateInternal(inflater, R.layout.toolbar_search_overlay_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ToolbarSearchOverlayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarSearchOverlayLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent, the returned root has no layout parameters until a caller adds it.
    return ViewDataBinding.<ToolbarSearchOverlayLayoutBinding>inflateInternal(inflater, R.layout.toolbar_search_overlay_layout, null, false, component);
  }

  public static ToolbarSearchOverlayLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ToolbarSearchOverlayLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a toolbar_search_overlay_layout inflation, since the binding is
    // looked up by that layout id and then cast.
    return (ToolbarSearchOverlayLayoutBinding)bind(component, view, R.layout.toolbar_search_overlay_layout);
  }
}
