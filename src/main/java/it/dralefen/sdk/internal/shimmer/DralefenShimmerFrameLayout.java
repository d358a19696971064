/*
 * A ShimmerFrameLayout subclass used as the result list's shimmering placeholder, adding no
 * behavior of its own.
 */
package it.dralefen.sdk.internal.shimmer;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * The shimmering placeholder of the result list layer, drawn by the shimmer library.
 */
public class DralefenShimmerFrameLayout extends ShimmerFrameLayout {

    /**
     * Layout inflation calls this context-and-attributes constructor when the view is declared in
     * XML.
     */
    public DralefenShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
