/*
 * Declares a marker annotation with no members, kept at runtime and usable only on types.
 */
package com.mitetia.mobileReplay.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreTouches {
}
