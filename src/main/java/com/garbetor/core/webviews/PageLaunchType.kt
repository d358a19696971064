/*
 * Tags a URL as either a PIP launch or a plain page launch.
 */
package com.garbetor.core.webviews

sealed class PageLaunchType(var url: String = "") {

    data class LaunchPIP(var pipUrl: String = "") : PageLaunchType(pipUrl)

    data class LaunchURLPage(var thdUrl: String = "") : PageLaunchType(thdUrl)
}
