/*
 * Data binding adapters that fill product and recommendation card views: titles, prices,
 * was-prices, savings text, ratings, swatches, the add-to-cart button and savings badges. Data
 * binding calls each function with the bound attribute values, and the function writes text,
 * visibility, size or paint flags straight onto the view. No state is kept here. Swatch selection
 * is stored on the Swatche objects, so it survives a rebind. Both price visibility functions hide
 * the view when the was-price is empty or equals the final price, so the text and its container
 * stay in step.
 */
package com.garbetor.graphpip.cards.irg.accessories

import android.graphics.Paint
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.collections.textile.SwatchSelectedInterface
import com.garbetor.collections.textile.data.Swatche
import com.garbetor.collections.textile.views.card.shop.AddToCartStates
import com.garbetor.core.views.cards.base.CardType
import com.garbetor.pip.views.cards.rating.StarRatingView
import com.garbetor.product.utils.PIPUtils
import com.garbetor.search.plp.views.swatch.SwatchLayout

@BindingAdapter("setAdapter")
fun RecyclerView.bindRecyclerViewAdapter(adapter: RecyclerView.Adapter<*>) {
    // Fixed size lets the RecyclerView skip measuring itself again when adapter contents change.
    this.setHasFixedSize(true)
    this.adapter = adapter
}

@BindingAdapter("cardTitle")
fun setDynamicRecCardTitle(text: TextView, type: CardType?) {
    // Any other card type, including null, gives an empty title.
    text.text = when (type) {
        CardType.PIP_GRAPHQL_ACCESSORIES -> text.context.getString(R.string.irg_accessories)
        CardType.PIP_GRAPHQL_COORDINATING_ITEMS -> text.context.getString(R.string.irg_coordinating_items)
        else -> { "" }
    }
}

@BindingAdapter("numberOfViewAllItems")
fun setViewAllFooter(text: TextView, number: Int?) {
    number?.let {
        // Null, 0 or 1 hides the footer; 5, for example, shows view_all_irg_items formatted with
        // "5".
        if(it == 0 || it == 1)
            text.visibility = GONE
        else {
            text.visibility = VISIBLE
            text.text = text.context.getString(R.string.view_all_irg_items, it.toString())
        }
    } ?: run { text.visibility = GONE }
}

@BindingAdapter("brand", "productName")
fun setProductTitle(text: TextView, brand: String, productName: String){
    val fullTitle = text.context.getString(R.string.pip_product_title, brand, productName)
    // The formatted title is parsed as HTML, so markup in brand or productName renders as styling.
    // API 24 and up use legacy mode, older versions the one-argument overload.
    text.text =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(fullTitle, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(fullTitle)
        }
    text.maxLines = 4
    text.ellipsize = TextUtils.TruncateAt.END
}

@BindingAdapter("reviewCountVisibility")
fun setReviewVisibility(text: View, reviewCount: String?){
    // Non-empty text is parsed as an integer, so "0" hides the view, "12" shows it, and
    // non-numeric text throws NumberFormatException.
    if(reviewCount.isNullOrEmpty() || Integer.parseInt(reviewCount) <= 0){
        text.visibility = GONE
    } else {
        text.visibility = VISIBLE
    }
}

@BindingAdapter("setProductRating")
fun setProductRating(ratingBar: StarRatingView, rating: String?){
    rating?.let {
        if(it.isNotEmpty())
            // The rating is clamped to 0..5 out of 5: "6.2" becomes 5 and "-1" becomes 0. A null
            // or empty rating leaves the bar as it was.
            ratingBar.setRating( Math.min(Math.max(it.toFloat(), 0f), 5f), 5f)
    }
}

@BindingAdapter("setRatingCount")
fun setRatingCount(text: TextView, count: String?){
    if(!count.isNullOrEmpty()){
        text.text = text.context.getString(R.string.pip_product_review_count, Integer.parseInt(count))
    } else {
        // This branch only hides the view; a later non-empty count sets the text but does not make
        // the view visible again.
        text.visibility = GONE
    }
}

