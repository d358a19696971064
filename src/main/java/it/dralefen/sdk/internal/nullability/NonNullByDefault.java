package it.dralefen.sdk.internal.nullability;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.annotation.Nonnull;
import javax.annotation.meta.TypeQualifierDefault;

/**
 * Default type qualifier for DralefenSDK
 *
 * Use package-info.java to specify in specific packages
 *
 */
@Nonnull
@TypeQualifierDefault(value = {ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PACKAGE)
public @interface NonNullByDefault {}
