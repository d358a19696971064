/*
 * Turns product lists from four sources (home recommendations, PIP recommendations, Special Buy of
 * the Day/Week data and local-ad promotions) into a PLPSearchData that holds PLPItem rows. Each
 * product becomes a PLPProductGraph, which is wrapped in a SkuItemDataGraph and then in a
 * SkuItemGraph. The recommendation and special-buy builders end the list with a FooterItem, and
 * they set itemIdForPIP when there is exactly one product. The local-ad builder instead runs a
 * fixed sequence of private add*ToPLPDataObject helpers over each PLPProductGraph. The object
 * keeps no state between calls, and date and number formatters are supplied per call.
 */
package com.garbetor.graphplp.utils

import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.collections.textile.data.Swatche
import com.garbetor.core.extensions.removeSpecialCharactersFromPriceWIthDecimals
import com.garbetor.core.pricelogic.pricingStrategies.PriceUtils
import com.garbetor.core.utils.DateUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.WebViewUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.graphplp.cards.sku.PLPProductGraph
import com.garbetor.graphplp.cards.sku.SkuItemDataGraph
import com.garbetor.graphplp.cards.sku.SkuItemGraph
import com.garbetor.home.network.certona.productrecommendation.response.Product
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationAnalytics
import com.garbetor.savingscenter.model.SbotdModel
import com.garbetor.savingscenter.model.SpecialBuyType
import com.garbetor.search.plp.base.PLPConstants
import com.garbetor.search.plp.base.PLPItem
import com.garbetor.search.plp.data.PLPSearchData
import com.garbetor.search.plp.views.footer.FooterItem
import com.garbetor.search.plp.views.footer.FooterItemData
import com.garbetor.search.plp.views.sbotd.SpecialBuyCategory
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

object PLPUtilsNew {

    /**
     * Builds one SkuItemGraph per product, in input order, followed by a footer. With an empty
     * list it returns only the title and allProducts "0", and plpItemList is never assigned.
     */
    fun createPLPDataObjectForRecommendations(products: List<Product>, title: String?, analyticsObject: PIPRecommendationAnalytics?): PLPSearchData {
        val plpSearchData = PLPSearchData()
        var skuItem: PLPProductGraph = PLPProductGraph()
        plpSearchData.allProducts = products.size.toString()

        // A null or empty title falls back to the fixed "Recommended Products" heading.
        plpSearchData.searchTitle = if (StringUtils.isNotEmpty(title)) title else "Recommended Products"
        val plpList = ArrayList<PLPItem>()
        if (products.size > 0) {
            plpSearchData.allProducts = products.size.toString()
            for (product in products) {
                skuItem = PLPProductGraph()
                skuItem.itemId = product.productId
                skuItem.productLabel = product.productName
                skuItem.brandName = product.brand
                skuItem.isHidePrice = product.isHidePrice
                skuItem.totalRatings = product.reviews
                skuItem.averageRating = product.rating
                skuItem.imageUrl = product.getImageUrl(400)
                // A null or blank price gives an empty finalPrice, so no lone "$" is shown.
                // Otherwise the raw price text is prefixed, so "19.98" becomes "$19.98".
                if (!product.price.isNullOrBlank()) {
                    skuItem.finalPrice = "$" + product.price
                } else {
                    skuItem.finalPrice = ""
                }
                skuItem.finalPriceUnit = PriceUtils.getUOM(product.uom)
                if (product.itemType != null) {
                    skuItem.productType = product.itemType
                }
                // The discount fields and wasPrice are filled only when dollarOff parses above
                // zero. Otherwise they keep the PLPProductGraph defaults.
                if (product.dollarOff.toDouble() > 0) {
                    // The percentage is derived as dollarOff / originalPrice * 100. For example,
                    // 25 off 100 gives 25.0, and 10 off 30 gives 33.33333333333333.
                    val percentOff = product.dollarOff.toDouble() / (product.originalPrice.toDouble()) * 100.0
                    if (StringUtils.isNotEmpty(product.dollarOff) && percentOff > 0) {
                        // The Double is interpolated unformatted, so the string carries a decimal
                        // part such as "25.0" or "33.33333333333333".
                        skuItem.savePricePercentage = "${percentOff}"
                        skuItem.dollarOff = product.dollarOff?.removeSpecialCharactersFromPriceWIthDecimals()
                    }
                    // wasPrice is set whenever dollarOff is positive, even if the inner check
                    // skipped the percentage.
                    skuItem.wasPrice = "$" + product.originalPrice

                }

                var recommendationAnalytics: String? = null
                var recommendationAnalyticsTypeEnum: PIPAnalyticsLayer.RecommendationType? = null
                if (analyticsObject != null) {
                    // plpList.size is read before this product is added, so it equals the
                    // product's zero-based position. The analytics lookup is therefore per slot.
                    // This holds only because the footer is appended after the loop.
                    recommendationAnalytics = analyticsObject.getRecommendationAnalytics(plpList.size)
                    recommendationAnalyticsTypeEnum = analyticsObject.getRecommendationAnalyticsType(plpList.size)
                }
                // Both setters always run, so they receive null when no analytics object was
                // passed.
                skuItem.setRecommendationAnalytics(recommendationAnalytics)
                skuItem.setRecommendationAnalyticsType(recommendationAnalyticsTypeEnum)

                val skuItemData = SkuItemDataGraph(skuItem)
                // Marks the card data as coming from recommendations.
                skuItemData.setFromRecommendations(true)
                plpList.add(SkuItemGraph(skuItemData))
            }

            // After every product, a footer of the GENERIC_LOAD_MORE type is appended, tagged with
            // the END page id.
            plpList.add(FooterItem(FooterItemData(
                    FooterItemData.LOAD_MORE_TYPE.GENERIC_LOAD_MORE, PLPConstants.PAGE_TYPE.END.id)))
            plpSearchData.plpItemList = plpList

            // With exactly one product, skuItem still refers to that product, so its id is exposed
            // as itemIdForPIP.
            if (products.size == 1) {
                plpSearchData.itemIdForPIP = skuItem.itemId
            }
        } else {
            plpSearchData.allProducts = "0"
        }
        return plpSearchData
    }

