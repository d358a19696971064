package com.garbetor.wallet.request

import com.google.gson.annotations.SerializedName

//json
    data class Fields (

        @SerializedName("Coupon")
        val coupon: FieldModel? = null,

        @SerializedName("SiteAddress")
        val siteAddress: FieldModel? = null,

        @SerializedName("InStore")
        val inStore: FieldModel? = null

        )
