package com.garbetor.wallet.request

import com.google.gson.annotations.SerializedName

//Json
    data class Headers (

        @SerializedName("barcode_value")
        val barcodeValue: FieldModel? = null,

        @SerializedName("barcodeAltText")
        val barcodeAltText: FieldModel? = null

        )
