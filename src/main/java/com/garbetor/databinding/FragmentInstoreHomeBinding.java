/*
 * Binding for the in-store home layout. It exposes a curbside button, several card views with
 * their icons and labels, a search row, a scroll view and the root FrameLayout. It also holds one
 * bindable InStoreViewModel. The constructor assigns every view once, from a subclass's mapping,
 * and the fields never change afterwards. The model is assigned through the abstract
 * setInStoreViewModel and read through getInStoreViewModel, which returns null until then. The
 * static inflate and bind methods create this layout's binding, using DataBindingUtil's default
 * component unless a component is given.
 */
package com.garbetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garbetor.R;
import com.garbetor.instore.InStoreViewModel;

public abstract class FragmentInstoreHomeBinding extends ViewDataBinding {
  @NonNull
  public final Button btnGetItCurbside;

  @NonNull
  public final ConstraintLayout clCardsHome;

  @NonNull
  public final ConstraintLayout clOrderreadyHome;

  @NonNull
  public final CardView cvBarcodescannerHome;

  @NonNull
  public final CardView cvLocaladHome;

  @NonNull
  public final CardView cvMyaccountHome;

  @NonNull
  public final CardView cvOrderstatusHome;

  @NonNull
  public final CardView cvShoppinglistHome;

  @NonNull
  public final CardView cvStoremapHome;

  @NonNull
  public final ImageView exitModeInstore;

  @NonNull
  public final ConstraintLayout fragmentWallet;

  @NonNull
  public final FrameLayout instoreRootView;

  @NonNull
  public final ImageView ivBarcodescannerHome;

  @NonNull
  public final ImageView ivCheckorderHome;

  @NonNull
  public final ImageView ivChevronHome;

  @NonNull
  public final ImageView ivLocaladHome;

  @NonNull
  public final ImageView ivMyaccountHome;

  @NonNull
  public final ImageView ivShoppinglistHome;

  @NonNull
  public final ImageView ivStoremapHome;

  @NonNull
  public final ImageView ivSvSearch;

  @NonNull
  public final ScrollView scrollviewCardsHome;

  @NonNull
  public final ConstraintLayout svProductinstoreHome;

  @NonNull
  public final TextView tvBarcodescannerHome;

  @NonNull
  public final TextView tvLocaladHome;

  @NonNull
  public final TextView tvMyaccountHome;

  @NonNull
  public final TextView tvOrderreadyHome;

  @NonNull
  public final TextView tvShoppinglistHome;

  @NonNull
  public final TextView tvStoreHome;

  @NonNull
  public final TextView tvStoremapHome;

  @NonNull
  public final TextView tvSvSearch;

  @NonNull
  public final TextView tvWelcometoHome;

  /**
   * Bindable model slot; it holds whatever setInStoreViewModel last assigned, or null before the
   * first call.
   */
  @Bindable
  protected InStoreViewModel mInStoreViewModel;

  /**
   * Thirty views arrive in this exact order. Runs of the same type, such as the CardViews,
   * ImageViews and TextViews, make a swapped argument compile and silently bind the wrong view, so
   * any new view must keep the subclass's argument order in step.
   */
  protected FragmentInstoreHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnGetItCurbside, ConstraintLayout clCardsHome, ConstraintLayout clOrderreadyHome, CardView cvBarcodescannerHome, CardView cvLocaladHome, CardView cvMyaccountHome, CardView cvOrderstatusHome, CardView cvShoppinglistHome, CardView cvStoremapHome, ImageView exitModeInstore, ConstraintLayout fragmentWallet, FrameLayout instoreRootView, ImageView ivBarcodescannerHome, ImageView ivCheckorderHome, ImageView ivChevronHome, ImageView ivLocaladHome, ImageView ivMyaccountHome, ImageView ivShoppinglistHome, ImageView ivStoremapHome, ImageView ivSvSearch, ScrollView scrollviewCardsHome, ConstraintLayout svProductinstoreHome, TextView tvBarcodescannerHome, TextView tvLocaladHome, TextView tvMyaccountHome, TextView tvOrderreadyHome, TextView tvShoppinglistHome, TextView tvStoreHome, TextView tvStoremapHome, TextView tvSvSearch, TextView tvWelcometoHome) {
    // _root becomes what getRoot returns, and _localFieldCount is how many observable fields a
    // subclass may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGetItCurbside = btnGetItCurbside;
    this.clCardsHome = clCardsHome;
    this.clOrderreadyHome = clOrderreadyHome;
    this.cvBarcodescannerHome = cvBarcodescannerHome;
    this.cvLocaladHome = cvLocaladHome;
    this.cvMyaccountHome = cvMyaccountHome;
    this.cvOrderstatusHome = cvOrderstatusHome;
    this.cvShoppinglistHome = cvShoppinglistHome;
    this.cvStoremapHome = cvStoremapHome;
    this.exitModeInstore = exitModeInstore;
    this.fragmentWallet = fragmentWallet;
    // Holds the layout's FrameLayout passed as instoreRootView, separate from the _root given to
    // super.
    this.instoreRootView = instoreRootView;
    this.ivBarcodescannerHome = ivBarcodescannerHome;
    this.ivCheckorderHome = ivCheckorderHome;
    this.ivChevronHome = ivChevronHome;
    this.ivLocaladHome = ivLocaladHome;
    this.ivMyaccountHome = ivMyaccountHome;
    this.ivShoppinglistHome = ivShoppinglistHome;
    this.ivStoremapHome = ivStoremapHome;
    this.ivSvSearch = ivSvSearch;
    this.scrollviewCardsHome = scrollviewCardsHome;
    this.svProductinstoreHome = svProductinstoreHome;
    this.tvBarcodescannerHome = tvBarcodescannerHome;
    this.tvLocaladHome = tvLocaladHome;
    this.tvMyaccountHome = tvMyaccountHome;
    this.tvOrderreadyHome = tvOrderreadyHome;
    this.tvShoppinglistHome = tvShoppinglistHome;
    this.tvStoreHome = tvStoreHome;
    this.tvStoremapHome = tvStoremapHome;
    this.tvSvSearch = tvSvSearch;
    this.tvWelcometoHome = tvWelcometoHome;
  }

  /**
   * Abstract, so the concrete subclass defines how a new model reaches the views.
   */
  public abstract void setInStoreViewModel(@Nullable InStoreViewModel inStoreViewModel);

  @Nullable
  public InStoreViewModel getInStoreViewModel() {
    return mInStoreViewModel;
  }

  @NonNull
  public static FragmentInstoreHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component; attachToRoot true also adds the inflated
    // view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInstoreHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this resource and returns the binding made for it, cast to this
    // class.
    return ViewDataBinding.<FragmentInstoreHomeBinding>inflateInternal(inflater, R.layout.fragment_instore_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInstoreHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and without attaching, so layout params from a parent are not
    // applied and the caller adds getRoot later.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInstoreHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentInstoreHomeBinding>inflateInternal(inflater, R.layout.fragment_instore_home, null, false, component);
  }

  /**
   * Use this on a view that is already the top of this layout, for example the view a fragment
   * inflated.
   */
  public static FragmentInstoreHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInstoreHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base bind which binding to create; the cast narrows the result to
    // this type.
    return (FragmentInstoreHomeBinding)bind(component, view, R.layout.fragment_instore_home);
  }
}
