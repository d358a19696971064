/*
 * Keeps a process-wide set of permission names that each setEnabledPermissions call replaces
 * whole; null clears it. A policy counts as enabled only when its enum constant's name matches
 * exactly, including case.
 */
package com.garbetor.user.fragments.hdacpermissions

/**
 * What the signed-in business user may do in the business account (its access control policies), as the account's
 * services last told them; none until then.
 */
object B2BPermissionsManager {

    enum class HDACPoliciesB2B {
        PAYMENT_CARD_ADD,
        ORDER,
        SHIPPING_ADDRESS_EDIT
    }

    private var enabled: Set<String> = emptySet()

    fun setEnabledPermissions(permissions: List<String>?) {
        enabled = permissions.orEmpty().toSet()
    }

    fun isPermissionEnabled(policy: HDACPoliciesB2B): Boolean = policy.name in enabled
}
