package com.garbetor.core.events;

/**
 * Event bus message: the Prodesk service answered.
 */
public class ProdeskResponseReceivedEvent {
}
