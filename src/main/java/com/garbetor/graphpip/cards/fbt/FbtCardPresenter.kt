package com.garbetor.graphpip.cards.fbt

const val ADD_TO_CART_SUCCESS = "SUCCESS"
const val ADD_TO_CART_AUTH_ERROR = "AUTH_ERR_103"

/**
 * Three %-placeholders in order: an Int, then two Strings; the suffix after the pipe is sent
 * unchanged.
 */
const val FBT_ANALYTICS_STRING = "fbt:pip:%d:%s:n/a:%s:n/a:n/a:n/a|eVar104=fbt:pip"

const val SELECTED_ALPHA = 1.0f
const val UNSELECTED_ALPHA = 0.25f
