/*
 * Drives one expandable row in a B2B recent orders list, keeping its open/closed state in
 * isExpanded and leaving the data work to the presenter. A tap on the row or the order number
 * opens the order when the row is expanded and otherwise toggles it; the expand button always
 * toggles. Expanding asks the presenter to collapse any other open row, mark this one and fetch
 * its details, while a pulsing shimmer placeholder is shown. updateDetailContainerViewVisibility
 * swaps the shimmer for the details container when it is called after the presenter stops
 * reporting a details call in progress for that order. Collapsing hides both containers and shows
 * the job name row only when the order has a non-empty POJobName.
 */
package com.garbetor.core.views.cards.b2borders

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.style.StyleSpan
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.garbetor.R
import com.garbetor.core.utils.AnimationUtils
import com.garbetor.user.Order.viewholders.BaseOrdersViewHolderB2B
import com.garbetor.user.contracts.orderB2B.BaseOrderContractB2B
import com.garbetor.user.model.b2b.order.OrderDetailsVOB2B

open class RecentOrdersViewHolderB2B(
    itemView: View,
    presenter: BaseOrderContractB2B.Presenter,
    context: Context,
    private var isExpanded: Boolean = false
) : BaseOrdersViewHolderB2B(itemView, presenter, context) {

    /**
     * Alpha endpoints and timings in milliseconds for the shimmer bars: each bar fades over 120
     * ms, and the first bar of a pass waits 60 ms.
     */
    companion object {
        private const val highAlpha = 1.0F
        private const val lowAlpha = 0.208F
        private const val initialOffset = 60L
        private const val initialDuration = 120L
    }

    /**
     * The row and the order number follow the same rule: a tap on an expanded row opens the order
     * through the presenter, and a tap on a collapsed row expands it. When data is null, a tap on
     * an expanded row does nothing.
     */
    init {
        itemView.setOnClickListener {
            if (isExpanded) {
                data?.let { data ->
                    presenter.onOrderClick(data, layoutPosition)
                }
            } else {
                expandCollapseButtonClick()
            }
        }

        itemView.findViewById<TextView>(R.id.order_number).setOnClickListener {
            if (isExpanded) {
                data?.let { data ->
                    presenter.onOrderClick(data, layoutPosition)
                }
            } else {
                expandCollapseButtonClick()
            }
        }

        // Brings the button selection and the containers in line with the constructor's isExpanded
        // before any click happens.
        updateDetailContainerViewVisibility()

        itemView.findViewById<ImageButton>(R.id.expandCollapseButton).setOnClickListener {
            expandCollapseButtonClick()
        }
    }

    /**
     * Flips the state and then drives the presenter. On expand it first collapses the other open
     * row, then marks this position, and only then requests this position's details.
     */
    private fun expandCollapseButtonClick() {
        isExpanded = !isExpanded
        setShimmerContainerViewVisibility(isExpanded)
        itemView.findViewById<ImageButton>(R.id.expandCollapseButton).isSelected = isExpanded
        if (isExpanded) {
            hideJobLayout()
            presenter.collapseAlreadyExpandedItem()
            presenter.markItemAsExpanded(layoutPosition)
            presenter.makeOrderDetailsRequest(layoutPosition.toInt())
        } else {
            // On collapse the job name row comes back only for an order with a non-empty
            // POJobName; a null order or an empty name keeps it hidden.
            val orderDetailsVO: OrderDetailsVOB2B? =
                presenter.getOrderInPosition(layoutPosition.toInt())
            if (orderDetailsVO != null) {
                if (orderDetailsVO.POJobName.length > 0) {
                    showJobLayout()
                } else {
                    hideJobLayout()
                }
            } else {
                hideJobLayout()
            }
            // Goes through setDetailContainerViewVisibility, which writes isExpanded = false again
            // (it is already false here) and hides both the details and shimmer containers.
            setDetailContainerViewVisibility(false)
            presenter.markItemAsCollapsed(layoutPosition)
        }
    }

    /**
     * Lets callers force the state. It overwrites isExpanded before redrawing, so the next tap
     * toggles from the value set here.
     */
    override fun setDetailContainerViewVisibility(isExpanded: Boolean) {
        this.isExpanded = isExpanded
        updateDetailContainerViewVisibility()
    }

    /**
     * Expanded, with a details call in progress for the order at adapterPosition, shows only the
     * shimmer, restarts its animation and hides the job row. Expanded, with no order there or no
     * call running, shows only the details. Collapsed hides both.
     */
    public final override fun updateDetailContainerViewVisibility() {
        itemView.findViewById<ImageButton>(R.id.expandCollapseButton).isSelected = isExpanded
        if (isExpanded) {
            val orderDetailsVO = presenter.getOrderInPosition(adapterPosition)
            if (orderDetailsVO != null && presenter.isOrderDetailsCallInProgress(orderDetailsVO.orderId)) {
                itemView.findViewById<RelativeLayout>(R.id.detailsContainer).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(R.id.customShimmerLayout).visibility = View.VISIBLE
                animateInShimmerStyle()
                hideJobLayout()
            } else {
                itemView.findViewById<RelativeLayout>(R.id.detailsContainer).visibility = View.VISIBLE
                itemView.findViewById<RelativeLayout>(R.id.customShimmerLayout).visibility = View.GONE
            }
        } else {
            itemView.findViewById<RelativeLayout>(R.id.detailsContainer).visibility = View.GONE
            itemView.findViewById<RelativeLayout>(R.id.customShimmerLayout).visibility = View.GONE
        }
    }

    /**
     * Animates the shimmer container in or out through AnimationUtils. Showing it also starts the
     * fade cycle, apart from the visibility changes made in updateDetailContainerViewVisibility.
     */
    final override fun setShimmerContainerViewVisibility(show: Boolean) {
        if (show) {
            val layout: RelativeLayout = itemView.findViewById(R.id.customShimmerLayout)
            AnimationUtils.showExpandedView(layout)

            animateInShimmerStyle()
        } else {
            val layout: RelativeLayout = itemView.findViewById(R.id.customShimmerLayout)
            AnimationUtils.showCollapsedView(layout)
        }
    }

    /**
     * Runs a two-pass wave over eight bars. With offset 60 and duration 120, the fade-out starts
     * fall at 60, 180 and 300, then 420 for bars four to seven together, and 540 for bar eight, so
     * the pass ends at 660 ms. Bar eight's end listener then sets offset to 300 and runs the
     * fade-in pass at 300, 420, 540, 660 and 780 ms, ending at 900 ms.
     */
    internal fun animateInShimmerStyle() {
        var offset = initialOffset
        val duration = initialDuration

        val viewOne: View = itemView.findViewById(R.id.viewOne)
        startFadeOutAnimation(
            viewOne,
            startOffset = offset + duration * 0,
            duration = duration
        )

        val viewTwo: View = itemView.findViewById(R.id.viewTwo)
        startFadeOutAnimation(
            viewTwo,
            startOffset = offset + duration,
            duration = duration
        )

        val viewThree: View = itemView.findViewById(R.id.viewThree)
        startFadeOutAnimation(
            viewThree,
            startOffset = offset + duration + duration * 1,
            duration = duration
        )

        // Bars four through seven get the same start, so they dim together as one block.
        val viewFour: View = itemView.findViewById(R.id.viewFour)
        startFadeOutAnimation(
            viewFour,
            startOffset = offset + duration + duration * 2,
            duration = duration
        )

        val viewFive: View = itemView.findViewById(R.id.viewFive)
        startFadeOutAnimation(
            viewFive,
            startOffset = offset + duration + duration * 2,
            duration = duration
        )

        val viewSix: View = itemView.findViewById(R.id.viewSix)
        startFadeOutAnimation(
            viewSix,
            startOffset = offset + duration + duration * 2,
            duration = duration
        )

        val viewSeven: View = itemView.findViewById(R.id.viewSeven)
        startFadeOutAnimation(
            viewSeven,
            startOffset = offset + duration + duration * 2,
            duration = duration
        )

        // Only bar eight carries a listener. It has the latest start and the same duration as the
        // others, so its end marks the end of the pass.
        val viewEight: View = itemView.findViewById(R.id.viewEight)
        startFadeOutAnimation(viewEight,
            startOffset = offset + duration + duration * 3,
            duration = duration,
            listener = object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    // offset is a captured var, so this write changes the base for the fade-in
                    // pass only; the next cycle re-enters the method and starts again from
                    // initialOffset.
                    offset = 300

                    val viewOne: View = itemView.findViewById(R.id.viewOne)
                    startFadeInAnimation(
                        viewOne,
                        startOffset = offset + duration * 0,
                        duration = duration
                    )

                    val viewTwo: View = itemView.findViewById(R.id.viewTwo)
                    startFadeInAnimation(
                        viewTwo,
                        startOffset = offset + duration,
                        duration = duration
                    )

                    val viewThree: View = itemView.findViewById(R.id.viewThree)
                    startFadeInAnimation(
                        viewThree,
                        startOffset = offset + duration + duration * 1,
                        duration = duration
                    )

                    val viewFour: View = itemView.findViewById(R.id.viewFour)
                    startFadeInAnimation(
                        viewFour,
                        startOffset = offset + duration + duration * 2,
                        duration = duration
                    )

                    val viewFive: View = itemView.findViewById(R.id.viewFive)
                    startFadeInAnimation(
                        viewFive,
                        startOffset = offset + duration + duration * 2,
                        duration = duration
                    )

                    val viewSix: View = itemView.findViewById(R.id.viewSix)
                    startFadeInAnimation(
                        viewSix,
                        startOffset = offset + duration + duration * 2,
                        duration = duration
                    )

                    val viewSeven: View = itemView.findViewById(R.id.viewSeven)
                    startFadeInAnimation(
                        viewSeven,
                        startOffset = offset + duration + duration * 2,
                        duration = duration
                    )

                    val viewEight: View = itemView.findViewById(R.id.viewEight)
                    startFadeInAnimation(
                        viewEight,
                        startOffset = offset + duration + duration * 3,
                        duration = duration,
                        listener = object : Animation.AnimationListener {
                            override fun onAnimationRepeat(animation: Animation) {}
                            override fun onAnimationStart(animation: Animation) {}
                            override fun onAnimationEnd(animation: Animation) {
                                // restart the shimmer cycle after a short pause
                                Handler(Looper.getMainLooper()).postDelayed({
                                    animateInShimmerStyle()
                                }, 400L)
                            }
                        })
                }
            })
    }

    /**
     * Fades a view once from 0.208 up to full opacity on a decelerating curve, and fillAfter holds
     * the end value. clearAnimation first drops any animation still on the view, such as the held
     * fade-out. The wrapper passes only onAnimationEnd on to the optional listener, so start and
     * repeat callbacks never reach it.
     */
    internal fun startFadeInAnimation(
        view: View,
        startOffset: Long,
        duration: Long,
        listener: Animation.AnimationListener? = null
    ) {
        view.clearAnimation()
        val anim = AlphaAnimation(lowAlpha, highAlpha)
        anim.interpolator = DecelerateInterpolator()
        anim.startOffset = startOffset
        anim.duration = duration
        anim.repeatCount = 0
        anim.fillAfter = true
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                listener?.onAnimationEnd(animation)
            }
        })
        view.startAnimation(anim)
    }

    /**
     * Mirrors startFadeInAnimation from 1.0 down to 0.208 on an accelerating curve, without
     * clearing an earlier animation. fillAfter keeps the bar dimmed after this animation ends.
     */
    private fun startFadeOutAnimation(
        view: View,
        startOffset: Long,
        duration: Long,
        listener: Animation.AnimationListener? = null
    ) {
        val anim = AlphaAnimation(highAlpha, lowAlpha)
        anim.interpolator = AccelerateInterpolator()
        anim.startOffset = startOffset
        anim.duration = duration
        anim.repeatCount = 0
        anim.fillAfter = true
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                listener?.onAnimationEnd(animation)
            }
        })
        view.startAnimation(anim)
    }

    /**
     * Fills the job name label from currentJobName.
     */
    override fun initJobNameView() {
        itemView.findViewById<TextView>(R.id.jobNameTextView).text = currentJobName
    }

    override fun setJobName(jobName: String) {
        itemView.findViewById<TextView>(R.id.jobNameTextView).text = jobName
    }

    /**
     * In this holder, setAddToJob only hides the job name row.
     */
    override fun setAddToJob() {
        hideJobLayout()
    }

    override fun showJobLayout() {
        itemView.findViewById<LinearLayout>(R.id.layoutJobNameContainer).visibility = View.VISIBLE
    }

    override fun hideJobLayout() {
        itemView.findViewById<LinearLayout>(R.id.layoutJobNameContainer).visibility = View.GONE
    }

    override fun hideItemsPurchased() {
        itemView.findViewById<TextView>(R.id.order_items_purchased).visibility = View.GONE
    }
    /**
     * The item count span uses the normal typeface style, so the count is not bold here.
     */
    override fun getItemCountSpanFontStyle(): StyleSpan = StyleSpan(Typeface.NORMAL)
    override fun showUpdateError() {
        // noop
    }

}
