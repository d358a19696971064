/*
 * A marker Event type with no fields, so its type alone carries the signal.
 */
package com.garbetor.core.events

class DisableInStoreChangeEvent : Event
