/*
 * Builds onboarding pages for a plain PagerAdapter from parallel lists of titles, raw video
 * resource ids and descriptions, which callers fill before the pager asks for items. Each
 * instantiateItem inflates a page, stores its views in shared fields, plays a looping video on
 * pages after the first, and records the page's swipe chevron and text. startAnimation can then
 * replay the entrance animations on those recorded views. Because the shared fields are
 * overwritten on each call, they always point at the most recently built page. Tapping the bottom
 * swipe area forwards to the presenter.
 */
package com.garbetor.tutorialpages.adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.Interpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.MediaController
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.viewpager.widget.PagerAdapter
import com.garbetor.R
import com.garbetor.core.extensions.checkAccessibility
import com.garbetor.tutorialpages.contracts.TutorialPagesContract
import com.garbetor.tutorialpages.view.VideoView
import io.embrace.android.embracesdk.ViewSwazzledHooks

class TutorialPagesPagerAdapter(private val context: Context,
                                private val activity: Activity,
                                val presenter: TutorialPagesContract.Presenter) : PagerAdapter(), View.OnClickListener {

    private var layoutInflater: LayoutInflater? = null
    /**
     * Indexed by page position, and getCount uses the size of titles, so videos and descriptions
     * need at least as many entries for positions above 0.
     */
    var titles : List<String> = ArrayList()
    var videos : List<Int> = ArrayList()
    var descriptions : List<String> = ArrayList()
    private var chevronAnimation : AnimationSet? = null
    private var bottomTextAnimation : AnimationSet? = null
    /**
     * Fixed four slots indexed by page position, so instantiateItem throws for position 4 or
     * higher; a slot stays null until its page is built.
     */
    var swipeBottomChevrons : MutableList<ImageView?> = MutableList(4) {null}
    var swipeBottomTexts : MutableList<TextView?> = MutableList(4) {null}
    var titleTxtView : TextView? = null
    var descriptionTxtView : TextView? = null
    var swipeBottomView : ConstraintLayout? = null
    var videoView: VideoView? = null
    private var firstPageViews: ConstraintLayout? = null
    private var fullScreenIntroImage: ImageView? = null

    companion object {
        private const val classId = 388837L
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view = layoutInflater?.inflate(R.layout.activity_tutorial_pages_page, container, false)
        // Both sets are rebuilt each time a page is created, so startAnimation always plays the
        // ones made for the latest page.
        chevronAnimation = customAnimation(false)
        bottomTextAnimation = customAnimation(true)
        titleTxtView = view?.findViewById(R.id.tutorial_page_title)
        videoView = view?.findViewById(R.id.tutorial_page_video)
        fullScreenIntroImage = view?.findViewById(R.id.tutorial_page_full_screen_image)
        descriptionTxtView = view?.findViewById(R.id.tutorial_page_description)
        swipeBottomView = view?.findViewById(R.id.tutorial_swipe_bottom_view)
        val swipeBottomChevron = view?.findViewById<ImageView>(R.id.tutorial_swipe_chevron)
        val swipeBottomText = view?.findViewById<TextView>(R.id.tutorial_swipe_text)
        firstPageViews = view?.findViewById(R.id.tutorial_page_full_page_video_title_view)
        titleTxtView?.bringToFront()
        descriptionTxtView?.bringToFront()
        // Page 0 shows the full-screen intro image and the title block instead of a clip, hides
        // the description, and turns the chevron and text white.
        if (position == 0) {
            firstPageViews?.setVisibility(View.VISIBLE)
            descriptionTxtView?.setVisibility(View.GONE)
            swipeBottomView?.setVisibility(View.VISIBLE)
            swipeBottomChevron?.setImageResource(R.drawable.bottom_chevron_white)
            swipeBottomText?.setTextColor(ContextCompat.getColor(context, R.color.white))
            swipeBottomChevrons[position] = swipeBottomChevron
            swipeBottomTexts[position] = swipeBottomText
            startAnimation(position)
            var mediaController = MediaController(activity)
            mediaController.visibility = View.GONE
            videoView?.visibility = View.VISIBLE
            fullScreenIntroImage?.visibility = View.VISIBLE
            titleTxtView?.visibility = View.GONE
            descriptionTxtView?.visibility = View.GONE
            videoView?.setContentDescription(context.getString(R.string.the_home_depot_inc))
        } else {
            titleTxtView?.text = titles[position]
            // URI of the raw resource whose id is videos[position] in this app's package.
            val vidPath = "android.resource://" + activity.packageName + "/" + videos[position]
            var mediaController = MediaController(activity)
            mediaController.visibility = View.GONE

            fullScreenIntroImage?.visibility = View.GONE
            val adapterContext = this@TutorialPagesPagerAdapter.context
            videoView?.apply {
                visibility = View.VISIBLE
                setMediaController(mediaController)
                setVideoPath(vidPath)
                // restart the clip when it finishes
                setOnCompletionListener { start() }
                start()
                // Spoken descriptions are set only when checkAccessibility reports true, and only
                // for positions 1 to 3; any other page keeps its layout's description.
                if (adapterContext.checkAccessibility()) {
                    when (position) {
                        1 -> {
                            contentDescription = adapterContext.getString(R.string.onboarding_scrren_2_content)
                        }
                        2 -> {
                            contentDescription = adapterContext.getString(R.string.onboarding_scrren_3_content)
                        }
                        3 -> {
                            contentDescription = adapterContext.getString(R.string.onboarding_scrren_4_content)
                        }
                    }
                }
            }
            descriptionTxtView?.text = descriptions[position]
            swipeBottomChevron?.setAnimation(chevronAnimation)
            swipeBottomText?.setAnimation(chevronAnimation)
            swipeBottomView?.setVisibility(View.VISIBLE)
            swipeBottomChevrons[position] = swipeBottomChevron
            swipeBottomTexts[position] = swipeBottomText
            startAnimation(position)
        }

        // Every page's swipe area sends its clicks to onClick on this adapter.
        handleSwipeAction(swipeBottomView)
        container.addView(view)
        // Throws if inflation returned null; the returned root is also the key object that
        // isViewFromObject compares against.
        return view!!

    }

    private fun handleSwipeAction(swipeBottomView: ConstraintLayout?) {
        swipeBottomView?.setOnClickListener(this)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Assumes the page root is a ConstraintLayout, matching the view returned from
        // instantiateItem.
        container.removeView(`object` as ConstraintLayout)
    }

    /**
     * true builds the text animation: a slide up from 13 px below over 1000 ms after a 500 ms
     * delay, plus a fade-in over 1000 ms after a 1000 ms delay. false builds the chevron
     * animation: a slide up from 18 px over 1250 ms and a fade over 1000 ms, both after 500 ms,
     * with the path curve shared by both children.
     */
    private fun customAnimation(chevronOrText: Boolean): AnimationSet {

        var chevronText = chevronOrText
        var setTranslateAndFade : AnimationSet = AnimationSet(true)

        if (chevronText) {
            val moveTranslate = TranslateAnimation(0f, 0f, 13f, 0f).apply {
                duration = 1000
                startOffset = 500
            }
            val setFade : Animation= AlphaAnimation(0.0f, 1f).apply {
                duration = 1000
                startOffset = 1000
            }
            setTranslateAndFade.apply {
                addAnimation(moveTranslate)
                addAnimation(setFade)
            }
        } else {
            val curve : Interpolator = PathInterpolatorCompat.create(0.23f, 1.095f, 0.24f, 1.065f)
            val moveTranslate = TranslateAnimation(0f, 0f, 18f, 0f)
            setTranslateAndFade.apply {
                interpolator = curve
            }
            moveTranslate.apply {
                duration = 1250
                startOffset = 500
            }

            val setFade : Animation = AlphaAnimation(0.0f, 1f).apply {
                duration = 1000
                startOffset = 500
            }


            setTranslateAndFade.apply {
                addAnimation(moveTranslate)
                addAnimation(setFade)
            }

        }

        // Keeps the views at their end state, fully shown and in place, instead of letting them
        // snap back when the animation ends.
        setTranslateAndFade.fillAfter = true
        return setTranslateAndFade
    }

    fun startAnimation(pos : Int) {

        // Positions at or beyond the page count are ignored, and slots for pages not yet built are
        // null, so nothing runs for them.
        if(pos < count) {
            val chevron = swipeBottomChevrons[pos]
            chevron?.startAnimation(chevronAnimation)
            val text = swipeBottomTexts[pos]
            text?.startAnimation(bottomTextAnimation)
        }
    }

    private fun handleClick(v: View?) {
        when (v?.id) {
            R.id.tutorial_swipe_bottom_view -> presenter.onSwipePageClicked()
        }
    }

    fun `$_getClassId`(): Long = classId

    /**
     * The pre-click hook receives this listener and the view before handleClick forwards a
     * swipe-area tap to the presenter.
     */
    override fun onClick(p0: View?) {
        if (`$_getClassId`() != classId) {
            handleClick(p0)
            return
        }
        ViewSwazzledHooks.OnClickListener._preOnClick(this, p0)

        handleClick(p0)
    }

}
