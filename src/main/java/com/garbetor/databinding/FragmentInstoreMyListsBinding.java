/*
 * Holds typed references to the views of fragment_instore_my_lists, plus the nested binding of an
 * included empty-state layout and three bindable view-model slots. The view fields are final and
 * are set once in the constructor from views that the concrete subclass locates. The setters are
 * abstract, so that subclass decides how each model is stored and bound. The getters here only
 * read the protected fields. The static inflate and bind methods resolve the same layout id with
 * the default binding component, so a fragment usually inflates once and then assigns its view
 * models.
 */
package com.garbetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.garbetor.R;
import com.garbetor.instore.lists.MyListsViewModel;
import com.garbetor.instore.viewmodel.RecentlyViewedViewModel;

public abstract class FragmentInstoreMyListsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton ivChevronBackListsInstore;

  /**
   * This is a nested binding for the included empty-lists layout, so its views are reached through
   * this object rather than as direct fields.
   */
  @NonNull
  public final LayoutInstoreEmptyListsBinding lEmptyListsInstore;

  @NonNull
  public final ProgressBar pbMylistsInstore;

  @NonNull
  public final RecyclerView rvListOfListsInstore;

  @NonNull
  public final CoordinatorLayout snackbarRefView;

  @NonNull
  public final ConstraintLayout toolbarListsInstore;

  @NonNull
  public final TextView tvCreateListListsInstoreTop;

  @NonNull
  public final TextView tvMylistsListsInstore;

  /**
   * mMyCartViewModel and mMyListViewModel share the MyListsViewModel type but are separate slots,
   * and assigning one leaves the other unchanged.
   */
  @Bindable
  protected MyListsViewModel mMyCartViewModel;

  /**
   * Despite its general name, this slot holds a RecentlyViewedViewModel, not a lists model.
   */
  @Bindable
  protected RecentlyViewedViewModel mViewModel;

  @Bindable
  protected MyListsViewModel mMyListViewModel;

  protected FragmentInstoreMyListsBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageButton ivChevronBackListsInstore, LayoutInstoreEmptyListsBinding lEmptyListsInstore, ProgressBar pbMylistsInstore, RecyclerView rvListOfListsInstore, CoordinatorLayout snackbarRefView, ConstraintLayout toolbarListsInstore, TextView tvCreateListListsInstoreTop, TextView tvMylistsListsInstore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivChevronBackListsInstore = ivChevronBackListsInstore;
    this.lEmptyListsInstore = lEmptyListsInstore;
    this.pbMylistsInstore = pbMylistsInstore;
    this.rvListOfListsInstore = rvListOfListsInstore;
    this.snackbarRefView = snackbarRefView;
    this.toolbarListsInstore = toolbarListsInstore;
    this.tvCreateListListsInstoreTop = tvCreateListListsInstoreTop;
    this.tvMylistsListsInstore = tvMylistsListsInstore;
  }

  /**
   * The concrete subclass implements this setter; the getter below returns only what that
   * implementation writes to mMyCartViewModel.
   */
  public abstract void setMyCartViewModel(@Nullable MyListsViewModel myCartViewModel);

  @Nullable
  public MyListsViewModel getMyCartViewModel() {
    return mMyCartViewModel;
  }

  public abstract void setViewModel(@Nullable RecentlyViewedViewModel viewModel);

  @Nullable
  public RecentlyViewedViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setMyListViewModel(@Nullable MyListsViewModel myListViewModel);

  @Nullable
  public MyListsViewModel getMyListViewModel() {
    return mMyListViewModel;
  }

  @NonNull
  public static FragmentInstoreMyListsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInstoreMyListsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated tree is added to root; if it is false, root only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentInstoreMyListsBinding>inflateInternal(inflater, R.layout.fragment_instore_my_lists, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInstoreMyListsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInstoreMyListsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentInstoreMyListsBinding>inflateInternal(inflater, R.layout.fragment_instore_my_lists, null, false, component);
  }

  public static FragmentInstoreMyListsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInstoreMyListsBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever binding is registered for this view under fragment_instore_my_lists.
    return (FragmentInstoreMyListsBinding)bind(component, view, R.layout.fragment_instore_my_lists);
  }
}
