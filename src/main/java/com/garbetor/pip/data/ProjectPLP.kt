/*
 * Holds one titled product list; getFirstProduct gives null when products is null or empty.
 */
package com.garbetor.pip.data

import java.io.Serializable

/** One of a project guide's product lists (e.g. its tools, or its lumber): its title and products. */
class ProjectPLP(val title: String?, val products: List<Product>?) : Serializable {

    fun getFirstProduct(): Product? = products?.firstOrNull()
}
