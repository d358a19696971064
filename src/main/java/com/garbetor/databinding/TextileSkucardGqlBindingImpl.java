/*
 * Binds a product card view to a TextileSkuCardViewData and a SwatchSelectedInterface. The
 * constructor maps the layout into 32 view slots and passes them to the superclass. The two
 * setters store a variable and mark its dirty bit. executeBindings later reads the variables and
 * pushes the values into the views through binding adapter functions. mDirtyFlags is shared
 * between the setters and executeBindings under the object's lock: bit 0x1 marks the swatch
 * listener, 0x2 the product data and 0x4 a full refresh. Each change requests a rebind, so the
 * views update only when a binding pass runs.
 */
package com.garbetor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garbetor.R;

public class TextileSkucardGqlBindingImpl extends TextileSkucardGqlBinding {

    /**
     * No included layouts, so mapBindings resolves only the views that sit in this layout itself.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view resource ids to slots 19 to 31 of the bindings array, so mapBindings looks those
     * views up by id. Views in slots 0 to 18 are found by their binding tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131431267, 19);
        sViewsWithIds.put(2131432053, 20);
        sViewsWithIds.put(R.id.firstRow, 21);
        sViewsWithIds.put(2131429859, 22);
        sViewsWithIds.put(R.id.secondRow, 23);
        sViewsWithIds.put(R.id.secondRowLeftLayout, 24);
        sViewsWithIds.put(2131429110, 25);
        sViewsWithIds.put(R.id.wasTextIdentifier, 26);
        sViewsWithIds.put(2131431413, 27);
        sViewsWithIds.put(2131431412, 28);
        sViewsWithIds.put(R.id.tv_inyourstore, 29);
        sViewsWithIds.put(2131428441, 30);
        sViewsWithIds.put(2131428180, 31);
    }

    public TextileSkucardGqlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the size of the bindings array, one slot for each index from 0 to 31 that the
        // private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private TextileSkucardGqlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the type of the view stored at that slot; a mismatch throws
        // ClassCastException while the card is being built.
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[18]
            , (android.widget.Button) bindings[17]
            , (android.widget.ImageButton) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[19]
            , (android.widget.TextView) bindings[28]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.TextView) bindings[13]
            , (com.garbetor.pip.views.cards.rating.StarRatingView) bindings[12]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[14]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[26]
            );
        // Clears the binding tags on the views that receive values, once mapBindings has used
        // those tags to find them.
        this.addToCartLoading.setTag(null);
        this.btnAddToCart.setTag(null);
        this.finalPrice.setTag(null);
        this.finalPriceUnit.setTag(null);
        this.mapPricingTextView.setTag(null);
        this.productDescription.setTag(null);
        this.productImage.setTag(null);
        this.recommendationReviewTextView.setTag(null);
        this.recommendationStarRatingView.setTag(null);
        this.reviewLayout.setTag(null);
        this.savePrice.setTag(null);
        this.savingsImage.setTag(null);
        this.secondRowRightLayout.setTag(null);
        this.shippingMessage.setTag(null);
        this.skuCardView.setTag(null);
        this.skuSelectionLayout.setTag(null);
        this.storeAvailabilityMessage.setTag(null);
        this.wasPrice.setTag(null);
        this.wasPriceLayout.setTag(null);
        // Links the root view to this binding, so the binding can be retrieved from the view
        // later.
        setRootTag(root);
        // Marks everything dirty and schedules the first pass, so the views get values even if no
        // setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 on its own passes both the 0x6 and the 0x7 checks
                // in executeBindings, so every view is rebound.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any unconsumed dirty bit means a pass is still due; executeBindings resets the flags
            // to zero when it runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false, so the caller can tell the variable is not part of this
        // layout. A value of the wrong type for a known id throws ClassCastException.
        if (24 == variableId) {
            setSwatchInterface((com.garbetor.collections.textile.SwatchSelectedInterface) variable);
        }
        else if (11 == variableId) {
            setProductData((com.garbetor.collections.textile.views.card.shop.TextileSkuCardViewData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSwatchInterface(@Nullable com.garbetor.collections.textile.SwatchSelectedInterface SwatchInterface) {
        this.mSwatchInterface = SwatchInterface;
        synchronized(this) {
            // Bit 0x1 alone rebinds only the swatch layout: it passes the 0x7 check but fails the
            // 0x6 check.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setProductData(@Nullable com.garbetor.collections.textile.views.card.shop.TextileSkuCardViewData ProductData) {
        this.mProductData = ProductData;
        synchronized(this) {
            // Bit 0x2 passes both the 0x6 and the 0x7 checks, so new product data rebinds every
            // view on the card.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change triggers a rebind. Changes inside the product data
        // show only after setProductData or invalidateAll is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and clears the flags under the lock, so a setter that runs during this
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local starts at null, false or 0, which is also what the views receive when
        // productData is null.
        java.lang.String productDataFinalPrice = null;
        java.lang.String productDataProductLabel = null;
        java.lang.String productDataFinalPriceUnit = null;
        java.lang.String productDataProductId = null;
        java.lang.String productDataBrandName = null;
        java.lang.String productDataImageUrl = null;
        java.lang.String productDataTotalReviews = null;
        // The listener is read whatever the dirty bits are, because setupSwatchLayout needs it
        // whenever it runs.
        com.garbetor.collections.textile.SwatchSelectedInterface swatchInterface = mSwatchInterface;
        java.util.List<com.garbetor.collections.textile.data.Swatche> productDataSwatches = null;
        java.lang.String productDataStoreAvailabilityMesage = null;
        java.lang.String productDataWasPrice = null;
        com.garbetor.collections.textile.views.card.shop.TextileSkuCardViewData productData = mProductData;
        java.lang.String productDataAverageRating = null;
        java.lang.String productDataSavePrice = null;
        boolean productDataMapAboveOriginalPrice = false;
        java.lang.String productDataPercentageOff = null;
        java.lang.String productDataSavingsCenterMessage = null;
        boolean productDataFulfillable = false;
        java.lang.String productDataShippingMessage = null;
        com.garbetor.collections.textile.views.card.shop.AddToCartStates productDataAddToCartStates = null;
        boolean productDataOutofStockOnline = false;
        int viewVISIBLEViewGONEproductDataMapAboveOriginalPriceJavaLangObjectNull = 0;
        boolean productDataStoreAvailabilityMesageJavaLangObjectNull = false;
        int viewGONEViewVISIBLEproductDataStoreAvailabilityMesageJavaLangObjectNull = 0;

        // Example: only setSwatchInterface was called, so the flags are 0x1. This block reads the
        // swatches and product id, skips the 0x6 part, and at the end only setupSwatchLayout runs.
        if ((dirtyFlags & 0x7L) != 0) {

                // Swatches and product id are read on any dirty bit, because the swatch layout
                // needs them even when only the listener changed.
                if (productData != null) {
                    // read productData.swatches
                    productDataSwatches = productData.getSwatches();
                    // read productData.productId
                    productDataProductId = productData.getProductId();
                }
            if ((dirtyFlags & 0x6L) != 0) {

            // With null productData every field keeps its default, so the strings reach the
            // adapters as null and the booleans as false.
            if (productData != null) {
                // read productData.finalPrice
                productDataFinalPrice = productData.getFinalPrice();
                // read productData.productLabel
                productDataProductLabel = productData.getProductLabel();
                // read productData.finalPriceUnit
                productDataFinalPriceUnit = productData.getFinalPriceUnit();
                // read productData.brandName
                productDataBrandName = productData.getBrandName();
                // read productData.imageUrl
                productDataImageUrl = productData.getImageUrl();
                // read productData.totalReviews
                productDataTotalReviews = productData.getTotalReviews();
                // read productData.averageRating
                productDataAverageRating = productData.getAverageRating();
                // read productData.savePrice
                productDataSavePrice = productData.getSavePrice();
                // read productData.percentageOff
                productDataPercentageOff = productData.getPercentageOff();
                // read productData.savingsCenterMessage
                productDataSavingsCenterMessage = productData.getSavingsCenterMessage();
                // read productData.shippingMessage
                productDataShippingMessage = productData.getShippingMessage();
                // read productData.storeAvailabilityMesage
                productDataStoreAvailabilityMesage = productData.getStoreAvailabilityMesage();
                // read productData.wasPrice
                productDataWasPrice = productData.getWasPrice();
                // read productData.mapAboveOriginalPrice
                productDataMapAboveOriginalPrice = productData.getMapAboveOriginalPrice();
                // read productData.isFulfillable()
                productDataFulfillable = productData.isFulfillable();
                // read productData.addToCartStates
                productDataAddToCartStates = productData.getAddToCartStates();
                // read productData.isOutofStockOnline()
                productDataOutofStockOnline = productData.isOutofStockOnline();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(productDataMapAboveOriginalPrice) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        // productData.storeAvailabilityMesage == null
        productDataStoreAvailabilityMesageJavaLangObjectNull = (productDataStoreAvailabilityMesage) == (null);
        if((dirtyFlags & 0x6L) != 0) {
            if(productDataStoreAvailabilityMesageJavaLangObjectNull) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }
        // productData.mapAboveOriginalPrice ? View.VISIBLE : View.GONE
        viewVISIBLEViewGONEproductDataMapAboveOriginalPriceJavaLangObjectNull = ((productDataMapAboveOriginalPrice) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        // productData.storeAvailabilityMesage == null ? View.GONE : View.VISIBLE
        viewGONEViewVISIBLEproductDataStoreAvailabilityMesageJavaLangObjectNull = ((productDataStoreAvailabilityMesageJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // Runs for a product data change or a full refresh. Each adapter receives the locals read
        // above, which hold their defaults when productData was null.
        if ((dirtyFlags & 0x6L) != 0) {

            com.garbetor.graphpip.cards.irg.accessories.PIPRecommendationsBindingAdapterKt.setCollectionCount(this.addToCartLoading, productDataAddToCartStates);
            // The button receives the out-of-stock flag, the fulfillable flag and the add-to-cart
            // state together in one call.
            com.garbetor.graphpip.cards.irg.accessories.PIPRecommendationsBindingAdapterKt.setupButton(this.btnAddToCart, productDataOutofStockOnline, productDataFulfillable, productDataAddToCartStates);
            // The final price is passed along with the map flag, the same flag that sets the map
            // pricing text's visibility two lines below.
            com.garbetor.graphpip.cards.irg.accessories.PIPRecommendationsBindingAdapterKt.setDynamicPrice(this.finalPrice, productDataFinalPrice, productDataMapAboveOriginalPrice);
            com.garbetor.graphpip.cards.irg.accessories.PIPRecommendationsBindingAdapterKt.setFinalPriceUnit(this.finalPriceUnit, productDataFinalPriceUnit);
            this.mapPricingTextView.setVisibility(viewVISIBLEViewGONEproductDataMapAboveOriginalPriceJavaLangObjectNull);
            com.garbetor.graphpip.cards.irg.accessories.PIPRecommendationsBindingAdapterKt.setProductTitle(this.productDescription, productDataBrandName, productDataProductLabel);
            com.garbetor.graphpip.cards.irg.accessories.PIPRecommendationsBindingAdapterKt.setImage(this.productImage, productDataImageUrl, productDataProductId);
            com.garbetor.graphpip.cards.irg.accessories.PIPRecommendationsBindingAdapterKt.setRatingCount(this.recommendationReviewTextView, productDataTotalReviews);
            com.garbetor.graphpip.cards.irg.accessories.PIPRecommendationsBindingAdapterKt.setProductRating(this.recommendationStarRatingView, productDataAverageRating);
            // totalReviews feeds both the review count text and, through setReviewVisibility, the
            // review layout.
            com.garbetor.graphpip.cards.irg.accessories.PIPRecommendationsBindingAdapterKt.setReviewVisibility(this.reviewLayout, productDataTotalReviews);

            com.garbetor.graphpip.cards.irg.accessories.PIPRecommendationsBindingAdapterKt.setupSaveText(this.savePrice, productDataSavePrice, productDataPercentageOff);

            com.garbetor.graphpip.cards.irg.accessories.PIPRecommendationsBindingAdapterKt.setSavingsCenterImage(this.savingsImage, productDataSavingsCenterMessage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shippingMessage, productDataShippingMessage);
            // The message text is set first and then hidden by the visibility applied next when it
            // is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.storeAvailabilityMessage, productDataStoreAvailabilityMesage);
            this.storeAvailabilityMessage.setVisibility(viewGONEViewVISIBLEproductDataStoreAvailabilityMesageJavaLangObjectNull);
            // Both was-price calls receive the final price alongside the was price.
            com.garbetor.graphpip.cards.irg.accessories.PIPRecommendationsBindingAdapterKt.processstrikethrough(this.wasPrice, productDataWasPrice, productDataFinalPrice, true);
            com.garbetor.graphpip.cards.irg.accessories.PIPRecommendationsBindingAdapterKt.wasPriceLayout(this.wasPriceLayout, productDataWasPrice, productDataFinalPrice);
        }
        // Any dirty bit, including a listener-only change, rebuilds the swatch layout from the
        // current listener, swatches and product id.
        if ((dirtyFlags & 0x7L) != 0) {

            com.garbetor.graphpip.cards.irg.accessories.PIPRecommendationsBindingAdapterKt.setupSwatchLayout(this.skuSelectionLayout, productDataSwatches, swatchInterface, productDataProductId);
        }
    }

    /**
     * Starts with every bit set; the constructor replaces this with 0x4 through invalidateAll
     * before any pass runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
