/*
 * Presenter for a project shopping landing screen: it loads one project guide, binds its details
 * to the view, plays videos and sends analytics. fetchProject starts a network request tagged with
 * this object's hashCode, and the reply comes back as an EventBus event to one of the
 * onEventMainThread overloads. Replies carrying another hashcode are ignored. Events reach the
 * presenter only between viewStarted and viewStopped, which register and unregister it with the
 * default bus. Handlers that read projectDetails depend on bindData having run after a successful
 * fetch.
 */
package com.garbetor.projectshoppinglanding.presenters

import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.PLPAnalyticsDataLayer
import com.garbetor.core.analytics.PSLAnalyticsLayer
import com.garbetor.core.events.CartCounterUpdatedReceivedEvent
import com.garbetor.core.events.MaterialsListCartStarted
import com.garbetor.pip.data.ProjectDetails
import com.garbetor.pip.events.ProjectGuideReceivedEvent
import com.garbetor.pip.utils.PIPNetworkUtils
import com.garbetor.projectshoppinglanding.contracts.PSLActivityContract
import com.garbetor.projectshoppinglanding.network.event.BrightCoveVideoReceivedEvent
import com.garbetor.projectshoppinglanding.network.response.Source
import com.garbetor.search.plp.utils.PLPHelperUtils

import de.greenrobot.event.EventBus

import java.util.Locale
import java.util.regex.Pattern

