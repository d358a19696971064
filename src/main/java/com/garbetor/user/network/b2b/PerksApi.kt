/*
 * Defines string keys for perk activation, redemption, perk info lookup and B2B rewards and
 * offers.
 */
package com.garbetor.user.network.b2b

const val ACTIVATE_PERK = "ActivatePerk"
const val REDEEM_PERK = "RedeemPerk"
const val GET_PERKS_INFO = "GetPerksInfo"
const val REWARDS_AND_OFFERS = "B2BRewardsAndOffers"
