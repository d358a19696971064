package com.garbetor.pip.events

/** Event bus message: whether the email address will get a mail when the product is back in stock, for the asker whose hash code it carries. */
class PIPOptInCallbackEvent(val hashCode: Int, val isSuccess: Boolean)
