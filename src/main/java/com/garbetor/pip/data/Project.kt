package com.garbetor.pip.data

import java.io.Serializable

/**
 * A project or buying guide as the guide cards and their history list it.
 */
class Project(var projectDetails: ProjectDetails?) : Serializable
