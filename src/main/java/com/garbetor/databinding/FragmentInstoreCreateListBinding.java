/*
 * Binding for the in-store create list layout. It exposes an EditText, a back button, a progress
 * bar, a toolbar ConstraintLayout and a title, and it holds two bindable models: a create list
 * model and a my lists model. The views are fixed once by the constructor. Each model is assigned
 * through an abstract setter that a subclass implements and is read through a getter that returns
 * null until assigned. The static methods create or attach this layout's binding, with
 * DataBindingUtil's default component unless one is passed.
 */
package com.garbetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garbetor.R;

public abstract class FragmentInstoreCreateListBinding extends ViewDataBinding {
  @NonNull
  public final EditText etNewlistsListsInstore;

  @NonNull
  public final AppCompatImageButton ivChevronBackNewlistListsInstore;

  @NonNull
  public final ProgressBar pbCreatelistInstore;

  @NonNull
  public final ConstraintLayout toolbarNewlistListsInstore;

  @NonNull
  public final TextView tvNewlistListsInstore;

  /**
   * Bindable model slot read by getCreateListViewModel; it is null until assigned.
   */
  @Bindable
  protected com.garbetor.instore.lists.CreateListViewModel mCreateListViewModel;

  /**
   * Second bindable slot, for the my lists model; it is independent of the first, so either may be
   * set without the other.
   */
  @Bindable
  protected com.garbetor.instore.lists.MyListsViewModel mMyListViewModel;

  /**
   * The five views must come in this order; each has a different type except none that could be
   * silently swapped, so an order mismatch shows up as a compile error here.
   */
  protected FragmentInstoreCreateListBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText etNewlistsListsInstore, AppCompatImageButton ivChevronBackNewlistListsInstore, ProgressBar pbCreatelistInstore, ConstraintLayout toolbarNewlistListsInstore, TextView tvNewlistListsInstore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etNewlistsListsInstore = etNewlistsListsInstore;
    this.ivChevronBackNewlistListsInstore = ivChevronBackNewlistListsInstore;
    this.pbCreatelistInstore = pbCreatelistInstore;
    this.toolbarNewlistListsInstore = toolbarNewlistListsInstore;
    this.tvNewlistListsInstore = tvNewlistListsInstore;
  }

  /**
   * Abstract, so assigning the model is left to the concrete subclass.
   */
  public abstract void setCreateListViewModel(@Nullable com.garbetor.instore.lists.CreateListViewModel createListViewModel);

  @Nullable
  public com.garbetor.instore.lists.CreateListViewModel getCreateListViewModel() {
    return mCreateListViewModel;
  }

  /**
   * Same contract as setCreateListViewModel, for the my lists model.
   */
  public abstract void setMyListViewModel(@Nullable com.garbetor.instore.lists.MyListsViewModel myListViewModel);

  @Nullable
  public com.garbetor.instore.lists.MyListsViewModel getMyListViewModel() {
    return mMyListViewModel;
  }

  @NonNull
  public static FragmentInstoreCreateListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies DataBindingUtil's default component; with attachToRoot true the view is also added
    // to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInstoreCreateListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInstoreCreateListBinding>inflateInternal(inflater, R.layout.fragment_instore_create_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInstoreCreateListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller must add getRoot to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInstoreCreateListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentInstoreCreateListBinding>inflateInternal(inflater, R.layout.fragment_instore_create_list, null, false, component);
  }

  /**
   * The view must already be the top of this layout, such as a fragment's inflated view.
   */
  public static FragmentInstoreCreateListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInstoreCreateListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding to build, and the cast returns it as this type.
    return (FragmentInstoreCreateListBinding)bind(component, view, R.layout.fragment_instore_create_list);
  }
}
