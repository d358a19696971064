/*
 * Fetches comparison data for a fixed list of item ids with an Apollo GraphQL query and reshapes
 * it into rows for a comparison screen, with one cell per returned product in each row.
 * fetchCompareProductInfo runs the query cache-first and passes the response data to
 * extractinginformation. That method builds a heading row, a price row and a rating row, then one
 * row per specification name from the detail and dimension groups and one from the warranty
 * groups, each set sorted by name. Each row is then flagged identical or not by
 * isAllElementsAreEqual, which compares every cell with the first cell and relies on areIdentical
 * to classify price cells. Failures come back as Result.Error instead of being thrown.
 */
package com.garbetor.graphplp.repository

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.cache.http.HttpCachePolicy
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.fetcher.ApolloResponseFetchers
import com.fennorix.ProductCompareInforQuery
import com.fennorix.fragment.MediaInfo
import com.garbetor.apollo.THDApolloCient
import com.garbetor.core.network.Result
import com.garbetor.graphpip.utils.PIPBuyBoxUtilsNew
import com.garbetor.graphpip.utils.PIPNewGraphNetworkUtils
import com.garbetor.graphplp.models.CardCoreData
import com.garbetor.graphplp.models.ComparePriceData
import com.garbetor.graphplp.models.CompareProductItemInfo
import com.garbetor.graphplp.models.FunDetailsData
import com.garbetor.graphplp.models.HeadingData
import com.garbetor.graphplp.models.Pricing
import com.garbetor.graphplp.models.ProdComparisionInfo
import com.garbetor.graphplp.models.RatingsReviews
import com.garbetor.graphplp.models.ReviewData
import com.garbetor.graphplp.recyclerview.adapter.ProductComparePriceLayout
import java.util.TreeMap

/**
 * itemIds holds the item ids being compared. Their order sets the query input and therefore
 * the column order.
 */
class ProductComparisonRepository(val itemIds: List<String>,val sensorData:String) {
    /**
     * Returns Success only when the response passes the error check and carries data; GraphQL
     * errors, a null data payload and caught exceptions all end as Result.Error.
     */
    suspend fun fetchCompareProductInfo(storeId: Input<String>) : Result<ProdComparisionInfo>{
             try {
                 // CACHE_FIRST is set on both the HTTP cache and the response fetcher, so a cached
                 // answer for the same item ids and store is returned without a network trip.
                 val call =
                     THDApolloCient.getApolloClient(sensorData)
                         .query(
                             ProductCompareInforQuery(
                                 itemIds,
                                 storeId
                             )
                         )
                         .toBuilder()
                         .httpCachePolicy(HttpCachePolicy.CACHE_FIRST)
                         .responseFetcher(ApolloResponseFetchers.CACHE_FIRST)
                         .requestHeaders(PIPNewGraphNetworkUtils.getGenericGraphQLRequestHeader())
                         .build()
                 val response = call.await()
                 // A response with errors becomes an error result when its error list is
                 // non-empty, and also when that list is null.
                 if (response.hasErrors() &&
                     response?.errors?.isNotEmpty() ?: true
                 ) {
                     var errorMessage =
                         "Something went wrong, please try later"
                     // Only the first error's message is surfaced; when it has no message the
                     // generic text stays.
                     response?.errors?.getOrNull(0)?.message?.let { message ->
                         errorMessage = message
                     }
                    var exception = ApolloException(errorMessage)
                    return Result.Error(exception)
                 }
                 // Null data with no reported errors yields null here and falls through to the
                 // generic error below.
                 val compareinfo = response?.data?.let{
                     Result.Success(
                         extractinginformation(it)
                     )
                 }
                 if (compareinfo == null) {
                     val exception = ApolloException("Something went wrong, please try later")
                     return Result.Error(exception)
                 } else {
                     return compareinfo
                 }
            }
            catch (e: ApolloException) {
                // ApolloException covers failures raised by await, such as network or parsing
                // errors.
                return Result.Error(
                    e,
                    e.localizedMessage ?: "ApolloException occured"
                )

            }
            catch (e: Exception) {
                // Any other exception, including one thrown while extractinginformation maps the
                // data, takes this path.
                return Result.Error(
                    e,
                    e.localizedMessage ?: "ApolloException occured"
                )
            }
    }
    /**
     * Exposes the same list as itemIds.
     */
    val currentComparisonListItem:List<String>
        get() {
            return itemIds
        }
    /**
     * Gives -1 for an unknown id and the first index when an id repeats.
     */
    fun getPoitionOfItem(itemID: String ): Int{
        return itemIds.indexOf(itemID)
    }
    fun isMoreThanOneItem(): Boolean{
        return itemIds.size > 0
    }

