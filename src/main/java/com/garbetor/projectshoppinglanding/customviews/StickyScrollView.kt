/*
 * A NestedScrollView that pins the R.id.psl_tabs header once the scroll passes headerTop, by
 * translating it down and raising its Z. It takes nested pre-scrolls and pre-flings from children
 * while remainY, the distance left before the header reaches the top, is positive, so the outer
 * page scrolls first. A global layout listener finds the header and pager lazily and sizes the
 * pager to fill the space below the pinned header. When the opt-out flag is set and the host
 * activity shows a YouTube video, the disclaimer state moves headerTop to a measured container
 * offset and resets the scroll.
 */
package com.garbetor.projectshoppinglanding.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import com.garbetor.core.utils.networking.cookies.CookieUtils
import com.garbetor.projectshoppinglanding.R
import com.garbetor.projectshoppinglanding.activity.ProjectShoppingLandingActivity

class StickyScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : NestedScrollView(context, attrs, defStyle) {

    /**
     * Pixels this view still scrolls before the header pins, and 0 once pinned; onScrollChanged
     * keeps it equal to max(headerTop - scrollY, 0).
     */
    private var remainY: Int = 0
    private var headerTop: Int = 0
    /**
     * Read once at construction, so later changes to the flag are not seen.
     */
    private var optOutOnRequestSet: Boolean
    private lateinit var stickyHeaderView: View
    private lateinit var youtubeVideoContainer: View
    private lateinit var youtubeDisclaimerContainer: View
    private var youtubeDisclaimerViewsInitialized = false
    private var youtubeVideoContainerTop = 0
    private var youtubeDisclaimerTextTop = 0
    /**
     * Null until a disclaimer outcome has been applied; it then holds the applied acceptance, so
     * each outcome is handled once.
     */
    private var youtubeDisclaimerHandledAccepted: Boolean? = null
    private lateinit var viewPager: ViewPager


