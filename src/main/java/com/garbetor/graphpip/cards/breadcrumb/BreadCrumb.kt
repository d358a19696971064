package com.garbetor.graphpip.cards.breadcrumb

/**
 * One step of the graph page's breadcrumbs: a category (its label and the address of its list) or,
 * last, the page itself.
 */
class BreadCrumb(
    var browseUrl: String?,
    var creativeIconUrl: String?,
    var count: Double,
    var deselectUrl: String?,
    var dimensionName: String?,
    var label: String?,
    var url: String?
)
