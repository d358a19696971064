/*
 * A home-screen card that shows an event promotion: a hero banner, a countdown timer, a horizontal
 * row of categories and a horizontal row of recommended products for the chosen category. The view
 * is passive. onBindData hands the card data to EventsPromotionsCardPresenter, which calls back
 * through the EventsPromotionsContract.View methods to show or hide progress, errors, timer and
 * prices, install the adapters and start navigation. The inner adapters ask the presenter for
 * counts, view types and row contents, and their view holders send clicks back to it. The
 * presenter therefore holds the category and product state that both lists share.
 */
package com.garbetor.core.views.cards.eventspromotions

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.analytics.AnalyticsModel
import com.garbetor.core.network.HomeCardNetworkUtils
import com.garbetor.core.utils.events.EventsTimerUtil
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.views.cards.hero.ImageExtraData
import com.garbetor.core.views.cards.hero.SingleHeroImage
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.graphplp.activity.PLPActivityGraph
import com.garbetor.product.model.PLPParcelable
import com.garbetor.product.utils.PIPUtils
import com.garbetor.search.plp.activities.PLPActivityNew
import com.garbetor.thdwebview.THDWebviewActivity
import kotlinx.android.synthetic.main.card_event_promotion.view.*
import java.util.Calendar

class EventsPromotionsCard : CardBaseView<EventsPromotionCardExtraData>, EventsPromotionsContract.View {

    /**
     * View types that the presenter returns from getProductsItemType. onCreateViewHolder tests
     * only for PRODUCT_TYPE, so any other value, VIEWALL_TYPE included, gets the view-all tile.
     */
    companion object {
        val PRODUCT_TYPE=1
        val VIEWALL_TYPE=2
    }

    override val cardIsTransparent: Boolean = false

    override val cardRegistersForEvents: Boolean = false

    override val stickToBorders: Boolean = false

    override val cardLayoutId: Int = R.layout.card_event_promotion

    /**
     * Created with the card itself, so it exists before any bind. It is the only owner of
     * category, product and timer logic; the view just renders what it is told.
     */
    val presenter=EventsPromotionsCardPresenter(this,HomeCardNetworkUtils,EventsTimerUtil)

