package com.garbetor.core.events

/** Tells the buy-one-get-one collection screen that the promotion changed and its list is to be shown again. */
class UpdateBogoCollectionListEvent : Event
