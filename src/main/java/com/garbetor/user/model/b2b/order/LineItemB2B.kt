/*
 * Keeps one order line as a Realm object with its identity, catalog details, quantity counts,
 * prices, and the attached documents and fulfillment. Realm subclasses the open class and builds
 * instances through the no-argument constructor, so every property has a default. The lists start
 * empty rather than null.
 */
package com.garbetor.user.model.b2b.order

import com.garbetor.user.network.response.order.Document
import com.garbetor.user.network.response.order.Fulfillment
import io.realm.RealmList
import io.realm.RealmObject

/** One line of a business account's order or store receipt. */
open class LineItemB2B : RealmObject() {
    var lineId: Long? = null
    var orderNumber: String = ""
    var storeSKU: String? = null
    var omsId: Long = 0
    var skuNumber: Long? = null
    var statusDescription: String = ""
    var statusCode: String? = null
    var statusUpdatedDate: String? = null
    var itemDescFromCatalog: String? = null
    var description: String? = null
    var departmentNumber: String? = null
    var classId: String? = null
    var subClassId: String? = null
    var modelNumber: String? = null
    var brandName: String? = null
    var imageUrl: String = ""
    var productType: String? = null
    var vendorNumber: String? = null
    var itemWeightUnitOfMeasure: String? = null
    var itemWeight: String? = null
    var pipSeoUrl: String? = null
    /**
     * Each quantity field is a separate count that defaults to zero. Nothing here keeps them
     * consistent with quantity.
     */
    var quantity: Int = 0
    var currentQuantity: Int = 0
    var orginalOrderedQuantity: Int = 0
    var cancelledQuantity: Int = 0
    var returnedQuantity: Int = 0
    var deliveredQuantity: Int = 0
    var backorderedQuantity: Int = 0
    /**
     * The prices are nullable, so a missing price stays distinct from zero.
     */
    var unitPrice: Float? = null
    var totalPrice: Float? = null
    var pretaxTotal: Float? = null
    var documents: RealmList<Document> = RealmList()
    var fulfillment: Fulfillment = Fulfillment()
}