    /**
     * Column index equals the product's position in the response, and every row array has exactly
     * noOfColums cells.
     */
    fun extractinginformation(prodComp: ProductCompareInforQuery.Data) : ProdComparisionInfo{
        var productComparisionInfo = ProdComparisionInfo()
        // Keys are spec names. Details and Dimensions share this map, so a name found in both
        // groups becomes one row, and the later group's value replaces the earlier one for that
        // column.
        var funDetailsCompareItem= mutableMapOf<String?,Array<CompareProductItemInfo>>()
        var warrantyAndCertificationCompareItem= mutableMapOf<String?,Array<CompareProductItemInfo>>()

        // The column count comes from the returned products, not from itemIds, so the two sizes
        // can differ.
        productComparisionInfo?.noOfColums = prodComp?.products?.size?:0
        // With no products the result has no rows at all.
        if(productComparisionInfo?.noOfColums ==0) return productComparisionInfo
        // Cells are pre-filled so a product missing a field still has an empty cell at its index.
        var ratingsData =ReviewData(ratingItemList = Array(productComparisionInfo.noOfColums
        ){_ ->CompareProductItemInfo()})
        var headingData =HeadingData(headingItemInfoList = Array(productComparisionInfo.noOfColums
        ){_ ->CompareProductItemInfo()})
        var priceData =ComparePriceData(priceList = Array(productComparisionInfo.noOfColums
        ){_ ->CompareProductItemInfo()})
        var images:List<MediaInfo.Image?>?=null
        prodComp?.products?.forEachIndexed { index, value ->
            images = value?.media?.fragments?.mediaInfo?.images?.filter { it?.subType == "PRIMARY" }
            if(images !=null && images?.size !=0) {
                // Example: sizes ["1000","300"] give "300", which replaces "<SIZE>" in the image
                // URL.
                val buyboxImageSize=findThePerfectImageSize(images?.get(0)?.sizes)
                headingData?.headingItemInfoList?.get(index)?.productURL =
                   images?.get(0)?.url?.replace("<SIZE>",buyboxImageSize)

            }
            value?.identifiers?.fragments?.primaryIdentifiers?.let {
                headingData?.headingItemInfoList?.get(index)?.itemId = it.itemId ?:""
                headingData?.headingItemInfoList?.get(index)?.brandName = it.brandName
                headingData?.headingItemInfoList?.get(index)?.productLabel = it.productLabel
            }

            // The rating cell gets the item id too, or an empty string when identifiers are
            // absent.
            ratingsData?.ratingItemList?.get(index)?.itemId =
                value?.identifiers?.fragments?.primaryIdentifiers?.itemId ?:""
            // Set on every pass, but always to the same text.
            ratingsData?.headingInfo ="Rating"
            value?.reviews?.fragments?.reviewsInfo?.ratingsReviews?.let {
                ratingsData?.ratingItemList?.get(index)?.productRatingsInfo = RatingsReviews(
                    it.averageRating,
                    it.totalReviews
                )
            }
            priceData?.headingInfo ="Price"
            // A product without pricing details keeps a cell with null pricing and priceMap, and
            // areIdentical classifies it as NoPriceInfo.
            value?.pricing?.fragments?.pricingDetails?.let {
                val pricing = Pricing()
                pricing.originalPrice = it.value.toString()
                pricing.alternatePricingDisplay = it.alternatePriceDisplay ?: false
                pricing.bulkPrice =it.alternate?.bulk?.value?.toString()
                pricing.uom = it.unitOfMeasure
                pricing.specialPrice = it.specialBuy ?: 0.0
                pricing.percentageOff  = ""
                pricing.dollarOff = ""
                pricing.unitsPerCase = it.alternate?.unit?.unitsPerCase.toString()
                pricing.lowerPrice = false
                pricing.caseUnitUom = it.alternate?.unit?.caseUnitOfMeasure
                pricing.unitOriginalPrice =   it.original.toString()
                pricing.unitSpecialPrice=   it.alternate?.unit?.value.toString()
                pricing.unitSpecialPrice=  it.alternate?.unit?.value.toString()
                pricing.specialBuyPrice= it.specialBuy.toString()
                pricing.specialBuySavings = ""
                pricing.specialBuyDollarOff  = ""
                pricing.specialBuyPercentageOff = ""
                // Any non-null value here, true or false, makes areIdentical treat the cell as
                // CheckPriceInCart.
                pricing.mapAboveOriginalPrice = it.mapAboveOriginalPrice
                pricing.bulkPrice = it.alternate?.bulk?.value.toString()
                pricing.bulkPriceThresholdQty = it.alternate?.bulk?.thresholdQuantity.toString()
                priceData?.priceList?.get(index)?.pricing = pricing
                // The map's KEY_PER_UNIT_PRICING and KEY_WAS_PRICING entries are what the price
                // comparison reads later.
                priceData?.priceList?.get(index)?.priceMap = PIPBuyBoxUtilsNew.createPriceMap(it,value?.info?.fragments?.primaryInfo?.unitOfMeasureCoverage?.lowercase())
            }

            // Only groups titled Details, Dimensions or Warranty / Certifications produce rows;
            // other groups are ignored.
            value?.specificationGroup?.forEach { specificationGroup->
                if(specificationGroup?.fragments?.specificationsGroup?.specTitle =="Details"){
                specificationGroup?.fragments?.specificationsGroup?.specifications?.forEach{specification->
                    if (funDetailsCompareItem.containsKey(specification?.specName).not()) {
                        // A row is created the first time any product reports that spec name, so
                        // earlier and later products that lack it keep empty cells.
                        funDetailsCompareItem.put(specification?.specName?:"", Array(productComparisionInfo.noOfColums){_->CompareProductItemInfo()})
                    }
                    // A spec with no value is shown as "-".
                    funDetailsCompareItem?.get(specification?.specName)?.get(index)?.attributeValue = specification?.specValue?:"-"
                      }
                }
                if(specificationGroup?.fragments?.specificationsGroup?.specTitle =="Dimensions"){
                    specificationGroup?.fragments?.specificationsGroup?.specifications?.forEach{specification->
                        if (funDetailsCompareItem.containsKey(specification?.specName).not()) {
                            funDetailsCompareItem.put(specification?.specName?:"", Array(productComparisionInfo.noOfColums){_->CompareProductItemInfo()})
                        }
                        funDetailsCompareItem?.get(specification?.specName)?.get(index)?.attributeValue = specification?.specValue?:"-"
                    }
                }
                // Warranty rows use their own map, so they always follow all detail and dimension
                // rows.
                if(specificationGroup?.fragments?.specificationsGroup?.specTitle =="Warranty / Certifications"){
                    specificationGroup?.fragments?.specificationsGroup?.specifications?.forEach{specification->
                        if (warrantyAndCertificationCompareItem.containsKey(specification?.specName).not()) {
                            warrantyAndCertificationCompareItem.put(specification?.specName?:"", Array(productComparisionInfo.noOfColums){_->CompareProductItemInfo()})
                        }
                        warrantyAndCertificationCompareItem?.get(specification?.specName)?.get(index)?.attributeValue = specification?.specValue?:"-"
                    }
                }



            }

        }
        // The fixed row order is heading, price, rating, then sorted details, then sorted warranty
        // rows.
        headingData.identical = isAllElementsAreEqual(headingData)
        productComparisionInfo.listOfProductItems?.add(headingData)

        priceData.identical = isAllElementsAreEqual(priceData)
        productComparisionInfo?.listOfProductItems?.add(priceData)

        ratingsData.identical = isAllElementsAreEqual(ratingsData)
        productComparisionInfo.listOfProductItems?.add(ratingsData)


        // TreeMap sorts the names in natural String order, which is case-sensitive: "Width" comes
        // before "depth".
        val sortedFunDetailsCompareItem = TreeMap(funDetailsCompareItem)
        sortedFunDetailsCompareItem.forEach { entry ->
            var funDetailsData = FunDetailsData(funDetailList = entry.value)
            funDetailsData.headingInfo = entry.key
            funDetailsData.identical =  isAllElementsAreEqual(funDetailsData)
            productComparisionInfo.listOfProductItems?.add(funDetailsData)
        }


        val sortedWarrantyAndCertificationCompareItem = TreeMap(warrantyAndCertificationCompareItem)
        sortedWarrantyAndCertificationCompareItem.forEach { entry ->
            var warrantyAndCertificationData = FunDetailsData(funDetailList = entry.value)
            warrantyAndCertificationData.headingInfo = entry.key
            warrantyAndCertificationData.identical =  isAllElementsAreEqual(warrantyAndCertificationData)
            productComparisionInfo.listOfProductItems?.add(warrantyAndCertificationData)
        }


        return productComparisionInfo

    }