    /**
     * Keeps the last non-null data passed to onBindData. A null bind leaves this field and the
     * presenter state as they were.
     */
    var eventsPromotionCardExtraData: EventsPromotionCardExtraData? = null
    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle)

    /**
     * Wires the view-all button to the presenter and registers this card as the timer view's
     * listener, which is how onTimerFinished gets called when the countdown ends.
     */
    override fun onInit() {
        this.setCardVisibility(true)
        viewAllBtn.setOnClickListener {
            presenter.onViewAllClicked()
        }
        eventsTimerView.setEventPromotionCardCallbackListener(this)
    }

    override fun hidePromotionsCard() {
        this.hideCard()
    }

    /**
     * Reached from eventsTimerView through the listener set in onInit. The presenter decides what
     * follows.
     */
    override fun onTimerFinished() {
        presenter.onTimerFinished()
    }

    override fun hideTimer() {
        tv_timer_ends_in.visibility = View.GONE
        eventsTimerView.visibility = View.GONE
    }

    /**
     * Null data is ignored, so the card keeps showing whatever an earlier bind produced.
     */
    override fun onBindData(cardData: EventsPromotionCardExtraData?) {
        if (cardData != null) {
            eventsPromotionCardExtraData = cardData
            presenter.onInitLogic(cardData)
        }
    }
    /**
     * Holds no list of its own: the count and each row's content come from the presenter. After
     * the presenter changes the selection, refreshCategoryRecyclerView has to run so the rows
     * redraw.
     */
    inner class CategoryRecyclerViewAdapter : RecyclerView.Adapter<CategoryViewHolder>() {

        override fun getItemCount(): Int{
            return presenter.getCategoryCount()
        }

        override fun onBindViewHolder(categoryViewHolder: CategoryViewHolder, position: Int) {
            presenter.onBindCategoryListViewHolder(position,categoryViewHolder)
            // getNavParam yields a pair of nav param and category name, or null. On null, a
            // recycled holder keeps the values it stored for an earlier position.
            presenter.getNavParam(position)?.let {
                categoryViewHolder.navParam=it.first
                categoryViewHolder.category=it.second
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
            val v = LayoutInflater.from(context).inflate(R.layout.eventspromotion_category_rowitem, parent, false)
            return CategoryViewHolder(v)
        }
    }

    /**
     * Stores the nav param and category so a click can report them. The presenter marks selection
     * through setAsSelected and removeSelection; INVISIBLE hides the indicator but keeps its
     * space, so rows do not change size.
     */
    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ICategoryViewHolder {
        var navParam: String?=null
        var category: String?=null
        init {
            itemView.setOnClickListener {
                presenter.onCategorySelected(navParam, category)
            }
        }
        override fun setCategoryName(categoryName: String) {
            itemView.findViewById<TextView>(R.id.event_promo_category_name).text=categoryName
        }

        override fun removeSelection() {
            itemView.findViewById<View>(R.id.indicator).visibility=View.INVISIBLE
        }

        override fun setAsSelected() {
            itemView.findViewById<View>(R.id.indicator).visibility=View.VISIBLE
        }

    }

    /**
     * The category is fixed for each adapter instance. loadProductsRecyclerView builds a new
     * adapter whenever the category changes.
     */
    inner class RecommendationsRecyclerViewAdapter(
            val category: String
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemViewType(position: Int): Int {
            return presenter.getProductsItemType(position,category)
        }

        override fun getItemCount(): Int {
            return presenter.getProductsCount(category)

        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Dispatch goes by the interface the holder implements, which matches the layout
            // chosen in onCreateViewHolder.
            when (holder) {
                is IRecommendationsViewAllViewHolder -> {
                    presenter.onBindEventViewAllViewHolder(category,holder)
                }
                is IRecommendationsProductViewHolder -> {
                    holder.itemView.findViewById<TextView>(R.id.price)?.let {
                        // ANDing with the inverted flag clears only the strike-through bit and
                        // leaves the other paint flags alone.
                        it.paintFlags = it.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    }
                    presenter.onBindEventRecommendationsViewHolder(position,category,holder)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView: View
            // Example: with viewType 1 (PRODUCT_TYPE) the product layout is inflated; with 2, or
            // any other value, the view-all layout is inflated.
            if (viewType == PRODUCT_TYPE) {
                itemView = LayoutInflater.from(context).inflate(R.layout.recommendations_item, parent, false)
                return RecommendationsProductViewHolder(itemView)
            } else  {
                itemView = LayoutInflater.from(context).inflate(R.layout.recommendations_viewall_item, parent, false)
                return RecommendationsViewAllViewHolder(itemView)
            }
        }
    }

    /**
     * The tile sends the same presenter.onViewAllClicked call as the card's view-all button.
     */
    inner class RecommendationsViewAllViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), IRecommendationsViewAllViewHolder {

        init {
            itemView.setOnClickListener {
                presenter.onViewAllClicked()
            }
        }
        /**
         * Each of the four images loads only when its source is non-null. A null source leaves
         * that ImageView untouched, including any picture from an earlier bind of a recycled
         * holder.
         */
        override fun setImages(imgSrc1: String?, imgSrc2: String?, imgSrc3: String?, imgSrc4: String?) {
            imgSrc1?.let { loadImage(itemView.context, it, itemView.findViewById(R.id.imgVw1) as ImageView) }
            imgSrc2?.let { loadImage(itemView.context, it, itemView.findViewById(R.id.imgVw2) as ImageView) }
            imgSrc3?.let { loadImage(itemView.context, it, itemView.findViewById(R.id.imgVw3) as ImageView) }
            imgSrc4?.let {loadImage(itemView.context, it, itemView.findViewById(R.id.imgVw4) as ImageView) }

        }
        private fun loadImage(context: Context, imageSrc: String, imgVw: ImageView) {

            // Loaded at low priority, with a placeholder drawable shown if the load fails.
            Picasso.get()
                    .load(imageSrc)
                    .error(R.drawable.ic_lists_noitemimage)
            .priority(Picasso.Priority.LOW).into(imgVw)
        }
    }

    inner class RecommendationsProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), IRecommendationsProductViewHolder {

        /**
         * Stays null until setProductId runs. A click passes whatever is stored, null included,
         * and the presenter handles it.
         */
        var prodId: Int? = null

        init {
            itemView.setOnClickListener {
                presenter.onProductSelected(prodId)
            }
        }

        override fun setProductId(productId: Int?) {
            prodId = productId
        }

        /**
         * Low priority as with the view-all images; on failure the item shows an unavailable-image
         * drawable.
         */
        override fun setImage(url: String) {
            Picasso.get().load(url)
                    .error(R.drawable.imagesunavailable)
                    .priority(Picasso.Priority.LOW)
                    .into(itemView.findViewById<ImageView>(R.id.recommendation_image_view))
        }

        /**
         * PIPUtils builds the text from the brand and label, given the colour resolved here from
         * the item's context.
         */
        override fun setProductDescription(brandName: String?, productLabel: String?) {
            itemView.findViewById<TextView>(R.id.recommendation_product_description)
                    .text = PIPUtils.getProductDescription(brandName,
                    productLabel,
                    ContextCompat.getColor(itemView.context, R.color.RGB51))
        }

        /**
         * Sets the text and makes it visible together, since hideSavePrice may have hidden the
         * view on a recycled holder.
         */
        override fun setSavePrice(message: String) {
            itemView.findViewById<TextView>(R.id.save_price_text_view).let {
                it.text=message
                it.visibility=View.VISIBLE
            }
        }

        /**
         * Adds the strike flag. The adapter clears it at the start of each bind, so a recycled
         * holder shows the strike-through only when the presenter asks for it again.
         */
        override fun strikePrice() {
            itemView.findViewById<TextView>(R.id.price).apply {
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        }

        override fun hideSavePrice() {
            itemView.findViewById<TextView>(R.id.save_price_text_view).let {
                it.visibility=View.GONE
            }
        }

        override fun hidePrice() {
            itemView.findViewById<TextView>(R.id.price).visibility=View.GONE
        }

        override fun hidePriceUnit() {
            itemView.findViewById<TextView>(R.id.priceUnit).visibility=View.GONE
        }

        override fun hideWasPrice() {
            itemView.findViewById<TextView>(R.id.wasTextIdentifier).visibility=View.GONE
            itemView.findViewById<TextView>(R.id.wasprice).visibility=View.GONE
        }

        /**
         * Shows both the label and the value and always strikes the value through; hideWasPrice
         * hides both views again.
         */
        override fun setWasPrice(wasprice: String) {
            itemView.findViewById<TextView>(R.id.wasTextIdentifier).visibility=View.VISIBLE
            itemView.findViewById<TextView>(R.id.wasprice).visibility=View.VISIBLE
            itemView.findViewById<TextView>(R.id.wasprice).let {
                it.text = wasprice
                it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        }
        override fun hideMapPricing() {
            itemView.findViewById<TextView>(R.id.mapDisclaimer).visibility = View.GONE
        }

        override fun showMapPricing() {
            itemView.findViewById<TextView>(R.id.mapDisclaimer).visibility = View.VISIBLE
        }

        /**
         * Visibility is set back to VISIBLE because hidePrice may have left the view GONE when the
         * holder was last used.
         */
        override fun setPrice(price: String) {
            itemView.findViewById<TextView>(R.id.price)?.apply {
                visibility = View.VISIBLE
                text = price
            }
        }

        override fun setPriceUnit(unit: String) {
            itemView.findViewById<TextView>(R.id.priceUnit)?.apply {
                visibility = View.VISIBLE
                text = unit
            }
        }
    }

    override fun hideProductsProgressBar() {
        pb_products.visibility=View.GONE
    }

    override fun showProductsProgressBar() {
        pb_products.visibility=View.VISIBLE
    }

    override fun getRecommendationsAPIFailureMessage(): String {
        return context.getString(R.string.error_events_products_failure)
    }

    override fun getNoProductsAvailableMessage(): String {
        return context.getString(R.string.no_products_avaialble)
    }

    override fun getNoProductsAvailableMessageByCategory(categoryName: String): String {
        return context.getString(R.string.no_products_avaialble_category,categoryName)
    }

    /**
     * The calendars are passed unchanged; the timer view does its own time handling.
     */
    override fun setEventsCountTimer(startTime: Calendar, endTime: Calendar) {
        eventsTimerView.setStartAndEndTimeCalendarInPST(startTime,endTime)
    }

    override fun showErrorProducts(message: String) {
        tv_error_products.text=message
        tv_error_products.visibility=View.VISIBLE
    }

    override fun hideErrorProducts() {
        tv_error_products.visibility=View.GONE
    }

    override fun hideProductsRecyclerView() {
        rv_productrecommendations.visibility=View.GONE
    }

    override fun setShopAllSavingsTextByDept(dept: String) {
        val text=context.getString(R.string.shop_all_dept_savings,dept)
        viewAllBtn.text=text

    }

    override fun setShopAllSavingsText() {
        val text=context.getString(R.string.shop_all_savings)
        viewAllBtn.text=text
    }

    override fun getShopAllSavingsText(): String {
        return  context.getString(R.string.shop_all_savings)
    }

    /**
     * A new adapter and layout manager are installed on each call, so the product row starts again
     * from its first item.
     */
    override fun loadProductsRecyclerView(category: String) {
        rv_productrecommendations.visibility=View.VISIBLE
        rv_productrecommendations.adapter = RecommendationsRecyclerViewAdapter(category)
        rv_productrecommendations.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
    }

    override fun loadCategoryRecyclerView() {
        rv_category.adapter= CategoryRecyclerViewAdapter()
        rv_category.layoutManager=LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
    }

    override fun refreshCategoryRecyclerView() {
        // notifyDataSetChanged rebinds every category row so the selection indicators update.
        // Nothing happens if loadCategoryRecyclerView has not yet installed an adapter.
        rv_category.adapter?.let {
            it.notifyDataSetChanged()
        }
    }

    override fun setShopAllByDept(dept: String) {
        val text=context.getString(R.string.shop_all_dept,dept)
        viewAllBtn.text=text
    }

    override fun setHeroBannerImage(imageExtraData: ImageExtraData) {
        // Clearing first means a repeated bind swaps the banner instead of stacking a second one.
        heroImageHolderLayout.removeAllViews()

        // The banner gets cardEngagementHandler from the base class and is laid out at full width
        // with wrap-content height.
        SingleHeroImage(context, imageExtraData, cardEngagementHandler).let { singleHeroImage ->
            val singleHeroImageParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            heroImageHolderLayout.addView(singleHeroImage, singleHeroImageParams)
        }
    }

    override fun navigateToPIP(productId: Int) {
        val pipIntent = Intent(context, PIPActivityGraph::class.java)
        // The product id travels as a String extra under "productID".
        pipIntent.putExtra("productID", productId.toString())
        context.startActivity(pipIntent)
    }

    override fun navigateToPLP(navParam: String,categoryTitle :String) {
        AppLogger.d(EventsPromotionsCard::class.java.simpleName, "Loading PLP from Event Promotion Card Homepage for category $navParam")

        val plpInput = PLPParcelable().apply {
            setCategoryId(navParam)
            setSubTitle(categoryTitle)
        }
        // Every PLP destination gets the same bundle: IS_BACK_NEEDED set to true, and a
        // PLPParcelable whose category id is navParam and whose subtitle is the category title.
        val bundle = Bundle().apply {
            putBoolean("IS_BACK_NEEDED", true)
            putParcelable("PLP_INPUT", plpInput)
        }

        // The web PLP is used only when both the feature flag and the stored preference are true.
        // Otherwise the graph PLP is used if its flag is on, and PLPActivityNew in every other
        // case.
        val intent = if (Environment.isFeatureActive("EnableTHDWebviewPLP") &&
                SharedPrefUtils.getBooleanPreference("activeWebPLP")) {
            Intent(context, THDWebviewActivity::class.java)
        } else if (Environment.isFeatureActive("EnableGraphQLInPLP"))
            Intent(context, PLPActivityGraph::class.java)
        else
            Intent(context, PLPActivityNew::class.java)

        intent.apply {
            putExtras(bundle)
            // The browse finding method is attached whichever destination was chosen.
            putExtra("PIP_PRODUCT_FINDING_METHOD", AnalyticsModel.PRODUCT_FINDING_METHOD_BROWSE)
        }
        context.startActivity(intent)
    }
}
