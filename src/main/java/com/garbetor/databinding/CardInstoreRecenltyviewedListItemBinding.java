/*
 * Holds the four views of the card_instore_recenltyviewed_list_item layout along with the
 * SimilarItem that the layout shows. There are two ways to get an instance. The inflate overloads
 * build a new view tree. The bind overloads wrap a view already inflated from the same layout.
 * Each overload without a component argument forwards to its deprecated twin with
 * DataBindingUtil.getDefaultComponent(). A concrete subclass must implement setRecentlyViewed; the
 * getter here only reads back the stored field.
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

public abstract class CardInstoreRecenltyviewedListItemBinding extends ViewDataBinding {
  /**
   * The view references are final and assigned once in the constructor, so they stay valid for the
   * whole life of the binding.
   */
  @NonNull
  public final ImageView imvRecentlyViewed;

  @NonNull
  public final TextView tvRecenltyViewedName;

  @NonNull
  public final TextView tvRecentlyViewedAisle;

  @NonNull
  public final TextView tvRecentlyViewedBrand;

  /**
   * Last value given to setRecentlyViewed. It stays null until a value is set.
   */
  @Bindable
  protected com.garbetor.core.utils.vision.barcodereader.focuspip.network.SimilarItem mRecentlyViewed;

  protected CardInstoreRecenltyviewedListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imvRecentlyViewed, TextView tvRecenltyViewedName, TextView tvRecentlyViewedAisle, TextView tvRecentlyViewedBrand) {
    // The base class must be set up before the view fields are assigned. _localFieldCount tells it
    // how many observable fields to track for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.imvRecentlyViewed = imvRecentlyViewed;
    this.tvRecenltyViewedName = tvRecenltyViewedName;
    this.tvRecentlyViewedAisle = tvRecentlyViewedAisle;
    this.tvRecentlyViewedBrand = tvRecentlyViewedBrand;
  }

  /**
   * Abstract, so each concrete binding decides how a new value is stored and when the views are
   * refreshed.
   */
  public abstract void setRecentlyViewed(@Nullable com.garbetor.core.utils.vision.barcodereader.focuspip.network.SimilarItem recentlyViewed);

  @Nullable
  public com.garbetor.core.utils.vision.barcodereader.focuspip.network.SimilarItem getRecentlyViewed() {
    // Reads the field directly and never reads any view.
    return mRecentlyViewed;
  }

  @NonNull
  public static CardInstoreRecenltyviewedListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardInstoreRecenltyviewedListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout through ViewDataBinding.inflateInternal. When attachToRoot is true the
    // new view is added to root, and the binding is returned either way.
    return ViewDataBinding.<CardInstoreRecenltyviewedListItemBinding>inflateInternal(inflater, R.layout.card_instore_recenltyviewed_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static CardInstoreRecenltyviewedListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardInstoreRecenltyviewedListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the root is returned detached.
    // LayoutInflater does not turn its layout_ attributes into LayoutParams until a caller adds it
    // to a parent.
    return ViewDataBinding.<CardInstoreRecenltyviewedListItemBinding>inflateInternal(inflater, R.layout.card_instore_recenltyviewed_list_item, null, false, component);
  }

  public static CardInstoreRecenltyviewedListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CardInstoreRecenltyviewedListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflation of this same layout. The base bind result is then
    // cast to this type.
    return (CardInstoreRecenltyviewedListItemBinding)bind(component, view, R.layout.card_instore_recenltyviewed_list_item);
  }
}
