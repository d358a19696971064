/*
 * Builds the product page's whole model from one product query answer and posts it on the default
 * EventBus with the constructor's hashCode. toPIPGraphData fills the activity info, sticky header,
 * breadcrumbs, header price and a PDPDataParcelable. cards then reuses that parcelable as the
 * shared source of id, brand, label, image and categories for every card. Cards are appended in
 * display order, several only under conditions on business-only status, fulfillment, appliance and
 * colour flags, the storeId given at construction and two feature flags.
 */
package com.garbetor.graphpip.network

import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.fennorix.ProductModelQuery
import com.garbetor.Environment
import com.garbetor.apollo.THDApolloCallback
import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.graphpip.cards.aislebay.AisleBayItem
import com.garbetor.graphpip.cards.aislebay.AisleBayItemData
import com.garbetor.graphpip.cards.breadcrumb.BreadCrumb
import com.garbetor.graphpip.cards.buybox.BuyBoxItem
import com.garbetor.graphpip.cards.buybox.BuyBoxItemData
import com.garbetor.graphpip.data.PIPGraphFulfillment.AllFulfillment
import com.garbetor.graphpip.cards.b2bexclusivesku.B2BExclusiveSkuInfoItem
import com.garbetor.graphpip.cards.b2bexclusivesku.B2BExclusiveSkuInfoItemData
import com.garbetor.graphpip.cards.deliveryinstallation.DeliveryAndInstallationItem
import com.garbetor.graphpip.cards.deliveryinstallation.DeliveryAndInstallationItemData
import com.garbetor.core.models.ApplicationConfig
import com.garbetor.home.network.certona.response.MediaEntry
import com.garbetor.graphpip.cards.colorappbanner.ColorAppBannerItem
import com.garbetor.graphpip.cards.colorappbanner.ColorAppBannerItemData
import com.garbetor.graphpip.cards.quotecenter.QuoteCenterItem
import com.garbetor.graphpip.cards.quotecenter.QuoteCenterItemData
import com.garbetor.graphpip.cards.whatweoffer.WhatWeOfferItem
import com.garbetor.graphpip.cards.whatweoffer.WhatWeOfferItemData
import com.garbetor.core.views.cards.base.CardType
import com.garbetor.pip.data.bogo.BOGOPromo
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItem
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData
import com.garbetor.graphpip.cards.fbr.FbrItem
import com.garbetor.graphpip.cards.fbr.FbrItemData
import com.garbetor.graphpip.cards.fbt.FbtItem
import com.garbetor.graphpip.cards.irg.collection.CollectionItem
import com.garbetor.graphpip.cards.irg.collection.CollectionItemData
import com.garbetor.graphpip.cards.fbt.FbtItemData
import com.garbetor.graphpip.cards.header.HeaderItem
import com.garbetor.graphpip.cards.header.HeaderItemData
import com.garbetor.graphpip.cards.marketingbanner.MarketingBannerItem
import com.garbetor.graphpip.cards.marketingbanner.MarketingBannerItemData
import com.garbetor.graphpip.cards.productdetails.ProductDetailsItem
import com.garbetor.graphpip.cards.productdetails.ProductDetailsItemData
import com.garbetor.graphpip.cards.qa.QuestionAnswerItem
import com.garbetor.graphpip.cards.qa.QuestionAnswerItemData
import com.garbetor.graphpip.cards.ratings.RatingItem
import com.garbetor.graphpip.cards.ratings.RatingItemData
import com.garbetor.graphpip.cards.specs.SpecsData
import com.garbetor.graphpip.cards.specs.SpecsItemData
import com.garbetor.graphpip.cards.stickyheader.StickyHeaderData
import com.garbetor.graphpip.data.PDPDataParcelable
import com.garbetor.graphpip.data.PIPGraphActivityInfo
import com.garbetor.graphpip.data.PIPGraphData
import com.garbetor.pip.data.PIPData
import com.garbetor.graphpip.data.PriceQuantityData
import com.garbetor.graphpip.network.events.PIPGraphQLMigrationCallbackEvent
import com.garbetor.graphpip.utils.PIPBuyBoxUtilsNew
import com.garbetor.graphpip.utils.PIPFulfillmentUtilsNew
import com.garbetor.graphpip.utils.PIPGalleryUtilsNew
import com.garbetor.pip.utils.PIPHelperUtils
import com.garbetor.product.model.AskQuestionDataParcelable
import com.garbetor.product.model.PIPBasicInfoParcelable
import com.garbetor.product.utils.share.ProductShareData
import com.garbetor.user.model.UserSession
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import de.greenrobot.event.EventBus
import java.util.Locale

