/*
 * Bundles a textile collections response: metadata, breadcrumbs and SKUs, plus optional collection
 * attributes.
 */
package com.garbetor.collections.textile.network

import com.garbetor.collections.textile.data.BreadCrumb
import com.garbetor.collections.textile.data.CollectionAttributes
import com.garbetor.collections.textile.data.Metadata
import com.garbetor.collections.textile.data.Sku

/**
 * Only collectionAttributes is mutable; it defaults to null and may be set after construction.
 */
data class TextileCollectionsResponse(
    val metadata: Metadata,
    val breadCrumbs: List<BreadCrumb>,
    val skus: List<Sku>,
    var collectionAttributes: CollectionAttributes? = null
)
