/*
 * Binds one product row of a product list from either of two data shapes. A search sku comes with
 * numeric store pricing, which is formatted here. A PLPProduct from another list has texts that
 * are shown as they come. Taps on the second shape go to the hosting screen, first as a Connector
 * that may take them, then as a SearchInterface that opens the product page. Connector lists the
 * calls such a screen answers for the rows.
 */
package com.garbetor.search.plp.views.skuitem

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.content.Intent
import com.garbetor.R
import com.garbetor.product.network.response.plp.PLPProduct
import com.garbetor.search.plp.base.PLPBaseView
import com.garbetor.search.plp.interfaces.SearchInterface
import com.garbetor.search.plp.views.PLPRecyclerView
import com.squareup.picasso.Picasso
import java.util.Locale
import java.util.WeakHashMap

/**
 * A product row of a product list: picture, brand, name, price at the store and, when it is
 * lower than before, the price before. A product without a price says so.
 */
class SkuCard : PLPBaseView<SkuItemData> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override val cardLayoutId: Int = R.layout.plp_sku_card

    override fun onInit() {}

    /** The screen that shows the rows, as the rows ask it (a local ad's offers). */
    interface Connector {
        val intentExtra: Intent
        val customExperience: Int?
        fun onAddToListSelected(plpProduct: PLPProduct)
        fun onCompareSelected(isCompareMode: Boolean)
        fun refreshSkuCard(newlySelectedItemId: String, currentItemId: String, indexOfItemInSkuCardsList: Int)
        fun isCompareModeRequired(): Boolean
        fun isCompareMode(): Boolean
        fun getPLPRecyclerView(): PLPRecyclerView?
        fun getPLPPageType(): String
        /** A row was tapped; true when the screen took the tap. */
        fun onSkuItemClicked(plpProduct: PLPProduct): Boolean
        fun performCompare()
        fun getSelectedSkus(): WeakHashMap<String, Boolean>?
        fun trackAddtoCart(itemId: String?, finalPrice: String, position: Int, analyticsFulfillmentMethod: String, addToCartRecommendation: String?)
    }

    override fun onBindData(cardData: SkuItemData?) {
        val sku = cardData?.sku
        if (sku == null) {
            // No sku but data present means the PLPProduct shape; no data at all hides the card.
            if (cardData == null) hideCard() else bindProduct(cardData.plpProduct)
            return
        }
        // Rows are reused, so a tap listener left by a PLPProduct binding is cleared for a sku
        // row.
        setOnClickListener(null)
        findViewById<TextView>(R.id.plp_sku_brand).text = sku.info?.brandName
        findViewById<TextView>(R.id.plp_sku_name).text = sku.info?.productLabel
        val image = findViewById<ImageView>(R.id.plp_sku_image)
        image.contentDescription = sku.info?.productLabel
        sku.info?.imageUrl?.let { Picasso.get().load(it).into(image) }
        val pricing = sku.storeSku?.pricing
        val price = findViewById<TextView>(R.id.plp_sku_price)
        val was = findViewById<TextView>(R.id.plp_sku_was_price)
        // Hidden first, since a reused row may still show an earlier was price.
        was.visibility = View.GONE
        when {
            // Prices of zero or less count as none: with both at 0, the row says to see the price
            // in store.
            pricing == null || (pricing.specialPrice <= 0 && pricing.originalPrice <= 0) ->
                price.setText(R.string.plp_see_price_in_store)
            pricing.specialPrice > 0 -> {
                price.text = money(pricing.specialPrice, pricing.uom)
                // The was price shows only when it is higher: special 8.00 with original 10.00
                // shows $8.00 and a struck $10.00, while original 7.00 shows $8.00 alone.
                if (pricing.originalPrice > pricing.specialPrice) {
                    was.text = money(pricing.originalPrice, null)
                    was.paintFlags = was.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    was.visibility = View.VISIBLE
                }
            }
            else -> price.text = money(pricing.originalPrice, pricing.uom)
        }
    }

    /** A product that another list made: its texts as they come, a tap handed to the screen. */
    private fun bindProduct(product: PLPProduct) {
        findViewById<TextView>(R.id.plp_sku_brand).text = product.brandName
        findViewById<TextView>(R.id.plp_sku_name).text = product.productLabel
        val image = findViewById<ImageView>(R.id.plp_sku_image)
        image.contentDescription = product.productLabel
        product.imageUrl?.let { Picasso.get().load(it).into(image) }
        val price = findViewById<TextView>(R.id.plp_sku_price)
        // The unit is appended with no space between it and the price text.
        if (product.finalPrice.isNullOrEmpty()) price.setText(R.string.plp_see_price_in_store)
        else price.text = product.finalPrice + (product.finalPriceUnit ?: "")
        val was = findViewById<TextView>(R.id.plp_sku_was_price)
        was.visibility = if (product.wasPrice.isNullOrEmpty()) View.GONE else View.VISIBLE
        was.text = product.wasPrice
        // The strike flag is set even while the view is hidden, so the was text is struck whenever
        // it shows.
        was.paintFlags = was.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // A tap that the screen doesn't take opens the product's page through the screen.
        setOnClickListener {
            if ((context as? Connector)?.onSkuItemClicked(product) != true) product.itemId?.let { (context as? SearchInterface)?.launchPIP(it) }
        }
    }

    private fun money(amount: Double, uom: String?): String {
        // Locale.US fixes the decimal point and two places: 3.5 with uom "box" gives "$3.50 /
        // box", and "each" or no unit gives "$3.50".
        val text = String.format(Locale.US, "$%.2f", amount)
        return if (uom.isNullOrEmpty() || uom == "each") text else "$text / $uom"
    }
}
