/*
 * Shows a bottom sheet where the shopper types a delivery ZIP code and sees the ship-to-home
 * options returned for it. showChangeZipDetails must run first: it reads the product Bundle, wires
 * the listeners, builds the countdown handler and may start the first request. zipValidation sends
 * a request through PIPNewGraphNetworkUtils tagged with this view's hashCode(), and the EventBus
 * reply reaches onEventMainThread, which feeds populateUI and populateShippingMethods to draw one
 * row per service and start a one-minute countdown. When the sheet collapses or hides, the sheet
 * callback either saves the ZIP and posts the sorted services in a ShippingOptionsUpdateEvent, or
 * sends a second ZIP request when the state came back as ANY.
 */
package com.garbetor.graphpip.bottomsheet

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.fennorix.ShippingModelQuery
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.AnalyticsDataLayer
import com.garbetor.core.analytics.AnalyticsModel
import com.garbetor.core.utils.DateUtils
import com.garbetor.core.utils.KeyboardUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.networking.cookies.CookieUtils
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.graphpip.data.ShippingOptionsUpdateEvent
import com.garbetor.graphpip.network.events.PIPGraphQLShippingCallbackEvent
import com.garbetor.graphpip.utils.PIPNewGraphNetworkUtils
import com.garbetor.pip.utils.PIPNetworkUtils
import com.garbetor.product.utils.PIPUtils
import com.garbetor.user.model.UserSession
import de.greenrobot.event.EventBus
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Custom view for the change-ZIP sheet; the inflated layout holds the sheet, and the dimmed
 * background and sticky header are looked up in the parent once the sheet opens.
 */
class PIPChangeZipSheetGraphQL : CoordinatorLayout {

    private lateinit var transparentBackground: View
    /**
     * Countdown step rebuilt on every showChangeZipDetails call; it reads and writes detaHrs,
     * detaMins and detaTextView, so only one countdown exists per sheet.
     */
    private lateinit var detaRunnable: Runnable
    private lateinit var detaHandler: DetaHandler
    /**
     * Read from the Bundle; when true, populateUI shows the BODFS delivery rules text and its
     * divider.
     */
    private var isBODFSEligible: Boolean = false
    /**
     * Set to true only at the end of a populateUI run, and reset to false when the ZIP is invalid
     * or the request fails; the close callback commits the ZIP only when it is true.
     */
    private var isZipChanged: Boolean = false
    private lateinit var detaTextView: TextView
    private var bottomSheetBehavior: BottomSheetBehavior<View>
    private val INPUT_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val OUTPUT_DATE_FORMAT = SimpleDateFormat("MMM dd", Locale.US)
    private lateinit var shippingOptionsResponseEvent: PIPGraphQLShippingCallbackEvent
    /**
     * Hours and minutes left on the countdown, shared by every service row: each setDETATimer call
     * overwrites them, so the last row that has a dynamic ETA decides the running countdown.
     */
    private var detaHrs = 0
    private var detaMins = 0
    /**
     * Tells onAttachedToWindow whether a countdown must be restarted after the view comes back.
     */
    private var isDETATimerRunning = false
    private lateinit var sthfulfillmentOptions: Bundle
    private var isFreeShippingEligible = false
    /**
     * State of the ZIP as returned by the last successful response, saved under RECENT_STH_STATE
     * when the sheet closes.
     */
    private var isSharedState: String = ""
    /**
     * Comes from the response state, with a missing state treated as ANY; the value ANY routes the
     * close callback to updateState rather than to saving the ZIP.
     */
    private var anyState: String = ""
    /**
     * True only when the excluded states include AK or HI and the returned state is AK or HI;
     * saved under RECENT_STH_EXCLUDED.
     */
    private var isSharedExcludedState: Boolean = false
    private var excludedShipStates: String = ""
    private lateinit var itemId: String
    /**
     * Caller-supplied tag passed on in ShippingOptionsUpdateEvent; it is distinct from hashCode(),
     * which tags the network requests and filters their replies.
     */
    private var hashCode: Int = 0
    private lateinit var sthQuantity: String
    private lateinit var sthDeliveryZipCode: String
    /**
     * Services in the order built by populateShippingMethods; stays null until a reply with an sth
     * service arrives, and then nothing is posted on close.
     */
    private var sortedShippingList: List<ShippingModelQuery.Service>? = null
    /**
     * Quantity times unit price to two decimals, or empty when no price was given; the request
     * sends 0.0 when it can't be parsed.
     */
    private lateinit var totalPrice: String
    private lateinit var stickyHeader: View

