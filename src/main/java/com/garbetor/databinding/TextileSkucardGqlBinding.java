/*
 * Gives typed, final references to the views of the textile_skucard_gql layout: price and
 * was-price rows, rating, quantity, store availability, and the add-to-cart and add-to-list
 * buttons. It also holds two bindable values, a TextileSkuCardViewData and a
 * SwatchSelectedInterface. Instances come from inflate, which builds the layout, or from bind,
 * which wraps a hierarchy already inflated from it; both go through the data binding library,
 * using the default component unless one is passed. Each bindable value is written through an
 * abstract setter that a subclass implements, and the getters only return the stored fields.
 */
package com.garbetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garbetor.R;
import com.garbetor.collections.textile.SwatchSelectedInterface;
import com.garbetor.collections.textile.views.card.shop.TextileSkuCardViewData;
import com.garbetor.pip.views.cards.rating.StarRatingView;

/**
 * Abstract: a subclass implements both setters and the pass that copies product and swatch values
 * into these views.
 */
public abstract class TextileSkucardGqlBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar addToCartLoading;

    @NonNull
    public final Button btnAddToCart;

    @NonNull
    public final ImageButton btnAddToList;

    @NonNull
    public final TextView checkStoreDetails;

    @NonNull
    public final TextView finalPrice;

    @NonNull
    public final LinearLayout finalPriceLayout;

    @NonNull
    public final TextView finalPriceUnit;

    @NonNull
    public final RelativeLayout firstRow;

    @NonNull
    public final ImageView ivRightarrow;

    @NonNull
    public final TextView mapPricingTextView;

    @NonNull
    public final TextView productDescription;

    @NonNull
    public final ImageView productImage;

    // Rating
    @NonNull
    public final View productRatingLayout;

    @NonNull
    public final TextView quantity;

    @NonNull
    public final LinearLayout quantityLayout;

    @NonNull
    public final TextView recommendationReviewTextView;

    @NonNull
    public final StarRatingView recommendationStarRatingView;

    @NonNull
    public final RelativeLayout reviewLayout;

    @NonNull
    public final TextView savePrice;

    @NonNull
    public final ImageView savingsImage;

    @NonNull
    public final RelativeLayout secondRow;

    @NonNull
    public final RelativeLayout secondRowLeftLayout;

    @NonNull
    public final LinearLayout secondRowRightLayout;

    @NonNull
    public final TextView shippingMessage;

    @NonNull
    public final CardView skuCardView;

    @NonNull
    public final RelativeLayout skuInfoLayout;

    @NonNull
    public final LinearLayout skuSelectionLayout;

    @NonNull
    public final TextView storeAvailabilityMessage;

    @NonNull
    public final TextView tvInyourstore;

    @NonNull
    public final TextView wasPrice;

    @NonNull
    public final LinearLayout wasPriceLayout;

    @NonNull
    public final TextView wasTextIdentifier;

    /**
     * Holds the last value passed to setProductData and is null before any value is set.
     */
    @Bindable
    protected TextileSkuCardViewData mProductData;

    /**
     * Holds the last handler passed to setSwatchInterface and is null before any handler is set.
     */
    @Bindable
    protected SwatchSelectedInterface mSwatchInterface;

    /**
     * Receives each view already located in the inflated layout, in the same order as the fields;
     * swapping two arguments of the same type, such as two TextViews, would still compile but
     * assign the wrong view to each field.
     */
    protected TextileSkucardGqlBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ProgressBar addToCartLoading, Button btnAddToCart, ImageButton btnAddToList,
        TextView checkStoreDetails, TextView finalPrice, LinearLayout finalPriceLayout,
        TextView finalPriceUnit, RelativeLayout firstRow, ImageView ivRightarrow,
        TextView mapPricingTextView, TextView productDescription, ImageView productImage,
        View productRatingLayout, TextView quantity, LinearLayout quantityLayout,
        TextView recommendationReviewTextView, StarRatingView recommendationStarRatingView,
        RelativeLayout reviewLayout, TextView savePrice, ImageView savingsImage,
        RelativeLayout secondRow, RelativeLayout secondRowLeftLayout,
        LinearLayout secondRowRightLayout, TextView shippingMessage, CardView skuCardView,
        RelativeLayout skuInfoLayout, LinearLayout skuSelectionLayout,
        TextView storeAvailabilityMessage, TextView tvInyourstore, TextView wasPrice,
        LinearLayout wasPriceLayout, TextView wasTextIdentifier) {
        // _localFieldCount sets the size of the base class's table of observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.addToCartLoading = addToCartLoading;
        this.btnAddToCart = btnAddToCart;
        this.btnAddToList = btnAddToList;
        this.checkStoreDetails = checkStoreDetails;
        this.finalPrice = finalPrice;
        this.finalPriceLayout = finalPriceLayout;
        this.finalPriceUnit = finalPriceUnit;
        this.firstRow = firstRow;
        this.ivRightarrow = ivRightarrow;
        this.mapPricingTextView = mapPricingTextView;
        this.productDescription = productDescription;
        this.productImage = productImage;
        this.productRatingLayout = productRatingLayout;
        this.quantity = quantity;
        this.quantityLayout = quantityLayout;
        this.recommendationReviewTextView = recommendationReviewTextView;
        this.recommendationStarRatingView = recommendationStarRatingView;
        this.reviewLayout = reviewLayout;
        this.savePrice = savePrice;
        this.savingsImage = savingsImage;
        this.secondRow = secondRow;
        this.secondRowLeftLayout = secondRowLeftLayout;
        this.secondRowRightLayout = secondRowRightLayout;
        this.shippingMessage = shippingMessage;
        this.skuCardView = skuCardView;
        this.skuInfoLayout = skuInfoLayout;
        this.skuSelectionLayout = skuSelectionLayout;
        this.storeAvailabilityMessage = storeAvailabilityMessage;
        this.tvInyourstore = tvInyourstore;
        this.wasPrice = wasPrice;
        this.wasPriceLayout = wasPriceLayout;
        this.wasTextIdentifier = wasTextIdentifier;
    }

    /**
     * Both setters accept null; the subclass decides how the views show a missing product or
     * handler.
     */
    public abstract void setProductData(@Nullable TextileSkuCardViewData ProductData);

    public abstract void setSwatchInterface(@Nullable SwatchSelectedInterface SwatchInterface);

    /**
     * Returns the stored field as it is, without forcing pending bindings to run first.
     */
    @Nullable
    public TextileSkuCardViewData getProductData() {
        return mProductData;
    }

    /**
     * Returns the stored handler, which is null until setSwatchInterface has been called.
     */
    @Nullable
    public SwatchSelectedInterface getSwatchInterface() {
        return mSwatchInterface;
    }

    /**
     * Inflates with the default component; attachToRoot true adds the hierarchy to root, while
     * false uses root only for layout parameters.
     */
    @NonNull
    public static TextileSkucardGqlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The three-argument overload ends here and the one-argument overload ends in the two-argument
     * variant below; both name R.layout.textile_skucard_gql explicitly.
     */
    @NonNull
    @Deprecated
    public static TextileSkucardGqlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<TextileSkucardGqlBinding>inflateInternal(inflater, R.layout.textile_skucard_gql, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the returned root is not yet inside any
     * container.
     */
    @NonNull
    public static TextileSkucardGqlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TextileSkucardGqlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<TextileSkucardGqlBinding>inflateInternal(inflater, R.layout.textile_skucard_gql, null, false, component);
    }

    /**
     * Wraps a view already inflated from textile_skucard_gql, using the default component.
     */
    public static TextileSkucardGqlBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Looks up the binding by this layout's id and casts the result to this type.
     */
    @Deprecated
    public static TextileSkucardGqlBinding bind(@NonNull View view, @Nullable Object component) {
        return (TextileSkucardGqlBinding)bind(component, view, R.layout.textile_skucard_gql);
    }
}
