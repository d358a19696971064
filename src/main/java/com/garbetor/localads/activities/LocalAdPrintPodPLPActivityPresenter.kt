/*
 * Runs a screen that pages through the pages of one publication and lists the products on the page
 * being shown. onViewCreated sets up the view and requests the page list, and the reply comes back
 * through processPrintPodPagesResponse, which stores the pages and hands them to the pager. Each
 * swipe then requests the products of the page at that position, and
 * processProductsPerPageResponse shows them. promotionsResultsList and totalPages are written by
 * the page reply and read by the swipe handler, so swipes only work after that reply. Product taps
 * open a product search or an add-to-list sheet.
 */
package com.garbetor.localads.activities

import com.garbetor.Environment
import com.garbetor.core.events.ViewPagerSwipedEvent
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.WebViewUtils
import com.garbetor.localads.events.GetPublicationPagesEvent
import com.garbetor.localads.network.request.GetProductsPerPublicationPageWebCallback
import com.garbetor.localads.network.request.GetPublicationPagesWebCallback
import com.garbetor.localads.network.request.LocalAdApi
import com.garbetor.localads.network.response.promotions.Pages
import com.garbetor.pip.utils.PIPHelperUtils
import com.garbetor.product.model.PLPParcelable
import com.garbetor.product.network.response.plp.PLPProduct
import com.garbetor.product.utils.PLPUtils
import com.garbetor.search.plp.base.PLPItem
import com.garbetor.search.plp.events.PLPSearchCallbackEvent
import com.garbetor.startup.network.appconfig.response.LocalAdApiConfig

/**
 * storeId and publicationId go into every request map as given, even when null.
 */
