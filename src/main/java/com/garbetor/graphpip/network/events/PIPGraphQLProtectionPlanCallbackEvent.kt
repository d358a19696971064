/*
 * Protection plan result whose plan fields default to null, so failures pass only isSuccess and
 * hashCode.
 */
package com.garbetor.graphpip.network.events

class PIPGraphQLProtectionPlanCallbackEvent (val isSuccess: Boolean, val hashCode: Int,val price: String? = null,val termLength: String? = null,val category: String? = null,val detailsUrl: String? = null,val protectionPlanItemId: String? = null)