class PSLActivityPresenter(private val view: PSLActivityContract.View, private val analyticsLayer: PSLAnalyticsLayer = PSLAnalyticsLayer(AnalyticsBaseLayer()),
                           private val searchAnalyticsLayer  : PLPAnalyticsDataLayer = PLPAnalyticsDataLayer(AnalyticsBaseLayer())) : PSLActivityContract.Presenter {

    /**
     * Assigned only in bindData; reading it before a successful fetch throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var projectDetails: ProjectDetails

    /**
     * Registration here is what lets the network reply events below reach this presenter.
     */
    override fun viewStarted() {
        registerForEvents()
    }

    override fun viewStopped() {
        unregisterForEvents()
    }

    override fun cartStarted() {
        val event = MaterialsListCartStarted()
        EventBus.getDefault().post(event)
    }

    /**
     * A null or empty URL shows the error without any request; otherwise hashCode() is sent along
     * so the reply can be matched in handleProjectReceivedEvent.
     */
    override fun fetchProject(pgUrl: String?) {
        view.hideContent()
        if (pgUrl != null && pgUrl.isNotEmpty()) {
            view.showProgress()
            PIPNetworkUtils.makeCompleteYourProjectCall(hashCode(), arrayListOf(pgUrl), 0.55f, "model2", "model2")
        } else {
            view.displayError()
        }
    }

    override fun handleVideoOnClick() {
        val videoYtID = projectDetails.pgvideo_youtube
        val videoUrl = projectDetails.pgvideo ?: ""
        // YouTube playback needs both a non-empty id and the feature flag; otherwise the
        // Brightcove URL is used.
        if (videoYtID.isNullOrEmpty() ||!Environment.isFeatureActive("EnableYoutubeProjectGuideVideos")) {
            if (videoUrl.isNotEmpty()) {
                view.showProgress()
                // Passes the text after the last "=", so "player?videoId=123" gives "123"; with no
                // "=", lastIndexOf is -1 and the whole URL is passed.
                PIPNetworkUtils.makeBrightCoveVideoCall(hashCode(), videoUrl.substring(videoUrl.lastIndexOf("=") + 1))
            }
        } else {
            view.playYouTubeVideo()
        }
    }

    /**
     * Only positions 1 and 2 send analytics; position 2 also reads projectDetails for SKU
     * impressions.
     */
    override fun pageSelected(position: Int) {
        when (position) {
            2 -> {
                trackToolsAndMaterialsAnalytics()
            }
            1 -> {
                trackAnalytics("project guide")
            }
        }
    }

    override fun setPreviousPageAnalytics(previousPage: String) {
        analyticsLayer.previousPage = previousPage
    }

    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread, so these can
     * touch the view directly.
     */
    fun onEventMainThread(event: ProjectGuideReceivedEvent) {
        handleProjectReceivedEvent(event, hashCode())
    }

    fun onEventMainThread(event: BrightCoveVideoReceivedEvent) {
        handleBrightCoveVideoEvent(event, hashCode())
    }

    fun onEventMainThread(event: CartCounterUpdatedReceivedEvent) {
        view.updateCartCount(event.status)
    }

    private fun registerForEvents() {
        val eventBus = EventBus.getDefault()
        // The isRegistered check keeps repeated start or stop calls from registering or
        // unregistering twice.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    private fun unregisterForEvents() {
        val eventBus = EventBus.getDefault()
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
    }

    private fun bindData(projectDetails: ProjectDetails) {
        this.projectDetails = projectDetails
        // Null fields fall back to fixed display text so the view always receives a string.
        view.displayTitle(projectDetails.pgtitle ?: "Project Title")
        view.displayDifficulty(projectDetails.pgskilllevel ?: "N/A")
        view.displayTime(projectDetails.pgtimeest ?: "N/A")
        // Either lookup may return null, and then that GIF is simply not shown.
        val difficultyGIFType = getDifficultyGIF(projectDetails.pgskilllevel)
        val timeGIFType = getTimeGIF(projectDetails.pgtimeest)
        if (difficultyGIFType != null) {
            view.displayDifficultyGIF(difficultyGIFType)
        }
        if (timeGIFType != null) {
            view.displayTimeGIF(timeGIFType)
        }
        if (!projectDetails.pgimg.isNullOrEmpty()) {
            view.displayVideoThumbnail(projectDetails.pgimg)
        }

        // Preloads the YouTube player only when an id can be extracted from the stored URL.
        if (!projectDetails.pgvideo_youtube.isNullOrEmpty() && Environment.isFeatureActive("EnableYoutubeProjectGuideVideos")) {
            val videoYtID = extractYoutubeVideoId(projectDetails.pgvideo_youtube)
            if (videoYtID != null) {
                view.loadYouTubeVideo(videoYtID)
            }

        }

        view.displayViewPager(projectDetails)
        view.showContent()
    }

    private fun extractYoutubeVideoId(ytUrl: String?): String? {
        // Lookbehind regex: takes the text after "watch?v=", "/videos/" or "embed/" up to the
        // first #, & or ?, so "watch?v=abc123&t=5" gives "abc123".
        val pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*"
        val compiledPattern = Pattern.compile(pattern)
        val matcher = compiledPattern.matcher(ytUrl)

        if (matcher.find()) {
            return matcher.group()
        }
        else {
            return null
        }

    }

    private fun getDifficultyGIF(pgskilllevel : String?) : Int? {
        // Match is exact and case-sensitive; any other level, including null, returns null.
        return when(pgskilllevel) {
            "Intermediate" -> R.drawable.difficutly_intermediate
            "Advanced" -> R.drawable.difficutly_advanced
            "Beginner" -> R.drawable.difficutly_beginner
            else -> null
        }
    }

    private fun getTimeGIF(pgtimeest : String?) : Int? {
        // Lowercased first, so "Weekend" matches "weekend"; null or unknown estimates return null.
        return when(pgtimeest?.toLowerCase(Locale.getDefault())) {
            "day" -> R.drawable.calendar_one_day
            "5-7 days" -> R.drawable.calendar_week
            "2-4 hours" -> R.drawable.hours_2_4
            "1-2 hours" -> R.drawable.hours_1_2
            "weekend" -> R.drawable.calendar_weekend
            "under 2 hours" -> R.drawable.hours_under_2
            else -> null
        }
    }


    private fun handleProjectReceivedEvent(event: ProjectGuideReceivedEvent, hashCode: Int) {
        // Replies meant for another presenter instance are dropped before touching the view.
        if (event.hashcode != hashCode) {
            return
        }
        view.hideProgress()
        // Only the first project is used; failure, an empty list or null details all end in
        // displayError.
        if (event.isSuccess && !event.projects.isEmpty()) {
            val projectDetails = event.projects[0].projectDetails
            if (projectDetails != null) {
                bindData(projectDetails)
                trackAnalytics("project shopping")
                return
            }
        }
        view.displayError()
    }

    private fun handleBrightCoveVideoEvent(event: BrightCoveVideoReceivedEvent, hashCode: Int) {
        if (event.hashcode != hashCode) {
            return
        }
        view.hideProgress()
        val brightCoveSources = event.sources
        // Nothing is shown on failure or empty sources, apart from the progress indicator being
        // hidden.
        if (event.isSuccess && brightCoveSources != null && !brightCoveSources.isEmpty()) {
            val listSize = brightCoveSources.size;
            val sourcesList: MutableList<Source?> = mutableListOf()

            // Keeps only sources that are non-null and have a non-null src.
            for ( i in 0 until listSize ) {
                val currentVideo = brightCoveSources[i]

                currentVideo?.let {
                   val videoSrc = it.src
                   videoSrc?.let {
                       sourcesList.add(currentVideo)
                   }

                }

             }

            // Sorts the sources that have a src by size, largest first, so index 0 is the biggest
            // rendition. The list is empty when every source is null or has no src, and in
            // that case nothing is played.
            val videoSource = sourcesList.sortedByDescending{it?.size}.toList()
            val videoSrc = videoSource.firstOrNull()?.src
            // The check is a substring test, so "mp4" anywhere in the URL passes.
            if (videoSrc != null && videoSrc.contains("mp4")) {
                view.playVideo(videoSrc)
                trackVideoAnalytics()
            }
        }
    }

    private fun trackAnalytics(eventType: String) {
        analyticsLayer.trackEvent(eventType)
    }

    private fun trackToolsAndMaterialsAnalytics() {
        trackAnalytics("tools and material")

        // Impressions are sent only when the helper returns a non-empty string.
        val skuImpressionString =  PLPHelperUtils.populateListOfSkusStringWithCommaAndSemicolonSeparatorForTools(projectDetails.plps)
        if(skuImpressionString.isNotEmpty()) {
            searchAnalyticsLayer.setProductImpressions(skuImpressionString)
            searchAnalyticsLayer.trackEvent("product impressions")
        }
    }

    private fun trackVideoAnalytics() {
        val videoUrl = (projectDetails.pgvideo)
        var videoName : String? = null
        // substringAfter and substringBefore return the whole string when the delimiter is
        // missing, so "x/bcpid123?a=1" gives "123", while a URL without "bcpid" keeps its text up
        // to "?". A null pgvideo leaves videoName null.
        videoUrl?.let {
            videoName = videoUrl.substringAfter("bcpid").substringBefore("?")
        }
        analyticsLayer.videoName = videoName
        trackAnalytics("video view")
    }

    override fun trackVideoInteractionAnalytics() {
        val videoYTId = projectDetails.pgvideo_youtube
        if (!videoYTId.isNullOrEmpty()) {
            // videoId becomes null when the regex finds no match, and the event is still tracked.
            analyticsLayer.videoId = extractYoutubeVideoId(videoYTId)
            trackAnalytics("article video tracking")
        }
    }

    override fun setGUID(url: String?) {
        try {
            var guid: String? = null
            if (url != null) {
                // Uses the last path segment, so "a/b/guid42" gives "guid42"; a trailing slash
                // yields an empty string, and a null URL sets guid to null.
                val projectUrlSegment = url.split("/")
                guid = projectUrlSegment.last()
            }
            // If an exception is thrown before this line, analyticsLayer.guid keeps its earlier
            // value.
            analyticsLayer.guid = guid
        } catch (e: Exception) {
        }
    }

}