    /**
     * Any card type other than ReviewData, FunDetailsData or ComparePriceData returns false.
     */
    fun isAllElementsAreEqual(cardCoreData: CardCoreData):  Boolean {
         if(cardCoreData is ReviewData ){
             // Each rating is compared with column zero's rating, so one column or an empty list
             // counts as identical.
             cardCoreData.ratingItemList.forEach { element ->
                 val first = element?.productRatingsInfo
                     if (first != cardCoreData.ratingItemList[0]?.productRatingsInfo)
                         return false
             }
             return true
         }else if (cardCoreData is FunDetailsData ){
             // Column zero is skipped and the others are checked against it. Example: "Steel",
             // "Steel", "-" fails at index 2.
             if(cardCoreData.funDetailList.size >1) {
                 cardCoreData.funDetailList?.forEachIndexed {  index, element ->
                     if(index ==0) return@forEachIndexed
                     if(index >0) {
                         if(element?.attributeValue != cardCoreData.funDetailList[0]?.attributeValue) {
                             return false
                         }
                     }

                 }

             }
             return true
         }else if(cardCoreData is ComparePriceData){

             // Every column is compared with column zero and any mismatch marks the row as
             // differing; with one column or an empty list the row counts as identical.
             if(cardCoreData.priceList.size >1) {
                 // Column zero is classified again on every pass, before the index-zero skip.
                 cardCoreData.priceList?.forEachIndexed {  index, element ->
                     var type=areIdentical(cardCoreData.priceList[0])
                     var type2=areIdentical(cardCoreData.priceList[index])
                     if (index ==0) return@forEachIndexed
                     // When both columns are NoPriceInfo no branch below applies, so they count as
                     // equal.
                     if(type::class == type2::class){
                         if(type is ProductComparePriceLayout.PricingType.MSTPricing) {
                             if (cardCoreData.priceList[0].priceMap?.get("KEY_PER_UNIT_PRICING") !=  cardCoreData.priceList[index].priceMap?.get(
                                     "KEY_PER_UNIT_PRICING")) return false
                         }
                         else if(type is ProductComparePriceLayout.PricingType.OriginalPrice){
                             if (cardCoreData.priceList[0].priceMap?.get("KEY_PER_UNIT_PRICING") !=  cardCoreData.priceList[index].priceMap?.get(
                                     "KEY_PER_UNIT_PRICING")) return false
                         }
                         else if(type is ProductComparePriceLayout.PricingType.CheckPriceInCart){
                             // Both columns hide the price, so the flag value is compared, and with
                             // a false flag the struck-through was-price that the cell shows.
                             if ((cardCoreData.priceList[0].pricing?.mapAboveOriginalPrice !=  cardCoreData.priceList[index].pricing?.mapAboveOriginalPrice)) return false
                             // The was-price matters only when the flag is false; with true both
                             // cells hide their prices.
                             if (cardCoreData.priceList[0].pricing?.mapAboveOriginalPrice == false && cardCoreData.priceList[0].priceMap?.get("KEY_WAS_PRICING") != cardCoreData.priceList[index].priceMap?.get(
                                     "KEY_WAS_PRICING")) return false
                         }
                     } else {
                // Different pricing types: compare only the per-unit pricing
                            if (cardCoreData.priceList[0].priceMap?.get("KEY_PER_UNIT_PRICING") !=  cardCoreData.priceList[index].priceMap?.get(
                                    "KEY_PER_UNIT_PRICING")) return false
                     }
                 }

             }
             return true
         }
        return false

    }

