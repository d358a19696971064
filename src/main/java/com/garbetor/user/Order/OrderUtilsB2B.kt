/*
 * Sends business-account order requests and converts business order models into the consumer order
 * and e-receipt models, alongside date-window, quantity and receipt-number helpers. Each request
 * method follows one path: it puts the session user id into a parameter map, resolves the endpoint
 * URL through Environment.getCompleteUrl, builds the Retrofit service and enqueues a callback, so
 * results arrive later through those callbacks and never as return values. The date-window helpers
 * yield yyyy-MM-dd (from, to) pairs that fit getOrderHistory's startDate and endDate, and
 * getDefaultFilterCriteria picks the six-month window. All state sits in the companion object and
 * is shared by every caller in the process: the PO/job preference flags, the PO/job name list and
 * a private list of additional order information kept unique per order number.
 */
package com.garbetor.user.Order

import com.garbetor.Environment
import com.garbetor.core.utils.DateUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO
import com.garbetor.core.views.cards.orderstatus.model.OrderFulfillmentType
import com.garbetor.user.Order.interfaces.IOrderViewHolderB2B
import com.garbetor.user.model.UserSession
import com.garbetor.user.model.b2b.order.LineItemB2B
import com.garbetor.user.model.b2b.order.OrderAdditionalInformation
import com.garbetor.user.model.b2b.order.OrderDetailsVOB2B
import com.garbetor.user.network.b2b.AgreementDownloadCallBack
import com.garbetor.user.network.b2b.EditPOJobNameCallBack
import com.garbetor.user.network.b2b.OrderDetailsWebCallbackB2B
import com.garbetor.user.network.b2b.OrderHistoryWebCallbackB2B
import com.garbetor.user.network.b2b.OrderWebInterfaceB2B
import com.garbetor.user.network.b2b.POJobNamesAdminPreferencesCallbackB2B
import com.garbetor.user.network.b2b.POJobNamesListWebCallbackB2B
import com.garbetor.user.network.b2b.request.order.AgreementDownloadRequest
import com.garbetor.user.network.b2b.request.order.EditPOJobNameRequest
import com.garbetor.user.network.b2b.request.order.OrderDetailsRequest
import com.garbetor.user.network.b2b.request.order.OrderDetailsRequestB2B
import com.garbetor.user.network.b2b.request.order.OrderHistoryRequestB2B
import com.garbetor.user.network.b2b.response.order.POJobNamesListResponseB2B
import com.garbetor.user.network.response.order.Documents
import com.garbetor.user.network.response.order.EreceiptDetails
import com.garbetor.user.network.response.order.LineItem
import com.garbetor.user.network.response.order.LineItems
import com.garbetor.user.network.response.order.OrderDetails
import com.garbetor.user.network.response.order.PaymentMethod
import com.garbetor.user.network.response.order.PaymentMethods
import com.garbetor.user.network.response.order.Store
import com.garbetor.user.network.response.order.TrackingToLineAssociations
import com.garbetor.user.network.response.order.WorkOrderToLineAssociations

import io.realm.RealmList

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.TimeZone
import java.util.UUID

class OrderUtilsB2B {

