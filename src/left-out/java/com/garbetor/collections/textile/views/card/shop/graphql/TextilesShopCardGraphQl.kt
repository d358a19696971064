/*
 * Shows a textile collection's products as a vertical list inside a card, with user actions routed
 * through a view model scoped to the host activity. onInit must run before any binding: it gets
 * the view model, hands it sensor data, builds the adapter, sets up the list and registers
 * observers. onBindData writes the collection items into the view model's product list, and that
 * list's observer feeds the adapter. The view model's other live data drive the product page, the
 * cart, add-to-list, haptics and toasts, and each observer casts the host context to an activity.
 */
package com.garbetor.collections.textile.views.card.shop.graphql

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.akamai.botman.CYFMonitor
import com.garbetor.R
import com.garbetor.collections.textile.TextileCollectionActivity
import com.garbetor.collections.textile.views.card.shop.TextileSkuCardViewData
import com.garbetor.collections.textile.views.card.shop.TextilesShopCardPresenter
import com.garbetor.collections.textile.views.card.shop.TextilesShopItemData
import com.garbetor.collections.utils.CollectionHelperUtils
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.ListsAnalyticsLayer
import com.garbetor.core.events.AddToCartReceivedEvent
import com.garbetor.core.utils.ViewUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.pip.utils.PIPHelperUtils
import com.garbetor.product.model.AddToList
import com.garbetor.search.plp.interfaces.AddToListConnectorInterface
import com.garbetor.search.plp.views.bottomsheet.ListsBottomSheet
import com.garbetor.user.model.UserSession

import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

class TextilesShopCardGraphQl : CardBaseView<TextilesShopItemDataGraphQl> {
    val collectionHelperUtils: CollectionHelperUtils.Companion = CollectionHelperUtils

    override val cardLayoutId: Int = R.layout.card_textile_shop_gql
    override val cardIsTransparent: Boolean = false
    override val stickToBorders: Boolean = true

    /**
     * Both lateinit fields are set only in onInit, so touching either one earlier throws an
     * uninitialized-property exception.
     */
    lateinit var textileShopCardAdapter: TextileShopCardItemAdapter
    lateinit var textileShopCardViewModel: TextileShopCardViewModel

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    fun performHapticFeedback() {
        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }


    override fun onInit() {
        // Scoping to the activity means every card in the same activity shares this one view model
        // and its live data. The context must be an AbstractActivity, or the cast throws.
        textileShopCardViewModel =
            ViewModelProviders.of((context as AbstractActivity)).get(TextileShopCardViewModel::class.java)
        // Bot-detection sensor data is collected synchronously before the card is set up
        textileShopCardViewModel.setSensorDta(runBlocking { async { CYFMonitor.getSensorData() }.await() })
        ((context as AbstractActivity).lifecycle).addObserver(textileShopCardViewModel)

        // The adapter gets its callbacks from the view model, so taps in a row reach the view
        // model, which then emits launchPipClicked, onAddToListClicked and similar signals back to
        // the observers below.
        textileShopCardAdapter =
            TextileShopCardItemAdapter(
                textileShopCardViewModel.shopCardButtonInterface,
                textileShopCardViewModel.swatchSelectedInterface
            )
        // Order matters here: the adapter has to exist before setupRecylcerView attaches it and
        // before setupObservers, whose productList observer calls submitList on it.
        setupRecylcerView()
        setupObservers()
    }

    override fun onBindData(cardData: TextilesShopItemDataGraphQl?) {
        // A null bind logs an error and hides the whole card instead of showing a stale or empty
        // list.
        if (cardData == null) {
            AppLogger.e(
                javaClass.simpleName,
                " Invalid / empty card data passed, expected a class of type ${TextilesShopItemData::class.simpleName}"
            )
            hideCard()
            return
        }
        // The count is wrapped in parentheses before it is formatted into the title, so a
        // collectionCount of 12 is passed in as "(12)".
        findViewById<TextView>(R.id.tv_shop_the_collection).text =  resources.getString(R.string.shop_the_collection_with_title, "(${cardData.viewData.collectionCount})")
        // Setting the value fires the productList observer, which submits the items to the
        // adapter. onAddToListClicked later searches this same list by product id.
        textileShopCardViewModel.productList.value = cardData.viewData.collectionItems
    }

    /**
     * The cart event is only forwarded; the view model decides what follows, such as a toast or
     * the haptic signal.
     */
    fun onEventMainThread(event: AddToCartReceivedEvent) {
        textileShopCardViewModel.updateCartEvent(event)
    }


