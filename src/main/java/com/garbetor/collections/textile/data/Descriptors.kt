/*
 * Wraps a required list of Descriptor entries as one Serializable value.
 */
package com.garbetor.collections.textile.data

import java.io.Serializable

data class Descriptors(var descriptionList: List<Descriptor>) : Serializable
