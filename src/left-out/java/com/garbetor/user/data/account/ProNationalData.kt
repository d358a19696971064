/*
 * Holds an optional, reassignable agreement code and two optional callbacks that take an error
 * flag; all three default to null.
 */
package com.garbetor.user.data.account

import com.garbetor.user.network.b2b.response.homepage.AgreementCodeItem

class ProNationalData(var agreementCode: AgreementCodeItem? = null,
                      val onEnrolled: ((error:Boolean) -> Unit)? = null,
                      val onUnEnrolled: ((error:Boolean) -> Unit)? = null) : ProAccountData()