    /**
     * Works like createPLPDataObjectForRecommendations, but the PIP product fields are nullable.
     * Ids, reviews and ratings are converted with toString, and missing values fall back to null,
     * false or empty.
     */
    fun createPLPDataObjectForRecommendationsForPIP(products: List<com.garbetor.pip.data.Product>, title: String?, analyticsObject: PIPRecommendationAnalytics?): PLPSearchData {
        val plpSearchData = PLPSearchData()
        var skuItem: PLPProductGraph? = PLPProductGraph()
        plpSearchData.allProducts = products.size.toString()
        plpSearchData.searchTitle = if (StringUtils.isNotEmpty(title)) title else "Recommended Products"
        val plpList = ArrayList<PLPItem>()
        if (products.size > 0) {
            plpSearchData.allProducts = products.size.toString()
            for (product in products) {
                skuItem = PLPProductGraph()
                skuItem.itemId = product.productId?.toString()
                skuItem.productLabel = product.productName
                skuItem.brandName = product.brand
                // A missing hidePrice flag means the price is shown.
                skuItem.isHidePrice = product.hidePrice ?: false
                skuItem.totalRatings = product.reviews?.toString()
                skuItem.averageRating = product.rating?.toString()
                skuItem.imageUrl = product.getImageUrl(400)
                // A null price yields an empty final price.
                skuItem.finalPrice = if (product.price != null) "$" + product.price else ""
                skuItem.finalPriceUnit = PriceUtils.getUOM(product.uom)

                if (product.itemType != null) {
                    skuItem.productType = product.itemType
                }

                // A null dollarOff is treated as 0.0, so no discount fields are set for it.
                if ((product.dollarOff?.toDouble() ?: 0.0) > 0) {
                    val dollarOff = product.dollarOff?.toDouble()
                    val originalPrice = product.originalPrice?.toDouble()
                    // Without an originalPrice, neither the percentage nor wasPrice is set, even
                    // when dollarOff is positive.
                    if (originalPrice != null) {
                        // For example, dollarOff 15 and originalPrice 60 give 15 / 60 * 100 =
                        // 25.0, which is stored as "25.0".
                        val percentOff = (dollarOff?.div(originalPrice) ?: 0.0) * 100.0
                        if (StringUtils.isNotEmpty(product.dollarOff?.toString()) && percentOff > 0) {
                            skuItem.savePricePercentage = "${percentOff}"
                            skuItem.dollarOff = product.dollarOff?.toString().removeSpecialCharactersFromPriceWIthDecimals()
                        }
                        skuItem.wasPrice = "$" + product.originalPrice

                    }
                }
                var recommendationAnalytics: String? = null
                var recommendationAnalyticsTypeEnum: PIPAnalyticsLayer.RecommendationType? = null
                if (analyticsObject != null) {
                    // The slot index is plpList.size before this product is added, the same as in
                    // the non-PIP builder.
                    recommendationAnalytics = analyticsObject.getRecommendationAnalytics(plpList.size)
                    recommendationAnalyticsTypeEnum = analyticsObject.getRecommendationAnalyticsType(plpList.size)
                }
                skuItem?.setRecommendationAnalytics(recommendationAnalytics)
                skuItem?.setRecommendationAnalyticsType(recommendationAnalyticsTypeEnum)

                var skuItemData = SkuItemDataGraph(skuItem)
                skuItemData.setFromRecommendations(true)
                plpList.add(SkuItemGraph(skuItemData))
            }

            plpList.add(FooterItem(FooterItemData(
                    FooterItemData.LOAD_MORE_TYPE.GENERIC_LOAD_MORE, PLPConstants.PAGE_TYPE.END.id)))
            plpSearchData.plpItemList = plpList

            if (products.size == 1) {
                // With exactly one product, the id comes from the last built item, which is that
                // product.
                plpSearchData.itemIdForPIP = skuItem?.itemId
            }
        } else {
            plpSearchData.allProducts = "0"
        }
        return plpSearchData
    }

