/*
 * Declares two behaviour-free interfaces: View lists what can be rendered (title, cart count,
 * difficulty and time with their GIF resources, video, pager, progress, content and error states),
 * and Presenter lists the inputs it accepts, such as fetching, page selection, video clicks,
 * analytics and start/stop calls.
 */
package com.garbetor.projectshoppinglanding.contracts

import com.garbetor.pip.data.ProjectDetails

interface PSLActivityContract {
    interface View {
        fun displayTitle(title: String)
        fun updateCartCount(status: String)
        fun displayDifficulty(difficulty: String)
        /**
         * Time is the only nullable display value here, so implementers must handle null.
         */
        fun displayTime(time: String?)
        fun displayDifficultyGIF(gif: Int)
        fun displayTimeGIF(gif: Int)
        fun playVideo(videoUrl: String)
        fun playYouTubeVideo()
        fun displayViewPager(projectDetails: ProjectDetails)
        fun displayVideoThumbnail(imageURL: String)
        fun showProgress()
        fun hideProgress()
        fun hideContent()
        fun showContent()
        fun displayError()
        fun loadYouTubeVideo(youtubeUrl: String)
    }

    interface Presenter {
        /**
         * Both accept a nullable URL.
         */
        fun fetchProject(pgUrl: String?)
        fun setGUID(url: String?)
        fun setPreviousPageAnalytics(previousPage: String)
        fun pageSelected(position: Int)
        fun handleVideoOnClick()
        fun viewStarted()
        fun viewStopped()
        fun trackVideoInteractionAnalytics()
        fun cartStarted()
    }
}
