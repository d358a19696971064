/*
 * Shows a deal header row whose counter and kind are driven by SBOTDPLPHeaderPresenter. The view
 * gives the presenter the dates and the deal kind. The presenter calls back through the contract
 * to set the counter text, read strings and plurals, and ask for the next deal. Both deal requests
 * carry the hosting context's hash code, so the answer goes to that screen's callbacks.
 */
package com.garbetor.search.plp.views.sbotd

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.savingscenter.network.callbacks.SBOTDWebcallback
import com.garbetor.savingscenter.network.interfaces.SBOTDWebInterface
import com.garbetor.search.plp.contract.SBOTDPLPHeaderContract
import com.garbetor.search.plp.presenter.SBOTDPLPHeaderPresenter
import com.garbetor.search.plp.utils.SBOTDNetworkUtils

/**
 * The special buy list's header: the deal's kind (of the day, or of the week), its tagline and the time left, counted
 * down by its presenter; when the day's deal ends it asks the special buy service for the next one for the list
 * that shows it (its screen).
 */
class SBOTDPLPHeaderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), SBOTDPLPHeaderContract.View {

    private val presenter = SBOTDPLPHeaderPresenter(this)

    init {
        orientation = HORIZONTAL
        View.inflate(context, R.layout.plp_sbotd_header, this)
    }

    /** Shows the header for the deal: its tagline, and the time left until its end date. */
    fun setSpecialBuy(tagline: String?, startDate: String?, endDate: String?) {
        findViewById<TextView>(R.id.plp_sbotd_header_tagline).text = tagline
        visibility = VISIBLE
        presenter.setCountDownTimer(startDate, endDate)
    }

    override fun setCounterTime(time: String) {
        findViewById<TextView>(R.id.plp_sbotd_header_counter).text = time
    }

    override fun isSBOTW(isSBOTW: Boolean) {
        // The presenter keeps the kind. Only the weekly kind changes the icon and title; the daily
        // look is the layout's own.
        presenter.setIsSBOTW(isSBOTW)
        if (isSBOTW) {
            updateUiForSBOTW()
        }
    }

    override fun makeSBOTDRequest() {
        SBOTDNetworkUtils.makeSBOTDRequest(context.hashCode())
    }

    override fun makeSBOTWRequest() {
        RetrofitFactory.defaultBuilder(SBOTDWebInterface::class.java)
            .getSBOTDResponse(Environment.getInstance().getCompleteUrl("SBOTW", null, 1))
            .enqueue(SBOTDWebcallback(context.hashCode()))
    }

    override fun getFromRes(pluralResId: Int, quantityString: String): String =
        resources.getQuantityString(pluralResId, quantityString.toInt(), quantityString) + " "

    override fun updateUiForSBOTW() {
        findViewById<ImageView>(R.id.plp_sbotd_header_icon).setImageResource(R.drawable.ic_sbotw)
        findViewById<TextView>(R.id.plp_sbotd_header_title).setText(R.string.sbotw_title)
    }

    override fun getString(resId: Int): String = context.getString(resId)

    // The countdown stops while the header is off the window and starts again when it returns.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.countDownTimer?.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The ?. calls do nothing until setSpecialBuy has given the presenter a timer.
        presenter.countDownTimer?.start()
    }
}