/**
 * GraphQL callback of the graph product page's product request: turns the product into what the
 * page shows (PIPGraphData) and posts it; a product that the services don't know, or a failed
 * request, posts a failure.
 */
class PIPGraphQLMigrationWebCallback(private val hashCode: Int, private val storeId: String?) :
    THDApolloCallback<ProductModelQuery.Data>() {

    override fun onResponse(response: Response<ProductModelQuery.Data>) {
        super.onResponse(response)
        val product = response.data?.product
        // Identifiers alone decide success: a null product, or one without identifiers, never
        // reaches toPIPGraphData.
        if (product?.identifiers == null) {
            EventBus.getDefault().post(PIPGraphQLMigrationCallbackEvent(false, PIPGraphData(), hashCode))
        } else {
            EventBus.getDefault().post(PIPGraphQLMigrationCallbackEvent(true, toPIPGraphData(product), hashCode))
        }
    }

    override fun onFailure(e: ApolloException) {
        // A failed request posts the same empty model as an unknown product, so both failures look
        // alike to a receiver.
        EventBus.getDefault().post(PIPGraphQLMigrationCallbackEvent(false, PIPGraphData(), hashCode))
    }

    private fun toPIPGraphData(product: ProductModelQuery.Product): PIPGraphData {
        val identifiers = product.identifiers?.fragments?.primaryIdentifiers
        val pricing = product.pricing?.fragments?.pricingDetails
        val ratings = product.reviews?.fragments?.reviewsInfo?.ratingsReviews
        val mediaInfo = product.media?.fragments?.mediaInfo
        // Null breadcrumb entries are dropped before any index is taken, so positions 0 and 1
        // below are the first two real categories.
        val crumbs = product.taxonomy?.breadCrumbs?.filterNotNull() ?: listOf()

        val activityInfo = PIPGraphActivityInfo()
        // Falls back to the product's own itemId when the identifiers fragment lacks one.
        activityInfo.itemId = identifiers?.itemId ?: product.itemId
        activityInfo.brandName = identifiers?.brandName
        activityInfo.productLabel = identifiers?.productLabel
        activityInfo.productType = identifiers?.productType
        activityInfo.imageUrl = mediaInfo?.let { PIPGalleryUtilsNew.getProductImagePath(it, "400") }
        // The environment's base URL is joined to the canonical path by plain concatenation, so
        // base "B" and path "/p/1" give "B/p/1"; a null canonical URL leaves webUrl null.
        activityInfo.webUrl = identifiers?.canonicalUrl?.let { Environment.getInstance().baseURL + it }
        // The page asks for the product's accessories when it has any.
        activityInfo.pipData = PIPData().apply { isHasIrg = product.info?.hasIrgItems == true }
        activityInfo.pricing = pricing
        activityInfo.averageRating = ratings?.averageRating
        activityInfo.mediaInfo = mediaInfo

        val stickyHeaderData = StickyHeaderData()
        stickyHeaderData.imageUrl = mediaInfo?.let { PIPGalleryUtilsNew.getProductImagePath(it, "100") }
        // Brand and label are joined by a space, skipping whichever is null; when both are null
        // the text is empty.
        stickyHeaderData.formattedTextContent = listOfNotNull(identifiers?.brandName, identifiers?.productLabel).joinToString(" ")
        stickyHeaderData.ratingStarsCount = ratings?.totalReviews
        // A rating that isn't a number falls back to 0, the same value as no rating.
        stickyHeaderData.averageRating = ratings?.averageRating?.toFloatOrNull() ?: 0f
        // A store SKU that isn't a plain integer, or that overflows Int, becomes null.
        stickyHeaderData.storeSku = identifiers?.storeSkuNumber?.toIntOrNull()
        stickyHeaderData.isB2BOnlySku = product.info?.fragments?.primaryInfo?.isBusinessOnly == true
        stickyHeaderData.isQuoteCenter = product.info?.fragments?.primaryInfo?.isQuoteCenter == true
        activityInfo.stickyHeaderData = stickyHeaderData

        // Only label and url come from the taxonomy; the other BreadCrumb fields get empty texts
        // and a count of 0.
        activityInfo.breadCrumbData = crumbs.map { BreadCrumb("", "", 0.0, "", "", it.label, it.url) }.toMutableList()
        // A product without a price at the store shows none.
        activityInfo.priceQuantityData = PriceQuantityData(
            pricing?.let {
                // Lowercasing with the root locale keeps the coverage text the same whatever the
                // device language.
                val coverage = product.info?.fragments?.primaryInfo?.unitOfMeasureCoverage?.lowercase(Locale.ROOT)
                PIPBuyBoxUtilsNew.createPriceMap(it, coverage)
            },
            pricing?.mapAboveOriginalPrice
        )

        val parcelable = PDPDataParcelable()
        parcelable.itemId = activityInfo.itemId
        parcelable.brandName = activityInfo.brandName
        parcelable.productLabel = activityInfo.productLabel
        parcelable.imageUrl = activityInfo.imageUrl
        // getOrNull turns missing crumbs into null categories instead of an exception.
        parcelable.contentCategory = crumbs.getOrNull(0)?.label
        parcelable.contentSubCategory = crumbs.getOrNull(1)?.label
        // Exact, case-sensitive label match: "Appliances" gives 1, and any other or null category
        // gives 0. This flag later keeps the frequently-bought-together card off appliances.
        parcelable.isAppliance = if (parcelable.contentCategory == "Appliances") 1 else 0

        val pipGraphData = PIPGraphData()
        pipGraphData.activityInfo = activityInfo
        pipGraphData.parcelableData = parcelable
        // The url of the last real crumb is the category whose id the marketing banner takes.
        pipGraphData.pipItemList = cards(product, parcelable, crumbs.lastOrNull()?.url)
        return pipGraphData
    }

    /** The page's cards, in the order it shows them. */
    private fun cards(product: ProductModelQuery.Product, parcelable: PDPDataParcelable, categoryUrl: String?): List<CardMetaData> {
        val cards = ArrayList<CardMetaData>()
        val identifiers = product.identifiers?.fragments?.primaryIdentifiers
        val ratings = product.reviews?.fragments?.reviewsInfo?.ratingsReviews
        val mediaInfo = product.media?.fragments?.mediaInfo
        // Same base-plus-canonical join as activityInfo.webUrl, recomputed from the identifiers.
        val webUrl = activityInfoWebUrl(identifiers?.canonicalUrl)

        // its name, rating and gallery, and the choice of its super SKU's variants
        val headerItemData = HeaderItemData()
        headerItemData.itemId = parcelable.itemId
        headerItemData.parentId = identifiers?.parentId
        // Any parent id, even an empty one, marks the product as a super SKU.
        headerItemData.isSuperSku = identifiers?.parentId != null
        headerItemData.brandName = parcelable.brandName
        headerItemData.productLabel = parcelable.productLabel
        // Two lists from the same media: the "600" form goes to mediaEntryList and the "100" form
        // to the thumbnail list.
        headerItemData.mediaEntryList = mediaInfo?.let { PIPGalleryUtilsNew.getMediaEntries(it, "600") }
        headerItemData.thumbnailMediaEntryList = mediaInfo?.let { PIPGalleryUtilsNew.getMediaEntries(it, "100") }
        headerItemData.ratingStarsCount = ratings?.totalReviews
        headerItemData.averageRating = ratings?.averageRating
        // setRating is called, with 5 as its second argument, only when a rating text exists;
        // averageRating above also keeps the unparsed text.
        ratings?.averageRating?.let { headerItemData.setRating(it, 5) }
        headerItemData.category = parcelable.contentCategory
        headerItemData.subCategory = parcelable.contentSubCategory
        headerItemData.storeSkuNumber = identifiers?.storeSkuNumber
        headerItemData.isB2BOnlySku = product.info?.fragments?.primaryInfo?.isBusinessOnly == true
        headerItemData.imageUrl = parcelable.imageUrl
        headerItemData.webUrl = webUrl
        headerItemData.productShareData = ProductShareData(parcelable.brandName, parcelable.productLabel, null, parcelable.itemId, webUrl, parcelable.imageUrl)
        cards.add(HeaderItem(headerItemData))

        // the banner of the product or of its category ("/b/{category id}"), if the content has one
        val marketingBannerItemData = MarketingBannerItemData()
        marketingBannerItemData.productId = parcelable.itemId
        // Takes the text after the last slash, so "/b/Tools/123" gives "123". A url without a
        // slash comes back whole, and no crumbs give null.
        marketingBannerItemData.categoryId = categoryUrl?.substringAfterLast('/')
        cards.add(MarketingBannerItem(marketingBannerItemData))

        // a business-only product, for a shopper without a business account: how to buy it, in place of where the store keeps it
        val primaryInfo = product.info?.fragments?.primaryInfo
        // This if-else picks exactly one of two cards, and its unbraced else binds to the
        // aisle-and-bay statement across the comment. A business-only product shown to a
        // non-business user gets the B2B info card. Everyone else may get the aisle-and-bay card,
        // which aisleBayItemData leaves out when there is no fulfillment or no storeId.
        if (!UserSession.getInstance().isB2BUser && primaryInfo?.isBusinessOnly == true) {
            cards.add(B2BExclusiveSkuInfoItem(B2BExclusiveSkuInfoItemData()))
        } else
        // where the store keeps it and its stock there, for what the store sells or shows
        aisleBayItemData(product, parcelable)?.let { cards.add(AisleBayItem(it)) }
        // A null result here drops the collection card and leaves the buy box without fulfillment
        // or appliance status; aisleBayItemData builds its own result from the same five
        // fragments.
        val fulfillmentOptions = PIPFulfillmentUtilsNew.getFulFillments(identifiers, primaryInfo,
            product.availabilityType?.fragments?.availabilityInfo, product.details?.fragments?.productDetails,
            product.fulfillment?.fragments?.fulfillmentDetails)
        // the buy box: its price at the store, the ways to get it, the quantity and add to cart
        buyBoxItemData(product, parcelable, fulfillmentOptions)?.let { cards.add(BuyBoxItem(it)) }
        // a product sold through the quote desk says so
        if (fulfillmentOptions?.fulfillmentOptions?.isQuoteCenter == true) {
            cards.add(QuoteCenterItem(QuoteCenterItemData()))
        }
        // an appliance: the services that come with it
        if (fulfillmentOptions?.fulfillmentOptions?.isAppliance == true) {
            // WhatWeOffer receives the whole AllFulfillment; the delivery and installation card
            // follows only when the product has matching video supplements.
            cards.add(WhatWeOfferItem(WhatWeOfferItemData().apply { allFulfillment = fulfillmentOptions }))
            deliveryAndInstallationItemData(product)?.let { cards.add(DeliveryAndInstallationItem(it)) }
            // and the appliance to buy with it, where the configuration turns the bundles on
            if (Environment.isFeatureActive("AppliancePkg")) {
                // The card's data carries only the item id.
                cards.add(PIPRecommendationsItem(CardType.PIP_APPLIANCE_PACKAGING, PIPRecommendationsItemData().apply { itemId = parcelable.itemId }))
            }
        }
        // a paint that the colour app can show
        if (primaryInfo?.isColorEligible == true) {
            cards.add(ColorAppBannerItem(ColorAppBannerItemData()))
        }

        val productDetailsItemData = ProductDetailsItemData()
        productDetailsItemData.modelNumber = identifiers?.modelNumber
        productDetailsItemData.catalogId = parcelable.itemId
        productDetailsItemData.storeSkuNumber = identifiers?.storeSkuNumber
        // Null highlights are removed, and a product without details gives null rather than an
        // empty list.
        productDetailsItemData.productDescription = product.details?.fragments?.productDetails?.highlights?.filterNotNull()
        productDetailsItemData.pdpDataParcelable = parcelable
        cards.add(ProductDetailsItem(productDetailsItemData))
        // the collection that it belongs to (the card hides itself when it has none), for a product that can be had
        if (fulfillmentOptions != null && storeId != null) {
            // Requires both fulfillment and a storeId from construction. The current product's
            // numeric id comes from the item id text, is null when that text isn't an Int, and is
            // copied into productId.
            cards.add(CollectionItem(CollectionItemData().apply {
                // The label makes storeId read the callback's own value instead of the data
                // object's property of the same name inside apply.
                storeId = this@PIPGraphQLMigrationWebCallback.storeId
                allFulfillmentOptions = fulfillmentOptions
                currentProduct = com.garbetor.pip.data.Product().apply {
                    id = parcelable.itemId?.toIntOrNull()
                    productId = id
                    brand = parcelable.brandName
                    productName = parcelable.productLabel
                    imageURL = parcelable.imageUrl
                }
            }))
        }
        // the products bought with others of its category at the store, where the configuration turns them on
        if (Environment.isFeatureActive("Fbr") && storeId != null) {
            cards.add(FbrItem(CardType.PIP_FEATURE_BASED_RECOMMENDATIONS, FbrItemData().apply { itemId = parcelable.itemId; storeId = this@PIPGraphQLMigrationWebCallback.storeId }))
        }

        // the specifications of all groups, each as its name in bold and its value; none, no card
        val specs = product.specificationGroup?.filterNotNull()
            ?.flatMap { it.fragments.specificationsGroup.specifications?.filterNotNull() ?: listOf() }
            ?.filter { !it.specName.isNullOrEmpty() }
            ?.map { formattedSpecification(it.specName!!, it.specValue) }
        // Specs come from every non-null group flattened into one list, and entries without a name
        // are dropped. A null value shows as the name followed by ": " and nothing more, while
        // name "Color" with value "Red" gives bold "Color" then ": Red".
        if (!specs.isNullOrEmpty()) {
            cards.add(SpecsData(SpecsItemData(parcelable, specs)))
        }

        // the products bought with it, beside it at the store's price: for a product that the store prices, no appliance
        val pricing = product.pricing?.fragments?.pricingDetails
        // This map is built separately from the buy box's, with null coverage, and only its
        // per-unit, was and strategy keys are read.
        val priceMap = pricing?.let { PIPBuyBoxUtilsNew.createPriceMap(it, null) }
        // Needs a per-unit price text and a zero isAppliance. That appliance test is the first
        // crumb's label, not the fulfillment's isAppliance used above.
        if (priceMap?.get("KEY_PER_UNIT_PRICING") != null && parcelable.isAppliance == 0) {
            val fbtItemData = FbtItemData()
            fbtItemData.itemId = parcelable.itemId
            fbtItemData.storeId = storeId
            fbtItemData.formattedTextContent = PIPHelperUtils.getFormattedProductTitle(identifiers?.brandName, identifiers?.productLabel, false, null)
            fbtItemData.imageURL = product.media?.fragments?.mediaInfo?.let { PIPGalleryUtilsNew.getProductImagePath(it, "100") }
            fbtItemData.price = priceMap["KEY_PER_UNIT_PRICING"]
            // Empty rather than null when pricing has no unit.
            fbtItemData.priceUnit = pricing?.unitOfMeasure ?: ""
            fbtItemData.wasPrice = priceMap["KEY_WAS_PRICING"]
            // a price that only the cart shows
            fbtItemData.isAddToCartToSeePrice = priceMap["KEY_PRICING_STRATEGY"] == "MAP_PRICING_STRATEGY"
            cards.add(FbtItem(CardType.PIP_FREQUENTLY_BOUGHT_TOGETHER, fbtItemData))
        }
        // its ratings and reviews, which the card asks for
        val ratingItemData = RatingItemData()
        ratingItemData.averageRating = ratings?.averageRating
        ratingItemData.totalReviews = ratings?.totalReviews
        // The rating card gets both parcelable kinds: the product-model one built here field by
        // field, with productId and itemId both set to the item id, and the graph one as
        // newPdpDataParcelable.
        ratingItemData.pdpDataParcelable = com.garbetor.product.model.PDPDataParcelable().apply {
            productId = parcelable.itemId
            itemId = parcelable.itemId
            brandName = parcelable.brandName
            productLabel = parcelable.productLabel
            imageURL = parcelable.imageUrl
            webURL = webUrl
            contentCategory = parcelable.contentCategory
            contentSubCategory = parcelable.contentSubCategory
        }
        ratingItemData.newPdpDataParcelable = parcelable
        cards.add(RatingItem(ratingItemData))
        // Questions and answers close the list on every product.
        cards.add(QuestionAnswerItem(questionAnswerItemData(parcelable, webUrl)))
        return cards
    }

    /** The buy box's product at the user's store, with its price and fulfillment; none for a product without a price there. */
    private fun buyBoxItemData(product: ProductModelQuery.Product, parcelable: PDPDataParcelable, allFulfillment: AllFulfillment?): BuyBoxItemData? {
        // Without pricing the early return drops the buy box, even when fulfillment exists.
        val pricing = product.pricing?.fragments?.pricingDetails ?: return null
        val primaryInfo = product.info?.fragments?.primaryInfo
        val coverage = primaryInfo?.unitOfMeasureCoverage?.lowercase(Locale.ROOT)
        val data = BuyBoxItemData()
        data.itemId = parcelable.itemId
        data.storeId = storeId
        // Read from the session's localized store, independently of the storeId passed to this
        // callback.
        data.storeName = UserSession.getInstance().localizedStoreVO?.name
        data.category = parcelable.contentCategory
        data.subCategory = parcelable.contentSubCategory
        data.isAppliance = allFulfillment?.fulfillmentOptions?.isAppliance == true
        // This map gets the lowercased coverage, unlike the maps built for accessories and for the
        // frequently-bought-together card.
        data.priceMap = PIPBuyBoxUtilsNew.createPriceMap(pricing, coverage)
        data.mapAboveOriginalPrice = pricing.mapAboveOriginalPrice
        data.unitOfMeasureCoverage = coverage
        data.canonicalUrl = product.identifiers?.fragments?.primaryIdentifiers?.canonicalUrl
        data.webUrl = activityInfoWebUrl(data.canonicalUrl)
        data.allFulfillmentOptions = allFulfillment
        // A BOGO promo is built only when the promotion has an experience tag. Its anchor is this
        // product, and null entries are removed from its item list.
        data.bogoPromo = product.pricing?.promotion?.takeIf { it.experienceTag != null }?.let { promotion ->
            BOGOPromo().apply {
                experienceTag = promotion.experienceTag
                subExperienceTag = promotion.subExperienceTag
                itemList = promotion.itemList?.filterNotNull()
                anchorSkuId = parcelable.itemId
                anchorSkuImage = parcelable.imageUrl
                anchorSkuFulfillmentOptions = allFulfillment?.fulfillmentOptions
            }
        }
        data.excludedShipStates = product.fulfillment?.fragments?.fulfillmentDetails?.excludedShipStates
        return data
    }

    /** The aisle and bay card's product at the user's store; none without the product's fulfillment there. */
    private fun aisleBayItemData(product: ProductModelQuery.Product, parcelable: PDPDataParcelable): AisleBayItemData? {
        val identifiers = product.identifiers?.fragments?.primaryIdentifiers
        val allFulfillment = PIPFulfillmentUtilsNew.getFulFillments(identifiers, product.info?.fragments?.primaryInfo,
            product.availabilityType?.fragments?.availabilityInfo, product.details?.fragments?.productDetails,
            product.fulfillment?.fragments?.fulfillmentDetails)
        // Null fulfillment or a null storeId gives no card. A store missing from the session still
        // builds one, with null name, phone and address.
        if (allFulfillment == null || storeId == null) {
            return null
        }
        val store = UserSession.getInstance().localizedStoreVO
        val data = AisleBayItemData()
        data.allFulfillment = allFulfillment
        data.nearbyStoreDetails = allFulfillment.nearByStoreFulfillment
        data.isAppliance = allFulfillment.fulfillmentOptions?.isAppliance == true
        data.storeId = storeId
        data.storeName = store?.name
        data.storePhone = store?.telephoneNumber
        data.storeAddress = store?.address
        // An address object is made only when the store has a state, and it then holds nothing but
        // that state.
        data.address = store?.stateProvince?.let { state -> AisleBayItemData.Address().apply { this.state = state } }
        data.itemId = parcelable.itemId
        data.brandName = parcelable.brandName
        data.productLabel = parcelable.productLabel
        data.primaryImageUrl = parcelable.imageUrl
        data.storeSkuNumber = identifiers?.storeSkuNumber
        data.productInfo = identifiers
        return data
    }

    /**
     * An appliance's delivery and installation videos (the second one first), with the installation
     * that the configuration describes for the first of its categories that it names; none without videos.
     */
    private fun deliveryAndInstallationItemData(product: ProductModelQuery.Product): DeliveryAndInstallationItemData? {
        // Keeps supplements whose type, upper-cased with the root locale, contains the supplement
        // marker, so the match ignores case. Each one is copied into a MediaEntry field by field.
        val entries = product.media?.supplements?.filterNotNull()
            ?.filter { it.type?.uppercase(Locale.ROOT)?.contains("BRIGHTCOVE SUPPLEMENT") == true }
            ?.map {
                MediaEntry().apply {
                    mediaType = it.type
                    video = it.video
                    videoStill = it.videoStill
                    shortDescription = it.shortDescription
                    linktext = it.linkText
                    linkurl = it.linkUrl
                }
            }?.toMutableList()
        // No matching supplement, or no supplements at all, gives no card.
        if (entries.isNullOrEmpty()) {
            return null
        }
        // The search skips the first entry, so a matching numbered-2 entry already in front stays
        // put; otherwise the first match after it moves to the front. Example: [s1, s2, s3] with
        // s2 matching becomes [s2, s1, s3].
        val second = entries.drop(1).firstOrNull { it.mediaType.equals("BRIGHTCOVE SUPPLEMENT 2", true) }
        if (second != null) {
            entries.remove(second)
            entries.add(0, second)
        }
        // Null config categories are removed, and a missing config gives an empty list and so no
        // category.
        val categories = ApplicationConfig.getInstance().appConfigData?.applianceInstallationCategories?.filterNotNull() ?: listOf()
        // Walks breadcrumb labels in order and picks the first one contained in some category's
        // name, a case-sensitive substring test. The first category whose name contains that label
        // is then passed on. Example: crumbs "Appliances" and "Refrigerators" against a category
        // named "Refrigerators Install" pick "Refrigerators" and that category.
        val categoryName = product.taxonomy?.breadCrumbs?.mapNotNull { it?.label }
            ?.firstOrNull { label -> categories.any { it.name?.contains(label) == true } }
        return DeliveryAndInstallationItemData(entries, categoryName?.let { name -> categories.firstOrNull { it.name?.contains(name) == true } })
    }

    private fun activityInfoWebUrl(canonicalUrl: String?): String? = canonicalUrl?.let { Environment.getInstance().baseURL + it }

    /** The questions card's product, for the questions screens and the question form (with the signed-in shopper's email and name). */
    private fun questionAnswerItemData(parcelable: PDPDataParcelable, webUrl: String?): QuestionAnswerItemData {
        val question = AskQuestionDataParcelable()
        question.brandName = parcelable.brandName
        question.productLabel = parcelable.productLabel
        question.productId = parcelable.itemId
        question.productImageUrl = parcelable.imageUrl
        question.webURL = webUrl
        // Email and name are filled only when the session has user details; otherwise they stay
        // unset.
        UserSession.getInstance().userDetails?.let {
            question.userEmailId = it.emailId
            question.userName = it.userName
        }
        val basicInfo = PIPBasicInfoParcelable()
        basicInfo.brandName = parcelable.brandName
        basicInfo.productLabel = parcelable.productLabel
        basicInfo.productId = parcelable.itemId
        basicInfo.productImageUrl = parcelable.imageUrl
        basicInfo.webURL = webUrl
        val data = QuestionAnswerItemData()
        data.productId = parcelable.itemId
        data.questionDataParcelable = question
        data.basicInfo = basicInfo
        return data
    }

    private fun formattedSpecification(name: String, value: String?): CharSequence {
        val text = SpannableStringBuilder(name)
        // Bold covers just the name: the exclusive-exclusive span doesn't grow over the ": value"
        // appended after it.
        text.setSpan(StyleSpan(Typeface.BOLD), 0, name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text.append(": ").append(value ?: "")
    }
}
