/*
 * Describes one flyer page from a promotions response: its page number, the flyer and run ids, its
 * position and size as floats, and image links at three heights. Implementing Serializable lets a
 * page travel whole in a Bundle or Intent extra.
 */
package com.garbetor.localads.network.response.promotions

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Pages(

    @SerializedName("flyer_run_id")
    var flyerRunId: Int? = 0,

    @SerializedName("image_400h_url")
    var imageHUrl400: String? = "",

    @SerializedName("top")
    var top: Float? = 0f,

    @SerializedName("left")
    var left: Float? = 0f,

    @SerializedName("image_150h_url")
    var imageHUrl150: String? = "",

    @SerializedName("width")
    var width: Float? = 0f,

    @SerializedName("page")
    var page: Int? =0,

    @SerializedName("flyer_id")
    var flyerId: Int? = 0,

    @SerializedName("image_2000h_url")
    var imageHUrl2000: String? = "",

    @SerializedName("height")
    var height: Float? =0f

) : Serializable
