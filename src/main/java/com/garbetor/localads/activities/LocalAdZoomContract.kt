/*
 * Contract for the zoomed page viewer: the view receives a start position and two index-aligned
 * URL lists.
 */
package com.garbetor.localads.activities

interface LocalAdZoomContract {
    interface View {
        fun initView(position: Int, pList2000: List<String>, pList150: List<String>)
        fun finishActivity(position: Int)
    }

    interface Presenter {
        fun onViewCreated()

        fun onCloseBtnClick(position: Int)
    }
}
