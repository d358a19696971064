/*
 * A bottom sheet that takes a delivery ZIP code, requests ship-to-home options for one product and
 * lists the returned ship modes with arrival dates, costs, free-shipping thresholds, expandable
 * descriptions and a per-minute order-by countdown. showChangeZipDetails must run first, because
 * it sets the header and background views, the handler, the countdown runnable and the item data
 * that every later step uses. Control then runs from zipValidation to makeRequestforShippingETA,
 * which registers with EventBus. The ShippingOptionsResponseEvent handler checks the response and
 * calls populateUI, which builds rows through populateShippingMethods and setDETATimer. When the
 * sheet collapses or hides, the zip and state are saved and a BuyBoxTilesUpdateEvent is posted,
 * or, for a state of "ANY", the state is first looked up through updateState and saved in the
 * ZipAddressCallbackEvent handler.
 */
package com.garbetor.pip.views.bottomsheet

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
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.AnalyticsDataLayer
import com.garbetor.core.analytics.AnalyticsModel
import com.garbetor.core.events.ShippingOptionsResponseEvent
import com.garbetor.core.models.ApplicationConfig
import com.garbetor.core.utils.DateUtils
import com.garbetor.core.utils.KeyboardUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.networking.cookies.CookieUtils
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.pip.events.ZipAddressCallbackEvent
import com.garbetor.pip.utils.PIPNetworkUtils
import com.garbetor.pip.views.cards.buybox.BuyBoxTilesUpdateEvent
import com.garbetor.product.pip.shippingoptions.model.Item
import com.garbetor.product.pip.shippingoptions.model.ShipMode
import com.garbetor.product.pip.shippingoptions.network.ShippingOptionsWebCallback
import com.garbetor.product.pip.shippingoptions.network.ShippingOptionsWebInterface
import com.garbetor.product.utils.PIPUtils

import de.greenrobot.event.EventBus

import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

class PIPChangeZipSheet : CoordinatorLayout {
    /**
     * Main-looper handler that runs the countdown; it is null until showChangeZipDetails creates
     * it, and later calls use it with !!.
     */
    private var detaHandler: DetaHandler? = null
    /**
     * Value passed in by the caller and sent back in BuyBoxTilesUpdateEvent; it is separate from
     * hashCode(), which updateState and the ZipAddressCallbackEvent handler use to match the
     * lookup.
     */
    private var hashCode: Int = 0
    /**
     * Latest shipping options response, kept so that populateUI can read it after
     * onEventMainThread has checked it.
     */
    private var shippingOptionsResponseEvent: ShippingOptionsResponseEvent? = null
    /**
     * Request values read from the bundle; makeRequestforShippingETA uses them with !!, so
     * populateDataFromParcelable must have run first.
     */
    private var itemId: String? = null
    private var sthQuantity: String? = null
    private var totalPrice: String? = null
    /**
     * Bundle passed to showChangeZipDetails; setAnalytics also reads from it later.
     */
    private var sthfulfillmentOptions: Bundle? = null
    /**
     * Both views are found in the parent, not inside this sheet; they are raised or hidden while
     * the sheet is open and restored on close.
     */
    private var stickyHeader: View? = null
    private var transparentBackground: View? = null
    /**
     * Text taken from the zip field on every check, even when it fails validation; it is sent in
     * the request and saved on close.
     */
    private var sthDeliveryZipCode: String? = null
    /**
     * Set only at the end of populateUI and cleared on invalid input, on error responses and in
     * change-zip mode; the collapse callback saves or notifies only while it is true.
     */
    private var isZipChanged: Boolean = false
    /**
     * True when the item's excluded states mention AK or HI and the returned state is AK or HI; it
     * is saved under RECENT_STH_EXCLUDED.
     */
    private var isSharedExcludedState: Boolean = false
    private var isBODFSEligible: Boolean = false
    private var isFreeShippingEligible: Boolean = false
    /**
     * Sorted ship modes for the rows on screen; populateUI resets it to null, and the update event
     * is posted only when it is not null.
     */
    private var sortedShippingList: List<ShipMode>? = null
    private var excludedShipStates: String? = null
    private var isSharedState: String? = null
    /**
     * State of the first returned item; the value "ANY" sends the close path through updateState
     * instead of saving straight away.
     */
    private var anyState: String? = null

    /**
     * The pair turns a year-month-day string into a short month name and day; Locale.US keeps the
     * month names in English whatever the device locale.
     */
    private val INPUT_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    private val OUTPUT_DATE_FORMAT = SimpleDateFormat("MMM dd", Locale.US)


