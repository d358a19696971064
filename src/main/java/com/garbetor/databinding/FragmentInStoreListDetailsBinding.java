/*
 * Binding for the list details layout: it exposes about thirty views as public final fields and
 * holds two bindable view models. The fields are assigned once, in the constructor, from the views
 * a subclass maps. The view models are read back through getters and are set through abstract
 * setters that the subclass implements. The static inflate and bind methods create the right
 * binding for this layout. Overloads without a component use DataBindingUtil's default component.
 */
package com.garbetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.garbetor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentInStoreListDetailsBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout ablBar;

  @NonNull
  public final AppCompatImageButton btnBack;

  @NonNull
  public final Button btnScann;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final ConstraintLayout clEmptyList;

  @NonNull
  public final CoordinatorLayout clMiddle1;

  @NonNull
  public final ConstraintLayout clScrollingContent;

  @NonNull
  public final ConstraintLayout clTop1;

  @NonNull
  public final LinearLayout containerItems;

  @NonNull
  public final EditText etListName;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView14;

  @NonNull
  public final ImageView imvEdit;

  @NonNull
  public final LinearLayout lyTabs;

  @NonNull
  public final FrameLayout nsvTabs;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TextView paymentMethodTitleTwo;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final ProgressBar progressBar3;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView rvRecentlyViewedListDetail;

  @NonNull
  public final CoordinatorLayout snackbarListDetails;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final Toolbar tbListDetails;

  @NonNull
  public final TextView tvListName;

  @NonNull
  public final TextView tvMessageOne;

  @NonNull
  public final TextView tvRecentlyViewed;

  /**
   * Bindable slot for the recently viewed model; it is null until a setter assigns it, and
   * getRecentlyViewModel returns it as is.
   */
  @Bindable
  protected com.garbetor.instore.viewmodel.RecentlyViewedViewModel mRecentlyViewModel;

  /**
   * Bindable slot for the list detail model; the same rule applies, null until set, and it is read
   * back by getViewModel.
   */
  @Bindable
  protected com.garbetor.instore.lists.listdetails.ListDetailViewModel mViewModel;

  /**
   * The views must arrive in exactly this parameter order. Many share a type, such as several
   * ConstraintLayouts, TextViews and ImageViews, so swapping two of them still compiles but hands
   * the wrong view to a field.
   */
  protected FragmentInStoreListDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout ablBar, AppCompatImageButton btnBack, Button btnScann, Button btnSearch, ConstraintLayout clEmptyList, CoordinatorLayout clMiddle1, ConstraintLayout clScrollingContent, ConstraintLayout clTop1, LinearLayout containerItems, EditText etListName, FrameLayout frameLayout, ImageView imageView10, ImageView imageView14, ImageView imvEdit, LinearLayout lyTabs, FrameLayout nsvTabs, ViewPager2 pager, TextView paymentMethodTitleTwo, ProgressBar progressBar2, ProgressBar progressBar3, ConstraintLayout root, RecyclerView rvRecentlyViewedListDetail, CoordinatorLayout snackbarListDetails, TabLayout tabLayout, TextView textView12, TextView textView14, Toolbar tbListDetails, TextView tvListName, TextView tvMessageOne, TextView tvRecentlyViewed) {
    // _localFieldCount tells the base class how many observable fields a subclass may watch, and
    // _root becomes what getRoot returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.ablBar = ablBar;
    this.btnBack = btnBack;
    this.btnScann = btnScann;
    this.btnSearch = btnSearch;
    this.clEmptyList = clEmptyList;
    this.clMiddle1 = clMiddle1;
    this.clScrollingContent = clScrollingContent;
    this.clTop1 = clTop1;
    this.containerItems = containerItems;
    this.etListName = etListName;
    this.frameLayout = frameLayout;
    this.imageView10 = imageView10;
    this.imageView14 = imageView14;
    this.imvEdit = imvEdit;
    this.lyTabs = lyTabs;
    this.nsvTabs = nsvTabs;
    this.pager = pager;
    this.paymentMethodTitleTwo = paymentMethodTitleTwo;
    this.progressBar2 = progressBar2;
    this.progressBar3 = progressBar3;
    // This root field is a ConstraintLayout passed separately from _root; getRoot returns _root,
    // not this field.
    this.root = root;
    this.rvRecentlyViewedListDetail = rvRecentlyViewedListDetail;
    this.snackbarListDetails = snackbarListDetails;
    this.tabLayout = tabLayout;
    this.textView12 = textView12;
    this.textView14 = textView14;
    this.tbListDetails = tbListDetails;
    this.tvListName = tvListName;
    this.tvMessageOne = tvMessageOne;
    this.tvRecentlyViewed = tvRecentlyViewed;
  }

  /**
   * Abstract, so the concrete subclass decides how assigning the model updates the views.
   */
  public abstract void setRecentlyViewModel(@Nullable com.garbetor.instore.viewmodel.RecentlyViewedViewModel recentlyViewModel);

  @Nullable
  public com.garbetor.instore.viewmodel.RecentlyViewedViewModel getRecentlyViewModel() {
    return mRecentlyViewModel;
  }

  /**
   * Second abstract setter, for the list detail model, implemented by the subclass like
   * setRecentlyViewModel.
   */
  public abstract void setViewModel(@Nullable com.garbetor.instore.lists.listdetails.ListDetailViewModel viewModel);

  @Nullable
  public com.garbetor.instore.lists.listdetails.ListDetailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentInStoreListDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component; attachToRoot true also adds the inflated
    // view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInStoreListDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInStoreListDetailsBinding>inflateInternal(inflater, R.layout.fragment_in_store_list_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInStoreListDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and attachToRoot false mean the caller must add getRoot to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInStoreListDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentInStoreListDetailsBinding>inflateInternal(inflater, R.layout.fragment_in_store_list_details, null, false, component);
  }

  /**
   * Use this on a view that is already the top of this layout, for example a fragment's view.
   */
  public static FragmentInStoreListDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInStoreListDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding the base bind builds, and the cast narrows it to this
    // type.
    return (FragmentInStoreListDetailsBinding)bind(component, view, R.layout.fragment_in_store_list_details);
  }
}
