/*
 * Shows the onboarding tutorial in one of two layouts, picked by a feature flag in onCreate. One
 * is a vertical pager of video pages with dot indicators built in code and a parallax page
 * transformer. The other is a legacy horizontal ViewPager with a fragment adapter and an
 * IconPageIndicator. Pager callbacks go to TutorialPagesPresenter, which is given this activity as
 * its view, and the contract methods here let it scroll, count pages and leave. On the new
 * layout's page index 3, touches drag and fade that page's views, and an upward swipe of more than
 * 100 px or the close button opens a localization screen and finishes this one.
 */
package com.garbetor.tutorialpages.activities

import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.appfeedback.AppFeedbackRating
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.AnalyticsDataLayer
import com.garbetor.core.analytics.AnalyticsModel
import com.garbetor.core.analytics.TutorialPagesAnalyticsLayer
import com.garbetor.core.extensions.checkAccessibility
import com.garbetor.core.utils.ResourceIDUtils
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.startup.activities.ForceLocalizationActivity
import com.garbetor.startup.activities.ForceLocalizationActivity2
import com.garbetor.tutorialpages.Transformers.VerticalParallaxTransformer
import com.garbetor.tutorialpages.adapters.ParallaxObject
import com.garbetor.tutorialpages.adapters.TutorialPagesAdapter
import com.garbetor.tutorialpages.adapters.TutorialPagesPagerAdapter
import com.garbetor.tutorialpages.adapters.VerticalViewPager
import com.garbetor.tutorialpages.adapters.VerticalViewPagerParent
import com.garbetor.tutorialpages.contracts.TutorialPagesContract
import com.garbetor.tutorialpages.presenters.TutorialPagesPresenter
import com.garbetor.user.model.UserSession
import com.viewpagerindicator.IconPageIndicator

import io.embrace.android.embracesdk.ViewSwazzledHooks

/**
 * Acts as the contract View for the presenter, the page listener and the click listener for the
 * close button, so all three roles share the fields below.
 */
