package com.mitetia.sdk.instrumentation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * ForeSeeGallery
 * </p>
 * Extends the android {@link android.widget.Gallery} view to add in the ability to push user interactions to the
 * framework for caching.
 *
 */
public class ForeSeeGallery extends Gallery {

    /**
     * Package-visible, so code in the same package can also set this field directly; null means no
     * scroll reporting.
     */
    ForeSeeInterfaceActivityListener listener;

    /**
     * Instantiates a new ForeSeeGallery.
     *
     * @param context the {@link android.content.Context} that created this view
     */
    public ForeSeeGallery(Context context) {
        super(context);
    }

    /**
     * Instantiates a new ForeSeeGallery.
     *
     * @param context the {@link android.content.Context} that created this view
     * @param attrs the view attributes
     */
    public ForeSeeGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new ForeSeeGallery.
     *
     * @param context the {@link android.content.Context} that created this view
     * @param attrs the view attributes
     * @param defStyle applied style to this view
     */

    public ForeSeeGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Defaulted OnScrollListener to send interactions to the framework if needed.
     *
     * @param listener the framework listener
     */
    public void setOnScrollListener(ForeSeeInterfaceActivityListener listener){
        // This overload takes the framework listener rather than an AbsListView listener, and it
        // only stores the reference here.
        this.listener = listener;
    }

    /**
     * Gallery does not raise scroll callbacks, so each redraw request is taken as a scroll.
     */
    @Override
    public void invalidate() {
        // This can fire many times while a fling is in progress, and also on redraws that are not
        // caused by scrolling.
        if(listener!=null){
            listener.onScroll();
        }
        // Calls super after the listener, so the redraw always happens whether or not a listener
        // is set.
        super.invalidate();
    }
}
