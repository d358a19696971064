/*
 * Shows a product's in-store location and stock state and offers actions for the in-store map,
 * nearby stores, additional locations and an installation service. Data comes in through
 * onBindData and goes to AisleBayCardPresenter, which decides what to show. The presenter then
 * calls back through the AisleBayContract.View methods here to set text, toggle visibility and
 * start the launch actions. onInit must run before any binding, because it creates the presenter
 * and looks up every lateinit view, and touching those earlier throws. Clicks map view ids to
 * presenter calls, except the additional-locations link, which uses the StoreSku list last stored
 * by setSecondaryStoreSkus.
 */
package com.garbetor.graphpip.cards.aislebay

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.utils.InstoreUtils
import com.garbetor.core.utils.logging.l
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.webviews.ThdInAppWebView
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.home.models.InStoreMapParcelable
import com.garbetor.maps.InStoreMapNativeActivity
import com.garbetor.product.activities.PIPPickupStoreListActivityNew
import com.garbetor.product.model.ProductVO
import com.garbetor.product.pip.aislebin.StoreSku
import com.garbetor.store.models.StoreVO
import java.io.Serializable

/**
 * Card view that plays the passive View role for AisleBayCardPresenter and acts as the click
 * listener for its own interactive widgets.
 */
class AisleBayCard : CardBaseView<AisleBayItemData>, AisleBayContract.View, View.OnClickListener {

    /*View Variables*/
    private lateinit var seeAdditionalLocations: TextView
    private lateinit var storeAddress: TextView
    private lateinit var primaryLocationMsgView: RelativeLayout
    private lateinit var primaryProductQuantityMsg: TextView
    private lateinit var primaryTickMarkIconMsg: ImageView
    private lateinit var checkMarkIcon: ImageView
    private lateinit var markerIcon: ImageView
    private lateinit var productQuantity: TextView
    private lateinit var pipeDivider: View
    private lateinit var locationDetailsLayout: RelativeLayout
    private lateinit var storeDetailsLayout: RelativeLayout
    private lateinit var stockInfoLayout: RelativeLayout
    private lateinit var checkNearByStoresLayout: RelativeLayout
    private lateinit var inventoryDetailsLayout: RelativeLayout
    private lateinit var layoutDivider: View
    /**
     * Set only when the host activity is a PIPActivityGraph and null otherwise, so the analytics
     * call in constructIntentDataForNearByStores is skipped through the safe call.
     */
    var pipAnalyticsLayer: PIPAnalyticsLayer? = null

    private lateinit var aislebayCardPresenter: AisleBayCardPresenter
    private lateinit var productInfoLocationTextView: TextView
    private lateinit var productInfoLocationSubText: TextView
    /**
     * Host activity taken in onInit and nullable, so startActivity calls made through it with ?.
     * do nothing when it is null.
     */
    private var activity: AbstractActivity? = null

    private lateinit var brioContact: TextView
    private lateinit var brioLayout: RelativeLayout

    /**
     * Starts empty and is replaced whole by setSecondaryStoreSkus; the reference passed in is kept
     * as is and read when the additional-locations link is tapped.
     */
    private var secondaryStoreSkus: List<StoreSku> = ArrayList()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override val cardIsTransparent: Boolean
        get() = false

    override val cardLayoutId: Int
        get() = R.layout.card_pip_product_location

    /**
     * The card does not register itself; event registration goes through the presenter in
     * onBindData and onUnbindData instead.
     */
    override val cardRegistersForEvents: Boolean
        get() = false

    /**
     * Non-null data is handed to the presenter before it registers for events, so the presenter
     * already holds the current item when events start. Null data is logged under the card's
     * unique name and the card is hidden.
     */
    override fun onBindData(cardData: AisleBayItemData?) {
        if (cardData != null) {
            aislebayCardPresenter.setAisleBayCardData(cardData)
            aislebayCardPresenter.registerForEvents()
        } else {
            l.e(cardUniqueName, " Invalid / empty card data passed, expected a class of type " + AisleBayItemData::class.java.simpleName)
            hideCard()
        }
    }

    /**
     * Undoes the presenter registration made in onBindData after the base class unbinds.
     */
    override fun onUnbindData() {
        super.onUnbindData()
        aislebayCardPresenter.unregisterForEvents()
    }