    /**
     * Builds the Special Buy listing with category chips, start and end dates, a title and one
     * card per product. Any exception thrown while building is logged and turns into a null
     * return, so callers must handle null.
     */
    fun createPLPSearchDataForSpecialBuy(sbotdModel: SbotdModel, specialBuyType: SpecialBuyType?): PLPSearchData? {
        try {
            val resultList = ArrayList<PLPItem>()
            var skuItem: PLPProductGraph = PLPProductGraph()
            val searchData: PLPSearchData = PLPSearchData()
            val categoryList = ArrayList<SpecialBuyCategory>()

            var allDealsCount = 0
            // Null categories are skipped. The counts of the others are summed for the aggregate
            // chip. For example, categories with 3 and 5 deals give allDealsCount 8.
            for (category in sbotdModel.specialBuyCategories) {
                if (category != null) {
                    allDealsCount = allDealsCount + category.count
                    categoryList.add(SpecialBuyCategory(category.categoryName,
                            false, category.count, category.tagline))
                }
            }
            val allDealsString = THDApplication.getInstance().getString(R.string.all_deals)
            val tagline = sbotdModel.specialBuyMetaData.tagline
            // The aggregate "all deals" category is inserted first, with true as its second
            // argument. Every real category gets false. It uses the metadata tagline.
            categoryList.add(0, SpecialBuyCategory(allDealsString, true, allDealsCount, tagline))
            searchData.specialBuyCategoryList = categoryList

            val plpList = sbotdModel.specialBuyProductListOfAllCategories
            // Dates are copied before the empty check, so an empty result still carries the
            // categories and dates.
            searchData.startDate = sbotdModel.specialBuyMetaData.startDate
            searchData.endDate = sbotdModel.specialBuyMetaData.endDate
            // When there are no products, the data returns early with allProducts "0". It then has
            // no item list, no footer and no title.
            if (plpList == null || plpList.isEmpty()) {
                searchData.allProducts = "0"
                return searchData
            } else {
                searchData.allProducts = plpList.size.toString()
                // Only SBOTD and SBOTW set a title. A null or any other type leaves searchTitle
                // unset.
                when (specialBuyType) {
                    SpecialBuyType.SBOTD -> searchData.searchTitle = THDApplication.getInstance().getString(R.string.SBOTD)
                    SpecialBuyType.SBOTW -> searchData.searchTitle = THDApplication.getInstance().getString(R.string.sbotw_title)
                    else -> {}
                }
                for (listItem in plpList) {
                    skuItem = PLPProductGraph()
                    skuItem.itemId = listItem.itemId.toString()
                    skuItem.productLabel = listItem.productName
                    skuItem.brandName = listItem.productBrand
                    skuItem.totalRatings = listItem.reviewCount
                    skuItem.averageRating = listItem.rating
                    // Only the first 400-size image URL is used. When the list is empty, imageUrl
                    // stays at its default.
                    if (listItem.size400ImageUrlList.isNotEmpty()) {
                        skuItem.imageUrl = listItem.size400ImageUrlList[0]
                    }
                    // Appliance items are given the "MAJOR_APPLIANCE" product type. All other
                    // items keep the default type.
                    if (listItem.isAppliance) {
                        skuItem.productType = "MAJOR_APPLIANCE"
                    }
                    skuItem.modelNumber = listItem.modelNumber
                    skuItem.sbotdCategory = listItem.sbotdCategory

                    // An item whose inventoryAvailable is false is flagged as sold out.
                    skuItem.isSbotdSoldOut = !listItem.inventoryAvailable
                    skuItem.finalPriceUnit = PriceUtils.getUOM(listItem.uomToDisplay)
                    skuItem.setPercentageOff(listItem.percentageOff)
                    // wasPrice is shown only when both display prices exist and differ. Equal
                    // prices leave no strike-through value.
                    if (listItem.originalPriceToDisplay != null && listItem.finalPriceToDisplay != null && listItem.finalPriceToDisplay != listItem.originalPriceToDisplay) {
                        skuItem.wasPrice = listItem.originalPriceToDisplay
                    }
                    skuItem.finalPrice = listItem.finalPriceToDisplay
                    // Every special-buy card gets the same free-shipping message from resources.
                    skuItem.shippingMessage = THDApplication.getInstance().getString(R.string.free_shipping)
                    skuItem.promotionalQty = listItem.quantityLimit

                    // Each swatch is copied into a Swatche, with todayOnlySavings taken from that
                    // swatch's productInfo. totalOptions is then set to the number of swatches
                    // copied.
                    if (listItem.info?.swatches != null && !listItem.info?.swatches.isNullOrEmpty()) {
                        val list = ArrayList<Swatche>()
                        for (swatches in listItem.info.swatches) {
                            list.add(Swatche(swatches.label, swatches.value,
                                    swatches.imageURL,
                                    swatches.productInfo,
                                    swatches.selectedSwatch,
                                    swatches.productInfo.todayOnlySavings))
                        }
                        skuItem.setSwatches(list)
                        skuItem.totalOptions = list.size
                    }

                    // The savings fields need both a non-empty dollarOff and a positive
                    // percentageOff.
                    if (StringUtils.isNotEmpty(listItem.dollarOff) && listItem.percentageOff > 0) {
                        skuItem.savePricePercentage = listItem.percentageOff.toString()
                        // When caseUnitUom is present, dollarOff is blanked to "". Otherwise the
                        // cleaned dollarOff text is used.
                        skuItem.dollarOff = if (listItem.caseUnitUom.isNullOrEmpty()) {
                            listItem.dollarOff?.removeSpecialCharactersFromPriceWIthDecimals()
                        } else {
                            ""
                        }
                    }

                    // The savings badge drawable follows the same type switch as the title. Other
                    // types get no badge.
                    when (specialBuyType) {
                        SpecialBuyType.SBOTD -> skuItem.savingsImage = R.drawable.ic_sbotdrgb
                        SpecialBuyType.SBOTW -> skuItem.savingsImage = R.drawable.ic_sbotw
                        else -> {}
                    }


                    val skuItemData = SkuItemDataGraph(skuItem)
                    // Marks the card data as coming from Special Buy.
                    skuItemData.setSkuCardFromSpecialBuy(true)

                    resultList.add(SkuItemGraph(skuItemData))
                }


            }
            // This point is reached only when plpList is non-empty, so the footer always follows
            // at least one card.
            resultList.add(FooterItem(FooterItemData(
                    FooterItemData.LOAD_MORE_TYPE.GENERIC_LOAD_MORE, PLPConstants.PAGE_TYPE.END.id)))
            searchData.plpItemList = resultList

            // With a single product, its id is exposed as itemIdForPIP, just as in the
            // recommendation builders.
            if (plpList.size == 1) {
                searchData.itemIdForPIP = skuItem.itemId
            }
            return searchData
        } catch (ex: Exception) {
            // The failure is logged in two lines: a fixed message, then the exception message.
            AppLogger.e(this::class.java.simpleName, "Exception in computing plpData from SBOTD/SBOTW")
            AppLogger.e(this::class.java.simpleName, ex.message)
        }
        return null
    }


