/*
 * Exposes the RecyclerView, title TextView and Button of the
 * card_pip_dynamic_recommendations_withviewall layout, plus the PIPRecommendation the card shows.
 * The inflate overloads build a new tree and bind wraps an existing root of this layout. Overloads
 * without a component use DataBindingUtil.getDefaultComponent(). The concrete subclass implements
 * setCardData, which decides when the title and button are refreshed; getCardData only reads the
 * stored value.
 */
package com.garbetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.garbetor.R;
import com.garbetor.graphpip.data.PIPRecommendation;

public abstract class CardPipDynamicRecommendationsWithviewallBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView dynamicRecsRecyclerView;

  @NonNull
  public final TextView dynamicRecsTitle;

  @NonNull
  public final Button viewAllButton;

  /**
   * The last PIPRecommendation given to setCardData. It is null until set, and the getter returns
   * it unchanged.
   */
  @Bindable
  protected PIPRecommendation mCardData;

  protected CardPipDynamicRecommendationsWithviewallBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView dynamicRecsRecyclerView, TextView dynamicRecsTitle, Button viewAllButton) {
    // The base class is set up first, then the three view references are fixed for the life of the
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.dynamicRecsRecyclerView = dynamicRecsRecyclerView;
    this.dynamicRecsTitle = dynamicRecsTitle;
    this.viewAllButton = viewAllButton;
  }

  /**
   * Abstract. The concrete binding stores the value and arranges for the title and button to be
   * updated.
   */
  public abstract void setCardData(@Nullable PIPRecommendation cardData);

  @Nullable
  public PIPRecommendation getCardData() {
    return mCardData;
  }

  @NonNull
  public static CardPipDynamicRecommendationsWithviewallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards with the default component, otherwise identical to the four-argument version.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardPipDynamicRecommendationsWithviewallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates by layout id through inflateInternal. root is used as a parent only when
    // attachToRoot is true.
    return ViewDataBinding.<CardPipDynamicRecommendationsWithviewallBinding>inflateInternal(inflater, R.layout.card_pip_dynamic_recommendations_withviewall, root, attachToRoot, component);
  }

  @NonNull
  public static CardPipDynamicRecommendationsWithviewallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardPipDynamicRecommendationsWithviewallBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent, so the root returns detached, with LayoutParams pending.
    return ViewDataBinding.<CardPipDynamicRecommendationsWithviewallBinding>inflateInternal(inflater, R.layout.card_pip_dynamic_recommendations_withviewall, null, false, component);
  }

  public static CardPipDynamicRecommendationsWithviewallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CardPipDynamicRecommendationsWithviewallBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be a root of card_pip_dynamic_recommendations_withviewall before the cast
    // succeeds.
    return (CardPipDynamicRecommendationsWithviewallBinding)bind(component, view, R.layout.card_pip_dynamic_recommendations_withviewall);
  }
}
