/*
 * Shows a product collection for one anchor product: a horizontal strip of categories above a list
 * of product items, each fed by LiveData from an IrgCollectionsViewModel. onCreate reads the
 * anchor id, collection count and fulfillment flag from the intent. It builds the view model
 * through IrgViewModelFactory with a repository for that id, seeds it, and then observes its
 * title, category, item, scroll-reset and loading streams. User actions go back to the view model:
 * a category tap calls onCategorySelected and a footer load-more calls loadMore, while a product
 * tap opens the product page activity. Many of the overridden callbacks have empty bodies or fixed
 * return values.
 */
package com.garbetor.irgcollections.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.IRGAnalyticsLayer
import com.garbetor.core.events.CartCounterUpdatedReceivedEvent
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.fetch.api.FetchActivity
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.irgcollections.adapter.IrgCategoryAdapter
import com.garbetor.irgcollections.repository.IrgCollectionsRepository
import com.garbetor.irgcollections.viewmodel.IrgCollectionsViewModel
import com.garbetor.irgcollections.viewmodel.IrgViewModelFactory
import com.garbetor.pip.network.irgcollections.response.Category
import com.garbetor.pip.utils.PIPIrgCollectionsNetworkutils
import com.garbetor.product.model.RefineVO
import com.garbetor.product.network.response.plp.Dimension
import com.garbetor.product.network.response.plp.PLPProduct
import com.garbetor.search.plp.base.PLPItem
import com.garbetor.search.plp.events.PLPSearchCallbackEvent
import com.garbetor.search.plp.interfaces.SearchInterface
import com.garbetor.search.plp.views.PLPRecyclerView
import com.garbetor.search.plp.views.footer.FooterItemData
import com.garbetor.search.plp.views.skuitem.SkuCard
import kotlinx.android.synthetic.main.pipirgcollectiondetails.*
import java.util.HashMap
import java.util.Locale
import java.util.WeakHashMap

