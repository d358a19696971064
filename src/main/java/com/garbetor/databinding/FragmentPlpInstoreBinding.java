/*
 * Exposes the views of fragment_plp_instore: a custom product-list RecyclerView, a results
 * container, a progress bar, and the nested binding of an included search toolbar. It has no
 * bindable variables, so there are no setters or getters, and callers drive the views directly.
 * The inflate and bind overloads all resolve fragment_plp_instore, and the short forms use the
 * default binding component.
 */
package com.garbetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garbetor.R;
import com.garbetor.store.recyclerview.InStorePLPRecyclerView;

public abstract class FragmentPlpInstoreBinding extends ViewDataBinding {
  /**
   * The type is the app's InStorePLPRecyclerView, not a plain RecyclerView, so any behavior it
   * adds comes from that class.
   */
  @NonNull
  public final InStorePLPRecyclerView mainRecyclerView;

  @NonNull
  public final FrameLayout plpResultsContainer;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This is the included search toolbar's own binding, the same ToolbarSearchOverlayLayoutBinding
   * type that the in-store search binding uses.
   */
  @NonNull
  public final ToolbarSearchOverlayLayoutBinding toolbarSearch;

  /**
   * The four arguments are stored in order, with no null checks here.
   */
  protected FragmentPlpInstoreBinding(Object _bindingComponent, View _root, int _localFieldCount, InStorePLPRecyclerView mainRecyclerView, FrameLayout plpResultsContainer, ProgressBar progressBar, ToolbarSearchOverlayLayoutBinding toolbarSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainRecyclerView = mainRecyclerView;
    this.plpResultsContainer = plpResultsContainer;
    this.progressBar = progressBar;
    this.toolbarSearch = toolbarSearch;
  }

  @NonNull
  public static FragmentPlpInstoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlpInstoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters.
    return ViewDataBinding.<FragmentPlpInstoreBinding>inflateInternal(inflater, R.layout.fragment_plp_instore, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlpInstoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlpInstoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, parent layout parameters are not applied.
    return ViewDataBinding.<FragmentPlpInstoreBinding>inflateInternal(inflater, R.layout.fragment_plp_instore, null, false, component);
  }

  public static FragmentPlpInstoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPlpInstoreBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that is registered for this view under fragment_plp_instore.
    return (FragmentPlpInstoreBinding)bind(component, view, R.layout.fragment_plp_instore);
  }
}
