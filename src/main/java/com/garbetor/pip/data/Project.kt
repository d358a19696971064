/*
 * Both flags compare pgtype with fixed lowercase text; null details, a null pgtype or any other
 * text make both false.
 */
package com.garbetor.pip.data

import java.io.Serializable

/**
 * A project or buying guide as the guide cards and their history list it; the guide service tells
 * which by its details' pgtype.
 */
class Project(var projectDetails: ProjectDetails?) : Serializable {

    val isProjectGuide: Boolean
        get() = projectDetails?.pgtype == "projectguide"

    val isBuyingGuide: Boolean
        get() = projectDetails?.pgtype == "buyingguide"
}
