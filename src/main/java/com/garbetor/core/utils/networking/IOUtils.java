/*
 * Declares a class with no fields, methods or explicit constructors.
 */
package com.garbetor.core.utils.networking;

public class IOUtils {

}
