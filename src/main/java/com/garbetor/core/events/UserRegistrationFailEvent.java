package com.garbetor.core.events;

/**
 * Define the event when register user failed.
 * 
 */
public class UserRegistrationFailEvent
{

}
