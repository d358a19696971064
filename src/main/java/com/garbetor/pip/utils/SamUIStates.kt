/*
 * Names the two display states of a sold-by-area product's calculator.
 */
package com.garbetor.pip.utils

/**
 * What the calculator shows for a product sold by area: the estimate of the area to cover, or the
 * calculator without it.
 */
enum class SamUIStates {
    SAM_SHOW_ESTIMATE,
    SAM_HIDE_ESTIMATE
}
