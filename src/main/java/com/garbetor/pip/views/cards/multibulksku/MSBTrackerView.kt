/*
 * Inflates its layout into itself at construction and fills two text lines from a promotion
 * object. Each line is hidden when its message is null or empty, and otherwise shown as HTML.
 */
package com.garbetor.pip.views.cards.multibulksku

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.garbetor.R
import com.garbetor.core.utils.StringUtils
import com.garbetor.pip.data.msb.MSBPromo

/**
 * The multi-SKU bulk promotion's tracker: the promotion and what it saves.
 */
class MSBTrackerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.pip_msb_tracker_view, this, true)
    }

    fun setDataForMSBTrackerView(msbPromo: MSBPromo) {
        show(findViewById(R.id.msbTrackerPromotion), msbPromo.msbPromotionMsg)
        show(findViewById(R.id.msbTrackerSaving), msbPromo.msbSavingMsg)
    }

    private fun show(view: TextView, text: String?) {
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The empty-string fallback keeps null away from fromHtml; a hidden line still gets empty
        // text, so no earlier text stays behind.
        view.text = StringUtils.fromHtml(text ?: "")
    }
}
