package com.garbetor.localads.activities

import com.garbetor.localads.network.response.promotions.Pages

class LocalAdZoomPresenter(private val view: LocalAdZoomContract.View,
                           private val promotionList: List<Pages>,
                           private var position: Int) : LocalAdZoomContract.Presenter {

    lateinit var pList2000: List<String>
    lateinit var pList150: List<String>

    override fun onViewCreated() {
        // Pages with a missing image keep an empty entry, so positions in these lists
        // match positions in promotionList.
        pList2000 = promotionList.map { it.imageHUrl2000 ?: "" }
        pList150 = promotionList.map { it.imageHUrl150 ?: "" }
        view.initView(position, pList2000, pList150 )
    }

    override fun onCloseBtnClick(position: Int) {
        // Passes the viewer's current position rather than the starting one held by the
        // constructor.
        view.finishActivity(position)
    }
}