    /**
     * Builds local-ad cards without a footer and without setting allProducts. Each promotion's
     * data object passes through the helpers in a fixed order before it is wrapped.
     */
    fun createPLPDataObjectFromLocalAdProductResponse(productList: ArrayList<com.garbetor.localads.network.response.promotions.Product>, inputDateFormat: SimpleDateFormat,
                                                      outputDateFormat: SimpleDateFormat): PLPSearchData {

        val plpSearchData = PLPSearchData()
        val plpList = ArrayList<PLPItem>()
        // With pattern "#,###.00" and at least one integer digit, 0.5 formats as "0.50" rather
        // than ".50", and 1234.5 formats as "1,234.50".
        var percentageDecimalFormat = DecimalFormat("#,###.00")
        percentageDecimalFormat.minimumIntegerDigits = 1
        // Pattern "##" drops decimals and rounds half-even, so 33.33 becomes "33" and 12.5 becomes
        // "12".
        var discountPercentageDecimalFormat = DecimalFormat("##")

        for (product in productList) {
            val plpProductDataObject = PLPProductGraph()
            addItemIdFromWebUrlToPLPDataObject(plpProductDataObject, product)
            addBrandAndProductLabelToPLPDataObject(plpProductDataObject, product)
            addRatingDetailsToPLPDataObject(plpProductDataObject, product)
            addPricingDetailsToPLPDataObject(plpProductDataObject, product, percentageDecimalFormat)
            addSavedPriceDetailsToPLPDataObject(plpProductDataObject, product, percentageDecimalFormat, discountPercentageDecimalFormat)
            // Both the validity and sneak-peek helpers parse validFrom with the same input
            // formatter.
            addValidityDetailsToPLPDataObject(plpProductDataObject, product, inputDateFormat, outputDateFormat)
            addSneakPeekToPLPDataObject(plpProductDataObject, product, inputDateFormat)

            // Only non-local-ad items take the medium image URL. Local-ad items keep the
            // extra-large image set during id extraction.
            if (!plpProductDataObject.isLocalAdSku) {
                plpProductDataObject.imageUrl = product.mediumImageUrl
            }
            plpProductDataObject.buyOnlineUrl = product.webUrl
            // An item counts as available online when it has either a webUrl or a sku.
            plpProductDataObject.isAvailableOnline = StringUtils.isNotEmpty(product.webUrl) || StringUtils.isNotEmpty(product.sku)
            val skuItem = SkuItemDataGraph(plpProductDataObject)
            // Local-ad cards reuse the recommendations flag on their card data.
            skuItem.setFromRecommendations(true)
            plpList.add(SkuItemGraph(skuItem))
        }
        plpSearchData.plpItemList = plpList

        return plpSearchData
    }

