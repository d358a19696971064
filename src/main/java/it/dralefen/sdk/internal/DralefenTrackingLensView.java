/*
 * A lens view that adds only four constructors, each passing its arguments to the matching
 * DralefenLensView constructor. setTrackingAnimationDelegate has an empty body, so a delegate
 * passed to it is not kept.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.util.AttributeSet;

import it.dralefen.sdk.DralefenLensView;

public class DralefenTrackingLensView extends DralefenLensView {
    public DralefenTrackingLensView(Context context) {
        super(context);
    }

    public DralefenTrackingLensView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DralefenTrackingLensView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DralefenTrackingLensView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setTrackingAnimationDelegate(DralefenTrackingAnimationDelegate trackingAnimationDelegate) {
    }
}
