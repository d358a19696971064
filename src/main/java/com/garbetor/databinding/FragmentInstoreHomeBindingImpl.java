/*
 * Connects the in-store home screen layout to a binding object. A static table gives each view
 * with an id a slot, and the library's mapBindings walks the inflated tree once to fill a 31-slot
 * array. The private constructor then hands those slots to the superclass fields. The layout has
 * no bound expressions, so executeBindings only clears the dirty flags and touches no view, and
 * the one variable setter just stores its argument without scheduling a rebind.
 */
package com.garbetor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garbetor.R;
import com.garbetor.instore.InStoreViewModel;

public class FragmentInstoreHomeBindingImpl extends FragmentInstoreHomeBinding  {

    /**
     * There are no included layouts, so mapBindings has no child binding to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its index in the bindings array. Slot 0 is the root FrameLayout, so
     * numbering starts at 1 and the array is sized 31 to hold indices 0 through 30.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_welcometo_home, 1);
        sViewsWithIds.put(R.id.exit_mode_instore, 2);
        sViewsWithIds.put(R.id.sv_productinstore_home, 3);
        sViewsWithIds.put(R.id.iv_sv_search, 4);
        sViewsWithIds.put(R.id.tv_sv_search, 5);
        sViewsWithIds.put(R.id.scrollview_cards_home, 6);
        sViewsWithIds.put(R.id.cl_cards_home, 7);
        sViewsWithIds.put(R.id.cv_orderstatus_home, 8);
        sViewsWithIds.put(R.id.cl_orderready_home, 9);
        sViewsWithIds.put(R.id.iv_checkorder_home, 10);
        sViewsWithIds.put(R.id.tv_orderready_home, 11);
        sViewsWithIds.put(R.id.iv_chevron_home, 12);
        sViewsWithIds.put(R.id.btn_get_it_curbside, 13);
        sViewsWithIds.put(R.id.cv_barcodescanner_home, 14);
        sViewsWithIds.put(R.id.iv_barcodescanner_home, 15);
        sViewsWithIds.put(R.id.tv_barcodescanner_home, 16);
        sViewsWithIds.put(R.id.cv_storemap_home, 17);
        sViewsWithIds.put(R.id.iv_storemap_home, 18);
        sViewsWithIds.put(R.id.tv_storemap_home, 19);
        sViewsWithIds.put(R.id.cv_shoppinglist_home, 20);
        sViewsWithIds.put(R.id.iv_shoppinglist_home, 21);
        sViewsWithIds.put(R.id.tv_shoppinglist_home, 22);
        sViewsWithIds.put(R.id.cv_localad_home, 23);
        sViewsWithIds.put(R.id.iv_localad_home, 24);
        sViewsWithIds.put(R.id.tv_localad_home, 25);
        sViewsWithIds.put(R.id.cv_myaccount_home, 26);
        sViewsWithIds.put(R.id.iv_myaccount_home, 27);
        sViewsWithIds.put(R.id.tv_myaccount_home, 28);
        sViewsWithIds.put(R.id.tv_store_home, 29);
        sViewsWithIds.put(R.id.fragmentWallet, 30);
    }

    public FragmentInstoreHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings must run first because its result is the array every view field is cast
        // from; a view it cannot find leaves a null slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private FragmentInstoreHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of locally observed fields; nothing is observed here, which matches
        // onFieldChange having no cases.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[14]
            , (androidx.cardview.widget.CardView) bindings[23]
            , (androidx.cardview.widget.CardView) bindings[26]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[20]
            , (androidx.cardview.widget.CardView) bindings[17]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ScrollView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the root's tag after mapBindings has read it; setRootTag then stores this binding
        // on the root so it can later be looked up from the view.
        this.instoreRootView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty once so the first rebind pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags synchronizes on this, so this reset cannot
        // interleave with the clear in executeBindings.
        synchronized(this) {
                // 0x2 is the only bit this class ever sets; any nonzero value means a rebind is
                // pending.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Right after construction this returns true, because 0x2 stays set until executeBindings
        // clears it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than 7 returns false, which tells the caller the variable does not belong
        // to this layout.
        boolean variableSet = true;
        // 7: generated id of the inStoreViewModel variable
        if (7 == variableId) {
            setInStoreViewModel((InStoreViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInStoreViewModel(@Nullable InStoreViewModel InStoreViewModel) {
        // Only stores the reference; no dirty bit is set, no rebind is requested, and
        // executeBindings never reads it.
        this.mInStoreViewModel = InStoreViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so every change notification reports that no rebind is needed.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, clearing the flags is the whole rebind.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
