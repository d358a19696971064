@file:JvmName("AccountSwitchListenerKt")

package com.garbetor.user.auth.multiaccount

/**
 * BROWSE MODE
 */
const val B2X_TO_B2X: Int = 11
const val B2B_TO_B2C: Int = 1
/**
 * Browse values 0 to 3, selection 4 to 6, B2X browse 7 to 11; every value is distinct so a mode
 * can be compared directly.
 */
const val B2B_TO_B2B: Int = 0
const val B2C_TO_B2B: Int = 2
const val B2C_TO_B2C: Int = 3

/**
 * SELECTION MODE
 */
const val INIT_SELECTION_B2B: Int = 4
const val INIT_SELECTION_B2C: Int = 5
const val INIT_SELECTION_B2X: Int = 6

/**
 *  Browse modes with B2X
 */
const val B2B_TO_B2X: Int = 7
const val B2C_TO_B2X: Int = 8
const val B2X_TO_B2B: Int = 9
const val B2X_TO_B2C: Int = 10

/**
 * If no account selection has to be made.
 */
const val NA: Int = -1
