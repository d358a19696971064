package com.garbetor.localads.network.response.promotions

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One local ad publication (a flyer) of a store, as the publications service lists it.
 */
data class Publication(

    @SerializedName("id")
    var id: Int? = 0,

    @SerializedName("name")
    var name: String? = "",

    @SerializedName("flyer_type")
    var flyerType: String? = "",

    @SerializedName("valid_to")
    var validTo: String? = "",

    @SerializedName("first_page_thumbnail_400h_url")
    var firstPageThumbnailHUrl400: String? = ""

) : Serializable
