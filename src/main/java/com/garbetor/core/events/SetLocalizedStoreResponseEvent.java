package com.garbetor.core.events;

/**
 * Event bus message: the signed-in user's store profile update answered (posted by the account
 * part's SetLocalizedStoreWebcallback).
 */
public class SetLocalizedStoreResponseEvent {
}
