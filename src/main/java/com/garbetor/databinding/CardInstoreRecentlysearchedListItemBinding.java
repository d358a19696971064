/*
 * Exposes the two views of the card_instore_recentlysearched_list_item layout and two bindable
 * values: a String and a RecentlySearchedItemListener. Instances come from the inflate overloads,
 * which create a fresh view tree, or from bind, which wraps an existing root of this layout. The
 * short overloads pass the default DataBindingUtil component to the deprecated ones. A concrete
 * subclass implements both setters; the getters return the stored fields unchanged.
 */
package com.garbetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garbetor.R;

public abstract class CardInstoreRecentlysearchedListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final TextView tvInstoreRecentlySearched;

  /**
   * Text held for the layout. It is null until setRecentlySearch is called.
   */
  @Bindable
  protected String mRecentlySearch;

  /**
   * Listener held for the layout. It is null until setClickListener is called, and the getter
   * hands back the same instance.
   */
  @Bindable
  protected com.garbetor.instore.search.RecentlySearchedItemListener mClickListener;

  protected CardInstoreRecentlysearchedListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView7, TextView tvInstoreRecentlySearched) {
    // The base class is initialised before imageView7 and tvInstoreRecentlySearched are assigned.
    // Those views are then fixed for the lifetime of the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView7 = imageView7;
    this.tvInstoreRecentlySearched = tvInstoreRecentlySearched;
  }

  /**
   * Abstract. Storing the value and refreshing the views is left to the concrete binding.
   */
  public abstract void setRecentlySearch(@Nullable String recentlySearch);

  @Nullable
  public String getRecentlySearch() {
    return mRecentlySearch;
  }

  /**
   * Abstract like setRecentlySearch. Each variable has its own setter, so either can change
   * without touching the other.
   */
  public abstract void setClickListener(@Nullable com.garbetor.instore.search.RecentlySearchedItemListener clickListener);

  @Nullable
  public com.garbetor.instore.search.RecentlySearchedItemListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static CardInstoreRecentlysearchedListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Substitutes the default component and otherwise behaves exactly like the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardInstoreRecentlysearchedListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Uses ViewDataBinding.inflateInternal with this layout id. With attachToRoot false, root only
    // supplies LayoutParams for the new view.
    return ViewDataBinding.<CardInstoreRecentlysearchedListItemBinding>inflateInternal(inflater, R.layout.card_instore_recentlysearched_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static CardInstoreRecentlysearchedListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardInstoreRecentlysearchedListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent, so the returned root is detached and its layout_ attributes are ignored
    // until it is added somewhere.
    return ViewDataBinding.<CardInstoreRecentlysearchedListItemBinding>inflateInternal(inflater, R.layout.card_instore_recentlysearched_list_item, null, false, component);
  }

  public static CardInstoreRecentlysearchedListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CardInstoreRecentlysearchedListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is to this class, so the view passed in must have been inflated from
    // card_instore_recentlysearched_list_item.
    return (CardInstoreRecentlysearchedListItemBinding)bind(component, view, R.layout.card_instore_recentlysearched_list_item);
  }
}
