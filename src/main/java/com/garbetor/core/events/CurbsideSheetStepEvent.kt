package com.garbetor.core.events

/** The curbside tray reached a step that the screens act on (4 or 5), for the order step key. */
data class CurbsideSheetStepEvent(val step: Int, val key: String?)
