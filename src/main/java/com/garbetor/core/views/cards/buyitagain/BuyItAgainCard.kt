/*
 * A horizontally paging card lists a user's recently purchased items and lets the user open one,
 * add it to the cart or to a list, or open a full listing. The view passes click actions to a
 * presenter that is built with a repository from the same context. The presenter calls back into
 * view methods such as loadData, launchPIP, launchViewAll and updateAddToCartButton. Binding keeps
 * the card one pixel tall until setCardVisibility(true) restores wrap-content height. The inner
 * adapter holds the item list, which the cart-update and analytics methods search again by item
 * id, and several methods cast context to AbstractActivity, so the card must be hosted by one.
 */
package com.garbetor.core.views.cards.buyitagain

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.Typeface.BOLD
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.BuyItAgainAnalyticsLayer
import com.garbetor.core.analytics.ListsAnalyticsLayer
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.core.events.AddToCartReceivedEvent
import com.garbetor.core.events.CartCounterUpdatedReceivedEvent
import com.garbetor.core.extensions.formatAsPriceDollarSignSuperScriptedWithDecimal
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.core.views.CardActionHeaderView
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.core.views.cards.buyitagain.model.RecentlyPurchasedItem
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.graphplp.activity.PLPActivityGraph
import com.garbetor.graphplp.cards.sku.PLPProductGraph
import com.garbetor.pip.utils.PIPHelperUtils
import com.garbetor.product.model.PLPParcelable
import com.garbetor.search.plp.activities.PLPActivityNew
import com.garbetor.search.plp.interfaces.AddToListConnectorInterface
import com.garbetor.search.plp.views.bottomsheet.ListsBottomSheet
import com.garbetor.thdwebview.THDWebviewActivity
import com.garbetor.user.model.UserSession

import kotlinx.android.synthetic.main.buy_it_again_card_list_item.view.*

class BuyItAgainCard : CardBaseView<CardExtraData>, BuyItAgainCardContract.View {

    override val cardLayoutId = R.layout.card_reorder

    override val stickToBorders: Boolean = false

    override val cardIsTransparent: Boolean = false

    // Property initializers run after the superclass constructor, so context is already set when
    // the repository is created here.
    private val presenter = BuyItAgainCardPresenter(this,
        BuyItAgainCardRepository(context)
    )

    // One instance is reused for every add-to-list request, so fields set for one product stay
    // until the next call overwrites them.
    private val listsAnalyticsLayer = ListsAnalyticsLayer(AnalyticsBaseLayer())

    // Resolved with findViewById on every access instead of being stored, so it reflects whatever
    // the inflated card layout holds at call time.
    private val cardActionHeaderView: CardActionHeaderView
        get() = findViewById(R.id.cardActionHeaderView)

    private val recyclerView: RecyclerView
        get() = findViewById(R.id.recycler_view)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super (context, attrs, defStyleAttr)

