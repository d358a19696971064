/*
 * Binds one tab of the list details screen to a single Boolean variable that switches between an
 * item list and a no-items panel. There is no observed LiveData, so the only triggers are
 * setShowBucket (bit 0x1) and invalidateAll (bit 0x2). executeBindings takes and clears these bits
 * under the lock and sets both views' visibility whenever either bit is present.
 */
package com.garbetor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garbetor.R;

public class FragmentInStoreListDetailsTabBindingImpl extends FragmentInStoreListDetailsTabBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 5 hold views found only by id, and slots 0 to 2 hold the root, rvList and
        // clNoItems, giving 6 entries in total.
        sViewsWithIds.put(R.id.textView16, 3);
        sViewsWithIds.put(R.id.imageView12, 4);
        sViewsWithIds.put(R.id.textView17, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;

    public FragmentInStoreListDetailsTabBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentInStoreListDetailsTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields, which is why onFieldChange below returns false in every case.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        this.clNoItems.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies in mask 0x3, so a full refresh always reapplies both visibilities.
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
        // 20 is the variable id for showBucket. Other ids return false, and a non-Boolean value
        // fails the cast.
        if (20 == variableId) {
            setShowBucket((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The stored Boolean may be null, and binding treats null as false.
     */
    @Override
    public void setShowBucket(@Nullable java.lang.Boolean ShowBucket) {
        this.mShowBucket = ShowBucket;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int javaLangBooleanShowBucketViewGONEViewVISIBLE = 0;
        boolean javaLangBooleanShowBucketBoxingBooleanUnboxshowBucket = false;
        int javaLangBooleanShowBucketViewVISIBLEViewGONE = 0;
        java.lang.Boolean showBucket = mShowBucket;

        // Mask 0x3 means the variable bit or the full-refresh bit. If showBucket is true,
        // clNoItems is VISIBLE and rvList GONE. If it is false or null (safeUnbox yields false),
        // clNoItems is GONE and rvList VISIBLE, so exactly one of the two is shown.
        if ((dirtyFlags & 0x3L) != 0) {



                    // read androidx.databinding.ViewDataBinding.safeUnbox(showBucket)
                    javaLangBooleanShowBucketBoxingBooleanUnboxshowBucket = androidx.databinding.ViewDataBinding.safeUnbox(showBucket);
                // Bits 0x4 to 0x20 record the chosen branch in the local copy only and do not
                // carry into later passes.
                if((dirtyFlags & 0x3L) != 0) {
                    if(javaLangBooleanShowBucketBoxingBooleanUnboxshowBucket) {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(showBucket) ? View.GONE : View.VISIBLE
                    javaLangBooleanShowBucketViewGONEViewVISIBLE = (((javaLangBooleanShowBucketBoxingBooleanUnboxshowBucket) ? (android.view.View.GONE) : (android.view.View.VISIBLE)));
                    // read androidx.databinding.ViewDataBinding.safeUnbox(showBucket) ? View.VISIBLE : View.GONE
                    javaLangBooleanShowBucketViewVISIBLEViewGONE = (((javaLangBooleanShowBucketBoxingBooleanUnboxshowBucket) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.clNoItems.setVisibility(javaLangBooleanShowBucketViewVISIBLEViewGONE);
            this.rvList.setVisibility(javaLangBooleanShowBucketViewGONEViewVISIBLE);
        }
    }
}
