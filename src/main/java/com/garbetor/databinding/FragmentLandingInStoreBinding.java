/*
 * Exposes the views of fragment_landing_in_store, made up of a continue button, a guideline, four
 * text views and a video view, along with one bindable InStoreViewModel slot. The view references
 * are fixed at construction. The model goes in through the abstract setter, which a concrete
 * subclass implements, and comes back out through the getter. All inflate and bind entry points
 * funnel into ViewDataBinding with this layout id, and the short overloads add the default binding
 * component.
 */
package com.garbetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garbetor.R;
import com.garbetor.tutorialpages.view.VideoView;

public abstract class FragmentLandingInStoreBinding extends ViewDataBinding {
  @NonNull
  public final Button btnContinueLanding;

  @NonNull
  public final Guideline glIvLandingStore;

  @NonNull
  public final TextView tvLandingGoodthings;

  @NonNull
  public final TextView tvLandingNew;

  @NonNull
  public final TextView tvLandingShopfaster;

  @NonNull
  public final TextView tvLandingStoremode;

  /**
   * This is the app's own com.garbetor.tutorialpages.view.VideoView, not android.widget.VideoView,
   * so only that class's methods apply.
   */
  @NonNull
  public final VideoView vvInstoreLandingVideo;

  /**
   * This is the only bindable variable in this layout, and it stays null until setInStoreViewModel
   * stores a value.
   */
  @Bindable
  protected com.garbetor.instore.InStoreViewModel mInStoreViewModel;

  /**
   * The constructor stores the seven views in the order the subclass passes them, and swapping two
   * views of the same type here would silently swap the fields.
   */
  protected FragmentLandingInStoreBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnContinueLanding, Guideline glIvLandingStore, TextView tvLandingGoodthings, TextView tvLandingNew, TextView tvLandingShopfaster, TextView tvLandingStoremode, VideoView vvInstoreLandingVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinueLanding = btnContinueLanding;
    this.glIvLandingStore = glIvLandingStore;
    this.tvLandingGoodthings = tvLandingGoodthings;
    this.tvLandingNew = tvLandingNew;
    this.tvLandingShopfaster = tvLandingShopfaster;
    this.tvLandingStoremode = tvLandingStoremode;
    this.vvInstoreLandingVideo = vvInstoreLandingVideo;
  }

  /**
   * The concrete subclass implements this; the getter returns only the field that implementation
   * writes.
   */
  public abstract void setInStoreViewModel(@Nullable com.garbetor.instore.InStoreViewModel inStoreViewModel);

  @Nullable
  public com.garbetor.instore.InStoreViewModel getInStoreViewModel() {
    return mInStoreViewModel;
  }

  @NonNull
  public static FragmentLandingInStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLandingInStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters and the caller attaches the view
    // later.
    return ViewDataBinding.<FragmentLandingInStoreBinding>inflateInternal(inflater, R.layout.fragment_landing_in_store, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLandingInStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLandingInStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so parent layout parameters are not applied.
    return ViewDataBinding.<FragmentLandingInStoreBinding>inflateInternal(inflater, R.layout.fragment_landing_in_store, null, false, component);
  }

  public static FragmentLandingInStoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLandingInStoreBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that is registered for this view under the landing layout id.
    return (FragmentLandingInStoreBinding)bind(component, view, R.layout.fragment_landing_in_store);
  }
}
