/*
 * Abstract binding for layout_instore_empty_lists. It holds final references to nine views of that
 * layout and one bindable RecentlyViewedViewModel, and offers static ways to inflate the layout or
 * bind to one already inflated. The protected constructor fills the view fields once from the
 * subclass that maps the layout, so they never change afterwards. The view model goes in through
 * the abstract setViewModel and comes back out through getViewModel. Inflation and binding pass
 * this layout's id to ViewDataBinding, with DataBindingUtil's default component when none is
 * given.
 */
package com.garbetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.garbetor.R;

public abstract class LayoutInstoreEmptyListsBinding extends ViewDataBinding {
  /**
   * The constructor receives each of these views as an argument and stores it unchanged, which is
   * why they are final and non-null.
   */
  @NonNull
  public final ConstraintLayout clCreateListListsInstore;

  @NonNull
  public final ConstraintLayout clRecentlyViewedListsInstore;

  @NonNull
  public final LinearLayout llHeartIconListsInstore;

  @NonNull
  public final RecyclerView rvRecentlyViewedListsInstore;

  @NonNull
  public final TextView tvAddItemsListsInstore;

  @NonNull
  public final TextView tvCreateListListsInstore;

  @NonNull
  public final TextView tvGreatProjectsListsInstore;

  @NonNull
  public final TextView tvRecentlyViewdListsInstore;

  @NonNull
  public final TextView tvStartWithListsInstore;

  /**
   * Marked Bindable so it gets a data binding id. It stays null until a view model is set.
   */
  @Bindable
  protected com.garbetor.instore.viewmodel.RecentlyViewedViewModel mViewModel;

  protected LayoutInstoreEmptyListsBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clCreateListListsInstore, ConstraintLayout clRecentlyViewedListsInstore, LinearLayout llHeartIconListsInstore, RecyclerView rvRecentlyViewedListsInstore, TextView tvAddItemsListsInstore, TextView tvCreateListListsInstore, TextView tvGreatProjectsListsInstore, TextView tvRecentlyViewdListsInstore, TextView tvStartWithListsInstore) {
    // _localFieldCount tells ViewDataBinding how many observable fields the concrete binding will
    // watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.clCreateListListsInstore = clCreateListListsInstore;
    this.clRecentlyViewedListsInstore = clRecentlyViewedListsInstore;
    this.llHeartIconListsInstore = llHeartIconListsInstore;
    this.rvRecentlyViewedListsInstore = rvRecentlyViewedListsInstore;
    this.tvAddItemsListsInstore = tvAddItemsListsInstore;
    this.tvCreateListListsInstore = tvCreateListListsInstore;
    this.tvGreatProjectsListsInstore = tvGreatProjectsListsInstore;
    this.tvRecentlyViewdListsInstore = tvRecentlyViewdListsInstore;
    this.tvStartWithListsInstore = tvStartWithListsInstore;
  }

  /**
   * Abstract: the concrete binding decides how a new view model reaches the views. getViewModel
   * reads mViewModel, so a setter has to store the value there for the getter to return it.
   */
  public abstract void setViewModel(@Nullable com.garbetor.instore.viewmodel.RecentlyViewedViewModel viewModel);

  @Nullable
  public com.garbetor.instore.viewmodel.RecentlyViewedViewModel getViewModel() {
    // Returns whatever was stored last, or null before any set.
    return mViewModel;
  }

  @NonNull
  public static LayoutInstoreEmptyListsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards to the overload below with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutInstoreEmptyListsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated views join root. If false, root only provides layout
    // parameters, and null is allowed.
    return ViewDataBinding.<LayoutInstoreEmptyListsBinding>inflateInternal(inflater, R.layout.layout_instore_empty_lists, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutInstoreEmptyListsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutInstoreEmptyListsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the returned root has no layout parameters yet.
    return ViewDataBinding.<LayoutInstoreEmptyListsBinding>inflateInternal(inflater, R.layout.layout_instore_empty_lists, null, false, component);
  }

  public static LayoutInstoreEmptyListsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutInstoreEmptyListsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of a layout_instore_empty_lists inflation, or the lookup by this
    // layout id gives no matching binding for the cast.
    return (LayoutInstoreEmptyListsBinding)bind(component, view, R.layout.layout_instore_empty_lists);
  }
}
