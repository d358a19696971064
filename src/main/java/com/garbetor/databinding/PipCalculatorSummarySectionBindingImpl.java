/*
 * Binds the calculator summary section. The card data variable yields a SamUIStates value through
 * getDisplayCalculatorForSamProduct, and executeBindings passes that value to two binding adapter
 * functions that control three views. setCardData sets flag 0x1 and requests a rebind.
 * executeBindings snapshots and clears mDirtyFlags under synchronized(this) and acts only when
 * cardData changed or everything was invalidated. The summary info variable is stored, but this
 * class never reads it.
 */
package com.garbetor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garbetor.R;
import com.garbetor.pip.utils.SamUIStates;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorCardItemData;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorSummaryInfo;

/**
 * Concrete binding: fills the superclass view fields from the mapped array and applies the display
 * state to them.
 */
public class PipCalculatorSummarySectionBindingImpl extends PipCalculatorSummarySectionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 4 to 9 are found by id; slots 0 to 3 are the four views whose tags the constructor
        // clears.
        sViewsWithIds.put(R.id.wrapper, 4);
        sViewsWithIds.put(R.id.guideLine, 5);
        sViewsWithIds.put(R.id.item_tag, 6);
        sViewsWithIds.put(R.id.item, 7);
        sViewsWithIds.put(R.id.ll_bv_wrapper, 8);
        sViewsWithIds.put(R.id.tv_bv_amount, 9);
    }

    public PipCalculatorSummarySectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover indexes 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PipCalculatorSummarySectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: nothing observable is registered, so onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            );
        this.bottomsheetTotalArea.setTag(null);
        this.samTotalArea.setTag(null);
        this.summarySection.setTag(null);
        this.tvEstTotal.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is flag 2 and lies inside 0x5, the only mask executeBindings tests, so the
                // first pass applies the adapters.
                mDirtyFlags = 0x4L;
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
     * Handles ids 1 and 2; any other id returns false, and a value of the wrong type makes the
     * cast throw.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setCardData((PIPCalculatorCardItemData) variable);
        }
        else if (2 == variableId) {
            setCardSummaryInfo((PIPCalculatorSummaryInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets flag 0x1, which lies inside 0x5, so the next pass reads the display state again.
     */
    @Override
    public void setCardData(@Nullable PIPCalculatorCardItemData CardData) {
        this.mCardData = CardData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Only stores the value: flag 0x2 is never set and no rebind is requested.
     */
    @Override
    public void setCardSummaryInfo(@Nullable PIPCalculatorSummaryInfo CardSummaryInfo) {
        this.mCardSummaryInfo = CardSummaryInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock the setters use, so a change made during
        // this pass sets a fresh bit and triggers another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PIPCalculatorCardItemData cardData = mCardData;
        SamUIStates pIPCalculatorCardItemDataGetDisplayCalculatorForSamProduct1 = null;

        // With a null cardData the state stays null, and null is what the adapters receive.
        if ((dirtyFlags & 0x5L) != 0) {

                if (cardData != null) {
                    // read cardData.getDisplayCalculatorForSamProduct
                    pIPCalculatorCardItemDataGetDisplayCalculatorForSamProduct1 = cardData.getDisplayCalculatorForSamProduct();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The same state feeds all three calls: bottomsheetTotalArea and tvEstTotal go through
            // setWillCoverVisibility, and samTotalArea goes through setSamVisibility.
            com.garbetor.graphpip.cards.buybox.BuyBoxBindingAdapterKt.setWillCoverVisibility(this.bottomsheetTotalArea, pIPCalculatorCardItemDataGetDisplayCalculatorForSamProduct1);
            com.garbetor.graphpip.cards.buybox.BuyBoxBindingAdapterKt.setSamVisibility(this.samTotalArea, pIPCalculatorCardItemDataGetDisplayCalculatorForSamProduct1);
            com.garbetor.graphpip.cards.buybox.BuyBoxBindingAdapterKt.setWillCoverVisibility(this.tvEstTotal, pIPCalculatorCardItemDataGetDisplayCalculatorForSamProduct1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cardData
        flag 1 (0x2L): cardSummaryInfo
        flag 2 (0x4L): null
    flag mapping end*/
}
