/*
 * Body of getPOJobNamesList; POJobNamesListWebCallbackB2B posts its poJobs, which is null when the
 * answer has none.
 */
package com.garbetor.user.network.b2b.response.order

/** The PO/job names that the account's administrator defined. */
data class POJobNamesListResponseB2B(val poJobs: ArrayList<PoJob>? = null) {

    data class PoJob(val name: String? = null)
}
