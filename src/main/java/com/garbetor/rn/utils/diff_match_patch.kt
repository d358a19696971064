/*
 * Parses patch text into wrapped patches and applies them to a text, all through one shared
 * library instance.
 */
package com.garbetor.rn.utils

import org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch
import java.util.LinkedList

/**
 * The script loader's patch calls under the names it uses, handed on to diff-match-patch
 * (org.bitbucket.cowwoc:diff-match-patch).
 */
class diff_match_patch {
    private val dmp = DiffMatchPatch()

    /**
     * Wraps the library's patch so callers only see this class's type; patch_apply unwraps them
     * again.
     */
    class Patch(val patch: DiffMatchPatch.Patch)

    fun patch_fromText(text: String): List<Patch> = dmp.patchFromText(text).map { Patch(it) }

    /** The patched text and whether each patch applied. */
    fun patch_apply(patches: LinkedList<Patch>, text: String): Array<Any> =
        dmp.patchApply(LinkedList(patches.map { it.patch }), text)
}
