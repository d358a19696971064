/*
 * Binds one in-store cart list item: setters store each variable, set its bit in mDirtyFlags and
 * request a rebind, and executeBindings later reads and clears those bits and applies visibility
 * and text to the views. mDirtyFlags is the state shared by the setters and executeBindings, and
 * every access to it is guarded by synchronized(this). Four Boolean variables each switch a group
 * of views, and the out-of-store message is written into tvItemMessage. The cart item and
 * showAnyStockMessage are stored, but no view depends on them.
 */
package com.garbetor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garbetor.R;
import com.garbetor.instore.lists.data.cart.InstoreCartItem;

/**
 * Concrete binding: the superclass declares the public view fields and the m-prefixed variable
 * fields, and this class fills those views from the mapped array and turns variable changes into
 * view updates.
 */
public class InStoreCartListItemBindingImpl extends InStoreCartListItemBinding  {

    /**
     * There are no included layouts, so mapBindings receives null and resolves only views inside
     * this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views without expressions to slots 10 to 19 of the bindings array; slots 0
     * to 9 are the ten views whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline7, 10);
        sViewsWithIds.put(R.id.discontinuedSkuImage, 11);
        sViewsWithIds.put(R.id.discontinuedSkuNumber, 12);
        sViewsWithIds.put(R.id.discontinuedSkuMessage, 13);
        sViewsWithIds.put(R.id.guideline6, 14);
        sViewsWithIds.put(R.id.imageView15, 15);
        sViewsWithIds.put(R.id.tv_product_name, 16);
        sViewsWithIds.put(R.id.tv_product_description, 17);
        sViewsWithIds.put(R.id.labelBarrier, 18);
        sViewsWithIds.put(R.id.et_quantity, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * The count 20 sizes the array that mapBindings fills; it must exceed the highest slot used
     * (19), or mapping that view would fall outside the array.
     */
    public InStoreCartListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its widget type in the superclass parameter order, and a view of another
     * type makes the cast throw ClassCastException; the 0 is the number of observable local
     * fields, which is why onFieldChange has no cases.
     */
    private InStoreCartListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.EditText) bindings[19]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.Barrier) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the marker tags that mapBindings used to find these views.
        this.btnCta.setTag(null);
        this.discontinuedSkuContent.setTag(null);
        this.imageView13.setTag(null);
        this.ivStockIcon.setTag(null);
        this.mainContent.setTag(null);
        // The root layout in slot 0 is kept in a private field because the superclass does not
        // receive it.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvItemMessage.setTag(null);
        this.tvLimittedStocKMessage.setTag(null);
        this.tvStockMessage.setTag(null);
        this.tvStockQty.setTag(null);
        // Links this binding to root, so a later bind lookup on that view returns this instance.
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings pass applies every visibility and
        // the text before any setter has been called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is flag 7, and every mask executeBindings tests (0x84, 0x88, 0x90, 0xa0,
                // 0x81) contains it, so this one bit makes every block run; assigning instead of
                // OR-ing drops pending bits that it already covers.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * Returns true from a setter or invalidateAll call until the next executeBindings, which
     * zeroes the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a value by numeric id to the matching setter. An unknown id returns false so the
     * caller can report it, and a value of the wrong type makes the cast throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setMessageOutOfStore((java.lang.String) variable);
        }
        else if (3 == variableId) {
            setCartDetailsList((InstoreCartItem) variable);
        }
        else if (23 == variableId) {
            setShowLimiedStock((Boolean) variable);
        }
        else if (21 == variableId) {
            setShowDiscontinueSku((Boolean) variable);
        }
        else if (18 == variableId) {
            setShowAisleBay((Boolean) variable);
        }
        else if (22 == variableId) {
            setShowInStockMessage((Boolean) variable);
        }
        else if (19 == variableId) {
            setShowAnyStockMessage((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets flag 0x1 so the next pass runs the 0x81 block and writes the message into
     * tvItemMessage; notifyPropertyChanged with id 8 informs listeners before the rebind is
     * scheduled.
     */
    @Override
    public void setMessageOutOfStore(@Nullable java.lang.String MessageOutOfStore) {
        this.mMessageOutOfStore = MessageOutOfStore;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    /**
     * Only stores the item: no dirty bit (0x2) is set, no rebind is requested and executeBindings
     * never reads it, so no view changes.
     */
    @Override
    public void setCartDetailsList(@Nullable InstoreCartItem CartDetailsList) {
        this.mCartDetailsList = CartDetailsList;
    }
    /**
     * Flag 0x4 triggers the 0x84 block, which shows or hides imageView13 and
     * tvLimittedStocKMessage together.
     */
    @Override
    public void setShowLimiedStock(@Nullable Boolean ShowLimiedStock) {
        this.mShowLimiedStock = ShowLimiedStock;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    /**
     * Flag 0x8 triggers the 0x88 block, which switches discontinuedSkuContent against mainContent.
     */
    @Override
    public void setShowDiscontinueSku(@Nullable Boolean ShowDiscontinueSku) {
        this.mShowDiscontinueSku = ShowDiscontinueSku;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    /**
     * Flag 0x10 triggers the 0x90 block, which switches btnCta against tvItemMessage.
     */
    @Override
    public void setShowAisleBay(@Nullable Boolean ShowAisleBay) {
        this.mShowAisleBay = ShowAisleBay;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    /**
     * Flag 0x20 triggers the 0xa0 block, which shows or hides ivStockIcon, tvStockMessage and
     * tvStockQty together.
     */
    @Override
    public void setShowInStockMessage(@Nullable Boolean ShowInStockMessage) {
        this.mShowInStockMessage = ShowInStockMessage;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    /**
     * Like setCartDetailsList, only stores the value: flag 0x40 is never set and the value is
     * never read, so no view changes.
     */
    @Override
    public void setShowAnyStockMessage(@Nullable Boolean ShowAnyStockMessage) {
        this.mShowAnyStockMessage = ShowAnyStockMessage;
    }

    /**
     * No observable fields are registered (the local field count is 0), so no change can come
     * through here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Copies and clears the flags under the lock the setters use, so a setter that runs during
     * this pass sets a fresh bit and schedules another pass instead of having its change erased.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once into a local, so the whole pass works on one snapshot even if
        // a setter replaces a field meanwhile.
        java.lang.String messageOutOfStore = mMessageOutOfStore;
        Boolean showLimiedStock = mShowLimiedStock;
        int showLimiedStockViewVISIBLEViewGONE = 0;
        boolean showDiscontinueSkuCastBooleanTrue = false;
        boolean showAisleBayBoolean = false;
        int showDiscontinueSkuViewINVISIBLEViewVISIBLE = 0;
        int showAisleBayViewGONEViewVISIBLE = 0;
        int showInStockMessageViewVISIBLEViewGONE = 0;
        boolean showLimiedStockBoolean = false;
        boolean showInStockMessageBoolean = false;
        int showDiscontinueSkuViewVISIBLEViewINVISIBLE = 0;
        int showAisleBayViewVISIBLEViewGONE = 0;
        Boolean showDiscontinueSku = mShowDiscontinueSku;
        Boolean showAisleBay = mShowAisleBay;
        Boolean showInStockMessage = mShowInStockMessage;

        // safeUnbox turns a null Boolean into false, so null hides both limited-stock views
        // (GONE), just as false does.
        if ((dirtyFlags & 0x84L) != 0) {
                // read showLimiedStock
                showLimiedStockBoolean = androidx.databinding.ViewDataBinding.safeUnbox(showLimiedStock);
            if((dirtyFlags & 0x84L) != 0) {
                if(showLimiedStockBoolean) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }


                // read showLimiedStock ? View.VISIBLE : View.GONE
                showLimiedStockViewVISIBLEViewGONE = ((showLimiedStockBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // One flag yields two opposite values: true shows discontinuedSkuContent and makes
        // mainContent INVISIBLE, and false or null does the reverse. INVISIBLE keeps each panel's
        // space in the layout, while GONE would remove it.
        if ((dirtyFlags & 0x88L) != 0) {


                // read showDiscontinueSku
                showDiscontinueSkuCastBooleanTrue = androidx.databinding.ViewDataBinding.safeUnbox(showDiscontinueSku);
            if((dirtyFlags & 0x88L) != 0) {
                if(showDiscontinueSkuCastBooleanTrue) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x10000L;
                }
            }


                // read (showDiscontinueSku) ? (View.INVISIBLE) : (View.VISIBLE)
                showDiscontinueSkuViewINVISIBLEViewVISIBLE = ((showDiscontinueSkuCastBooleanTrue) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                // read (showDiscontinueSku) ? (View.VISIBLE) : (View.INVISIBLE)
                showDiscontinueSkuViewVISIBLEViewINVISIBLE = ((showDiscontinueSkuCastBooleanTrue) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // True shows btnCta and removes tvItemMessage (GONE); false or null removes btnCta and
        // shows tvItemMessage.
        if ((dirtyFlags & 0x90L) != 0) {


                // read showAisleBay
                showAisleBayBoolean = androidx.databinding.ViewDataBinding.safeUnbox(showAisleBay);
            if((dirtyFlags & 0x90L) != 0) {
                if(showAisleBayBoolean) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                }
            }


                // read (showAisleBay) ? (View.GONE) : (View.VISIBLE)
                showAisleBayViewGONEViewVISIBLE = ((showAisleBayBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read (showAisleBay) ? (View.VISIBLE) : (View.GONE)
                showAisleBayViewVISIBLEViewGONE = ((showAisleBayBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // One value drives all three stock views: true makes them VISIBLE, and false or null makes
        // them GONE.
        if ((dirtyFlags & 0xa0L) != 0) {


                // read showInStockMessage
                showInStockMessageBoolean = androidx.databinding.ViewDataBinding.safeUnbox(showInStockMessage);
            if((dirtyFlags & 0xa0L) != 0) {
                if(showInStockMessageBoolean) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }


                // read (showInStockMessage) ? (View.VISIBLE) : (View.GONE)
                showInStockMessageViewVISIBLEViewGONE = ((showInStockMessageBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // The visibility locals start at 0, which is View.VISIBLE, so each apply mask must stay
        // the same as its compute mask; otherwise a block would apply an uncomputed value and show
        // views that should be hidden.
        if ((dirtyFlags & 0x90L) != 0) {

            this.btnCta.setVisibility(showAisleBayViewVISIBLEViewGONE);
            this.tvItemMessage.setVisibility(showAisleBayViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x88L) != 0) {

            this.discontinuedSkuContent.setVisibility(showDiscontinueSkuViewVISIBLEViewINVISIBLE);
            this.mainContent.setVisibility(showDiscontinueSkuViewINVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0x84L) != 0) {

            this.imageView13.setVisibility(showLimiedStockViewVISIBLEViewGONE);
            this.tvLimittedStocKMessage.setVisibility(showLimiedStockViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            this.ivStockIcon.setVisibility(showInStockMessageViewVISIBLEViewGONE);
            this.tvStockMessage.setVisibility(showInStockMessageViewVISIBLEViewGONE);
            this.tvStockQty.setVisibility(showInStockMessageViewVISIBLEViewGONE);
        }
        // Runs when the message changed (0x1) or on a full invalidation (0x80); a null message is
        // passed on to the adapter as it is.
        if ((dirtyFlags & 0x81L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvItemMessage, messageOutOfStore);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): messageOutOfStore
        flag 1 (0x2L): cartDetailsList
        flag 2 (0x4L): showLimiedStock
        flag 3 (0x8L): showDiscontinueSku
        flag 4 (0x10L): showAisleBay
        flag 5 (0x20L): showInStockMessage
        flag 6 (0x40L): showAnyStockMessage
        flag 7 (0x80L): null
    flag mapping end*/
}