    /**
     * Add item id from web url if web url contains the same.
     * If web url does not contain the same :
     * 1. Check if product has a sku or not. If it has, set its first comma separated part as item id
     * 2. If it does not have a sku, check if it has web url or a web commission url
     *      If it has, this sku type is a Local Ad type
     *      Store the proper url as the local ad web url and set the isLocalAdSku flag
     *      Also, use the extra large image url as the image.
     * @param plpProductDataObject current PLPProductItemDataObject object
     * @param product current APIResponse object
     */
    private fun addItemIdFromWebUrlToPLPDataObject(plpProductDataObject: PLPProductGraph, product: com.garbetor.localads.network.response.promotions.Product) {
        // The id is taken from webUrl only when the URL contains "/p/". In every other case the id
        // starts as null and the fallbacks below apply.
        var retailerSKU: String? = if (product.webUrl?.contains("/p/") == true) WebViewUtils.getProductIdByURI(WebViewUtils.parseURL(product.webUrl)) else null
        if (StringUtils.isEmpty(retailerSKU)) {
            if (StringUtils.isNotEmpty(product.sku)) {
                retailerSKU = product.sku

                if (product.sku != null && product.sku.contains(",")) {
                    // Only the first comma-separated sku is kept, so "123,456" becomes "123".
                    retailerSKU = product.sku.split(",".toRegex()).toTypedArray()[0]
                }
            } else if (StringUtils.isNotEmpty(product.webUrl) || StringUtils.isNotEmpty(product.webCommissionUrl)) {
                plpProductDataObject.isLocalAdSku = true
                plpProductDataObject.imageUrl = product.xLargeImageUrl

                //Add the proper url into plpProductDataObject
                if (!StringUtils.isNotEmpty(product.webUrl)) {
                    plpProductDataObject.localAdWebUrl = product.webCommissionUrl
                } else {
                    plpProductDataObject.localAdWebUrl = product.webUrl
                }
            }
        }
        plpProductDataObject.itemId = retailerSKU
    }

