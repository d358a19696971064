/*
 * Drives the empty-lists screen from a view model that has two LiveData values: a progress flag
 * and a list of recently viewed items. setViewModel stores the model and marks it dirty.
 * executeBindings then reads both LiveData, registers them as local fields 0 and 1 through
 * updateLiveDataRegistration, and turns their current values into visibilities. Later value
 * changes come back through onFieldChange, which sets only the matching dirty bit, so only that
 * half is recomputed.
 */
package com.garbetor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garbetor.R;

/**
 * Concrete binding: fills the superclass view fields from the mapped array and keeps the root and
 * the progress bar in private fields.
 */
public class LayoutInstoreEmptyListsBindingImpl extends LayoutInstoreEmptyListsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps the ids of views without expressions to slots 4 to 10; slots 0 to 3 (root, header
        // text, recycler and progress bar) are the views whose tags the constructor clears.
        sViewsWithIds.put(R.id.cl_create_list_lists_instore, 4);
        sViewsWithIds.put(R.id.tv_great_projects_lists_instore, 5);
        sViewsWithIds.put(R.id.tv_start_with_lists_instore, 6);
        sViewsWithIds.put(R.id.tv_add_items_lists_instore, 7);
        sViewsWithIds.put(R.id.ll_heart_icon_lists_instore, 8);
        sViewsWithIds.put(R.id.tv_create_list_lists_instore, 9);
        sViewsWithIds.put(R.id.cl_recently_viewed_lists_instore, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.ProgressBar progressBar;

    public LayoutInstoreEmptyListsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots cover indexes 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LayoutInstoreEmptyListsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observable local fields, one for each LiveData that executeBindings
        // registers under ids 0 and 1.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[3];
        this.progressBar.setTag(null);
        this.rvRecentlyViewedListsInstore.setTag(null);
        this.tvRecentlyViewdListsInstore.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is flag 3, and every mask tested (0xf, 0xd, 0xe) contains it, so the first
                // pass reads both LiveData and sets every visibility.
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

    /**
     * Handles only id 26; any other id returns false, and a value that is not a
     * RecentlyViewedViewModel makes the cast throw.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (26 == variableId) {
            setViewModel((com.garbetor.instore.viewmodel.RecentlyViewedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Flag 0x4 is part of both 0xd and 0xe, so a new model makes the next pass re-read both
     * LiveData and move the registrations to the new model's LiveData.
     */
    @Override
    public void setViewModel(@Nullable com.garbetor.instore.viewmodel.RecentlyViewedViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    /**
     * localFieldId is the index given to updateLiveDataRegistration: 0 for the progress flag and 1
     * for the list. Returning true tells the base class that a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProgressBarRecentlyViewed((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelRecentlyViewed((androidx.lifecycle.LiveData<java.util.List<com.garbetor.core.utils.vision.barcodereader.focuspip.network.SimilarItem>>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the id the base class reports for a LiveData value change; bit 0x1 is only in
     * mask 0xd, so only the progress bar is recomputed.
     */
    private boolean onChangeViewModelProgressBarRecentlyViewed(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelProgressBarRecentlyViewed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is only in mask 0xe, so a list change recomputes the recycler and header visibility
     * without touching the progress bar.
     */
    private boolean onChangeViewModelRecentlyViewed(androidx.lifecycle.LiveData<java.util.List<com.garbetor.core.utils.vision.barcodereader.focuspip.network.SimilarItem>> ViewModelRecentlyViewed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelProgressBarRecentlyViewed = null;
        int rvRecentlyViewedListsInstoreViewGONEViewVISIBLE = 0;
        androidx.lifecycle.LiveData<java.util.List<com.garbetor.core.utils.vision.barcodereader.focuspip.network.SimilarItem>> viewModelRecentlyViewed = null;
        java.util.List<com.garbetor.core.utils.vision.barcodereader.focuspip.network.SimilarItem> viewModelRecentlyViewedGetValue = null;
        com.garbetor.instore.viewmodel.RecentlyViewedViewModel viewModel = mViewModel;
        int viewModelRecentlyViewedGetValueSize = 0;
        boolean viewModelRecentlyViewedGetValueSizeInt0 = false;
        java.lang.Boolean viewModelProgressBarRecentlyViewedGetValue = null;
        int progressBarViewGONEViewVISIBLE = 0;
        boolean viewModelProgressBarRecentlyViewedGetValueBoolean = false;

        // 0xf passes if any of the four flags is set; the two inner masks then decide which half
        // is recomputed.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd covers a progress change (0x1), a new model (0x4) or a full invalidation (0x8).
            if ((dirtyFlags & 0xdL) != 0) {

                    // With no model the LiveData stays null, so its value is null and safeUnbox
                    // makes it false, which hides the bar.
                    if (viewModel != null) {
                        // read viewModel.progressBarRecentlyViewed
                        viewModelProgressBarRecentlyViewed = viewModel.getProgressBarRecentlyViewed();
                    }
                    // Registering under id 0 routes later value changes of this LiveData to
                    // onFieldChange case 0; passing null removes the earlier registration.
                    updateLiveDataRegistration(0, viewModelProgressBarRecentlyViewed);


                    if (viewModelProgressBarRecentlyViewed != null) {
                        // read viewModel.progressBarRecentlyViewed.getValue()
                        viewModelProgressBarRecentlyViewedGetValue = viewModelProgressBarRecentlyViewed.getValue();
                    }


                    // read viewModel.progressBarRecentlyViewed.getValue() != null ? viewModel.progressBarRecentlyViewed.getValue() : false
                    viewModelProgressBarRecentlyViewedGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressBarRecentlyViewedGetValue);
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelProgressBarRecentlyViewedGetValueBoolean) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                    // read viewModel.progressBarRecentlyViewed.getValue() != null ? viewModel.progressBarRecentlyViewed.getValue() : false ? View.VISIBLE : View.GONE
                    progressBarViewGONEViewVISIBLE = (viewModelProgressBarRecentlyViewedGetValueBoolean) ? android.view.View.VISIBLE : android.view.View.GONE;
            }

            // 0xe covers a list change (0x2), a new model (0x4) or a full invalidation (0x8).
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.recentlyViewed
                        viewModelRecentlyViewed = viewModel.getRecentlyViewed();
                    }
                    // Id 1 routes later list changes to onFieldChange case 1.
                    updateLiveDataRegistration(1, viewModelRecentlyViewed);


                    if (viewModelRecentlyViewed != null) {
                        // read viewModel.recentlyViewed.getValue()
                        viewModelRecentlyViewedGetValue = viewModelRecentlyViewed.getValue();
                    }

                    // A null list leaves the size at 0. For example, 3 items give 3 > 0, which is
                    // VISIBLE, while an empty or null list gives GONE.
                    if (viewModelRecentlyViewedGetValue != null) {
                        // read viewModel.recentlyViewed.getValue().size()
                        viewModelRecentlyViewedGetValueSize = viewModelRecentlyViewedGetValue.size();
                    }


                    // read viewModel.recentlyViewed.getValue().size() > 0
                    viewModelRecentlyViewedGetValueSizeInt0 = (viewModelRecentlyViewedGetValueSize) > (0);


                if((dirtyFlags & 0xeL) != 0) {
                    if(viewModelRecentlyViewedGetValueSizeInt0) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                    // read viewModel.recentlyViewed.getValue().size() > 0 ? View.VISIBLE : View.GONE
                    rvRecentlyViewedListsInstoreViewGONEViewVISIBLE = (viewModelRecentlyViewedGetValueSizeInt0) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
        }

        // The apply masks match the compute masks because the locals start at 0, which is
        // View.VISIBLE.
        if ((dirtyFlags & 0xdL) != 0) {

            this.progressBar.setVisibility(progressBarViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The recycler and its header share one value, so the header is shown only together
            // with a non-empty list.
            this.rvRecentlyViewedListsInstore.setVisibility(rvRecentlyViewedListsInstoreViewGONEViewVISIBLE);
            this.tvRecentlyViewdListsInstore.setVisibility(rvRecentlyViewedListsInstoreViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.progressBarRecentlyViewed
        flag 1 (0x2L): viewModel.recentlyViewed
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.recentlyViewed.getValue().size() > 0 is false
        flag 5 (0x20L): viewModel.recentlyViewed.getValue().size() > 0 is true
        flag 6 (0x40L): viewModel.progressBarRecentlyViewed.getValue() is false
        flag 7 (0x80L): viewModel.progressBarRecentlyViewed.getValue() is true
    flag mapping end*/
}
