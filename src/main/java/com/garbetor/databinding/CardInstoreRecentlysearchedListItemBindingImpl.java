/*
 * Shows a recently searched string on a card and forwards taps on the card root to a
 * RecentlySearchedItemListener. Both values are stored by setters that set dirty bits and request
 * a rebind. The click wrapper is created once and attached only on a full refresh. At tap time it
 * reads the current string and listener, so changing the listener needs no view update.
 */
package com.garbetor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garbetor.R;

public class CardInstoreRecentlysearchedListItemBindingImpl extends CardInstoreRecentlysearchedListItemBinding implements com.garbetor.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // imageView7 is found by id only and lands in slot 2. No binding writes to it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageView7, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback3;

    public CardInstoreRecentlysearchedListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 3 covers slots 0 to 2 used by the constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CardInstoreRecentlysearchedListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvInstoreRecentlySearched.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.garbetor.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the full-refresh bit. The text check (0x5) and the click-attach check
                // (0x4) both include it.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 13 takes the search string and id 4 takes the listener. Others return false, and a
        // value of the wrong type throws ClassCastException.
        if (13 == variableId) {
            setRecentlySearch((String) variable);
        }
        else if (4 == variableId) {
            setClickListener((com.garbetor.instore.search.RecentlySearchedItemListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRecentlySearch(@Nullable String RecentlySearch) {
        this.mRecentlySearch = RecentlySearch;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable com.garbetor.instore.search.RecentlySearchedItemListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x2 changes no view. The listener is read only when a tap happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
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
        java.lang.String recentlySearch = mRecentlySearch;
        com.garbetor.instore.search.RecentlySearchedItemListener clickListener = mClickListener;

        // The text updates when the string is set or on a full refresh.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvInstoreRecentlySearched, recentlySearch);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The root's listener is attached only on a full refresh, because the same wrapper
            // serves every later listener.
            this.mboundView0.setOnClickListener(mCallback3);
        }
    }


    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The fields are read at tap time, so a tap always uses the latest string and listener.
        // There is only one callback, so sourceId is not checked.
        java.lang.String recentlySearch = mRecentlySearch;
        com.garbetor.instore.search.RecentlySearchedItemListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;



        clickListenerJavaLangObjectNull = (clickListener) != (null);
        // With no listener set, the tap is ignored.
        if (clickListenerJavaLangObjectNull) {


            clickListener.onClick(recentlySearch);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): recentlySearch
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