    init {
        viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // Runs on every layout pass, so each helper guards itself. initHeaderView must
                // come first because the disclaimer steps read stickyHeaderView.
                initHeaderView()
                checkYoutubeDisclaimerViewsLaidOut()
                checkYoutubeDisclaimerInteracted()
            }
        })

        optOutOnRequestSet = CookieUtils.isOptOutOnRequestSet()
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // With remainY 120 and dy 50, this view scrolls 50 and reports all 50 consumed. With dy
        // 200, it consumes 120 and the child gets the other 80.
        if (dy > 0 && remainY > 0) {
            val cy: Int = remainY.coerceAtMost(dy)
            this@StickyScrollView.scrollBy(0, cy)
            consumed.set(1, cy)
            return
        }

        super.onNestedPreScroll(target, dx, dy, consumed, type)
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        //While the header has not reached the top yet, this view takes the fling itself.
        if ((velocityY > 0 && remainY > 0) || ((velocityY < 0) && (remainY > 0) && canScrollVertically(-1))){
            this@StickyScrollView.fling(velocityY.toInt())
            return true
        }

        return super.onNestedPreFling(target, velocityX, velocityY)
    }


    private fun initHeaderView() {
        if (!this::stickyHeaderView.isInitialized) {
            stickyHeaderView = findViewById(R.id.psl_tabs)
            // Valid only after layout, which is why this runs from the layout listener.
            headerTop = stickyHeaderView.top

            remainY = headerTop
            setViewPagerHeight()
        }
    }

    private fun setViewPagerHeight(){
        viewPager = findViewById(R.id.psl_viewPager)
        adjustViewPagerHeight()
        viewPager.setOnSystemUiVisibilityChangeListener { //Recalculate the viewPager height whenever the system UI visibility changes.
            adjustViewPagerHeight()
        }
    }

    private fun adjustViewPagerHeight(){
        val layoutParams = viewPager.layoutParams
        // When the view is 1800 high and the header 120, the pager gets 1680, so the pinned header
        // plus the pager exactly fill the viewport.
        val viewPagerHeight = (this.height - stickyHeaderView.height)
        layoutParams.height = viewPagerHeight
        viewPager.layoutParams = layoutParams
    }


    private fun freeHeader() {
        stickyHeaderView.translationY = 0F
        PropertySetter.setTranslationZ(stickyHeaderView, 0F)
    }

    private fun stickHeader(t: Int) {
        stickyHeaderView.translationY = t.toFloat()
        // A raised Z keeps the pinned header drawn above the content scrolling under it.
        PropertySetter.setTranslationZ(stickyHeaderView, 1F)
    }

    override fun onScrollChanged(mScrollX: Int, mScrollY: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(mScrollX, mScrollY, oldX, oldY)
        // Scroll events can arrive before the first layout callback.
        if(::stickyHeaderView.isInitialized.not()) {
            initHeaderView()
        }


        // With headerTop 300 and scrollY 450, the header shifts down by 150 and stays visually at
        // the top.
        if (mScrollY > headerTop) {
            stickHeader(mScrollY - headerTop)
        } else {
            freeHeader()
        }

        remainY = (headerTop - mScrollY).coerceAtLeast(0)
    }

    private fun checkYoutubeDisclaimerInteracted(){
        // The cast throws unless this view's context is ProjectShoppingLandingActivity.
        val pslActivity = context as ProjectShoppingLandingActivity
        val isYoutubeVideo = (pslActivity).isYoutubeVideo
        if(optOutOnRequestSet && isYoutubeVideo){
            val isYoutubeDisclaimerInteracted = pslActivity.youtubeDisclaimerInteracted
            val isYoutubeDisclaimerConditionAccepted = pslActivity.youtubeDisclaimerConditionAccepted
            // Returns early once this outcome was applied, so later layout passes do not repeat
            // the scrollTo(0,0).
            if(isYoutubeDisclaimerInteracted && youtubeDisclaimerHandledAccepted == isYoutubeDisclaimerConditionAccepted) return
            if(isYoutubeDisclaimerInteracted && isYoutubeDisclaimerConditionAccepted.not()){
                headerTop = youtubeVideoContainerTop
                scrollTo(0,0)
            } else if(isYoutubeDisclaimerInteracted && isYoutubeDisclaimerConditionAccepted) {
                headerTop = youtubeDisclaimerTextTop
                scrollTo(0,0)
            }
            // The outcome is recorded only after the offsets are measured, so an earlier pass with
            // zero offsets is redone.
            if(isYoutubeDisclaimerInteracted && youtubeDisclaimerViewsInitialized){
                youtubeDisclaimerHandledAccepted = isYoutubeDisclaimerConditionAccepted
            }
        }
    }

    private fun checkYoutubeDisclaimerViewsLaidOut() {
        if (youtubeDisclaimerViewsInitialized.not()) {
            youtubeVideoContainer = findViewById(R.id.videoContainerRoot)
            youtubeDisclaimerContainer = findViewById(R.id.youtubeDisclaimerContainer)

            // If either view is not laid out yet, nothing is stored and the next layout pass
            // retries.
            if (youtubeVideoContainer.isLaidOut && youtubeDisclaimerContainer.isLaidOut) {

                val videoContainerParams = (youtubeVideoContainer.layoutParams as ViewGroup.MarginLayoutParams)
                // The top margin is subtracted so the offset includes the margin space above the
                // container.
                youtubeVideoContainerTop = youtubeVideoContainer.top - videoContainerParams.topMargin

                val disclaimerContainerParams = (youtubeDisclaimerContainer.layoutParams as ViewGroup.MarginLayoutParams)
                youtubeDisclaimerTextTop = youtubeDisclaimerContainer.top - disclaimerContainerParams.topMargin

                // The header's current top is taken again here, since it can move after the first
                // measurement in initHeaderView.
                headerTop = stickyHeaderView.top
                remainY = headerTop

                youtubeDisclaimerViewsInitialized = true
            }
        }
    }
}