    /**
     * The checks run in priority order. A non-null mapAboveOriginalPrice wins even over a
     * was-price, then a non-empty was-price gives MSTPricing, then a non-blank per-unit price
     * gives OriginalPrice.
     */
    fun areIdentical(compareProductInfo: CompareProductItemInfo): ProductComparePriceLayout.PricingType {
        if (compareProductInfo?.pricing?.mapAboveOriginalPrice !=null){
            return ProductComparePriceLayout.PricingType.CheckPriceInCart
        }else if (compareProductInfo?.priceMap?.get("KEY_WAS_PRICING")?.isNotEmpty() ==true){
            return ProductComparePriceLayout.PricingType.MSTPricing
        } else if (compareProductInfo?.priceMap?.get("KEY_PER_UNIT_PRICING")?.isNotBlank()  == true){
            return ProductComparePriceLayout.PricingType.OriginalPrice
        } else
            return ProductComparePriceLayout.PricingType.NoPriceInfo
    }

    /**
     * Returns the first preferred size the list contains, not the first entry of the list.
     * Example: ["1000","600"] gives "600", ["150"] gives "150", and null gives "".
     */
    fun findThePerfectImageSize(listOfSizes: List<String?>?): String {
        var buyboxImageSize =""
        // Preferred sizes in order; falls back to the first available size
        val perfectSizes= listOf("400","600","300","1000")
        listOfSizes?.let {
            // A null first entry also falls back to "".
            buyboxImageSize = if(it.isNotEmpty()) it.get(0) ?: "" else ""
            perfectSizes.forEach { size ->
                if(listOfSizes.find { it == size } !=null) {
                    return size
                }
            }
        }
        return buyboxImageSize
    }
}
