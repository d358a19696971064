package com.garbetor.user.fragments.b2b.order

import android.util.Patterns
import com.garbetor.user.Order.OrderUtilsB2B
import com.garbetor.user.Order.searchboxview.validators.OrderNumberValidator
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The add receipt forms' field rules: a receipt number of a store, register and transaction ("0000-00000-00000", the
 * last part of 4 or 5 digits), a pre-tax amount of dollars and cents within the limits, an order number as the order
 * search takes it, an e-mail address, and a date (MM/DD/YY) of the purchase history's available orders.
 */
class AddReceiptHelperB2B {

    /**
     * Regex.matches tests the whole string. "1234-56789-01234" and "1234-56789-0123" pass;
     * "1234-56789-012" fails.
     */
    fun isValidReceiptNo(receiptNo: String) = Regex("[0-9]{4}-[0-9]{5}-[0-9]{4,5}").matches(receiptNo)

    /**
     * Accepts "12", "12.5" and "12.50". Rejects "12.", ".5", "1,000" and any sign.
     */
    fun isValidPreTaxAmount(preTaxAmount: String) = Regex("[0-9]+(\\.[0-9]{1,2})?").matches(preTaxAmount)

    /**
     * Both limits are inclusive. 99999.99 passes the higher limit, while 0.00 fails the lower one
     * even though its format is valid.
     */
    fun isPreTaxAmountUnderTheHigherLimit(preTaxAmount: String) = preTaxAmount.toDouble() <= HIGHER_LIMIT

    fun isPreTaxAmountUnderTheLowerLimit(preTaxAmount: String) = preTaxAmount.toDouble() >= LOWER_LIMIT

    fun isValidOrderNo(orderNo: String) = OrderNumberValidator(null).isValid(orderNo).first

    fun isValidEmail(emailId: String) = Patterns.EMAIL_ADDRESS.matcher(emailId).matches()

    fun isValidDate(date: String) = parse(date) != null

    /** From the first day of the purchase history's available orders to today. */
    fun isDateInRange(date: String): Boolean {
        val day = parse(date) ?: return false
        // The start date comes as a yyyy-MM-dd string. Both ends are inclusive, and today's date
        // parses to midnight, so it is never after now.
        val first = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(OrderUtilsB2B.getStartAndEndDateForAllAvailableOrders().first)
        return !day.before(first) && !day.after(Date())
    }

    private fun parse(date: String): Date? = try {
        // Strict parsing turns "02/30/23" into a ParseException and so into null, and the regex
        // rejects one-digit parts such as "2/3/23". SimpleDateFormat places a two-digit year
        // within the 80 years before and 20 years after the present.
        if (Regex("[0-9]{2}/[0-9]{2}/[0-9]{2}").matches(date)) SimpleDateFormat("MM/dd/yy", Locale.US).apply { isLenient = false }.parse(date) else null
    } catch (e: ParseException) {
        null
    }

    companion object {
        const val LOWER_LIMIT = 0.01
        const val HIGHER_LIMIT = 99999.99
    }
}
