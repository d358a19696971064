package com.garbetor.graphpip.cards.productdetails

/**
 *
 * The Presenter part in MVP which is an interface between view and model of
 * an MVP pattern. Presenters are used to retrieve data from the Model and pass data
 * back to View in a usable form and stores logic relating to UI events.
 *
 */
class ProductDetailsCardPresenter(
    val view: ProductDetailsCardContract.View
) : ProductDetailsCardContract.Presenter {
    lateinit var productDetailsItemData: ProductDetailsItemData

    override fun setProductDetailsCardData(cardData: ProductDetailsItemData) {
        productDetailsItemData = cardData
        setProductDetails()
    }

    /**
     * Every field is hidden first, so on rebind any value that is now null stays hidden and no old
     * value shows.
     */
    private fun setProductDetails() {
        setupViews()
        val modelNumber = productDetailsItemData.modelNumber
        val storeSkuNumber = productDetailsItemData.storeSkuNumber
        val storeSoSkuNumber = productDetailsItemData.storeSoSkuNumber
        val internetNumber = productDetailsItemData.catalogId
        if (modelNumber != null) {
            view.setModelNumber(modelNumber)
            view.showModelNumber()
        }
        if (storeSkuNumber != null) {
            view.setStoreSkuNumber(storeSkuNumber)
            view.showStoreSkuNumber()
        }
        if (storeSoSkuNumber != null) {
            view.setStoreSoSkuNumber(storeSoSkuNumber)
            view.showStoreSoSkuNumber()
        }
        if (internetNumber != null) {
            view.setInternetNumber(internetNumber)
            view.showInternetNumber()
        }
        // A null or empty description list leaves the section hidden; old rows are cleared before
        // new ones are added.
        productDetailsItemData.productDescription?.let {
            if (it.isNotEmpty()) {
                view.removeAllProductDescriptionLayoutViews()
                view.showProductDescriptionLayout()
                view.setProductDescriptionLayout(it)
            }
        }
    }

    private fun setupViews() {
        view.hideProductDescriptionLayout()
        view.hideInternetNumber()
        view.hideModelNumber()
        view.hideStoreSkuNumber()
        view.hideStoreSoSkuNumber()
    }

    /**
     * Does nothing when no parcelable is set; throws if no data has been bound yet.
     */
    override fun launchPDPActivity() {
        productDetailsItemData.pdpDataParcelable
            ?.let { view.launchPDPActivity(it) }
    }
}
