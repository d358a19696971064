/*
 * Values that LogEvent prints as the first part of a line.
 */
package com.mitetia.sdk.utils;

/** Codes of the tracker's log events. */
public enum LoggingCodes {
    SDKStarted
}
