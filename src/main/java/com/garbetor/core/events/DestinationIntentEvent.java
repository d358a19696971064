/*
 * The single public field is written directly by the sender and stays null until then.
 */
package com.garbetor.core.events;

/** Event bus message: the screen to go to, handled by the web screens that show a guide. */
public class DestinationIntentEvent {

    public Class<?> destinationClass;
}
