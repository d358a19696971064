/*
 * Binds the in-store search screen: an included search toolbar plus recently searched and recently
 * viewed sections whose visibility follows three LiveData values from two view models. Setters
 * store a view model, set its dirty bit and request a rebind; executeBindings then reads each
 * LiveData, re-registers it in its observer slot so later value changes mark the matching bit
 * again, and shows or hides views from the current values. Dirty bits are 0x1 searched list, 0x2
 * toolbar, 0x4 viewed list, 0x8 progress flag, 0x20 searched view model, 0x40 viewed view model
 * and 0x80 full invalidation.
 */
package com.garbetor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garbetor.R;

public class FragmentSearchInstoreBindingImpl extends FragmentSearchInstoreBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The toolbar layout is included inside the view in slot 1, the toolbar row, and its
        // binding fills slot 7 of the 9 slots.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1, 
            new String[] {"toolbar_search_overlay_layout"},
            new int[] {7},
            new int[] {R.layout.toolbar_search_overlay_layout});
        // Only the type-ahead list needs an id mapping, in slot 8; slot 0 is the root and slots 1
        // to 6 are bound views found by mapBindings without an id entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rv_type_ahead_view, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentSearchInstoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentSearchInstoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observer slots are reserved, matching onFieldChange: 0 the searched list, 1 the
        // toolbar binding, 2 the viewed list and 3 the progress flag.
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ProgressBar) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.garbetor.databinding.ToolbarSearchOverlayLayoutBinding) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.llToolbar.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBarRecentlyViewed.setTag(null);
        this.rvInstoreRecentlyViewed.setTag(null);
        this.rvRecentlySearched.setTag(null);
        // Registers the toolbar binding as a child so its changes reach onFieldChange under slot
        // 1.
        setContainedBinding(this.toolbarSearch);
        this.tvRecentlySearch.setTag(null);
        this.tvRecentlyViewed.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x80 alone marks everything, since each mask tested in executeBindings
                // includes it, so all three visibility groups are recomputed on the next pass.
                mDirtyFlags = 0x80L;
        }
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
        // Pending work in the toolbar also counts, because executeBindings runs it every pass.
        if (toolbarSearch.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Three variable ids are accepted, each cast to its view model type; any other id returns
        // false and changes nothing.
        if (25 == variableId) {
            setTypeAheadSearchViewModel((com.garbetor.instore.search.TypeAheadSearchInStoreViewModel) variable);
        }
        else if (14 == variableId) {
            setRecentlySearchedVM((com.garbetor.instore.viewmodel.InStoreRecentItemsViewModel) variable);
        }
        else if (17 == variableId) {
            setRecentlyViewedVM((com.garbetor.instore.viewmodel.RecentlyViewedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTypeAheadSearchViewModel(@Nullable com.garbetor.instore.search.TypeAheadSearchInStoreViewModel TypeAheadSearchViewModel) {
        // The value is only stored; no bit is set and executeBindings does not read it.
        this.mTypeAheadSearchViewModel = TypeAheadSearchViewModel;
    }
    @Override
    public void setRecentlySearchedVM(@Nullable com.garbetor.instore.viewmodel.InStoreRecentItemsViewModel RecentlySearchedVM) {
        this.mRecentlySearchedVM = RecentlySearchedVM;
        synchronized(this) {
            // Bit 0x20 falls within mask 0xa1, so the next pass re-reads the recently searched
            // list from the new view model and moves observation to it.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setRecentlyViewedVM(@Nullable com.garbetor.instore.viewmodel.RecentlyViewedViewModel RecentlyViewedVM) {
        this.mRecentlyViewedVM = RecentlyViewedVM;
        synchronized(this) {
            // Bit 0x40 falls within both 0xc8 and 0xc4, so the next pass re-reads the progress
            // flag and the recently viewed list from the new view model.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner down lets the toolbar layout observe its LiveData on the same
        // lifecycle as the LiveData registered here.
        toolbarSearch.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot the source was registered under, and each case turns a change
        // in that source into one dirty bit.
        switch (localFieldId) {
            case 0 :
                return onChangeRecentlySearchedVMRecentlySearched((androidx.lifecycle.LiveData<java.util.List<java.lang.String>>) object, fieldId);
            case 1 :
                return onChangeToolbarSearch((com.garbetor.databinding.ToolbarSearchOverlayLayoutBinding) object, fieldId);
            case 2 :
                return onChangeRecentlyViewedVMRecentlyViewed((androidx.lifecycle.LiveData<java.util.List<com.garbetor.core.utils.vision.barcodereader.focuspip.network.SimilarItem>>) object, fieldId);
            case 3 :
                return onChangeRecentlyViewedVMProgressBarRecentlyViewed((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRecentlySearchedVMRecentlySearched(androidx.lifecycle.LiveData<java.util.List<java.lang.String>> RecentlySearchedVMRecentlySearched, int fieldId) {
        // Field id 0 stands for a change to the whole value; it sets 0x1, which is part of mask
        // 0xa1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbarSearch(com.garbetor.databinding.ToolbarSearchOverlayLayoutBinding ToolbarSearch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecentlyViewedVMRecentlyViewed(androidx.lifecycle.LiveData<java.util.List<com.garbetor.core.utils.vision.barcodereader.focuspip.network.SimilarItem>> RecentlyViewedVMRecentlyViewed, int fieldId) {
        // Sets 0x4, which is part of mask 0xc4, so the recently viewed list and heading are
        // updated.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecentlyViewedVMProgressBarRecentlyViewed(androidx.lifecycle.LiveData<java.lang.Boolean> RecentlyViewedVMProgressBarRecentlyViewed, int fieldId) {
        // Sets 0x8, which is part of mask 0xc8, so only the progress bar visibility is recomputed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a change arriving while binding runs
            // sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garbetor.instore.viewmodel.InStoreRecentItemsViewModel recentlySearchedVM = mRecentlySearchedVM;
        java.util.List<java.lang.String> recentlySearchedVMRecentlySearchedGetValueSize = null;
        int recentlySearchedVMRecentlySearchedGetValueSizeInt0 = 0;
        androidx.lifecycle.LiveData<java.util.List<java.lang.String>> recentlySearchedVMRecentlySearched = null;
        com.garbetor.instore.viewmodel.RecentlyViewedViewModel recentlyViewedVM = mRecentlyViewedVM;
        boolean recentlySearchedVMRecentlySearchedGetValueSizeInt01 = false;
        java.util.List<com.garbetor.core.utils.vision.barcodereader.focuspip.network.SimilarItem> recentlyViewedVMRecentlyViewedGetValueSize = null;
        boolean recentlyViewedVMProgressBarRecentlyViewedGetValueBoolean = false;
        int recentlyViewedVMRecentlyViewedGetValueSizeInt0 = 0;
        boolean recentlyViewedVMRecentlyViewedGetValueSizeInt01 = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> recentlyViewedVMProgressBarRecentlyViewed = null;
        androidx.lifecycle.LiveData<java.util.List<com.garbetor.core.utils.vision.barcodereader.focuspip.network.SimilarItem>> recentlyViewedVMRecentlyViewed = null;
        java.lang.Boolean recentlyViewedVMProgressBarRecentlyViewedGetValue = null;
        int recentlySearchedVMRecentlySearchedGetValueSizeInt0ViewVISIBLEViewGONE = 0;
        int recentlyViewedVMProgressBarRecentlyViewedViewVISIBLEViewGONE = 0;
        int recentlyViewedVMRecentlyViewedGetValueSizeInt0ViewVISIBLEViewGONE = 0;

        // Mask 0xa1 is hit by full invalidation, a new searched view model or a change in its
        // list.
        if ((dirtyFlags & 0xa1L) != 0) {


                if (recentlySearchedVM != null) {
                    // read recentlySearchedVM.recentlySearched
                    recentlySearchedVMRecentlySearched = recentlySearchedVM.getRecentlySearched();
                }
                // Slot 0 is re-registered on each such pass, so a new view model moves observation
                // to its LiveData, and a null LiveData leaves the slot with nothing to observe.
                updateLiveDataRegistration(0, recentlySearchedVMRecentlySearched);


                // A null view model, LiveData or list each leave the size at 0; for example an
                // empty history hides the section, while a list of 3 entries gives 3 > 0 and shows
                // it.
                if (recentlySearchedVMRecentlySearched != null) {
                    // read recentlySearchedVM.recentlySearched.getValue()
                    recentlySearchedVMRecentlySearchedGetValueSize = recentlySearchedVMRecentlySearched.getValue();
                }


                // read recentlySearchedVM.recentlySearched.getValue().size()
                recentlySearchedVMRecentlySearchedGetValueSizeInt0 = recentlySearchedVMRecentlySearchedGetValueSize != null ? recentlySearchedVMRecentlySearchedGetValueSize.size() : 0;


                // read recentlySearchedVM.recentlySearched.getValue().size() > 0
                recentlySearchedVMRecentlySearchedGetValueSizeInt01 = (recentlySearchedVMRecentlySearchedGetValueSizeInt0) > (0);
            if((dirtyFlags & 0xa1L) != 0) {
                if(recentlySearchedVMRecentlySearchedGetValueSizeInt01) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // read recentlySearchedVM.recentlySearched.getValue().size() > 0 ? View.VISIBLE : View.GONE
                recentlySearchedVMRecentlySearchedGetValueSizeInt0ViewVISIBLEViewGONE = ((recentlySearchedVMRecentlySearchedGetValueSizeInt01) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0xcc is the union of 0xc8 and 0xc4; the inner checks split the progress flag from
        // the viewed list so each is read only when its own bits are set.
        if ((dirtyFlags & 0xccL) != 0) {

            if ((dirtyFlags & 0xc8L) != 0) {

                    if (recentlyViewedVM != null) {
                        // read recentlyViewedVM.progressBarRecentlyViewed
                        recentlyViewedVMProgressBarRecentlyViewed = recentlyViewedVM.getProgressBarRecentlyViewed();
                    }
                // Slot 3 tracks the progress flag, so a later value change reaches
                // onChangeRecentlyViewedVMProgressBarRecentlyViewed and sets 0x8.
                updateLiveDataRegistration(3, recentlyViewedVMProgressBarRecentlyViewed);


                    // If the view model, LiveData or value is null, safeUnbox yields false and the
                    // progress bar is GONE; a true value makes it VISIBLE.
                    if (recentlyViewedVMProgressBarRecentlyViewed != null) {
                        // read recentlyViewedVM.progressBarRecentlyViewed.getValue()
                        recentlyViewedVMProgressBarRecentlyViewedGetValue = recentlyViewedVMProgressBarRecentlyViewed.getValue();
                    }


                    // read recentlyViewedVM.progressBarRecentlyViewed.getValue()
                    recentlyViewedVMProgressBarRecentlyViewedGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(recentlyViewedVMProgressBarRecentlyViewedGetValue);
                if((dirtyFlags & 0xc8L) != 0) {
                    if(recentlyViewedVMProgressBarRecentlyViewedGetValueBoolean) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read recentlyViewedVM.progressBarRecentlyViewed.getValue() ? View.VISIBLE : View.GONE
                    recentlyViewedVMProgressBarRecentlyViewedViewVISIBLEViewGONE = ((recentlyViewedVMProgressBarRecentlyViewedGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (recentlyViewedVM != null) {
                        // read recentlyViewedVM.recentlyViewed
                        recentlyViewedVMRecentlyViewed = recentlyViewedVM.getRecentlyViewed();
                    }
                // Slot 2 tracks the recently viewed list, so a later value change sets 0x4.
                updateLiveDataRegistration(2, recentlyViewedVMRecentlyViewed);


                    // As with the searched list, a missing view model, LiveData or list counts as
                    // size 0 and hides the section; any size above 0 shows it.
                    if (recentlyViewedVMRecentlyViewed != null) {
                        // read recentlyViewedVM.recentlyViewed.getValue()
                        recentlyViewedVMRecentlyViewedGetValueSize = recentlyViewedVMRecentlyViewed.getValue();
                    }


                    // read recentlyViewedVM.recentlyViewed.getValue().size()
                    recentlyViewedVMRecentlyViewedGetValueSizeInt0 = recentlyViewedVMRecentlyViewedGetValueSize != null ? recentlyViewedVMRecentlyViewedGetValueSize.size() : 0;


                    // read recentlyViewedVM.recentlyViewed.getValue().size() > 0
                    recentlyViewedVMRecentlyViewedGetValueSizeInt01 = (recentlyViewedVMRecentlyViewedGetValueSizeInt0) > (0);
                if((dirtyFlags & 0xc4L) != 0) {
                    if(recentlyViewedVMRecentlyViewedGetValueSizeInt01) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read recentlyViewedVM.recentlyViewed.getValue().size() > 0 ? View.VISIBLE : View.GONE
                    recentlyViewedVMRecentlyViewedGetValueSizeInt0ViewVISIBLEViewGONE = ((recentlyViewedVMRecentlyViewedGetValueSizeInt01) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Views are touched only for groups whose mask was hit; for example a change to the
        // progress flag alone, 0x8, updates only the progress bar.
        if ((dirtyFlags & 0xc8L) != 0) {
            this.progressBarRecentlyViewed.setVisibility(recentlyViewedVMProgressBarRecentlyViewedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // The list and its heading share one visibility value, so both are shown or hidden
            // together.
            this.rvInstoreRecentlyViewed.setVisibility(recentlyViewedVMRecentlyViewedGetValueSizeInt0ViewVISIBLEViewGONE);
            this.tvRecentlyViewed.setVisibility(recentlyViewedVMRecentlyViewedGetValueSizeInt0ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            // The recently searched list and its heading likewise share one visibility value.
            this.rvRecentlySearched.setVisibility(recentlySearchedVMRecentlySearchedGetValueSizeInt0ViewVISIBLEViewGONE);
            this.tvRecentlySearch.setVisibility(recentlySearchedVMRecentlySearchedGetValueSizeInt0ViewVISIBLEViewGONE);
        }
        // Toolbar bindings run at the end of each pass, whatever flags were set.
        executeBindingsOn(toolbarSearch);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
