/*
 * Settings for one parallaxed child view, read by VerticalParallaxTransformer;
 * inverseOfParallaxSpeed divides page height, so it must be nonzero.
 */
package com.garbetor.tutorialpages.adapters

class ParallaxObject(
    val viewId: Int,
    val isParallaxingWithDrag: Boolean,
    val inverseOfParallaxSpeed: Int,
    val requireAlphaFade: Boolean = false,
    val alphaTransitionSpeed: Int = 4,
    val keepObjectInPlace: Boolean = false
)
