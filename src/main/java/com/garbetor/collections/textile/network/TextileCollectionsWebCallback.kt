/*
 * Turns a Retrofit JSON response for a textile collection into an ordered list of card view models
 * and posts the result on the default EventBus. onResponse reads the raw body as a string. It
 * pulls metadata, breadCrumbs, skus and the optional collectionAttributes with org.json and Gson,
 * and picks collectionType from the metadata template name. populateTextileItems then fills
 * textileItemList, and constructTextileData pairs that list with sticky header data. Success and
 * failure both end in constructCollectionsCallback, which tags a TextileCollectionDetailsEvent
 * with the constructor's hashcode. The populate methods share state only through the mutable
 * fields, so populateTextileItems must run before constructTextileData.
 */
package com.garbetor.collections.textile.network

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garbetor.collections.textile.data.BreadCrumb
import com.garbetor.collections.textile.data.Bullets
import com.garbetor.collections.textile.data.CollectionAttributes
import com.garbetor.collections.textile.data.Descriptor
import com.garbetor.collections.textile.data.Descriptors
import com.garbetor.collections.textile.data.Highlights
import com.garbetor.collections.textile.data.MarketingCopy
import com.garbetor.collections.textile.data.Metadata
import com.garbetor.collections.textile.data.Sku
import com.garbetor.collections.textile.data.TextileCollectionData
import com.garbetor.collections.textile.events.TextileCollectionDetailsEvent
import com.garbetor.collections.textile.views.card.description.TextileDescriptionItem
import com.garbetor.collections.textile.views.card.description.TextileDescriptionItemData
import com.garbetor.collections.textile.views.card.details.TextileDetailsItem
import com.garbetor.collections.textile.views.card.details.TextileDetailsItemData
import com.garbetor.collections.textile.views.card.header.TextilesHeaderItem
import com.garbetor.collections.textile.views.card.header.TextilesHeaderItemData
import com.garbetor.collections.textile.views.card.header.TextilesStickyHeaderItemData
import com.garbetor.collections.textile.views.card.price.TextilePricingItem
import com.garbetor.collections.textile.views.card.price.TextilePricingItemData
import com.garbetor.collections.textile.views.card.shipping.TextileShippingItem
import com.garbetor.collections.textile.views.card.shipping.TextileShippingItemData
import com.garbetor.collections.textile.views.card.shop.TextilesShopItem
import com.garbetor.collections.textile.views.card.shop.TextilesShopItemData
import com.garbetor.collections.textile.views.card.size.TextileSizeItem
import com.garbetor.collections.textile.views.card.size.TextileSizeItemData
import com.garbetor.core.utils.ImageUtils
import com.garbetor.core.utils.logging.l
import com.garbetor.core.utils.networking.retrofit2.THDWebResponseCallback2
import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.pip.utils.PIPHelperUtils
import de.greenrobot.event.EventBus
import java.util.ArrayList
import java.util.Collections
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

