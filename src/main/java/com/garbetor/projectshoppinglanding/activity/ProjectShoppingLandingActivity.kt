/*
 * Activity that acts as the view for the presenter it creates in onCreate, passing itself in, and
 * forwards the intent's guide data, lifecycle events and cart starts to it. The overridden
 * contract methods fill in the title, difficulty, time, thumbnail and tabbed pager, and toggle
 * progress and content visibility. Video plays either through an external mp4 intent or in a
 * WebView that loads a bundled player page, reads its endpoint through a JavaScript bridge and
 * reports plays back to the presenter. When cookie opt-out on request is set, a consent disclaimer
 * covers the player and the user's choice is kept in public read-only flags.
 */
package com.garbetor.projectshoppinglanding.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.models.ApplicationConfig
import com.garbetor.core.utils.ColorUtils
import com.garbetor.core.utils.ImageUtils
import com.garbetor.core.utils.networking.cookies.CookieUtils
import com.garbetor.pip.data.ProjectDetails
import com.garbetor.projectshoppinglanding.adapter.PSLViewPagerAdapter
import com.garbetor.projectshoppinglanding.contracts.PSLActivityContract
import com.garbetor.projectshoppinglanding.customviews.StickyScrollView
import com.garbetor.projectshoppinglanding.customviews.YoutubeFullScreenView
import com.garbetor.projectshoppinglanding.presenters.PSLActivityPresenter

class ProjectShoppingLandingActivity : AbstractActivity(), PSLActivityContract.View {

    private lateinit var webView: WebView
    private lateinit var presenter: PSLActivityContract.Presenter

