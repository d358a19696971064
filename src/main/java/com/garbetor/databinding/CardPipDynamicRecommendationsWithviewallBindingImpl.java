/*
 * Binds a PIPRecommendation to a card made of a title TextView, a view-all Button and a
 * RecyclerView. setCardData stores the value, sets dirty bit 0x1, notifies property 1 and requests
 * a rebind. executeBindings later takes and clears the flags under the lock. It then reads
 * cardType and itemIds from the data and passes the type to setDynamicRecCardTitle and the item
 * count to setViewAllFooter. The RecyclerView is found by id only and receives no bound value.
 */
package com.garbetor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garbetor.R;
import com.garbetor.graphpip.data.PIPRecommendation;

public class CardPipDynamicRecommendationsWithviewallBindingImpl extends CardPipDynamicRecommendationsWithviewallBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The RecyclerView has an id but no binding tag, so it is looked up by R.id. It goes in
        // index 3, after root 0, title 1 and button 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dynamic_recs_recycler_view, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CardPipDynamicRecommendationsWithviewallBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root, title, button and RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CardPipDynamicRecommendationsWithviewallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because the layout observes no fields. The typed views are
        // taken from the array in the order the superclass constructor declares them.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[2]
            );
        // Only the views found by tag have their tags cleared. The RecyclerView was found by id,
        // so its tag is left alone.
        this.dynamicRecsTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.viewAllButton.setTag(null);
        setRootTag(root);
        // Replaces the all-ones field initializer and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means refresh everything. executeBindings tests the mask 0x3, so this
                // bit alone reapplies both adapters even when cardData has not changed.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings has cleared both the 0x1 and 0x2 bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the binding id of cardData
        if (1 == variableId) {
            setCardData((PIPRecommendation) variable);
        }
        else {
            // Any other id is reported as not set, so the caller knows the value was ignored.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The bit is ORed in, so several calls before the next frame collapse into one executeBindings
     * pass, which reads only the latest value.
     */
    public void setCardData(@Nullable PIPRecommendation CardData) {
        this.mCardData = CardData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are told that property 1 changed before the rebind runs.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // An empty switch, because the PIPRecommendation is not watched for field changes. Changes
        // inside the same object only show after setCardData or invalidateAll.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies, then clears, the flags inside the lock. A setCardData call that arrives after
        // the copy sets 0x1 again and asks for another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<java.lang.String> cardDataItemIds = null;
        com.garbetor.core.views.cards.base.CardType cardDataCardType = null;
        java.lang.Integer cardDataItemIdsSize = null;
        PIPRecommendation cardData = mCardData;

        // After setCardData the flags are 0x1, and after invalidateAll they are 0x2. 0x1 & 0x3 and
        // 0x2 & 0x3 are both non-zero, so either case re-reads the data.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null cardData leaves the type, the list and the size all null, and those nulls
                // are still passed on to the adapters.
                if (cardData != null) {
                    // read cardData.cardType
                    cardDataCardType = cardData.getCardType();
                    // read cardData.itemIds
                    cardDataItemIds = cardData.getItemIds();
                }


                // The size stays a boxed Integer, so a missing list reaches setViewAllFooter as
                // null, while an empty list gives 0.
                if (cardDataItemIds != null) {
                    // read cardData.itemIds.size()
                    cardDataItemIdsSize = cardDataItemIds.size();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            com.garbetor.graphpip.cards.irg.accessories.PIPRecommendationsBindingAdapterKt.setDynamicRecCardTitle(this.dynamicRecsTitle, cardDataCardType);
            // Both adapters run on every pass that passes the mask, even if only one input
            // changed.
            com.garbetor.graphpip.cards.irg.accessories.PIPRecommendationsBindingAdapterKt.setViewAllFooter(this.viewAllButton, cardDataItemIdsSize);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cardData
        flag 1 (0x2L): null
    flag mapping end*/
}
