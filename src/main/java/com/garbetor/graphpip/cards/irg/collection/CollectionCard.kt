/*
 * Shows a product-page card with up to five collection images, a "more items" count, a title and a
 * view-all label, and opens a collection detail screen when tapped. Each bind first hides every
 * image slot and the more-items row, then stores the data and asks the presenter to fetch. The
 * presenter fills the card back in through the CollectionContract.View setters. Binding registers
 * the presenter for events and unbinding unregisters it.
 */
package com.garbetor.graphpip.cards.irg.collection

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.utils.logging.l
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.graphpip.data.PIPGraphFulfillment.AllFulfillment
import com.garbetor.irgcollections.activities.IrgCollectionsDetailActivity
import com.garbetor.product.pip.irg.IRGAnchorDataHolder
import java.util.Locale

class CollectionCard : CardBaseView<CollectionItemData>, View.OnClickListener, CollectionContract.View {

    lateinit var collectionpresenter: CollectionPresenter

    /**
     * Set only in loadData, so a click before the first non-null bind reads it uninitialized and
     * throws.
     */
    private lateinit var collectionItemData: CollectionItemData

    /**
     * Kept across binds: data with null fulfillment options leaves the value from an earlier bind
     * in place.
     */
    private var allFulfillment: AllFulfillment? = null
    private var activity: AbstractActivity? = null

    /**
     * Replaced by the presenter's count on every click before it is sent, so this initial text
     * never reaches the intent.
     */
    private var collectionCount: String = "4"

    override val cardLayoutId: Int
        get() = R.layout.card_pip_irg_collections

    override val stickToBorders: Boolean
        get() = true

    override val cardIsTransparent: Boolean
        get() = false

    override val cardRegistersForEvents: Boolean
        get() = false

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    /**
     * Builds the presenter with this card as its view and makes the whole card clickable.
     */
    protected override fun onInit() {
        activity = contextAsAbstractActivity
        collectionpresenter = CollectionPresenter(this)
        setOnClickListener(this)
    }

    override fun onBindData(cardData: CollectionItemData?) {
        // Null data is logged and hides the card, and the presenter is neither asked to fetch nor
        // registered.
        if (cardData == null) {
            l.e(cardUniqueName, " Invalid / empty card data passed, expected a class of type " + CollectionItemData::class.java.simpleName)
            hideCard()
        } else {
            loadData(cardData)
            // Each registration here is paired with the unregister in onUnbindData.
            collectionpresenter.registerForEvents()
        }
    }

    override fun onUnbindData() {
        super.onUnbindData()
        collectionpresenter.unregisterForEvents()
    }

