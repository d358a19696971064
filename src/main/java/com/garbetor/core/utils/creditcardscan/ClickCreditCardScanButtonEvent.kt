package com.garbetor.core.utils.creditcardscan

/**
 * A web page's card field asked for a card scan; its callback identifier names the page's function that
 * takes the scanned card.
 */
class ClickCreditCardScanButtonEvent(val callBackIdentifier: String?)