@BindingAdapter(value = ["url", "itemId"], requireAll = true)
fun setImage(newProjectImage: ImageView, url: String, itemId: String) {
    // A blank URL leaves whatever image the view already holds. Failed loads show the unavailable
    // drawable.
    if (!url.isNullOrBlank()) {
        Picasso.get().load(url)
            .error(R.drawable.imagesunavailable)
            .priority(Picasso.Priority.LOW)
            .into(newProjectImage)
    }
}

@BindingAdapter("setRecommendationPrice")
fun setPrice(priceTextView: TextView, finalPrice: String) {
    priceTextView.text = PIPUtils.currencyFormatter(finalPrice)
}

@BindingAdapter("setDynamicFinalPrice", "mapAboveOriginal")
fun setDynamicPrice(priceTextView: TextView, finalPrice: String?, mapAbove: Boolean?) {
    finalPrice?.let {
        if (it.isNullOrEmpty()) {
            priceTextView.visibility = GONE
        } else {
            priceTextView.visibility = VISIBLE
            priceTextView.text = PIPUtils.currencyFormatter(it)
            // Length is checked on the raw string before formatting: "1234.56" has 7 characters
            // and gets 24sp, while "12345.67" has 8 and gets 16sp.
            if(it.length > 7){
                priceTextView.setTextSize(16f)
            } else {
                priceTextView.setTextSize(24f)
            }
            if(mapAbove == true)
                // Assigning paintFlags replaces all flags, not just strikethrough.
                priceTextView.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            else
                priceTextView.paintFlags = 0
        }
    } ?: run { priceTextView.visibility = GONE }
}

@BindingAdapter("wasPrice", "finalPrice", "showStrikethrough")
fun processstrikethrough(text: TextView, wasPrice: String?, finalPrice: String?, showStrikethrough: Boolean) {
    // The comparison is on strings, so "10" against "10.00" still shows the was-price.
    if (wasPrice.isNullOrEmpty() || wasPrice == finalPrice) {
        text.visibility = GONE
    } else {
        text.text = PIPUtils.currencyFormatter(wasPrice)
        text.visibility = VISIBLE
        if(showStrikethrough)
            text.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        else
            text.paintFlags = 0
    }
}

@BindingAdapter("wasPrice", "finalPrice")
fun wasPriceLayout(text: LinearLayout, wasPrice: String?, finalPrice: String?){
    text.visibility = if (wasPrice.isNullOrEmpty() || wasPrice == finalPrice) GONE else VISIBLE
}

@BindingAdapter("saveAmount", "savePercentage")
fun setupSaveText(text: TextView, saveAmount: String?, savePercentage: String?) {
    // "0.00" parses to 0.0 and hides the text. For saveAmount "5" and percentage "10", the value
    // is the formatted "5" followed by "(10", and ")" is appended after the string resource is
    // formatted.
    if (saveAmount.isNullOrEmpty() || saveAmount?.toDoubleOrNull() == 0.0) {
        text.visibility = GONE
    } else {
        text.visibility = VISIBLE
        val value = PIPUtils.currencyFormatter(saveAmount) +"("+savePercentage
        text.text = text.context.getString(R.string.pip_product_save_percentage_off, value) + ")"
    }
}

@BindingAdapter("setCollectionCount")
fun setCollectionCount(text: TextView, collections: String?) {
    collections?.let {
        // Any non-null count, empty included, takes the titled form with the count in parentheses.
        text.text = text.context.getString(R.string.shop_the_collection_with_title,  "("+collections+")")
    } ?: run {
        text.text = text.context.getString(R.string.shop_the_collection)
    }
}

@BindingAdapter("addToCartLoadingVisibility")
fun setCollectionCount(progressBar: ProgressBar, cartStates: AddToCartStates?) {
    // Null and any other state leave the spinner's visibility unchanged. setupButton hides the
    // button for LOADING, so the spinner takes its place.
    when (cartStates) {
        AddToCartStates.ADDTOCART, AddToCartStates.VIEWINCART -> {
            progressBar.visibility = View.GONE
        }
        AddToCartStates.LOADING -> {
            progressBar.visibility = View.VISIBLE
        }
        else -> {}
    }
}

