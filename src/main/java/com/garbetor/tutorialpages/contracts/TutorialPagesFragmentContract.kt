/*
 * Declares the calls between one tutorial page fragment and its presenter. The presenter side gets
 * the page index, a page limit and a layout flag when the view is created. The view side fills
 * texts and images by index, inflates and attaches the bottom panel, and hides sign-in controls.
 */
package com.garbetor.tutorialpages.contracts

import android.widget.Button
import android.widget.TextView

/**
 * MVP Design pattern
 */
interface TutorialPagesFragmentContract {
    interface View {
        fun setPageTitle(pageIndex: Int)

        fun setPageDescription(pageIndex: Int)

        /**
         * stringCaption serves fixed pages and releaseCaption the remaining ones, each holding
         * resource ids.
         */
        fun setPage(pageIndex: Int, textView: TextView, stringCaption: IntArray, releaseCaption: IntArray)

        fun hideButtons(btnCreate: Button, btnSignIn: Button)

        fun hideSignInCreateBtn(indexInBounds: Boolean)

        fun hideSignInPage(indexInBounds: Boolean)

        fun hideSignIn(indexInBounds: Boolean)

        fun inflateLayouts(indexInBounds: Boolean)

        fun addContainer()

        fun adjustImageBound()

        fun setImages(pageIndex: Int)

        fun setDefaultPage()

        fun setWelcomeMsg(pageIndex: Int)

        fun setSignInPage(pageIndex: Int, pageLimiter: Int)
    }

    interface Presenter {
        fun createPage(pageIndex: Int)

        fun onViewCreated(pageIndex: Int, pageLimiter: Int, indexInBounds: Boolean)

        fun createDefaultPage()


    }
}
