/*
 * Pulls fields from a PIPRecommendedItem into the views held by the parent class, batching the
 * work through the mDirtyFlags bitmask. setCardData and invalidateAll set bits under the object
 * lock and then request a rebind. executeBindings later snapshots and clears those bits, reads the
 * item once, and runs the adapters and visibility setter when bit 0x1 or 0x2 was set. Every access
 * to mDirtyFlags is synchronized on this, so a setter on one thread and a rebind pass on another
 * do not lose bits.
 */
package com.garbetor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garbetor.R;
import com.garbetor.graphpip.data.PIPRecommendedItem;

public class PipRecommendationsItemNewGqlBindingImpl extends PipRecommendationsItemNewGqlBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the two guidelines are found by id, in slots 9 and 10 of the 11-entry bindings
        // array that mapBindings fills; the other views land in slots 0 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.leftMargin, 9);
        sViewsWithIds.put(R.id.rightMargin, 10);
    }

    /**
     * mapBindings walks root once and returns 11 view slots; the private constructor casts them in
     * the parent's parameter order, so slot 0 becomes headerLayout and slot 9 becomes leftMargin.
     */
    public PipRecommendationsItemNewGqlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PipRecommendationsItemNewGqlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (com.garbetor.pip.views.cards.rating.StarRatingView) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            );
        // Clears the tags that marked the bound views in the inflated layout once those views have
        // been located, which leaves each view's tag free.
        this.headerLayout.setTag(null);
        this.recommendationImageView.setTag(null);
        this.recommendationNormalPriceLayout.setTag(null);
        this.recommendationPriceTextView.setTag(null);
        this.recommendationPriceUnitTextView.setTag(null);
        this.recommendationProductDescription.setTag(null);
        this.recommendationReviewTextView.setTag(null);
        this.recommendationStarRatingView.setTag(null);
        this.reviewLayout.setTag(null);
        setRootTag(root);
        // Sets the initial dirty state so the first rebind fills every view even if card data is
        // never set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR replaces the all-ones starting value with the single
                // bit 0x2, which falls inside the 0x3 mask that executeBindings tests.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit is still waiting for executeBindings, which resets
            // mDirtyFlags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the binding id of cardData
        if (1 == variableId) {
            setCardData((PIPRecommendedItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCardData(@Nullable PIPRecommendedItem CardData) {
        this.mCardData = CardData;
        synchronized(this) {
            // Sets bit 0x1 before observers of property 1 are notified and the rebind is
            // requested; for example, flags of 0x0 become 0x1, which passes the 0x3 test.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so a field change
        // never dirties this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a setter that runs during the pass
        // sets fresh bits and requests another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String cardDataItemId = null;
        java.lang.String cardDataImageUrl = null;
        // Reads mCardData once into a local so that every view in this pass comes from the same
        // item.
        com.garbetor.graphpip.data.PIPRecommendedItem cardData = mCardData;
        // Starts at 0, the value of View.VISIBLE, and becomes View.GONE only when hidePrice is
        // true.
        int recommendationNormalPriceLayoutAndroidxDatabindingViewsGoneCardDataHidePrice = 0;
        java.lang.String cardDataProductLabel = null;
        boolean cardDataHidePrice = false;
        java.lang.String cardDataPriceUom = null;
        java.lang.String cardDataBrand = null;
        java.lang.String cardDataPrice = null;
        java.lang.String cardDataReviewsCount = null;
        java.lang.String cardDataRating = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With null card data every string stays null and hidePrice stays false, so the
                // price layout stays visible and each adapter receives nulls.
                if (cardData != null) {
                    // read cardData.itemId
                    cardDataItemId = cardData.getItemId();
                    // read cardData.imageUrl
                    cardDataImageUrl = cardData.getImageUrl();
                    // read cardData.productLabel
                    cardDataProductLabel = cardData.getProductLabel();
                    // read cardData.hidePrice
                    cardDataHidePrice = cardData.getHidePrice();
                    // read cardData.priceUom
                    cardDataPriceUom = cardData.getPriceUom();
                    // read cardData.brand
                    cardDataBrand = cardData.getBrand();
                    // read cardData.price
                    cardDataPrice = cardData.getPrice();
                    // read cardData.reviewsCount
                    cardDataReviewsCount = cardData.getReviewsCount();
                    // read cardData.rating
                    cardDataRating = cardData.getRating();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(cardDataHidePrice) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read cardData.hidePrice ? View.GONE : View.VISIBLE
                recommendationNormalPriceLayoutAndroidxDatabindingViewsGoneCardDataHidePrice = ((cardDataHidePrice) ? (View.GONE) : (View.VISIBLE));
        }
        // Applies every view under the same 0x3 test; for example, after setCardData with
        // hidePrice true the price layout goes GONE, and reviewsCount is passed to
        // setReviewVisibility.
        if ((dirtyFlags & 0x3L) != 0) {

            com.garbetor.graphpip.cards.irg.accessories.PIPRecommendationsBindingAdapterKt.setImage(this.recommendationImageView, cardDataImageUrl, cardDataItemId);
            this.recommendationNormalPriceLayout.setVisibility(recommendationNormalPriceLayoutAndroidxDatabindingViewsGoneCardDataHidePrice);
            com.garbetor.graphpip.cards.irg.accessories.PIPRecommendationsBindingAdapterKt.setPrice(this.recommendationPriceTextView, cardDataPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.recommendationPriceUnitTextView, cardDataPriceUom);
            com.garbetor.graphpip.cards.irg.accessories.PIPRecommendationsBindingAdapterKt.setProductTitle(this.recommendationProductDescription, cardDataBrand, cardDataProductLabel);
            com.garbetor.graphpip.cards.irg.accessories.PIPRecommendationsBindingAdapterKt.setRatingCount(this.recommendationReviewTextView, cardDataReviewsCount);
            com.garbetor.graphpip.cards.irg.accessories.PIPRecommendationsBindingAdapterKt.setProductRating(this.recommendationStarRatingView, cardDataRating);
            com.garbetor.graphpip.cards.irg.accessories.PIPRecommendationsBindingAdapterKt.setReviewVisibility(this.reviewLayout, cardDataReviewsCount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cardData
        flag 1 (0x2L): null
        flag 2 (0x4L): cardData.hidePrice ? View.GONE : View.VISIBLE
        flag 3 (0x8L): cardData.hidePrice ? View.GONE : View.VISIBLE
    flag mapping end*/
}
