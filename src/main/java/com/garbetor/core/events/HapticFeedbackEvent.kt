package com.garbetor.core.events

/** The curbside tray asks for the pickup confirmation's haptic feedback. */
class HapticFeedbackEvent