    /**
     * Add Brand and Product Label to plpDataObject
     * Also, remove the first occurrence of the brand name from the product name.
     * @param plpProductDataObject current PLPProductItemDataObject object
     * @param product current APIResponse object
     */
    private fun addBrandAndProductLabelToPLPDataObject(plpProductDataObject: PLPProductGraph, product: com.garbetor.localads.network.response.promotions.Product) {
        var productName = product.name
        val productBrand = product.brand
        if (!productName.isNullOrEmpty()) {
            //Remove the first occurrence of the brand name from the product label
            if (!productBrand.isNullOrEmpty()) {
                // Kotlin's String.replaceFirst treats the brand as literal text, not a regex. It
                // removes the first match anywhere, so "Drill by Acme" with brand "Acme" becomes
                // "Drill by".
                productName = productName?.replaceFirst(productBrand, "");

                // trim characters up to ' ' from both ends
                var isChar = false
                var init = 0
                // If the removal leaves an empty name, lastindex is -1 and the loop is skipped.
                // subSequence(0, 0) then yields "".
                var lastindex = productName?.length?.minus(1)!!
                while (init <= lastindex) {
                    if (!isChar) {
                        if (productName[init] > ' ') isChar = true else init++
                    } else {
                        if (productName[lastindex] > ' ') break else lastindex--
                    }
                }
                productName = productName.subSequence(init, lastindex + 1).toString()
            }
        }
        plpProductDataObject.productLabel = productName
        // A brand equal to "other" in any letter case is shown as empty. Any other brand,
        // including null, is copied as is.
        plpProductDataObject.brandName = if ("other".equals(productBrand, ignoreCase = true)) "" else productBrand
    }


    /**
     * Add Rating details (Avg Rating and Total Ratings) to plpDataObject
     * @param plpProductDataObject current PLPProductItemDataObject object
     * @param product current APIResponse object
     */
    private fun addRatingDetailsToPLPDataObject(plpProductDataObject: PLPProductGraph, product: com.garbetor.localads.network.response.promotions.Product) {
        // totalRatings is cleared to "" only when an average rating exists. Otherwise both rating
        // fields keep their defaults.
        if (StringUtils.isNotEmpty(product.averageRating)) {
            plpProductDataObject.averageRating = product.averageRating
            plpProductDataObject.totalRatings = ""
        }
    }


