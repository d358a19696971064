/*
 * Concrete binding for the voice search layout. A static id table gives fourteen views slots 1 to
 * 14, and mapBindings fills a 15-slot array with the root at 0. The constructor passes the slots
 * to the base class fields in its parameter order. There are no variables, observed fields or
 * expressions, so the dirty flag only goes from the invalidate-all bit back to zero when
 * executeBindings runs.
 */
package com.garbetor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garbetor.R;

public class FragmentInstoreVoiceSearchBindingImpl extends FragmentInstoreVoiceSearchBinding  {

    /**
     * No included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Keys are view ids and values are array slots; slot 0 is reserved for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.gl_h1, 1);
        sViewsWithIds.put(R.id.gl_h2, 2);
        sViewsWithIds.put(R.id.gl_v1, 3);
        sViewsWithIds.put(R.id.iv_exit_fragment, 4);
        sViewsWithIds.put(R.id.tv_voice_search_title, 5);
        sViewsWithIds.put(R.id.tv_search_hints, 6);
        sViewsWithIds.put(R.id.tv_say_things, 7);
        sViewsWithIds.put(R.id.tv_hint_1, 8);
        sViewsWithIds.put(R.id.tv_hint_2, 9);
        sViewsWithIds.put(R.id.tv_hint_3, 10);
        sViewsWithIds.put(R.id.cv_spoken_search_view, 11);
        sViewsWithIds.put(R.id.tv_spoken_search_view, 12);
        sViewsWithIds.put(R.id.btn_record, 13);
        sViewsWithIds.put(R.id.tv_record_status, 14);
    }

    public FragmentInstoreVoiceSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root at index 0 plus the fourteen ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentInstoreVoiceSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the base constructor's parameters; for example, slot 13
        // (btn_record) comes first as btnRecord, and slot 0 comes third as the root
        // ConstraintLayout.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[13]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the root's tag, then setRootTag attaches this binding to the root.
        this.fragmentInstoreVoiceSearch.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit used; nonzero means a rebind is pending.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so every notification returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is all a rebind does here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
