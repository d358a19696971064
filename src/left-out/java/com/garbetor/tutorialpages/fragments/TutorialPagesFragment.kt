/*
 * Builds one page of a swipeable tutorial: a fragment created with a page index, which asks the
 * hosting TutorialPagesActivity for page totals and checks whether a user is signed in. It passes
 * the index, a page limit and a layout flag to TutorialPagesFragmentPresenter. The
 * TutorialPagesFragmentContract.View methods implemented here are the callbacks that presenter can
 * use: they pick text and image resources by index, inflate one of two bottom layouts into
 * childView and show or hide the sign-in controls. onCreateView must set rootView first, and
 * childView must be inflated before addContainer or any lookup through it runs.
 */
package com.garbetor.tutorialpages.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.garbetor.R
import com.garbetor.core.fragments.AbstractFragment
import com.garbetor.tutorialpages.activities.TutorialPagesActivity
import com.garbetor.tutorialpages.contracts.TutorialPagesFragmentContract
import com.garbetor.tutorialpages.presenters.TutorialPagesFragmentPresenter
import com.garbetor.user.model.UserSession

/**
 * Each fragment represents 1 tutorial screen
 */
class TutorialPagesFragment : AbstractFragment(), TutorialPagesFragmentContract.View {
    /**
     * Created fresh in each onViewCreated with this fragment as its view.
     */
    private lateinit var presenter: TutorialPagesFragmentPresenter
    /**
     * Bottom panel set by inflateLayouts; most text and button lookups go through it, so the ids
     * they use must exist in whichever layout was chosen there.
     */
    private lateinit var childView: RelativeLayout
    private lateinit var rootView: RelativeLayout
    /**
     * Title, message and image arrays run in parallel, one entry per fixed page, indexed by
     * positions below viewPagerCount() minus newPagesCount().
     */
    private val stringTitles = intArrayOf(R.string.tutorial_page_welcome_screen_title,
            R.string.tutorial_page_homepage_title, R.string.tutorial_page_navigation_title,
            R.string.tutorial_page_store_title)

    private val stringMsgs = intArrayOf(R.string.tutorial_page_welcome_screen_msg, R.string.tutorial_page_homepage_msg,
            R.string.tutorial_page_navigation_msg, R.string.tutorial_page_store_msg)

    private val slideImages = intArrayOf(R.drawable.android_welcome_asset_p1, R.drawable.android_welcome_asset_p2, R.drawable.android_welcome_asset_p3, R.drawable.android_welcome_asset_p4)

    /**
     * Entries for the pages counted by newPagesCount(), read at pageIndex minus the fixed-page
     * count.
     */
    private val releaseTitles = IntArray(0)

    private val releaseMsgs = IntArray(0)

    private val releaseImages = IntArray(0)

    /**
     * Title, message and image shown together by setDefaultPage.
     */
    private val myAccount = R.string.tutorial_page_create_account_title

    private val myAccountText = R.string.tutorial_page_create_account_msg

    private val myAccountImage = R.drawable.android_welcome_asset_p5

    /**
     * Replaces the first page's message for signed-in users in setWelcomeMsg.
     */
    private val signedInWelcome = R.string.tutorial_page_welcome_screen_msg_signedin

