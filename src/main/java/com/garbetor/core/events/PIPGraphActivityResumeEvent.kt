/*
 * A field-less Event that is not a data class, so equals compares by identity.
 */
package com.garbetor.core.events

class PIPGraphActivityResumeEvent : Event
