package com.garbetor.localads.network.response.promotions

import java.io.Serializable

/**
 * A product of a local ad page, as the products service lists it; its fields come with the
 * page's product list screen.
 */
class Product : Serializable