// Class is created to handle the response.
class TextileCollectionsWebCallback(private val hashcode: Int) : THDWebResponseCallback2<ResponseBody>() {
    /**
     * Set by populateTextileItems; every populate method and getStickyHeaderData read the parsed
     * response from here rather than taking it as a parameter.
     */
    private var textileCollectionResponseData: TextileCollectionsResponse? = null
    /**
     * Replaced with a new list on each populateTextileItems call; the order in which the populate
     * methods add to it is the order of the cards.
     */
    private var textileItemList :MutableList<CardMetaData>? =null
    private var textileCollectionData: TextileCollectionData? = null
    /**
     * Starts as TEXTILE_COLLECTION_TYPE and changes only when the metadata type exactly matches
     * one of the two template strings; any other type keeps the value already held.
     */
    var collectionType = Companion.TEXTILE_COLLECTION_TYPE
    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        if (response != null && call != null) {
            // The superclass is only notified when both arguments are present; the event below is
            // still posted either way.
            super.onResponse(call, response)
        }
        if (response != null && response.isSuccessful) {
            var responseStr = ""

            // The body can be read only once; a null body leaves responseStr empty, which
            // JSONObject cannot parse.
            val byteStream = response.body()?.string()
            if (byteStream != null) {
                responseStr = byteStream
            }

            val rootObject = JSONObject(responseStr)

            val gson = Gson()

            // These three keys are required, since JSONObject.getString throws JSONException when
            // a key is absent. Their JSON text is re-parsed by Gson further down.
            val metadataString = rootObject.getString("metadata")
            val crumbsString = rootObject.getString("breadCrumbs")
            val skusString = rootObject.getString("skus")

            var collectionAttributes : CollectionAttributes? = null

            // Without this key collectionAttributes stays null, and the description and details
            // cards are then skipped.
            if (rootObject.has("collectionAttributes")) {
                val collectionAttributesObject = rootObject.getJSONObject("collectionAttributes")
                // An anonymous TypeToken subclass keeps the generic List<Bullets> type for Gson; a
                // plain class literal would lose the element type.
                val bulletsType = object : TypeToken<List<Bullets>>() {}.type

                val bulletsList : List<Bullets>? =
                    if (collectionAttributesObject.has("bullets")) {
                        gson.fromJson(collectionAttributesObject.getString("bullets"), bulletsType)
                    } else null

                // The source key is all lowercase "marketingcopy"; has() is case sensitive, so a
                // differently cased key yields null.
                val description : MarketingCopy? = if (collectionAttributesObject.has("marketingcopy")) {
                    gson.fromJson(collectionAttributesObject.getString("marketingcopy"), MarketingCopy::class.java)
                } else null

                val highLightsType = object : TypeToken<List<Highlights>>() {}.type

                val highlightsList : List<Highlights>? = if (collectionAttributesObject.has("highlights")) {
                                                            gson.fromJson(collectionAttributesObject.getString("highlights"), highLightsType)
                                                        } else null

                // descriptors arrives as an object keyed by name; each value becomes one
                // Descriptor, in the order keys() returns them.
                val descriptorsList = ArrayList<Descriptor>()
                if (collectionAttributesObject.has("descriptors")) {
                    val descriptorsObject = collectionAttributesObject.getJSONObject("descriptors")
                    val keys = descriptorsObject.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        val descriptors = gson.fromJson(descriptorsObject.getString(key), Descriptor::class.java)
                        descriptorsList.add(descriptors)
                    }
                }

                // Moves the last descriptor before the second to last one
                if(descriptorsList.size > 1) {
                    // For [a, b, c] this gives [a, c, b]; lists of size 0 or 1 are left unchanged.
                    Collections.swap(descriptorsList, descriptorsList.size - 1, descriptorsList.size - 2)
                }

                val descriptorsObj = Descriptors(descriptorsList)

                collectionAttributes = CollectionAttributes(descriptorsObj, highlightsList, description, bulletsList)
            }

            val crumbsType = object : TypeToken<List<BreadCrumb>>() {}.type
            val skuType = object : TypeToken<List<Sku>>() {}.type

            val metaDataObject = gson.fromJson(metadataString, Metadata::class.java)
            val crumbObj = gson.fromJson<List<BreadCrumb>>(crumbsString, crumbsType)
            val skuObj = gson.fromJson<List<Sku>>(skusString, skuType)

            val collectionsResponse = TextileCollectionsResponse(metaDataObject, crumbObj, skuObj, collectionAttributes)

