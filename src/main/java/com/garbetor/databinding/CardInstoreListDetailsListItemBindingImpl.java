/*
 * Binds one shopping-list detail card. Six variables can be set: an out-of-store message, a
 * ListDetailItem and four Boolean toggles. Each setter stores its value, sets its own bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes a snapshot of those bits, works
 * out texts and visibilities, and writes only to the views that the set bits affect. The item
 * supplies the image, name, brand, quantity, stock count, SKU text and aisle text. The toggles
 * switch between the main and discontinued content, the in-stock row and the stock-message row,
 * the aisle button and the out-of-store text, and the stock-message group. Bit 0x40 means a full
 * refresh; invalidateAll sets it in the constructor, so the first bind fills every view.
 */
package com.garbetor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garbetor.R;
import com.garbetor.instore.lists.listdetails.utils.ListDetailItem;

public class CardInstoreListDetailsListItemBindingImpl extends CardInstoreListDetailsListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but that the bindings never write to are listed here by resource
        // id, so mapBindings puts them in slots 16 to 19 of the same array as the bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline7, 16);
        sViewsWithIds.put(R.id.discontinuedSkuImage, 17);
        sViewsWithIds.put(R.id.discontinuedSkuMessage, 18);
        sViewsWithIds.put(R.id.guideline6, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CardInstoreListDetailsListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills an array of 20 slots. The count must be at least
        // the highest slot cast in the private constructor (19) plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private CardInstoreListDetailsListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields, which is none. That matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[11]
            , (androidx.constraintlayout.widget.Group) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[19]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            );
        // Clearing each view's tag removes the layout tags mapBindings used to find the views, so
        // those tags are left null.
        this.button.setTag(null);
        this.discontinuedSkuContent.setTag(null);
        this.discontinuedSkuNumber.setTag(null);
        this.etQuantity.setTag(null);
        this.groupStockMessage.setTag(null);
        this.imageView13.setTag(null);
        this.imageView9.setTag(null);
        this.inStockImage.setTag(null);
        this.inStockText.setTag(null);
        this.mainContent.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.paymentInfoOneTxt.setTag(null);
        this.textView10.setTag(null);
        this.textView15.setTag(null);
        this.tvInStockQuantity.setTag(null);
        this.tvStockMessage.setTag(null);
        // Storing the binding on the root lets it be looked up again from the view.
        setRootTag(root);
        // This runs last so the scheduled bind sees every view field already assigned. It also
        // replaces the all-ones initial value of mDirtyFlags with the single full-refresh bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Every mask tested at the top level of
                // executeBindings (0x41, 0x42, 0x44, 0x48, 0x50, 0x60) contains 0x40, so this one
                // bit makes every block run.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only setter bits 0x1 to 0x20 and the full-refresh bit 0x40 ever reach mDirtyFlags.
            // The branch bits are set only on the local copy in executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown id returns false so the caller knows this layout has no such variable. A
        // value of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (8 == variableId) {
            setMessageOutOfStore((String) variable);
        }
        else if (6 == variableId) {
            setDetailListItem((com.garbetor.instore.lists.listdetails.utils.ListDetailItem) variable);
        }
        else if (21 == variableId) {
            setShowDiscontinueSku((java.lang.Boolean) variable);
        }
        else if (22 == variableId) {
            setShowInStockMessage((java.lang.Boolean) variable);
        }
        else if (18 == variableId) {
            setShowAisleBay((java.lang.Boolean) variable);
        }
        else if (19 == variableId) {
            setShowAnyStockMessage((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMessageOutOfStore(@Nullable String MessageOutOfStore) {
        // Every setter follows the same order: store the field, set its bit under the lock, notify
        // listeners of that property id, then request a rebind. Bit 0x1 only drives textView15's
        // text (mask 0x41).
        this.mMessageOutOfStore = MessageOutOfStore;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setDetailListItem(@Nullable ListDetailItem DetailListItem) {
        // Bit 0x2 drives everything read from the item: the texts, the image, the stock quantity
        // and the brand visibility (the 0x42 blocks).
        this.mDetailListItem = DetailListItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setShowDiscontinueSku(@Nullable Boolean ShowDiscontinueSku) {
        // Bit 0x4 drives the swap between mainContent and discontinuedSkuContent.
        this.mShowDiscontinueSku = ShowDiscontinueSku;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setShowInStockMessage(@Nullable Boolean ShowInStockMessage) {
        // Bit 0x8 drives the in-stock views against the stock-message views.
        this.mShowInStockMessage = ShowInStockMessage;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setShowAisleBay(@Nullable Boolean ShowAisleBay) {
        // Bit 0x10 drives the aisle button against textView15.
        this.mShowAisleBay = ShowAisleBay;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setShowAnyStockMessage(@Nullable Boolean ShowAnyStockMessage) {
        // Bit 0x20 drives only groupStockMessage's visibility.
        this.mShowAnyStockMessage = ShowAnyStockMessage;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so changes made inside a ListDetailItem reach the views only when
        // setDetailListItem is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are read and cleared in one locked step. A setter that runs during the bind
            // sets a fresh bit and asks for its own rebind, so its change is applied by the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String messageOutOfStore = mMessageOutOfStore;
        com.garbetor.instore.lists.listdetails.utils.ListDetailItem detailListItem = mDetailListItem;
        java.lang.Boolean showDiscontinueSku = mShowDiscontinueSku;
        java.lang.Boolean showInStockMessage = mShowInStockMessage;
        java.lang.Boolean showAisleBay = mShowAisleBay;
        java.lang.Boolean showAnyStockMessage = mShowAnyStockMessage;
        java.lang.Integer detailListItemInStock = null;
        java.lang.String detailListItemFormattedAisleBay = null;
        boolean detailListItemFormattedAisleBayNull = false;
        java.lang.String detailListItemQuantity = null;
        java.lang.String detailListItemBrand = null;
        java.lang.String discontinuedSkuNumberText = null;
        boolean detailListItemBrandEqualsUnbranded = false;
        java.lang.String detailListItemProductName = null;
        java.lang.String detailListItemProductId = null;
        java.lang.String detailListItemImageUrl = null;
        boolean safeUnboxShowDiscontinueSku = false;
        int showDiscontinueSkuViewINVISIBLEViewVISIBLE = 0;
        int showDiscontinueSkuViewVISIBLEViewINVISIBLE = 0;
        boolean safeUnboxShowInStockMessage = false;
        int showInStockMessageViewGONEViewVISIBLE = 0;
        int showInStockMessageViewVISIBLEViewGONE = 0;
        boolean safeUnboxShowAisleBay = false;
        int showAisleBayViewVISIBLEViewGONE = 0;
        int showAisleBayViewGONEViewVISIBLE = 0;
        boolean safeUnboxShowAnyStockMessage = false;
        int showAnyStockMessageViewVISIBLEViewGONE = 0;
        boolean detailListItemBrandIsEmpty = false;
        java.lang.String buttonText = null;
        boolean detailListItemBrandEqualsUnbrandedOrIsEmpty = false;
        boolean detailListItemBrandNull = false;
        boolean paymentInfoOneTxtHidden = false;
        int paymentInfoOneTxtVisibility = 0;

        // This runs when the item changed or on a full refresh. With a null item every getter
        // result stays null. The brand then ends up INVISIBLE, the SKU text becomes "SKU# null"
        // through string concatenation, and the button falls back to the see_an_associate string.
        if ((dirtyFlags & 0x42L) != 0) {



                if (detailListItem != null) {
                    // read detailListItem.inStock
                    detailListItemInStock = detailListItem.getInStock();
                    // read detailListItem.brand
                    detailListItemBrand = detailListItem.getBrand();
                    // read detailListItem.productId
                    detailListItemProductId = detailListItem.getProductId();
                    // read detailListItem.imageUrl
                    detailListItemImageUrl = detailListItem.getImageUrl();
                    // read detailListItem.formattedAisleBay
                    detailListItemFormattedAisleBay = detailListItem.getFormattedAisleBay();
                    // read detailListItem.productName
                    detailListItemProductName = detailListItem.getProductName();
                    // read detailListItem.quantity
                    detailListItemQuantity = detailListItem.getQuantity();
                }


                // The comparison uses the unbranded string from resources, so it follows the
                // device's current language.
                if (detailListItemBrand != null) {
                    // read detailListItem.brand.equals(@string/unbranded)
                    detailListItemBrandEqualsUnbranded = detailListItemBrand.equals(paymentInfoOneTxt.getResources().getString(R.string.unbranded));
                }
            // 0x2000 (brand is not unbranded) is the bit that lets the isEmpty check below run.
            // This reproduces the short-circuit of the || it stands for.
            if((dirtyFlags & 0x42L) != 0) {
                if(detailListItemBrandEqualsUnbranded) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }


                // read ("SKU# ") + (detailListItem.productId)
                discontinuedSkuNumberText = ("SKU# ") + (detailListItemProductId);


                // read detailListItem.formattedAisleBay == null
                detailListItemFormattedAisleBayNull = (detailListItemFormattedAisleBay) == (null);
            if((dirtyFlags & 0x42L) != 0) {
                if(detailListItemFormattedAisleBayNull) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
        }
        // safeUnbox turns a null toggle into false. By default mainContent is VISIBLE and
        // discontinuedSkuContent is INVISIBLE, and both keep their layout space.
        if ((dirtyFlags & 0x44L) != 0) {



                // read safeUnbox(showDiscontinueSku)
                safeUnboxShowDiscontinueSku = androidx.databinding.ViewDataBinding.safeUnbox(showDiscontinueSku);
            if((dirtyFlags & 0x44L) != 0) {
                if(safeUnboxShowDiscontinueSku) {
                        dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x800000L;
                }
            }


                // read safeUnbox(showDiscontinueSku) ? View.INVISIBLE : View.VISIBLE
                showDiscontinueSkuViewINVISIBLEViewVISIBLE = ((safeUnboxShowDiscontinueSku) ? (View.INVISIBLE) : (View.VISIBLE));
                // read safeUnbox(showDiscontinueSku) ? View.VISIBLE : View.INVISIBLE
                showDiscontinueSkuViewVISIBLEViewINVISIBLE = ((safeUnboxShowDiscontinueSku) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        // True shows imageView13 and tvStockMessage and sets the in-stock image, text and quantity
        // to GONE. Null or false does the reverse.
        if ((dirtyFlags & 0x48L) != 0) {



                // read safeUnbox(showInStockMessage)
                safeUnboxShowInStockMessage = androidx.databinding.ViewDataBinding.safeUnbox(showInStockMessage);
            if((dirtyFlags & 0x48L) != 0) {
                if(safeUnboxShowInStockMessage) {
                        dirtyFlags |= 0x400000L;
                    dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                    dirtyFlags |= 0x2000000L;
                }
            }


                // read safeUnbox(showInStockMessage) ? View.GONE : View.VISIBLE
                showInStockMessageViewGONEViewVISIBLE = ((safeUnboxShowInStockMessage) ? (View.GONE) : (View.VISIBLE));
                // read safeUnbox(showInStockMessage) ? View.VISIBLE : View.GONE
                showInStockMessageViewVISIBLEViewGONE = ((safeUnboxShowInStockMessage) ? (View.VISIBLE) : (View.GONE));
        }
        // True shows the aisle button and sets textView15 to GONE. Null or false does the reverse,
        // so exactly one of the two takes up space.
        if ((dirtyFlags & 0x50L) != 0) {



                // read safeUnbox(showAisleBay)
                safeUnboxShowAisleBay = androidx.databinding.ViewDataBinding.safeUnbox(showAisleBay);
            if((dirtyFlags & 0x50L) != 0) {
                if(safeUnboxShowAisleBay) {
                        dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x20000L;
                }
            }


                // read safeUnbox(showAisleBay) ? View.VISIBLE : View.GONE
                showAisleBayViewVISIBLEViewGONE = ((safeUnboxShowAisleBay) ? (View.VISIBLE) : (View.GONE));
                // read safeUnbox(showAisleBay) ? View.GONE : View.VISIBLE
                showAisleBayViewGONEViewVISIBLE = ((safeUnboxShowAisleBay) ? (View.GONE) : (View.VISIBLE));
        }
        // A null toggle counts as false, so groupStockMessage is GONE unless this is set to true.
        if ((dirtyFlags & 0x60L) != 0) {



                // read safeUnbox(showAnyStockMessage)
                safeUnboxShowAnyStockMessage = androidx.databinding.ViewDataBinding.safeUnbox(showAnyStockMessage);
            if((dirtyFlags & 0x60L) != 0) {
                if(safeUnboxShowAnyStockMessage) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }


                // read safeUnbox(showAnyStockMessage) ? View.VISIBLE : View.GONE
                showAnyStockMessageViewVISIBLEViewGONE = ((safeUnboxShowAnyStockMessage) ? (View.VISIBLE) : (View.GONE));
        }
            // isEmpty runs only when the brand is not the unbranded string, and only on a non-null
            // brand. A null brand leaves it false.
            if ((dirtyFlags & 0x2000L) != 0) {

                    if (detailListItemBrand != null) {
                        // read detailListItem.brand.isEmpty()
                        detailListItemBrandIsEmpty = detailListItemBrand.isEmpty();
                    }
            }
        // A null aisle shows the see_an_associate resource string on the button. Any non-null
        // aisle string is shown as it is.
        if((dirtyFlags & 0x42L) != 0) {
                // read detailListItem.formattedAisleBay == null ? @string/see_an_associate : detailListItem.formattedAisleBay
                buttonText = ((detailListItemFormattedAisleBayNull) ? button.getResources().getString(R.string.see_an_associate) : detailListItemFormattedAisleBay);
        }
        // The or-result decides through 0x8000 whether the null check below needs to run.
        if((dirtyFlags & 0x42L) != 0) {

                // read detailListItem.brand.equals(@string/unbranded) || detailListItem.brand.isEmpty()
                detailListItemBrandEqualsUnbrandedOrIsEmpty = ((detailListItemBrandEqualsUnbranded) ? (true) : (detailListItemBrandIsEmpty));
            if((dirtyFlags & 0x42L) != 0) {
                if(detailListItemBrandEqualsUnbrandedOrIsEmpty) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
        }
        // This is reached only when the brand is neither unbranded nor empty. Example: brand "Oak"
        // gives unbranded false, empty false and null false, so hidden is false and the brand is
        // VISIBLE.
        if ((dirtyFlags & 0x8000L) != 0) {

                // read detailListItem.brand == null
                detailListItemBrandNull = (detailListItemBrand) == (null);
        }
        // A hidden brand is made INVISIBLE, not GONE, so the row keeps its height.
        if((dirtyFlags & 0x42L) != 0) {

                // read (detailListItem.brand.equals(@string/unbranded) || detailListItem.brand.isEmpty()) ? true : detailListItem.brand == null
                paymentInfoOneTxtHidden = ((detailListItemBrandEqualsUnbrandedOrIsEmpty) ? (true) : (detailListItemBrandNull));
            if((dirtyFlags & 0x42L) != 0) {
                if(paymentInfoOneTxtHidden) {
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x8000000L;
                }
            }


                // read paymentInfoOneTxtHidden ? View.INVISIBLE : View.VISIBLE
                paymentInfoOneTxtVisibility = ((paymentInfoOneTxtHidden) ? (View.INVISIBLE) : (View.VISIBLE));
        }
        // bindImage and bindInStockQuantity are app adapters. They receive the raw URL and
        // Integer, which may be null when the item or its field is null.
        if ((dirtyFlags & 0x42L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.button, buttonText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discontinuedSkuNumber, discontinuedSkuNumberText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etQuantity, detailListItemQuantity);
            com.garbetor.instore.utils.BindingAdaptersKt.bindImage(this.imageView9, detailListItemImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paymentInfoOneTxt, detailListItemBrand);
            this.paymentInfoOneTxt.setVisibility(paymentInfoOneTxtVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView10, detailListItemProductName);
            com.garbetor.instore.utils.BindingAdaptersKt.bindInStockQuantity(this.tvInStockQuantity, detailListItemInStock);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            this.button.setVisibility(showAisleBayViewVISIBLEViewGONE);
            this.textView15.setVisibility(showAisleBayViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x44L) != 0) {

            this.discontinuedSkuContent.setVisibility(showDiscontinueSkuViewVISIBLEViewINVISIBLE);
            this.mainContent.setVisibility(showDiscontinueSkuViewINVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            this.groupStockMessage.setVisibility(showAnyStockMessageViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            this.imageView13.setVisibility(showInStockMessageViewVISIBLEViewGONE);
            this.inStockImage.setVisibility(showInStockMessageViewGONEViewVISIBLE);
            this.inStockText.setVisibility(showInStockMessageViewGONEViewVISIBLE);
            this.tvInStockQuantity.setVisibility(showInStockMessageViewGONEViewVISIBLE);
            this.tvStockMessage.setVisibility(showInStockMessageViewVISIBLEViewGONE);
        }
        // textView15's text changes only when the message is set or on a full refresh, whatever
        // its current visibility.
        if ((dirtyFlags & 0x41L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView15, messageOutOfStore);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): messageOutOfStore
        flag 1 (0x2L): detailListItem
        flag 2 (0x4L): showDiscontinueSku
        flag 3 (0x8L): showInStockMessage
        flag 4 (0x10L): showAisleBay
        flag 5 (0x20L): showAnyStockMessage
        flag 6 (0x40L): null
        higher flags record which branch of each conditional was taken
    flag mapping end*/
}
