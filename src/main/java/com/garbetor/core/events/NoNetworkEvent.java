package com.garbetor.core.events;

/**
 * Event bus message: a call could not be made for want of a network.
 */
public class NoNetworkEvent {
}
