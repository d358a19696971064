/*
 * Wraps the card_instore_recentlyviewed_list_details_list_item layout. That layout exposes no
 * named views and no variables, so the class only offers ways to obtain a binding. inflate creates
 * the view tree and bind attaches to a root already built from this layout. Each short overload
 * forwards to its deprecated twin with DataBindingUtil.getDefaultComponent().
 */
package com.garbetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garbetor.R;

public abstract class CardInstoreRecentlyviewedListDetailsListItemBinding extends ViewDataBinding {
  protected CardInstoreRecentlyviewedListDetailsListItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // Nothing is stored here beyond what the base class keeps. The local field count is handed
    // straight to it.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static CardInstoreRecentlyviewedListDetailsListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Equivalent to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardInstoreRecentlyviewedListDetailsListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates by layout id through inflateInternal. When attachToRoot is true the view joins
    // root, and the binding is returned in both cases.
    return ViewDataBinding.<CardInstoreRecentlyviewedListDetailsListItemBinding>inflateInternal(inflater, R.layout.card_instore_recentlyviewed_list_details_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static CardInstoreRecentlyviewedListDetailsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardInstoreRecentlyviewedListDetailsListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the root's layout_ attributes are not applied
    // until a caller adds it to a parent.
    return ViewDataBinding.<CardInstoreRecentlyviewedListDetailsListItemBinding>inflateInternal(inflater, R.layout.card_instore_recentlyviewed_list_details_list_item, null, false, component);
  }

  public static CardInstoreRecentlyviewedListDetailsListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CardInstoreRecentlyviewedListDetailsListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base bind result, so the view must be the root of this exact layout.
    return (CardInstoreRecentlyviewedListDetailsListItemBinding)bind(component, view, R.layout.card_instore_recentlyviewed_list_details_list_item);
  }
}
