/*
 * Binding for the list details tab layout. It exposes a RecyclerView, an empty-state
 * ConstraintLayout with an image and two texts, and one bindable Boolean, showBucket. The views
 * are fixed in the constructor from a subclass's mapping. showBucket is changed through the
 * abstract setter and read through getShowBucket. The static methods inflate this layout or attach
 * to an inflated one, using DataBindingUtil's default component unless one is given.
 */
package com.garbetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.garbetor.R;

public abstract class FragmentInStoreListDetailsTabBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clNoItems;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  /**
   * Kept as a boxed Boolean, so it may be null as well as true or false; it stays null until the
   * setter runs.
   */
  @Bindable
  protected java.lang.Boolean mShowBucket;

  /**
   * Parameter order must match the order the subclass passes views in; textView16 and textView17
   * share a type, so swapping them would compile but bind each field to the other text.
   */
  protected FragmentInStoreListDetailsTabBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clNoItems, ImageView imageView12, RecyclerView rvList, TextView textView16, TextView textView17) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clNoItems = clNoItems;
    this.imageView12 = imageView12;
    this.rvList = rvList;
    this.textView16 = textView16;
    this.textView17 = textView17;
  }

  /**
   * Abstract, so the concrete subclass defines how a new value reaches the views.
   */
  public abstract void setShowBucket(@Nullable java.lang.Boolean showBucket);

  @Nullable
  public java.lang.Boolean getShowBucket() {
    return mShowBucket;
  }

  @NonNull
  public static FragmentInStoreListDetailsTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the view is also added to root; the default component is supplied
    // here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInStoreListDetailsTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInStoreListDetailsTabBinding>inflateInternal(inflater, R.layout.fragment_in_store_list_details_tab, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInStoreListDetailsTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller places getRoot later.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInStoreListDetailsTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentInStoreListDetailsTabBinding>inflateInternal(inflater, R.layout.fragment_in_store_list_details_tab, null, false, component);
  }

  /**
   * Expects the top view of an inflated tab layout; the overload below does the lookup by layout
   * id.
   */
  public static FragmentInStoreListDetailsTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInStoreListDetailsTabBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentInStoreListDetailsTabBinding)bind(component, view, R.layout.fragment_in_store_list_details_tab);
  }
}
