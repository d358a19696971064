package com.garbetor.pip.data

import java.io.Serializable

/** The guides that a guide card hands its history screen. */
class Projects(val projectList: List<Project>) : Serializable
