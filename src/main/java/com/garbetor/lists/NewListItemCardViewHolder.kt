/*
 * Binds one shopping list row to the presenter's data. Each call to updateView looks up the row's
 * child views and attaches listeners that report clicks and quantity edits back to the presenter.
 * It then sets the images, text, visibility and colors from the entry at position - 1, because the
 * adapter position is one ahead of the index into the presenter's data list. Entries fall into
 * three cases: products with catalog info, products whose info is null (shown as no longer
 * carried), and free-form keyword entries. Visibility is set explicitly in the branches because
 * the row view may be reused for a different entry.
 */
package com.garbetor.lists

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.product.utils.PIPUtils
import com.garbetor.shoppinglist.model.ShoppingListProductsInfoVO
import java.text.DecimalFormat

/**
 * View holder for a single list item card. The context resolves string resources and colors for
 * the price and stock text.
 */
class NewListItemCardViewHolder(
    val view: View,
    private val context: Context
) : NewListBaseViewHolder(view, context) {
    /**
     * All view fields are lateinit and assigned at the start of every updateView call, so they
     * must not be read before the first bind.
     */
    private lateinit var itemAddtoCardBT: Button
    private lateinit var itemAisleBayInfoLayout: LinearLayout
    private lateinit var itemAisleTV: TextView
    private lateinit var itemAvailabilityMessageTV: TextView
    private lateinit var itemBayTV: TextView
    private lateinit var itemBrandTV: TextView
    private lateinit var itemExtraInfoLayout: RelativeLayout
    private lateinit var itemFreeFormPencilIV: ImageView
    private lateinit var itemFreeFormTV: TextView
    private lateinit var itemGreenVIV: ImageView
    private lateinit var itemImageIV: ImageView
    private lateinit var itemInstockQuantityTV: TextView
    private lateinit var itemMoreOptionBT: Button
    private lateinit var itemPriceLayout: LinearLayout
    private lateinit var itemPriceTV: TextView
    private lateinit var itemProductInfoLayout: RelativeLayout
    private lateinit var itemProductLayout: RelativeLayout
    private lateinit var itemQuantityET: EditText
    private lateinit var itemRedXIV: ImageView
    private lateinit var itemSearchHdptBT: Button
    private lateinit var itemStockLayout: LinearLayout

    /**
     * Expects position to be at least 1, since every data read uses index position - 1.
     */
    override fun updateView(presenter: ShoppingListContract.Presenter, position: Int) {
        // Child views are looked up again on every bind rather than once in the constructor.
        itemExtraInfoLayout = view.findViewById(R.id.newList_extra_properties)
        itemProductLayout = view.findViewById(R.id.newList_product_layout)
        itemProductInfoLayout = view.findViewById(R.id.newList_productInfo_layout)
        itemStockLayout = view.findViewById(R.id.newList_stock_layout)
        itemPriceLayout = view.findViewById(R.id.newList_price_layout)
        itemAisleBayInfoLayout = view.findViewById(R.id.newList_aislebay_info_layout)
        itemBrandTV = view.findViewById(R.id.newList_product_brand)
        itemFreeFormTV = view.findViewById(R.id.newList_product_freeFormText)
        itemImageIV = view.findViewById(R.id.newList_productImage)
        itemPriceTV = view.findViewById(R.id.newListPriceTextView)
        itemQuantityET = view.findViewById(R.id.editQuantity)
        itemAisleTV = view.findViewById(R.id.newList_aisleNumber_tv)
        itemBayTV = view.findViewById(R.id.newList_bayNumber_tv)
        itemFreeFormPencilIV = view.findViewById(R.id.edit_freeform_pencil_bt)
        itemAddtoCardBT = view.findViewById(R.id.bt_newList_atc)
        itemSearchHdptBT = view.findViewById(R.id.bt_newList_hts)
        itemInstockQuantityTV = view.findViewById(R.id.newList_stock_number_tv)
        itemGreenVIV = view.findViewById(R.id.newList_greenV)
        itemRedXIV = view.findViewById(R.id.newList_redV)
        itemAvailabilityMessageTV = view.findViewById(R.id.newList_stock_status_tv)
        itemMoreOptionBT = view.findViewById(R.id.bt_newList_moreAction)
        // The listener captures this bind's position. On click, it acts only if the entry is a
        // product and the holder's current adapter position still equals the captured one. For
        // example, a row bound at 3 that now reports adapter position 4 does nothing, so a stale
        // click cannot open the wrong item.
        itemProductLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Debug output showing both the captured position and the live adapter position.
                AppLogger.d("@@@", "position: ${position}, adapterPosition: ${(this@NewListItemCardViewHolder).getAdapterPosition()}")
                if (presenter.getData().get(position - 1).isProduct && (this@NewListItemCardViewHolder).getAdapterPosition() == position) {
                    val itemId1: String = (presenter).getData().get(position - 1).itemId
                    presenter.onProductClick(itemId1)
                }
            }
        })
        // This listener and the ones below are separate listener classes built from the presenter
        // and the position captured at bind time.
        itemMoreOptionBT.setOnClickListener(
            NewListItemCardViewHolderUpdateViewClosure2(presenter, position)
        )
        itemAddtoCardBT.setOnClickListener(
            NewListItemCardViewHolderUpdateViewClosure3(presenter, position)
        )
        // Reacts only to the done action. It hands the raw text and the data index (position - 1)
        // to the presenter and returns true to consume the event. Any other action returns false,
        // so default editor handling still runs.
        itemQuantityET.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // 6 is the IME "done" action
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    presenter.onEditQuantityChanged(itemQuantityET.getText().toString(), position - 1)
                    itemQuantityET.clearFocus()
                    return true
                }
                return false
            }
        })
        itemSearchHdptBT.setOnClickListener(
            NewListItemCardViewHolderUpdateViewClosure5(presenter, position)
        )
        itemFreeFormPencilIV.setOnClickListener(
            NewListItemCardViewHolderUpdateViewClosure6(presenter, position)
        )
        // Product entries show catalog details; anything else is treated as a free-form keyword
        // entry in the final else branch.
        if (presenter.getData().get(position - 1).isProduct) {
            val productInfo: ShoppingListProductsInfoVO? =
                presenter.getData().get(position - 1).productInfo
            // A product entry without product info is shown as an item that is no longer carried.
            // Only the more-options button stays visible, and the price and extra-info areas are
            // hidden.
            if (productInfo == null) {
                val creator: RequestCreator = Picasso.get().load(R.drawable.lists_no_item_image)
                creator.into(itemImageIV)
                itemBrandTV.setVisibility(View.GONE)
                itemFreeFormTV.setVisibility(View.VISIBLE)
                val itemId: String = (presenter).getData().get(position - 1).itemId
                // The literal "%s" is replaced by plain text substitution rather than formatting;
                // item id 123 yields "We're sorry. We no longer carry this item (#123)."
                itemFreeFormTV.setText("We\'re sorry. We no longer carry this item (#%s).".replace("%s", itemId))
                itemAddtoCardBT.setVisibility(View.GONE)
                itemSearchHdptBT.setVisibility(View.GONE)
                itemMoreOptionBT.setVisibility(View.VISIBLE)
                itemExtraInfoLayout.setVisibility(View.GONE)
                itemPriceLayout.setVisibility(View.GONE)
            } else {
                // An empty image URL loads the unavailable drawable directly. A non-empty URL that
                // fails to load falls back to the same drawable through error().
                if (StringUtils.isEmpty(productInfo.productImageurl145)) {
                    val creator = Picasso.get().load(R.drawable.imagesunavailable)
                    creator.into(itemImageIV)
                } else {
                    Picasso.get().load(productInfo.productImageurl145)
                        .error(R.drawable.imagesunavailable).into(itemImageIV)
                }
                itemBrandTV.setVisibility(View.VISIBLE)
                itemFreeFormTV.setVisibility(View.GONE)
                // API 24 and above use the flags overload of Html.fromHtml with flags 0. Older
                // versions use the single-argument form. Both receive the same markup built from
                // brand name and label.
                itemBrandTV.setText(
                    if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(
                        PIPUtils.getHtmlString(
                            productInfo.brandName,
                            productInfo.productLabel
                        ), 0
                    ) else Html.fromHtml(
                        PIPUtils.getHtmlString(
                            productInfo.brandName,
                            productInfo.productLabel
                        )
                    )
                )
                itemFreeFormPencilIV.setVisibility(View.GONE)
                itemExtraInfoLayout.setVisibility(View.VISIBLE)
                // The quantity field is overwritten from the model on every bind, so unsaved
                // typing in a recycled row is replaced.
                itemQuantityET.setText(productInfo.productQuantity.toString())
                itemStockLayout.setVisibility(View.VISIBLE)
                // The availability message is shown only when it is present and the fulfilment
                // quantity is 0 or -1. Only "Out of Stock" (case-insensitive) adds the red X; any
                // other message shows neither icon. Every other case shows the count with a green
                // check.
                if (productInfo.productAvailabilityMessage != null && (productInfo.productFulfilmentQuantity == 0 || productInfo.productFulfilmentQuantity == -1)) {
                    itemAvailabilityMessageTV.setVisibility(View.VISIBLE)
                    itemAvailabilityMessageTV.setText(productInfo.productAvailabilityMessage)
                    itemInstockQuantityTV.setVisibility(View.GONE)
                    if (productInfo.productAvailabilityMessage.equals("Out of Stock", ignoreCase = true)) {
                        itemGreenVIV.setVisibility(View.GONE)
                        itemRedXIV.setVisibility(View.VISIBLE)
                    } else {
                        itemGreenVIV.setVisibility(View.GONE)
                        itemRedXIV.setVisibility(View.GONE)
                    }
                } else {
                    // This pattern groups digits by three, so a fulfilment quantity of 1234567 is
                    // shown as "1,234,567" next to "in Stock".
                    val decimalFormat = DecimalFormat("#,###,###")
                    itemGreenVIV.setVisibility(View.VISIBLE)
                    itemRedXIV.setVisibility(View.GONE)
                    itemInstockQuantityTV.setVisibility(View.VISIBLE)
                    itemAvailabilityMessageTV.setVisibility(View.VISIBLE)
                    itemInstockQuantityTV.setText(
                        decimalFormat.format(productInfo.productFulfilmentQuantity.toLong())
                    )
                    itemAvailabilityMessageTV.setText("in Stock")
                }
                // The friendly location text is used only when the feature flag is active and the
                // value is non-null; otherwise it is null and the plain aisle and bay values
                // apply.
                val invLocDescFriendly: String? =
                    if (Environment.isFeatureActive("EnableFriendlyAisleBay") && productInfo.invLocDescFriendly != null)
                        productInfo.invLocDescFriendly else null
                // The friendly text replaces both aisle and bay, so the bay value and both labels
                // are hidden. The next branch makes them visible again for a recycled row.
                if (productInfo.aisleInfo != null && productInfo.bayInfo != null && invLocDescFriendly != null) {
                    itemAisleBayInfoLayout.setVisibility(View.VISIBLE)
                    itemAisleTV.setText(invLocDescFriendly)
                    itemBayTV.setVisibility(View.GONE)
                    view.findViewById<TextView>(R.id.newList_aisle_tv)
                        .setVisibility(View.GONE)
                    view.findViewById<TextView>(R.id.newList_bay_tv)
                        .setVisibility(View.GONE)
                } else if (productInfo.aisleInfo != null && productInfo.bayInfo != null) {
                    // Both aisle and bay must be non-null to show the location row. This branch
                    // restores the bay value and both labels that the friendly branch hides.
                    itemAisleBayInfoLayout.setVisibility(View.VISIBLE)
                    itemAisleTV.setText(if (invLocDescFriendly == null) productInfo.aisleInfo else invLocDescFriendly)
                    itemBayTV.setText(productInfo.bayInfo)
                    itemBayTV.setVisibility(View.VISIBLE)
                    view.findViewById<TextView>(R.id.newList_aisle_tv)
                        .setVisibility(View.VISIBLE)
                    view.findViewById<TextView>(R.id.newList_bay_tv)
                        .setVisibility(View.VISIBLE)
                } else {
                    // With either aisle or bay missing, the whole location row is hidden.
                    itemAisleBayInfoLayout.setVisibility(View.GONE)
                }
                itemPriceLayout.setVisibility(View.VISIBLE)
                // A regular price is shown only when a price exists and the item is neither live
                // goods nor discontinued. Inside that case, a non-null MAP value replaces the
                // price with the MAP message at 1.3x size in bold.
                if (productInfo.price != null && !productInfo.isLiveGoods && !productInfo.isDiscontinued) {
                    if (productInfo.pricing != null && productInfo.pricing.mapAboveOriginalPrice != null) {
                        itemPriceTV.setVisibility(View.VISIBLE)
                        val mapText = context.getString(R.string.map_pricing_text_pip)
                        val text = SpannableString(mapText)
                        text.setSpan(RelativeSizeSpan(1.3f), 0, mapText.length, 0)
                        text.setSpan(StyleSpan(Typeface.BOLD), 0, mapText.length, 0)
                        itemPriceTV.setText(text)
                    } else {
                        itemPriceTV.setVisibility(View.VISIBLE)
                        // Only the part before the first "/" is enlarged and bolded; for a price
                        // like "$12.98/each" the span covers "$12.98" (6 chars). If split yields
                        // no element, the span is empty.
                        val ss1 = productInfo.getPrice().split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val boldEnd = if (ss1.isEmpty()) 0 else ss1[0].length
                        val text = SpannableString(productInfo.getPrice())
                        text.setSpan(RelativeSizeSpan(1.5f), 0, boldEnd, 0)
                        text.setSpan(StyleSpan(Typeface.BOLD), 0, boldEnd, 0)
                        itemPriceTV.setText(text)
                    }
                } else if (productInfo.isBrio || productInfo.isLiveGoods) {
                    itemPriceTV.setVisibility(View.VISIBLE)
                    val liveText = context.getString(R.string.live_goods_brio_price_msg_newList)
                    val text = SpannableString(liveText)
                    text.setSpan(RelativeSizeSpan(1.3f), 0, liveText.length, 0)
                    text.setSpan(StyleSpan(Typeface.BOLD), 0, liveText.length, 0)
                    itemPriceTV.setText(text)
                } else {
                    itemPriceTV.setVisibility(View.GONE)
                    itemAisleBayInfoLayout.setVisibility(View.GONE)
                }
                // This runs after the stock branch and overrides it for discontinued items. It
                // replaces any stock count with a red X and "Discontinued", and hides price and
                // location even if they were just shown.
                if (productInfo.isDiscontinued) {
                    itemPriceTV.setVisibility(View.GONE)
                    itemAisleBayInfoLayout.setVisibility(View.GONE)
                    itemStockLayout.setVisibility(View.VISIBLE)
                    itemGreenVIV.setVisibility(View.GONE)
                    itemRedXIV.setVisibility(View.VISIBLE)
                    itemInstockQuantityTV.setVisibility(View.GONE)
                    itemAvailabilityMessageTV.setVisibility(View.VISIBLE)
                    itemAvailabilityMessageTV.setText("Discontinued")
                }
                // Because && binds tighter than ||, the out-of-stock test applies only when the
                // message is non-null. Discontinued, brio or out-of-stock items lose the
                // add-to-cart button and get black status text. All others show the button and
                // green status text. The search button is hidden for products in both cases.
                if (productInfo.isDiscontinued || productInfo.isBrio || productInfo.productAvailabilityMessage != null && productInfo.productAvailabilityMessage.equals("Out of Stock", ignoreCase = true)) {
                    itemAddtoCardBT.setVisibility(View.GONE)
                    itemSearchHdptBT.setVisibility(View.GONE)
                    itemAvailabilityMessageTV.setTextColor(Color.BLACK)
                } else {
                    itemAddtoCardBT.setVisibility(View.VISIBLE)
                    itemSearchHdptBT.setVisibility(View.GONE)
                    itemAvailabilityMessageTV.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.green_color
                        )
                    )
                }
            }
        } else {
            // Free-form keyword entry: it shows the placeholder image and the keyword text. It
            // also shows the search and edit-pencil controls while hiding add-to-cart, price and
            // extra info.
            val creator: RequestCreator = Picasso.get().load(R.drawable.lists_no_item_image)
            creator.into(itemImageIV)
            itemBrandTV.setVisibility(View.GONE)
            itemFreeFormTV.setVisibility(View.VISIBLE)
            itemFreeFormTV.setText(presenter.getData().get(position - 1).keyword)
            itemAddtoCardBT.setVisibility(View.GONE)
            itemSearchHdptBT.setVisibility(View.VISIBLE)
            itemFreeFormPencilIV.setVisibility(View.VISIBLE)
            itemExtraInfoLayout.setVisibility(View.GONE)
            itemPriceLayout.setVisibility(View.GONE)
        }
    }
}
