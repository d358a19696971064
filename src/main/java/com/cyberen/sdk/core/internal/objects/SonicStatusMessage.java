/*
 * Holds the only status kind, which deliverStatus writes into its log line.
 */
package com.cyberen.sdk.core.internal.objects;

/**
 * Kinds of status the SDK reports to its client.
 */
public class SonicStatusMessage {

	public enum MessageTypeEnum {
		NETWORK_STATUS
	}
}