    /**
     * This is the complete change Zip with state & state restrictions details view for
     * all ETAs
     */
    @SuppressLint("ClickableViewAccessibility")
    fun showChangeZipDetails(fulfillmentOptions: Bundle, top: Int, hashCodeBB: Int) {
        // Saved so that both close paths can tag BuyBoxTilesUpdateEvent with the caller's value.
        hashCode = hashCodeBB
        sthfulfillmentOptions = fulfillmentOptions
        // The parent must be a View that holds these ids; the cast fails otherwise, and the later
        // !! uses fail if an id is missing.
        stickyHeader = (parent as View).findViewById(R.id.stickyHeader)
        transparentBackground = (parent as View).findViewById(R.id.transparen_background)
        val layoutParams = findViewById<View>(R.id.deliveryChangeZipBottomSheet).layoutParams
        // Sheet height is 55% of the caller's top offset plus the header's bottom, truncated; for
        // example, top 1000 and bottom 200 give (1200 * 0.55) = 660 px.
        layoutParams.height = ((top + stickyHeader!!.bottom) * 0.55).toInt()
        findViewById<View>(R.id.deliveryChangeZipBottomSheet).layoutParams = layoutParams
        // The header loses its elevation while the sheet is open; every close path sets it back to
        // 12.
        ViewCompat.setElevation(stickyHeader!!, 0f)
        transparentBackground!!.visibility = View.VISIBLE
        // Returning true consumes touches that no child handles, so they stop at the sheet instead
        // of reaching the views behind it.
        findViewById<ConstraintLayout>(R.id.deliveryChangeZipBottomSheet)
                .setOnTouchListener { _, _ -> true }
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // setBottomSheetCallback replaces any earlier callback, so opening the sheet again does
        // not stack handlers.
        bottomSheetBehavior.setBottomSheetCallback(
                object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(view: View, state: Int) {
                        // Any close stops the pending countdown tick first, so the countdown does
                        // not keep changing a row that is out of view.
                        if (state == BottomSheetBehavior.STATE_HIDDEN || state == BottomSheetBehavior.STATE_COLLAPSED) {
                            detaRunnable?.let { detaHandler?.removeCallbacks(it) }
                            isDETATimerRunning = false
                            // A confirmed zip whose state is known is saved to preferences and the
                            // cookie right away, and the buy box gets the new sorted modes.
                            if (isZipChanged && !anyState!!.equals("ANY", ignoreCase = true)) {
                                transparentBackground!!.visibility = View.GONE
                                ViewCompat.setElevation(stickyHeader!!, 12f)
                                SharedPrefUtils.addPreference("RECENT_STH_EXCLUDED", isSharedExcludedState)
                                SharedPrefUtils.addPreference("RECENT_BODFS_ZIP", sthDeliveryZipCode!!)
                                SharedPrefUtils.addPreference("RECENT_STH_STATE", isSharedState!!)
                                SharedPrefUtils.addPreference("RECENT_STH_ZIP", sthDeliveryZipCode!!)
                                CookieUtils.updateBodfsDETAZipCookie(sthDeliveryZipCode!!)
                                sortedShippingList?.let { EventBus.getDefault().post(BuyBoxTilesUpdateEvent(it, hashCode)) }

                            } else if (isZipChanged && anyState!!.equals("ANY", ignoreCase = true)) {
                                updateState()


                            } else {
                                transparentBackground!!.visibility = View.GONE
                                ViewCompat.setElevation(stickyHeader!!, 12f)
                            }
                        }
                    }

                    override fun onSlide(view: View, v: Float) {

                    }
                })