class IrgCollectionsDetailActivity : FetchActivity(), SearchInterface,
    SkuCard.Connector {

    /**
     * Created in onCreate and used only by trackAddtoCart to send the "add to cart" event.
     */
    private lateinit var irgAnalyticsLayer : IRGAnalyticsLayer

    /**
     * Assigned only when the "productID" extra is present; onCreate returns before any use when it
     * is absent.
     */
    lateinit var viewmodel: IrgCollectionsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pipirgcollectiondetails)

        // Initialise IRG Analytics
        irgAnalyticsLayer = IRGAnalyticsLayer(AnalyticsBaseLayer())

        // Read the anchor product id, IRG collection count and anchor fulfillment flag from the intent
        val anchorIdValue = intent.getStringExtra("productID")
        val collectionCount = intent.getStringExtra("PIP_IRG_COLLECTION_COUNT")
        val isAnchorProductFulfillable = intent.getBooleanExtra("PIP_IRG_ANCHOR_FULFILLMENT", false)

        // The category strip scrolls sideways, and each tap reaches categorySelected through the
        // method reference given to the adapter.
        rv_category.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_category.adapter = IrgCategoryAdapter(::categorySelected)

        // The list starts hidden behind the spinner until updateProgressBar emits false.
        rv_irgcollections.visibility = View.GONE
        progressBar.visibility = View.VISIBLE

        // Below Lollipop the spinner gets its circular drawable set in code.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val drawable = ContextCompat.getDrawable(this, R.drawable.thd_progress_circular)
            progressBar.indeterminateDrawable = drawable
        }

        if (anchorIdValue != null) {
            val network = PIPIrgCollectionsNetworkutils
            val irgCollectionsRepository =
                IrgCollectionsRepository(
                    anchorIdValue,
                    network
                )
            viewmodel = ViewModelProviders.of(
                this,
                IrgViewModelFactory(irgCollectionsRepository)
            ).get(IrgCollectionsViewModel::class.java)
        } else {
            // Without a "productID" extra there is no collection to show, so the screen closes.
            finish()
            // The early return matters because every later line reads viewmodel, and reading it
            // while unassigned would throw.
            return
        }

        viewmodel.setAnchorId(anchorIdValue)
        viewmodel.setIsFulfillable(isAnchorProductFulfillable)
        // Only a non-empty count is passed on, so null and "" leave the view model's count
        // untouched.
        if (collectionCount.isNullOrEmpty().not()){
            viewmodel.setCollectionCount(collectionCount)
        }
        val titleData = viewmodel.titleLiveData
        // A null title is mapped to "", which setShopCollectionTitle turns into the generic
        // heading.
        titleData.observe(this, Observer { title ->
            if (title != null) {
                setShopCollectionTitle(title)
            } else {
                setShopCollectionTitle("")
            }
        })
        viewmodel.categoryLiveData.observe(this, Observer { categories ->
            categories?.let {
                setIrgCategoryList(categories)
            }
        })
        viewmodel.irgCollectionsLiveData.observe(this, Observer { products ->
            products?.let {
                populateIrgCollectionsRecyclerView(products)
            }
        })
        // Emits a flag; only true scrolls the list back to the top.
        viewmodel.rvResetposition.observe(this, Observer { resetPosition ->
            resetRecyclerview(resetPosition)
        })
        // The spinner and the product list are always toggled together, so exactly one of them is
        // visible.
        viewmodel.updateProgressBar.observe(this, Observer { isToShow ->
            if (isToShow) {
                progressBar.visibility = View.VISIBLE
                rv_irgcollections.visibility = View.GONE
            } else {
                progressBar.visibility = View.GONE
                rv_irgcollections.visibility = View.VISIBLE
            }
        })
        snackbarRefView = findViewById(R.id.toolbarCKO)
    }

    private fun setShopCollectionTitle(brandname: String){
        // For example, "" shows the shop_this_collection text, while "acme" is formatted into
        // shop_collection_from_brandname as "ACME" using the device's default locale.
        if (brandname == ""){
            tv_shoptitle.text = getString(R.string.shop_this_collection)
        } else {
            tv_shoptitle.text = getString(R.string.shop_collection_from_brandname, brandname.toUpperCase(Locale.getDefault()))
        }
    }

    private fun setIrgCategoryList(categoiesList: List<Category>) {
        (rv_category.adapter as IrgCategoryAdapter).submitList(categoiesList.toList())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            // Elevation is set only on API 21 and above, at 3 dp converted to pixels.
            rv_category.elevation = DeviceUtils.dipToPixel(3).toFloat()
    }

    private fun categorySelected(position: Category){
        viewmodel.onCategorySelected(position)
    }

    private fun populateIrgCollectionsRecyclerView(irgItems: List<PLPItem>) {
        // Each emission re-initialises the list with a mutable copy of the items.
        rv_irgcollections.initialize(irgItems.toMutableList())
        val lp = toolbar.layoutParams
        val toolbarHeight = lp.height
        // The top padding equals the toolbar's layout height, so the content starts below the
        // toolbar.
        activity_irgcollections.setPadding(0,toolbarHeight,0,0)
        rv_irgcollections.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The bottom-navigation animation is posted to run after the current scroll
                // callback, using that callback's vertical delta dy.
                rv_irgcollections.post {
                    animateBottomNavigation(dy)
                }
            }
        })
    }

    private fun resetRecyclerview(resetPosition: Boolean){
        if(resetPosition){
            // The list animates back to the first item and the bottom navigation is shown again.
            rv_irgcollections.smoothScrollToPosition(0)
            animateBottomNavigationUp()
        }
    }

    private fun loadPIPActivity(itemIdForPIP: String) {
        val intent = Intent(this, PIPActivityGraph::class.java)
        // The product page reads the same "productID" extra key that this screen reads for its
        // anchor.
        intent.putExtra("productID", itemIdForPIP)
        startActivity(intent)
        startActivityAnimation("foldback")
    }

    override fun launchPIP(productId: String) {
        loadPIPActivity(productId)
    }

    override fun onLoadMore(footerItemData: FooterItemData) {
        viewmodel.loadMore(footerItemData)
    }

    override fun onSkuItemClicked(plpProduct: PLPProduct): Boolean {
        // Returns true when the product is a sneak peek or is not available online. For example, a
        // sneak-peek item that is available online gives true or false, which is true. Kotlin's or
        // evaluates both sides.
        return plpProduct.isSneakPeek or (plpProduct.isAvailableOnline.not())
    }

    override fun refreshSkuCard(newlySelectedItemId: String, currentItemId: String, indexOfItemInSkuCardsList: Int) {
    }

    fun trackAddtoCart(
        itemId: String?,
        finalPrice: String,
        position: Int,
        anchorProductId: String
    ) {
        irgAnalyticsLayer.setDisplayPosition(position.toString())
        // Strips every "$" and the surrounding whitespace, so " $19.99 " is sent as "19.99".
        irgAnalyticsLayer.setPrice(finalPrice.replace("$", "").trim())
        // A null itemId is sent as the text "null".
        irgAnalyticsLayer.setSku(itemId.toString())
        irgAnalyticsLayer.setAnchorProductSku(anchorProductId)
        irgAnalyticsLayer.trackEvent("add to cart")
    }

    /**
     * This overload receives the fulfillment and recommendation arguments and does nothing with
     * them; the four-argument trackAddtoCart above is the one that records analytics.
     */
    override fun trackAddtoCart(
        itemId: String?,
        finalPrice: String,
        position: Int,
        analyticsFulfillmentMethod: String,
        addToCartRecommendation: String?
    ) {
    }

    /**
     * The store-selection, filter, search and compare callbacks in this group have no effect on
     * this screen.
     */
    override fun showStoreSelectionSheet() {
    }

    override fun onTopFilterSelected(dimension: Dimension, index: Int) {
    }

    override fun scrollFilterBottomSheetToTop() {
    }

    override fun onRefinementsAndRangeFilterRemoved() {
    }

    override fun enableShowProductsMode() {
    }

    override fun updateSearchBarText(keyword: String) {
    }

    /**
     * Exposes the intent that launched this activity, the same one onCreate reads the extras from.
     */
    override val intentExtra: Intent
        get() = intent

    override fun onRangeFilterRemoved() {
    }

    override fun onExpandFilterSheet() {
    }

    override fun onSearchInitiatedFromLocalAd(searchTitle: String) {
    }

    /**
     * Returns no selection map, so no SKUs are reported as selected from here.
     */
    override fun getSelectedSkus(): WeakHashMap<String, Boolean>? {
        return null
    }

    override fun onDismissFilterSheet() {
    }

    /**
     * Returns null rather than rv_irgcollections, so callers get no list from this method.
     */
    override fun getPLPRecyclerView(): PLPRecyclerView? {
        return null
    }

    override fun onVisualNavSearchInitiated(
        keyword: String,
        categoryName: String,
        appliedRefinements: HashMap<String, RefineVO>,
        position: Int,
        categoryId: String
    ) {
    }

    override fun setRefinementVisibility(isVisible: Boolean) {
    }

    override fun onPreFetchSearch(event: PLPSearchCallbackEvent) {
    }

    override fun onSearchCompleted(event: PLPSearchCallbackEvent) {
    }

    override fun onSearchInitiated(
        keyword: String,
        searchTitle: String,
        categoryId: String
    ) {
    }

    override fun onTypeAheadSearchInitiated(keyword: String) {
    }

    override fun onFiltersApplied(
        refinementMap: Map<String, RefineVO>,
        sortOrder: String,
        lowerbound: String,
        upperbound: String,
        rangeFilter: String,
        dimIndex: Int?
    ) {
    }

    override fun onAddToListSelected(plpProduct: PLPProduct) {
    }

    override fun resetFilterBottomSheet() {
    }

    override fun onCompareSelected(isCompareMode: Boolean) {
    }

    /**
     * The page type is always the empty string.
     */
    override fun getPLPPageType(): String {
        return ""
    }

    override fun isToolBarDefaultItemsRequired(): Boolean {
        return true
    }

    override fun isCompareModeRequired(): Boolean {
        return false
    }

    override fun performCompare() {
    }

    /**
     * Compare mode is never reported as required or active.
     */
    override fun isCompareMode(): Boolean {
        return false
    }

    /**
     * The bottom navigation stays enabled; scrolling the list animates it.
     */
    override fun shouldShowBottomNavigationView(): Boolean {
        return true
    }

    /**
     * A fixed value of 0 is always returned.
     */
    override val customExperience: Int?
        get() = 0

    override fun onProductsRequestedForSelectedStoreFilter() {
    }

    override fun onRefinementsClicked(currentRefinementsMap: MutableMap<String, RefineVO>) {
    }

    override fun availableInStoreToggleTurnedOff() {
    }

    /**
     * The event's contents are ignored; every cart-counter event calls updateCartCounter with
     * "SUCCESS" and true.
     */
    fun onEventMainThread(event: CartCounterUpdatedReceivedEvent) {
        updateCartCounter("SUCCESS",true)
    }

}
