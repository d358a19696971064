/*
 * Keeps a business order's header as a Realm object: its totals, store and register identifiers,
 * purchase-order job fields, cancel, curbside and receipt flags, and the lists of lines, payment
 * methods, and work-order and tracking associations. Realm subclasses the open class, so every
 * property has a default. The lists start empty, except tenders, which stays null until something
 * fills it and can be read only through getTenders.
 */
package com.garbetor.user.model.b2b.order

import com.google.gson.annotations.SerializedName
import com.garbetor.user.network.response.order.Tender
import com.garbetor.user.network.response.order.TrackingToLineAssociation
import com.garbetor.user.network.response.order.WorkOrderToLineAssociation
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A business account's order (online) or store receipt as the B2B order details service gives it,
 * kept in Realm under the id that the app gives it ([orderId]) with what its history entry told.
 */
open class OrderDetailsVOB2B : RealmObject() {
    /**
     * Realm keeps at most one object per orderId value.
     */
    @PrimaryKey
    var orderId: String = ""
    var orderNumber: String = ""
    var inStoreReceiptNumber: String = ""
    var salesDate: String = ""
    var orderOriginalSalesDate: String = ""
    var isOnlineOrder: Boolean = false
    var grandTotalAmount: Double = 0.0
    /**
     * This total is nullable, so a missing original total stays distinct from zero.
     * grandTotalAmount always holds a number.
     */
    var orderOriginalGrandTotal: Double? = null
    var subTotalAmount: Float = 0f
    var taxTotalAmount: Float = 0f
    var shippingCharge: Float = 0f
    var deliveryCharge: Float = 0f
    var storeName: String = ""
    var storeNumber: Int = 0
    var registerNumber: Int = 0
    var transactionId: Int = 0
    var receiptDetails: String? = null
    var purchaserId: String? = null
    var customerAccountId: String? = null
    /**
     * The JSON key is POJobName. The annotation maps it here, because Gson would otherwise look
     * for a key named pOJobName.
     */
    @SerializedName("POJobName")
    var pOJobName: String = ""
    var customerEnteredPOJobCode: String? = null
    var createDateTime: String? = null
    var statusDescription: String = ""
    var emailId: String? = null
    var versionId: String? = null
    var bopisCancelEnabled: Boolean = false
    var isCurbsideAvailable: Boolean = false
    var encryptedReceiptRequest: String? = null
    var encryptedBigReceiptRequest: String? = null
    var showReceiptImage: Boolean = false
    var showBigReceipt: Boolean = false
    var lineItems: RealmList<LineItemB2B> = RealmList()
    var paymentMethods: RealmList<PaymentMethodB2B> = RealmList()
    var workOrderToLineAssociations: RealmList<WorkOrderToLineAssociation> = RealmList()
    var trackingToLineAssociations: RealmList<TrackingToLineAssociation> = RealmList()
    /**
     * The field is private and has only a getter, so outside code can read the list but not
     * replace it. Gson can still fill private fields by reflection.
     */
    private var tenders: RealmList<Tender>? = null

    fun getTenders(): RealmList<Tender>? = tenders
}