    /**
     * Both constructors inflate the same layout, start the sheet hidden and register for EventBus
     * replies straight away.
     */
    @SuppressLint("ClickableViewAccessibility")
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.pip_change_zip, this)
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById<ConstraintLayout>(R.id.deliveryChangeZipBottomSheet))
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        EventBus.getDefault().register(this)
    }

    @SuppressLint("ClickableViewAccessibility")
    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        View.inflate(context, R.layout.pip_change_zip, this)
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById<ConstraintLayout>(R.id.deliveryChangeZipBottomSheet))
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        EventBus.getDefault().register(this)
    }

    /**
     * Registration is checked because the constructors already registered, and the view may be
     * reattached after onDetachedFromWindow unregistered it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // A countdown stopped at detach resumes a full minute after reattach; time spent detached
        // is not subtracted from detaHrs and detaMins.
        if (isDETATimerRunning && ::detaHandler.isInitialized) {
            detaHandler.removeCallbacks(detaRunnable)
            detaHandler.postDelayed(detaRunnable, 60000)
        }
    }

    /**
     * Unregistering and removing the pending tick stop replies and countdown ticks from touching
     * views that are no longer attached.
     */
    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        if (::detaHandler.isInitialized) {
            detaHandler.removeCallbacks(detaRunnable)
        }
        super.onDetachedFromWindow()
    }

    /**
     * Opens the sheet for the product described by fulfillmentOptions; top and the parent's
     * stickyHeader set the sheet height, and hashCodeBB is echoed back in the update event.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun showChangeZipDetails(fulfillmentOptions: Bundle, top: Int, hashCodeBB: Int) {
        this.hashCode = hashCodeBB
        this.sthfulfillmentOptions = fulfillmentOptions
        // The parent must contain stickyHeader and transparen_background, otherwise these lookups
        // fail before the sheet opens.
        stickyHeader = (parent as View).findViewById(R.id.stickyHeader)
        transparentBackground = (parent as View).findViewById(R.id.transparen_background)
        val layoutParams = findViewById<ConstraintLayout>(R.id.deliveryChangeZipBottomSheet).layoutParams
        // Sheet height is 55% of top plus the header's bottom edge, for example top 1000 and
        // bottom 200 give (1200 × 0.55) = 660 px.
        layoutParams.height =
            ((top + stickyHeader.bottom) * 0.55).toInt()
        findViewById<ConstraintLayout>(R.id.deliveryChangeZipBottomSheet).layoutParams = layoutParams
        ViewCompat.setElevation(stickyHeader, 0F)
        transparentBackground.visibility = View.VISIBLE
        // Consuming every touch on the sheet keeps taps from reaching the page underneath.
        findViewById<ConstraintLayout>(R.id.deliveryChangeZipBottomSheet).setOnTouchListener { v, event -> true }
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Both collapsed and hidden count as closing, so the close button, a tap on the
                // background, hideChangeZipDetails and a swipe all reach this commit logic.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED ||
                    newState == BottomSheetBehavior.STATE_HIDDEN
                ) {
                    detaHandler.removeCallbacks(detaRunnable)
                    isDETATimerRunning = false
                    // A ZIP whose reply named a real state is committed: it goes to shared
                    // preferences and the BODFS cookie, and the sorted services are posted for
                    // other listeners, tagged with the caller's hashCode field.
                    if (isZipChanged && !anyState.equals(
                            "ANY",
                            true
                        )
                    ) {
                        transparentBackground.visibility = View.GONE
                        ViewCompat.setElevation(stickyHeader, 12F)
                        SharedPrefUtils.addPreference(
                            "RECENT_STH_EXCLUDED",
                            isSharedExcludedState
                        )
                        SharedPrefUtils.addPreference(
                            "RECENT_BODFS_ZIP",
                            sthDeliveryZipCode
                        )
                        SharedPrefUtils.addPreference("RECENT_STH_STATE", isSharedState)
                        SharedPrefUtils.addPreference("RECENT_STH_ZIP", sthDeliveryZipCode)
                        CookieUtils.updateBodfsDETAZipCookie(sthDeliveryZipCode)
                        sortedShippingList?.let {
                            EventBus.getDefault().post(
                                ShippingOptionsUpdateEvent(
                                    itemId,
                                    it,
                                    this@PIPChangeZipSheetGraphQL.hashCode
                                )
                            )
                        }
                    } else if (isZipChanged && anyState.equals("ANY", true)) {
                        updateState()
                    } else {
                        transparentBackground.visibility = View.GONE
                        ViewCompat.setElevation(stickyHeader, 12F)
                    }
                }
            }
        })

        findViewById<TextView>(R.id.textView_closeDialog).setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            transparentBackground.visibility = View.GONE
        }

        transparentBackground.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            transparentBackground.visibility = View.GONE
        }


        findViewById<Button>(R.id.button_sth_check).setOnClickListener {
            zipValidation()
        }

        findViewById<EditText>(R.id.editText_sth_zipcode).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                zipValidation()
                true
            } else false
            // Return true if you have consumed the action, else false.
        }

        // Tapping the change-ZIP link swaps the option list header for an empty ZIP entry form
        // again.
        findViewById<TextView>(R.id.textView_shipping_options_changezip).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.constraintLayout_changezip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textView_shipping_options_for).visibility = View.GONE
            findViewById<TextView>(R.id.textView_shipping_options_changezip).visibility = View.GONE
            findViewById<EditText>(R.id.editText_sth_zipcode).setText(null)

        }


        // Counts the delivery cutoff down by one minute per tick, then refreshes the shipping options
        if (::detaHandler.isInitialized) {
            detaHandler.removeCallbacks(detaRunnable)
        }
        detaRunnable = Runnable {
            // Borrowing an hour turns 1 hr 0 min into 0 hr 60 min, which the next check counts
            // down to 59 mins.
            if (detaMins == 0 && detaHrs != 0) {
                detaMins = 60
                detaHrs -= 1
            }
            // The counter goes down while more than one minute is left, for example 2 hrs 5 mins
            // shows 2 hrs 4 mins and posts again; at 0 hrs 1 min the else branch runs instead and
            // fetches fresh options.
            if (detaHrs == 0 && detaMins > 1 || (detaHrs > 0 && detaMins > 0)) {
                detaMins -= 1
                isDETATimerRunning = true
                detaTextView.text =
                    StringUtils.fromHtml("If ordered within <B>${if (detaHrs != 0) "$detaHrs${if (detaHrs > 1) " hrs " else " hr "}" else ""}${if (detaMins != 0) "$detaMins${if (detaMins > 1) " mins " else " min "}" else " "}</B>")
                detaHandler.postDelayed(detaRunnable, 60000)
            } else {
                makeRequestforShippingETA()
            }
        }
        // Created before populateDataFromParcelable and the first validation, because populateUI
        // and setDETATimer post to detaHandler as soon as a reply arrives.
        detaHandler = DetaHandler()

        populateDataFromParcelable(this.sthfulfillmentOptions)

        findViewById<EditText>(R.id.editText_sth_zipcode).requestFocus()
        KeyboardUtils.showKeyboard(context, findViewById<EditText>(R.id.editText_sth_zipcode))

        // Opened from the delivery options tile, the sheet goes straight to the option list,
        // prefilled with the stored dynamic-ETA ZIP, and validates it at once so a request is sent
        // on open.
        if (this.sthfulfillmentOptions.getString("fromtileoption").toString().equals(
                "fromdeliveryoptions",
                true
            )
        ) {
            findViewById<ConstraintLayout>(R.id.constraintLayout_changezip).visibility = View.GONE
            findViewById<TextView>(R.id.textView_shipping_options_for).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textView_shipping_options_changezip).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.constraintLayout_shipping_options).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textView_changezip_title).text =
                context.getString(R.string.pip_shipping_options)
            findViewById<EditText>(R.id.editText_sth_zipcode).setText(getZipCode())
            zipValidation()
        } else {
            findViewById<TextView>(R.id.textView_changezip_title).text =
                context.getString(R.string.change_zip)
            findViewById<ConstraintLayout>(R.id.constraintLayout_shipping_options).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.constraintLayout_changezip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textView_sth_zipcode_error).visibility = View.GONE
            findViewById<EditText>(R.id.editText_sth_zipcode).setText(null)
            isZipChanged = false
        }


    }

    /**
     * Reads the typed ZIP into sthDeliveryZipCode; only a ZIP accepted by PIPUtils triggers a
     * request, otherwise the error text appears and isZipChanged is cleared.
     */
    private fun zipValidation() {
        sthDeliveryZipCode = findViewById<EditText>(R.id.editText_sth_zipcode).text.toString()
        if (PIPUtils.isValidDeliveryZIPCode(sthDeliveryZipCode)) {
            findViewById<TextView>(R.id.textView_sth_zipcode_error).visibility = View.GONE
            KeyboardUtils.hideKeyboard(
                context,
                findViewById<EditText>(R.id.editText_sth_zipcode)
            )
            makeRequestforShippingETA()
        } else {
            isZipChanged = false
            findViewById<TextView>(R.id.textView_sth_zipcode_error).text =
                resources.getString(R.string.shipping_options_zip_code_error)
            findViewById<TextView>(R.id.textView_sth_zipcode_error).visibility = View.VISIBLE
        }
    }

    /**
     * Shows a progress dialog that onEventMainThread hides when the reply arrives; the context
     * must be an AbstractActivity. The request carries hashCode() so the reply can be matched to
     * this view.
     */
    private fun makeRequestforShippingETA() {
        (context as AbstractActivity).showProgressDialog()
        val storeId = UserSession.getInstance().localizedStoreId
        PIPNewGraphNetworkUtils.makeShippingCall(
            itemId,
            sthDeliveryZipCode,
            storeId,
            sthQuantity.toInt(),
            totalPrice.toDoubleOrNull() ?: 0.0,
            hashCode()
        )

    }

    /**
     * Delegates to PIPUtils for the ZIP stored for dynamic ETA; used to prefill the field when
     * opened from delivery options.
     */
    fun getZipCode(): String {
        return PIPUtils.getDynamicETAZipCode()
    }

    /**
     * Reads productID, quantity, price and isbodfseligible from the Bundle; quantity 3 with price
     * 4.5 gives totalPrice 13.50.
     */
    private fun populateDataFromParcelable(sthfulfillmentOptions: Bundle) {
        itemId = sthfulfillmentOptions.getString("productID").toString()
        sthQuantity = sthfulfillmentOptions.getString("quantity").toString()

        totalPrice = if (!StringUtils.isEmpty(sthfulfillmentOptions.getString("price").toString())) {
            val sthPrice: Double =
                sthQuantity.toInt() * sthfulfillmentOptions.getString("price").toString()
                    .toDouble()
            String.format(Locale.US, "%.2f", sthPrice)
        } else {
            ""
        }

        isBODFSEligible = sthfulfillmentOptions.getBoolean("isbodfseligible")
    }

    @SuppressLint("SetTextI18n")
    fun onEventMainThread(event: PIPGraphQLShippingCallbackEvent) {
        // Only the answer to this sheet's own request, which sent hashCode(), is applied.
        if (event.hashCode != hashCode()) return
        this.shippingOptionsResponseEvent = event
        // A reply counts only when it is successful and lists at least one service; anything else
        // shows the generic error and clears isZipChanged so closing commits nothing.
        if (event.isSuccess) {
            if (this.shippingOptionsResponseEvent.data?.shipping?.services?.isNotEmpty() == true) {
                anyState = this.shippingOptionsResponseEvent.data?.shipping?.state ?: "ANY"
                populateUI()
            } else {
                findViewById<TextView>(R.id.textView_sth_zipcode_error).text =
                    resources.getString(R.string.we_re_sorry_but_we_are_temporarily_unable_to_process_your_request_please_try_again_later)
                findViewById<TextView>(R.id.textView_sth_zipcode_error).visibility = View.VISIBLE
                isZipChanged = false
            }
        } else {
            findViewById<TextView>(R.id.textView_sth_zipcode_error).text =
                resources.getString(R.string.we_re_sorry_but_we_are_temporarily_unable_to_process_your_request_please_try_again_later)
            findViewById<TextView>(R.id.textView_sth_zipcode_error).visibility = View.VISIBLE
            isZipChanged = false
        }

        (context as AbstractActivity).hideProgressDialog()

    }

    /**
     * Rebuilds the list for the new reply: the excluded flag and the old countdown are reset
     * first, because setDETATimer and the state checks below set them again.
     */
    private fun populateUI() {
        setCurrentZipCodeTextView()

        isSharedExcludedState = false
        isDETATimerRunning = false
        detaHandler.removeCallbacks(detaRunnable)

        findViewById<ConstraintLayout>(R.id.constraintLayout_changezip).visibility = View.GONE
        findViewById<TextView>(R.id.textView_shipping_options_for).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_shipping_options_changezip).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.constraintLayout_shipping_options).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_changezip_title).text =
            context.getString(R.string.pip_shipping_options)

        // With no data the old rows are cleared and isZipChanged stays as it was.
        if (shippingOptionsResponseEvent.data == null) {
            findViewById<LinearLayout>(R.id.linearLayout_delivery_options_eta_items).removeAllViews()
            return
        }
        if (isBODFSEligible) {
            findViewById<TextView>(R.id.textView_shipping_bodfs_delivery_rules).text =
                StringUtils.fromHtml(context.getString(R.string.shipping_bodfs_delivery_rules))
            findViewById<TextView>(R.id.textView_shipping_bodfs_delivery_rules).visibility =
                View.VISIBLE
            findViewById<View>(R.id.view_divider2).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.textView_shipping_bodfs_delivery_rules).visibility =
                View.GONE
            findViewById<View>(R.id.view_divider2).visibility = View.GONE
        }
        // Only a response containing a service of type sth fills the list; without one the rows
        // are cleared but isZipChanged still becomes true.
        val sthShippingArray = shippingOptionsResponseEvent.data?.shipping?.services?.firstOrNull { it?.type == "sth" }
        if (sthShippingArray != null) {
            isFreeShippingEligible = sthShippingArray.hasFreeShipping ?: false
            shippingOptionsResponseEvent.data?.shipping?.services?.let { populateShippingMethods(it) }
            isSharedState = shippingOptionsResponseEvent.data?.shipping?.state ?: ""
            excludedShipStates = shippingOptionsResponseEvent.data?.shipping?.excludedShipStates ?: ""
            // A non-empty list of excluded states is shown after the buy restriction message.
            if (!StringUtils.isEmpty(excludedShipStates)) {
                findViewById<TextView>(R.id.textView_shipping_excluded_states).visibility =
                    View.VISIBLE
                findViewById<View>(R.id.view_divider3).visibility = View.VISIBLE
                findViewById<TextView>(R.id.textView_shipping_excluded_states).text =
                    StringBuffer().append(context.getString(R.string.pip_info_buy_restriction_msg))
                        .append(" ")
                        .append(shippingOptionsResponseEvent.data?.shipping?.excludedShipStates)
            } else {
                findViewById<TextView>(R.id.textView_shipping_excluded_states).visibility =
                    View.GONE
                findViewById<View>(R.id.view_divider3).visibility = View.GONE
                excludedShipStates = ""
            }
            if (!excludedShipStates.equals(
                    "",
                    true
                )
            ) {
                // Example: excluded states AK, HI and a returned state of HI set the flag; a
                // returned state of CA, ANY or a missing state leaves it false. The match is a
                // case-insensitive substring check.
                if ((excludedShipStates.contains("AK", true)
                            || excludedShipStates.contains("HI", true))
                    && !anyState.equals(
                        "ANY",
                        true
                    )
                ) {
                    if (anyState.equals("AK", true) || anyState.equals(
                            "HI",
                            true
                        )
                    ) {
                        isSharedExcludedState = true
                    }
                }
            }

            setAnalytics()
        } else {
            findViewById<LinearLayout>(R.id.linearLayout_delivery_options_eta_items).removeAllViews()
        }

        // Marks that this reply may be committed when the sheet closes.
        isZipChanged = true
    }

    @SuppressLint("SetTextI18n")
    private fun setCurrentZipCodeTextView() {
        findViewById<TextView>(R.id.textView_shipping_options_for).text =
            StringUtils.fromHtml(context.getString(R.string.shipping_options_for_zip_code) + " " + sthDeliveryZipCode)
    }

    /**
     * Sorts the services, then inflates one row per service into the list, replacing the rows from
     * any earlier reply.
     */
    fun populateShippingMethods(services: List<ShippingModelQuery.Service>) {
        val inflater = LayoutInflater.from(context)
        findViewById<LinearLayout>(R.id.linearLayout_delivery_options_eta_items).removeAllViews()
        sortedShippingList = services.sortedWith(PIPChangeZipSheetGraphQLPopulateShippingMethodsInlinedCompareByClosure())
        // The loop walks sortedShippingList, so the rows appear in the same order as the list
        // posted on close.
        for (shipmode in sortedShippingList ?: return) {
            val shippingOptionView = inflater.inflate(R.layout.shipping_options_eta_item, null, false)
            findViewById<ConstraintLayout>(R.id.constraintLayout_shipping_options_eta_text).visibility = View.VISIBLE
            val shippingETATextView = shippingOptionView.findViewById<TextView>(R.id.shippingETATextView)
            val shippingCostTextView = shippingOptionView.findViewById<TextView>(R.id.shippingCostTextView)
            val shippingTypeTextView = shippingOptionView.findViewById<TextView>(R.id.shippingTypeTextView)
            val shippingDETATextView = shippingOptionView.findViewById<TextView>(R.id.shippingDETATextView)
            val startDate = shipmode?.deliveryDates?.startDate
            val endDate = shipmode?.deliveryDates?.endDate
            // Dates arrive as yyyy-MM-dd and are shown as MMM dd, once when start and end match
            // and as a range otherwise.
            if (startDate != null && endDate != null) {
                shippingETATextView.isAllCaps = true
                if (startDate.equals(endDate,true)) {
                    shippingETATextView.text = DateUtils.parseDate(startDate, INPUT_DATE_FORMAT, OUTPUT_DATE_FORMAT)
                } else {
                    shippingETATextView.text = DateUtils.parseDate(startDate, INPUT_DATE_FORMAT, OUTPUT_DATE_FORMAT) + " - " + DateUtils.parseDate(endDate, INPUT_DATE_FORMAT, OUTPUT_DATE_FORMAT)
                }
            }

            // A charge above zero is printed with two decimals, for example 5.5 shows $5.50; a
            // zero or missing charge only turns the text green and keeps the layout's own text.
            if (shipmode?.totalCharge ?: 0.0 > 0.0
            ) {
                shippingCostTextView.setTextColor(
                    ContextCompat.getColor(context, R.color.RGB51)
                )
                shippingCostTextView.text =
                    "$" + String.format(Locale.US, "%.2f", shipmode?.totalCharge ?: 0.0)

            } else {
                shippingCostTextView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.Alert_Green
                    )
                )
            }

            setDETATimer(shipmode, shippingDETATextView)
            shippingTypeTextView.text = shipmode?.mode?.desc
            val shippingThresholdTextView = shippingOptionView.findViewById<TextView>(R.id.shippingThresholdTextView)
            // The free-shipping line appears only when both the threshold and the charge are above
            // zero; a 45.0 threshold reads (or FREE with $45 Order).
            if (shipmode?.freeDeliveryThreshold ?: 0.0 > 0.0) {
                if (shipmode?.totalCharge ?: 0.0 > 0.0) {
                    shippingThresholdTextView.visibility = View.VISIBLE
                    shippingThresholdTextView.text =
                        "(or FREE with " + "$" + String.format(
                            Locale.US,
                            "%.0f",
                            shipmode?.freeDeliveryThreshold
                        ) + " Order)"
                } else {
                    shippingThresholdTextView.visibility = View.GONE
                }
            } else {
                shippingThresholdTextView.visibility = View.GONE
            }

            // Express delivery due tomorrow with EnableBodfsCovid19Msg active replaces the date
            // and mode texts with fixed strings and appends /order to the cost.
            if (shipmode?.deliveryDates != null &&
                shipmode?.mode != null
                && shipmode?.type.equals("express delivery",true)
                && shipmode?.deliveryTimeline.equals("TOMORROW", true)
                && Environment.isFeatureActive("EnableBodfsCovid19Msg")
            ) {

                shippingETATextView.text =
                    context.getString(R.string.get_it_faster)
                shippingETATextView.isAllCaps = false
                shippingTypeTextView.text = context.getString(R.string.finalize_your_delivery_options_in_checkout)
                shippingCostTextView.append("/order")


            }
            findViewById<LinearLayout>(R.id.linearLayout_delivery_options_eta_items).addView(
                shippingOptionView
            )
        }
    }

    private fun onShippingEtaItemClick(
        shippingETALongDescription: TextView,
        shippingArray: ShippingModelQuery.Service?,
        shippingOptionItemView: View
    ) {
        if (shippingOptionItemView.background.constantState == ContextCompat.getDrawable(shippingOptionItemView.context,
                R.drawable.plusicon
            )?.constantState
        ) {
            resetExpandedViews()
            shippingOptionItemView.setBackgroundResource(R.drawable.minusicon)
            shippingETALongDescription.visibility = View.VISIBLE
            val descList = shippingArray?.mode?.longDesc?.split("||")
            val finalDescription = StringBuffer()
            for (description in descList ?: listOf()) {
                finalDescription.append("&#149; ")
                finalDescription.append(description)
                finalDescription.append("<br>")
            }
            shippingETALongDescription.text = StringUtils.fromHtml(finalDescription.toString())
        } else {
            shippingOptionItemView.setBackgroundResource(R.drawable.plusicon)
            shippingETALongDescription.visibility = View.GONE
        }
    }

    private fun onPlusMinusIconClick(plusMinusIcon: ImageView, view: View) {
       plusMinusIcon.performClick()
    }

    /**
     * Copies the content categories from the Bundle into AnalyticsModel before tracking the
     * shipping options event; it runs once per reply that has an sth service.
     */
    fun setAnalytics() {
        AnalyticsModel.contentCategory =
            sthfulfillmentOptions.getString("contentCategory").toString()
        AnalyticsModel.contentSubCategory =
            sthfulfillmentOptions.getString("subcontentCategory").toString()
        AnalyticsDataLayer.trackEvent("shipping options")
    }

    private fun resetExpandedViews() {

        if (findViewById<LinearLayout>(R.id.linearLayout_delivery_options_eta_items) != null && findViewById<LinearLayout>(R.id.linearLayout_delivery_options_eta_items).childCount > 0) {
            val childcount = findViewById<LinearLayout>(R.id.linearLayout_delivery_options_eta_items).childCount
            if (childcount > 0) {
                for (i in 0..findViewById<LinearLayout>(R.id.linearLayout_delivery_options_eta_items).childCount - 1) {
                    val view = findViewById<LinearLayout>(R.id.linearLayout_delivery_options_eta_items)
                        .getChildAt(i) as ViewGroup

                    try{
                        val shippingOptionImageView: ImageView = view.findViewById(R.id.plusMinusIcon)
                        val shippingDescriptionTextView: TextView = view.findViewById(R.id.shippingDescriptionTextView)
                        shippingOptionImageView.setBackgroundResource(R.drawable.plusicon)
                        shippingDescriptionTextView.visibility = View.GONE
                    }  catch (ned: Exception){
                            ned.printStackTrace()
                    }

                }
            }
        }
    }

    /**
     * Hours and minutes are parsed leniently, so missing or non-numeric values count as zero.
     */
    private fun setDETATimer(
        shipmode: ShippingModelQuery.Service?,
        shippingDETATextView: TextView
    ) {
        if (shipmode?.dynamicEta != null) {
            detaHrs = shipmode.dynamicEta?.hours?.toIntOrNull() ?: 0
            detaMins = shipmode.dynamicEta?.minutes?.toIntOrNull() ?: 0
            // A countdown of zero stops any running tick and hides the line, even when an earlier
            // row started one.
            if (detaHrs == 0 && detaMins == 0) {
                detaHandler.removeCallbacks(detaRunnable)
                isDETATimerRunning = false
                shippingDETATextView.visibility = View.GONE
            } else {
                val timerText =
                    "If ordered within <B>${if (detaHrs != 0) "$detaHrs${if (detaHrs > 1) " hrs " else " hr "}" else ""}${if (detaMins != 0) "$detaMins${if (detaMins > 1) " mins " else " min "}" else " "}</B>"
                shippingDETATextView.visibility = View.VISIBLE
                shippingDETATextView.text = StringUtils.fromHtml(timerText)
                // The countdown text view now points at this row, so later ticks update only the
                // last row that started a timer.
                detaTextView = shippingDETATextView
                detaHandler.removeCallbacks(detaRunnable)
                isDETATimerRunning = true
                detaHandler.postDelayed(detaRunnable, 60000)
            }
        } else {
            shippingDETATextView.visibility = View.GONE
        }
    }

    /**
     * Sends the ZIP through PIPNetworkUtils tagged with hashCode(); called only from the close
     * callback when the returned state was ANY.
     */
    private fun updateState() {
        PIPNetworkUtils.makeWebCallWithZip(sthDeliveryZipCode, hashCode())
    }

    /**
     * Collapsing sets off the sheet callback, which then decides whether the ZIP is committed.
     */
    fun hideChangeZipDetails() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        transparentBackground.visibility = View.GONE
    }

    /**
     * Only the fully expanded state counts; dragging, settling, collapsed and hidden all return
     * false.
     */
    fun isVisible(): Boolean {
        return bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Bound to the main looper so countdown ticks update views on the UI thread.
     */
    private class DetaHandler : Handler(Looper.getMainLooper())

}
