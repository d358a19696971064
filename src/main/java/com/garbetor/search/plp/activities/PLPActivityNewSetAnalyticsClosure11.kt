/*
 * Maps a breadcrumb to its label, with an empty string for a null label.
 */
package com.garbetor.search.plp.activities

import com.garbetor.product.network.response.plp.BreadCrumb

internal object PLPActivityNewSetAnalyticsClosure11 : Function1<BreadCrumb, CharSequence> {
    override fun invoke(it: BreadCrumb): CharSequence = it.label ?: ""
}
