package com.garbetor.core.events;

/** A service refused the user's session (it expired): the web sign-in is to be asked for again. */
public class Handle401FPSIEvent implements Event {
}
