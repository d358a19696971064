/*
 * Binds the in-store list details screen to two view models, turning six LiveData values into view
 * visibility and the list-name text. The constructor maps the inflated layout into a 31-slot view
 * array and hands it to the superclass, then invalidateAll schedules a first full pass. Setting
 * either view model, or a change in any observed LiveData, ORs a bit into mDirtyFlags and requests
 * a rebind. executeBindings later takes and clears those bits under the object lock and updates
 * only the views whose bits are set. Bits 0x1 to 0x20 stand for LiveData slots 0 to 5, 0x40 and
 * 0x80 for the two view models, and 0x100 for a full refresh.
 */
package com.garbetor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garbetor.R;

public class FragmentInStoreListDetailsBindingImpl extends FragmentInStoreListDetailsBinding  {

    /**
     * Stays null because no included layouts are bound here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 11 to 30 hold views that are found only by their id. Slots 0 to 10 are filled by
        // mapBindings from the layout itself, so the array passed to mapBindings has 31 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_top_1, 11);
        sViewsWithIds.put(R.id.frameLayout, 12);
        sViewsWithIds.put(R.id.btn_back, 13);
        sViewsWithIds.put(R.id.imv_edit, 14);
        sViewsWithIds.put(R.id.et_list_name, 15);
        sViewsWithIds.put(R.id.cl_middle_1, 16);
        sViewsWithIds.put(R.id.abl_bar, 17);
        sViewsWithIds.put(R.id.tb_list_details, 18);
        sViewsWithIds.put(R.id.container_items, 19);
        sViewsWithIds.put(R.id.btn_scann, 20);
        sViewsWithIds.put(R.id.imageView10, 21);
        sViewsWithIds.put(R.id.textView12, 22);
        sViewsWithIds.put(R.id.btn_search, 23);
        sViewsWithIds.put(R.id.imageView14, 24);
        sViewsWithIds.put(R.id.textView14, 25);
        sViewsWithIds.put(R.id.nsv_tabs, 26);
        sViewsWithIds.put(R.id.cl_scrolling_content, 27);
        sViewsWithIds.put(R.id.progressBar2, 28);
        sViewsWithIds.put(R.id.pager, 29);
        sViewsWithIds.put(R.id.snackbar_list_details, 30);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout clScanSearch;

    /**
     * Starts at -1 (all bits set), so the binding reads as pending until the constructor's
     * invalidateAll narrows it to 0x100. Every write, and the read-and-clear in executeBindings,
     * happens inside synchronized(this), so a bit set during a rebind is either taken by that pass
     * or left for the next one.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root and returns a 31-element array of views, indexed by layout
     * position or by the sViewsWithIds slots. The private constructor then unpacks that array.
     */
    public FragmentInStoreListDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    /**
     * The 6 passed to super is the number of local observable fields, which matches the LiveData
     * slots 0 to 5 used by updateLiveDataRegistration and onFieldChange. Each cast argument moves
     * a view from its slot into the superclass's named field, so these slot numbers must agree
     * with sViewsWithIds and the layout.
     */
    private FragmentInStoreListDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6
            , (com.google.android.material.appbar.AppBarLayout) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[13]
            , (android.widget.Button) bindings[20]
            , (android.widget.Button) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.EditText) bindings[15]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[26]
            , (androidx.viewpager2.widget.ViewPager2) bindings[29]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ProgressBar) bindings[28]
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[30]
            , (com.google.android.material.tabs.TabLayout) bindings[6]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[25]
            , (androidx.appcompat.widget.Toolbar) bindings[18]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the tags that mapBindings used to locate the bound views, which leaves those
        // views' tags free.
        this.clEmptyList.setTag(null);
        this.lyTabs.setTag(null);
        // This view is held in this class, not the superclass, and only executeBindings uses it,
        // to set its visibility.
        this.clScanSearch = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
        this.clScanSearch.setTag(null);
        this.paymentMethodTitleTwo.setTag(null);
        this.progressBar3.setTag(null);
        this.root.setTag(null);
        this.rvRecentlyViewedListDetail.setTag(null);
        this.tabLayout.setTag(null);
        this.tvListName.setTag(null);
        this.tvMessageOne.setTag(null);
        this.tvRecentlyViewed.setTag(null);
        // Stores this binding on the root view so that it can be looked up from the view later.
        setRootTag(root);
        // Forces the first bind. invalidateAll sets 0x100, a bit present in every mask in
        // executeBindings, so every view gets its initial value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses assignment, not OR: 0x100 alone passes every mask check in executeBindings,
                // so any single-source bits would add nothing.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means executeBindings still has work, including a bit set by a
            // setter whose scheduled rebind has not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches on the numeric variable ids 15 and 26, the same ids the setters pass to
     * notifyPropertyChanged. Any other id returns false, telling the caller this layout has no
     * such variable. A value of the wrong type makes the cast throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (15 == variableId) {
            setRecentlyViewModel((com.garbetor.instore.viewmodel.RecentlyViewedViewModel) variable);
        }
        else if (26 == variableId) {
            setViewModel((com.garbetor.instore.lists.listdetails.ListDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRecentlyViewModel(@Nullable com.garbetor.instore.viewmodel.RecentlyViewedViewModel RecentlyViewModel) {
        this.mRecentlyViewModel = RecentlyViewModel;
        synchronized(this) {
            // 0x40 reaches the recently-viewed block through mask 0x144. Because the model's
            // LiveData is read only there, swapping the model moves the slot 2 observer to the new
            // LiveData on the next pass.
            mDirtyFlags |= 0x40L;
        }
        // Tells observers of this binding that variable 15 changed. requestRebind then schedules
        // executeBindings instead of running it immediately.
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.garbetor.instore.lists.listdetails.ListDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x80 is part of masks 0x1bb, 0x181, 0x182, 0x188, 0x190 and 0x1a0, so a new
            // ListDetailViewModel refreshes all five of its LiveData values and their views on the
            // next pass.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    /**
     * The library calls this when the observed LiveData in slot localFieldId changes. Slots are 0
     * displayDetails, 1 nameList, 2 recentlyViewed, 3 displayScanSearchButtons, 4
     * progressBarListDetails and 5 displayEmptyDetails, matching the first arguments of
     * updateLiveDataRegistration. Returning true leads to a rebind, and unknown slots return
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDisplayDetails((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelNameList((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeRecentlyViewModelRecentlyViewed((androidx.lifecycle.LiveData<java.util.List<com.garbetor.core.utils.vision.barcodereader.focuspip.network.SimilarItem>>) object, fieldId);
            case 3 :
                return onChangeViewModelDisplayScanSearchButtons((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelProgressBarListDetails((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelDisplayEmptyDetails((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the LiveData value as a whole changed, which is the only change handled. It
     * sets 0x1, so only the displayDetails block re-runs.
     */
    private boolean onChangeViewModelDisplayDetails(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelDisplayDetails, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x2, which passes only masks 0x1bb and 0x182, so only the list-name text is recomputed.
     */
    private boolean onChangeViewModelNameList(androidx.lifecycle.LiveData<java.lang.String> ViewModelNameList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x4, which matches only mask 0x144, so only the recently-viewed visibility is
     * recomputed.
     */
    private boolean onChangeRecentlyViewModelRecentlyViewed(androidx.lifecycle.LiveData<java.util.List<com.garbetor.core.utils.vision.barcodereader.focuspip.network.SimilarItem>> RecentlyViewModelRecentlyViewed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x8, which drives the scan and search container through mask 0x188.
     */
    private boolean onChangeViewModelDisplayScanSearchButtons(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelDisplayScanSearchButtons, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x10, which drives progressBar3 through mask 0x190.
     */
    private boolean onChangeViewModelProgressBarListDetails(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelProgressBarListDetails, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x20, which drives the three empty-state views through mask 0x1a0.
     */
    private boolean onChangeViewModelDisplayEmptyDetails(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelDisplayEmptyDetails, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * For each group of set bits, re-reads the relevant LiveData, re-registers the observer on it,
     * computes a value and applies it to the views. A null model, LiveData or value leaves the
     * read value null. safeUnbox turns a null into false and so View.GONE, and a null list counts
     * as size 0.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are zeroed before the work, so a change that arrives during this pass sets
            // fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.util.List<com.garbetor.core.utils.vision.barcodereader.focuspip.network.SimilarItem>> recentlyViewModelRecentlyViewed = null;
        com.garbetor.instore.viewmodel.RecentlyViewedViewModel recentlyViewModel = mRecentlyViewModel;
        java.lang.String viewModelNameListGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelDisplayDetails = null;
        int recentlyViewlistSize = 0;
        java.lang.Boolean viewModelDisplayScanSearchButtonsGetValue = null;
        java.lang.Boolean viewModelDisplayDetailsGetValue = null;
        int viewModelProgressBarListDetailsViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelProgressBarListDetails = null;
        int viewModelDisplayEmptyDetailsViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelNameList = null;
        java.lang.Boolean viewModelDisplayEmptyDetailsGetValue = null;
        java.util.List<com.garbetor.core.utils.vision.barcodereader.focuspip.network.SimilarItem> recentlyViewModelRecentlyViewedGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelDisplayEmptyDetails = null;
        java.lang.Boolean viewModelProgressBarListDetailsGetValue = null;
        int viewModelDisplayScanSearchButtonsViewVISIBLEViewGONE = 0;
        com.garbetor.instore.lists.listdetails.ListDetailViewModel viewModel = mViewModel;
        int ViewModelDisplayDetailsViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelDisplayScanSearchButtons = null;

        // Mask 0x144 combines the full refresh (0x100), RecentlyViewModel (0x40) and its
        // recentlyViewed LiveData (0x4).
        if ((dirtyFlags & 0x144L) != 0) {



                if (recentlyViewModel != null) {
                    // read RecentlyViewModel.recentlyViewed
                    recentlyViewModelRecentlyViewed = recentlyViewModel.getRecentlyViewed();
                }
                // Points the slot 2 observer at whatever LiveData the current model returns.
                // Passing null drops the registration, so a replaced model's old LiveData stops
                // triggering rebinds.
                updateLiveDataRegistration(2, recentlyViewModelRecentlyViewed);


                if (recentlyViewModelRecentlyViewed != null) {
                    // read RecentlyViewModel.recentlyViewed.getValue()
                    recentlyViewModelRecentlyViewedGetValue = recentlyViewModelRecentlyViewed.getValue();
                }


                // Example: a list of 3 items gives 3 > 0 and so VISIBLE. An empty list, a null
                // value, a null LiveData or a null model all give 0 and so GONE. The same int is
                // then overwritten with that visibility constant, and that constant is what the
                // two views receive.
                recentlyViewlistSize = ((recentlyViewModelRecentlyViewedGetValue != null) ? recentlyViewModelRecentlyViewedGetValue.size() : 0);
                boolean recentlyViewlistSizeGreaterThanZeroJavaLangObjectNull = (recentlyViewlistSize) > (0);
            // The bits ORed here go only into the local copy, taken after mDirtyFlags was cleared,
            // so they never carry into a later pass.
            if((dirtyFlags & 0x144L) != 0) {
                if(recentlyViewlistSizeGreaterThanZeroJavaLangObjectNull) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }


                // read (RecentlyViewModel.recentlyViewed.getValue().size()) > (0) ? View.VISIBLE : View.GONE
                recentlyViewlistSize = ((recentlyViewlistSizeGreaterThanZeroJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x1bb is 0x100|0x80|0x20|0x10|0x8|0x2|0x1, so all five inner reads are skipped when only
        // recently-viewed data changed.
        if ((dirtyFlags & 0x1bbL) != 0) {


                // Example: if only displayDetails changed, dirtyFlags is 0x1. 0x1 & 0x181 is
                // nonzero, while 0x182, 0x188, 0x190 and 0x1a0 all mask it to zero, so only this
                // inner block runs.
                if ((dirtyFlags & 0x181L) != 0) {

                        if (viewModel != null) {
                            // read ViewModel.displayDetails
                            viewModelDisplayDetails = viewModel.getDisplayDetails();
                        }
                        // Slot 0 must match case 0 in onFieldChange. The reads below use slots 1,
                        // 3, 4 and 5 the same way.
                        updateLiveDataRegistration(0, viewModelDisplayDetails);


                        if (viewModelDisplayDetails != null) {
                            // read ViewModel.displayDetails.getValue()
                            viewModelDisplayDetailsGetValue = viewModelDisplayDetails.getValue();
                        }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.displayDetails.getValue())
                    boolean viewModelDisplayDetailsGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelDisplayDetailsGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDisplayDetailsGetValue);
                    if((dirtyFlags & 0x181L) != 0) {
                        if(viewModelDisplayDetailsGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelDisplayDetailsGetValue) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.displayDetails.getValue()) ? View.VISIBLE : View.GONE
                        ViewModelDisplayDetailsViewVISIBLEViewGONE = ((viewModelDisplayDetailsGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelDisplayDetailsGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }

                // The name is neither unboxed nor converted: a null model, LiveData or value
                // passes null to the text adapter.
                if ((dirtyFlags & 0x182L) != 0) {

                        if (viewModel != null) {
                            // read ViewModel.nameList
                            viewModelNameList = viewModel.getNameList();
                        }
                        updateLiveDataRegistration(1, viewModelNameList);


                        if (viewModelNameList != null) {
                            // read ViewModel.nameList.getValue()
                            viewModelNameListGetValue = viewModelNameList.getValue();
                        }
                }

                // Drives only clScanSearch: true gives VISIBLE, and false or a missing value gives
                // GONE.
                if ((dirtyFlags & 0x188L) != 0) {

                        if (viewModel != null) {
                            // read ViewModel.displayScanSearchButtons
                            viewModelDisplayScanSearchButtons = viewModel.getDisplayScanSearchButtons();
                        }
                        updateLiveDataRegistration(3, viewModelDisplayScanSearchButtons);


                        if (viewModelDisplayScanSearchButtons != null) {
                            // read ViewModel.displayScanSearchButtons.getValue()
                            viewModelDisplayScanSearchButtonsGetValue = viewModelDisplayScanSearchButtons.getValue();
                        }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.displayScanSearchButtons.getValue())
                    boolean viewModelDisplayScanSearchButtonsGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelDisplayScanSearchButtonsGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDisplayScanSearchButtonsGetValue);
                    if((dirtyFlags & 0x188L) != 0) {
                        if(viewModelDisplayScanSearchButtonsGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelDisplayScanSearchButtonsGetValue) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.displayScanSearchButtons.getValue()) ? View.VISIBLE : View.GONE
                        viewModelDisplayScanSearchButtonsViewVISIBLEViewGONE = ((viewModelDisplayScanSearchButtonsGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelDisplayScanSearchButtonsGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }

                // Drives progressBar3 the same way from slot 4.
                if ((dirtyFlags & 0x190L) != 0) {

                        if (viewModel != null) {
                            // read ViewModel.progressBarListDetails
                            viewModelProgressBarListDetails = viewModel.getProgressBarListDetails();
                        }
                        updateLiveDataRegistration(4, viewModelProgressBarListDetails);


                        if (viewModelProgressBarListDetails != null) {
                            // read ViewModel.progressBarListDetails.getValue()
                            viewModelProgressBarListDetailsGetValue = viewModelProgressBarListDetails.getValue();
                        }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.progressBarListDetails.getValue())
                    boolean viewModelProgressBarListDetailsGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelProgressBarListDetailsGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressBarListDetailsGetValue);
                    if((dirtyFlags & 0x190L) != 0) {
                        if(viewModelProgressBarListDetailsGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelProgressBarListDetailsGetValue) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.progressBarListDetails.getValue()) ? View.VISIBLE : View.GONE
                        viewModelProgressBarListDetailsViewVISIBLEViewGONE = ((viewModelProgressBarListDetailsGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelProgressBarListDetailsGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }

                // One value drives three views, so clEmptyList, paymentMethodTitleTwo and
                // tvMessageOne are always shown or hidden together.
                if ((dirtyFlags & 0x1a0L) != 0) {

                        if (viewModel != null) {
                            // read ViewModel.displayEmptyDetails
                            viewModelDisplayEmptyDetails = viewModel.getDisplayEmptyDetails();
                        }
                        updateLiveDataRegistration(5, viewModelDisplayEmptyDetails);


                        if (viewModelDisplayEmptyDetails != null) {
                            // read ViewModel.displayEmptyDetails.getValue()
                            viewModelDisplayEmptyDetailsGetValue = viewModelDisplayEmptyDetails.getValue();
                        }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.displayEmptyDetails.getValue())
                    boolean viewModelDisplayEmptyDetailsGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelDisplayEmptyDetailsGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDisplayEmptyDetailsGetValue);
                    if((dirtyFlags & 0x1a0L) != 0) {
                        if(viewModelDisplayEmptyDetailsGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelDisplayEmptyDetailsGetValue) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.displayEmptyDetails.getValue()) ? View.VISIBLE : View.GONE
                        viewModelDisplayEmptyDetailsViewVISIBLEViewGONE = ((viewModelDisplayEmptyDetailsGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelDisplayEmptyDetailsGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        // View updates run after all reads and use the same masks, so a view is touched only when
        // one of its sources is dirty. Variables left at 0 in skipped blocks are never applied.
        if ((dirtyFlags & 0x144L) != 0) {

            // Both recently-viewed views share the one visibility derived from the list size
            // above.
            this.rvRecentlyViewedListDetail.setVisibility(recentlyViewlistSize);
            this.tvRecentlyViewed.setVisibility(recentlyViewlistSize);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            this.clEmptyList.setVisibility(viewModelDisplayEmptyDetailsViewVISIBLEViewGONE);
            this.paymentMethodTitleTwo.setVisibility(viewModelDisplayEmptyDetailsViewVISIBLEViewGONE);
            this.tvMessageOne.setVisibility(viewModelDisplayEmptyDetailsViewVISIBLEViewGONE);
        }
        // lyTabs and tabLayout follow displayDetails together.
        if ((dirtyFlags & 0x181L) != 0) {

            this.lyTabs.setVisibility(ViewModelDisplayDetailsViewVISIBLEViewGONE);
            this.tabLayout.setVisibility(ViewModelDisplayDetailsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            this.clScanSearch.setVisibility(viewModelDisplayScanSearchButtonsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            this.progressBar3.setVisibility(viewModelProgressBarListDetailsViewVISIBLEViewGONE);
        }
        // Only mask 0x182 reaches the text, so visibility-only changes never reset what tvListName
        // shows.
        if ((dirtyFlags & 0x182L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvListName, viewModelNameListGetValue);
        }
    }
}
