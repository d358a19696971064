/*
 * Wraps the card_recently_scanned_list_item layout. That layout exposes no named views and no
 * variables, so the class only provides ways to get a binding. inflate creates the tree and bind
 * wraps an existing root of this layout. The short overloads pass the default DataBindingUtil
 * component to the deprecated forms.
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

public abstract class CardRecentlyScannedListItemBinding extends ViewDataBinding {
  protected CardRecentlyScannedListItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // There are no fields to assign; the base class receives the arguments as given.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static CardRecentlyScannedListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Same result as the four-argument overload called with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardRecentlyScannedListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates card_recently_scanned_list_item through inflateInternal. attachToRoot decides
    // whether root takes the new view as a child.
    return ViewDataBinding.<CardRecentlyScannedListItemBinding>inflateInternal(inflater, R.layout.card_recently_scanned_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static CardRecentlyScannedListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardRecentlyScannedListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the returned root is detached and has no LayoutParams until it is
    // added.
    return ViewDataBinding.<CardRecentlyScannedListItemBinding>inflateInternal(inflater, R.layout.card_recently_scanned_list_item, null, false, component);
  }

  public static CardRecentlyScannedListItemBinding bind(@NonNull View view) {
    // Wraps a view that has already been inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CardRecentlyScannedListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to be the root of card_recently_scanned_list_item.
    return (CardRecentlyScannedListItemBinding)bind(component, view, R.layout.card_recently_scanned_list_item);
  }
}
