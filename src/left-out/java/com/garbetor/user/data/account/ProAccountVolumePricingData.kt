/*
 * Holds a learn-more URL, a view title and a web-view back flag, none of them reassignable.
 */
package com.garbetor.user.data.account

class ProAccountVolumePricingData(val learnMoreUrl: String, val learnMoreViewTitle: String, val allowWebViewBack: Boolean) :  ProAccountData()