    /**
     * Add Pricing details to plpDataObject
     * Pricing details includes the following data :
     * 1. If the current price range exists, set it as Final Price and the original price range as Was Price.
     * 2. Else, if Price text exists, build the Final Price from the Pre Price Text and the Price Text,
     *      and set the Post Price Text as the deal unit of measure.
     * 3. If Price Text parses to a non zero double, it is formatted as a price, else the raw value is used.
     * 4. IF Original Price is empty or parses to zero, set empty string as Was Price. Else, set the formatted value.
     * 5. If Price text does not exist, set the Sale Story as Final Price.
     * @param plpProductDataObject current PLPProductItemDataObject object
     * @param localAdListedProduct current APIResponse object
     * @param priceDecimalFormat format used for prices
     */
    private fun addPricingDetailsToPLPDataObject(plpProductDataObject: PLPProductGraph, localAdListedProduct: com.garbetor.localads.network.response.promotions.Product,
                                                 priceDecimalFormat: DecimalFormat) {

        var finalPrice: String?
        var wasPrice: String?
        if (StringUtils.isNotEmpty(localAdListedProduct.currentPriceRange)) {
            finalPrice = localAdListedProduct.currentPriceRange
            wasPrice = localAdListedProduct.originalPriceRange

            plpProductDataObject.finalPrice = finalPrice
            plpProductDataObject.setRangePrice(true)
            plpProductDataObject.wasPrice = wasPrice
        } else {
            finalPrice = ""
            var dealUOM = ""
            if (StringUtils.isNotEmpty(localAdListedProduct.priceText)) {
                wasPrice = ""

                dealUOM = if (StringUtils.isNotEmpty(localAdListedProduct.postPriceText)) localAdListedProduct.postPriceText else ""

                if (StringUtils.isNotEmpty(localAdListedProduct.prePriceText)) {
                    // The pre-price text is followed by a space. For example, "Starting at" and
                    // "19.9" give "Starting at $19.90".
                    finalPrice = finalPrice + localAdListedProduct.prePriceText + " "
                }
                if (StringUtils.isNotEmpty(localAdListedProduct.priceText)) {
                    var priceText = StringUtils.safeParseDouble(localAdListedProduct.priceText, 0)
                    // A priceText that yields 0.0 is appended raw, so non-numeric text such as
                    // "Free" stays readable.
                    if (priceText != 0.0) {
                        finalPrice += "$" + priceDecimalFormat.format(priceText)
                    } else {
                        finalPrice += localAdListedProduct.priceText
                    }
                }
                if (StringUtils.isNotEmpty(localAdListedProduct.originalPrice)) {
                    var originalPrice = StringUtils.safeParseDouble(localAdListedProduct.originalPrice, 0)
                    // wasPrice stays "" unless originalPrice yields a non-zero value. For example,
                    // "29.5" becomes "$29.50".
                    if (originalPrice != 0.0) {
                        wasPrice = "$" + priceDecimalFormat.format(originalPrice)
                    }
                }

                plpProductDataObject.finalPrice = finalPrice
                // The post-price text, or "" when absent, is converted through PriceUtils.getUOM
                // into the deal unit.
                plpProductDataObject.deal = PriceUtils.getUOM(dealUOM)
                plpProductDataObject.wasPrice = wasPrice
            } else {
                // With neither a price range nor priceText, the sale story text is shown as the
                // final price and wasPrice is left untouched.
                finalPrice = localAdListedProduct.saleStory
                plpProductDataObject.finalPrice = finalPrice
            }
        }
    }


