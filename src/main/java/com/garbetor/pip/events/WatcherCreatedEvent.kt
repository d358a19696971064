package com.garbetor.pip.events

/** Event bus message: whether the product is now watched for the user, for the asker whose hash code it carries. */
class WatcherCreatedEvent(val hashcode: Int, val isSuccess: Boolean)
