/*
 * Binds the in-store product list layout, whose only bound part is an included search toolbar; the
 * list, results container and progress bar are exposed as fields with no expressions.
 * Invalidation, pending checks and the lifecycle owner are passed on to the toolbar binding, and
 * each rebind just clears the flags and runs that toolbar's bindings.
 */
package com.garbetor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garbetor.R;

public class FragmentPlpInstoreBindingImpl extends FragmentPlpInstoreBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The toolbar layout is included directly in the root (slot 0) and its binding takes slot
        // 1 of the 5 slots.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_search_overlay_layout"},
            new int[] {1},
            new int[] {R.layout.toolbar_search_overlay_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mainRecyclerView, 2);
        sViewsWithIds.put(R.id.plpResultsContainer, 3);
        sViewsWithIds.put(R.id.progressBar, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentPlpInstoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentPlpInstoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observer slot is reserved, slot 0, which tracks the included toolbar binding.
        super(bindingComponent, root, 1
            , (com.garbetor.store.recyclerview.InStorePLPRecyclerView) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ProgressBar) bindings[4]
            , (com.garbetor.databinding.ToolbarSearchOverlayLayoutBinding) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the toolbar binding as a child so its changes reach onFieldChange under slot
        // 0.
        setContainedBinding(this.toolbarSearch);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for full invalidation, while 0x1 records a change reported by the
                // toolbar binding.
                mDirtyFlags = 0x2L;
        }
        // Invalidating the toolbar too makes its own expressions re-evaluate on the next pass.
        toolbarSearch.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar also counts, because executeBindings runs it.
        if (toolbarSearch.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner down lets the toolbar layout observe LiveData on the same lifecycle.
        toolbarSearch.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbarSearch((com.garbetor.databinding.ToolbarSearchOverlayLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbarSearch(com.garbetor.databinding.ToolbarSearchOverlayLayoutBinding ToolbarSearch, int fieldId) {
        // Only field id 0 of the toolbar sets bit 0x1; any other field change returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expression here reads the flags, so they are only cleared before the toolbar runs
            // its own pending bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbarSearch);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
