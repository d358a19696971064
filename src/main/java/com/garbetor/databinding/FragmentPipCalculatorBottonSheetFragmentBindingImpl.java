/*
 * Binds a bottom-sheet calculator layout that embeds a separately bound summary section and
 * forwards one summary info value down to it. The setter records the value under dirty bit 0x2 and
 * requests a rebind; executeBindings later copies the value to the included binding and then runs
 * that binding's own pending work. Invalidation, pending checks and the lifecycle owner are passed
 * on to the included binding so the two stay in step. Dirty bits are 0x1 for a change in the
 * included binding, 0x2 for a new summary info and 0x4 for full invalidation.
 */
package com.garbetor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garbetor.R;

public class FragmentPipCalculatorBottonSheetFragmentBindingImpl extends FragmentPipCalculatorBottonSheetFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The summary section is included inside the view in slot 1 (the summary container) and
        // its binding fills slot 2 of the 14 slots.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(1, 
            new String[] {"pip_calculator_summary_section"},
            new int[] {2},
            new int[] {R.layout.pip_calculator_summary_section});
        // The remaining view ids take slots 3 to 13; slot 0 is the root scroll view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.two_ft_btn, 4);
        sViewsWithIds.put(R.id.four_ft_btn, 5);
        sViewsWithIds.put(R.id.calculator_icon, 6);
        sViewsWithIds.put(R.id.summary_header, 7);
        sViewsWithIds.put(R.id.summary_unit_tv, 8);
        sViewsWithIds.put(R.id.summary_pallet_tv, 9);
        sViewsWithIds.put(R.id.summary_book_btn, 10);
        sViewsWithIds.put(R.id.bottom_divider, 11);
        sViewsWithIds.put(R.id.summary_insturction_iv, 12);
        sViewsWithIds.put(R.id.summary_instruction_tv, 13);
    }

    public FragmentPipCalculatorBottonSheetFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentPipCalculatorBottonSheetFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observer slot is reserved, slot 0, which tracks the included summary binding and is
        // routed through onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (android.view.View) bindings[11]
            , (com.garbetor.databinding.PipCalculatorSummarySectionBinding) bindings[2]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (android.widget.TextView) bindings[3]
            );
        // Registers the included binding as a child so its changes reach onFieldChange under slot
        // 0.
        setContainedBinding(this.bottomSheetCalculatorLayout);
        this.bottomSheetMainContainer.setTag(null);
        this.summaryContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Invalidating the child as well makes its own expressions re-evaluate on the next pass,
        // not only the value handed down.
        bottomSheetCalculatorLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the included layout also counts, because executeBindings runs that
        // layout's bindings too.
        if (bottomSheetCalculatorLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setCardSummaryInfo((com.garbetor.pip.views.cards.calculator.PIPCalculatorSummaryInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCardSummaryInfo(@Nullable com.garbetor.pip.views.cards.calculator.PIPCalculatorSummaryInfo CardSummaryInfo) {
        this.mCardSummaryInfo = CardSummaryInfo;
        synchronized(this) {
            // Bit 0x2 records the new value; executeBindings pushes it to the included binding
            // when 0x2 or 0x4 is set, and notifyPropertyChanged uses property id 2, the same id
            // setVariable accepts.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner down lets the included layout observe LiveData on the same lifecycle
        // as this one.
        bottomSheetCalculatorLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBottomSheetCalculatorLayout((com.garbetor.databinding.PipCalculatorSummarySectionBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBottomSheetCalculatorLayout(com.garbetor.databinding.PipCalculatorSummarySectionBinding BottomSheetCalculatorLayout, int fieldId) {
        // Only field id 0 marks bit 0x1; any other field change of the child returns false and
        // marks nothing.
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
            // Flags are copied and cleared under the lock, so a setter that runs during this pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garbetor.pip.views.cards.calculator.PIPCalculatorSummaryInfo cardSummaryInfo = mCardSummaryInfo;
        // Mask 0x6 joins the setter bit 0x2 and the invalidation bit 0x4; right after construction
        // the flags are 0x4, so the value, still null if never set, is pushed once.
        if ((dirtyFlags & 0x6L) != 0) {
            this.bottomSheetCalculatorLayout.setCardSummaryInfo(cardSummaryInfo);
        }
        // Runs the child's pending bindings after it has received the new value, so it renders
        // with that value in this same pass.
        executeBindingsOn(bottomSheetCalculatorLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
