/*
 * Fixed labels to pass as an operation name or type.
 */
package com.mitetia.mobileReplay.perfLog;

public class OperationType {

    public final static String IMAGE_DIFF = "Image diff";
    public final static String IMAGE_CAPTURE = "Image capture";
}
