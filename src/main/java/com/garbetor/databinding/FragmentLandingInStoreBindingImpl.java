/*
 * Binds the in-store landing layout: it finds the layout's child views once, at construction, and
 * stores one view model variable. No view reads that variable, so after the first invalidation a
 * rebind only clears the dirty flags.
 */
package com.garbetor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garbetor.R;

public class FragmentLandingInStoreBindingImpl extends FragmentLandingInStoreBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is the root, so the seven ids
     * take slots 1 to 7 of the 8 slots requested in the constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_landing_new, 1);
        sViewsWithIds.put(R.id.tv_landing_storemode, 2);
        sViewsWithIds.put(R.id.gl_iv_landing_store, 3);
        sViewsWithIds.put(R.id.vv_instore_landing_video, 4);
        sViewsWithIds.put(R.id.tv_landing_goodthings, 5);
        sViewsWithIds.put(R.id.tv_landing_shopfaster, 6);
        sViewsWithIds.put(R.id.btn_continue_landing, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentLandingInStoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentLandingInStoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observer slots are reserved because nothing here watches observable data, which is
        // why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (com.garbetor.tutorialpages.view.VideoView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, replacing the all-ones starting
        // value of the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only variable id 7 is accepted; any other id changes nothing and returns false so the
        // caller can tell the variable was not set here.
        if (7 == variableId) {
            setInStoreViewModel((com.garbetor.instore.InStoreViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInStoreViewModel(@Nullable com.garbetor.instore.InStoreViewModel InStoreViewModel) {
        // The value is only stored; no dirty bit is set and no rebind is requested, since no view
        // reads it.
        this.mInStoreViewModel = InStoreViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no bound expressions, executing just resets the flags so hasPendingBindings
            // turns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
