/*
 * Groups a response's named sub-objects for Gson; any key missing from the JSON leaves its
 * property null.
 */
package com.garbetor.wallet.response

import com.google.gson.annotations.SerializedName

data class Fields (

    @SerializedName("image") val image : Image? = null,
    @SerializedName("Details") val details : Details? = null,
    @SerializedName("FinePrint") val finePrint : FinePrint? = null,
    @SerializedName("offerModule") val offerModule : OfferModule? = null,
    @SerializedName("Merchant Website") val merchantWebsite : MerchantWebsite? = null,
    @SerializedName("imageModulesData") val imageModulesData : ImageModulesData? = null,
    @SerializedName("Coupon Title") val couponTitle : CouponTitle? = null

)
