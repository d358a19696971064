/*
 * Binds a recently viewed SimilarItem into a card: image, product name, aisle text and brand.
 * setRecentlyViewed stores the item, sets bit 0x1 and requests a rebind, while invalidateAll sets
 * bit 0x2 for a full refresh. executeBindings takes a snapshot of those bits under the object's
 * lock, works out the values and writes all five view properties whenever either bit is set. The
 * brand is made INVISIBLE when it equals the localized unbranded string, is empty, or is null. A
 * null aisle falls back to the see_an_associate string.
 */
package com.garbetor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garbetor.R;

public class CardInstoreRecenltyviewedListItemBindingImpl extends CardInstoreRecenltyviewedListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view is located by id alone, so mapBindings fills only the five slots the constructor
        // casts.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CardInstoreRecenltyviewedListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 must be at least the highest slot cast below (4) plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CardInstoreRecenltyviewedListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing tags removes the layout tags mapBindings used to find these views.
        this.imvRecentlyViewed.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvRecenltyViewedName.setTag(null);
        this.tvRecentlyViewedAisle.setTag(null);
        this.tvRecentlyViewedBrand.setTag(null);
        setRootTag(root);
        // This runs after all fields are set and replaces the all-ones initial value of
        // mDirtyFlags with the full-refresh bit 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone is enough for a full refresh, because every top-level check tests
                // mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 16 is known here. Other ids return false, and a value that is not a SimilarItem
        // throws ClassCastException.
        if (16 == variableId) {
            setRecentlyViewed((com.garbetor.core.utils.vision.barcodereader.focuspip.network.SimilarItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRecentlyViewed(@Nullable com.garbetor.core.utils.vision.barcodereader.focuspip.network.SimilarItem RecentlyViewed) {
        // The item is stored outside the lock. The bit is set inside it, so executeBindings sees
        // either the bit or the cleared state, never half of each.
        this.mRecentlyViewed = RecentlyViewed;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Changes made inside the SimilarItem are not observed. The views update only when the
        // setter is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing in one step means a setter running during the bind triggers
            // another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garbetor.core.utils.vision.barcodereader.focuspip.network.SimilarItem recentlyViewed = mRecentlyViewed;
        java.lang.String recentlyViewedFormattedAisleBay = null;
        java.lang.String recentlyViewedBrand = null;
        java.lang.String recentlyViewedImageURL = null;
        java.lang.String recentlyViewedProductName = null;
        int tvRecentlyViewedBrandVisibility = 0;
        boolean recentlyViewedFormattedAisleBayNull = false;
        boolean recentlyViewedBrandEqualsUnbranded = false;
        boolean recentlyViewedBrandIsEmpty = false;
        boolean recentlyViewedBrandEqualsUnbrandedOrIsEmpty = false;
        boolean recentlyViewedBrandNull = false;
        boolean tvRecentlyViewedBrandHidden = false;
        java.lang.String tvRecentlyViewedAisleText = null;

        // With a null item all fields stay null. The name is cleared, bindImage gets null, the
        // aisle shows see_an_associate, and the brand is hidden because brandNull becomes true.
        if ((dirtyFlags & 0x3L) != 0) {



                if (recentlyViewed != null) {
                    // read recentlyViewed.brand
                    recentlyViewedBrand = recentlyViewed.getBrand();
                    // read recentlyViewed.productName
                    recentlyViewedProductName = recentlyViewed.getProductName();
                    // read recentlyViewed.formattedAisleBay
                    recentlyViewedFormattedAisleBay = recentlyViewed.getFormattedAisleBay();
                    // read recentlyViewed.imageURL
                    recentlyViewedImageURL = recentlyViewed.getImageURL();
                }


                // The unbranded text comes from resources, so the match follows the device's
                // current language.
                if (recentlyViewedBrand != null) {
                    // read recentlyViewed.brand.equals(@string/unbranded)
                    recentlyViewedBrandEqualsUnbranded = recentlyViewedBrand.equals(tvRecentlyViewedBrand.getResources().getString(R.string.unbranded));
                }
            // 0x40 means "not unbranded". It is the only way the isEmpty check below runs, which
            // reproduces the short-circuit of ||.
            if((dirtyFlags & 0x3L) != 0) {
                if(recentlyViewedBrandEqualsUnbranded) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read recentlyViewed.formattedAisleBay == null
                recentlyViewedFormattedAisleBayNull = (recentlyViewedFormattedAisleBay) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(recentlyViewedFormattedAisleBayNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // read recentlyViewed.formattedAisleBay == null ? @string/see_an_associate : recentlyViewed.formattedAisleBay
                tvRecentlyViewedAisleText = ((recentlyViewedFormattedAisleBayNull) ? tvRecentlyViewedAisle.getResources().getString(R.string.see_an_associate) : recentlyViewedFormattedAisleBay);
        }
        // A null brand skips isEmpty and leaves it false, so the null case is settled by the check
        // at 0x10.
        if ((dirtyFlags & 0x40L) != 0) {

                if (recentlyViewedBrand != null) {
                    // read recentlyViewed.brand.isEmpty()
                    recentlyViewedBrandIsEmpty = recentlyViewedBrand.isEmpty();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // read recentlyViewed.brand.equals(@string/unbranded) || recentlyViewed.brand.isEmpty()
                recentlyViewedBrandEqualsUnbrandedOrIsEmpty = ((recentlyViewedBrandEqualsUnbranded) ? (true) : (recentlyViewedBrandIsEmpty));
            // 0x10 marks "neither unbranded nor empty", which is the only case where brand == null
            // is still needed.
            if((dirtyFlags & 0x3L) != 0) {
                if(recentlyViewedBrandEqualsUnbrandedOrIsEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        // Example: brand "Oak" is not unbranded and not empty, and it is not null, so hidden is
        // false and the brand shows.
        if ((dirtyFlags & 0x10L) != 0) {

                // read recentlyViewed.brand == null
                recentlyViewedBrandNull = (recentlyViewedBrand) == (null);
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // read (recentlyViewed.brand.equals(@string/unbranded) || recentlyViewed.brand.isEmpty()) ? true : recentlyViewed.brand == null
                tvRecentlyViewedBrandHidden = ((recentlyViewedBrandEqualsUnbrandedOrIsEmpty) ? (true) : (recentlyViewedBrandNull));
            // A hidden brand is made INVISIBLE, not GONE, so the card keeps its layout space.
            if((dirtyFlags & 0x3L) != 0) {
                if(tvRecentlyViewedBrandHidden) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read tvRecentlyViewedBrandHidden ? View.INVISIBLE : View.VISIBLE
                tvRecentlyViewedBrandVisibility = ((tvRecentlyViewedBrandHidden) ? (View.INVISIBLE) : (View.VISIBLE));
        }
        // All five writes happen together on either bit, so the image, texts and brand visibility
        // always come from the same item.
        if ((dirtyFlags & 0x3L) != 0) {

            com.garbetor.instore.utils.BindingAdaptersKt.bindImage(this.imvRecentlyViewed, recentlyViewedImageURL);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRecenltyViewedName, recentlyViewedProductName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRecentlyViewedAisle, tvRecentlyViewedAisleText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRecentlyViewedBrand, recentlyViewedBrand);
            this.tvRecentlyViewedBrand.setVisibility(tvRecentlyViewedBrandVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): recentlyViewed
        flag 1 (0x2L): null
        higher flags record which branch of each conditional was taken
    flag mapping end*/
}
