/*
 * Declares a ProAccountData subtype that has no state of its own.
 */
package com.garbetor.user.data.account

class ProAccountStoreData : ProAccountData()
