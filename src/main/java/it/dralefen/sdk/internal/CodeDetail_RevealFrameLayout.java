/*
 * A FrameLayout that routes each child's drawing through its own CodeDetail_ViewRevealManager,
 * which may transform the canvas before that child is drawn. The manager is created in every
 * constructor and exposed through getViewRevealManager, so reveal animators can reach it from a
 * child's parent.
 */
package it.dralefen.sdk.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

class CodeDetail_RevealFrameLayout extends FrameLayout implements CodeDetail_RevealViewGroup {
    private CodeDetail_ViewRevealManager manager;

    public CodeDetail_RevealFrameLayout(Context context) {
        this(context, null);
    }

    public CodeDetail_RevealFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeDetail_RevealFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.manager = new CodeDetail_ViewRevealManager();
    }

    /**
     * The four-argument FrameLayout constructor exists only from Lollipop on, hence the target-API
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CodeDetail_RevealFrameLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.manager = new CodeDetail_ViewRevealManager();
    }

    @Override public CodeDetail_ViewRevealManager getViewRevealManager() {
        return manager;
    }

    @Override protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result;
        try {
            // Saving first and restoring in finally confines the manager's canvas changes to this
            // one child, even if drawing throws.
            canvas.save();
            boolean transformed = manager.transform(canvas, child);
            // Non-short-circuit OR: the child is always drawn, and the result is true if
            // either drawing or the transform reports true.
            result = super.drawChild(canvas, child, drawingTime) | transformed;
        } finally {
            canvas.restore();
        }
        return result;
    }
}
