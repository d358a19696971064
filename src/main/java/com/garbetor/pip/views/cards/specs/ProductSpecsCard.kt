/*
 * Shows a product's formatted specifications as plain text rows and opens PDPActivity when the
 * card area or See All is tapped. onInit attaches both click listeners once. onBindData keeps the
 * bound data in a field, which those listeners read only at tap time, and rebuilds the rows on
 * each bind.
 */
package com.garbetor.pip.views.cards.specs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.garbetor.R
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.product.activities.PDPActivity

/**
 * The product page's specifications card: the product's first six specifications; the card and
 * See All open the product details at its specifications (101).
 */
class ProductSpecsCard : CardBaseView<ProductSpecsItemData> {

    override val cardLayoutId = R.layout.card_pip_specs
    override val stickToBorders = true
    override val cardIsTransparent = false
    override val cardRegistersForEvents = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onInit() {
        findViewById<ViewGroup>(R.id.spec_rl).setOnClickListener { openSpecifications() }
        findViewById<TextView>(R.id.textSeeAllSpecifications).setOnClickListener { openSpecifications() }
    }

    /**
     * Null before the first bind or after binding null. A tap then sends a null parcelable under
     * "PDP_ACTIVITY_PDP_DATA".
     */
    private var data: ProductSpecsItemData? = null

    override fun onBindData(cardData: ProductSpecsItemData?) {
        data = cardData
        val specs = cardData?.formattedSpecs
        // Only a null list hides the card; an empty list still shows it, with no rows.
        if (specs == null) {
            hideCard()
            return
        }
        showCard()
        val container = findViewById<LinearLayout>(R.id.specContainer)
        // A card can be bound more than once, so old rows are removed first; without this each
        // bind would append another set.
        container.removeAllViews()
        val padding = resources.getDimension(R.dimen.margin_double).toInt()
        val topPadding = resources.getDimension(R.dimen.margin_half).toInt()
        // take(6) copes with shorter lists: four specifications give four rows.
        for (spec in specs.take(6)) {
            val row = TextView(context)
            TextViewCompat.setTextAppearance(row, R.style.Normal)
            row.setTextColor(ContextCompat.getColor(context, R.color.RGB51))
            row.maxLines = 3
            row.ellipsize = TextUtils.TruncateAt.END
            row.setPadding(padding, topPadding, padding, 0)
            row.setText(spec, TextView.BufferType.SPANNABLE)
            container.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    private fun openSpecifications() {
        // When the context has no abstract activity behind it, the tap does nothing.
        val activity = contextAsAbstractActivity ?: return
        val intent = Intent(context, PDPActivity::class.java)
        intent.putExtras(Bundle().apply {
            putParcelable("PDP_ACTIVITY_PDP_DATA", data?.pdpDataParcelable)
            putInt("PDP_SHOW_ON_LAUNCH", 101)
        })
        activity.startActivity(intent)
        // Called right after startActivity so the custom animations replace the default transition
        // for this launch.
        activity.overridePendingTransition(R.anim.home_anin_in, R.anim.slide_to_left)
    }
}
