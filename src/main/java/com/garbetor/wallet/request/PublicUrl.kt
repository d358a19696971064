package com.garbetor.wallet.request

import com.google.gson.annotations.SerializedName

//Json
    data class PublicUrl (

        @SerializedName("type")
        val type: String? = null

        )
