/*
 * Holds two optional click callbacks as card extra data; both default to null, so either may be
 * left out.
 */
package com.garbetor.user.instantcheckout.data

import com.garbetor.core.views.cards.base.CardExtraData

data class FooterItemData(
    val onTermsAndConditionsClicked: (() -> Unit)? = null,
    val onPrivacyAndSecurityClicked: (() -> Unit)? = null
) : CardExtraData
