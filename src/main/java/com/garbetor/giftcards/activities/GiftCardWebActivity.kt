package com.garbetor.giftcards.activities

import com.garbetor.core.activities.THDWebActivity

/** The gift card pages (buying one), shown as the app's web page screen; see [THDWebActivity]. */
class GiftCardWebActivity : THDWebActivity()
