/*
 * Shows a vertical list of project guides passed in through the launching intent. onCreate first
 * reads the serialized Projects extra into the projects list, then builds a RecyclerView. Its
 * adapter takes this activity as its owner and pulls rows back through getProject and
 * getProjectCount. The list is filled before the adapter is attached, so the adapter's first
 * queries see the final data.
 */
package com.garbetor.search.history.activities

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.views.cards.recommended.adapter.RecommendedGuideItemAdapter
import com.garbetor.core.views.cards.recommended.projectguide.RecommendedGuideItemDecoration
import com.garbetor.pip.data.Project
import com.garbetor.pip.data.Projects

class RecommendedGuideHistoryActivity : AbstractActivity(),
    RecommendedGuideItemAdapter.RecommendedGuideItemAdapterOwner {
    /**
     * Read from the intent when it carries extras, else empty; the adapter callbacks below read it.
     */
    private var projects: List<Project> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.extras != null) {
            // The cast is to a nullable type, so a missing extra gives null and falls back to an
            // empty list; a null projectList does the same.
            projects = (
                intent.getSerializableExtra("GUIDE_HISTORY_DATA")
                    as Projects?
                )?.projectList ?: ArrayList()
        }
        setContentView(R.layout.activity_buying_guide_history)
        val rvGuideHistory = findViewById<RecyclerView>(R.id.buying_guide_history_recycler_view)
        rvGuideHistory.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val adapter = RecommendedGuideItemAdapter(
            owner = this,
            isFullWidth = true
        )
        rvGuideHistory.adapter = adapter
        // getDimension returns pixels as a float and toInt truncates it, so 12.75 gives a gap of
        // 12.
        rvGuideHistory.addItemDecoration(
            RecommendedGuideItemDecoration(
                spaceHeight = resources.getDimension(R.dimen.project_guide_item_margin).toInt(),
                isVertical = true
            )
        )
    }

    override fun getProject(position: Int): Project? {
        // Out-of-range positions give null instead of throwing; with three projects, both 3 and -1
        // return null.
        return if (position < projects.size && position >= 0) {
            projects[position]
        } else {
            null
        }
    }

    override fun getProjectCount(): Int {
        return projects.size
    }

    override fun sendAnalytics(widgetName: String, widgetPosition: String) {
    }
}
