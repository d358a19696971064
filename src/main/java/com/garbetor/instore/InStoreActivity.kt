/*
 * Hosts the in-store screens by setting its layout once in onCreate; the activity itself keeps no
 * state of its own.
 */
package com.garbetor.instore

import android.os.Bundle
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity

/**
 * In-store mode: its screens (landing, home, voice search) are fragments of the navigation graph
 * `instore_nav_graph`, hosted here and sharing this activity's [InStoreViewModel].
 */
class InStoreActivity : AbstractActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_instore)
    }
}
