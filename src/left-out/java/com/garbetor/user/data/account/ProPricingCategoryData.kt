/*
 * Holds a fixed category name and a display flag that can be changed.
 */
package com.garbetor.user.data.account

class ProPricingCategoryData(val categoryName: String, var displayOldPlumbingExperience : Boolean) : ProAccountData()