            // Exact string comparison against the template name decides whether the brand layout,
            // with fewer cards, is used.
            if (metaDataObject.type == "Integrated Brand Template") {
                collectionType = Companion.BRAND_COLLECTION_TYPE
            }else if(metaDataObject.type == "List View Template") {
                collectionType= Companion.TEXTILE_COLLECTION_TYPE
            }
            // collectionType must already be set here, because the header, pricing and sticky
            // header data copy it.
            populateTextileItems(collectionsResponse)
            val textileCollectionData = constructTextileData()
            constructCollectionsCallback(true, textileCollectionData, hashcode)
            return
        }
        // Reached for a null response or a non-2xx status; subscribers get no data and a false
        // success flag.
        constructCollectionsCallback(false, null, hashcode)
    }

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        if(call != null && t != null)
         super.onFailure(call, t)
        l.i(TextileCollectionsWebCallback::class.simpleName, "TextileCollectionsWebCallback onFailure")
        // The failure event is posted even when call or t is null and the superclass was skipped.
        constructCollectionsCallback(false, null, hashcode)
    }

    private fun constructTextileData() : TextileCollectionData{
        // Also stores the result in the field. The sticky header reads
        // textileCollectionResponseData, so this only gives real values after
        // populateTextileItems.
        textileCollectionData = TextileCollectionData(textileItemList, getStickyHeaderData())
        return textileCollectionData as TextileCollectionData
    }
     /**
      * The hashcode parameter shadows the field of the same name; both callers pass the field
      * through.
      */
     private fun constructCollectionsCallback(isSuccessResponse: Boolean, textileData: TextileCollectionData?, hashcode: Int) {
         val textileCollectionDetailsEvent = TextileCollectionDetailsEvent(textileData, isSuccessResponse, hashcode)
         EventBus.getDefault().post(textileCollectionDetailsEvent)
     }

    /**
     * Card order is header, pricing, then (textile layout only) details, description, size and
     * shipping, and finally shop. The brand layout gets just header, pricing and shop.
     */
    private fun populateTextileItems(textileResponseData: TextileCollectionsResponse) {
        textileItemList = ArrayList()
        textileCollectionResponseData = textileResponseData
        val isBrandTemplate = collectionType == BRAND_COLLECTION_TYPE
        populateHeaderCardInfo()
        populatePricingCardInfo()
        if(!isBrandTemplate) {
            populateDetailsCard()
            populateDescriptionCard()
            populateSizeCardInfo()
            populateShippingInfo()
        }
        populateShopCardInfo()
    }

    private fun populateDetailsCard() {
        val detailsItemData = TextileDetailsItemData()
        detailsItemData.itemId = textileCollectionResponseData?.skus?.firstOrNull()?.itemId
        detailsItemData.productDetails = getProductDetails()
        // getProductDetails returns null without collectionAttributes and an empty list without
        // highlights; neither adds a card.
        if (detailsItemData.productDetails != null && detailsItemData.productDetails!!.isNotEmpty())
            textileItemList?.add(TextileDetailsItem(detailsItemData))
    }

    private fun populateShopCardInfo() {
        // sortedBy returns a sorted copy ordered by productId. The shop card is added even when
        // skus is null.
        val textileSkus = textileCollectionResponseData?.skus?.sortedBy { it.productId }
        val textileShopItemData = TextilesShopItemData(textileSkus)
        textileItemList?.add(TextilesShopItem(textileShopItemData))
    }

    private fun populateHeaderCardInfo() {
        val textileHeaderItemData = TextilesHeaderItemData()
        textileHeaderItemData.brandName = textileCollectionResponseData?.metadata?.brandName
        textileHeaderItemData.productLabel = textileCollectionResponseData?.metadata?.name
        textileHeaderItemData.storeSkuNumber = textileCollectionResponseData?.metadata?.storeId
        // The same image id is requested at widths 600 and 1000, both with an empty second
        // argument.
        textileHeaderItemData.imageUrl = ImageUtils.getImageUrl(textileCollectionResponseData?.metadata?.imageId,
            "",600)
        textileHeaderItemData.imageUrl1000 = ImageUtils.getImageUrl(textileCollectionResponseData?.metadata?.imageId,
            "",1000)
        // Item id and ratings come from the first sku only; an empty sku list leaves them unset.
        if (textileCollectionResponseData != null && textileCollectionResponseData!!.skus.isNotEmpty()) {
            textileHeaderItemData.itemId = textileCollectionResponseData!!.skus[0].itemId
            textileHeaderItemData.averageRating = textileCollectionResponseData!!.skus[0].ratingsReviews.averageRating
            textileHeaderItemData.totalReviews = textileCollectionResponseData!!.skus[0].ratingsReviews.totalReviews
        }
        textileHeaderItemData.collectionType = collectionType
        textileItemList?.add(TextilesHeaderItem(textileHeaderItemData))
    }

    private fun populateSizeCardInfo() {
        val textileSizeItemData = TextileSizeItemData()
        textileSizeItemData.itemId = textileCollectionResponseData?.skus?.firstOrNull()?.itemId
        textileSizeItemData.title = textileCollectionResponseData?.metadata?.name
        textileItemList?.add(TextileSizeItem(textileSizeItemData))
    }

    private fun populatePricingCardInfo() {
        val textilePriceItemData = TextilePricingItemData()
        textilePriceItemData.collectionType = collectionType
        textilePriceItemData.itemId = textileCollectionResponseData?.skus?.firstOrNull()?.itemId
        textilePriceItemData.productCount = textileCollectionResponseData?.metadata?.productCount?.allProducts
        // Collects each sku's special price and its positive min/max range values, sorts them, and
        // keeps the smallest and largest. Example: sku A with special 12.5, min 10, max 20 and sku
        // B with min 0, max 30 give [10, 12.5, 20, 30], so min is 10 and max is 30.
        var list = ArrayList<Double>()
        textileCollectionResponseData?.skus?.let { skus ->
            skus.forEach { item ->
                if (item.storeSku.pricing?.specialPrice != null)
                    item.storeSku.pricing?.specialPrice?.let { list.add(it) }
                // Zero or negative range values are left out, so they never become the minimum.
                if (item.info.minPriceRange > 0.0)
                    list.add(item.info.minPriceRange)
                if (item.info.maxPriceRange > 0.0)
                    list.add(item.info.maxPriceRange)
            }

            list.sort()
            // With no usable prices, minPrice and maxPrice keep their defaults, but the pricing
            // card is still added below.
            if (list.isNotEmpty()) {
                textilePriceItemData.minPrice = list.get(0)
                textilePriceItemData.maxPrice = list.get(list.size - 1)
            }
        }
        textileItemList?.add(TextilePricingItem(textilePriceItemData))
    }

    private fun getStickyHeaderData() : TextilesStickyHeaderItemData{
        // Builds the title from brand and name, and uses the same image id at width 300 plus the
        // current collectionType.
        return TextilesStickyHeaderItemData(PIPHelperUtils.getFormattedProductTitle(textileCollectionResponseData?.metadata?.brandName,textileCollectionResponseData?.metadata?.name, false, null),
            textileCollectionResponseData?.metadata?.brandName,textileCollectionResponseData?.metadata?.name,null,null,textileCollectionResponseData?.metadata?.storeId, false,
            ImageUtils.getImageUrl(textileCollectionResponseData?.metadata?.imageId,"", 300),collectionType)
    }


    private fun populateDescriptionCard() {
        val collectionAttributes = textileCollectionResponseData?.collectionAttributes
        if(collectionAttributes != null) {
            val data : TextileDescriptionItemData  = TextileDescriptionItemData(collectionAttributes)
            // The card wraps the whole attributes object but is only shown when the bullet list
            // has entries.
            if (!collectionAttributes.bulletList.isNullOrEmpty())
                textileItemList?.add(TextileDescriptionItem(data))
        }
    }

    private fun populateShippingInfo(){
        val textileShippingItemData = TextileShippingItemData()
        textileShippingItemData.itemId = textileCollectionResponseData?.skus?.firstOrNull()?.itemId
        textileItemList?.add(TextileShippingItem(textileShippingItemData))
    }

    private fun getProductDetails(): MutableList<String>? {
        // Returns null when the response has no collectionAttributes, and otherwise the highlight
        // texts in list order, possibly none.
        val collectionAttributes = textileCollectionResponseData?.collectionAttributes ?: return null
        val productDetails = ArrayList<String>()
        collectionAttributes.highlightsList?.forEach {
            highlightsObject -> productDetails.add(highlightsObject.text)
        }
        return productDetails
    }
     /**
      * Integer codes for the two layouts; populateTextileItems compares against
      * BRAND_COLLECTION_TYPE, and the value is copied into the header, pricing and sticky header
      * data.
      */
     companion object {
        val TEXTILE_COLLECTION_TYPE = 400
        val BRAND_COLLECTION_TYPE = 401
    }

}
