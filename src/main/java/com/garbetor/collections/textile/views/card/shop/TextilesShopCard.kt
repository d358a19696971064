/*
 * Renders a shop card that holds one product panel per SKU in a textile collection and hands every
 * click and incoming event to a TextilesShopCardPresenter, which calls back into this view to fill
 * in prices, ratings, messages and button states. onBindData clears the holder and creates the
 * presenter, and the presenter must exist before any event handler or click listener runs. Each
 * panel is inflated, tagged with its map key and added to the holder, and every later per-product
 * update finds it again by that tag. Attribute selectors are built once per panel as a
 * header/error row plus a TextilesSuperSkuRecView, and on reload they are found by tag and updated
 * in place. Actions end in PIPActivityGraph, the cart, or the Add to List flow.
 */
package com.garbetor.collections.textile.views.card.shop

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Spanned
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.squareup.picasso.Picasso
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.collections.textile.TextileCollectionActivity
import com.garbetor.collections.textile.data.Attribute
import com.garbetor.collections.textile.data.Item
import com.garbetor.collections.textile.data.TextileSkuCardData
import com.garbetor.collections.textile.events.TextileCollectionProductsEvent
import com.garbetor.collections.textile.events.TextileCollectionSuperSkuClickEvent
import com.garbetor.collections.textile.events.TextileCollectionSuperSkuEvent
import com.garbetor.collections.utils.CollectionHelperUtils
import com.garbetor.collections.utils.CollectionsNetworkUtils
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.ListsAnalyticsLayer
import com.garbetor.core.events.AddToCartReceivedEvent
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.ViewUtils
import com.garbetor.core.utils.logging.l
import com.garbetor.core.views.ScalableImageView
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.pip.utils.PIPHelperUtils
import com.garbetor.product.model.AddToList
import com.garbetor.product.utils.ProductRating
import com.garbetor.search.plp.interfaces.AddToListConnectorInterface
import com.garbetor.search.plp.views.bottomsheet.ListsBottomSheet
import com.garbetor.user.model.UserSession

import java.io.Serializable

/**
 * This class controls the shop card inside the Textiles collection: one SKU card per product, with its super SKU
 * selectors, pricing, ratings and the 'Add to Cart' / 'Add to List' actions.
 *
 * @property cardLayoutId define the layout for the class.
 */
class TextilesShopCard : CardBaseView<TextilesShopItemData>, TextilesShopCardContract.View {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override val cardLayoutId: Int = R.layout.card_textile_shop

    override val stickToBorders: Boolean = true

    override val cardIsTransparent: Boolean = false

    override val cardRegistersForEvents: Boolean = true