class TutorialPagesActivity : AbstractActivity(), ViewPager.OnPageChangeListener,
    AppFeedbackRating.AppFeedbackDialogNotSupported, TutorialPagesContract.View,
    View.OnClickListener {

    /**
     * Holder for the dots built in createPaginationDots; only found in the new layout, so it stays
     * null in the legacy one.
     */
    private var pageIndicators: LinearLayout? = null
    private lateinit var tutorialPageCloseBtn: ImageView
    private lateinit var presenter: TutorialPagesContract.Presenter
    /**
     * Read from intent extras in setUpExtras; together with showBasicTutorialPages it decides
     * pageCount in setPageCount.
     */
    private var showVersionTutorialPages = false
    private var showBasicTutorialPages = false
    private var tutorialPagesAdapter: TutorialPagesAdapter? = null
    private var pagerAdapter: TutorialPagesPagerAdapter? = null
    /**
     * Stays 0 when neither flag is set; when both are set, the version value wins because it is
     * assigned last.
     */
    private var pageCount: Int = 0
    private var tutorialPageViewPager: VerticalViewPager? = null
    private var tutorialPageTitle: TextView? = null
    /**
     * Dots in page order, so a dot's index equals its pager position in updateSelectedIndicator.
     */
    private val paginationDots = mutableListOf<ImageView>()

    /**
     * Chooses which pager onBackPressed steps back through.
     */
    private var showingNewExperience: Boolean = true

    override val isNavigationDrawerRequired: Boolean
        get() = false


    /**
     * The presenter is built first because initViews hands it to the pager adapter. Both branches
     * record TUTORIAL_VIEW and assign the companion analytics layer before the pages are set up,
     * which must happen before mPageChangeListener can fire.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = TutorialPagesPresenter(this)

        // The fullscreen flag is added only on API 21 and later.
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        if (Environment.isFeatureActive("OnBordingNotificationsAndLocation")) {
            showingNewExperience = true
            setContentView(R.layout.activity_tutorial_pages_holder)
            setUpAnalytics(AnalyticsModel.TUTORIAL_VIEW)
            pagesAnalyticsLayer = TutorialPagesAnalyticsLayer(AnalyticsBaseLayer())
            setUpExtras()
            onboardingRedesign()
        } else {
            showingNewExperience = false
            setContentView(R.layout.activity_tutorial_pages)
            setUpAnalytics(AnalyticsModel.TUTORIAL_VIEW)
            pagesAnalyticsLayer = TutorialPagesAnalyticsLayer(AnalyticsBaseLayer())
            setUpExtras()
            initLegacyTutorialPage()
        }
        // Marks the tutorial as completed as soon as the screen is created, in either layout.
        setTutorialAsViewed()

    }

    private fun setTutorialAsViewed() {
        SharedPrefUtils.addPreference("IS_ONBOARD_TUTORIAL_COMPLETED", true)
    }

    private fun onboardingRedesign() {
        initViews()
        createPaginationDots()
    }


    /**
     * Gives the adapter three parallel lists indexed by page, four entries each. Page 0 has an
     * empty description and reuses video_tutorial_1, which page 1 also uses.
     */
    fun initViews() {
        tutorialPageViewPager = findView(R.id.tutorial_pages_page_contents)
        pageIndicators = findView(R.id.tutorial_pages_page_indicators)
        tutorialPageCloseBtn = findView(R.id.tutorial_pages_page_close_btn)
        tutorialPageTitle = findViewById<TextView>(R.id.tutorial_page_title)

        tutorialPageCloseBtn.setOnClickListener(this)

        pagerAdapter = TutorialPagesPagerAdapter(this, this, presenter)
        val parallaxObjects = createParallaxObjects()

        val parallaxTransformer = VerticalParallaxTransformer(parallaxObjects)

        val titles: MutableList<String> = mutableListOf(
            resources.getString(R.string.tutorial_see_whats_new),
            resources.getString(R.string.tutorial_page_image_search_title),
            resources.getString(R.string.tutorial_page_instore_feature_title),
            resources.getString(R.string.tutorial_page_manage_account_title)
        )

        val descriptions: MutableList<String> = mutableListOf(
            "", resources.getString(R.string.tutorial_page_image_search_description),
            resources.getString(R.string.tutorial_page_instore_feature_description),
            resources.getString(R.string.tutorial_page_manage_account_description)
        )

        // getIdentifier looks each clip up by name at runtime and returns 0 when no raw resource
        // has that name.
        val videos: List<Int> = mutableListOf(
            resources.getIdentifier("video_tutorial_1", "raw", packageName),
            resources.getIdentifier("video_tutorial_1", "raw", packageName),
            resources.getIdentifier("video_tutorial_2", "raw", packageName),
            resources.getIdentifier("video_tutorial_3", "raw", packageName))


        pagerAdapter?.setTitles(titles)
        pagerAdapter?.setVideos(videos)
        pagerAdapter?.setDescriptions(descriptions)


        // The transformer and the dot-syncing listener are attached around the adapter so page
        // changes drive both the parallax and the indicators.
        tutorialPageViewPager?.setPageTransformer(false, parallaxTransformer)
        tutorialPageViewPager?.adapter = pagerAdapter
        tutorialPageViewPager?.addOnPageChangeListener(newPageChangeListener)

        // The content description is set only when checkAccessibility reports true for this
        // context.
        if (checkAccessibility(this)) {
            tutorialPageCloseBtn.contentDescription = "Skip Button"
        }
    }

    /**
     * Builds the list passed to VerticalParallaxTransformer in initViews. The title and
     * description share one set of arguments, and the swipe view, full-screen image and full-page
     * title share another, each with an extra true.
     */
    private fun createParallaxObjects(): List<ParallaxObject> {
        val listOfObjects: MutableList<ParallaxObject> = mutableListOf<ParallaxObject>()

        val tutorialTitle = ParallaxObject(R.id.tutorial_page_title, true,
            4, true, 2)

        val tutorialDescription = ParallaxObject(R.id.tutorial_page_description, true,
            4, true, 2)

        val tutorialSwipeBottom = ParallaxObject(R.id.tutorial_swipe_bottom_view, true,
            1, true, 8,
            true)


        val tutorialFullScreenImage = ParallaxObject(R.id.tutorial_page_full_screen_image, true,
            1, true, 8,
            true)

        val tutorialFullPageTitleTxtView = ParallaxObject(R.id.tutorial_page_full_page_video_title_view,
            true, 1, true, 8, true)

        listOfObjects.add(tutorialTitle)
        listOfObjects.add(tutorialDescription)
        listOfObjects.add(tutorialSwipeBottom)
        listOfObjects.add(tutorialFullScreenImage)
        listOfObjects.add(tutorialFullPageTitleTxtView)



        return listOfObjects
    }

    /**
     * Fixed at four dots to match the four titles in initViews. Dot IDs come from the resource
     * array only when it resolves, and all dots share one LayoutParams instance. Each dot scrolls
     * to its own index when clicked, and the first dot is highlighted at the end.
     */
    override fun createPaginationDots() {
        val dotCount = 4
        val dotArray = ResourceIDUtils.getResourceIdArray(R.array.tutorial_page_indicator_ids)

        val paginationDotsParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        paginationDotsParams.setMargins(0, 4, 8, 4)

        (0 until dotCount).forEach { position ->
            val dot = ImageView(this)
            dotArray?.let { dot.id = it[position] }
            dot.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.light_vertical_page_indicator))
            dot.layoutParams = paginationDotsParams
            dot.setOnClickListener { scrollToPosition(position) }

            paginationDots.add(dot)
            pageIndicators?.addView(dot)
        }
        updateSelectedIndicator(0)
    }

    /**
     * Resets every dot to the light drawable, then marks only the selected one dark. A position at
     * or beyond the dot count changes nothing, so with four dots a call for position 4 is ignored,
     * and in the legacy layout the empty list makes every call a no-op.
     */
    override fun updateSelectedIndicator(position: Int) {
        if (position < paginationDots.size) {

            // Skips the reset loop when the list is empty.
            if (paginationDots.size - 1 >= 0) {
                (0..(paginationDots.size - 1)).forEach {
                    paginationDots[it].setImageDrawable(
                        ContextCompat.getDrawable(this, R.drawable.light_vertical_page_indicator)
                    )
                    if (checkAccessibility(this)) {
                        paginationDots[it].contentDescription = getString(R.string.onboarding_vertical_bar_light, (it + 1).toString())
                    }
                }
            }

            paginationDots[position].setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.dark_vertical_page_indicators)
            )

            if (checkAccessibility(this)) {
                paginationDots[position].contentDescription = getString(R.string.onboarding_vertical_bar_dark, (position + 1).toString())
            }
        }
    }


    /**
     * Updates the dot at once and then smooth-scrolls; the page listener's onPageSelected updates
     * the same dot again when the page settles.
     */
    override fun scrollToPosition(position: Int) {
        updateSelectedIndicator(position)
        tutorialPageViewPager?.setCurrentItem(position, true)
    }

    override fun getCurrentTutorialViewPagerIndex(): Int {
        // Returns 3 when there is no vertical pager, as in the legacy layout.
        return tutorialPageViewPager?.currentItem ?: 3
    }

    /**
     * Moves one page on from the current item; from the last page this asks for position 4, for
     * which no dot exists.
     */
    override fun swipeToNextPage() {
        tutorialPageViewPager?.let {
            scrollToPosition(it.currentItem + 1)
        }
    }


    /**
     * Captured on ACTION_DOWN so each later event offsets the views from where the gesture began
     * instead of adding up per event.
     */
    var initialTitleY: Float = 0f
    var initialDescriptionY: Float = 0f
    var inititialVideoViewY:Float = 0f


    /**
     * y1 holds the rawY at touch-down and y2 the rawY at touch-up.
     */
    var y1: Float = 0.toFloat()
    var y2: Float = 0.toFloat()


    /**
     * Watches touches before the child views see them, and always passes the event on to super so
     * the pager still scrolls.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {

        // Runs only on page index 3 of the vertical pager.
        if (tutorialPageViewPager != null && tutorialPageViewPager?.currentItem == 3) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    y1 = event.rawY

                    // Saves the adapter views' starting Y so the drag below is measured from them.
                    initialTitleY = pagerAdapter?.titleTxtView?.y!!
                    initialDescriptionY = pagerAdapter?.descriptionTxtView?.y!!
                    inititialVideoViewY = pagerAdapter?.videoView?.y!!

                }

                MotionEvent.ACTION_UP -> {
                    y2 = event.rawY
                    // An upward swipe lowers rawY. For example, down at 900 and up at 750 gives
                    // 150, which is over 100 and opens the localization page, while up at 850
                    // gives 50 and does nothing.
                    if (y1 > y2) {
                        if (Math.abs(y1 - y2) > 100) {
                            startForcedLocalizationPage()
                        }
                    }
                }

                else -> {

                }
            }
            // Applies only while the finger is above its starting point; dragging downward leaves
            // the views as they are.
            if (y1 > event.rawY) {


                val firstScrollDedicatedToFullPageVideoAnimation = 0.4f
                // The video follows at 0.4 of the drag, so dragging up by 400 px moves it up by
                // 160 px.
                val videoViewOffsetY = firstScrollDedicatedToFullPageVideoAnimation * (event.rawY - y1)
                pagerAdapter?.let { pagerAdapter ->
                    pagerAdapter.videoView?.animate()?.y(inititialVideoViewY + videoViewOffsetY)?.setDuration(0)?.start()

                    pagerAdapter.titleTxtView?.let {
                        val offsetY = .2f * (event.rawY - y1)
                        // Title and description move at 0.2 of the drag and lose alpha by 0.000625
                        // per pixel. A 400 px drag moves them 80 px and leaves alpha at 0.75, and
                        // they reach 0 at 1600 px.
                        val alphaChange = 1 - .000625f * Math.abs(event.rawY - y1)
                        it.animate().y(initialTitleY + offsetY).setDuration(0).start()
                        // Zero duration makes each touch event take effect immediately, so the
                        // views track the finger.
                        it.animate().alpha(alphaChange).setDuration(0).start()
                    }

                    pagerAdapter.descriptionTxtView?.let {
                        val offsetY = .2f * (event.rawY - y1)
                        val alphaChange = 1 - .000625f * Math.abs(event.rawY - y1)

                        it.animate().y(initialDescriptionY + offsetY).setDuration(0).start()
                        it.animate().alpha(alphaChange).setDuration(0).start()
                    }

                    pagerAdapter.swipeBottomView?.let {
                        // Fades four times faster than the text, reaching alpha 0 after a 400 px
                        // drag.
                        val alphaChange = 1f - .0025f * Math.abs(event.rawY - y1)
                        it.animate().alpha(alphaChange).setDuration(0).start()
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Checks the feature flag again at launch, not showingNewExperience, and opens
     * ForceLocalizationActivity2 when it is on.
     */
    override fun startForcedLocalizationPage() {
        val intent: Intent = if (Environment.isFeatureActive("OnBordingNotificationsAndLocation")) {
            Intent(this, ForceLocalizationActivity2::class.java)
        } else {
            Intent(this, ForceLocalizationActivity::class.java)
        }

        // Uses slide_up for both the enter and exit animation; finish removes the tutorial from
        // the back stack.
        startActivity(intent,
            ActivityOptions.makeCustomAnimation(this, R.anim.slide_up, R.anim.slide_up).toBundle())
        finish()
    }



    /**
     * setPageCount runs first so pageCount is already set when the adapter is built with this
     * activity, which exposes it through viewPagerCount.
     */
    private fun initLegacyTutorialPage() {
        setPageCount()
        setAdapter()
        setPageListener()
    }

    override fun setUpAnalytics(model: String) {
        AnalyticsDataLayer.trackEvent(model)
    }

    override
    /**
     * In the legacy layout the vertical pager is null, so reloadPage falls back to position 0 and
     * the dot update finds no dots.
     */
    fun onResume() {
        // Rebind the adapter and restore the current page
        reloadPage()
        super.onResume()
    }


    /**
     * Back steps to the previous page, and leaves the activity only from the first page.
     */
    override fun onBackPressed() {
        if (showingNewExperience) {
            tutorialPageViewPager!!.let {
                if (it.currentItem == 0) {
                    super.onBackPressed()
                } else {
                    it.currentItem -= 1
                }
            }
        } else {
            (findViewById<View>(R.id.viewPager) as ViewPager).let {
                if (it.currentItem == 0) {
                    super.onBackPressed()
                } else {
                    it.currentItem -= 1
                }
            }
        }

    }


    /**
     * Reads the position before reassigning the adapter, then restores it with scrollToPosition.
     */
    override fun reloadPage() {
        val position = tutorialPageViewPager?.currentItem ?: 0
        tutorialPageViewPager?.adapter = pagerAdapter
        scrollToPosition(position)
    }

    override fun launchHome() {
    }


    override fun onClick(view: View) {
        if (view == tutorialPageCloseBtn) {
            startForcedLocalizationPage()
        }
    }

    /**
     * Extras that are missing read as false. TUTORIAL_PAGES_SEEN is written on every creation,
     * whether or not any extras exist.
     */
    override fun setUpExtras() {
        val bundle = intent.extras
        if (bundle != null) {
            showVersionTutorialPages = bundle.getBoolean("SHOW_VERSION_TUTORIAL_PAGES")
            showBasicTutorialPages = bundle.getBoolean("SHOW_BASIC_TUTORIAL_PAGES")
        }

        SharedPrefUtils.addPreference("TUTORIAL_PAGES_SEEN", true)
    }

    /**
     * Forwards page events to the presenter without their arguments, except the selected position.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        presenter.onPageScrolled()
    }

    override fun onPageSelected(position: Int) {
        presenter.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        presenter.onPageScrollStateChanged()
    }



    /**
     * Takes a View so it can serve as a click handler; the view is not used.
     */
    fun onSkipClick(view: View) {
        presenter.onSkipClicked()
    }

    override fun newPagesCount(): Int {
        return 0
    }

    override fun viewPagerCount(): Int {
        return pageCount
    }

    /**
     * With basic pages, a signed-in user gets 4 and everyone else 5. Version pages then set 4
     * whatever came before.
     */
    override fun setPageCount() {
        if (showBasicTutorialPages) {
            pageCount = if (UserSession.getInstance().hasUserSignedIn()) 4 else 5
        }
        if (showVersionTutorialPages) {
            pageCount = 4
        }
    }

    override fun setAdapter() {
        tutorialPagesAdapter = TutorialPagesAdapter(supportFragmentManager, this)
        (findViewById<View>(R.id.viewPager) as ViewPager).adapter = tutorialPagesAdapter
    }

    /**
     * Binds the indicator to the legacy pager starting at page 0, then installs the companion
     * listener so selections in the legacy pager are tracked.
     */
    override fun setPageListener() {
        //set page listener
        (findViewById<View>(
            R.id.tutorial_page_indicator
        ) as IconPageIndicator).setViewPager(findViewById<View>(R.id.viewPager) as ViewPager, 0)

        (findViewById<View>(
            R.id.tutorial_page_indicator
        ) as IconPageIndicator).setOnPageChangeListener(mPageChangeListener)
    }



    /**
     * Selecting a page in the new layout refreshes the dots. The adapter animation starts for
     * positions below 4 only when both the chevron and the text entry for that position are
     * non-null.
     */
    private val newPageChangeListener = object : VerticalViewPagerParent.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            updateSelectedIndicator(position)

            if (position < 4) {
                val chevron = pagerAdapter?.swipeBottomChevrons?.get(position)
                chevron?.let {
                    val descr = pagerAdapter?.swipeBottomTexts?.get(position)
                    descr?.let {
                        pagerAdapter?.startAnimation(position)
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Five event names indexed by legacy page position, matching the largest pageCount of 5.
         */
        private val analyticsPages = arrayOf("tutorial welcome",
                "tutorial prod locator",
                "tutorial livechat",
                "tutorial shoppinglist",
                "tutorial create account")

        /**
         * Lives in the companion, so it is shared by every instance and assigned again in each
         * onCreate, and mPageChangeListener reads it.
         */
        private lateinit var pagesAnalyticsLayer: TutorialPagesAnalyticsLayer
        var mPageChangeListener: ViewPager.SimpleOnPageChangeListener =
            object : ViewPager.SimpleOnPageChangeListener() {

                override
                fun onPageSelected(position: Int) {
                    // Sends the analytics name for the selected legacy page, so position 2 records
                    // "tutorial livechat".
                    pagesAnalyticsLayer.trackEvent(analyticsPages[position])
                }
            }
    }
}