    /**
     * Maps the clicked view's id to an action; a null view or an id not listed here falls through
     * with no effect.
     */
    private fun handleClick(view: View?) {
        when (view?.id) {
            R.id.markerPinImage -> aislebayCardPresenter.launchInStoreMap()
            R.id.check_nearby_stores -> aislebayCardPresenter.constructIntentDataForNearByStores()
            R.id.scheduleQuoteButton -> aislebayCardPresenter.launchBRIO()
            R.id.brioContact -> aislebayCardPresenter.callStore()
            // Passes the list last given to setSecondaryStoreSkus, which is empty if the presenter
            // never set one.
            R.id.additional_locations_tv -> {
                (activity as PIPActivityGraph).launchShowAdditionalLocations(secondaryStoreSkus)
            }
        }
    }

    override fun onClick(v: View?) {
        handleClick(v)
    }

    override val stickToBorders: Boolean
        get() = true

    /**
     * Creates the presenter first so it exists before any bind, then resolves every lateinit view
     * from the inflated card layout.
     */
    override fun onInit() {
        aislebayCardPresenter = AisleBayCardPresenter(this)
        activity = contextAsAbstractActivity
        if (activity is PIPActivityGraph) {
            pipAnalyticsLayer = (activity as PIPActivityGraph).pipAnalyticsLayer
        }
        storeAddress = findViewById<View>(R.id.store_detail_store_address) as TextView
        productInfoLocationTextView = findViewById<View>(R.id.product_info_location_tv) as TextView
        productInfoLocationSubText = findViewById<View>(R.id.instore_map_tv) as TextView
        productQuantity = findViewById<View>(R.id.product_quantity_tv) as TextView
        locationDetailsLayout = findViewById<View>(R.id.location_details_LL) as RelativeLayout
        pipeDivider = findViewById<View>(R.id.pipe_divider) as View
        markerIcon = findViewById<View>(R.id.markerPinImage) as ImageView
        // Only the marker icon, stock info layout, nearby-stores layout, contact text, schedule
        // button and additional-locations text get this card as click listener; the other views
        // are display-only.
        markerIcon.setOnClickListener(this)
        checkMarkIcon = findViewById<View>(R.id.tickmarkIcon) as ImageView
        primaryLocationMsgView = findViewById<View>(R.id.product_location_primary_quantity_message) as RelativeLayout
        primaryTickMarkIconMsg = findViewById<View>(R.id.primary_tickmarkIcon) as ImageView
        primaryProductQuantityMsg = findViewById<View>(R.id.primary_product_quantity_tv) as TextView
        inventoryDetailsLayout = findViewById<View>(R.id.loc_btn_stock_details_RL) as RelativeLayout
        storeDetailsLayout = findViewById<View>(R.id.storeDetailsLayout) as RelativeLayout
        stockInfoLayout = findViewById<View>(R.id.product_location_layout) as RelativeLayout
        stockInfoLayout.setOnClickListener(this)
        checkNearByStoresLayout = findViewById<View>(R.id.check_nearby_stores) as RelativeLayout
        checkNearByStoresLayout.setOnClickListener(this)
        brioLayout = findViewById<View>(R.id.brioHeader) as RelativeLayout
        layoutDivider = findViewById<View>(R.id.layoutDivider) as View
        brioContact = findViewById<View>(R.id.brioContact) as TextView
        brioContact.setOnClickListener(this)
        // The schedule button is not kept in a field; the only thing it needs is the listener.
        findViewById<Button>(R.id.scheduleQuoteButton).setOnClickListener(this)
        seeAdditionalLocations = findViewById<View>(R.id.additional_locations_tv) as TextView
        seeAdditionalLocations.setOnClickListener(this)
    }

    /**
     * Starts the native in-store map with the store, product and thumbnail packed in one
     * parcelable, plus the same fulfillment and store extras the pickup flow uses.
     */
    override fun launchInStoreMapActivity(productvO: ProductVO, storeVO: StoreVO, aislebayItemData: AisleBayItemData) {
        val intent = Intent(activity, InStoreMapNativeActivity::class.java)
        // The flag mirrors the current in-store mode, so the map can tell whether the user is
        // inside a store.
        if (InstoreUtils.isInStoreModeActive()) {
            intent.putExtra("IS_FROM_INSTORE", true)
        } else {
            intent.putExtra("IS_FROM_INSTORE", false)
        }
        val thumbnailURL = aislebayItemData.primaryImageUrl
        intent.putExtra("INSTORE_MAP_PARCELABLE_DATA", InStoreMapParcelable(storeVO, productvO, thumbnailURL))
        intent.putExtra("IS_FROM_PIP", true)
        // CLEAR_TOP brings an existing map activity in the task forward and removes any activities
        // above it, so no duplicate is stacked.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("productID", aislebayItemData.itemId)
        // The Serializable? cast selects the Serializable overload of putExtra, so a null flag can
        // still be stored when allFulfillment or fulfillmentOptions is missing.
        intent.putExtra("PIP_IS_BOPIS", aislebayItemData.allFulfillment?.fulfillmentOptions?.isBOPIS as Serializable?)
        intent.putExtra("PIP_IS_BOSS", aislebayItemData.allFulfillment?.fulfillmentOptions?.isBOSS as Serializable?)
        intent.putExtra("PIP_PICKUP_OR_SHIP_TO_STORE_ID", aislebayItemData.storeId)
        intent.putExtra("PIP_PICKUP_OR_SHIP_TO_STORE_NAME", aislebayItemData.storeName)
        intent.putExtra("PIP_PICKUP_OR_SHIP_TO_STORE_ADDRESS", aislebayItemData.storeAddress)
        activity?.startActivity(intent)
    }

