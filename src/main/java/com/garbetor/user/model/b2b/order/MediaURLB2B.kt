/*
 * Realm-persisted record holding one present flag.
 */
package com.garbetor.user.model.b2b.order

import io.realm.RealmObject

open class MediaURLB2B : RealmObject {

    var present: Boolean = false

    constructor(present: Boolean) {
        this.present = present
    }

    /**
     * Realm needs this no-argument constructor; present starts false.
     */
    constructor() : this(present = false)


}