    /**
     * Replaced on every bind with non-null data and read by the event handlers, the click
     * listeners and loadSuperSkuSets; before the first such bind any access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var textileShopPresenter: TextilesShopCardPresenter

    override fun onInit() {
        //Nothing to do
    }

    /**
     * Hides the card when no data is given, otherwise clears the SKU cards and starts a new presenter for the data.
     */
    override fun onBindData(data: TextilesShopItemData?) {
        // Null data logs an error, hides the card and returns before the presenter is replaced, so
        // a presenter from an earlier bind, if any, keeps receiving events.
        if (data == null) {
            l.e(javaClass.simpleName, " Invalid / empty card data passed, expected a class of type ${TextilesShopItemData::class.simpleName}")
            hideCard()
            return
        }

        // Panels and the count from a previous bind are cleared before the new presenter starts,
        // so panels it inflates land in an empty holder and stale tags cannot match later lookups.
        findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).removeAllViews()
        setSkuCount("")
        // The view, the item data and the network and helper utility objects are passed in as the
        // presenter's collaborators.
        textileShopPresenter = TextilesShopCardPresenter(this,
            data,
            CollectionsNetworkUtils,
            CollectionHelperUtils)
        // Starts the presenter's work only after the holder is empty and the presenter field is
        // set.
        textileShopPresenter.onShopCardInitialized()
    }

    /**
     * Each of these handlers forwards its event unchanged to the current presenter; the presenter
     * decides what the view shows next.
     */
    fun onEventMainThread(collectionSuperSkuEvent: TextileCollectionSuperSkuEvent) {
        textileShopPresenter.onSuperSkuResponseRecieved(collectionSuperSkuEvent)
    }

    fun onEventMainThread(collectionSuperSkuClickEvent: TextileCollectionSuperSkuClickEvent) {
        textileShopPresenter.onSuperSkuSelectionChanged(collectionSuperSkuClickEvent)
    }

    fun onEventMainThread(collectionProductsEvent: TextileCollectionProductsEvent) {
        textileShopPresenter.onProdfuctInfoReceived(collectionProductsEvent)
    }

    fun onEventMainThread(reply: AddToCartReceivedEvent) {
        textileShopPresenter.onAddToCartRecieved(reply)
    }


    override fun setSkuCount(skuCount: String) {
        // The count is formatted into the shop_the_collection_with_title string, so passing an
        // empty string clears the count but keeps the title.
        findViewById<TextView>(R.id.tv_shop_the_collection).text = resources.getString(R.string.shop_the_collection_with_title,skuCount)
    }

    override fun inflateSkuCard(skuCardDataLinkedHashMap: Map<String, TextileSkuCardData>) {

        // Panels are built in the map's iteration order, so that order is the on-screen order.
        for ((key, skuCardData) in skuCardDataLinkedHashMap) {
            // The holder is given as parent only to supply layout params; attachToRoot is false
            // and setSkuCardView attaches the panel once it is filled.
            val skuCardView = LayoutInflater.from(context).inflate(R.layout.textile_skucard, findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder),
                false
            )

            // The map key becomes the panel's tag, and every per-product method below finds the
            // panel by this tag, so keys must equal the product IDs the presenter passes back.
            skuCardView.tag = key
            setSkuCardView(skuCardView, skuCardData)

        }
    }

    /**
     * The panel is found by product ID, then its selector by the bare attribute key; headers and
     * error views carry prefixed tags, so the key can only match the TextilesSuperSkuRecView. If
     * either lookup finds nothing, the cast throws.
     */
    override fun getSelectedItemListForSpecifiedAttributes(selectedProductId: String, attributeID: String): List<Item>? {
        val textileSuperSkuRecView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductId).
        findViewWithTag<View>(attributeID) as TextilesSuperSkuRecView
        return textileSuperSkuRecView.getCurrentSelectedPositionItemList()
    }

    override fun reloadSuperSkuSets(selectedProductID: String, groupedItems: Map<String, Map<String, Attribute>>, errorMap: Map<String, Boolean>) {
        // Unlike inflateSkuCard, this reuses the existing panel, so loadSuperSkuSets updates its
        // headers, errors and selectors instead of creating them.
        val skuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<CardView>(selectedProductID)
        loadSuperSkuSets(selectedProductID, skuCardView, groupedItems, errorMap)
    }

    private fun setSkuCardView(source: View, skuCardData: TextileSkuCardData){
        // Elevation exists only from Lollipop on; earlier devices show the panel without the
        // shadow.
        val shadowRadius = DeviceUtils.dipToPixel(3)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            source.elevation = shadowRadius.toFloat()
        }

        val descriptionView = source.findViewById<TextView>(R.id.productDescription)
        descriptionView.text = skuCardData.title

       // The panel's tag, which is the map key, is the product ID used to look up the attribute
       // name and value for each header.
       loadSuperSkuSets(source.tag.toString(), source, skuCardData.groupedItems, skuCardData.errorMap)

        val itemImageView = source.findViewById<ImageView>(R.id.productImage)
        // When the image URL fails to load, Picasso shows the imagesunavailable drawable instead.
        Picasso.get().load(skuCardData.imageUrl).error(R.drawable.imagesunavailable).into(itemImageView)

        // The button text is read when the click happens, so the presenter receives whatever
        // updateAddToCartButtonText last set.
        source.findViewById<Button>(R.id.btn_add_to_cart).setOnClickListener {
            textileShopPresenter.onAddToCartClicked(skuCardData.productId,source.findViewById<Button>(R.id.btn_add_to_cart).text.toString())
        }
        // The whole info area opens the product through the presenter; the listeners capture
        // productId from the card data, not the tag.
        source.findViewById<RelativeLayout>(R.id.skuInfoLayout).setOnClickListener {
            textileShopPresenter.onNavigateToPIP(skuCardData.productId)
        }
        source.findViewById<ImageButton>(R.id.btnAddToList).setOnClickListener {
            textileShopPresenter.onAddToListClicked(skuCardData.productId)
        }

        // The panel is attached last, after its selectors, text and listeners are set; the lookups
        // in loadSuperSkuSets search inside the panel itself, so they work while it is still
        // detached.
        addToSkuCardList(source)

    }

    override fun launchPIP(itemID: String){
        // The product ID travels under the "productID" extra, and the cast requires the card to
        // sit in an AbstractActivity, or it throws ClassCastException.
        val intent = Intent(context, PIPActivityGraph::class.java)
        intent.putExtra("productID", itemID)
        context.startActivity(intent)
        (context as AbstractActivity).startActivityAnimation("")
    }


    /**
     * Maps an attribute's position to a fixed view id: position 0 gets attribute_supersku_1,
     * position 1 gets attribute_supersku_2, and every position of 4 or more gets
     * attribute_supersku_5.
     */
    private fun getIDForAttributeTitle(index: Int): Int{
        return when(index){
            0->   R.id.attribute_supersku_1
            1->   R.id.attribute_supersku_2
            2->   R.id.attribute_supersku_3
            3->   R.id.attribute_supersku_4
            else ->   R.id.attribute_supersku_5
        }
    }

    /**
     * Same position-to-id rule as the title ids, for the selector: 0 gives rv_supersku_1 and 4 or
     * more gives rv_supersku_5.
     */
    private fun getIDForAttributeRecyclerView(index: Int): Int{
        return when(index){
            0-> R.id.rv_supersku_1
            1-> R.id.rv_supersku_2
            2-> R.id.rv_supersku_3
            3-> R.id.rv_supersku_4
            else -> R.id.rv_supersku_5
        }
    }

    /**
     * Same position-to-id rule again, for the error text under each attribute header.
     */
    private fun getIDForAttributeErrorView(index: Int): Int{
        return when(index){
            0-> R.id.errorview_supersku_1
            1-> R.id.errorview_supersku_2
            2-> R.id.errorview_supersku_3
            3-> R.id.errorview_supersku_4
            else -> R.id.errorview_supersku_5
        }
    }



    /**
     * Builds or refreshes one header, error line and selector per attribute key, inside the
     * panel's sku_selection_layout. A null attribute map does nothing, and the first call for a
     * panel creates the views that later calls reuse.
     */
    private fun loadSuperSkuSets(productId: String, skuCardView: View, attributeMap: Map<String, Map<String, Attribute>>?, errorMap: Map<String, Boolean>) {
        attributeMap?.let {
            // Counts attributes in the map's key order; the count picks the fixed view ids.
            var index = 0

            for (key in attributeMap.keys) {

                // The attribute_ and errorview_ prefixes keep the three views of one attribute
                // distinct, since findViewWithTag returns the first view whose tag is equal.
                var attributeHeader = skuCardView.findViewById<LinearLayout>(R.id.sku_selection_layout)
                        .findViewWithTag<TextView>("attribute_$key")

                var attributeErrorView = skuCardView.findViewById<LinearLayout>(R.id.sku_selection_layout)
                        .findViewWithTag<TextView>("errorview_$key")

                // Existing views are reused only when both the header and the error view are
                // found; otherwise a new row is built.
                if(attributeHeader !=null && attributeErrorView!=null){
                    attributeHeader.text = textileShopPresenter.getSelectedAttributeNameAndValue(productId, key)
                    // A key that is missing from errorMap gives null, which is not true, so the
                    // error stays hidden; only an explicit true shows the red message.
                    if(errorMap[key] ==true) {
                        attributeErrorView.text = resources.getString(R.string.please_select_avaialable_option)
                        attributeErrorView.setTextColor(ContextCompat.getColor(context, R.color.pure_red))
                        attributeErrorView.visibility = View.VISIBLE
                    }else{
                        attributeErrorView.visibility = View.GONE
                    }
                }else {
                    // Example: for keys "Color" then "Size", "Color" gets attribute_supersku_1 and
                    // errorview_supersku_1, and "Size" gets the _2 ids.
                    attributeHeader = TextView(context)
                    attributeHeader.text = textileShopPresenter.getSelectedAttributeNameAndValue(productId, key)
                    attributeHeader.tag = "attribute_$key"
                    attributeHeader.id = getIDForAttributeTitle(index)
                    attributeHeader.setTextColor(ContextCompat.getColor(context, R.color.RGB51))

                    attributeErrorView = TextView(context)
                    attributeErrorView.id = getIDForAttributeErrorView(index)
                    attributeErrorView.tag = "errorview_$key"
                    // Starts hidden so that only a true flag in errorMap reveals it.
                    attributeErrorView.visibility = View.GONE

                    if(errorMap[key] ==true) {
                        attributeErrorView.text = resources.getString(R.string.please_select_avaialable_option)
                        attributeErrorView.setTextColor(ContextCompat.getColor(context, R.color.pure_red))
                        attributeErrorView.visibility = View.VISIBLE
                    }

                    // A LinearLayout is horizontal by default, so the header and its error message
                    // sit side by side on one row.
                    val layout = LinearLayout(context)
                    layout.addView(attributeHeader)
                    layout.addView(attributeErrorView)

                    // The row is added before the selector below, so each attribute shows its
                    // header row first and then its selector.
                    skuCardView.findViewById<LinearLayout>(R.id.sku_selection_layout).addView(layout)
                }

                // Inside the loop this name holds only this attribute's value map and hides the
                // parameter, which is still walked through the keys loop.
                val attributeMap = attributeMap[key]
                val recyclerView = skuCardView.findViewById<LinearLayout>(R.id.sku_selection_layout).
                findViewWithTag<TextilesSuperSkuRecView>(key)
                // A selector is created the first time; later calls pass the new values to the
                // existing one so its current selection view is kept.
                if(recyclerView == null) {
                    // The panel's tag, as product ID, and the attribute key go to the selector
                    // along with its values.
                    val recView = TextilesSuperSkuRecView(context, attributeMap, skuCardView.tag as String, key)
                    recView.id = getIDForAttributeRecyclerView(index)
                    recView.tag = key
                    skuCardView.findViewById<LinearLayout>(R.id.sku_selection_layout).addView(recView)
                }else{
                    recyclerView.updateAttributeMap(attributeMap)
                }
                // Counts up once per key, so each attribute keeps the same ids on every reload as
                // long as the key order does not change.
                index += 1
            }
        }
    }

    /**
     * Draws the rating through ProductRating, then resizes all five stars together so that long
     * review counts still fit.
     */
    private fun loadRatings(skuCardView: View, totalReviews: String, averageRating: String) {

        ProductRating.setProductRating(totalReviews, averageRating, skuCardView.findViewById(R.id.productRatingLayout))

        // A totalReviews string longer than 4 characters, such as "12345", shrinks the stars to
        // 0.7; "9999" keeps full size.
        val scaleFactor = if (totalReviews.length > 4) 0.7f else 1f

        val ratingStar1 = skuCardView.findViewById<View>(R.id.productRatingLayout)
            .findViewById<ScalableImageView>(R.id.pip_review_detail_rating_star_1_img)
        scaleDownRatingStar(ratingStar1, scaleFactor)

        val ratingStar2 = skuCardView.findViewById<View>(R.id.productRatingLayout)
                .findViewById<ScalableImageView>(R.id.pip_review_detail_rating_star_2_img)
        scaleDownRatingStar(ratingStar2, scaleFactor)

        val ratingStar3 = skuCardView.findViewById<View>(R.id.productRatingLayout)
                .findViewById<ScalableImageView>(R.id.pip_review_detail_rating_star_3_img)
        scaleDownRatingStar(ratingStar3, scaleFactor)

        val ratingStar4 = skuCardView.findViewById<View>(R.id.productRatingLayout)
                .findViewById<ScalableImageView>(R.id.pip_review_detail_rating_star_4_img)
        scaleDownRatingStar(ratingStar4, scaleFactor)

        val ratingStar5 = skuCardView.findViewById<View>(R.id.productRatingLayout)
                .findViewById<ScalableImageView>(R.id.pip_review_detail_rating_star_5_img)
        scaleDownRatingStar(ratingStar5, scaleFactor)
    }

    private fun scaleDownRatingStar(imgVw: ImageView, scaleFactor: Float) {
        // The size is the pixel value for 20 dips times the scale, truncated: if that value is 60,
        // a scale of 0.7 gives 42 and a scale of 1 gives 60.
        val dimension = (DeviceUtils.dipToPixel(20) * scaleFactor).toInt()
        imgVw.layoutParams.height = dimension
        imgVw.layoutParams.width = dimension
    }

    /**
     * Adds the panel to the holder that every tag lookup searches.
     */
    private fun addToSkuCardList(cardView: View) {
        findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).addView(cardView)
    }

    /**
     * A disabled button stays visible but is dimmed to half alpha; enableAddToCartButton restores
     * full alpha and the enabled state.
     */
    override fun disableAddToCartButton(skuID: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(skuID)
        textileSkuCardView.findViewById<Button>(R.id.btn_add_to_cart).isEnabled = false
        textileSkuCardView.findViewById<Button>(R.id.btn_add_to_cart).alpha = 0.5f
        textileSkuCardView.findViewById<Button>(R.id.btn_add_to_cart).visibility = View.VISIBLE
    }

    override fun enableAddToCartButton(skuID: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(skuID)
        textileSkuCardView.findViewById<Button>(R.id.btn_add_to_cart).isEnabled = true
        textileSkuCardView.findViewById<Button>(R.id.btn_add_to_cart).alpha = 1.0f
        textileSkuCardView.findViewById<Button>(R.id.btn_add_to_cart).visibility = View.VISIBLE
    }

    private fun alterSizeOfFinalPrice(perUnitPrice: String, finalTextView: TextView){
        // Longer prices use smaller text: "$1,299.99" has 9 characters and gets 16sp, while
        // "$129.99" has 7 and gets 24sp.
        if(perUnitPrice.length>7){
            finalTextView.textSize = 16f
        }else{
            finalTextView.textSize = 24f
        }
    }

    override fun updateFinalPrice(selectedProductID: String, perUnitPrice: String, perUnitPriceUnit: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        textileSkuCardView.findViewById<TextView>(R.id.finalPrice).text = perUnitPrice
        textileSkuCardView.findViewById<TextView>(R.id.finalPriceUnit).text =       perUnitPriceUnit
        textileSkuCardView.findViewById<LinearLayout>(R.id.finalPriceLayout).visibility = View.VISIBLE
        // Setting the flags to 0 clears a strike-through left on this same view by
        // updateFinalPriceStrikeThrough.
        textileSkuCardView.findViewById<TextView>(R.id.finalPrice).paintFlags = 0
        alterSizeOfFinalPrice(perUnitPrice,textileSkuCardView.findViewById<TextView>(R.id.finalPrice))

    }

    override fun updateFinalPriceStrikeThrough(selectedProductID: String, perUnitPrice: String, perUnitPriceUnit: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        textileSkuCardView.findViewById<TextView>(R.id.finalPrice).text = perUnitPrice
        textileSkuCardView.findViewById<TextView>(R.id.finalPriceUnit).text =       perUnitPriceUnit
        textileSkuCardView.findViewById<LinearLayout>(R.id.finalPriceLayout).visibility = View.VISIBLE
        // The flags become only strike-through, so this is the struck-out form of the same price
        // field.
        textileSkuCardView.findViewById<TextView>(R.id.finalPrice).paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        alterSizeOfFinalPrice(perUnitPrice,textileSkuCardView.findViewById<TextView>(R.id.finalPrice))
    }

    override fun showMapPricing(selectedProductID: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        textileSkuCardView.findViewById<TextView>(R.id.mapPricingTextView).visibility = View.VISIBLE
    }

    override fun hideMapPricing(selectedProductID: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        textileSkuCardView.findViewById<TextView>(R.id.mapPricingTextView).visibility = View.GONE
    }

    /**
     * The was-price always shows struck through, and its whole layout becomes visible.
     */
    override fun updateWasPrice(selectedProductID: String, wasPrice: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        textileSkuCardView.findViewById<TextView>(R.id.wasPrice).text = wasPrice
        textileSkuCardView.findViewById<TextView>(R.id.wasPrice).paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        textileSkuCardView.findViewById<LinearLayout>(R.id.wasPriceLayout).visibility = View.VISIBLE
    }

    override fun hideWasPrice(selectedProductID: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        textileSkuCardView.findViewById<LinearLayout>(R.id.wasPriceLayout).visibility = View.GONE
    }

    override fun updateSavePrice(selectedProductID: String, savePrice: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        textileSkuCardView.findViewById<TextView>(R.id.savePrice).text = savePrice
        textileSkuCardView.findViewById<TextView>(R.id.savePrice).visibility = View.VISIBLE
    }

    override fun hideSavePrice(selectedProductID: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        textileSkuCardView.findViewById<TextView>(R.id.savePrice).visibility = View.GONE
    }

    /**
     * The spinner and the card body swap, so one of them is hidden whenever the other shows.
     */
    override fun enableProgressBar() {
        findViewById<ProgressBar>(R.id.pb_shopcard).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_shopcard_container).visibility = View.GONE
    }

    override fun disableProgressBar() {
        findViewById<ProgressBar>(R.id.pb_shopcard).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_shopcard_container).visibility = View.VISIBLE
    }

    override fun showShippingMessage(selectedProductID: String, message: Spanned) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        textileSkuCardView.findViewById<TextView>(R.id.shippingMessage).text = message
        textileSkuCardView.findViewById<TextView>(R.id.shippingMessage).visibility = View.VISIBLE
    }

    override fun hideFinalPrice(selectedProductID: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        textileSkuCardView.findViewById<LinearLayout>(R.id.finalPriceLayout).visibility = View.GONE
    }

    override fun hideShippingMessage(selectedProductID: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        textileSkuCardView.findViewById<TextView>(R.id.shippingMessage).visibility = View.GONE
    }

    override fun hideRating(selectedProductID: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        textileSkuCardView.findViewById<View>(R.id.productRatingLayout).visibility = View.GONE
    }

    /**
     * The rating layout is made visible before loadRatings resizes its stars.
     */
    override fun showRating(selectedProductID: String, totalRatings: String, averageRating: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        textileSkuCardView.findViewById<View>(R.id.productRatingLayout).visibility = View.VISIBLE
        loadRatings(textileSkuCardView, totalRatings, averageRating)
    }

    override fun hideQuantityMessage(selectedProductID: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        textileSkuCardView.findViewById<LinearLayout>(R.id.quantityLayout).visibility = View.GONE
    }

    override fun showQuantityMessage(selectedProductID: String, message: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        textileSkuCardView.findViewById<TextView>(R.id.quantity).text = message
        textileSkuCardView.findViewById<LinearLayout>(R.id.quantityLayout).visibility = View.VISIBLE
    }

    override fun showStoreAvailablityMessage(selectedProductID: String, message: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        textileSkuCardView.findViewById<TextView>(R.id.storeAvailabilityMessage).text = message
        textileSkuCardView.findViewById<TextView>(R.id.storeAvailabilityMessage).visibility = View.VISIBLE
    }

    override fun hideStoreAvailablityMessage(selectedProductID: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        textileSkuCardView.findViewById<TextView>(R.id.storeAvailabilityMessage).visibility = View.GONE
    }

    override fun showAddToCartLoading(selectedProductID: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        textileSkuCardView.findViewById<ProgressBar>(R.id.addToCartLoading).visibility = View.VISIBLE
    }

    override fun hideAddToCartLoading(selectedProductID: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        textileSkuCardView.findViewById<ProgressBar>(R.id.addToCartLoading).visibility = View.GONE
    }

    override fun hideAddToCartButton(selectedProductID: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        textileSkuCardView.findViewById<Button>(R.id.btn_add_to_cart).visibility = View.GONE
    }

    /**
     * Setting new text also makes the button visible, enabled and fully opaque, undoing
     * disableAddToCartButton and hideAddToCartButton.
     */
    override fun updateAddToCartButtonText(selectedProductID: String, message: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        textileSkuCardView.findViewById<Button>(R.id.btn_add_to_cart).text = message
        textileSkuCardView.findViewById<Button>(R.id.btn_add_to_cart).visibility = View.VISIBLE
        textileSkuCardView.findViewById<Button>(R.id.btn_add_to_cart).isEnabled = true
        textileSkuCardView.findViewById<Button>(R.id.btn_add_to_cart).alpha = 1.0f
    }

    /**
     * Resolves string resources from this view's resources for the presenter.
     */
    override fun getString(resId: Int): String {
        return resources.getString(resId)
    }

    override fun handleLogonFailure() {
        PIPHelperUtils.handleLogonFailure(context)
    }

    override fun launchCart() {
        // When the context cannot be resolved to an AbstractActivity, nothing happens instead of a
        // crash.
        val abstractActivity = ViewUtils.getContextAsAbstractActivity(context) ?: return
        abstractActivity.startCart()
    }

    override fun updateItemImage(selectedProductID: String, imageURL: String?) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        // Uses the same imagesunavailable fallback as when the panel was first built.
        Picasso.get().load(imageURL).error(R.drawable.imagesunavailable).into(textileSkuCardView.findViewById<ImageView>(R.id.productImage))
    }

    override fun performHapticFeedback() {
        // Calls View's overload that takes a constant, not this method again.
        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }

    override fun showAddToList(selectedProductID: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        // Add to List is dimmed to half alpha and disabled by hideAddToList, never removed; this
        // undoes that.
        textileSkuCardView.findViewById<ImageButton>(R.id.btnAddToList).alpha = 1.0f
        textileSkuCardView.findViewById<ImageButton>(R.id.btnAddToList).isEnabled = true
    }

    override fun hideAddToList(selectedProductID: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        textileSkuCardView.findViewById<ImageButton>(R.id.btnAddToList).alpha = 0.5f
        textileSkuCardView.findViewById<ImageButton>(R.id.btnAddToList).isEnabled = false
    }

    override fun disablePIPNavigationArrow(selectedProductID: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        // The arrow is only faded; the skuInfoLayout click listener stays in place.
        textileSkuCardView.findViewById<ImageView>(R.id.iv_rightarrow).alpha = 0.3f
    }

    override fun enablePIPNavigationArrow(selectedProductID: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        textileSkuCardView.findViewById<ImageView>(R.id.iv_rightarrow).alpha = 1.0f
    }

    override fun updateTitle(selectedProductID: String, title: CharSequence) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        textileSkuCardView.findViewById<TextView>(R.id.productDescription).text = title
    }

    override fun updateSavingsImage(selectedProductID: String, imgResID: Int) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        textileSkuCardView.findViewById<ImageView>(R.id.savingsImage).setImageResource(imgResID)
        textileSkuCardView.findViewById<ImageView>(R.id.savingsImage).visibility = View.VISIBLE
    }

    override fun hideSavingsImage(selectedProductID: String) {
        val textileSkuCardView = findViewById<LinearLayout>(R.id.ll_textileSkuCardHolder).findViewWithTag<View>(selectedProductID)
        textileSkuCardView.findViewById<ImageView>(R.id.savingsImage).visibility = View.GONE
    }

    override fun launchBottomAddToListFragment(addToList: AddToList, listsAnalyticsLayer: ListsAnalyticsLayer?) {
        // Haptic feedback fires before either branch runs.
        performHapticFeedback()
        // The new flow needs both the feature flag and a signed-in user; it runs only when an
        // analytics layer is given and the host context implements AddToListConnectorInterface,
        // and otherwise nothing more happens.
        if (Environment.isFeatureActive("EnableAddToListNewExperience") && UserSession.getInstance().hasUserSignedIn()) {
            listsAnalyticsLayer?.let {
                (context as? AddToListConnectorInterface)?.onAddToListSelected(addToList, it.addToListAnalytics)
            }
        } else {
            val arguments = Bundle()
            // The cast throws if addToList is not Serializable; the sheet reads the product under
            // the "Product" key.
            arguments.putSerializable("Product", addToList as Serializable)
            val listDialog = ListsBottomSheet()
            listDialog.arguments = arguments
            listsAnalyticsLayer?.let {
                listDialog.setListAnalyticsLayer(listsAnalyticsLayer)
            }
            // The sheet is shown on the host's fragment manager, so the card must sit in a
            // TextilesCollectionActivity, or the cast throws.
            listDialog.show((context as TextileCollectionActivity).supportFragmentManager, "Dialog")
        }
    }

    override fun showToast(message: String) {
        // Long duration, shown on this card's context.
        Toast.makeText(context,message, Toast.LENGTH_LONG).show()
    }

}
