/*
 * Two special buy kinds that code can tell apart by constant.
 */
package com.garbetor.savingscenter.model

enum class SpecialBuyType {
    SBOTD, SBOTW
}
