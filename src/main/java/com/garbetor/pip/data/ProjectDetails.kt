/*
 * A Serializable record of a guide's text fields, all of them nullable. pgurl, pgtype, pgtitle and
 * pgsubtitle can be changed after construction, while the stored vals stay fixed.
 */
package com.garbetor.pip.data

import java.io.Serializable

/**
 * A project or buying guide: its page's address, kind ("projectguide" or "buyingguide"), title,
 * picture and subtitle, and the colour a guide card gave it; a project guide's video (a video
 * service link, or a YouTube address), skill level, time, description and its product lists (the
 * project shopping landing screen's tools and materials). The guide history (HistoryUtils) makes
 * it from a kept guide with only the first ones.
 */
class ProjectDetails(
    var pgurl: String?,
    var pgtype: String?,
    var pgtitle: String?,
    val pgimg: String?,
    val pgvideo: String?,
    val pgvideo_youtube: String?,
    val pgskilllevel: String?,
    val pgtimeest: String?,
    val pgdescription: String?,
    pgcategory: String?,
    pgtools: String?,
    pgmaterials: String?,
    var pgsubtitle: String?,
    pgauthor: String?,
    pgdate: String?
) : Serializable {

    /**
     * Not a constructor argument, so it stays null until something assigns it afterwards.
     */
    var color: Int? = null

    val plps: List<ProjectPLP?>? = null
}
