/*
 * Names the React Native components; curbside is the only constant.
 */
package com.garbetor.rn.utils

enum class RNComponents {
    curbside
}