        // Both close actions only collapse the sheet; the state callback above then decides
        // whether to save.
        findViewById<TextView>(R.id.textView_closeDialog).setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            transparentBackground!!.visibility = View.GONE
        }
        transparentBackground!!.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            transparentBackground!!.visibility = View.GONE
        }
        // The button and the keyboard's Go action share one check; the editor listener returns
        // false for other actions so their default handling still runs.
        findViewById<Button>(R.id.button_sth_check).setOnClickListener { zipValidation() }

        findViewById<EditText>(R.id.editText_sth_zipcode).setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                zipValidation()
                return@OnEditorActionListener true
            }
            false
        })

        // Reopens the zip entry row with an empty field while the current list stays on screen.
        findViewById<TextView>(R.id.textView_shipping_options_changezip).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.constraintLayout_changezip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textView_shipping_options_for).visibility = View.GONE
            findViewById<TextView>(R.id.textView_shipping_options_changezip).visibility = View.GONE

            findViewById<EditText>(R.id.editText_sth_zipcode).text = null

        }

        // Counts the dynamic ETA down once a minute and refreshes the ETAs when it runs out
        detaRunnable?.let { detaHandler?.removeCallbacks(it) }
        // The borrow step turns whole hours into minutes; for example, 2 hrs 0 mins becomes 1 hr
        // 60 mins and then drops to 1 hr 59 mins on this tick.
        detaRunnable = object : Runnable {
            override fun run() {
                if (detaMins == 0 && detaHrs != 0) {
                    detaMins = 60
                    detaHrs--
                }

                // Counting goes on while more than one minute is left in the last hour, or while
                // any hours remain with minutes; at 0 hrs 1 min the else branch asks the server
                // for fresh ETAs.
                if ((detaHrs == 0 && detaMins > 1) || (detaHrs > 0 && detaMins > 0)) {
                    detaMins--
                    isDETATimerRunning = true
                    // Zero parts are left out and counts of one are singular, so 1 hr 5 mins shows
                    // "If ordered within 1 hr 5 mins" in bold, and 0 hrs 1 min shows "1 min".
                    val hourAndMin = "If ordered within <B>" + (if (detaHrs != 0) "$detaHrs" + if (detaHrs > 1) {
                        " hrs "
                    } else {
                        " hr "
                    }
                    else { "" }) + (if (detaMins != 0) { "$detaMins" + if (detaMins > 1) { " mins " } else { " min " }
                    } else {" "}) + "</B>"
                    detaTextView!!.text = StringUtils.fromHtml(hourAndMin)
                    // Each tick schedules the next one a minute later, so the chain ends as soon
                    // as a run stops posting or someone removes the runnable.
                    detaHandler!!.postDelayed(detaRunnable!!, 60000)
                } else {
                    makeRequestforShippingETA()
                }
            }
        }
        // Created after the runnable and before populateDataFromParcelable or any request, because
        // populateUI and setDETATimer use both with !!.
        detaHandler = DetaHandler()

        // The item id, quantity and total must be filled before zipValidation below can build a
        // request.
        populateDataFromParcelable(sthfulfillmentOptions!!)
        findViewById<EditText>(R.id.editText_sth_zipcode).requestFocus()

        KeyboardUtils.showKeyboard(context, findViewById(R.id.editText_sth_zipcode))
        // A missing "fromtileoption" key becomes the text "null", which leads to the change-zip
        // branch.
        val clickedFromDO = sthfulfillmentOptions!!.getString("fromtileoption").toString()
        // Shipping-options mode fills in the current dynamic ETA zip and requests right away, so
        // the list shows without any typing.
        if (clickedFromDO.equals("fromdeliveryoptions", ignoreCase = true)) {
            findViewById<View>(R.id.constraintLayout_changezip).visibility = View.GONE
            findViewById<View>(R.id.textView_shipping_options_for).visibility = View.VISIBLE
            findViewById<View>(R.id.textView_shipping_options_changezip).visibility = View.VISIBLE

            findViewById<ConstraintLayout>(R.id.constraintLayout_shipping_options).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textView_changezip_title).text = context.getString(R.string.pip_shipping_options)
            findViewById<EditText>(R.id.editText_sth_zipcode).setText(zipCode)
            zipValidation()
        } else {
            findViewById<TextView>(R.id.textView_changezip_title).text = context.getString(R.string.change_zip)
            findViewById<View>(R.id.constraintLayout_shipping_options).visibility = View.GONE
            findViewById<View>(R.id.constraintLayout_changezip).visibility = View.VISIBLE
            findViewById<View>(R.id.textView_sth_zipcode_error).visibility = View.GONE
            findViewById<EditText>(R.id.editText_sth_zipcode).text = null
            isZipChanged = false
        }

    }

    /**
     * Reads the typed zip; when PIPUtils accepts it, the error and keyboard are hidden and a
     * request is made, otherwise the error is shown and isZipChanged is cleared.
     */
    private fun zipValidation() {
        sthDeliveryZipCode = findViewById<EditText>(R.id.editText_sth_zipcode).text.toString()
        if (PIPUtils.isValidDeliveryZIPCode(sthDeliveryZipCode)) {
            findViewById<View>(R.id.textView_sth_zipcode_error).visibility = View.GONE
            KeyboardUtils.hideKeyboard(context, findViewById<EditText>(R.id.editText_sth_zipcode))
            makeRequestforShippingETA()
        } else {
            isZipChanged = false
            findViewById<TextView>(R.id.textView_sth_zipcode_error).text = resources.getString(R.string.shipping_options_zip_code_error)
            findViewById<View>(R.id.textView_sth_zipcode_error).visibility = View.VISIBLE

        }
    }

    /**
     * Shows the activity's progress dialog, which the response handler hides, so the context must
     * be an AbstractActivity. It sends the item, quantity, zip, the fixed "sth" delivery type and
     * the promotion total, plus bodfsCallType=light only when that feature is on. It registers
     * with EventBus before enqueueing so the response handler is subscribed when the event comes;
     * the guard avoids a second register, which EventBus rejects.
     */
    private fun makeRequestforShippingETA() {
        (context as AbstractActivity).showProgressDialog()
        val parameters = HashMap<String, String>()
        parameters["itemId"] = itemId!!
        parameters["quantity"] = sthQuantity!!
        parameters["zipCode"] = sthDeliveryZipCode!!
        parameters["deliveryType"] = "sth"
        parameters["promotionEligibleTotal"] = totalPrice!!
        if (Environment.isFeatureActive("EnableRegionalAssortmentInPIP")) {
            parameters["bodfsCallType"] = "light"
        }

        val url = Environment.getInstance().getCompleteUrl("ShippingOptions", parameters)
        val call = RetrofitFactory.defaultBuilder(ShippingOptionsWebInterface::class.java).getShippingOptionsETA(url)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        call.enqueue(ShippingOptionsWebCallback())
    }


    /**
     * Current dynamic ETA zip from PIPUtils; showChangeZipDetails uses it to fill the field in
     * shipping-options mode.
     */
    val zipCode: String
        get() = PIPUtils.getDynamicETAZipCode()

    /**
     * Reads the request values from the bundle; missing strings become "null" through toString().
     */
    private fun populateDataFromParcelable(sthfulfillmentOptions: Bundle) {
        itemId = sthfulfillmentOptions.getString("productID").toString()
        sthQuantity = sthfulfillmentOptions.getString("quantity").toString()

        // The total is quantity times unit price with two decimals, for example quantity "3" and
        // price "19.99" give "59.97"; an empty price leaves it "", and a quantity that is not an
        // integer throws NumberFormatException.
        totalPrice = if (!StringUtils.isEmpty(sthfulfillmentOptions.getString("price").toString()))
            String.format(Locale.US, "%.2f", Integer.parseInt(sthQuantity) * java.lang.Double.parseDouble(sthfulfillmentOptions.getString("price").toString()))
        else
            ""

        isBODFSEligible = sthfulfillmentOptions.getBoolean("isbodfseligible")

    }

    //////////
    // On Event Main Thread
    //////////
    fun onEventMainThread(event: ShippingOptionsResponseEvent) {
        // Unregisters first, so each registration handles one response; this also unsubscribes the
        // ZipAddressCallbackEvent handler until updateState registers again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        shippingOptionsResponseEvent = event
        // Only the first item is read. A null response body, null or empty items, or null or empty
        // deliveries each show the generic error, clear isZipChanged, hide the progress dialog and
        // return, leaving the earlier list in place.
        if (shippingOptionsResponseEvent!!.shippingOptions != null) {
            if (shippingOptionsResponseEvent!!.shippingOptions.items != null) {
                if (shippingOptionsResponseEvent!!.shippingOptions.items.size > 0) {
                    if ((shippingOptionsResponseEvent!!.shippingOptions.items[0] as Item).deliveries != null) {
                        if ((shippingOptionsResponseEvent!!.shippingOptions.items[0] as Item).deliveries.size > 0) {
                            // Only the state is kept at this point; populateUI reads the rest of
                            // the item from the stored event.
                            anyState = (shippingOptionsResponseEvent!!.shippingOptions.items[0] as Item).state
                        } else {
                            findViewById<TextView>(R.id.textView_sth_zipcode_error).text = resources.getString(R.string.we_re_sorry_but_we_are_temporarily_unable_to_process_your_request_please_try_again_later)
                            findViewById<View>(R.id.textView_sth_zipcode_error).visibility = View.VISIBLE
                            isZipChanged = false


                            (context as AbstractActivity).hideProgressDialog()

                            return
                        }
                    } else {
                        findViewById<TextView>(R.id.textView_sth_zipcode_error).text = resources.getString(R.string.we_re_sorry_but_we_are_temporarily_unable_to_process_your_request_please_try_again_later)
                        findViewById<View>(R.id.textView_sth_zipcode_error).visibility = View.VISIBLE
                        isZipChanged = false


                        (context as AbstractActivity).hideProgressDialog()

                        return
                    }
                } else {
                    findViewById<TextView>(R.id.textView_sth_zipcode_error).text = resources.getString(R.string.we_re_sorry_but_we_are_temporarily_unable_to_process_your_request_please_try_again_later)
                    findViewById<View>(R.id.textView_sth_zipcode_error).visibility = View.VISIBLE
                    isZipChanged = false


                    (context as AbstractActivity).hideProgressDialog()

                    return
                }
            } else {
                findViewById<TextView>(R.id.textView_sth_zipcode_error).text = resources.getString(R.string.we_re_sorry_but_we_are_temporarily_unable_to_process_your_request_please_try_again_later)
                findViewById<View>(R.id.textView_sth_zipcode_error).visibility = View.VISIBLE
                isZipChanged = false


                (context as AbstractActivity).hideProgressDialog()

                return
            }
        } else {
            findViewById<TextView>(R.id.textView_sth_zipcode_error).text = resources.getString(R.string.we_re_sorry_but_we_are_temporarily_unable_to_process_your_request_please_try_again_later)
            findViewById<View>(R.id.textView_sth_zipcode_error).visibility = View.VISIBLE
            isZipChanged = false


            (context as AbstractActivity).hideProgressDialog()

            return
        }

        // The progress dialog is hidden only after the rows are built.
        populateUI()

        (context as AbstractActivity).hideProgressDialog()

    }

    /**
     * Rebuilds the options view from the stored response: it switches the sheet to the list
     * layout, reads the first item, builds rows for its ship-to-home modes, shows any
     * excluded-state notice, sets the AK/HI flag and logs analytics. isZipChanged is set at the
     * end, which arms the save in the collapse callback.
     */
    private fun populateUI() {
        setCurrentZipCodeTextView()
        isSharedExcludedState = false
        isDETATimerRunning = false
        // Stops the previous countdown before the rows are rebuilt, so the old text view stops
        // being updated; the rows and ship modes of the previous zip go too, so a zip with no
        // ship-to-home modes shows and posts none.
        detaHandler!!.removeCallbacks(detaRunnable!!)
        sortedShippingList = null
        findViewById<LinearLayout>(R.id.linearLayout_delivery_options_eta_items).removeAllViews()
        findViewById<View>(R.id.constraintLayout_changezip).visibility = View.GONE
        findViewById<View>(R.id.textView_shipping_options_for).visibility = View.VISIBLE
        findViewById<View>(R.id.textView_shipping_options_changezip).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.constraintLayout_shipping_options).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_changezip_title).text = context.getString(R.string.pip_shipping_options)

        // Already checked by the response handler; kept so the method also returns early if it is
        // called on an empty response.
        if (shippingOptionsResponseEvent!!.shippingOptions == null) {
            findViewById<LinearLayout>(R.id.linearLayout_delivery_options_eta_items).removeAllViews()
            return
        }
        // Whether the BODFS rules text and its divider show comes from the bundle flag, not from
        // the response.
        if (isBODFSEligible) {
            findViewById<TextView>(R.id.textView_shipping_bodfs_delivery_rules).text = StringUtils.fromHtml(context.getString(R.string.shipping_bodfs_delivery_rules))
            findViewById<TextView>(R.id.textView_shipping_bodfs_delivery_rules).visibility = View.VISIBLE
            findViewById<View>(R.id.view_divider2).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.textView_shipping_bodfs_delivery_rules).visibility = View.GONE
            findViewById<View>(R.id.view_divider2).visibility = View.GONE
        }

        if (shippingOptionsResponseEvent!!.shippingOptions != null) {
            if (shippingOptionsResponseEvent!!.shippingOptions.items != null) {
                if (shippingOptionsResponseEvent!!.shippingOptions.items.size > 0) {
                    if ((shippingOptionsResponseEvent!!.shippingOptions.items[0] as Item).deliveries != null) {
                        if ((shippingOptionsResponseEvent!!.shippingOptions.items[0] as Item).deliveries.size > 0) {
                            // Read before any rows are built, so the threshold text in
                            // populateShippingMethods uses this item's value.
                            isFreeShippingEligible = (shippingOptionsResponseEvent!!.shippingOptions.items[0] as Item).isIsFreeShippingEligible
                            isSharedState = (shippingOptionsResponseEvent!!.shippingOptions.items[0] as Item).state
                            // Every "sth" delivery with modes calls populateShippingMethods, which
                            // clears the container first, so the rows and sortedShippingList that
                            // remain belong to the last such delivery.
                            for (i in (shippingOptionsResponseEvent!!.shippingOptions.items[0] as Item).deliveries.indices) {
                                if ((shippingOptionsResponseEvent!!.shippingOptions.items[0] as Item).deliveries[i].delivery != null &&
                                        (shippingOptionsResponseEvent!!.shippingOptions.items[0] as Item).deliveries[i].delivery!!.equals("sth", ignoreCase = true)) {
                                    if ((shippingOptionsResponseEvent!!.shippingOptions.items[0] as Item).deliveries[i].shipModes.size > 0) {
                                        populateShippingMethods((shippingOptionsResponseEvent!!.shippingOptions.items[0] as Item).deliveries[i].shipModes)
                                    }
                                }
                            }
                            this.excludedShipStates = (shippingOptionsResponseEvent!!.shippingOptions.items[0] as Item).excludedShipStates!!
                            // A non-empty list shows the restriction message followed by the
                            // excluded states as returned.
                            if (!StringUtils.isEmpty(this.excludedShipStates)) {
                                findViewById<View>(R.id.textView_shipping_excluded_states).visibility = View.VISIBLE
                                findViewById<View>(R.id.view_divider3).visibility = View.VISIBLE
                                val excludedShipStates = findViewById<TextView>(R.id.textView_shipping_excluded_states)
                                val excludedStatesMsg = StringBuffer()
                                excludedStatesMsg.append(context.getString(R.string.pip_info_buy_restriction_msg))
                                excludedStatesMsg.append(" ")

                                excludedStatesMsg.append((shippingOptionsResponseEvent!!.shippingOptions.items[0] as Item).excludedShipStates)
                                excludedShipStates.text = excludedStatesMsg

                            } else {
                                findViewById<View>(R.id.textView_shipping_excluded_states).visibility = View.GONE
                                findViewById<View>(R.id.view_divider3).visibility = View.GONE
                                // Set to "" so the AK/HI check below sees an empty string instead
                                // of an empty or missing value.
                                excludedShipStates = ""
                            }

                            // The flag needs both conditions: the excluded list mentions AK or HI,
                            // and the returned state is AK or HI rather than "ANY".
                            if (!excludedShipStates!!.equals("", ignoreCase = true) &&
                                    (excludedShipStates!!.contains("AK", ignoreCase = true) || excludedShipStates!!.contains("HI", ignoreCase = true))) {
                                if (!anyState!!.equals("ANY", ignoreCase = true) &&
                                        (anyState!!.equals("AK", ignoreCase = true) || anyState!!.equals("HI", ignoreCase = true))) {
                                    isSharedExcludedState = true
                                }

                            }

                            setAnalytics()

                        } else {
                            findViewById<LinearLayout>(R.id.linearLayout_delivery_options_eta_items).removeAllViews()
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.linearLayout_delivery_options_eta_items).removeAllViews()
                    }
                } else {
                    findViewById<LinearLayout>(R.id.linearLayout_delivery_options_eta_items).removeAllViews()
                }
            } else {
                findViewById<LinearLayout>(R.id.linearLayout_delivery_options_eta_items).removeAllViews()
            }
        } else {
            findViewById<LinearLayout>(R.id.linearLayout_delivery_options_eta_items).removeAllViews()
        }
        // Set even when a branch above only cleared the rows, so closing the sheet afterwards
        // saves the zip.
        isZipChanged = true
    }

    private fun setCurrentZipCodeTextView() {
        // Label and zip are joined with a space and shown as HTML.
        val zipCodeText = context.getString(R.string.shipping_options_for_zip_code) + " " + sthDeliveryZipCode!!
        findViewById<TextView>(R.id.textView_shipping_options_for).text = StringUtils.fromHtml(zipCodeText)
    }

    /**
     * Clears the container and rebuilds one row per mode in the order set by the comparator,
     * storing that order in sortedShippingList for the update event. Modes whose OMS code is in
     * the app config's LTL list get the expandable layout, and the rest get the plain one. Each
     * row gets dates, cost, countdown, mode text and either a threshold note or an expand toggle;
     * a BODFS next-day override may then replace the texts.
     */
    fun populateShippingMethods(shipModes: List<ShipMode>) {

        val inflater = LayoutInflater.from(context)
        findViewById<LinearLayout>(R.id.linearLayout_delivery_options_eta_items).removeAllViews()
        var view: View
        var isCommonLTLExpand: Boolean
        var shippingDescriptionTextView: TextView
        var shippingCostTextView: TextView
        var shippingTypeTextView: TextView
        var shippingDETATextView: TextView
        var startDate: String?
        var endDate: String?

        sortedShippingList = shipModes.sortedWith(PIPChangeZipSheetPopulateShippingMethodsInlinedCompareByClosure())

        val ltlOMSCodes = ApplicationConfig.getInstance().appConfigData.ltlOmsCodes

        for (shipmode in sortedShippingList!!) {
            if (shipmode.modeDesc != null
                    && shipmode.omsCode != null && ltlOMSCodes.contains(shipmode.omsCode))
            {
                view = inflater.inflate(R.layout.shipping_options_expandable_eta_item, null, false)
                // This ETA text block is on the sheet, not on the row, so the last mode in the
                // list decides whether it shows.
                findViewById<View>(R.id.constraintLayout_shipping_options_eta_text).visibility = View.GONE
                isCommonLTLExpand = true
            } else {
                view = inflater.inflate(R.layout.shipping_options_eta_item, null, false)
                findViewById<View>(R.id.constraintLayout_shipping_options_eta_text).visibility = View.VISIBLE
                isCommonLTLExpand = false
            }

            shippingDescriptionTextView = view.findViewById<View>(R.id.shippingETATextView) as TextView
            shippingCostTextView = view.findViewById(R.id.shippingCostTextView)
            shippingTypeTextView = view.findViewById(R.id.shippingTypeTextView)
            shippingDETATextView = view.findViewById(R.id.shippingDETATextView)

            startDate = shipmode.estArrivalStartDate
            endDate = shipmode.estArrivalEndDate

            // Dates show only when both ends are present; equal dates give one short date,
            // otherwise "start - end", in capitals.
            if (startDate != null && endDate != null) {
                shippingDescriptionTextView.isAllCaps = true
                if (startDate.equals(endDate, ignoreCase = true)) {
                    shippingDescriptionTextView.text = DateUtils.parseDate(shipmode.estArrivalEndDate,
                            INPUT_DATE_FORMAT, OUTPUT_DATE_FORMAT)
                } else {
                    shippingDescriptionTextView.text = DateUtils.parseDate(shipmode.estArrivalStartDate,
                            INPUT_DATE_FORMAT, OUTPUT_DATE_FORMAT) + " - " + DateUtils.parseDate(shipmode.estArrivalEndDate,
                            INPUT_DATE_FORMAT, OUTPUT_DATE_FORMAT)
                }
            }

            // A positive charge shows with two decimals, for example 12.5 becomes "$12.50"; a zero
            // charge keeps the layout's text and only turns it green.
            if (shipmode.totalCharge > 0) {
                shippingCostTextView.setTextColor(ContextCompat.getColor(context, R.color.RGB51))
                val totCharge = String.format(Locale.US, "%.2f", shipmode.totalCharge)
                shippingCostTextView.text = "$$totCharge"
            } else {
                shippingCostTextView.setTextColor(ContextCompat.getColor(context, R.color.Alert_Green))
            }

            // Each row is passed to setDETATimer, but there is one timer, so the last dynamic mode
            // decides which row counts down.
            setDETATimer(shipmode, shippingDETATextView)

            shippingTypeTextView.text = shipmode.modeDesc

            if (!isCommonLTLExpand) {
                val shippingThresHoldTextView = view.findViewById<TextView>(R.id.shippingThresholdTextView)

                // The note needs free-shipping eligibility, a positive threshold and a positive
                // charge; the threshold is rounded to whole dollars, so 35.0 shows "(or FREE with
                // $35 Order)".
                if (isFreeShippingEligible && shipmode.freeShippingThreshold > 0 && shipmode.totalCharge > 0) {
                    shippingThresHoldTextView.visibility = View.VISIBLE
                    val thresholdDollar = String.format(Locale.US, "%.0f", shipmode.freeShippingThreshold)
                    shippingThresHoldTextView.text = "(or FREE with $$thresholdDollar Order)"
                } else {
                    shippingThresHoldTextView.visibility = View.GONE
                }
            } else {
                val shippingETALongDescription = view.findViewById<View>(R.id.shippingDescriptionTextView) as TextView
                val plusMinusImageView = view.findViewById<View>(R.id.plusMinusIcon) as ImageView
                // The icon's drawable state is compared with plusicon to tell a collapsed row.
                // Expanding first collapses every other row, then splits modeLongDesc on "||" and
                // shows each piece as an HTML line with a leading entity, so "A||B" gives two
                // lines.
                plusMinusImageView.setOnClickListener { v ->
                    if (v.background.constantState == ContextCompat.getDrawable(v.context, R.drawable.plusicon)?.constantState) {
                        resetExpandedViews()
                        v.setBackgroundResource(R.drawable.minusicon)
                        shippingETALongDescription.visibility = View.VISIBLE
                        val modeDescription = shipmode.modeLongDesc
                        val description = modeDescription.split("||").toTypedArray()
                        val descriptionBuffer = StringBuffer()
                        for (aModeDescription in description) {
                            descriptionBuffer.append("&#149; ")
                            descriptionBuffer.append(aModeDescription)
                            descriptionBuffer.append("<br>")
                        }
                        shippingETALongDescription.text = StringUtils.fromHtml(descriptionBuffer.toString())
                    } else {
                        v.setBackgroundResource(R.drawable.plusicon)
                        shippingETALongDescription.visibility = View.GONE
                    }
                }
                // Tapping anywhere on the row does the same as tapping its icon.
                view.setOnClickListener { plusMinusImageView.performClick() }
            }

            // For a BODFS mode available tomorrow, with the feature on, the date and type texts
            // are replaced and "/order" is added to whatever the cost text holds; this runs after
            // the earlier settings, so it takes their place.
            if (shipmode.deliveryDateAvailability != null && shipmode.modeCode != null
                    && shipmode.modeCode.equals("BODFS", ignoreCase = true) && shipmode.deliveryDateAvailability.equals("TOMORROW", ignoreCase = true) && Environment.isFeatureActive("EnableBodfsCovid19Msg")) {
                shippingDescriptionTextView.text = context.getString(R.string.get_it_faster)
                shippingDescriptionTextView.isAllCaps = false

                shippingTypeTextView.text = context.getString(R.string.finalize_your_delivery_options_in_checkout)
                shippingCostTextView.append("/order")
            }

            findViewById<LinearLayout>(R.id.linearLayout_delivery_options_eta_items).addView(view)
        }

    }

    /**
     * Copies the two content categories from the bundle into AnalyticsModel before the event is
     * sent; missing keys are stored as "null".
     */
    fun setAnalytics() {
        AnalyticsModel.contentCategory = sthfulfillmentOptions!!.getString("contentCategory").toString()
        AnalyticsModel.contentSubCategory = sthfulfillmentOptions!!.getString("subcontentCategory").toString()
        AnalyticsDataLayer.trackEvent("shipping options")
    }

    //reset the other views to collapsed to view the selected item
    private fun resetExpandedViews() {
        // Rows from the plain layout have no icon or long description, so the cast there throws
        // and the catch moves on to the next row.
        val shippingItemsContainer = findViewById<LinearLayout>(R.id.linearLayout_delivery_options_eta_items)
        if (shippingItemsContainer != null && shippingItemsContainer.childCount > 0) {
            for (i in 0 until shippingItemsContainer.childCount) {
                val shippingItem = shippingItemsContainer.getChildAt(i) as ViewGroup
                try {
                    val modeImage = shippingItem.findViewById<View>(R.id.plusMinusIcon) as ImageView
                    val modeLongDesc = shippingItem.findViewById<View>(R.id.shippingDescriptionTextView) as TextView
                    modeImage.setBackgroundResource(R.drawable.plusicon)
                    modeLongDesc.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }


    /**
     * Countdown state shared by setDETATimer and the runnable; detaTextView is the row the
     * runnable updates.
     */
    private var detaHrs: Int = 0
    private var detaMins: Int = 0
    private var isDETATimerRunning: Boolean = false
    private var detaTextView: TextView? = null
    private var detaRunnable: Runnable? = null


    /**
     * For a dynamic-ETA mode with time left, this shows the order-by text, points the timer at
     * this row and restarts the one-minute schedule. With 0 hrs and 0 mins it stops any running
     * countdown, even one started by an earlier row, and hides the text. Removing the runnable
     * before posting keeps at most one tick pending.
     */
    private fun setDETATimer(shipmode: ShipMode, shippingDETATextView: TextView) {

        if (shipmode.isIsDynamicETA) {
            detaHrs = shipmode.timeLeftHours
            detaMins = shipmode.timeLeftMins
            if (detaHrs == 0 && detaMins == 0) {
                detaHandler!!.removeCallbacks(detaRunnable!!)
                isDETATimerRunning = false
                shippingDETATextView.visibility = View.GONE
            } else {
                val hourAndMin = "If ordered within <B>" + (if (detaHrs != 0) "" + detaHrs.toString() + if (detaHrs > 1) {
                    " hrs "
                } else {
                    " hr "
                }
                else { "" }) + (if (detaMins != 0) { "" + detaMins.toString() + if (detaMins > 1) { " mins " } else { " min " }
            } else {" "}) + "</B>"
                shippingDETATextView.visibility = View.VISIBLE
                shippingDETATextView.text = StringUtils.fromHtml(hourAndMin)
                detaTextView = shippingDETATextView
                detaHandler!!.removeCallbacks(detaRunnable!!)
                isDETATimerRunning = true
                detaHandler!!.postDelayed(detaRunnable!!, 60000)
            }
        } else {
            shippingDETATextView.visibility = View.GONE
        }
    }

    /**
     * Registers so that the ZipAddressCallbackEvent handler receives the result; the lookup is
     * tagged with hashCode(), the same value that handler checks.
     */
    private fun updateState() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        PIPNetworkUtils.makeWebCallWithZip(sthDeliveryZipCode!!, hashCode())
    }

    /**
     * Public way to collapse the sheet; the state callback then runs the same save logic as the
     * close button. It needs showChangeZipDetails to have run first, because of the !! on the
     * background.
     */
    fun hideChangeZipDetails() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        transparentBackground!!.visibility = View.GONE
    }

    /**
     * Only the fully expanded state counts as visible; the collapsed and hidden states do not.
     */
    val isVisible: Boolean
        get() = bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED

    /*
    * Commonly shared zip code callback event
    * */
    fun onEventMainThread(event: ZipAddressCallbackEvent) {
        // Resets the flag and unregisters before the hash check; events tagged for another
        // instance are then ignored.
        isSharedExcludedState = false
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (hashCode() != event.hashcode) {
            return
        }
        // On success, the view is restored, the flag is set for AK or HI, the state from the event
        // is saved, and the buy box is notified; on failure, the view is only restored and nothing
        // is saved.
        if (event.isSuccess) {
            transparentBackground!!.visibility = View.GONE
            ViewCompat.setElevation(stickyHeader!!, 12f)
            if (!event.state.equals("", ignoreCase = true)) {
                if (event.state.equals("AK", ignoreCase = true) || event.state.equals("HI", ignoreCase = true)) {
                    isSharedExcludedState = true
                }
            }
            SharedPrefUtils.addPreference("RECENT_STH_EXCLUDED", isSharedExcludedState)
            SharedPrefUtils.addPreference("RECENT_BODFS_ZIP", sthDeliveryZipCode!!)
            SharedPrefUtils.addPreference("RECENT_STH_STATE", event.state)
            SharedPrefUtils.addPreference("RECENT_STH_ZIP", sthDeliveryZipCode!!)
            CookieUtils.updateBodfsDETAZipCookie(sthDeliveryZipCode!!)
            sortedShippingList?.let { EventBus.getDefault().post(BuyBoxTilesUpdateEvent(it, hashCode)) }

        } else {
            transparentBackground!!.visibility = View.GONE
            ViewCompat.setElevation(stickyHeader!!, 12f)
        }

    }

    /**
     * Bound to the main looper so the countdown runnable can update views directly.
     */
    private class DetaHandler : Handler(Looper.getMainLooper())

    /**
     * Behavior of the sheet container, assigned in init; every state change and close path goes
     * through it.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<View>

    init {
        /**
         * Runs for both constructors after the superclass constructor; it inflates the layout into
         * this view and starts hidden until showChangeZipDetails expands it.
         */
        val view = View.inflate(context, R.layout.pip_change_zip, this)
        bottomSheetBehavior = BottomSheetBehavior.from<View>(view.findViewById<ConstraintLayout>(R.id.deliveryChangeZipBottomSheet))
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

    }

    constructor(context: Context) : super(context)

    //called when inflating from xml (without style)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Removes any pending tick so the runnable stops updating a detached row and the handler no
     * longer holds it.
     */
    override fun onDetachedFromWindow() {
        detaRunnable?.let { detaHandler?.removeCallbacks(it) }
        super.onDetachedFromWindow()
    }
}
