/*
 * A plain mutable holder whose three nullable strings stay null until the parser fills them.
 */
package com.garbetor.pip.network.dynamicrecs.response

/** What a recommendation list is: the title to show, and the service (api) and model version that made it, for analytics. */
class Metadata {
    var title: String? = null
    var apiName: String? = null
    var version: String? = null
}
