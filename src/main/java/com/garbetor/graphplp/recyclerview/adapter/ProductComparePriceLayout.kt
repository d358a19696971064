/*
 * Binds the price section of one product column in a comparison view. bindView takes the product
 * at the given position from ComparePriceData.priceList and classifies it with ismapHashValues. It
 * then shows either the outer mstLayout block, which holds the MAP block or the MST block, or the
 * regular price block, and fills the text views of whichever block is shown. Every view is looked
 * up once in the property initializers, so bindView only changes visibility, text and paint flags.
 */
package com.garbetor.graphplp.recyclerview.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.garbetor.R
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.graphplp.models.ComparePriceData
import com.garbetor.graphplp.models.CompareProductItemInfo
import java.text.DecimalFormat

class ProductComparePriceLayout(itemView: View) :
    ProductCompareBaseViewHolder<ComparePriceData>(itemView) {

    val mstLayout = itemView.findViewById<View>(R.id.mstMaPriceLayout)
    val regularPriceLayout = itemView.findViewById<View>(R.id.regularPriceLayout) as RelativeLayout
    val productPriceTextView = itemView.findViewById<TextView>(R.id.productcomparison_price_textview)
    val wasPriceTextView = itemView.findViewById<TextView>(R.id.wasPriceTextView)
    val mstpricingLayout = itemView.findViewById<LinearLayout>(R.id.mstPriceLayout)
    val MSTPriceTextView = itemView.findViewById<TextView>(R.id.nowPriceTextView)
    val savePercentageTextView = itemView.findViewById<TextView>(R.id.savePercentageTextView)
    val mapPricingLayout = itemView.findViewById<RelativeLayout>(R.id.mapPriceLayout)
    val nowMapPriceLayout = itemView.findViewById<LinearLayout>(R.id.nowMapPricelayout)
    val nowMapPriceTextView = itemView.findViewById<TextView>(R.id.nowMapPriceTextView)
    val specialBuyLayout = itemView.findViewById<RelativeLayout>(R.id.specialBuyLayout)
    val specialBuyText = itemView.findViewById<TextView>(R.id.specialBuyPriceTextView)

    val productcomparison_price_units_textview = itemView.findViewById<TextView>(R.id.productcomparison_price_units_textview)
    val nowPriceUnit = itemView.findViewById<TextView>(R.id.nowPriceUnit)
    val nowMapPriceUnit = itemView.findViewById<TextView>(R.id.nowMapPriceUnit)

    val plusIcon = itemView.findViewById<ImageView>(R.id.mapPriceDetailsPlusIcon)

    /**
     * The two unit labels and the plus icon are hidden here only. No branch of bindView changes
     * their visibility, so they stay hidden for the life of the holder. The minimum height comes
     * from DeviceUtils.pixelToDip applied to 50.
     */
    init {
        itemView.setMinimumHeight(DeviceUtils.pixelToDip(itemView.context, 50))
        productcomparison_price_units_textview.visibility = View.GONE
        nowPriceUnit.visibility = View.GONE
        nowMapPriceUnit.visibility = View.GONE
        plusIcon.visibility = View.GONE
    }

    override fun bindView(t: ComparePriceData, position: Int) {

        // Each branch sets the visibility of the blocks it uses, so a reused holder shows only the
        // block for the current product.
        when (val type = ismapHashValues(t.priceList[position])) {
            PricingType.CheckPriceInCart -> {
                mstLayout.visibility = View.VISIBLE
                regularPriceLayout.visibility = View.GONE
                mstpricingLayout.visibility = View.GONE
                mapPricingLayout.visibility = View.VISIBLE

                // ismapHashValues returns CheckPriceInCart whenever this flag is non-null. A value
                // of true hides the was-price line. A value of false shows KEY_WAS_PRICING struck
                // through, or hides the line when the map has no such key.
                val isPriceGreater = t.priceList[position].pricing?.mapAboveOriginalPrice

                if (isPriceGreater != null) {
                    if (isPriceGreater) {
                        nowMapPriceLayout.visibility = View.GONE
                    } else {
                        nowMapPriceLayout.visibility = View.VISIBLE
                        // The strike-through flag is OR-ed in and no branch clears it, so this
                        // view keeps the strike-through once it has been set.
                        nowMapPriceTextView.paintFlags =
                            nowMapPriceTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        t.priceList[position].priceMap?.get(
                            "KEY_WAS_PRICING")?.let { wasPrice ->
                            nowMapPriceTextView.text = wasPrice
                        } ?: kotlin.run { nowMapPriceLayout.visibility = View.GONE }
                    }
                }
            }
            PricingType.MSTPricing -> {
                // This pattern is used for the dollar-off amount and always gives two decimals.
                // For example, 1234.5 becomes "1,234.50" and 5.0 becomes "5.00".
                val df = DecimalFormat("#,###.00")
                mstLayout.visibility = View.VISIBLE
                regularPriceLayout.visibility = View.GONE
                mstpricingLayout.visibility = View.VISIBLE
                mapPricingLayout.visibility = View.GONE
                wasPriceTextView.paintFlags = wasPriceTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                t.priceList[position].priceMap?.get("KEY_WAS_PRICING")?.let { wasPrice ->
                    wasPriceTextView.text = wasPrice
                }
                t.priceList[position].priceMap?.get("KEY_PER_UNIT_PRICING")?.let { perUnitPriceVal ->
                    MSTPriceTextView.text = perUnitPriceVal
                }

                // A null pricing also makes this comparison unequal to 0.0, so it takes the
                // visible branch too. For example, 19.99 is shown as "$19.99" through Double
                // string conversion.
                if (t.priceList[position].pricing?.specialPrice != 0.0) {
                    specialBuyLayout.visibility = View.VISIBLE
                    specialBuyText.text =
                        "$" + t.priceList[position].pricing?.specialPrice
                } else {
                    specialBuyLayout.visibility = View.GONE
                }

                // A missing key or an unparsable value both become 0.0, and 0.0 means that part of
                // the text is left out.
                val savePercentage = t.priceList[position].priceMap?.get("KEY_SAVE_PERCENTAGE")?.let {
                    try { it.toDouble() } catch (e: NumberFormatException) { 0.0 }
                } ?: 0.0
                // The "#" pattern drops decimals by rounding. For example, 12.6 becomes " (13%)".
                val savePercentageValue = if (savePercentage != 0.0) { " (" + DecimalFormat("#").format(savePercentage) + "%)" } else {""}
                val saveDollerValue = t.priceList[position].priceMap?.get("KEY_DOLLAR_OFF")?.let {
                    try { it.toDouble() } catch (e: NumberFormatException) { 0.0 }
                } ?: 0.0
                val saveDollerValueN = if (saveDollerValue != 0.0) { " $" + df.format(saveDollerValue) } else {""}
                // For example, a dollar-off of 5 and a save percentage of 12.6 give " $5.00
                // (13%)". When both are 0 the text becomes empty, which clears any earlier value.
                savePercentageTextView.text = saveDollerValueN + savePercentageValue
            }
            PricingType.OriginalPrice -> {
                mstLayout.visibility = View.GONE
                regularPriceLayout.visibility = View.VISIBLE
                // This branch is only chosen when KEY_PER_UNIT_PRICING is non-blank, so the text
                // is never set to null here.
                productPriceTextView.text = t.priceList[position].priceMap?.get("KEY_PER_UNIT_PRICING")
            }
            PricingType.NoPriceInfo -> {
                mstLayout.visibility = View.GONE
                regularPriceLayout.visibility = View.VISIBLE
                // This clears the same two text views that the productPriceTextView and
                // productcomparison_price_units_textview fields refer to.
                setViewToNoPrice(itemView)
            }
        }
    }

    // Decides which kind of price block the product shows.
    fun ismapHashValues(compareProductInfo: CompareProductItemInfo): PricingType {
        // The order of the checks decides the result. A non-null mapAboveOriginalPrice wins even
        // when was pricing exists. KEY_WAS_PRICING needs only to be non-empty, so whitespace
        // counts, while KEY_PER_UNIT_PRICING must be non-blank. A product with neither key gets
        // NoPriceInfo.
        return when {
            compareProductInfo.pricing?.mapAboveOriginalPrice != null -> {
                PricingType.CheckPriceInCart
            }
            compareProductInfo.priceMap?.get("KEY_WAS_PRICING")?.isNotEmpty() == true -> {
                PricingType.MSTPricing
            }
            compareProductInfo.priceMap?.get("KEY_PER_UNIT_PRICING")?.isNotBlank() == true -> {
                PricingType.OriginalPrice
            }
            else -> PricingType.NoPriceInfo
        }
    }

    fun setViewToNoPrice(priceLayout: View) {
        (priceLayout.findViewById<View>(R.id.productcomparison_price_textview) as TextView).text = ""
        (priceLayout.findViewById<View>(R.id.productcomparison_price_units_textview) as TextView).text = ""
    }

    /**
     * The four cases are singleton objects of a sealed class, so the when in bindView covers all
     * of them without an else branch.
     */
    sealed class PricingType {
        object NoPriceInfo: PricingType()
        object OriginalPrice: PricingType()
        object MSTPricing: PricingType()
        object CheckPriceInCart: PricingType()
    }
}
