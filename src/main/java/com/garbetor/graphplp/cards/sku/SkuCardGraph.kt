/*
 * Binds one SkuItemDataGraph to the plp_sku_card_graph layout whenever PLPBaseView hands it data,
 * looking up views by id on every bind. A missing product hides the card. Otherwise it fills the
 * text, loads the picture with Picasso, chooses the price text, and wires the tap and the compare
 * box from the hosting context. A SkuCard.Connector receives taps, and a PLPActivityGraph decides
 * whether the compare box shows and is told when its tick changes.
 */
package com.garbetor.graphplp.cards.sku

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.garbetor.R
import com.garbetor.graphplp.activity.PLPActivityGraph
import com.garbetor.search.plp.base.PLPBaseView
import com.garbetor.search.plp.views.skuitem.SkuCard
import com.squareup.picasso.Picasso

/**
 * A product row of the graph product list: picture, brand, name, rating, price at the store and the price before;
 * in the list's compare mode, the box that ticks it for comparison. On a screen that is a [SkuCard.Connector] (a local
 * ad's offers) a tap goes to that screen.
 */
class SkuCardGraph : PLPBaseView<SkuItemDataGraph> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override val cardLayoutId: Int = R.layout.plp_sku_card_graph

    override fun onInit() {}

    override fun onBindData(cardData: SkuItemDataGraph?) {
        val product = cardData?.plpProduct
        if (product == null) {
            hideCard()
            return
        }
        findViewById<TextView>(R.id.plp_graph_sku_brand).text = product.brandName
        findViewById<TextView>(R.id.plp_graph_sku_name).text = product.productLabel
        val image = findViewById<ImageView>(R.id.plp_graph_sku_image)
        image.contentDescription = product.productLabel
        val imageUrl = product.imageUrl
        // A null URL cancels any Picasso load still pending for this view and clears the image, so
        // a load started by an earlier bind can't fill it later.
        if (imageUrl != null) {
            Picasso.get().load(imageUrl).into(image)
        } else {
            Picasso.get().cancelRequest(image)
            image.setImageDrawable(null)
        }
        val rating = findViewById<TextView>(R.id.plp_graph_sku_rating)
        val reviews = product.totalRatings?.toIntOrNull() ?: 0
        rating.visibility = if (reviews > 0) View.VISIBLE else View.GONE
        rating.text = context.getString(R.string.plp_graph_rating, product.averageRating?.toFloatOrNull() ?: 0f, reviews)
        val price = findViewById<TextView>(R.id.plp_graph_sku_price)
        // A hidden price takes priority over any price string, and a null finalPrice shows
        // plp_graph_no_price. Otherwise the unit is appended: "$9.98" with "/each" shows "$9.98",
        // and a null unit adds nothing.
        price.text = when {
            product.isHidePrice -> context.getString(R.string.map_pricing_text_sticky_header)
            product.finalPrice == null -> context.getString(R.string.plp_graph_no_price)
            else -> product.finalPrice + (product.finalPriceUnit?.takeIf { it != "/each" } ?: "")
        }
        val was = findViewById<TextView>(R.id.plp_graph_sku_was_price)
        was.visibility = if (product.wasPrice != null && !product.isHidePrice) View.VISIBLE else View.GONE
        was.text = product.wasPrice
        // Strike-through is OR-ed into the existing flags, so binding again keeps the other flags
        // and sets this one only once.
        was.paintFlags = was.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        (context as? SkuCard.Connector)?.let { screen -> setOnClickListener { screen.onSkuItemClicked(product) } }

        val compare = findViewById<CheckBox>(R.id.plp_graph_sku_compare)
        val list = context as? PLPActivityGraph
        // Clearing the listener first stops the isChecked assignment below from reaching a
        // listener left over from an earlier bind. That listener would write this row's state into
        // the earlier row's data.
        compare.setOnCheckedChangeListener(null)
        // The comparison with true is needed because list is null when the host is not a
        // PLPActivityGraph, and the box then stays hidden.
        compare.visibility = if (list?.isCompareMode == true) View.VISIBLE else View.GONE
        compare.contentDescription = context.getString(R.string.plp_graph_compare_item, product.productLabel)
        compare.isChecked = cardData.isCompareChecked
        // The listener captures this bind's cardData, so a tick lands on the row now shown.
        // updateCompareBar runs only when the host is a PLPActivityGraph.
        compare.setOnCheckedChangeListener { _, checked ->
            cardData.isCompareChecked = checked
            list?.updateCompareBar()
        }
    }
}