@BindingAdapter("finalPriceUnit")
fun setFinalPriceUnit(text: TextView, finalPriceUnit: String?) {
    text.visibility = if (finalPriceUnit == "each") GONE else VISIBLE
    // Text is set even when hidden; a null unit yields "/null".
    text.text = "/$finalPriceUnit"
}

@BindingAdapter("swatchData", "swatchInterface", "currentProductId")
fun setupSwatchLayout(view: LinearLayout,  swatches: List<Swatche>?, swatchSelectedInterface: SwatchSelectedInterface, currentProductId: String?) {
    // Fewer than two swatches hides the row, but the loop below still adds their views.
    view.visibility = if ((swatches?.size ?: 0) < 2) GONE else VISIBLE
    view.removeAllViews()
    val isSwatchLarge = (swatches?.size ?: 0) > 4
    swatches?.forEachIndexed { index, swatch ->
        // With more than four swatches the fourth slot shows the count of the remaining ones
        if(index >= 3 && (index != 3 || isSwatchLarge)){
            view.addView(SwatchLayout(view.context, countPlusValue = swatches.size - index))
            return
        }
        // imageId is the text after the last slash of the URL. With no slash, lastIndexOf gives
        // -1, so pos is 0 and the whole URL is used.
        val pos = swatch.url.lastIndexOf("/") + 1
        val imageId =  swatch.url.substring(pos)
        val swatchLayout = SwatchLayout(view.context, thumbnailUrl = swatch.value)
        view.addView(swatchLayout)
        if (swatch.isSelected) {
            swatchLayout.showOrangeSelectionView()
        } else {
            swatchLayout.hideOrangeSelectionView()
        }

        swatchLayout.setOnClickListener {
            // Every child, the count view included, has its highlight cleared before the tapped
            // one is marked.
            val childCount: Int = view.childCount
            if (childCount > 0) {
                for (j in 0 until childCount) {
                    val swatchSelected = view.getChildAt(j) as SwatchLayout
                    swatchSelected.hideOrangeSelectionView()
                }
            }
            // Clearing every model and then setting only this one keeps exactly one Swatche
            // selected for the next bind.
            swatches?.forEach { it.isSelected = false }
            swatch.isSelected = true
            (it as SwatchLayout).showOrangeSelectionView()
            // A null product id is sent as an empty string.
            swatchSelectedInterface.onSwatchSelected(imageId, currentProductId ?: "")
        }
    }
}

@BindingAdapter("isOutOfStockOnline", "isFulfillable", "addToCartState")
fun setupButton(
    button: Button,
    outOfStock: Boolean,
    isFulfillable: Boolean,
    cartStates: AddToCartStates
) {
    // An unfulfillable or out-of-stock item always shows a dimmed, disabled add-to-cart label,
    // whatever the cart state.
    if (outOfStock || !isFulfillable) {
        button.isEnabled = false
        button.alpha = 0.5f
        button.visibility = VISIBLE
        button.text = button.context.getString(R.string.add_to_cart)
    } else {
        button.isEnabled = true
        button.alpha = 1.0f
        button.visibility = VISIBLE
        when (cartStates) {
            AddToCartStates.ADDTOCART -> {
                button.text = button.context.getString(R.string.add_to_cart)
            }
            AddToCartStates.VIEWINCART -> {
                button.text = button.context.getString(R.string.view_in_cart)
            }
            AddToCartStates.LOADING -> {
                button.visibility = View.GONE
            }
            else -> {}
        }
    }
}

@BindingAdapter("savingsCenterImage")
fun setSavingsCenterImage(image: ImageView, savingsType: String?) {
    if (!savingsType.isNullOrEmpty()) {
        image.visibility = VISIBLE
        // Matching is exact and case-sensitive. Any other text maps to 0, which hides the image
        // instead of loading a resource.
        val drawable = when (savingsType) {
            "Special Buys" -> {
                R.drawable.pricing_badges_sbotd
            }
            "Overstock" -> {
                R.drawable.pricing_badges_os
            }
            "New Lower Prices" -> {
                R.drawable.pricing_badges_nlp
            }
            else -> 0
        }
        if (drawable != 0) {
            image.setImageResource(drawable)
        }
        else {
            image.visibility = GONE
        }
    }
    else {
        image.visibility = GONE
    }
}
