/*
 * Binds the in-store "my lists" screen. It resolves nine view slots, including a nested
 * empty-state binding, and sets the visibility of the list, its top text, the progress bar and the
 * empty-state root from three LiveData values of the MyListsViewModel set as myListViewModel.
 * Replacing that view model, or a change in any observed LiveData, ORs a bit into mDirtyFlags and
 * leads to a rebind. executeBindings then snapshots and clears the flags, re-reads only the values
 * whose bits are set, re-registers observers on the LiveData it read, and applies the
 * visibilities. The included binding is invalidated, checked for pending work, given the lifecycle
 * owner and executed together with this one, while two other view-model setters only store their
 * argument.
 */
package com.garbetor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garbetor.R;
import com.garbetor.instore.lists.MyListsViewModel;
import com.garbetor.instore.viewmodel.RecentlyViewedViewModel;

public class FragmentInstoreMyListsBindingImpl extends FragmentInstoreMyListsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 9 matches the slot count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // Index 0 names the parent view that holds the include, here the root; its child binding
        // is stored at slot 4, the index the constructor casts to LayoutInstoreEmptyListsBinding.
        sIncludes.setIncludes(0
            , new String[] {"layout_instore_empty_lists"}
            , new int[] {4}
            , new int[] {R.layout.layout_instore_empty_lists});
        // Plain view ids take slots 5 through 8. Slots 1 to 3 are the views bound by expressions,
        // found by their layout tags rather than by id, and slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_lists_instore, 5);
        sViewsWithIds.put(R.id.iv_chevron_back_lists_instore, 6);
        sViewsWithIds.put(R.id.tv_mylists_lists_instore, 7);
        sViewsWithIds.put(R.id.snackbar_ref_view, 8);
    }
    /**
     * The root ConstraintLayout from slot 0, kept so its tag can be cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentInstoreMyListsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentInstoreMyListsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed-field slots: ids 0, 1 and 3 hold the view model's
        // LiveData and id 2 holds the included binding, matching the cases in onFieldChange.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[6]
            , (com.garbetor.databinding.LayoutInstoreEmptyListsBinding) bindings[4]
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            );
        // Registers the included binding as a child so its change notifications and rebinds go
        // through this binding.
        setContainedBinding(this.lEmptyListsInstore);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // These views carried tags for mapBindings to find them; once mapped, the tags are reset
        // to null.
        this.mboundView0.setTag(null);
        this.pbMylistsInstore.setTag(null);
        this.rvListOfListsInstore.setTag(null);
        this.tvCreateListListsInstoreTop.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit so the first executeBindings evaluates every expression.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the invalidate-all bit; it is part of every mask tested in
                // executeBindings, so all three visibilities are recomputed.
                mDirtyFlags = 0x80L;
        }
        // The included binding keeps its own flags, so it must be invalidated separately.
        lEmptyListsInstore.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work in either this binding or the included one counts.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (lEmptyListsInstore.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than 9, 26 or 10 returns false, telling the caller this layout has no such
        // variable.
        boolean variableSet = true;
        // 9, 26, 10: generated ids of myCartViewModel, viewModel and myListViewModel
        if (9 == variableId) {
            setMyCartViewModel((MyListsViewModel) variable);
        }
        else if (26 == variableId) {
            setViewModel((RecentlyViewedViewModel) variable);
        }
        else if (10 == variableId) {
            setMyListViewModel((MyListsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMyCartViewModel(@Nullable MyListsViewModel MyCartViewModel) {
        // Only stored; no bit is set and no rebind follows, and executeBindings never reads it.
        this.mMyCartViewModel = MyCartViewModel;
    }
    public void setViewModel(@Nullable RecentlyViewedViewModel ViewModel) {
        // Likewise only stored, with no rebind.
        this.mViewModel = ViewModel;
    }
    public void setMyListViewModel(@Nullable MyListsViewModel MyListViewModel) {
        // The field is written before the flag is set, so a pass that sees 0x40 reads the new
        // model.
        this.mMyListViewModel = MyListViewModel;
        synchronized(this) {
            // 0x40 marks the view model itself as replaced; every branch mask in executeBindings
            // includes it, so all three LiveData are fetched again from the new model.
            mDirtyFlags |= 0x40L;
        }
        // Notifies listeners of property 10 on this binding, then schedules the rebind.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The included binding needs the same owner to observe LiveData, so the owner is passed on
        // to it.
        super.setLifecycleOwner(lifecycleOwner);
        lEmptyListsInstore.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot the source was registered under; each handler ORs bit 1 << id
        // into mDirtyFlags, for example slot 3 gives 0x8.
        switch (localFieldId) {
            case 0 :
                // A true result tells the library a rebind is needed.
                return onChangeMyListViewModelMyListOfList((androidx.lifecycle.LiveData<java.util.List<com.garbetor.product.list.network.response.ListAurora>>) object, fieldId);
            case 1 :
                return onChangeMyListViewModelProgressBarMyList((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeLEmptyListsInstore((com.garbetor.databinding.LayoutInstoreEmptyListsBinding) object, fieldId);
            case 3 :
                return onChangeMyListViewModelEmptyListVisibility((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMyListViewModelMyListOfList(androidx.lifecycle.LiveData<java.util.List<com.garbetor.product.list.network.response.ListAurora>> MyListViewModelMyListOfList, int fieldId) {
        // LiveData changes arrive as BR._all, which marks slot 0 (0x1) dirty; any other field id
        // is ignored and returns false.
        if (fieldId == com.garbetor.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 maps to bit 0x2, which feeds only the progress bar branch.
     */
    private boolean onChangeMyListViewModelProgressBarMyList(androidx.lifecycle.LiveData<java.lang.Boolean> MyListViewModelProgressBarMyList, int fieldId) {
        if (fieldId == com.garbetor.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 maps to bit 0x4, which is in none of the masks in executeBindings; the included
     * binding applies its own changes through executeBindingsOn.
     */
    private boolean onChangeLEmptyListsInstore(com.garbetor.databinding.LayoutInstoreEmptyListsBinding LEmptyListsInstore, int fieldId) {
        if (fieldId == com.garbetor.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 maps to bit 0x8, which feeds only the empty-state branch.
     */
    private boolean onChangeMyListViewModelEmptyListVisibility(androidx.lifecycle.LiveData<java.lang.Boolean> MyListViewModelEmptyListVisibility, int fieldId) {
        if (fieldId == com.garbetor.BR._all) {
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
        int androidxDatabindingViewDataBindingSafeUnboxMyListViewModelMyListOfListGetValueSizeJavaLangObjectNullViewVISIBLEViewGONE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxMyListViewModelProgressBarMyList1JavaLangObjectNullAndroidxDatabindingViewDataBindingSafeUnboxMyListViewModelProgressBarMyListGetValueViewVISIBLEViewGONE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxMyListViewModelEmptyListVisibility1JavaLangObjectNullAndroidxDatabindingViewDataBindingSafeUnboxMyListViewModelEmptyListVisibilityGetValueViewVISIBLEViewGONE = 0;
        java.lang.Boolean myListViewModelProgressBarMyListJavaLangBooleanFalse = null;
        boolean myListViewModelProgressBarMyListJavaLangBooleanFalse1JavaLangObjectNullAndroidxDatabindingViewDataBindingSafeUnboxMyListViewModelProgressBarMyListGetValueBooleanFalse = false;
        java.util.List<com.garbetor.product.list.network.response.ListAurora> myListViewModelMyListOfListSizeInt0 = null;
        boolean myListViewModelMyListOfListSizeInt0JavaLangObjectNull = false;
        java.lang.Boolean myListViewModelEmptyListVisibilityJavaLangBooleanFalse = null;
        boolean myListViewModelEmptyListVisibilityJavaLangBooleanFalse1JavaLangObjectNullAndroidxDatabindingViewDataBindingSafeUnboxMyListViewModelEmptyListVisibilityGetValueBooleanFalse = false;
        androidx.lifecycle.LiveData<java.util.List<com.garbetor.product.list.network.response.ListAurora>> myListViewModelMyListOfList = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> myListViewModelProgressBarMyList = null;
        int myListViewModelMyListOfListSizeInt0Int0 = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> myListViewModelEmptyListVisibility = null;

        // Flags are copied and cleared under the lock, then evaluated without it, so a change that
        // arrives mid-pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once into a local so every branch below uses the same instance.
        MyListsViewModel myListViewModel = mMyListViewModel;
        // 0xcb combines invalidate-all (0x80), view model (0x40) and the LiveData bits 0x1, 0x2
        // and 0x8; the included binding's 0x4 is left out.
        if ((dirtyFlags & 0xcbL) != 0) {



                // 0xc1 means invalidate-all, view model or myListOfList; only then is the list
                // re-read.
                if ((dirtyFlags & 0xc1L) != 0) {

                        if (myListViewModel != null) {
                            // read MyListViewModel.myListOfList
                            myListViewModelMyListOfList = myListViewModel.getMyListOfList();
                        }
                    // Moves the slot-0 observer onto the LiveData just read, so the old LiveData
                    // of a replaced view model no longer drives this binding; null leaves the slot
                    // unobserved.
                    updateLiveDataRegistration(0, myListViewModelMyListOfList);


                    // Each link is checked for null: a null model gives a null LiveData, then a
                    // null value, and the size stays 0.
                    if (myListViewModelMyListOfList != null) {
                        // read MyListViewModel.myListOfList.getValue()
                        myListViewModelMyListOfListSizeInt0 = myListViewModelMyListOfList.getValue();
                    }


                    // A list of 3 items gives size 3 > 0, so the list and top text become VISIBLE;
                    // an empty list, or a null at any link, keeps size 0 and makes both GONE.
                    if (myListViewModelMyListOfListSizeInt0 != null) {
                        // read MyListViewModel.myListOfList.getValue().size()
                        myListViewModelMyListOfListSizeInt0Int0 = myListViewModelMyListOfListSizeInt0.size();
                    }


                    // read MyListViewModel.myListOfList.getValue().size() > 0
                    myListViewModelMyListOfListSizeInt0JavaLangObjectNull = (myListViewModelMyListOfListSizeInt0Int0) > (0);
                    if((dirtyFlags & 0xc1L) != 0) {
                        if(myListViewModelMyListOfListSizeInt0JavaLangObjectNull) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }


                    // read MyListViewModel.myListOfList.getValue().size() > 0 ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxMyListViewModelMyListOfListGetValueSizeJavaLangObjectNullViewVISIBLEViewGONE = ((myListViewModelMyListOfListSizeInt0JavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }

                // 0xc2 means invalidate-all, view model or progressBarMyList.
                if ((dirtyFlags & 0xc2L) != 0) {

                        if (myListViewModel != null) {
                            // read MyListViewModel.progressBarMyList
                            myListViewModelProgressBarMyList = myListViewModel.getProgressBarMyList();
                        }
                    // Same re-registration as above, for slot 1.
                    updateLiveDataRegistration(1, myListViewModelProgressBarMyList);


                    // safeUnbox turns a null Boolean into false, so a missing model, LiveData or
                    // value leaves the progress bar GONE; only true shows it.
                    if (myListViewModelProgressBarMyList != null) {
                        // read MyListViewModel.progressBarMyList.getValue()
                        myListViewModelProgressBarMyListJavaLangBooleanFalse = myListViewModelProgressBarMyList.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(MyListViewModel.progressBarMyList.getValue())
                    myListViewModelProgressBarMyListJavaLangBooleanFalse1JavaLangObjectNullAndroidxDatabindingViewDataBindingSafeUnboxMyListViewModelProgressBarMyListGetValueBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(myListViewModelProgressBarMyListJavaLangBooleanFalse);
                    if((dirtyFlags & 0xc2L) != 0) {
                        if(myListViewModelProgressBarMyListJavaLangBooleanFalse1JavaLangObjectNullAndroidxDatabindingViewDataBindingSafeUnboxMyListViewModelProgressBarMyListGetValueBooleanFalse) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(MyListViewModel.progressBarMyList.getValue()) ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxMyListViewModelProgressBarMyList1JavaLangObjectNullAndroidxDatabindingViewDataBindingSafeUnboxMyListViewModelProgressBarMyListGetValueViewVISIBLEViewGONE = ((myListViewModelProgressBarMyListJavaLangBooleanFalse1JavaLangObjectNullAndroidxDatabindingViewDataBindingSafeUnboxMyListViewModelProgressBarMyListGetValueBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }

                // 0xc8 means invalidate-all, view model or emptyListVisibility; the same null rule
                // applies, so only true shows the empty state.
                if ((dirtyFlags & 0xc8L) != 0) {

                        if (myListViewModel != null) {
                            // read MyListViewModel.emptyListVisibility
                            myListViewModelEmptyListVisibility = myListViewModel.getEmptyListVisibility();
                        }
                    // Same re-registration as above, for slot 3.
                    updateLiveDataRegistration(3, myListViewModelEmptyListVisibility);


                    if (myListViewModelEmptyListVisibility != null) {
                        // read MyListViewModel.emptyListVisibility.getValue()
                        myListViewModelEmptyListVisibilityJavaLangBooleanFalse = myListViewModelEmptyListVisibility.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(MyListViewModel.emptyListVisibility.getValue())
                    myListViewModelEmptyListVisibilityJavaLangBooleanFalse1JavaLangObjectNullAndroidxDatabindingViewDataBindingSafeUnboxMyListViewModelEmptyListVisibilityGetValueBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(myListViewModelEmptyListVisibilityJavaLangBooleanFalse);
                    if((dirtyFlags & 0xc8L) != 0) {
                        if(myListViewModelEmptyListVisibilityJavaLangBooleanFalse1JavaLangObjectNullAndroidxDatabindingViewDataBindingSafeUnboxMyListViewModelEmptyListVisibilityGetValueBooleanFalse) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(MyListViewModel.emptyListVisibility.getValue()) ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxMyListViewModelEmptyListVisibility1JavaLangObjectNullAndroidxDatabindingViewDataBindingSafeUnboxMyListViewModelEmptyListVisibilityGetValueViewVISIBLEViewGONE = ((myListViewModelEmptyListVisibilityJavaLangBooleanFalse1JavaLangObjectNullAndroidxDatabindingViewDataBindingSafeUnboxMyListViewModelEmptyListVisibilityGetValueBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }

        // Views are written only after all values are computed, and each view only when its own
        // bit group is dirty, so a change in one LiveData leaves the other views untouched.
        if ((dirtyFlags & 0xcbL) != 0) {

                if ((dirtyFlags & 0xc1L) != 0) {

                        // The list and the create-list text share one visibility, both driven by
                        // the list size.
                        this.rvListOfListsInstore.setVisibility(androidxDatabindingViewDataBindingSafeUnboxMyListViewModelMyListOfListGetValueSizeJavaLangObjectNullViewVISIBLEViewGONE);
                        this.tvCreateListListsInstoreTop.setVisibility(androidxDatabindingViewDataBindingSafeUnboxMyListViewModelMyListOfListGetValueSizeJavaLangObjectNullViewVISIBLEViewGONE);
                }

                if ((dirtyFlags & 0xc2L) != 0) {

                        // Set from the progress Boolean computed above: VISIBLE only for true.
                        this.pbMylistsInstore.setVisibility(androidxDatabindingViewDataBindingSafeUnboxMyListViewModelProgressBarMyList1JavaLangObjectNullAndroidxDatabindingViewDataBindingSafeUnboxMyListViewModelProgressBarMyListGetValueViewVISIBLEViewGONE);
                }

                if ((dirtyFlags & 0xc8L) != 0) {

                        // The visibility is applied to the included layout's root view, not to a
                        // view of this layout.
                        this.lEmptyListsInstore.getRoot().setVisibility(androidxDatabindingViewDataBindingSafeUnboxMyListViewModelEmptyListVisibility1JavaLangObjectNullAndroidxDatabindingViewDataBindingSafeUnboxMyListViewModelEmptyListVisibilityGetValueViewVISIBLEViewGONE);
                }
        }
        // Runs the included binding's own pending bindings after this binding's views are set.
        executeBindingsOn(lEmptyListsInstore);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
