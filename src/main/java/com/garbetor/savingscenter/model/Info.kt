/*
 * Serializable holder for a mutable list of swatches, so it can travel between screens.
 */
package com.garbetor.savingscenter.model

import java.io.Serializable

data class Info(
    var swatches: List<SbotdSwatche>
) : Serializable
