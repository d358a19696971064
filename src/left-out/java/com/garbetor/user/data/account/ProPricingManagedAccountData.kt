/*
 * Holds customer info and a membership list, both nullable and reassignable, plus an optional
 * callback that takes an error flag and is fixed at construction.
 */
package com.garbetor.user.data.account

import com.garbetor.user.network.b2b.response.homepage.CurrentYearMembership
import com.garbetor.user.network.b2b.response.homepage.CustomerInfo

class ProPricingManagedAccountData(var customerInfo: CustomerInfo?,
                                   var membershipList: List<CurrentYearMembership>?,
                                   val howDoesItWork: ((error: Boolean)-> Unit)?) : ProAccountData()
