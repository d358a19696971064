package com.garbetor.user.network.response.account

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * This class is user customer profile object
 * This contains user customer profile properties
 *
 * @property customerAccountId customer account id
 * @property userStatus user status
 * @property businessModel user business model
 * @property businessName user business name
 * @property accountOwner user account owner
 * @property userRole user role
 * @property businessType user business type
 */
data class UserCustomerProfile(@field:SerializedName("customerAccountId") var customerAccountId: String? = "",
                               @field:SerializedName("userStatus") var userStatus: String? = "",
                               @field:SerializedName("businessModel") var businessModel: String? = "",
                               @field:SerializedName("businessName") var businessName: String? = "",
                               @field:SerializedName("accountOwner") var accountOwner: String? = "",
                               @field:SerializedName("userRole") var userRole: String? = "",
                               @field:SerializedName("businessType") var businessType: String? = "") : Serializable