    /**
     * Add Saved amount and discount percentage to plpDataObject
     * @param plpProductDataObject current PLPProductItemDataObject object
     * @param localAdListedProduct current APIResponse object
     */
    private fun addSavedPriceDetailsToPLPDataObject(plpProductDataObject: PLPProductGraph, localAdListedProduct: com.garbetor.localads.network.response.promotions.Product,
                                                    dollarSavingsDecimalFormat: DecimalFormat,
                                                    percentSavingsDecimalFormat: DecimalFormat) {
        var saveAmount = 0.0
        // A missing dollarsOff or percentOff counts as 0.0, which later suppresses that part of
        // the savings.
        var dollarsOff = if (StringUtils.isNotEmpty(localAdListedProduct.dollarsOff)) StringUtils.safeParseDouble(localAdListedProduct.dollarsOff, 0) else saveAmount
        var percentageOff = 0.0
        percentageOff = if (StringUtils.isNotEmpty(localAdListedProduct.percentOff)) StringUtils.safeParseDouble(localAdListedProduct.percentOff, 0) else percentageOff
        // When the flag is active, the raw values go into separate fields. Otherwise one combined
        // label is built into savePricePercentage.
        if(Environment.isFeatureActive("EnableGraphQLInPLP")){
            // Savings under one dollar are not shown. For example, 0.75 leaves dollarOff unset,
            // while 5.0 passes "5.0" on for cleaning.
            if(dollarsOff >= 1){
                plpProductDataObject.dollarOff = dollarsOff.toString().removeSpecialCharactersFromPriceWIthDecimals()
            }
            // The percentage uses the "##" format, so 12.6 becomes "13". A percentage of zero
            // leaves the field untouched.
            if(percentageOff > 0){
                var saveAmountPercentage =  percentSavingsDecimalFormat.format(percentageOff)
                plpProductDataObject.savePricePercentage = saveAmountPercentage
            }
        }else {
            var saveAmountBuilder = ""
            if ((dollarsOff) >= 1) {
                saveAmountBuilder = "Save $${dollarSavingsDecimalFormat.format(dollarsOff)}"
                if ((percentageOff) > 0) {
                    saveAmountBuilder += " (${percentSavingsDecimalFormat.format(percentageOff)}%)"
                }
            } else if (percentageOff > 0) {
                saveAmountBuilder = "Save ${percentSavingsDecimalFormat.format(percentageOff)}%"
            }
            // In this branch the field is always overwritten, possibly with "".
            plpProductDataObject.savePricePercentage = saveAmountBuilder
        }
    }


    /**
     * Add Validity dates to PLP Data Object
     * @param plpProductDataObject current PLPProductItemDataObject object
     * @param localAdListedProduct current APIResponse object
     */
    private fun addValidityDetailsToPLPDataObject(plpProductDataObject: PLPProductGraph, localAdListedProduct: com.garbetor.localads.network.response.promotions.Product,
                                                  responseDateFormatter: SimpleDateFormat, outputDateFormatter: SimpleDateFormat) {

        // Validity is set only when both dates are present. It reads as "Valid <from> - <to>",
        // with each date reformatted through DateUtils.parseDate.
        if (StringUtils.isNotEmpty(localAdListedProduct.validFrom) && StringUtils.isNotEmpty(localAdListedProduct.validTo)) {
            plpProductDataObject.validity = "Valid" + " " + DateUtils.parseDate(localAdListedProduct.validFrom, responseDateFormatter, outputDateFormatter) + " - " + DateUtils.parseDate(localAdListedProduct.validTo, responseDateFormatter, outputDateFormatter)
        }
    }

    /**
     * Flag the sku as a sneak peek when its validity has not started yet
     * @param plpProductDataObject current PLPProductItemDataObject object
     * @param localAdListedProduct current APIResponse object
     * @param responseDateFormatter format of the validity dates in the response
     */
    private fun addSneakPeekToPLPDataObject(plpProductDataObject: PLPProductGraph, localAdListedProduct: com.garbetor.localads.network.response.promotions.Product, responseDateFormatter: SimpleDateFormat) {
        // The flag defaults to false and is always written, even when validFrom is null or fails
        // to parse.
        var isSneakPeek = false
        if (localAdListedProduct.validFrom != null) {
            try {
                val skuValidFromDate = responseDateFormatter.parse(localAdListedProduct.validFrom)
                val currentDate = Date()
                // The item is a sneak peek only when the current time is strictly before its
                // validFrom date.
                isSneakPeek = currentDate.before(skuValidFromDate)
            } catch (e: Exception) {
                // A parse failure is logged, and the item is not flagged.
                AppLogger.e("PLPUtils::addSneakPeekToPLPDataObject", e.message)
            }

        }
        plpProductDataObject.setSneakPeek(isSneakPeek)
    }


}