    /**
     * Set to true only in loadYouTubeVideo and never reset, so it stays true for the rest of the
     * activity's life once the web player is set up.
     */
    var isYoutubeVideo: Boolean = false
        private set
    /**
     * The JvmName gives Java callers an isYoutubeDisclaimerInteracted getter, and the private
     * setter keeps writes inside this class. It becomes true when either disclaimer button is
     * clicked.
     */
    var youtubeDisclaimerInteracted: Boolean = false
        @JvmName("isYoutubeDisclaimerInteracted") get
        private set
    /**
     * True only after Yes is clicked. A later No click sets it back to false.
     */
    var youtubeDisclaimerConditionAccepted: Boolean = false
        @JvmName("isYoutubeDisclaimerConditionAccepted") get
        private set
    private var youtubeDisclaimerDisplayed: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_projectshoppinglanding)
        // The presenter is built before any of the calls below, because they all go through it.
        this.presenter = PSLActivityPresenter(this)

        // A missing extra becomes an empty string, which is still passed to both fetchProject and
        // setGUID.
        val recommendGuideData = intent.getStringExtra("RECOMMENDED_GUIDE_DATA") ?: ""
        presenter.fetchProject(recommendGuideData)
        presenter.setGUID(recommendGuideData)
        // The previous-page analytics value is forwarded only when the extra is present.
        intent.getStringExtra("RECOMMENDED_GUIDE_PREVIOUS_PAGE")?.let { previousPage ->
            presenter.setPreviousPageAnalytics(previousPage)
        }
        updateToolbarTitle(getString(R.string.project_shopping_landing_toolbar_title))
        webView =  findViewById(R.id.webview)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        snackbarRefView = findViewById(R.id.activity_layout)
    }

    override fun onStart() {
        super.onStart()
        presenter.viewStarted()
    }

    override fun onStop() {
        super.onStop()
        presenter.viewStopped()
    }

    override fun startCart() {
        super.startCart()
        presenter.cartStarted()
    }

    override fun displayTitle(title: String) {
        findViewById<TextView>(R.id.psl_title).text = title
    }

    override fun displayDifficulty(difficulty: String) {
        findViewById<TextView>(R.id.psl_difficulty).text = difficulty
    }

    /**
     * Time may be null, and a null value leaves the TextView with empty text.
     */
    override fun displayTime(time: String?) {
        findViewById<TextView>(R.id.psl_time).text = time
    }

    override fun displayDifficultyGIF(gif: Int) {
        ImageUtils.loadGIF(this, gif, findViewById<ImageView>(R.id.psl_difficulty_img), 1)
    }

    override fun displayTimeGIF(gif: Int) {
        ImageUtils.loadGIF(this, gif, findViewById<ImageView>(R.id.psl_time_img), 1)
    }

    override fun displayVideoThumbnail(imageURL: String) {
        // If the image fails to load, the unavailable drawable is shown instead, and fit with
        // centerCrop scales the image to the view's bounds.
        Picasso.get().load(imageURL).error(R.drawable.imagesunavailable).fit().centerCrop().into(findViewById<ImageView>(R.id.psl_video))
        // The click only notifies the presenter, which then chooses which play method to call
        // back.
        findViewById<ImageView>(R.id.psl_video).setOnClickListener { presenter.handleVideoOnClick() }
    }

    override fun playVideo(videoUrl: String) {

        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse(videoUrl), "video/mp4")
        // resolveActivity returns null when no installed app handles video/mp4 for this URI. In
        // that case a toast is shown and startActivity is never called.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            Toast.makeText(this, "No mp4 player found on device. Please install mp4 player to play video!", Toast.LENGTH_LONG).show()
        }
    }

    override fun playYouTubeVideo() {
        // Runs the playVideo function of the page loaded by loadWebsite, so it only has an effect
        // after loadYouTubeVideo has loaded that page. The thumbnail is then hidden so the player
        // shows.
        webView!!.loadUrl("javascript:playVideo();")
        findViewById<ImageView>(R.id.psl_video).visibility = View.GONE
    }

    override fun displayViewPager(projectDetails: ProjectDetails) {
        findViewById<ViewPager>(R.id.psl_viewPager).adapter = PSLViewPagerAdapter(supportFragmentManager, projectDetails)
        // Keeps two pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        findViewById<ViewPager>(R.id.psl_viewPager).offscreenPageLimit = 2
        findViewById<TabLayout>(R.id.psl_tabs_layout).setupWithViewPager(findViewById<ViewPager>(R.id.psl_viewPager))
        // Only page selection matters here, and it passes the new tab index to the presenter.
        findViewById<ViewPager>(R.id.psl_viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                presenter.pageSelected(position)
            }
        })
        findViewById<LinearLayout>(R.id.psl_tabs).elevation = 10f
    }

    override fun showProgress() {
        findViewById<ProgressBar>(R.id.psl_progress_bar).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(R.id.psl_progress_bar).visibility = View.GONE
    }

    /**
     * showContent and hideContent toggle the same three views. Hiding uses INVISIBLE, so the
     * layout keeps their space, unlike the progress bar, which uses GONE.
     */
    override fun showContent() {
        findViewById<TextView>(R.id.psl_title).visibility = View.VISIBLE
        findViewById<View>(R.id.psl_split_line).visibility = View.VISIBLE
        findViewById<StickyScrollView>(R.id.psl_sticky_scroll_view).visibility = View.VISIBLE
    }

    override fun hideContent() {
        findViewById<TextView>(R.id.psl_title).visibility = View.INVISIBLE
        findViewById<View>(R.id.psl_split_line).visibility = View.INVISIBLE
        findViewById<StickyScrollView>(R.id.psl_sticky_scroll_view).visibility = View.INVISIBLE
    }

    override fun displayError() {
        Toast.makeText(this, "Opsss...", Toast.LENGTH_SHORT).show()
    }

    override fun updateCartCount(status: String) {
        updateCartCounter(status)
    }

    override fun loadYouTubeVideo(youtubeUrl: String) {
        // Exposes the bridge to the page's JavaScript under the name Android, carrying the
        // endpoint the page asks for.
        val wai = WebAppInterface(this, youtubeUrl)
        webView.addJavascriptInterface(wai, "Android")
        webView.webViewClient = YoutubeFullScreenView.Browser_home()
        val webViewSettings = webView.settings!!
        webViewSettings.javaScriptEnabled = true
        webViewSettings.allowFileAccess = true
        webViewSettings.setAppCacheEnabled(true)
        // The page is loaded after JavaScript is enabled and the bridge is added, so its scripts
        // can call the bridge. If there is no connection, nothing is loaded.
        loadWebsite()
        val mChrome = YoutubeFullScreenView.MyChrome()
        mChrome.setActivity(this)
        mChrome.setContext(applicationContext)
        webView.webChromeClient = mChrome
        // The disclaimer is wired and shown only when opt-out on request is set. Otherwise the
        // player is usable at once.
        if (CookieUtils.isOptOutOnRequestSet()) {
            initYoutubePermissionDisclaimer()
            displayYoutubePermissionDisclaimer()
            youtubeDisclaimerDisplayed = true
        }
        isYoutubeVideo = true
        // The web player replaces the thumbnail, so the thumbnail is hidden whether or not the
        // disclaimer is showing.
        findViewById<ImageView>(R.id.psl_video).visibility = View.GONE
    }

    open class WebAppInterface(val context: Context, val youtubeEndpoint: String) {
        @JavascriptInterface
        fun getUrlEndpoint(): String {
            return youtubeEndpoint
        }

        @JavascriptInterface
        fun onPlay() {
            // The type check lets the nested class reach the activity's private presenter. Any
            // other context makes onPlay do nothing.
            if (context is ProjectShoppingLandingActivity) {
                context.presenter.trackVideoInteractionAnalytics()
            }
        }
    }

    private fun initYoutubePermissionDisclaimer() {
        // No removes the whole video container, not just the disclaimer, and clears any selected
        // or pressed state on Yes.
        findViewById<Button>(R.id.buttonNoYoutube).setOnClickListener {
            findViewById<Button>(R.id.buttonNoYoutube).isSelected = true
            findViewById<Button>(R.id.buttonYesYoutube).isSelected = false
            findViewById<Button>(R.id.buttonYesYoutube).isPressed = false
            findViewById<ConstraintLayout>(R.id.videoContainerRoot).visibility = View.GONE
            hideYoutubePermissionDisclaimer()
            youtubeDisclaimerInteracted = true
            youtubeDisclaimerConditionAccepted = false
        }

        // Yes hides only the disclaimer and its overlay, so the player stays in place.
        findViewById<Button>(R.id.buttonYesYoutube).setOnClickListener {
            (findViewById<Button>(R.id.buttonYesYoutube)).isSelected = true
            hideYoutubePermissionDisclaimer()
            youtubeDisclaimerInteracted = true
            youtubeDisclaimerConditionAccepted = true
        }

        setDisclaimerText()
    }

    private fun displayYoutubePermissionDisclaimer() {
        // The container and overlay are always shown together and hidden together in
        // hideYoutubePermissionDisclaimer.
        findViewById<ConstraintLayout>(R.id.youtubeDisclaimerContainer).visibility = View.VISIBLE
        findViewById<View>(R.id.youtubeVideoOverlay).visibility = View.VISIBLE
    }

    private fun hideYoutubePermissionDisclaimer() {
        (findViewById<ConstraintLayout>(R.id.youtubeDisclaimerContainer)).visibility = View.GONE
        (findViewById<View>(R.id.youtubeVideoOverlay)).visibility = View.GONE
    }

    private fun setDisclaimerText() {
        // The text is built as part1, then a clickable link, then part3, and only the middle
        // resource string carries the span.
        val second = SpannableString(resources.getString(R.string.youtube_disclaimer_link_string))
        val clickableSpan = object : ClickableSpan() {

            override fun onClick(view: View) {
                openBrowser()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The link colour comes from ColorUtils.getFetchColor with the given hex and
                // Color.BLUE, and the underline is turned off.
                ds.color = ColorUtils.getFetchColor("#F96302", Color.BLUE)
                ds.isUnderlineText = false

            }
        }
        val first = resources.getString(R.string.youtube_disclaimer_part1)
        val third = resources.getString(R.string.youtube_disclaimer_part3)
        // The span covers the whole link string. EXCLUSIVE_EXCLUSIVE keeps it from spreading into
        // text appended on either side.
        second.setSpan(clickableSpan, 0, second.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.textViewYoutubeDisclaimer).text = SpannableStringBuilder().append(first).append(second).append(third)
        // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpan.
        findViewById<TextView>(R.id.textViewYoutubeDisclaimer).movementMethod = LinkMovementMethod.getInstance()

    }

    private fun openBrowser() {
        val i = Intent(Intent.ACTION_VIEW)
        // The privacy policy URL comes from the application config singleton, not from a string
        // resource.
        val url = ApplicationConfig.getInstance().appConfigData.googlePrivacyPolicy.url
        i.data = Uri.parse(url)
        if (i.resolveActivity(packageManager) != null) {
            // The chooser lets the user pick a browser each time, and the fold-back animation runs
            // right after the launch.
            startActivity(Intent.createChooser(i, "Open with"))
            startActivityAnimation("foldback")
        } else
            Toast.makeText(this, "No browser found on the device", Toast.LENGTH_SHORT).show()
    }

    // Loads the bundled player page only while a network connection is available
    private fun loadWebsite() {
        val cm = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        // A connection that is still being set up also counts, so loading may begin before the
        // network is fully up.
        if (netInfo != null && netInfo.isConnectedOrConnecting) {
            webView.loadUrl("file:///android_asset/youtube_iframe.html")
        }
    }
}
