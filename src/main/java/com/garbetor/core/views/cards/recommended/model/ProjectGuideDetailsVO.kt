/*
 * Persists one project guide entry in Realm and lets it be passed as a Serializable, holding its
 * title, link, image, subtitle and a timestamp.
 */
package com.garbetor.core.views.cards.recommended.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.io.Serializable

open class ProjectGuideDetailsVO : RealmObject, Serializable {
    /**
     * Realm keys rows by title, so two guides with the same title map to one stored row.
     */
    @PrimaryKey
    var pgtitle: String = ""
    var pgurl: String = ""
    var pgimg: String = ""
    var timeStamp: Long = 0
    var pgsubtitle: String = ""

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    constructor() {
        pgtitle = ""
        pgurl = ""
        pgimg = ""
        this.pgsubtitle = ""
    }

    /**
     * Java callers also get an overload without the subtitle, which then stays empty.
     */
    @JvmOverloads
    constructor(pgtitle: String, pgurl: String, pgimg: String, timeStamp: Long, pgsubtitle: String = "") {
        this.pgtitle = ""
        this.pgurl = ""
        this.pgimg = ""
        this.pgsubtitle = ""
        this.pgtitle = pgtitle
        this.pgurl = pgurl
        this.pgimg = pgimg
        this.timeStamp = timeStamp
        this.pgsubtitle = pgsubtitle
    }
}