    private fun loadData(cardData: CollectionItemData) {

        // Every slot starts hidden so that slots the presenter does not fill stay gone, even on a
        // recycled card that showed them earlier.
        findViewById<ImageView>(R.id.iv_firstimg).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_secondimg).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_thirdimg).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_fourthimg).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_fifthimg).visibility = View.GONE

        findViewById<LinearLayout>(R.id.ll_more_items).visibility = View.GONE

        collectionItemData = cardData
        cardData.allFulfillmentOptions?.let {
            allFulfillment = it
        }
        // The presenter decides which slots appear by calling the setters below.
        collectionpresenter.fetchDataRequested(cardData)
    }

    override fun onClick(view: View) {
        // Analytics goes out before navigation.
        trackIRGCollections()
        collectionCount = collectionpresenter.collectionCount.toString()
        IRGAnchorDataHolder.getInstance().productData = collectionItemData.currentProduct
        val intent = Intent(context, IrgCollectionsDetailActivity::class.java)
        // A null product gives the text "null" here, because toString on a null value returns that
        // string.
        intent.putExtra("productID", collectionItemData.currentProduct?.id.toString())
        intent.putExtra("PIP_IRG_COLLECTION_COUNT", collectionCount)

        // A null allFulfillment, options or flag leaves the extra out. The anchor flag is
        // added only when all four options are false.
        if (allFulfillment?.fulfillmentOptions?.isBOSS == false && allFulfillment?.fulfillmentOptions?.isBOPIS == false && allFulfillment?.fulfillmentOptions?.isSTH == false && allFulfillment?.fulfillmentOptions?.isBODFS == false)
            intent.putExtra("PIP_IRG_ANCHOR_FULFILLMENT", true)

        context.startActivity(intent)

    }

    /**
     * Each image setter shows its slot and has Picasso load the URL at low priority, falling back
     * to the unavailable drawable if loading fails.
     */
    override fun setFirstImage(imageUrl: String) {
        findViewById<ImageView>(R.id.iv_firstimg).visibility = View.VISIBLE
        Picasso.get()
                .load(imageUrl)
                .error(R.drawable.imagesunavailable)
                .priority(Picasso.Priority.LOW)
                .into(findViewById<ImageView>(R.id.iv_firstimg))
    }

    override fun setSecondImage(imageUrl: String) {
        findViewById<ImageView>(R.id.iv_secondimg).visibility = View.VISIBLE
        Picasso.get()
                .load(imageUrl)
                .error(R.drawable.imagesunavailable)
                .priority(Picasso.Priority.LOW)
                .into(findViewById<ImageView>(R.id.iv_secondimg))
    }

    override fun setThirdImage(imageUrl: String) {
        findViewById<ImageView>(R.id.iv_thirdimg).visibility = View.VISIBLE
        Picasso.get()
                .load(imageUrl)
                .error(R.drawable.imagesunavailable)
                .priority(Picasso.Priority.LOW)
                .into(findViewById<ImageView>(R.id.iv_thirdimg))
    }

    override fun setFourthImage(imageUrl: String) {
        findViewById<ImageView>(R.id.iv_fourthimg).visibility = View.VISIBLE
        Picasso.get()
                .load(imageUrl)
                .error(R.drawable.imagesunavailable)
                .priority(Picasso.Priority.LOW)
                .into(findViewById<ImageView>(R.id.iv_fourthimg))
    }

    override fun setFifthImage(imageUrl: String) {
        findViewById<ImageView>(R.id.iv_fifthimg).visibility = View.VISIBLE
        Picasso.get()
                .load(imageUrl)
                .error(R.drawable.imagesunavailable)
                .priority(Picasso.Priority.LOW)
                .into(findViewById<ImageView>(R.id.iv_fifthimg))
        findViewById<ImageView>(R.id.iv_fifthimg).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_more_items).visibility = View.GONE
    }

    /**
     * The count goes into the irg_more_item string, and the row stays visible until the next bind
     * hides it.
     */
    override fun setMoreItemsCount(count: String) {
        findViewById<TextView>(R.id.tv_more_items).text = context.getString(R.string.irg_more_item, count)
        findViewById<LinearLayout>(R.id.ll_more_items).visibility = View.VISIBLE
    }

    override fun setViewAllProductsButtonText(brandName: String) {
        findViewById<TextView>(R.id.textSeeAllProducts).text = context.getString(R.string.view_all_irg_items, brandName)
    }

    override fun setTitle(brandName: String) {
        // An empty brand gives the generic title; otherwise the name is upper-cased in the device
        // locale, so "acme" becomes "ACME" inside the brand title.
        if (brandName == "") {
            findViewById<TextView>(R.id.titleHeader).text = context.getString(R.string.shop_this_collection)
        } else {
            findViewById<TextView>(R.id.titleHeader).text = context.getString(R.string.shop_collection_from_brandname, brandName.toUpperCase(Locale.getDefault()))
        }
    }

    private fun trackIRGCollections() {
        // The cast throws unless the card sits in a PIPActivityGraph, and a null analytics layer
        // skips the event.
        val pipAnalyticsLayer = (context as PIPActivityGraph).pipAnalyticsLayer
        pipAnalyticsLayer?.trackEvent("card view")
    }

}
