/*
 * A rounded image view for a search thumbnail that can pop into view by fading in and growing to
 * full size.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rounded thumbnail of a search in the batch capture loading list; it can fade and scale in.
 */
public class DralefenThumbnailRoundedView extends DralefenRoundedRectImageView {

    public DralefenThumbnailRoundedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts fully transparent at half size on both axes, then animates opacity and both scales up
     * to 1 over duration milliseconds.
     */
    void animateIn(int duration) {
        setAlpha(0f);
        setScaleX(0.5f);
        setScaleY(0.5f);
        animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(duration).start();
    }
}
