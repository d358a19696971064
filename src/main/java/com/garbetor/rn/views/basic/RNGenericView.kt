/*
 * A FrameLayout that hosts one React root view across its full width and clamps its own measured
 * height to maxHeight pixels. It forwards window attach and detach to the loader's
 * ReactInstanceManager as host resume and host destroy. Both lifecycle hooks cast the Context to
 * Activity, so the view must be created with an Activity.
 */
package com.garbetor.rn.views.basic

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.facebook.react.ReactRootView
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.rn.loader.RIMLoader
import com.garbetor.rn.views.RNViewHelper
import kotlin.math.min

@SuppressLint("ViewConstructor")
class RNGenericView(context: Context, attrs: AttributeSet?, defStyleAttr: Int,
                    private val rimLoader: RIMLoader,
                    jsModuleName: String, bundle: Bundle? = null
) :
    FrameLayout(context, attrs, defStyleAttr) {
    private var reactRootView: ReactRootView? = null
    private var maxHeight = 800
    private val TAG = "TestTargetView"

    init {
        AppLogger.e(TAG, "constructor")
        setBackgroundColor(Color.GREEN)
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // If the helper returns null, no child is added and the frame stays empty with its green
        // background.
        reactRootView = RNViewHelper.createView(context, rimLoader, jsModuleName, bundle)
        reactRootView?.let { addView(it, layoutParams) }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var newHeightMeasureSpec = heightMeasureSpec
        // maxHeight is fixed at 800, so the clamp always runs: AT_MOST 1200 becomes AT_MOST 800,
        // EXACTLY 600 stays EXACTLY 600, and UNSPECIFIED becomes AT_MOST 800.
        if (maxHeight > 0) {
            val height = MeasureSpec.getSize(heightMeasureSpec)
            val heightMode = MeasureSpec.getMode(heightMeasureSpec)
            newHeightMeasureSpec = when (heightMode) {
                MeasureSpec.AT_MOST -> MeasureSpec.makeMeasureSpec(min(height, maxHeight), MeasureSpec.AT_MOST)
                MeasureSpec.EXACTLY -> MeasureSpec.makeMeasureSpec(min(height, maxHeight), MeasureSpec.EXACTLY)
                MeasureSpec.UNSPECIFIED -> MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                else -> heightMeasureSpec
            }
        }

        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The resume call is skipped when the loader has no instance manager.
        rimLoader.reactInstanceManager?.onHostResume(context as Activity)

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching reports host destroy for the Activity, not host pause.
        rimLoader.reactInstanceManager?.onHostDestroy(context as Activity)
    }


}
