/*
 * Immutable sign-in state flags plus an error message; recentCustomerType is optional.
 */
package com.garbetor.user.model

data class MyAccountLandingPageSignInData(val justLoggedIn : Boolean, val justLoggedOut: Boolean, val justRegistered : Boolean, val errorMessage: String,val recentCustomerType:String="")
