package com.garbetor.user.Order

import java.io.Serializable

/**
 * Filter parameters for order history
 *
 **/

data class FilterCriteriaB2B(var startDate: String,
                             var endDate: String,
                             var sortOrder: String,
                             var sortBy: String,
                             var filterDateType:Int,
                             var purchaserFilter: String): Serializable