    /**
     * Builds the nearby-stores intent but does not start it. It adds quantity and price from the
     * host PIPActivityGraph and hands the intent to that activity's onCheckNearByStoresClicked, so
     * the context must be that activity. An analytics event is tracked afterwards.
     */
    override fun constructIntentDataForNearByStores(aislebayItemData: AisleBayItemData) {
        val intent = Intent(context, PIPPickupStoreListActivityNew::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("productID", aislebayItemData.itemId)
        intent.putExtra("PIP_IS_BOPIS", aislebayItemData.allFulfillment?.fulfillmentOptions?.isBOPIS as Serializable?)
        intent.putExtra("PIP_IS_BOSS", aislebayItemData.allFulfillment?.fulfillmentOptions?.isBOSS as Serializable?)
        intent.putExtra("PIP_PICKUP_OR_SHIP_TO_STORE_ID", aislebayItemData.storeId)
        intent.putExtra("quantity", (context as PIPActivityGraph).viewModel.quantity)
        intent.putExtra("price", (context as PIPActivityGraph).price as Serializable?)
        (context as PIPActivityGraph).onCheckNearByStoresClicked(intent)
        pipAnalyticsLayer?.trackEvent("bss overlay")
    }

    /**
     * Builds an https URL with the installation category as a path segment and the item id as the
     * internet_id query parameter. Uri.Builder encodes each segment and parameter. The URL then
     * loads in an in-app web view created on the host activity.
     */
    override fun launchBRIO(aislebayItemData: AisleBayItemData) {
        val builder = Uri.Builder().scheme("https")
                .authority("services.shop.example")
                .appendPath("services")
                .appendPath("brio")
                .appendPath(aislebayItemData.installationCategory)
                .appendPath("")
                .appendQueryParameter("internet_id", aislebayItemData.itemId)
                .appendQueryParameter("pageType", "PIP#")
        val briourl = builder.build().toString()
        val webview = ThdInAppWebView(activity)
        webview.loadUrl(briourl)
    }

    /**
     * ACTION_DIAL opens the dialer with the installation number filled in but places no call;
     * Uri.fromParts encodes the number as the tel scheme-specific part.
     */
    override fun callStore(aislebayItemData: AisleBayItemData) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", aislebayItemData.installationNumber, null))
        activity?.startActivity(intent)
        (context as AbstractActivity).startActivityAnimation("")
    }

    /**
     * The setters and show/hide pairs below form the View side of AisleBayContract. Each one
     * touches a single widget, and hiding uses GONE so the hidden widget takes no layout space.
     */
    override fun setStoreAddress(findItString: String) {
        storeAddress.text = findItString
    }

    override fun showStoreAddress() {
        storeAddress.visibility = View.VISIBLE
    }

    override fun hideStoreAddress() {
        storeAddress.visibility = View.GONE
    }

    override fun showPrimaryLocationMsgView() {
        primaryLocationMsgView.visibility = View.VISIBLE
    }

    override fun hidePrimaryLocationMsgView() {
        primaryLocationMsgView.visibility = View.GONE
    }

    /**
     * Takes a Spanned so any styling spans built by the caller are kept on the message.
     */
    override fun setprimaryProductQuantityMsg(fromHtml: Spanned) {
        primaryProductQuantityMsg.text = fromHtml
    }

    override fun showprimaryProductQuantityMsg() {
        primaryProductQuantityMsg.visibility = View.VISIBLE
    }

    override fun hideprimaryProductQuantityMsg() {
        primaryProductQuantityMsg.visibility = View.GONE
    }

    override fun showCheckMarkIcon() {
        checkMarkIcon.visibility = View.VISIBLE
    }

    override fun hideCheckMarkIcon() {
        checkMarkIcon.visibility = View.GONE
    }

