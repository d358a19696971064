package com.garbetor.pip.data

import java.io.Serializable

/**
 * A project or buying guide: its page's address, kind ("projectguide" or "buyingguide"), title,
 * picture and subtitle, and the colour a guide card gave it. The guide history (HistoryUtils) makes
 * it from a kept guide with only these; the guide's other fields, in the constructor's order, are
 * read by no screen in the build yet.
 */
class ProjectDetails(
    var pgurl: String?,
    var pgtype: String?,
    var pgtitle: String?,
    var pgimg: String?,
    pgvideo: String?,
    pgvideo_youtube: String?,
    pgskilllevel: String?,
    pgtimeest: String?,
    pgdescription: String?,
    pgcategory: String?,
    pgtools: String?,
    pgmaterials: String?,
    var pgsubtitle: String?,
    pgauthor: String?,
    pgdate: String?
) : Serializable {

    var color: Int? = null
}
