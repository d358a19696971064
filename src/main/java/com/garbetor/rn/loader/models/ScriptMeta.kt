/*
 * Wraps an optional list of per-file script signature entries.
 */
package com.garbetor.rn.loader.models

data class ScriptMeta(
        val scriptsignature: List<Scriptsignature>?
)
