package com.evdedex.mobile.android.ui.chat;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * Reports changes of the visible window height, such as when the soft
 * keyboard is shown or hidden, to the registered listener.
 */
public class KeyboardAwareLinearLayout extends LinearLayout
{
    private int lastHeight = 0;
    public OnKeyboardChangedHeightListener listener;
    
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout()
        {
            Rect r = new Rect();
            getWindowVisibleDisplayFrame(r);
            // The listener fires only when the visible height differs from the last reported
            // one. Because lastHeight updates only while a listener is set, the first change
            // after registering is still reported. The first report needs a nonzero height,
            // since lastHeight starts at 0.
            if (r.height() != lastHeight && listener != null)
            {
                lastHeight = r.height();
                listener.onKeyboardChangedHeight(r.height());
            }
        }
    };
    
    public interface OnKeyboardChangedHeightListener
    {
        public void onKeyboardChangedHeight(int newHeight);
    }
    
    public KeyboardAwareLinearLayout(Context context)
    {
        super(context);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        ViewTreeObserver observer = getViewTreeObserver();
        observer.removeGlobalOnLayoutListener(globalLayoutListener);
        observer.addOnGlobalLayoutListener(globalLayoutListener);
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
