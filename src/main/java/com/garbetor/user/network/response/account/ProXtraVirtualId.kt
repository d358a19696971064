package com.garbetor.user.network.response.account

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * This is virtual Id object
 * This wil contain code value, code type and errors for Virtual Id
 *
 * @property codeValue virtual id code value
 * @property codeType virtual id code type
 * @property errors virtual id errors
 */
data class ProXtraVirtualId(@field:SerializedName("codeValue") var codeValue: String? = "",
                            @field:SerializedName("codeType") var codeType: String? = "",
                            @field:SerializedName("errors") var errors: String? = "") : Serializable
