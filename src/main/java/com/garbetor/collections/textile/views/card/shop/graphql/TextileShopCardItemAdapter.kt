/*
 * Renders each TextileSkuCardViewData as a card in a RecyclerView list. Data and the swatch
 * callback are handed to the card through data binding. The three tappable areas report to
 * ShopCardButtonInterface with the card's product id. Submitted lists are diffed with
 * SkuChangeCallback to decide which rows rebind. The shipping message is shown only for cards that
 * have a final price.
 */
package com.garbetor.collections.textile.views.card.shop.graphql

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.collections.textile.ShopCardButtonInterface
import com.garbetor.collections.textile.ShopCardButtonType
import com.garbetor.collections.textile.SwatchSelectedInterface
import com.garbetor.collections.textile.views.card.shop.TextileSkuCardViewData
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.databinding.TextileSkucardGqlBinding

class TextileShopCardItemAdapter(val buttonSelectedCallback: ShopCardButtonInterface, val swatchInterface: SwatchSelectedInterface) :
    ListAdapter<TextileSkuCardViewData, TextileShopCardItemAdapter.ShopCardViewHolder>(SkuChangeCallback) {

    lateinit var context: Context
    /**
     * Keeps the parent's context in context. Each card gets an elevation of 3 dp converted to
     * pixels, but only on API 21 and above, where setElevation exists.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopCardViewHolder {
        context = parent.getContext()
        val binding = TextileSkucardGqlBinding.inflate(LayoutInflater.from(parent.getContext()))
        val dipToPixel: Float = DeviceUtils.dipToPixel(3).toFloat()
        if (Build.VERSION.SDK_INT >= 21) {
            binding.skuCardView.setElevation(dipToPixel)
        }
        return ShopCardViewHolder(binding)
    }

    /**
     * The listeners capture the product id at bind time, so a tap reports the id of the data bound
     * to this row at its last bind.
     */
    override fun onBindViewHolder(holder: ShopCardViewHolder, position: Int) {
        val skuCardViewData = getItem(position)
        val productId = skuCardViewData?.productId ?: ""
        holder.binding.productData = skuCardViewData
        holder.binding.swatchInterface = swatchInterface
        holder.binding.btnAddToCart.setOnClickListener { buttonSelectedCallback.onViewAllClicked(ShopCardButtonType.ADDTOCART, productId) }
        holder.binding.btnAddToList.setOnClickListener { buttonSelectedCallback.onViewAllClicked(ShopCardButtonType.ADDTOLIST, productId) }
        holder.binding.skuInfoLayout.setOnClickListener { buttonSelectedCallback.onViewAllClicked(ShopCardButtonType.SKUINFO, productId) }
        getShippingMessage(skuCardViewData, holder.binding.shippingMessage)
    }

    fun getShippingMessage(cardViewData: TextileSkuCardViewData, view: TextView) {
        // Rows are recycled, so a view hidden here for a product without a final price is set back
        // to visible by the text-setting branch when the holder is bound to another product.
        if (cardViewData.finalPrice.isNotEmpty()) {
            view.text = cardViewData.shippingMessage
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * areItemsTheSame compares whole data objects with equals, while areContentsTheSame is true
     * when either the product id or the cart state matches.
     */
    object SkuChangeCallback : DiffUtil.ItemCallback<TextileSkuCardViewData>() {
        override fun areItemsTheSame(
            oldItem: TextileSkuCardViewData,
            newItem: TextileSkuCardViewData
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: TextileSkuCardViewData,
            newItem: TextileSkuCardViewData
        ): Boolean {
            return oldItem.productId == newItem.productId || oldItem.addToCartStates == newItem.addToCartStates
        }

    }


    /**
     * Keeps the binding so onBindViewHolder can reach the card's views directly.
     */
    class ShopCardViewHolder(val binding: TextileSkucardGqlBinding) : RecyclerView.ViewHolder(binding.root)

}
