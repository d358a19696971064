/*
 * A CoordinatorLayout that hosts a React root view as a BottomSheetBehavior child and maps sheet
 * states to backdrop colors, peeking-UI updates and curbside cleanup. Public request methods only
 * set the behavior's state; the behavior's callback then reacts to each settled state. On
 * collapse, a feature flag and keepTrayAlive decide between asking the container for the peeking
 * state and tearing down curbside work. onViewReady later sets the peek height and a height cap
 * that onMeasure applies. The Context is cast to Activity, AbstractActivity and
 * RNBottomSheetContainer, so it must be all three.
 */
package com.garbetor.rn.views.bottomsheet

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import androidx.annotation.RequiresApi
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.facebook.react.ReactRootView
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.rn.loader.RIMLoader
import com.garbetor.rn.utils.CurbsideHelperUtils
import com.garbetor.rn.views.RNViewHelper
import com.garbetor.user.Order.RealmDbHelperCurbsidePeekingOrder
import kotlin.math.min

@SuppressLint("ViewConstructor")
class RNBottomSheet(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    private val rimLoader: RIMLoader,
    jsModuleName: String,
    bundle: Bundle?,
    initalIsPeeking : Boolean
) :
    CoordinatorLayout(context, attrs, defStyleAttr) {
    private var reactRootView: ReactRootView? = null
    private var bottomSheetViewHeight: Int? = null
    /**
     * Zero means no cap; onMeasure clamps only after the block posted by onViewReady sets this
     * value.
     */
    private var maxHeight: Int = 0
    val reactViewBehavior = BottomSheetBehavior<ReactRootView>()
    /**
     * Filled lazily from rimLoader.emitter on the first state change.
     */
    private var module: DeviceEventManagerModule.RCTDeviceEventEmitter? = null
    private val TAG = "RNBottomSheet"
    /**
     * Set by onCollapseToPeekingState and cleared by onRequestExpand. It is read on attach and
     * after every collapse to choose the peeking UI.
     */
    private var isPeeking = initalIsPeeking


    /**
     * Starts true and only onToggle flips it; it decides whether a collapse keeps the tray peeking
     * and whether settling fades the sheet.
     */
    private var keepTrayAlive = true

    init {
        AppLogger.d(TAG, "constructor")
        reactViewBehavior.apply {
            this.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Alpha follows slideOffset only while keepTrayAlive is false and the sheet is
                    // settling, so settling at offset 0.3 gives alpha 0.3; in every other case
                    // alpha stays 1.
                    this@RNBottomSheet.alpha =
                        if (keepTrayAlive || reactViewBehavior.state != BottomSheetBehavior.STATE_SETTLING) 1f else slideOffset
                }

                @RequiresApi(Build.VERSION_CODES.KITKAT)
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    try {
                        // If the emitter is still null, the lookup repeats on the next state
                        // change.
                        if (this@RNBottomSheet.module == null) {
                            this@RNBottomSheet.module = rimLoader.emitter
                        }

                        when (newState) {
                            BottomSheetBehavior.STATE_COLLAPSED -> {
                                setBackgroundColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.Transparent
                                    )
                                )
                                // With the flag on and keepTrayAlive true, a collapse becomes the
                                // peeking state. Otherwise the curbside worker is stopped, the
                                // container collapses and the stored peeking order is removed.
                                if (com.garbetor.Environment.isFeatureActive("EnableCurbsidePeekingTray") && keepTrayAlive){
                                    (context as RNBottomSheetContainer).onRequestPeekingState()
                                } else {
                                    stopCurbsideForegroundWorker()
                                    (context as RNBottomSheetContainer).onRequestCollapse()
                                    RealmDbHelperCurbsidePeekingOrder.removeCurbsidePeekingOrderDetails()
                                }
                                // Runs after either branch and passes the current isPeeking.
                                CurbsideHelperUtils.updateViewWithPeekingUI(rimLoader, isPeeking)
                            }
                            BottomSheetBehavior.STATE_EXPANDED -> {
                                setBackgroundColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.Translucent_Black
                                    )
                                )
                                // An expanded sheet always gets the non-peeking UI, whatever
                                // isPeeking holds.
                                CurbsideHelperUtils.updateViewWithPeekingUI(rimLoader,false)
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception, including a failed context cast, is printed and
                        // swallowed, so one bad transition does not stop later callbacks.
                        e.printStackTrace()
                    }
                }
            })
        }

        // Attaching the behavior through the layout params is what lets CoordinatorLayout place
        // the WRAP_CONTENT root view as a bottom sheet.
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.behavior = reactViewBehavior
        reactRootView = RNViewHelper.createView(context, rimLoader, jsModuleName, bundle)
        reactRootView?.let {
            AppLogger.e(TAG, "---------------------reactrootview is NOT null---------------------")
            addView(it, params)

        } ?: run{
            AppLogger.e(TAG, "---------------------reactrootview is null---------------------")
        }
    }

    fun stopCurbsideForegroundWorker(){
        (context as AbstractActivity).stopCurbsideWorker(rimLoader)
    }

    fun isExpanded() : Boolean {
        // Dragging and settling count as not expanded; only the exact EXPANDED state returns true.
        return reactViewBehavior.state == BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AppLogger.e(TAG, "onAttachedToWindow: ")
        rimLoader.reactInstanceManager?.onHostResume(context as Activity)
        AppLogger.e(TAG, "onAttachedToWindow reactmanager null: ${rimLoader.reactInstanceManager == null}")
        // The backdrop and the peeking UI on attach depend only on isPeeking.
        if (isPeeking) {
            setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.Transparent
                )
            )
            CurbsideHelperUtils.updateViewWithPeekingUI(rimLoader, true)
        } else {
            setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.Translucent_Black
                )
            )
            CurbsideHelperUtils.updateViewWithPeekingUI(rimLoader, false)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppLogger.e(TAG, "onDetachedFromWindow: ")
        rimLoader.reactInstanceManager?.onHostDestroy(context as Activity)
        AppLogger.e(TAG, "onDetachedFromWindow reactmanager null: ${rimLoader.reactInstanceManager == null}")
        setBackgroundColor(ContextCompat.getColor(context, R.color.Transparent))
    }

    fun onToggle() {
        // The flag flips before the state request, so the callback sees the new value. From
        // expanded with keepTrayAlive true, the flag becomes false and the collapse takes the
        // tear-down branch.
        keepTrayAlive = !keepTrayAlive

        val state = reactViewBehavior.state
        // In dragging, settling or hidden states only the flag changes.
        if (state == BottomSheetBehavior.STATE_EXPANDED) {
            onRequestCollapse()
        }

        if (state == BottomSheetBehavior.STATE_COLLAPSED) {
            onRequestExpand()
        }
    }

    fun onRequestExpand() {
        // isPeeking is cleared even when the sheet is already expanded.
        isPeeking = false
        if (reactViewBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
           reactViewBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    fun onRequestCollapse() {
        // Unlike onCollapseToPeekingState, this leaves isPeeking unchanged.
        if (reactViewBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
            reactViewBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }
    fun onCollapseToPeekingState() {
        isPeeking = true
        if (reactViewBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
            reactViewBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    fun onViewReady(maxExpandedSize: Int) {
        AppLogger.d(TAG, "onViewReady: lp.height = ${layoutParams.height}")
        AppLogger.d(TAG, "onViewReady: rrv.lp.height = ${reactRootView?.layoutParams?.height}")
        AppLogger.d(TAG, "onViewReady: meauredHeight = $measuredHeight")
        AppLogger.d(TAG, "onViewReady: rrv.meauredHeight = ${reactRootView?.measuredHeight}")
        AppLogger.d(TAG, "onViewReady: maxHeight=$maxExpandedSize")
        // post defers the work to a later main-thread message. It sets a 75 dp peek height and a
        // 1000 dp cap, then requestLayout makes onMeasure apply the cap. The cap uses the fixed
        // 1000 dp, not maxExpandedSize.
        reactRootView?.apply {
            post {
                reactViewBehavior.peekHeight = DeviceUtils.dipToPixel(75)
                maxHeight = DeviceUtils.dipToPixel(1000)
                reactRootView?.requestLayout()
            }
        }

        bottomSheetViewHeight = maxExpandedSize
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var newHeightMeasureSpec = heightMeasureSpec
        // With maxHeight 3000 px, AT_MOST 2200 stays AT_MOST 2200, EXACTLY 3500 becomes EXACTLY
        // 3000 and UNSPECIFIED becomes AT_MOST 3000. The assignment just below survives only
        // through the else branch.
        if (maxHeight > 0) {
            val height = MeasureSpec.getSize(heightMeasureSpec)
            val heightMode = MeasureSpec.getMode(heightMeasureSpec)
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
            newHeightMeasureSpec = when (heightMode) {
                MeasureSpec.AT_MOST -> MeasureSpec.makeMeasureSpec(min(height, maxHeight), MeasureSpec.AT_MOST)
                MeasureSpec.EXACTLY -> MeasureSpec.makeMeasureSpec(min(height, maxHeight), MeasureSpec.EXACTLY)
                MeasureSpec.UNSPECIFIED -> MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                else -> newHeightMeasureSpec
            }
        }



        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }

    fun emitData(eventName: String, data: Any) {
        // Nothing is emitted when the loader has no emitter.
        rimLoader.emitter?.emit(eventName, data)
    }
}
