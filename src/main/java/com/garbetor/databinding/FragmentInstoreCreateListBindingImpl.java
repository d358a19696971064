/*
 * Binds the create-list screen so that its progress bar follows a Boolean LiveData from
 * CreateListViewModel. Setting that model (bit 0x2), a change to the LiveData observed in slot 0
 * (bit 0x1), or invalidateAll (bit 0x8) marks mDirtyFlags and requests a rebind. executeBindings
 * then takes and clears the bits under the lock, re-reads the LiveData, re-registers its observer
 * and shows or hides pbCreatelistInstore.
 */
package com.garbetor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garbetor.R;

public class FragmentInstoreCreateListBindingImpl extends FragmentInstoreCreateListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 5 hold views found only by id, slot 0 is the root and slot 1 the progress
        // bar, which makes the 6 entries passed to mapBindings.
        sViewsWithIds.put(R.id.toolbar_newlist_lists_instore, 2);
        sViewsWithIds.put(R.id.iv_chevron_back_newlist_lists_instore, 3);
        sViewsWithIds.put(R.id.tv_newlist_lists_instore, 4);
        sViewsWithIds.put(R.id.et_newlists_lists_instore, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout clRoot;

    private long mDirtyFlags = -1L;

    public FragmentInstoreCreateListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentInstoreCreateListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable field: the progress LiveData held in slot 0.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[3]
            , (android.widget.ProgressBar) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // clRoot is held here, not in the superclass, and only has its tag cleared.
        this.clRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.clRoot.setTag(null);
        this.pbCreatelistInstore.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of mask 0xb, so a full refresh always re-evaluates the progress bar.
                mDirtyFlags = 0x8L;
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
        // Ids 5 and 10 select the two view models. Any other id returns false, and a value of the
        // wrong type fails the cast.
        if (5 == variableId) {
            setCreateListViewModel((com.garbetor.instore.lists.CreateListViewModel) variable);
        }
        else if (10 == variableId) {
            setMyListViewModel((com.garbetor.instore.lists.MyListsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCreateListViewModel(@Nullable com.garbetor.instore.lists.CreateListViewModel CreateListViewModel) {
        this.mCreateListViewModel = CreateListViewModel;
        synchronized(this) {
            // 0x2 is part of mask 0xb, so a new model causes the next pass to re-read its progress
            // LiveData and move the slot 0 observer to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setMyListViewModel(@Nullable com.garbetor.instore.lists.MyListsViewModel MyListViewModel) {
        this.mMyListViewModel = MyListViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, so every other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeCreateListViewModelProgressBarMyList((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCreateListViewModelProgressBarMyList(androidx.lifecycle.LiveData<java.lang.Boolean> CreateListViewModelProgressBarMyList, int fieldId) {
        // fieldId 0 means the whole LiveData value changed. Only that change sets 0x1 and requests
        // a rebind.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Cleared before the work, so a change that arrives during this pass schedules another
            // pass instead of being lost.
            mDirtyFlags = 0;
        }
        com.garbetor.instore.lists.CreateListViewModel createListViewModel = mCreateListViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> createListViewModelProgressBarMyList = null;
        java.lang.Boolean createListViewModelProgressBarMyListGetValue = null;
        int createListViewModelProgressBarMyListViewVISIBLEViewGONE = 0;

        // 0xb is 0x8 | 0x2 | 0x1. Example: the LiveData emits true, which sets 0x1. Since 0x1 &
        // 0xb is nonzero, the value unboxes to true and the bar becomes VISIBLE. A null model,
        // LiveData or value unboxes to false and gives GONE.
        if ((dirtyFlags & 0xbL) != 0) {



                if (createListViewModel != null) {
                    // read createListViewModel.progressBarMyList
                    createListViewModelProgressBarMyList = createListViewModel.getProgressBarMyList();
                }
                // Passing null when there is no model drops any earlier registration in slot 0.
                updateLiveDataRegistration(0, createListViewModelProgressBarMyList);


                if (createListViewModelProgressBarMyList != null) {
                    // read createListViewModel.progressBarMyList.getValue()
                    createListViewModelProgressBarMyListGetValue = createListViewModelProgressBarMyList.getValue();
                }
            // read androidx.databinding.ViewDataBinding.safeUnbox(createListViewModel.progressBarMyList.getValue())
            boolean createListViewModelProgressBarMyListGetValueAndroidxDatabindingViewDataBindingSafeUnboxCreateListViewModelProgressBarMyListGetValue = androidx.databinding.ViewDataBinding.safeUnbox(createListViewModelProgressBarMyListGetValue);
            // Bits 0x10 and 0x20 record the branch taken in the local copy only.
            if((dirtyFlags & 0xbL) != 0) {
                if(createListViewModelProgressBarMyListGetValueAndroidxDatabindingViewDataBindingSafeUnboxCreateListViewModelProgressBarMyListGetValue) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(createListViewModel.progressBarMyList.getValue()) ? View.VISIBLE : View.GONE
                createListViewModelProgressBarMyListViewVISIBLEViewGONE = ((createListViewModelProgressBarMyListGetValueAndroidxDatabindingViewDataBindingSafeUnboxCreateListViewModelProgressBarMyListGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Uses the same mask as the read, so the bar is updated only in a pass that recomputed its
        // value.
        if ((dirtyFlags & 0xbL) != 0) {

            this.pbCreatelistInstore.setVisibility(createListViewModelProgressBarMyListViewVISIBLEViewGONE);
        }
    }
}
