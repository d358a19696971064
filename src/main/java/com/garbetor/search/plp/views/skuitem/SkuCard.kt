package com.garbetor.search.plp.views.skuitem

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garbetor.R
import com.garbetor.search.plp.base.PLPBaseView
import com.squareup.picasso.Picasso
import java.util.Locale

/**
 * A product row of a product list: picture, brand, name, price at the store and, when it is
 * lower than before, the price before. A product without a price says so.
 */
class SkuCard : PLPBaseView<SkuItemData> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override val cardLayoutId: Int = R.layout.plp_sku_card

    override fun onInit() {}

    override fun onBindData(cardData: SkuItemData?) {
        val sku = cardData?.sku
        if (sku == null) {
            hideCard()
            return
        }
        findViewById<TextView>(R.id.plp_sku_brand).text = sku.info?.brandName
        findViewById<TextView>(R.id.plp_sku_name).text = sku.info?.productLabel
        val image = findViewById<ImageView>(R.id.plp_sku_image)
        image.contentDescription = sku.info?.productLabel
        sku.info?.imageUrl?.let { Picasso.get().load(it).into(image) }
        val pricing = sku.storeSku?.pricing
        val price = findViewById<TextView>(R.id.plp_sku_price)
        val was = findViewById<TextView>(R.id.plp_sku_was_price)
        was.visibility = View.GONE
        when {
            pricing == null || (pricing.specialPrice <= 0 && pricing.originalPrice <= 0) ->
                price.setText(R.string.plp_see_price_in_store)
            pricing.specialPrice > 0 -> {
                price.text = money(pricing.specialPrice, pricing.uom)
                if (pricing.originalPrice > pricing.specialPrice) {
                    was.text = money(pricing.originalPrice, null)
                    was.paintFlags = was.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    was.visibility = View.VISIBLE
                }
            }
            else -> price.text = money(pricing.originalPrice, pricing.uom)
        }
    }

    private fun money(amount: Double, uom: String?): String {
        val text = String.format(Locale.US, "$%.2f", amount)
        return if (uom.isNullOrEmpty() || uom == "each") text else "$text / $uom"
    }
}
