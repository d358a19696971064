/*
 * Extends the Material bottom sheet behaviour. While expandable is false, setState turns a request
 * for the expanded state into collapsed. setBehaviorCallback wraps a BehaviorCallback so that a
 * hide reached by a user drag is reported as onSwipeToDismiss. The dragging field carries over
 * from one state callback to the next, which is how a user drag is told apart from a move made by
 * code.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The bottom sheet behaviour of DralefenDrawer. It can refuse the expanded state, and tells its
 * callback when the user drags the drawer away.
 */
class DralefenDrawerBehavior<V extends View> extends BottomSheetBehavior<V> {

    private boolean expandable = true;
    /**
     * True from a STATE_DRAGGING (1) callback until the next state other than STATE_SETTLING (2).
     */
    private boolean dragging;

    DralefenDrawerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    boolean isExpandable() {
        return expandable;
    }

    void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    @Override
    public void setState(int state) {
        // With expandable false, setState(3) becomes setState(4); every other state passes through
        // unchanged.
        super.setState(!expandable && state == STATE_EXPANDED ? STATE_COLLAPSED : state);
    }

    void setBehaviorCallback(final BehaviorCallback callback) {
        addBottomSheetCallback(new BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // This is checked before dragging is updated. A drag goes 1, 2, 5, so dragging is
                // still true at 5 and the dismiss fires. setState(5) called after a settled state
                // goes 2, 5 with dragging false, so it does not fire.
                if (newState == STATE_HIDDEN && dragging) {
                    callback.onSwipeToDismiss();
                }
                if (newState != STATE_SETTLING) {
                    dragging = newState == STATE_DRAGGING;
                }
                // The wrapped callback sees every state change, including the one after
                // onSwipeToDismiss for a hide.
                callback.onStateChanged(bottomSheet, newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                callback.onSlide(bottomSheet, slideOffset);
            }
        });
    }

    /**
     * The drawer's own callback: state changes, slides, and a drag that hid the drawer.
     */
    abstract static class BehaviorCallback extends BottomSheetCallback {
        abstract void onSwipeToDismiss();
    }
}
