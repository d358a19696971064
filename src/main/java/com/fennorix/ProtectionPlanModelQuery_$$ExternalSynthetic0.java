/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.fennorix;

public class ProtectionPlanModelQuery_$$ExternalSynthetic0 {

}