    override fun setCheckMarkIcon(drawable: Drawable) {
        checkMarkIcon.setImageDrawable(drawable)
    }

    override fun setProductQuantity(quantityString: String) {
        productQuantity.text = quantityString
    }

    override fun setProductQuantityColor(color: Int) {
        productQuantity.setTextColor(color)
    }

    /**
     * The value is used as a style resource id. API 23 and above use the single-argument
     * setTextAppearance, and older levels use the deprecated form that also takes a context.
     */
    override fun setProductQuantityAppearance(bold: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            productQuantity.setTextAppearance(bold)
        } else {
            @Suppress("DEPRECATION")
            productQuantity.setTextAppearance(activity, bold)
        }
    }

    override fun showProductQuantity() {
        productQuantity.visibility = View.VISIBLE
    }

    override fun hideProductQuantity() {
        productQuantity.visibility = View.GONE
    }

    override fun showPipeDivider() {
        pipeDivider.visibility = View.VISIBLE
    }

    override fun hidePipeDivider() {
        pipeDivider.visibility = View.GONE
    }

    override fun showLocationDetailsLayout() {
        locationDetailsLayout.visibility = View.VISIBLE
    }

    override fun hideLocationDetailsLayout() {
        locationDetailsLayout.visibility = View.GONE
    }

    override fun showStoreDetailsLayout() {
        storeDetailsLayout.visibility = View.VISIBLE
    }

    override fun hideStoreDetailsLayout() {
        storeDetailsLayout.visibility = View.GONE
    }

    override fun showStockInfoLayout() {
        stockInfoLayout.visibility = View.VISIBLE
    }

    override fun hideStockInfoLayout() {
        stockInfoLayout.visibility = View.GONE
    }

    override fun showMarkerIcon() {
        markerIcon.visibility = View.VISIBLE
    }

    override fun hideMarkerIcon() {
        markerIcon.visibility = View.GONE
    }

    override fun showInventoryDetailsLayout() {
        inventoryDetailsLayout.visibility = View.VISIBLE
    }

    override fun hideInventoryDetailsLayout() {
        inventoryDetailsLayout.visibility = View.GONE
    }

    override fun showLayoutDivider() {
        layoutDivider.visibility = View.VISIBLE
    }

    override fun hideLayoutDivider() {
        layoutDivider.visibility = View.GONE
    }

    override fun showCheckNearByStoresLayout() {
        checkNearByStoresLayout.visibility = View.VISIBLE
    }

    override fun hideCheckNearByStoresLayout() {
        checkNearByStoresLayout.visibility = View.GONE
    }

    override fun showBrioLayout() {
        brioLayout.visibility = View.VISIBLE
    }

    override fun hideBrioLayout() {
        brioLayout.visibility = View.GONE
    }

    override fun setBrioContact(callString: String) {
        brioContact.text = callString
    }

    override fun showBrioContact() {
        brioContact.visibility = View.VISIBLE
    }

    override fun hideBrioContact() {
        brioContact.visibility = View.GONE
    }

    override fun setProductInfoLocationText(fromHtml: Spanned) {
        productInfoLocationTextView.text = fromHtml
    }

    /**
     * Plain-text overload of the Spanned setter above, for callers with no styling.
     */
    override fun setProductInfoLocationText(string: String) {
        productInfoLocationTextView.text = string
    }

    /**
     * Reads back the current label as a plain String, which drops any spans set through the
     * Spanned setter.
     */
    override val productInfoLocationText: String
        get() = productInfoLocationTextView.text.toString()

    override fun setProductInfoLocationSubText(string: String) {
        productInfoLocationSubText.text = string
    }

    /**
     * Exposes the TextView itself, so the presenter can change it in ways the setters here do not
     * cover.
     */
    override val viewProductInfoLocationSubText: TextView
        get() = productInfoLocationSubText

    override fun showProductInfoLocationSubText() {
        productInfoLocationSubText.visibility = View.VISIBLE
    }

    override fun hideProductInfoLocationSubText() {
        productInfoLocationSubText.visibility = View.GONE
    }

    override fun showAdditionalLocations() {
        seeAdditionalLocations.visibility = View.VISIBLE
    }

    override fun hideAdditionalLocations() {
        seeAdditionalLocations.visibility = View.GONE
    }

    /**
     * Only stores the list; nothing is redrawn here, and visibility of the link is driven
     * separately by showAdditionalLocations and hideAdditionalLocations.
     */
    override fun setSecondaryStoreSkus(secondaryStoreSkusList: List<StoreSku>) {
        secondaryStoreSkus = secondaryStoreSkusList
    }
}
