/*
 * A ScrollView that can be locked and that ignores touches landing above a vertical limit. Each
 * touch is measured in content coordinates (scroll offset plus touch y), and only those below
 * pixelY reach ScrollView's own handling. Interception also feeds every event to a gesture
 * detector, the custom one when set, before deciding.
 */
package com.garbetor.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView {

    // true if we can scroll (not locked)
    // false if we cannot scroll (locked)
    private boolean mScrollable = true;
    /**
     * Default detector with a no-op listener; used only while no custom detector is set.
     */
    private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener());
    /**
     * Content-space y limit, 0 by default, so only a touch at the very top of unscrolled content
     * is refused.
     */
    private int pixelY;
    private GestureDetector customGestureDetector;

    public LockableScrollView(final Context context) {
        super(context);
    }

    public LockableScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean enabled) {
        mScrollable = enabled;
    }

    public boolean isScrollable() {
        return mScrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Do not send the event to child view if returned false
        return (mScrollable && (getScrollY() +ev.getY()) > pixelY) ? super.onTouchEvent(ev) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean passEvent = false;
        try {
            if (customGestureDetector != null) {
                customGestureDetector.onTouchEvent(ev);
            }
            else {
                gestureDetector.onTouchEvent(ev);
            }
            // Unlike onTouchEvent, this check does not consult mScrollable.
            passEvent = (getScrollY() +ev.getY()) > pixelY ? super.onInterceptTouchEvent(ev) : false;
        }
        catch (Exception e) {
        }
        // Stays false if the detector or the super call throws.
        return passEvent;
    }

    public void setScrollableLimitY(int pixelY) {
        this.pixelY = pixelY;
    }

    public void setCustomGestureDetector(GestureDetector gestureDetector) {
        this.customGestureDetector = gestureDetector;
    }
}
