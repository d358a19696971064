package com.mitetia.mobileReplay.visualizer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Half-transparent overlay that draws a mask bitmap above the current activity's window content.
 * One instance is shared through sharedController.
 */
public class MaskingVisualizationController extends RelativeLayout {

    private ImageView imageContainer;
    private static MaskingVisualizationController maskingVisualizationController = null;

    public MaskingVisualizationController(Context context) {
        super(context);

        // View.setAlpha exists only from API 11. On older versions, an AlphaAnimation from 0.5 to
        // 0.5 with fillAfter keeps the view at half opacity after it ends.
        if (Build.VERSION.SDK_INT >= 11){
            // for Android API 11+
            this.setAlpha(0.5f);
        }else{
            // Android API 10 or lower
            AlphaAnimation animation = new AlphaAnimation(0.5f, 0.5f);
            animation.setDuration(1);
            animation.setFillAfter(true);
            this.startAnimation(animation);
        }

        imageContainer = new ImageView(context);
        imageContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the mask to the overlay's full size, so it lines up with the screen
        // rather than keeping the bitmap's aspect ratio.
        imageContainer.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageContainer);

        // Disable clicks on mask image
        imageContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                return false;
            }
        });
    }

    /**
    Set the mask to be visualized on top of the content layer
     @param image image that is the processed overlay
     @param context Context
    **/
    public void setMaskImage(Context context, Bitmap image) {
        imageContainer.setImageBitmap(image);

        // The bitmap is set first, so the overlay already shows the new mask when it is attached.
        reattachToRootView(context);
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The overlay is
     * placed on that activity's decor root view.
     */
    private void reattachToRootView(Context context) {
        Activity activity = (Activity)context;
        ViewGroup rootView = (ViewGroup)activity.getWindow().getDecorView().getRootView();
        // A view can have only one parent. If the overlay is still attached to another activity's
        // window, it must be detached before rootView.addView, which would otherwise throw.
        if (this.getParent() != null && this.getParent() != rootView) {
            ((ViewGroup)this.getParent()).removeView(this);
        }

        // If the overlay is already on this root view, it is left there instead of being added
        // again.
        if (this.getParent() == null) {
            rootView.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Lazily created and not synchronized. The application context of the first caller becomes the
     * view's own context for the life of the process.
     */
    public static MaskingVisualizationController sharedController(Context context) {
        if (maskingVisualizationController == null) {
            maskingVisualizationController = new MaskingVisualizationController(context.getApplicationContext());
        }

        return maskingVisualizationController;
    }
}
