/*
 * A ViewPager whose swiping can be switched off: while locked, touch handling and interception
 * both return false without consulting ViewPager. IllegalArgumentException and
 * ArrayIndexOutOfBoundsException from ViewPager's touch code are logged, and the event is then
 * reported as unhandled.
 */
package com.garbetor.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.garbetor.core.utils.logging.AppLogger;

public class LockableViewPager extends ViewPager {
    
    private String TAG = LockableViewPager.class.getSimpleName();

    /**
     * False by default, so a new pager swipes normally; setLocked and setSwipeEnabled write it
     * with opposite senses.
     */
    private boolean locked;

    public LockableViewPager(final Context context) {
        super(context);
    }

    public LockableViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        try {
            // Short-circuit: when locked, super is not called, so the pager sees none of the
            // gesture.
            return !locked && super.onTouchEvent(ev);
        }
        catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            AppLogger.e(TAG, e.getMessage());
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        try {
            return !locked && super.onInterceptTouchEvent(ev);
        }
        catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            AppLogger.e(TAG, e.getMessage());
        }
        return false;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Swiping turns the pages only when enabled (the opposite of locked). */
    public void setSwipeEnabled(boolean enabled) {
        this.locked = !enabled;
    }

}
