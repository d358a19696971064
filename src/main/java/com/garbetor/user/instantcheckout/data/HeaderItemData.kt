/*
 * Bundles state flags with a toggle callback, which receives a Boolean, and a no-argument
 * cancel-order callback, all as card extra data.
 */
package com.garbetor.user.instantcheckout.data

import com.garbetor.core.views.cards.base.CardExtraData

/**
 * Every property is a var, so a holder can be changed in place after construction instead of
 * copied.
 */
data class HeaderItemData(
    var instantCheckoutEnabled: Boolean,
    var isUserNeverEnrolledBefore: Boolean,
    var instantCheckoutFeatureToggled: (Boolean) -> Unit,
    var needToCancelOrderClicked: () -> Unit,
    var isAddressInICActivated: Boolean,
    var isPaymentInICActivated: Boolean,
    var isToggleSwitchEnabled: Boolean
) : CardExtraData
