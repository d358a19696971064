/*
 * Wraps the fragment_image_search_full_ui layout and exposes its one named view, a FrameLayout.
 * The layout declares no variables. Callers either inflate a new tree or bind an existing root of
 * this layout. Each short overload passes DataBindingUtil.getDefaultComponent() to the matching
 * deprecated overload.
 */
package com.garbetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garbetor.R;

public abstract class FragmentImageSearchFullUiBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor and final afterwards. The binding always points at the
   * FrameLayout found when the layout was mapped.
   */
  @NonNull
  public final FrameLayout dralefenCameraFragmentContainer;

  protected FragmentImageSearchFullUiBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout dralefenCameraFragmentContainer) {
    // The base class is initialised before the container reference is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.dralefenCameraFragmentContainer = dralefenCameraFragmentContainer;
  }

  @NonNull
  public static FragmentImageSearchFullUiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component and is otherwise the same as the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentImageSearchFullUiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_image_search_full_ui through inflateInternal. The view joins root only
    // when attachToRoot is true.
    return ViewDataBinding.<FragmentImageSearchFullUiBinding>inflateInternal(inflater, R.layout.fragment_image_search_full_ui, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentImageSearchFullUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentImageSearchFullUiBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Returns a detached root whose layout_ attributes are not applied until a parent adds it.
    return ViewDataBinding.<FragmentImageSearchFullUiBinding>inflateInternal(inflater, R.layout.fragment_image_search_full_ui, null, false, component);
  }

  public static FragmentImageSearchFullUiBinding bind(@NonNull View view) {
    // Wraps a view that has already been inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentImageSearchFullUiBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of fragment_image_search_full_ui for the cast to this type to
    // hold.
    return (FragmentImageSearchFullUiBinding)bind(component, view, R.layout.fragment_image_search_full_ui);
  }
}