    // Wires the header's "view all" button to the presenter and gives the list a horizontal layout
    // manager.
    override fun onInit() {
        cardActionHeaderView.actionButton?.text = context.getText(R.string.view_all)
        cardActionHeaderView.actionButton?.setOnClickListener {
            presenter.onViewAllCTAClicked()
        }
        // The snap helper makes a scroll or fling settle with a single item aligned.
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    // A height of 1 keeps the card effectively hidden until data arrives; if cardData is not
    // BuyItAgainCardExtraData, the safe cast hands the presenter null.
    override fun onBindData(cardData: CardExtraData?) {
        layoutParams = layoutParams.apply {
            height = 1
            width = LayoutParams.MATCH_PARENT
        }
        presenter.bindData(cardData as? BuyItAgainCardExtraData)
    }

    // Only the visible case restores wrap-content height; hiding goes straight to the base class
    // and leaves the height as it was.
    override fun setCardVisibility(isVisible: Boolean) {
        if (isVisible) {
            layoutParams = layoutParams.apply {
                height = LayoutParams.WRAP_CONTENT
                width = LayoutParams.MATCH_PARENT
            }
        }
        super.setCardVisibility(isVisible)
    }

    // Reuses the existing adapter by swapping its list and refreshing all rows; the adapter is
    // created only on the first load.
    override fun loadData(purchasedItemList: List<RecentlyPurchasedItem>) {
        setCardVisibility(true)
        (recyclerView.adapter as? ItemAdapter)?.apply {
            list = purchasedItemList
            notifyDataSetChanged()
        } ?: run {
            recyclerView.adapter = ItemAdapter(purchasedItemList)
        }
    }

    // The position extra is one-based, so displayPosition 0 is sent as 1; the image URL travels
    // under the prefetched-bitmap key.
    override fun launchPIP(product: PLPProductGraph, displayPosition: Int) {
        val intent = Intent(context, PIPActivityGraph::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("productID", product.itemId)
        intent.putExtra("PIP_PREFETCHED_CACHED_BITMAP", product.imageUrl)
        intent.putExtra("itemPosition", displayPosition + 1)
        intent.putExtra("RECOMMENDATION_EXTRA", "buy it again")
        intent.putExtra("RECOMMENDATION_TYPE", PIPAnalyticsLayer.RecommendationType.BUY_IT_AGAIN.toString())
        context.startActivity(intent)
        (context as AbstractActivity).startActivityAnimation("")
    }

    // The web view is chosen only when its feature flag and the saved preference are both on;
    // otherwise the GraphQL flag picks PLPActivityGraph, and PLPActivityNew is the fallback.
    override fun launchViewAll(itemIds: String, totalItemCount: Int) {
        val intent = when {
            Environment.isFeatureActive("EnableTHDWebviewPLP") &&
                    SharedPrefUtils.getBooleanPreference("activeWebPLP") -> Intent(context, THDWebviewActivity::class.java)
            Environment.isFeatureActive("EnableGraphQLInPLP") ->  Intent(context, PLPActivityGraph::class.java)
            else -> Intent(context, PLPActivityNew::class.java)
        }

        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        // The parcel marks the request as coming from this card and carries the item-id string and
        // the count for the listing to load.
        val plpParcelable = PLPParcelable().apply {
            isFromBuyItAgainCard = true
            this.itemIds = itemIds
            this.totalItemCount = totalItemCount
            subTitle = "buy it again"
        }
        intent.putExtra("PLP_INPUT", plpParcelable)
        context.startActivity(intent)
        (context as AbstractActivity).startActivityAnimation("")
    }

    // Fills the shared analytics fields and builds the list payload. A signed-in user's request
    // goes to the context if it implements AddToListConnectorInterface and does nothing otherwise.
    // A signed-out user gets a ListsBottomSheet with the product in its arguments.
    override fun launchAddToListView(plpProduct: PLPProductGraph) {
        listsAnalyticsLayer.addToListAnalytics.listLocation = "PLP"
        // Revenue is reported as an empty string when the product has no final price.
        listsAnalyticsLayer.addToListAnalytics.listAddRevenue = plpProduct.finalPrice ?: ""
        listsAnalyticsLayer.addToListAnalytics.listAddUnits = "1"
        listsAnalyticsLayer.addToListAnalytics.sourceScreen = "homepage"

        val addToListData = PIPHelperUtils.constructAddToListData(plpProduct)

        if (UserSession.getInstance().hasUserSignedIn()) {
            val addToListConnector = context as? AddToListConnectorInterface
            addToListConnector?.onAddToListSelected(addToListData, listsAnalyticsLayer.addToListAnalytics)
        } else {
            val listsBottomSheet = ListsBottomSheet()
            val bundle = Bundle()
            bundle.putSerializable("Product", addToListData)
            listsBottomSheet.arguments = bundle
            listsBottomSheet.listAnalyticsLayer = listsAnalyticsLayer
            listsBottomSheet.show((context as AbstractActivity).supportFragmentManager, "Dialog")
        }
    }

    override fun launchCart() {
        (context as AbstractActivity).startCart()
    }

    // A null id returns at once. first matches on sku.plpProduct.itemId and throws
    // NoSuchElementException when no item has that id. The full refresh rebinds every row, and
    // that rebinding resets the progress bar and button text.
    override fun updateAddToCartButton(itemId: String?, isAddToCartSuccess: Boolean) {
        itemId ?: return
        (recyclerView.adapter as? ItemAdapter)?.list?.first { itemId == it.sku.plpProduct.itemId }?.apply {
            this.isAddedToCart = isAddToCartSuccess
        }
        (recyclerView.adapter as? ItemAdapter)?.notifyDataSetChanged()
    }

    override fun provideHapticFeedback() {
        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }

    override fun showFeedbackMessageToUser(message: String?) {
        Toast.makeText(context, message
            ?: context.getString(R.string.generic_default_error_msg), Toast.LENGTH_LONG).show()
    }

    override fun showCheckCartForOptionsMessage() {
        Toast.makeText(context, "Product added. See shipping and pickup options in cart.", Toast.LENGTH_LONG).show()
    }

    // Forwards add-to-cart response events to the presenter.
    fun onEventMainThread(event: AddToCartReceivedEvent) {
        presenter.onAddToCartResponseReceived(event)
    }

    // Matches on sku.sku.itemId. The position is one-based and is -1 when nothing matches, so a
    // match at index 2 reports "3". The price keeps the text after the first "$", trimmed, so
    // "$12.98" becomes "12.98"; with no match it is empty. The hard cast requires an adapter to be
    // set already.
    override fun trackBIAAddToCartAnalytics(event: AddToCartReceivedEvent) {
        BuyItAgainAnalyticsLayer(AnalyticsBaseLayer()).apply {
            sku = event.itemId
            displayPosition = ((recyclerView.adapter as ItemAdapter).list
                    .indexOfFirst { event.itemId == it.sku.sku.itemId }
                    .let { if (it == -1) -1 else it + 1 }).toString()
            price = ((recyclerView.adapter as ItemAdapter).list
                    .firstOrNull { event.itemId == it.sku.sku.itemId }
                    ?.sku?.plpProduct?.finalPrice?.substringAfter("$")?.trim() ?: "").toString()
            pageType = "homepage"
            trackEvent("add to cart")
        }
    }

    override fun trackViewAllClickedAnalytics() {
        BuyItAgainAnalyticsLayer(AnalyticsBaseLayer()).trackEvent("view all")
    }

    // Tells the hosting activity to refresh its cart counter with the "SUCCESS" status.
    fun onEventMainThread(event: CartCounterUpdatedReceivedEvent) {
        (context as AbstractActivity).updateCartCounter("SUCCESS")
    }

    // The class is inner so its holders can reach the presenter and the card's context; list is a
    // var so loadData can replace it in place.
    inner class ItemAdapter(var list: List<RecentlyPurchasedItem>) : RecyclerView.Adapter<ItemViewHolder>() {
        override fun getItemCount(): Int {
            return list.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.buy_it_again_card_list_item, parent, false)
            view.layoutParams = view.layoutParams.apply {
                // A single item spans the full width; with two or more items, each item gets a
                // fixed width of 320 dp converted to pixels.
                width = if (list.size == 1) LayoutParams.MATCH_PARENT else DeviceUtils.dipToPixel(320)
            }
            return ItemViewHolder(view)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bindData(list[position], position)
        }
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Listeners are reattached on every bind because holders are recycled; each closure
         * captures the current item and position.
         */
        fun bindData(item: RecentlyPurchasedItem, position: Int) {
            with(itemView) {
                textViewAddToListCTA.setOnClickListener {
                    presenter.onAddToListCTAClicked(item.sku.plpProduct)
                }
                setOnClickListener {
                    presenter.onItemClicked(item.sku.plpProduct, position)
                    // After opening the item, the button reverts to its add state one second
                    // later.
                    resetToAddToCart(item)
                }
                buttonAddToCart.setOnClickListener {
                    // Once an item is in the cart, the same button acts as "view in cart": it
                    // opens the cart and then reverts after the delay.
                    if (item.isAddedToCart) {
                        presenter.onViewCartCTAClicked()
                        resetToAddToCart(item)
                    } else {
                        // Major appliances skip the spinner, so their button stays visible while
                        // the request runs.
                        if (item.sku.plpProduct.productType != "MAJOR_APPLIANCE") {
                            addToCartProgressBar.visibility = View.VISIBLE
                            buttonAddToCart.visibility = View.INVISIBLE
                        }
                        presenter.onAddToCartClicked(item.sku.plpProduct, position)
                    }
                }
                Glide.with(this@BuyItAgainCard.context)
                        .load(item.sku.plpProduct.imageUrl)
                        .error(R.drawable.ic_lists_noitemimage)
                        .into(imageViewProductImage)
                // toggleAddToCart also hides the progress bar and shows the button, so any rebind
                // ends a pending spinner.
                toggleAddToCart(item.isAddedToCart)
                setProductDescription(item.sku.plpProduct)
                setPricingData(item.sku.plpProduct)
            }
        }

        /**
         * The item's flag is changed as well as the view, so later rebinds show the add state too;
         * the change runs on the main looper after 1000 ms.
         */
        private fun resetToAddToCart(item: RecentlyPurchasedItem) {
            Handler(Looper.getMainLooper()).postDelayed({
                item.isAddedToCart = false
                toggleAddToCart(false)
            }, 1000)
        }

        private fun toggleAddToCart(isAddedToCart: Boolean) {
            with(itemView) {
                addToCartProgressBar.visibility = View.GONE
                buttonAddToCart.visibility = View.VISIBLE
                buttonAddToCart.text =
                        if (isAddedToCart) this@BuyItAgainCard.context.getString(R.string.view_in_cart)
                        else this@BuyItAgainCard.context.getString(R.string.add_to_cart)
            }
        }

        /**
         * Builds "brand productName" text. Either part is skipped when it is null or empty, and
         * with both missing the text view is set to empty text.
         */
        private fun setProductDescription(product: PLPProductGraph) {
            val brandName = product.brandName
            val productName = product.productLabel
            val productDesc: SpannableStringBuilder =
                    SpannableStringBuilder()
            if (!brandName.isNullOrEmpty()) {
                productDesc.append(brandName!!.trim())
                productDesc.append(" ")
                // The span covers the trimmed brand length, so the bold stops at the end of the
                // brand and does not run into the trailing space or the product name.
                productDesc.setSpan(StyleSpan(BOLD),
                        0, brandName.trim().length,
                        SPAN_INCLUSIVE_INCLUSIVE)
            }
            if (!productName.isNullOrEmpty()) {
                productDesc.append(productName)
            }
            itemView.textViewProductDetails.text = productDesc
        }

        /**
         * Sets the final price, the case price and the map-price hints. Each view's visibility and
         * paint flags are set on every bind, because recycled rows keep their previous state.
         */
        private fun setPricingData(product: PLPProductGraph) {
            val hasValidFinalPrice = StringUtils.isNotEmpty(product.finalPrice)

            if (hasValidFinalPrice) {
                itemView.textViewFinalPrice.visibility = View.VISIBLE
                // The price string is formatted with its dollar sign superscripted at a 0.6 scale
                // factor.
                itemView.textViewFinalPrice.text = product.finalPrice?.formatAsPriceDollarSignSuperScriptedWithDecimal(0.6f)
                // The style depends on string length: a 15-character price gets Bold20, a
                // 14-character one Bold24.
                TextViewCompat.setTextAppearance(itemView.textViewFinalPrice, if ((product.finalPrice?.length ?: 0) > 14) {
                    R.style.Bold20
                } else {
                    R.style.Bold24
                })
                if (!product.finalPriceUnit.isNullOrEmpty()) {
                    itemView.textViewFinalPriceUnit.text = product.finalPriceUnit
                    itemView.textViewFinalPriceUnit.visibility = View.VISIBLE
                } else {
                    itemView.textViewFinalPriceUnit.visibility = View.GONE
                }
            } else {
                itemView.textViewFinalPrice.visibility = View.GONE
            }

            // The case price appears only when it is non-empty and the product is not
            // range-priced. The bold span starts at index 1, so the first character of the
            // formatted case price stays regular and the unit text after it is not bold.
            if (StringUtils.isNotEmpty(product.casePrice) && !product.isRangePrice) {
                itemView.textViewCasePriceUnit.visibility = View.VISIBLE
                val casePrice = resources.getString(R.string.sku_price, product.casePrice)
                val priceUnit = resources.getString(R.string.sku_price_unit, product.casePriceUnit)
                val complexPriceCase = SpannableStringBuilder(casePrice + priceUnit)
                complexPriceCase.setSpan(StyleSpan(Typeface.BOLD), 1, casePrice.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                itemView.textViewCasePriceUnit.text = complexPriceCase
            } else {
                itemView.textViewCasePriceUnit.visibility = View.GONE
            }

            // Both hints start invisible on each bind and are shown again only by the map-price
            // branch below.
            itemView.textViewSeeLowerPriceInCart.setVisibility(View.INVISIBLE)
            itemView.textViewAddToSeePriceInCart.setVisibility(View.INVISIBLE)

            // Display Map price.
            if (product.isMapPriceAvailable && !product.isDiscontinuedItem) {
                // The or keeps the existing paint flags and adds strike-through to the final
                // price.
                itemView.textViewFinalPrice.paintFlags = itemView.textViewFinalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                // Map price is available. Show "SEE LOWER PRICE IN CART" text.
                if (hasValidFinalPrice) {
                    itemView.textViewSeeLowerPriceInCart.setViewVisible(boolean = true)
                } else {
                    // With no final price, the unit is hidden and both the lower-price and
                    // add-to-see-price hints are shown.
                    itemView.textViewFinalPriceUnit.setViewVisible(boolean = false)
                    itemView.textViewSeeLowerPriceInCart.setViewVisible(boolean = true)
                    itemView.textViewAddToSeePriceInCart.setViewVisible(boolean = true)
                }
            } else {
                // Assigning 0 clears every paint flag on the price view, not only strike-through.
                itemView.textViewFinalPrice.paintFlags = 0
            }
        }
    }
}
