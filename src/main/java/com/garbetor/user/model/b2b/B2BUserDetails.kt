package com.garbetor.user.model.b2b

import com.garbetor.user.network.b2b.response.homepage.CustomerInfo

/** A signed-in pro (business) user's details beyond those of every user. */
data class B2BUserDetails(var customerInfo: CustomerInfo? = null)