    fun setupObservers() {
        // Each observer uses the activity as its lifecycle owner, so delivery stops when the
        // activity is destroyed, not when this view detaches.
        textileShopCardViewModel.launchPipClicked.observe(context as AbstractActivity, Observer { productId ->
            launchPip(productId)
        })

        textileShopCardViewModel.onAddToListClicked.observe(context as AbstractActivity, Observer { productId ->
            onAddToListClicked(productId)
        })

        textileShopCardViewModel.productList.observe(
            context as AbstractActivity,
            Observer { textileShopCardAdapter.submitList(it) })

        textileShopCardViewModel.launchCart.observe(context as AbstractActivity, Observer {
            launchCart()
        })

        textileShopCardViewModel.performHapticFeedback.observe(context as AbstractActivity, Observer {
            // Only a true value triggers feedback; a false emission is ignored.
            if(it) performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        })

        textileShopCardViewModel.serverError.observe(
            context as AbstractActivity,
            Observer { isNonLogonAddToCartIssue ->
                if (isNonLogonAddToCartIssue) {
                    val serverSideMessage = context.resources.getString(R.string.server_error)
                    showToast(serverSideMessage)
                }
            })

//        observer to handle the login failure
        textileShopCardViewModel.handleLoginFailure.observe(
            context as AbstractActivity,
            Observer { isLoginFailure ->
                if (isLoginFailure) {
                    PIPHelperUtils.handleLogonFailure(context)
                }

            })

//        Observer to show toast messages for add to cart
        textileShopCardViewModel.showAddToCartToastMessage.observe(
            context as AbstractActivity,
            Observer { addToCartPair ->
                // first true indicates success, toast for success will be the same for all scenario
                if (addToCartPair.first) {
                    val successMessage = context.resources.getString(R.string.product_added_to_cart)
                    showToast(successMessage)
                } else {
                    //                    the msg in the second will specific according to the addToCart status
                    if (!addToCartPair.first) {
                        // A failure without a message shows the server error instead.
                        val failureMessage = addToCartPair.second ?: context.resources.getString(R.string.server_error)
                        showToast(failureMessage)
                    }
                }

            })
    }

    fun setupRecylcerView() {
        // The layout manager is vertical and not reversed, so items show in list order from the
        // top.
        findViewById<RecyclerView>(R.id.textileShopCardRecyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.textileShopCardRecyclerView).isFocusable = false
        // With nested scrolling turned off, the list does not run its own nested scroll against
        // the enclosing scrolling container.
        findViewById<RecyclerView>(R.id.textileShopCardRecyclerView).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.textileShopCardRecyclerView).adapter = textileShopCardAdapter
    }


    fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }


    private fun launchPip(productId: String?) {
        // A null id is dropped silently, with no navigation and no breadcrumb.
        if (productId != null) {
            val intent = Intent(context, PIPActivityGraph::class.java)
            // The product id is passed to the product activity under the "productID" extra.
            intent.putExtra("productID", productId)
            context.startActivity(intent)
            (context as AbstractActivity).startActivityAnimation("")
            AppLogger.logBreadCrumbs(
                TextilesShopCardPresenter::class.java.simpleName +
                        " Navigating to PIP from collections with productId = $productId"
            )
        }
    }

    fun onAddToListClicked(productId: String) {
        val productToBeAddedToList: TextileSkuCardViewData? =
            textileShopCardViewModel.productList.value?.firstOrNull { it.productId == productId }
        if (productToBeAddedToList != null) {
            val imageUrl = productToBeAddedToList.imageUrl
            val productLabel = productToBeAddedToList.productLabel
            val brandName = productToBeAddedToList.brandName
            val finalPrice = productToBeAddedToList.finalPrice
            val addToListBaseData: AddToList = collectionHelperUtils.constructAddToListData(
                brandName,
                productId,
                imageUrl,
                productLabel,
                finalPrice
            )
            val listsAnalyticsLayer = ListsAnalyticsLayer(AnalyticsBaseLayer())
            // Revenue is the product's final price, and the unit count is fixed at "1" because
            // each add covers one product.
            listsAnalyticsLayer.addToListAnalytics.listAddRevenue = addToListBaseData.finalPrice
            listsAnalyticsLayer.addToListAnalytics.listAddUnits = "1"
            launchBottomAddToListFragment(addToListBaseData, listsAnalyticsLayer)

        }

    }


    fun launchBottomAddToListFragment(
        addToList: AddToList,
        listsAnalyticsLayer: ListsAnalyticsLayer?
    ) {

        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        //If user has signed in then call the interface and pass back
        //the AddToList Data
        //Else show the Add To List Fragment
        val addToListConnector: AddToListConnectorInterface?
        val userSession = UserSession.getInstance()
        if (userSession.hasUserSignedIn()) {
            // A null analytics layer ends the signed-in path early. In the signed-out branch it
            // only skips attaching analytics to the bottom sheet.
            if (listsAnalyticsLayer == null) {
                return
            }
            // If the context does not implement the connector, addToListConnector stays null and
            // the safe call below does nothing.
            addToListConnector = if (context is AddToListConnectorInterface) {
                context as AddToListConnectorInterface
            } else {
                null
            }
            addToListConnector?.onAddToListSelected(
                addToList,
                listsAnalyticsLayer.getAddToListAnalytics()
            )
        } else {
            val bundle = Bundle()
            // The bottom sheet receives the product as a Serializable under the "Product" key.
            bundle.putSerializable("Product", addToList)
            val listsBottomSheet = ListsBottomSheet()
            listsBottomSheet.arguments = bundle
            if (listsAnalyticsLayer != null) {
                listsBottomSheet.setListAnalyticsLayer(listsAnalyticsLayer)
            }
            // This cast needs the context to be a TextileCollectionActivity, which is narrower
            // than the AbstractActivity cast used elsewhere in the card.
            listsBottomSheet.show(
                (context as TextileCollectionActivity).supportFragmentManager,
                "Dialog"
            )
        }
    }


    fun launchCart() {
        val activity: AbstractActivity =
            ViewUtils.getContextAsAbstractActivity(context) ?: return
        activity.startCart()
    }

}
