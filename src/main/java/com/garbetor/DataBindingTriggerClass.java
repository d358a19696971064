/*
 * Declares an empty public class in com.garbetor with no members or behavior.
 */
package com.garbetor;

public class DataBindingTriggerClass {
}
