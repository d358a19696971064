/*
 * Maps the views of fragment_search_instore, which has three RecyclerViews for type-ahead results,
 * recently searched and recently viewed items. It also holds a progress bar, two heading texts, a
 * toolbar row and the nested search toolbar binding. Three bindable slots hold the view models for
 * those lists, each set through an abstract setter that a concrete subclass implements and read
 * back through a plain getter. All inflate and bind paths resolve fragment_search_instore with the
 * default binding component unless one is supplied.
 */
package com.garbetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.garbetor.R;

public abstract class FragmentSearchInstoreBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llToolbar;

  @NonNull
  public final ProgressBar progressBarRecentlyViewed;

  @NonNull
  public final RecyclerView rvInstoreRecentlyViewed;

  @NonNull
  public final RecyclerView rvRecentlySearched;

  @NonNull
  public final RecyclerView rvTypeAheadView;

  /**
   * This is the nested toolbar binding, the same type that the in-store PLP binding uses.
   */
  @NonNull
  public final ToolbarSearchOverlayLayoutBinding toolbarSearch;

  @NonNull
  public final TextView tvRecentlySearch;

  @NonNull
  public final TextView tvRecentlyViewed;

  /**
   * These three slots are independent, and any of them may be null while the others are set.
   */
  @Bindable
  protected com.garbetor.instore.search.TypeAheadSearchInStoreViewModel mTypeAheadSearchViewModel;

  @Bindable
  protected com.garbetor.instore.viewmodel.InStoreRecentItemsViewModel mRecentlySearchedVM;

  /**
   * This holds the same RecentlyViewedViewModel type that the lists binding stores in its
   * mViewModel slot.
   */
  @Bindable
  protected com.garbetor.instore.viewmodel.RecentlyViewedViewModel mRecentlyViewedVM;

  /**
   * The eight views are stored in this parameter order, and the three RecyclerViews share a type,
   * so a reordered call would swap them without error.
   */
  protected FragmentSearchInstoreBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llToolbar, ProgressBar progressBarRecentlyViewed, RecyclerView rvInstoreRecentlyViewed, RecyclerView rvRecentlySearched, RecyclerView rvTypeAheadView, ToolbarSearchOverlayLayoutBinding toolbarSearch, TextView tvRecentlySearch, TextView tvRecentlyViewed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llToolbar = llToolbar;
    this.progressBarRecentlyViewed = progressBarRecentlyViewed;
    this.rvInstoreRecentlyViewed = rvInstoreRecentlyViewed;
    this.rvRecentlySearched = rvRecentlySearched;
    this.rvTypeAheadView = rvTypeAheadView;
    this.toolbarSearch = toolbarSearch;
    this.tvRecentlySearch = tvRecentlySearch;
    this.tvRecentlyViewed = tvRecentlyViewed;
  }

  /**
   * The concrete subclass implements this; the getter returns only what that implementation
   * writes.
   */
  public abstract void setTypeAheadSearchViewModel(@Nullable com.garbetor.instore.search.TypeAheadSearchInStoreViewModel typeAheadSearchViewModel);

  @Nullable
  public com.garbetor.instore.search.TypeAheadSearchInStoreViewModel getTypeAheadSearchViewModel() {
    return mTypeAheadSearchViewModel;
  }

  /**
   * The type is InStoreRecentItemsViewModel, not the RecentlyViewedViewModel used by the
   * neighbouring slot.
   */
  public abstract void setRecentlySearchedVM(@Nullable com.garbetor.instore.viewmodel.InStoreRecentItemsViewModel recentlySearchedVM);

  @Nullable
  public com.garbetor.instore.viewmodel.InStoreRecentItemsViewModel getRecentlySearchedVM() {
    return mRecentlySearchedVM;
  }

  public abstract void setRecentlyViewedVM(@Nullable com.garbetor.instore.viewmodel.RecentlyViewedViewModel recentlyViewedVM);

  @Nullable
  public com.garbetor.instore.viewmodel.RecentlyViewedViewModel getRecentlyViewedVM() {
    return mRecentlyViewedVM;
  }

  @NonNull
  public static FragmentSearchInstoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchInstoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot controls whether the tree joins root or only takes its layout parameters.
    return ViewDataBinding.<FragmentSearchInstoreBinding>inflateInternal(inflater, R.layout.fragment_search_instore, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchInstoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchInstoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so parent layout parameters are not applied.
    return ViewDataBinding.<FragmentSearchInstoreBinding>inflateInternal(inflater, R.layout.fragment_search_instore, null, false, component);
  }

  public static FragmentSearchInstoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchInstoreBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that is registered for this view under fragment_search_instore.
    return (FragmentSearchInstoreBinding)bind(component, view, R.layout.fragment_search_instore);
  }
}