class LocalAdPrintPodPLPActivityPresenter(private var view: LocalAdPrintPodPLPContract.View,
                                          private var environment: Environment,
                                          private var localAdApi: LocalAdApi,
                                          private val localAdApiConfig: LocalAdApiConfig,
                                          private val storeId: String?,
                                          private var publicationId: String?,
                                          private var title: String?) :

        LocalAdPrintPodPLPContract.Presenter {

    /**
     * Starts empty, so a swipe that arrives before any pages have loaded goes to the error branch
     * of processSwipeEvent.
     */
    var promotionsResultsList: List<Pages> = ArrayList()
    var isFreshLaunch: Boolean = false
    /**
     * Always set to the size of promotionsResultsList, and used as the total in the page title.
     */
    var totalPages: Int = 0
    /**
     * lateinit: reading it before a successful page reply throws
     * UninitializedPropertyAccessException.
     */
    lateinit var zoomSizeImageUrls: ArrayList<String>

    override fun onViewCreated() {
        view.initUI()
        view.updateLocalAdPromotionTitle(title)
        makePrintPodPagesRequest()
    }

    /**
     * A null, sneak-peek or offline product does nothing. The buy-online URL is tried first; if it
     * is empty or gives no PLPParcelable, the item id becomes the search term; with no item id,
     * nothing opens.
     */
    override fun onSkuItemClicked(plpProduct: PLPProduct?) {
        if (plpProduct != null) {
            if (!plpProduct.isSneakPeek) {
                if (plpProduct.isAvailableOnline) {
                    if (StringUtils.isNotEmpty(plpProduct.buyOnlineUrl)) run {
                        val parsedUrl = WebViewUtils.parseURL(plpProduct.buyOnlineUrl)
                        val plpParcelable = WebViewUtils.checkAndConstructPLPParcelable(parsedUrl, false)
                        if (plpParcelable != null) {
                            view.launchPLP(plpParcelable)
                            // Returning here keeps the item-id fallback below from opening a
                            // second screen.
                            return
                        }
                    }

                    if (plpProduct.getItemId() != null) {
                        val plpParcelable = PLPParcelable()
                        plpParcelable.lastSearchTerm = plpProduct.getItemId()
                        plpParcelable.setSubTitle(plpProduct.getItemId())
                        view.launchPLP(plpParcelable)
                    }
                }
            }
        }
    }

    private fun makePrintPodPagesRequest() {
        val map = HashMap<String, String?>()
        map["version"] = localAdApiConfig.version
        map["storeId"] = storeId
        map["publicationId"] = publicationId
        map["accessToken"] = localAdApiConfig.accessToken
        // A null URL from the environment becomes an empty string, and the request is still sent
        // with it.
        val serviceUrl = environment.getCompleteUrl("LocalAdPublicationPage", map)
                ?: ""
        // The result comes back asynchronously through the callback, not from this method.
        localAdApi.getPublicationPages(serviceUrl).enqueue(GetPublicationPagesWebCallback())
    }

    private fun makeRequestForProductsPerPage(promotionPageId: Int?) {
        val map = HashMap<String, String?>()
        map["version"] = localAdApiConfig.version
        map["storeId"] = storeId
        map["publicationId"] = publicationId
        // A page without a page number asks for page "1".
        map["pageNumber"] = promotionPageId?.toString() ?: "1"
        map["accessToken"] = localAdApiConfig.accessToken
        map["display_type"] = "1,5"
        val serviceUrl = environment.getCompleteUrl("LocalAdProductsPerPublicationPage", map)
                ?: ""
        localAdApi.getProducts(serviceUrl).enqueue(GetProductsPerPublicationPageWebCallback())
    }

    /**
     * On success, a null page list becomes an empty one, so the pager gets zero pages. On failure
     * the old list and totals stay as they were.
     */
    override fun processPrintPodPagesResponse(responseEvent: GetPublicationPagesEvent) {
        if (responseEvent.success) {
            promotionsResultsList = responseEvent.publicationPagesList ?: emptyList()
            // URL i belongs to page i, so zoom positions match pager positions.
            zoomSizeImageUrls = promotionsResultsList.map { it.imageHUrl2000 } as ArrayList<String>
            totalPages = promotionsResultsList.size
            view.setPrintPodViewPagerData(promotionsResultsList, zoomSizeImageUrls)
        }else{
            view.showGenericErrorDialog()
        }
    }

    override fun processSwipeEvent(swipeEvent: ViewPagerSwipedEvent) {
        // Only positions up to size minus one pass: with 3 pages, position 2 shows title 3 of 3,
        // and position 3 shows the error dialog.
        if(swipeEvent.position < promotionsResultsList.size) {
            view.updateListTitle(swipeEvent.position + 1, totalPages)
            isFreshLaunch = swipeEvent.isFreshLaunch
            // Paired with hideProgress in processProductsPerPageResponse, which hides it on every
            // outcome.
            view.showProgress()
            makeRequestForProductsPerPage(promotionsResultsList[swipeEvent.position].page)
        } else {
            view.showGenericErrorDialog()
        }
    }

    override fun processProductsPerPageResponse(plpSearchCallbackEvent: PLPSearchCallbackEvent) {
        if (plpSearchCallbackEvent.isSuccess) {
            // A null list and an empty list both fall through to the no-data state, the same as a
            // failed request.
            if (plpSearchCallbackEvent.plpSearchData.plpItemList?.isNotEmpty() ?: false) {
                view.loadPLPData(plpSearchCallbackEvent.plpSearchData.plpItemList as MutableList<PLPItem>)
            } else {
                view.loadNoPLPDataAvailable()
            }
        } else {
            view.loadNoPLPDataAvailable()
        }
        view.hideProgress()
        // Runs after every reply, whether or not it brought products.
        view.performDelayedUIUpdate(100)
    }

    /**
     * Toggles between two scroll positions. With screenHeight 1800 the target is 600: at
     * scrollViewY 200 it scrolls down to 600, and at 600 or more it goes back to 0.
     */
    override fun onPLPListHeaderClicked(scrollViewY: Int, screenHeight: Int) {
        val hgtToScrollTo = screenHeight / 3
        if (scrollViewY < hgtToScrollTo) {
            view.smoothScrollPLPViewTo(hgtToScrollTo)
        } else {
            view.smoothScrollPLPViewTo(0)
        }
    }

    override fun onAddToListSelected(plpProduct: PLPProduct?) {
        if (plpProduct == null) {
            return
        }
        val addToListData = PIPHelperUtils.constructAddToListData(plpProduct)
        // URLs containing "/p/" or "/s/" take their item id from the parsed URL. An empty URL
        // clears the id. Any other non-empty URL keeps the id from constructAddToListData.
        if (plpProduct.getBuyOnlineUrl() != null && plpProduct.getBuyOnlineUrl().contains("/p/")) {
            addToListData.setItemId(WebViewUtils.getProductIdByURI(WebViewUtils.parseURL(plpProduct.getBuyOnlineUrl())))
        } else if (plpProduct.getBuyOnlineUrl() != null && plpProduct.getBuyOnlineUrl().contains("/s/")) {
            addToListData.setItemId(WebViewUtils.getProductIdByURI(WebViewUtils.parseURL(plpProduct.getBuyOnlineUrl())))
        } else if (StringUtils.isEmpty(plpProduct.getBuyOnlineUrl())) {
            addToListData.setItemId(null)
        }
        // With no item id, free-form text built from the product is used instead.
        if (addToListData.getItemId() == null) {
            addToListData.setFreeFormText(PLPUtils.getFreeFormTextFromPLPProduct(plpProduct))
        }
        view.launchBottomAddToListFragment(addToListData)
    }
}
