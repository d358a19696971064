package com.garbetor.core.views.cards.eventspromotions

import com.garbetor.core.network.HomeCardNetworkUtils
import com.garbetor.core.pricelogic.PriceCalculator
import com.garbetor.core.pricelogic.model.PriceType
import com.garbetor.core.utils.ImageUtils
import com.garbetor.core.utils.events.EventsTimerUtil
import com.garbetor.core.utils.logging.l
import com.garbetor.core.views.cards.hero.ImageExtraData
import com.garbetor.product.utils.PIPUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class EventsPromotionsCardPresenter constructor(
        val view: EventsPromotionsContract.View,
        val networkUtil: HomeCardNetworkUtils.Companion,
        val eventsTimerUtil: EventsTimerUtil.Companion
) : EventsPromotionsContract.Presenter, CoroutineScope {

    // region - General
    val job: CompletableJob = Job()
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job
    val utcTimezone: TimeZone = TimeZone.getTimeZone("UTC")
    // endregion

    // region - Data
    lateinit var categoriesList: List<CategoryEvents>
    var selectedCategory: Pair<String?, String?>? = null
    var specialBuyEvents: SpecialBuyEvents? = null
    var productsMap: MutableMap<String, List<Product>> = mutableMapOf()
    // endregion

    /**
     * Used to perform the logic in oninit - event has expired
     */
    override fun onInitLogic(eventsPromotionCardExtraData: EventsPromotionCardExtraData) {
        // On first init specialBuyEvents has not been stored yet, so this check only hides the
        // card when a previous response already set an end date in the past.
        if(hasDealExpired()) {
            l.d(EventsPromotionsCardPresenter::class.java.simpleName, "EventsPromotionsCard hidden as event has expired.")
            view.hidePromotionsCard()
            return
        }
        // The callback comes back with the fresh events; all the visibility rules (start, end,
        // categories) run in onSpecialBuyResponseRecieved.
        networkUtil.getSpecialBuyEventsData(this@EventsPromotionsCardPresenter, {onSpecialBuyResponseRecieved(specialBuyEvents = it)})
    }

    /**
     * Used to determine if card has expired
     */
    private fun hasDealExpired(): Boolean {
        val currentTime = eventsTimerUtil.getCurrentTime()
        val endDate = specialBuyEvents?.end
        val endDateObj = getParsedDateFromEvent(endDate)
        // A null or unparseable end date never counts as expired here, so the card stays eligible
        // and the network fetch still runs.
        if(endDateObj != null && currentTime.timeInMillis > endDateObj.time) {
            return true
        }
        return false
    }

    /**
     * Returns parsed date in UTC format for given date string
     * @param eventDate the string value for given date
     */
    private fun getParsedDateFromEvent(eventDate: String?): Date? {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        simpleDateFormat.apply {
            timeZone = utcTimezone
        }
        return eventDate?.let {
            try {
                // Replacing the literal "Z" with "UTC" leaves trailing text after the seconds
                // field; the pattern ends at seconds, so parse(String) stops there and the suffix
                // is ignored. The returned Date is read as UTC because of the timeZone set above.
                // The return inside let exits the whole function with the parsed value.
                return simpleDateFormat.parse(it.replace("Z", "UTC"))
            } catch (e: Exception) {
                l.e(EventsPromotionsCardPresenter::class.java.simpleName, "Exception in parsing date " + e.message)
                // A string that does not match the pattern is logged and treated like a missing
                // date, so callers hide the card instead of failing.
                null
            }
        }
    }

    /**
     * Callback when timer finishes
     */
    override fun onTimerFinished() {
        // When the countdown ends, the events are fetched again, so the next response decides
        // whether the card stays visible or is hidden.
        networkUtil.getSpecialBuyEventsData(this@EventsPromotionsCardPresenter, {onSpecialBuyResponseRecieved(specialBuyEvents = it)})
    }

    /**
     * Used to parse the data after specialbuy response is recieved from server
     */
    fun onSpecialBuyResponseRecieved(specialBuyEvents: SpecialBuyEvents?) {
        // Check if specialbuy event response is valid
        if(specialBuyEvents == null) {
            l.d(EventsPromotionsCardPresenter::class.java.simpleName, "EventsPromotionsCard hidden as specialbuy events response is empty.")
            view.hidePromotionsCard()
            return
        }

        // Stored before validation so hasDealExpired can use this end date on a later init even if
        // this response is then hidden.
        this.specialBuyEvents = specialBuyEvents
        val utcTimezone = TimeZone.getTimeZone("UTC")
        val endDateCalendar = Calendar.getInstance()
        val startDateCalendar = Calendar.getInstance()
        val currentTime = eventsTimerUtil.getCurrentTime()
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        sdf.timeZone = utcTimezone

        // Check if end date exists
        val endDateObj = getParsedDateFromEvent(specialBuyEvents.end)
        if(endDateObj == null) {
            l.d(EventsPromotionsCardPresenter::class.java.simpleName, "EventsPromotionsCard hidden as end date empty.")
            view.hidePromotionsCard()
            return
        }
        endDateCalendar.time = endDateObj

        // Check if event has expired
        if(currentTime.timeInMillis > endDateCalendar.timeInMillis) {
            l.d(EventsPromotionsCardPresenter::class.java.simpleName, "EventsPromotionsCard hidden as event has expired.")
            view.hidePromotionsCard()
            return
        }

        // Check if start date exists
        val startDateObj = getParsedDateFromEvent(specialBuyEvents.start)
        if(startDateObj == null) {
            l.d(EventsPromotionsCardPresenter::class.java.simpleName, "EventsPromotionsCard hidden as start date empty.")
            view.hidePromotionsCard()
            return
        }
        startDateCalendar.time = startDateObj

        // Check if event has started
        if(currentTime.timeInMillis < startDateCalendar.timeInMillis) {
            l.d(EventsPromotionsCardPresenter::class.java.simpleName, "EventsPromotionsCard hidden as event has not started.")
            view.hidePromotionsCard()
            return
        }
        // The timer is started before the categories check, so a response with dates but no
        // categories still sets the timer and then hides the card.
        view.setEventsCountTimer(startDateCalendar, endDateCalendar)

        // Check if categories list exists
        if(specialBuyEvents.categories.isNullOrEmpty()) {
            l.d(EventsPromotionsCardPresenter::class.java.simpleName, "EventsPromotionsCard hidden as specialbuy events response is empty.")
            view.hidePromotionsCard()
            return
        }
        // A missing or empty categories list is hidden above, so the categoriesList[0] access below
        // always has an element.
        categoriesList = specialBuyEvents.categories.toMutableList()

        // loading categories list
        view.loadCategoryRecyclerView()

        // Load hero banner image
        if (!specialBuyEvents.mobileAppBannerImg.isNullOrEmpty()) {
            val extraData = ImageExtraData(specialBuyEvents.mobileAppBannerImg, null, null )
            view.setHeroBannerImage(extraData)
        }

        // populate first recyclerview pick the first category as default
        onCategorySelected(navParam = categoriesList[0].nValue, categoryName = categoriesList[0].category)
        // if remaining milli seconds until the end of event is greater than timer duration
        // we wont show the timer
        val timeToEnd = endDateCalendar.timeInMillis - currentTime.timeInMillis
        // The timer stays visible only in the final timerDuration milliseconds. With a null
        // duration the limit is 0, so the timer is hidden whenever any time remains. Example:
        // timeToEnd 7,200,000 ms and timerDuration 3,600,000 hides it.
        if (timeToEnd > (specialBuyEvents.timerDuration ?: 0)) {
            view.hideTimer()
        }

    }

    /**
     * Responsible to handle response of category recommendations.
     * Each product is filtered by non-null price & non null map above price.
     * If all products have null price & null map above price then we are showing error screen.
     */
    fun onCategoryRecommendationsResponseRecieved(nValueList: List<String>?, categoryRecommendationsResponse: CategoryRecommendationsResponse?) {
        // if response or nValue is null
        if(categoryRecommendationsResponse == null) {
            onErrorOccuredInLoadingProducts(view.getRecommendationsAPIFailureMessage())
            return
        }
        view.hideErrorProducts()

        // The error screen was hidden just above; it is shown again when the list of requested
        // nValues is missing.
        if(nValueList == null) {
            onErrorOccuredInLoadingProducts(view.getRecommendationsAPIFailureMessage())
            return
        }

        for(nValue in nValueList) {
            val productList = mutableListOf<Product>()
            // if products list in response for given nvalue is null
            val currentCat = categoryRecommendationsResponse.categories?.find { it.nvalue == nValue }
            // A missing category shows the error and moves on to the remaining nValues, so a later
            // success can replace the error through onProductsRecievedForCategory.
            if(currentCat == null) {
                onErrorOccuredInLoadingProducts(view.getRecommendationsAPIFailureMessage())
                continue
            }
            currentCat.products?.let {
                // A product is kept when either price field is present; only products that have
                // neither are dropped.
                val filteredProducts = it.filter { it.price != null || it.mapAboveOriginalPrice != null }
                // Check if all products are invalid
                if (filteredProducts.isEmpty()) {
                    onErrorOccuredInLoadingProducts(view.getNoProductsAvailableMessageByCategory(currentCat.catName ?: ""))
                    // This return leaves the whole function, not just this category, so later
                    // nValues are skipped and nothing is cached for this one, which means
                    // selecting it again repeats the request.
                    return
                }
                productList.addAll(filteredProducts)
            }
            // A null products field caches an empty list for this category rather than treating it
            // as an error.
            productsMap[nValue] = productList

            // On products recieved for category
            onProductsRecievedForCategory(nValue)
        }
    }

    /**
     * Showing the error screen when there are no products / api failure
     */
    private fun onErrorOccuredInLoadingProducts(message: String) {
        view.showErrorProducts(message)
        view.hideProductsProgressBar()
        view.hideProductsRecyclerView()
    }

    /**
     * Called when products have been loaded for the category
     * @param nValue category nvalue for which products were loaded
     */
    private fun onProductsRecievedForCategory(nValue: String) {
        view.hideErrorProducts()
        view.hideProductsProgressBar()
        view.loadProductsRecyclerView(nValue = nValue)
        // need to sync the selected category on recievedproducts
        // since it might have been already selected and returned
        view.refreshCategoryRecyclerView()
    }

    // region - Data - Categories
    /**
     * Responsible for handling category listing click
     */
    override fun onCategorySelected(navParam: String?, categoryName: String?) {
        this@EventsPromotionsCardPresenter.selectedCategory = Pair(navParam, categoryName)
        view.refreshCategoryRecyclerView()

        val currentCat = categoriesList.find { it.nValue == navParam }
        //set ShopAllText
        val category = currentCat?.category
        if (category != null) {
            when {
                category.equals("All", ignoreCase = true) -> view.setShopAllSavingsText()
                // A name ending in "Savings" is passed as is to the by-department text; other
                // names use the savings-by-department variant.
                category.endsWith("Savings", ignoreCase = true) -> view.setShopAllByDept(category)
                else -> view.setShopAllSavingsTextByDept(category)
            }
        } else {
            view.setShopAllSavingsText()
        }
        // Cached categories render straight from productsMap without another request. A null
        // navParam shows the progress bar with no request, because nothing is fetched below.
        if(productsMap.containsKey(navParam)) {
            navParam?.let { onProductsRecievedForCategory(it) }
        }
        else {
            view.hideProductsRecyclerView()
            view.hideErrorProducts()
            view.showProductsProgressBar()
            navParam?.let {
                val predefinedCats = mutableMapOf<String, String>()
                // The request maps the selected nValue to the fixed label "Model2"; the response
                // is matched back by that nValue.
                predefinedCats[it] = "Model2"
                val categoryRecommendationsReq = CategoryRecommendationsRequest().apply {
                    predefinedcategories = predefinedCats
                    storeid = eventsTimerUtil.getCurrentStoreId()
                    val excludedItems = ArrayList<String>()
                    val currentCategory = categoriesList.find { it.nValue == navParam }
                    currentCategory?.exclude?.let { excludedItems.addAll(it) }
                    exitems = excludedItems
                }
                networkUtil.getCategoryRecommendations(this@EventsPromotionsCardPresenter, {nValueList, it -> this@EventsPromotionsCardPresenter.onCategoryRecommendationsResponseRecieved(nValueList, it)}, categoryRecommendationsReq)
            }
        }
    }
    // endregion

    // region - Events - Shop All
    /**
     * Responsible to handle the events view all click
     */
    override fun onViewAllClicked() {
        val navParam: String = this@EventsPromotionsCardPresenter.selectedCategory?.first ?: return
        val categoryName: String = this@EventsPromotionsCardPresenter.selectedCategory?.second ?: ""
        // This match is case-sensitive, unlike the ignoreCase "All" check in onCategorySelected.
        val title = if(categoryName == "All"){
            view.getShopAllSavingsText()
        } else {
            categoryName
        }
        // The first two characters of navParam are dropped before PLP navigation. A navParam
        // shorter than 2 characters throws here.
        val cleanNavParams = navParam.substring(2)
        view.navigateToPLP(navParam = cleanNavParams, title = title)
    }
    // endregion

    // region - Events - Products/Pips
    /**
     * Called when respective PIP has to be navigated to
     * @param productId the local itemId of respective product
     */
    override fun onProductSelected(productId: Int?) {
        productId?.let {
            view.navigateToPIP(it)
        }
    }
    // endregion

    // region - Data - RecyclerView - Categories

    // region - RecyclerView - Categories
    override fun getCategoryCount() = categoriesList.size

    override fun onBindCategoryListViewHolder(position: Int, holder: ICategoryViewHolder) {
        val category = categoriesList[position]
        if(category.nValue == selectedCategory?.first) {
            holder.setAsSelected()
        }
        else {
            holder.removeSelection()
        }
        category.category?.let { holder.setCategoryName(it) }
    }

    override fun getNavParam(position: Int): Pair<String?, String?> {
        return Pair(categoriesList[position].nValue, categoriesList[position].category)
    }
    // endregion

    // region - RecyclerView - Products - Recommendations ViewAll
    override fun onBindEventViewAllViewHolder(category: String, holder: IRecommendationsViewAllViewHolder) {
        val productsList = getProductsByCategory(category = category)
        productsList?.let {
            val size = it.size
            val minCount = size - 4

            // It will always show last 4 items
            val imageLinks = productsList.subList(if (minCount > 0) minCount else 0, size).map {
                ImageUtils.getImageUrl(it.imageGuid, it.imageURL, 300)
            }
            holder.setImages(topLeftImage = imageLinks.getOrNull(0),
                topRightImage = imageLinks.getOrNull(1),
                bottomLeftImage = imageLinks.getOrNull(2),
                bottomRightImage = imageLinks.getOrNull(3))
        }
    }
    // endregion

    // region - RecyclerView - Products - Recommendations Product
    override fun onBindEventRecommendationsViewHolder(position: Int, category: String, holder: IRecommendationsProductViewHolder) {
        val productList = getProductsByCategory(category = category)
        productList?.let {
            // The position must be less than the cached list size; the extra view-all slot from
            // getProductsCount goes to a separate binder.
            val currentProduct = it[position]
            currentProduct.productId?.let { holder.setProductId(it) }
            // An image is set only when both the URL and the guid are present; otherwise setImage
            // is not called for this holder.
            currentProduct.imageURL?.let { imageUrl ->
                currentProduct.imageGuid?.let { guid ->
                    val imgUrl = ImageUtils.getImageUrl(guid, imageUrl, 300)
                    holder.setImage(imageUrl = imgUrl)
                }
            }
            holder.setProductDescription(brand = currentProduct.brand, productName = currentProduct.productName)
            setPricingInformation(holder = holder, product = currentProduct)
        }
    }
    // endregion

    // region - RecyclerView - Products - Helper Data
    override fun getProductsCount(category: String): Int {
        val savedProducts = getProductsByCategory(category = category) ?: return 0
        val size = savedProducts.size

        // Note: We are passing extra 1 item if size is more than 3 so that the view adapter
        // can then decide whether to add a viewAll at the end (size + 1) or not (size)
        return if(size > 3) size + 1 else size
    }

    override fun getProductsItemType(position: Int, category: String): Int {
        val savedProducts = getProductsByCategory(category = category)
        // Only the position equal to the list size, which is the extra row added above, is the
        // view-all type.
        return if(position == (savedProducts?.size ?: 0)) {
            EventsPromotionsCard.VIEWALL_TYPE
        }
        else {
            EventsPromotionsCard.PRODUCT_TYPE
        }
    }

    private fun getProductsByCategory(category: String): List<Product>? {
        // NOTE: the map of nvalue as key and products as value is maintained
        //       so please make sure we send a unique value for category
        return productsMap[category]
    }

    private fun setPricingInformation(holder: IRecommendationsProductViewHolder, product: Product) {
        val pricing = PIPUtils.createPricingObjectForEventRecommendations(product) ?: return
        val pricingMap = PriceCalculator.calculatePrice(PriceType.EVENTRECOMMENDATIONS, pricing, null)

        val pricePerUnitPriceUnit = pricingMap?.get("KEY_PER_UNIT_PRICE_UNIT")
        val pricePerUnitPricing = pricingMap?.get("KEY_PER_UNIT_PRICING")

        // Set Price Data And Hide the PriceUnit if null
        if(pricePerUnitPricing == null || pricePerUnitPricing == "\$0.00") {
            holder.hidePrice()
            holder.hidePriceUnit()
        }
        else {
            holder.setPrice(pricePerUnitPricing)
            if(pricePerUnitPriceUnit == null) {
                holder.hidePriceUnit()
            }
            else {
                holder.setPriceUnit(pricePerUnitPriceUnit)
            }
        }

        // Hide Was Price if null
        val wasPricing = pricingMap?.get("KEY_WAS_PRICING")
        if(wasPricing == null) {
            holder.hideWasPrice()
        }
        else {
            holder.setWasPrice(wasPricing = wasPricing)
        }

        // Hide Save Section if null
        val savePricing = pricingMap?.get("KEY_SAVE_PERCENTAGE")
        if(savePricing == null) {
            holder.hideSavePrice()
        }
        else {
            holder.setSavePrice(savePricing = savePricing)
        }

        // MAP Logic
        val priceStrategy = pricingMap?.get("KEY_PRICING_STRATEGY")
        if(priceStrategy != null && priceStrategy.equals("MAP_PRICING_STRATEGY", ignoreCase = true)) {
            // For MAP pricing, when the map price is above the original price, the price is
            // hidden; otherwise it is struck through. The MAP section is shown in both cases.
            if(true.toString().equals(other = pricingMap?.get("KEY_MAP_ABOVE_ORIGINAL_PRICE"), ignoreCase = true)) {
                holder.hidePrice()
                holder.hidePriceUnit()
            }
            else {
                holder.strikePrice()
            }
            holder.showMapPricing()
        }
        else {
            holder.hideMapPricing()
        }
    }
}
// endregion
