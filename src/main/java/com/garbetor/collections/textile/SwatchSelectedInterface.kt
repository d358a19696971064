/*
 * Callback fired when a swatch is picked, carrying nullable swatch and current product ids.
 */
package com.garbetor.collections.textile

interface SwatchSelectedInterface {

	fun onSwatchSelected(swatchId: String?, currentProductId: String?)

}
