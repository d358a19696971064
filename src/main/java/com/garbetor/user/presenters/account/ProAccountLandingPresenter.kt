/*
 * Tab constants, each a distinct single bit: 1, 2, 4.
 */
package com.garbetor.user.presenters.account

const val TAB_ACCOUNT = 0b00000001
const val TAB_PERKS = 0b00000010
const val TAB_PRICING = 0b00000100