    companion object {
        private const val TUTORIAL_PAGE_INDEX = "TUTORIAL_PAGE_INDEX"

        /**
         * Stores the position in the arguments bundle, which Android keeps when it re-creates the
         * fragment, so onViewCreated can read it back.
         */
        fun newInstance(position: Int): TutorialPagesFragment {
            val args = Bundle()
            args.putInt(TUTORIAL_PAGE_INDEX, position)
            val fragment = TutorialPagesFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Works out the page limit and layout flag. With viewPagerCount() of 5, a signed-out user gets
     * a limit of 4 and a signed-in user 5, so page 4 is in bounds only when signed in.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val totalNumberOfTutorialPages = (lifecycleActivity as TutorialPagesActivity).viewPagerCount()
        var totalNumber = totalNumberOfTutorialPages - 1
        // Missing arguments fall back to the first page.
        val pageIndex = arguments?.getInt(TUTORIAL_PAGE_INDEX) ?: 0
        if (UserSession.getInstance().hasUserSignedIn()) {
            totalNumber = (lifecycleActivity as TutorialPagesActivity).viewPagerCount()
        }
        val indexInBounds = pageIndex < totalNumber
        presenter = TutorialPagesFragmentPresenter(this)
        presenter.onViewCreated(pageIndex, totalNumber, indexInBounds)
        // Attaches childView, so the presenter call above must already have set it through
        // inflateLayouts, or this lateinit read throws.
        addContainer()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching; the fragment returns it and Android adds it to container.
        rootView = inflater.inflate(R.layout.tutorial_pages_layout, container, false) as RelativeLayout
        return rootView
    }

    //Set pageTitle based on page index
    override fun setPageTitle(pageIndex: Int) {
        val title = childView.findViewById<TextView>(R.id.tutorial_pages_title_hl)
        setPage(pageIndex, title, stringTitles, releaseTitles)
    }

    //Set pageDescription based on page index
    override fun setPageDescription(pageIndex: Int) {
        val description = childView.findViewById<TextView>(R.id.tutorial_pages_message_hl)
        setPage(pageIndex, description, stringMsgs, releaseMsgs)
    }

    /**
     * Splits the index at viewPagerCount() minus newPagesCount(): with 4 pages and no new ones,
     * indices 0 to 3 all read stringCaption directly.
     */
    override fun setPage(pageIndex: Int, textView: TextView, stringCaption: IntArray, releaseCaption: IntArray) {
        val stringSize = (lifecycleActivity as TutorialPagesActivity).viewPagerCount() - (lifecycleActivity as TutorialPagesActivity).newPagesCount()
        if (pageIndex < stringSize) {
            textView.setText(stringCaption[pageIndex])
        } else {
            textView.setText(releaseCaption[pageIndex - stringSize])
        }
    }

    /**
     * Writes to childView's non-suffixed text ids, while the image lives in rootView.
     */
    override fun setDefaultPage() {
        childView.findViewById<TextView>(R.id.tutorial_pages_title).setText(myAccount)
        childView.findViewById<TextView>(R.id.tutorial_pages_message).setText(myAccountText)
        rootView.findViewById<ImageView>(R.id.tutorial_pages_image).setImageResource(myAccountImage)
    }

    /**
     * Picks the button ids that match the layout inflateLayouts chose for the same flag;
     * hideButtons then acts only for signed-in users.
     */
    override fun hideSignInCreateBtn(indexInBounds: Boolean) {
        if (indexInBounds) {
            val createBtn = childView.findViewById<Button>(R.id.tutorial_pages_btnCreate_hl)
            val signInBtn = childView.findViewById<Button>(R.id.tutorial_pages_btnSignin_hl)
            hideButtons(createBtn, signInBtn)
        } else {
            val createBtn = childView.findViewById<Button>(R.id.tutorial_pages_btnCreate)
            val signInBtn = childView.findViewById<Button>(R.id.tutorial_pages_btnSignin)
            hideButtons(createBtn, signInBtn)
        }
    }

    override fun hideSignInPage(indexInBounds: Boolean) {
        hideSignIn(indexInBounds)
    }

    /**
     * The in-bounds branch finds skip and close through the fragment's view, which is rootView as
     * returned by onCreateView.
     */
    override fun hideSignIn(indexInBounds: Boolean) {
        val notNowBtn: Button
        val skip: TextView
        val close: ImageView
        if (indexInBounds) {
            notNowBtn = childView.findViewById<Button>(R.id.tutorial_pages_not_now_hl)
            skip = view?.findViewById<TextView>(R.id.tutorial_pages_btn_skip) as TextView
            close = view?.findViewById<ImageView>(R.id.tutorial_pages_btn_close) as ImageView
        } else {
            notNowBtn = childView.findViewById<Button>(R.id.tutorial_pages_not_now)
            skip = rootView.findViewById<TextView>(R.id.tutorial_pages_btn_skip)
            close = rootView.findViewById<ImageView>(R.id.tutorial_pages_btn_close)
        }

        //Show btnNotNow and close, hide button Skip
        notNowBtn.visibility = View.VISIBLE;
        skip.visibility = View.GONE;
        close.visibility = View.VISIBLE;
    }

    /**
     * Adding the tutorial page view on the fragment, below the divider
     */
    override fun addContainer() {
        // Fills the parent and sits under the divider, since childView was inflated with
        // attachToRoot false and carries no placement of its own.
        val rl = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        rl.addRule(RelativeLayout.BELOW, R.id.tutorial_pages_divider)
        rootView.addView(childView, rl)
    }

    override fun adjustImageBound() {
        val metrics = resources.displayMetrics
        // Only dense, large screens qualify: 1080 by 1920 at density 3 passes, while 720 by 1280
        // at density 2 fails both checks.
        if (metrics.density >= 2.5 && (metrics.widthPixels > 730 && metrics.heightPixels > 730)) {
            rootView.findViewById<ImageView>(R.id.tutorial_pages_image).adjustViewBounds = true
        }
    }

    /**
     * Applies the same split as setPage to slideImages and releaseImages.
     */
    override fun setImages(pageIndex: Int) {
        val slideSize = (lifecycleActivity as TutorialPagesActivity).viewPagerCount()
        if (pageIndex < slideSize - (lifecycleActivity as TutorialPagesActivity).newPagesCount()) {
            rootView.findViewById<ImageView>(R.id.tutorial_pages_image).setImageResource(slideImages[pageIndex])
        } else {
            rootView.findViewById<ImageView>(R.id.tutorial_pages_image).setImageResource(releaseImages[pageIndex - ((lifecycleActivity as TutorialPagesActivity).viewPagerCount() - (lifecycleActivity as TutorialPagesActivity).newPagesCount())])
        }
    }

    /**
     * Acts only on page 0 and only for signed-in users; otherwise the message set by
     * setPageDescription stays.
     */
    override fun setWelcomeMsg(pageIndex: Int) {
        if (pageIndex == 0) {
            if (UserSession.getInstance().hasUserSignedIn()) {
                childView.findViewById<TextView>(R.id.tutorial_pages_message_hl).setText(getString(signedInWelcome))
            }
        }
    }

    /**
     * Acts only on the last fixed page: pageLimiter 5 with newPagesCount 1 gives 4, so only page 3
     * reaches hideSignInPage, and only for a signed-in user.
     */
    override fun setSignInPage(pageIndex: Int, pageLimiter: Int) {
        val stringSize = pageLimiter - (lifecycleActivity as TutorialPagesActivity).newPagesCount()
        var indexInBounds = true
        if (pageIndex == stringSize - 1) {
            if (UserSession.getInstance().hasUserSignedIn()) {
                if (pageIndex >= pageLimiter) {
                    indexInBounds = false
                }
                hideSignInPage(indexInBounds)
            }
        }
    }

    /**
     * Both layouts are inflated against rootView without attaching and anchored to the bottom;
     * addContainer attaches the result.
     */
    override fun inflateLayouts(indexInBounds: Boolean) {
        if (indexInBounds) {
            childView = LayoutInflater.from(lifecycleActivity).inflate(R.layout.tutorial_pages_bottom_horizontal, rootView, false) as RelativeLayout
            childView.gravity = Gravity.BOTTOM
        } else {
            childView = LayoutInflater.from(context).inflate(R.layout.tutorial_pages_bottom_vertical, rootView, false) as RelativeLayout
            childView.gravity = Gravity.BOTTOM
        }
    }

    /**
     * Signed-out users keep both buttons in whatever visibility the layout gave them.
     */
    override fun hideButtons(btnCreate: Button, btnSignIn: Button){
        if (UserSession.getInstance().hasUserSignedIn()) {
            btnCreate.visibility = View.GONE
            btnSignIn.visibility = View.GONE
        }
    }
}
