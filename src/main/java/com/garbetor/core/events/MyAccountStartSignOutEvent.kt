package com.garbetor.core.events

/***
 * Event to tell all activities to start signing out
 */
class MyAccountStartSignOutEvent
