/*
 * Gives typed, final references to the views of the pip_recommendations_item_new_gql layout, plus
 * one bindable recommended-item value, mCardData. Callers get an instance from an inflate
 * overload, which builds the layout, or from bind, which wraps a view already inflated from it.
 * Each overload goes through the data binding library, using the default component unless one is
 * passed. Card data is written through the abstract setCardData, which a subclass implements to
 * record the change and schedule view updates; getCardData only reads the stored field.
 */
package com.garbetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garbetor.R;
import com.garbetor.graphpip.data.PIPRecommendedItem;
import com.garbetor.pip.views.cards.rating.StarRatingView;

/**
 * Abstract: a concrete subclass supplies setCardData and the pass that copies card values into
 * these views.
 */
public abstract class PipRecommendationsItemNewGqlBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final Guideline leftMargin;

    @NonNull
    public final ImageView recommendationImageView;

    @NonNull
    public final ConstraintLayout recommendationNormalPriceLayout;

    @NonNull
    public final TextView recommendationPriceTextView;

    @NonNull
    public final TextView recommendationPriceUnitTextView;

    @NonNull
    public final TextView recommendationProductDescription;

    @NonNull
    public final TextView recommendationReviewTextView;

    @NonNull
    public final StarRatingView recommendationStarRatingView;

    @NonNull
    public final RelativeLayout reviewLayout;

    @NonNull
    public final Guideline rightMargin;

    /**
     * Holds the last item passed to setCardData and is null until one is set; in the subclass, a
     * null item binds every view to empty values.
     */
    @Bindable
    protected PIPRecommendedItem mCardData;

    /**
     * The view arguments arrive already located in the inflated hierarchy; _localFieldCount tells
     * the base class how many observable fields it must track.
     */
    protected PipRecommendationsItemNewGqlBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ConstraintLayout headerLayout, Guideline leftMargin,
        ImageView recommendationImageView, ConstraintLayout recommendationNormalPriceLayout,
        TextView recommendationPriceTextView, TextView recommendationPriceUnitTextView,
        TextView recommendationProductDescription, TextView recommendationReviewTextView,
        StarRatingView recommendationStarRatingView, RelativeLayout reviewLayout,
        Guideline rightMargin) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.leftMargin = leftMargin;
        this.recommendationImageView = recommendationImageView;
        this.recommendationNormalPriceLayout = recommendationNormalPriceLayout;
        this.recommendationPriceTextView = recommendationPriceTextView;
        this.recommendationPriceUnitTextView = recommendationPriceUnitTextView;
        this.recommendationProductDescription = recommendationProductDescription;
        this.recommendationReviewTextView = recommendationReviewTextView;
        this.recommendationStarRatingView = recommendationStarRatingView;
        this.reviewLayout = reviewLayout;
        this.rightMargin = rightMargin;
    }

    public abstract void setCardData(@Nullable PIPRecommendedItem cardData);

    @Nullable
    public PIPRecommendedItem getCardData() {
        return mCardData;
    }

    /**
     * Inflates with the default component; when attachToRoot is true the new hierarchy is added to
     * root, otherwise root only supplies layout parameters.
     */
    @NonNull
    public static PipRecommendationsItemNewGqlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PipRecommendationsItemNewGqlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<PipRecommendationsItemNewGqlBinding>inflateInternal(inflater, R.layout.pip_recommendations_item_new_gql, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and no attachment, so the returned root gets no layout parameters
     * from a container.
     */
    @NonNull
    public static PipRecommendationsItemNewGqlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PipRecommendationsItemNewGqlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<PipRecommendationsItemNewGqlBinding>inflateInternal(inflater, R.layout.pip_recommendations_item_new_gql, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from pip_recommendations_item_new_gql, using the
     * default component; the cast at the end assumes the layout id matches.
     */
    public static PipRecommendationsItemNewGqlBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PipRecommendationsItemNewGqlBinding bind(@NonNull View view,
            @Nullable Object component) {
        return (PipRecommendationsItemNewGqlBinding)bind(component, view, R.layout.pip_recommendations_item_new_gql);
    }
}
