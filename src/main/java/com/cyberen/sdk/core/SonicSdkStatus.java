/*
 * Two independent pairs, and each is told to the client only when its value changes.
 */
package com.cyberen.sdk.core;

/**
 * The SDK's state as told to the client: enabled or disabled by the server's config, and whether
 * the last call to the server went through.
 */
public enum SonicSdkStatus {
	ENABLED,
	DISABLED,
	ONLINE,
	OFFLINE
}