    /**
     * Everything lives in the companion, so the flags and lists below are single process-wide
     * instances that every caller reads and mutates.
     */
    companion object {
        /**
         * Read only through getPOJobAdminPreferences in this file, which returns it as the first
         * element of the pair.
         */
        var useOnlyAdminPoJobs = false
        var isPoJobRequired = false

        /**
         * getPOJobNames returns this same list object, so whoever changes it changes what every
         * later caller of getPOJobNames sees.
         */
        var poJobNamesList: ArrayList<POJobNamesListResponseB2B.PoJob> = arrayListOf()
        /**
         * Private and changed only through addToAdditionalOrderInformationList, which keeps at
         * most one entry per order number.
         */
        private val orderAdditionalInformationList: MutableList<OrderAdditionalInformation> =
            mutableListOf()

        /**
         * Numeric filter ids run from 800 to 807; of these, this file uses only
         * FILTER_LAST_SIX_MONTHS, in getDefaultFilterCriteria.
         */
        const val FILTER_LAST_SEVEN_DAYS = 801
        const val FILTER_LAST_THIRTY_DAYS = 802
        const val FILTER_THIS_MONTH = 803
        const val FILTER_LAST_TWENTY_FOUR_HOURS = 800
        const val FILTER_LAST_MONTH = 804
        const val FILTER_LAST_SIX_MONTHS = 805
        const val FILTER_LAST_TWELVE_MONTHS = 806
        const val FILTER_ALL_AVAILABLE_ORDERS = 807

        /**
         * Pair order is fixed: first is useOnlyAdminPoJobs, second is isPoJobRequired.
         */
        @JvmStatic
        fun getPOJobAdminPreferences(): Pair<Boolean, Boolean> {
            return Pair(useOnlyAdminPoJobs, isPoJobRequired)
        }

        /**
         * Returns the shared list itself, so it reflects whatever is in the companion at call
         * time.
         */
        @JvmStatic
        fun getPOJobNames(): ArrayList<POJobNamesListResponseB2B.PoJob> {
            return poJobNamesList
        }

        /**
         * Fires one paged history request and returns at once; hashcode is handed to
         * OrderHistoryWebCallbackB2B along with the response. Dates are expected in the yyyy-MM-dd
         * form that the date-window helpers produce.
         */
        fun getOrderHistory(
            customerAccountId: String,
            startDate: String,
            endDate: String,
            searchType: String,
            pageSize: Int,
            pageNumber: Int,
            sortOrder: String,
            sortBy: String,
            searchCriteriaMap: Pair<String, String>?,
            hashcode: Int,
            resultsFilter: String = PURCHASER_FILTER_ALL_AVAILABLE
        ) {
            val urlParameters = HashMap<String, String>()

            // The user id is sent as a URL parameter, while the account id, date range and paging
            // go in the request body.
            urlParameters[OrderWebInterfaceB2B.USER_ID] = UserSession.getInstance().userId

            // A null searchCriteriaMap sends an empty list; otherwise the pair becomes a one-entry
            // map, e.g. ("poJobName", "A1") becomes {poJobName=A1}, wrapped in a one-element list.
            val searchCriteria: ArrayList<MutableMap<String, String>> = ArrayList()
            searchCriteriaMap?.let {
                searchCriteria.add(mutableMapOf(it))
            }

            val orderHistoryRequest =
                OrderHistoryRequestB2B(
                    OrderHistoryRequestB2B.OrderHistoryRequest(
                        customerAccountId = customerAccountId,
                        toDate = endDate,
                        pageNumber = pageNumber,
                        pageSize = pageSize,
                        searchCriteria = searchCriteria,
                        searchType = searchType,
                        sortBy = sortBy,
                        sortOrder = sortOrder,
                        fromDate = startDate,
                        resultsFilter = resultsFilter
                    )
                )

            // The key names the endpoint and urlParameters fills its placeholders; the same
            // pattern recurs in every request method below.
            val url = Environment.getInstance()
                .getCompleteUrl("OrderHistoryB2B", urlParameters, 1)

            // enqueue makes the call asynchronous; the callback, not this method, handles success
            // and failure.
            RetrofitFactory.defaultBuilder(OrderWebInterfaceB2B::class.java)
                .getOrderHistory(orderHistoryRequest, url)
                .enqueue(
                    OrderHistoryWebCallbackB2B(
                        hashcode
                    )
                )
        }

        @JvmStatic
        fun getPOJobNamesList() {
            val urlParameters = HashMap<String, String>()

            urlParameters[OrderWebInterfaceB2B.USER_ID] = UserSession.getInstance().userId

            val url = Environment.getInstance()
                .getCompleteUrl("B2BPOJobNmaesList", urlParameters, 1)

            RetrofitFactory.defaultBuilder(OrderWebInterfaceB2B::class.java)
                .getPOJobNamesList(url)
                .enqueue(
                    POJobNamesListWebCallbackB2B()
                )
        }

        @JvmStatic
        fun getPOJobNamesAdminPreferences() {
            val urlParameters = HashMap<String, String>()

            urlParameters[OrderWebInterfaceB2B.USER_ID] = UserSession.getInstance().userId

            val url = Environment.getInstance()
                .getCompleteUrl("B2BPOJobNamesPreferences", urlParameters, 1)

            RetrofitFactory.defaultBuilder(OrderWebInterfaceB2B::class.java)
                .getPOJobNamesAdminPreferences(url)
                .enqueue(
                    POJobNamesAdminPreferencesCallbackB2B()
                )
        }

        /**
         * Online orders are looked up by order number; the sales date, store, transaction and
         * register values are optional and passed through even when null.
         */
        @JvmStatic
        fun getOnlineOrderDetail(
            orderNumber: String, orderId: String,
            salesDate: String?,
            storeNumber: Int?,
            transactionId: Int?,
            registerNumber: Int?,
            hashcode: Int
        ) {

            val urlParameters = HashMap<String, String>()
            urlParameters[OrderWebInterfaceB2B.USER_ID] = UserSession.getInstance().userId
            // The order origin travels as a URL parameter, and it is what tells this lookup apart
            // from getInstoreOrderDetail, which calls the same endpoint key.
            urlParameters[OrderWebInterfaceB2B.ORDER_ORIGIN] = "online"

            // orderNumber is passed positionally as the second argument of OrderDetailsRequest,
            // after the named accountId.
            val orderRequestBody = OrderDetailsRequestB2B(
                OrderDetailsRequest(accountId = UserSession.getInstance().customerAccountId,
                    orderNumber, salesDate = salesDate, storeNumber = storeNumber,
                    transactionId = transactionId, registerNumber = registerNumber)
            )

            val url = Environment.getInstance()
                .getCompleteUrl("B2BOrderDetails", urlParameters, 1)


            // The callback keys the result by orderNumber and orderId, so the caller's orderId
            // must match the one it uses to find the result.
            RetrofitFactory.defaultBuilder(OrderWebInterfaceB2B::class.java).getOrderDetails(
                url, orderRequestBody
            ).enqueue(OrderDetailsWebCallbackB2B(hashcode, orderNumber, orderId))
        }

        /**
         * In-store orders have no order number, so the request is identified by sales date, store,
         * transaction and register, all required here.
         */
        @JvmStatic
        fun getInstoreOrderDetail(
            salesDate: String,
            storeNumber: Int,
            transactionId: Int,
            registerNumber: Int,
            orderId: String,
            hashcode: Int
        ) {

            val urlParameters = HashMap<String, String>()
            urlParameters[OrderWebInterfaceB2B.USER_ID] = UserSession.getInstance().userId
            urlParameters[OrderWebInterfaceB2B.ORDER_ORIGIN] = "instore"

            val orderRequestBody = OrderDetailsRequestB2B(
                OrderDetailsRequest(accountId = UserSession.getInstance().customerAccountId,
                    salesDate = salesDate, storeNumber = storeNumber,
                    transactionId = transactionId, registerNumber = registerNumber)
            )

            val url = Environment.getInstance()
                .getCompleteUrl("B2BOrderDetails", urlParameters, 1)

            // The receipt number built from the transaction, register and store takes the place of
            // an order number in the callback, giving the result a stable identifier.
            val constructedReceiptNo = constructReceiptNo(transactionId, registerNumber, storeNumber)

            RetrofitFactory.defaultBuilder(OrderWebInterfaceB2B::class.java).getOrderDetails(
                url, orderRequestBody
            ).enqueue(OrderDetailsWebCallbackB2B(hashcode, constructedReceiptNo, orderId))
        }

        /**
         * Requests the agreement document; the response is handled only by
         * AgreementDownloadCallBack.
         */
        @JvmStatic
        fun downloadOrderAgreement(
            orderNumber: String,
            storeNumber: Int,
            encryptedBigReceiptRequest: String?
        ) {
            // A non-blank encryptedBigReceiptRequest takes precedence and is sent alone with the
            // account id; null, empty or whitespace-only values fall back to orderNumber plus
            // storeNumber.
            val agreementDownloadRequest: AgreementDownloadRequest =
                if (!encryptedBigReceiptRequest.isNullOrBlank())
                    AgreementDownloadRequest(
                        UserSession.getInstance().customerAccountId,
                        encryptedBigReceiptRequest = encryptedBigReceiptRequest
                    )
                else
                    AgreementDownloadRequest(UserSession.getInstance().customerAccountId, orderNumber, storeNumber)

            val urlParameters = HashMap<String, String>()
            urlParameters[OrderWebInterfaceB2B.USER_ID] = UserSession.getInstance().userId

            val url = Environment.getInstance()
                .getCompleteUrl("B2BOrderViewEsvs", urlParameters, 1)

            RetrofitFactory.defaultBuilder(OrderWebInterfaceB2B::class.java)
                .downloadAgreement(url, agreementDownloadRequest)
                .enqueue(
                    AgreementDownloadCallBack()
                )
        }

        /**
         * orderSummaryViewHolder may be null and viewPosition defaults to 0; both are only passed
         * through to the callback for updating the view afterwards.
         */
        @JvmStatic
        fun editPOJobName(
            request: EditPOJobNameRequest,
            orderSummaryViewHolder: IOrderViewHolderB2B?,
            orderId: String,
            viewPosition: Int = 0
        ) {
            val urlParameters = HashMap<String, String>()
            urlParameters[OrderWebInterfaceB2B.USER_ID] = UserSession.getInstance().userId

            val url = Environment.getInstance()
                .getCompleteUrl("B2BEditPOJobName", urlParameters, 1)

            // A null newPOJobName reaches the callback as an empty string, while the request
            // object itself is sent unchanged.
            RetrofitFactory.defaultBuilder(OrderWebInterfaceB2B::class.java)
                .editPOJobName(url, request)
                .enqueue(
                    EditPOJobNameCallBack(
                        orderId, request.newPOJobName ?: "",
                        orderSummaryViewHolder, viewPosition)
                )
        }

        /**
         * Sums cancelledQuantity over all lines except those with productType
         * "DD_RELATED_PRODUCT"; an empty list gives 0.
         */
        fun getCancelledQuantity(items: List<LineItemB2B>): Int {
            var totalCancelledQuantity = 0
            for (lineItem in items) {
                if (lineItem.productType != "DD_RELATED_PRODUCT") {
                    totalCancelledQuantity += lineItem.cancelledQuantity
                }
            }
            return totalCancelledQuantity
        }

        /**
         * Same filter as getCancelledQuantity, summing returnedQuantity instead.
         */
        fun getReturnedQuantity(items: List<LineItemB2B>): Int {
            var totalReturnedQuantity = 0
            for (lineItem in items) {
                if (lineItem.productType != "DD_RELATED_PRODUCT") {
                    totalReturnedQuantity += lineItem.returnedQuantity
                }
            }
            return totalReturnedQuantity
        }

        /**
         * Skips lines whose statusDescription starts with "return" or "cancel" (case-sensitive)
         * and "DD_RELATED_PRODUCT" lines. Example: lines with currentQuantity 3 (status "shipped")
         * and 2 (status "returned") give 3.
         */
        fun getPurchasedQuantity(items: List<LineItemB2B>): Int {
            var totalPurchasedQuantity = 0
            for (lineItem in items) {
                if (!lineItem.statusDescription.startsWith("return") && !lineItem.statusDescription.startsWith(
                        "cancel"
                    ) && lineItem.productType != "DD_RELATED_PRODUCT"
                ) {
                    totalPurchasedQuantity += lineItem.currentQuantity
                }
            }
            return totalPurchasedQuantity
        }

        /**
         * Builds "store-register-transaction" with the last two padded; e.g. store 1234, register
         * 7, transaction 42 gives "1234-00007-00042".
         */
        @JvmStatic
        fun constructReceiptNo(transactionId: Int, registerNumber: Int, storeNumber: Int) : String {

            // Register and transaction numbers are left-padded with zeros to five digits
            val grouping = 5
            // The pad count is the start index at which the digits replace the trailing zeros,
            // e.g. 42 has length 2, so pad is 3 and "00000" becomes "00042"; this arithmetic needs
            // values of at most five digits.
            val txPad = grouping - transactionId.toString().length
            val transactionIdStr = "00000".replaceRange(
                txPad,
                grouping,
                transactionId.toString()
            ).toString()

            // Same padding as the transaction id, e.g. register 7 gives pad 4 and "00007".
            val registerPad = grouping - registerNumber.toString().length
            val registerNoStr = "00000".replaceRange(
                registerPad,
                grouping,
                registerNumber.toString()
            ).toString()
            return "$storeNumber-$registerNoStr-$transactionIdStr"
        }

        /**
         * Returns a new random UUID string on every call, so ids are never reused across calls.
         */
        @JvmStatic
        fun constructOrderId(): String {
            return UUID.randomUUID().toString()
        }


        /**
         * Copies a business order into the consumer OrderDetails model and wraps it in
         * OrderDetailsVO, so consumer-side views can show it; fields the consumer model lacks are
         * set directly on the VO at the end.
         */
        @JvmStatic
        fun mapOrderDetailsB2BToOrderDetailsB2C(orderDetailsVOB2B: OrderDetailsVOB2B): OrderDetailsVO {
            // The line-item, tracking and work-order containers are created up front because the
            // loops below add into them.
            val orderDetails = OrderDetails()
                .lineItems(LineItems())
                .trackingToLineAssociations(TrackingToLineAssociations())
                .workOrderToLineAssociations(WorkOrderToLineAssociations())

            orderDetails.bopisCancelEnabled = orderDetailsVOB2B.bopisCancelEnabled
            orderDetails.id = orderDetailsVOB2B.orderNumber
            // The grand total is narrowed to Float here, while the subtotal and tax total are
            // copied as they are.
            orderDetails.grandTotal = orderDetailsVOB2B.grandTotalAmount.toFloat()
            orderDetails.subTotal = orderDetailsVOB2B.subTotalAmount
            orderDetails.taxTotal = orderDetailsVOB2B.taxTotalAmount
            orderDetails.createDateTime = orderDetailsVOB2B.createDateTime
            orderDetails.status = orderDetailsVOB2B.statusDescription
            orderDetails.shippingCharge = orderDetailsVOB2B.shippingCharge
            orderDetails.deliveryCharge = orderDetailsVOB2B.deliveryCharge
            orderDetails.emailId = orderDetailsVOB2B.emailId
            orderDetails.customerEnteredPoJobCode = orderDetailsVOB2B.customerEnteredPOJobCode
            orderDetails.createDateTime = orderDetailsVOB2B.createDateTime
            orderDetails.versionId = orderDetailsVOB2B.versionId
            orderDetails.encryptedReceiptRequest = orderDetailsVOB2B.encryptedReceiptRequest
            orderDetails.encryptedBigReceiptRequest = orderDetailsVOB2B.encryptedBigReceiptRequest
            orderDetails.showReceiptImage = orderDetailsVOB2B.showReceiptImage
            orderDetails.showBigReceipt = orderDetailsVOB2B.showBigReceipt

            val paymentMethodsListB2B = orderDetailsVOB2B.paymentMethods

            val paymentMethods = PaymentMethods()

            // Only the payment type and last four digits are carried over, into a fresh
            // PaymentMethods container; an empty source list leaves it empty.
            for (item in paymentMethodsListB2B) {
                val paymentMethod = PaymentMethod()
                paymentMethod.cardType = item.paymentType
                paymentMethod.lastFour = item.lastFour
                paymentMethods.addPaymentMethodItem(paymentMethod)
            }
            orderDetails.paymentMethods = paymentMethods

            for(item in orderDetailsVOB2B.workOrderToLineAssociations) {
                orderDetails.workOrderToLineAssociations.addWorkOrderToLineAssociationsItem(item)
            }

            for(item in orderDetailsVOB2B.trackingToLineAssociations) {
                orderDetails.trackingToLineAssociations.addTrackingToLineAssociationItem(item)
            }

            for (item in orderDetailsVOB2B.lineItems) {
                val lineItem = LineItem()
                lineItem.lineId = item.lineId
                // An omsId of 0 becomes null; any other value becomes its decimal string, e.g.
                // 98765 gives "98765".
                lineItem.omsId = item.omsId.takeIf { it != 0L }?.toString()
                lineItem.status = item.statusDescription
                lineItem.description = item.itemDescFromCatalog
                lineItem.department = item.departmentNumber
                lineItem.itemClass = item.classId
                lineItem.itemSubClass = item.subClassId
                lineItem.modelNumber = item.modelNumber
                lineItem.brandName = item.brandName
                lineItem.imageURL = item.imageUrl
                lineItem.productType = item.productType
                lineItem.statusCode = item.statusCode
                lineItem.statusUpdatedDate = item.statusUpdatedDate
                lineItem.vendorNumber = item.vendorNumber
                lineItem.itemWeightUnitOfMeasure = item.itemWeightUnitOfMeasure
                lineItem.itemWeight = item.itemWeight
                lineItem.description = item.description
                lineItem.currentQuantity = item.currentQuantity
                lineItem.orginalOrderedQuantity = item.orginalOrderedQuantity
                lineItem.cancelledQuantity = item.cancelledQuantity
                lineItem.unitPrice = item.unitPrice
                lineItem.totalPrice = item.totalPrice
                lineItem.pipSeoUrl = item.pipSeoUrl
                // quantity and storeSKU become strings because the consumer line item stores them
                // as text.
                lineItem.quantity = item.quantity.toString()
                lineItem.returnedQuantity = item.returnedQuantity
                lineItem.deliveredQuantity = item.deliveredQuantity
                lineItem.backorderedQuantity = item.backorderedQuantity
                lineItem.storeSKU = item.skuNumber.toString()
                // A new Documents container is attached before the loop so addDocumentItem has a
                // target.
                lineItem.documents(Documents())
                for (document in item.documents) {
                    lineItem.documents.addDocumentItem(document)
                }
                lineItem.fulfillment = item.fulfillment
                orderDetails.lineItems.lineItem.add(lineItem)
            }
            // isDetailsFetched is set true because the details were fully mapped here; the sales,
            // register, transaction, store, purchaser and tender fields exist only on the VO.
            val orderDetailsVO = OrderDetailsVO(orderDetails)
            orderDetailsVO.isDetailsFetched = true
            orderDetailsVO.poJobName = orderDetailsVOB2B.pOJobName
            orderDetailsVO.saleDate = orderDetailsVOB2B.salesDate
            orderDetailsVO.registerNumber = orderDetailsVOB2B.registerNumber
            orderDetailsVO.transactionId = orderDetailsVOB2B.transactionId
            orderDetailsVO.storeNumber = orderDetailsVOB2B.storeNumber
            orderDetailsVO.purchaserId = orderDetailsVOB2B.purchaserId
            orderDetailsVO.tenders = orderDetailsVOB2B.getTenders()
            return orderDetailsVO
        }

        /**
         * Reformats a yyyy-MM-dd date into the "MMM dd, yyyy" form via DateUtils; the result is
         * nullable as DateUtils returns it.
         */
        fun formatOrderDate(orderDate: String): String? {
            return DateUtils.formatDate(
                orderDate,
                "yyyy-MM-dd",
                "MMM dd, yyyy"
            )
        }

        /**
         * Default criteria: the last six months, sorted by sales date descending, showing all
         * purchasers' orders.
         */
        fun getDefaultFilterCriteria() : FilterCriteriaB2B {
            return getStartAndEndDateForLastSixMonths().run {
                FilterCriteriaB2B(
                    first, second, SORT_DESCENDING,
                    COLUMN_SALES_DATE, FILTER_LAST_SIX_MONTHS, OrderUtilsB2B.PURCHASER_FILTER_ALL_AVAILABLE
                )
            }
        }

        /**
         * Both ends come from the same Calendar, so the window ends today and starts 30 days
         * earlier, in the device's time zone.
         */
        fun getStartAndEndDateForLastThirtyDays(): Pair<String, String> {
            val calendar = Calendar.getInstance()
            val toDate = DateUtils.formatGivenDate(
                "yyyy-MM-dd",
                calendar.time
            )

            calendar.add(Calendar.DATE, -30)
            val fromDate = DateUtils.formatGivenDate(
                "yyyy-MM-dd",
                calendar.time
            )
            return Pair(fromDate, toDate)
        }

        /**
         * Same as the 30-day window but goes back 7 days.
         */
        fun getStartAndEndDateForLastSevenDays(): Pair<String, String> {
            val calendar = Calendar.getInstance()
            val toDate = DateUtils.formatGivenDate(
                "yyyy-MM-dd",
                calendar.time
            )

            calendar.add(Calendar.DATE, -7)
            val fromDate = DateUtils.formatGivenDate(
                "yyyy-MM-dd",
                calendar.time
            )
            return Pair(fromDate, toDate)
        }

        /**
         * The calendar uses the device zone but both dates are formatted in UTC, so near midnight
         * the pair can differ from the local calendar day.
         */
        fun getStartAndEndDateForLastTwentyFourHours(): Pair<String, String> {
            val calendar = Calendar.getInstance()
            val toDate = DateUtils.formatGivenDate(
                "yyyy-MM-dd",
                calendar.time,
                TimeZone.getTimeZone("UTC")
            )

            calendar.add(Calendar.DATE, -1)
            val fromDate = DateUtils.formatGivenDate(
                "yyyy-MM-dd",
                calendar.time,
                TimeZone.getTimeZone("UTC")
            )
            return Pair(fromDate, toDate)
        }

        /**
         * Produces the first and last days of the previous calendar month.
         */
        fun getStartAndEndDateForLastMonth(): Pair<String, String> {
            val calendar = Calendar.getInstance()
            // Subtracting the current day of month lands on the last day of the previous month,
            // e.g. on the 15th of March it steps back 15 days to the last day of February.
            calendar.add(Calendar.DATE, -calendar.get(Calendar.DATE))

            val toDate = DateUtils.formatGivenDate(
                "yyyy-MM-dd",
                calendar.time
            )

            // The day of month is set to 1 on the last day of the previous month, giving the
            // first day of that month. Example: from Feb 28 to Feb 1.
            calendar.set(Calendar.DATE, 1)

            val fromDate = DateUtils.formatGivenDate(
                "yyyy-MM-dd",
                calendar.time
            )
            return Pair(fromDate, toDate)
        }

        /**
         * Month arithmetic clamps to month length, e.g. from the 31st of August back six months
         * gives the 28th or 29th of February.
         */
        fun getStartAndEndDateForLastSixMonths(): Pair<String, String> {
            val calendar = Calendar.getInstance()
            val toDate = DateUtils.formatGivenDate(
                "yyyy-MM-dd",
                calendar.time
            )

            calendar.add(Calendar.MONTH, -6)
            val fromDate = DateUtils.formatGivenDate(
                "yyyy-MM-dd",
                calendar.time
            )
            return Pair(fromDate, toDate)
        }

        /**
         * Same as the six-month window but goes back 12 months.
         */
        fun getStartAndEndDateForLastTwelveMonths(): Pair<String, String> {
            val calendar = Calendar.getInstance()
            val toDate = DateUtils.formatGivenDate(
                "yyyy-MM-dd",
                calendar.time
            )

            calendar.add(Calendar.MONTH, -12)
            val fromDate = DateUtils.formatGivenDate(
                "yyyy-MM-dd",
                calendar.time
            )
            return Pair(fromDate, toDate)
        }

        /**
         * Calendar and formatting are both in UTC, and the window goes back 25 months.
         */
        fun getStartAndEndDateForAllAvailableOrders(): Pair<String, String> {
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            val toDate = DateUtils.formatGivenDate(
                "yyyy-MM-dd",
                calendar.time,
                TimeZone.getTimeZone("UTC")
            )

            calendar.add(Calendar.MONTH, -25)
            val fromDate = DateUtils.formatGivenDate(
                "yyyy-MM-dd",
                calendar.time,
                TimeZone.getTimeZone("UTC")
            )
            return Pair(fromDate, toDate)
        }

        /**
         * Produces the first day of the current month through today.
         */
        fun getStartAndEndDateForThisMonth(): Pair<String, String> {
            val calendar = Calendar.getInstance()
            val toDate = DateUtils.formatGivenDate(
                "yyyy-MM-dd",
                calendar.time
            )

            // Subtracting day-of-month minus one lands on the 1st, e.g. on the 15th it steps back
            // 14 days; on the 1st it moves 0 days.
            calendar.add(Calendar.DATE, -(calendar.get(Calendar.DATE) - 1))
            val fromDate = DateUtils.formatGivenDate(
                "yyyy-MM-dd",
                calendar.time
            )
            return Pair(fromDate, toDate)
        }

        /**
         * Builds a consumer e-receipt from a business order, with store details looked up from the
         * session by store number.
         */
        @JvmStatic
        fun mapOrderDetailsB2BToEreceiptDetailsB2C(orderDetailsVOB2B: OrderDetailsVOB2B): EreceiptDetails {
            val ereceiptDetails = EreceiptDetails()

            // Mirrors the line mapping in mapOrderDetailsB2BToOrderDetailsB2C, except totalPrice
            // takes pretaxTotal and no storeSKU is set.
            for (item in orderDetailsVOB2B.lineItems) {
                val lineItem = LineItem()
                lineItem.lineId = item.lineId
                lineItem.omsId = item.omsId.takeIf { it != 0L }?.toString()
                lineItem.status = item.statusDescription
                lineItem.description = item.itemDescFromCatalog
                lineItem.department = item.departmentNumber
                lineItem.itemClass = item.classId
                lineItem.itemSubClass = item.subClassId
                lineItem.modelNumber = item.modelNumber
                lineItem.brandName = item.brandName
                lineItem.imageURL = item.imageUrl
                lineItem.productType = item.productType
                lineItem.statusCode = item.statusCode
                lineItem.statusUpdatedDate = item.statusUpdatedDate
                lineItem.vendorNumber = item.vendorNumber
                lineItem.itemWeightUnitOfMeasure = item.itemWeightUnitOfMeasure
                lineItem.itemWeight = item.itemWeight
                lineItem.description = item.description
                lineItem.currentQuantity = item.currentQuantity
                lineItem.orginalOrderedQuantity = item.orginalOrderedQuantity
                lineItem.cancelledQuantity = item.cancelledQuantity
                lineItem.unitPrice = item.unitPrice
                lineItem.totalPrice = item.pretaxTotal
                lineItem.pipSeoUrl = item.pipSeoUrl
                lineItem.quantity = item.quantity.toString()
                lineItem.returnedQuantity = item.returnedQuantity
                lineItem.deliveredQuantity = item.deliveredQuantity
                lineItem.backorderedQuantity = item.backorderedQuantity
                lineItem.documents(Documents())
                for (document in item.documents) {
                    lineItem.documents.addDocumentItem(document)
                }
                lineItem.fulfillment = item.fulfillment
                ereceiptDetails.lineItems.add(lineItem)
            }

            ereceiptDetails.orderTotal = orderDetailsVOB2B.grandTotalAmount
            ereceiptDetails.receiptImage = null
            ereceiptDetails.receiptNumber = orderDetailsVOB2B.inStoreReceiptNumber
            ereceiptDetails.saleDate = orderDetailsVOB2B.salesDate
            // The status is fixed to "Completed" and the receipt image to null whatever the source
            // order holds.
            ereceiptDetails.status = "Completed"
            ereceiptDetails.jobName = orderDetailsVOB2B.pOJobName
            ereceiptDetails.orderNumber = orderDetailsVOB2B.orderNumber
            // When storeInfoMap has no entry for this store, storeDetails is null and the address,
            // name and phone stay null, while the store number is still set.
            val storeDetails = UserSession.getInstance().storeInfoMap.get(orderDetailsVOB2B.storeNumber)
            val address = storeDetails?.address

            val store = Store()
            val addressB2C = com.garbetor.user.network.response.order.Address()
            addressB2C.address1 = address?.street
            addressB2C.city = address?.city
            addressB2C.state = address?.state
            addressB2C.zipCode = address?.postalCode
            store.address = addressB2C
            store.number = orderDetailsVOB2B.storeNumber.toString()
            store.name = storeDetails?.storeName
            store.phoneNbr = storeDetails?.phone

            ereceiptDetails.store = store
            ereceiptDetails.isDetailsFetched = true
            ereceiptDetails.transactionId = orderDetailsVOB2B.transactionId.toString()
            ereceiptDetails.registerNumber = orderDetailsVOB2B.registerNumber.toString()
            ereceiptDetails.purchaserId = orderDetailsVOB2B.purchaserId
            return ereceiptDetails
        }

        // Mixed when any line item names a fulfillment method other than the first item's
        @JvmStatic
        fun getOrderFulfilmentType(lineItems: RealmList<LineItemB2B>): OrderFulfillmentType {
            // An empty list or an unrecognized first method both give BuyOnlinePickupInStore.
            var orderFulfillmentType = OrderFulfillmentType.BuyOnlinePickupInStore
            if(lineItems.size > 0) {
                // The first item's method is the reference; the loop compares the rest to it
                // case-insensitively and skips items with an empty method.
                lineItems.iterator().next()?.let {
                    val fulfillmentMethod = it.fulfillment.fulfillmentMethod
                    orderFulfillmentType =
                        (StringUtils.getEnumFromString(
                            OrderFulfillmentType::class.java,
                            fulfillmentMethod
                        ) ?: OrderFulfillmentType.BuyOnlinePickupInStore)

                    for(item in lineItems) {
                        if(StringUtils.isNotEmpty(item.fulfillment.fulfillmentMethod) && !item.fulfillment.fulfillmentMethod.equals(fulfillmentMethod, true)) {
                            return OrderFulfillmentType.Mixed
                        }
                    }
                }
            }
            return orderFulfillmentType
        }

        /**
         * True if the session marks the user as either B2B or B2X.
         */
        @JvmStatic
        fun isB2BorB2XUser() = UserSession.getInstance().isB2BUser || UserSession.getInstance().isB2XUser

        /**
         * Adds the entry unless an equal one is already present; an entry with the same
         * orderNumber but other content is replaced in place, so each order number appears once
         * and keeps its position.
         */
        @JvmStatic
        fun addToAdditionalOrderInformationList(
            orderAdditionalInformation: OrderAdditionalInformation
        ) {
            if (!orderAdditionalInformationList.contains(orderAdditionalInformation)) {
                val existingItemIndex = orderAdditionalInformationList.indexOfFirst {
                    it.orderNumber == orderAdditionalInformation.orderNumber
                }

                if (existingItemIndex != -1) {
                    orderAdditionalInformationList[existingItemIndex]
                        .apply {
                            orderAdditionalInformationList[existingItemIndex] =
                                orderAdditionalInformation
                        }
                } else {
                    orderAdditionalInformationList.add(orderAdditionalInformation)
                }
            }
        }

        /**
         * Returns the private mutable list itself, so callers see later additions and can change
         * it.
         */
        fun getAdditionalOrderInformationList() = orderAdditionalInformationList

        /**
         * Sort column and sort-order values of the kind passed as getOrderHistory's sortBy and
         * sortOrder.
         */
        const val COLUMN_SALES_DATE: String = "salesDate"

        const val SORT_DESCENDING: String = "desc"
        const val SORT_ASCENDING: String = "asc"

        /**
         * resultsFilter values; getOrderHistory and getDefaultFilterCriteria default to the
         * all-available value.
         */
        const val PURCHASER_FILTER_ALL_AVAILABLE: String = "allOrders"
        const val PURCHASER_FILTER_MY_ORDERS: String = "myOrders"
    }
}
