/*
 * Fills a RecyclerView with recommended guide cards, drawing the item count, each position's
 * project and the analytics sink from an owner interface. Each holder shows a project's title,
 * subtitle and image, and colors the card from the project's stored color. When no color is
 * stored, it samples the image on a background thread, stores the result back into the project
 * details and applies it on the UI thread. A tap records a history entry, reports analytics to the
 * owner, then opens either the shopping landing screen or a web view for the guide URL.
 */
package com.garbetor.core.views.cards.recommended.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.squareup.picasso.Picasso
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.GuideWebActivity
import com.garbetor.core.utils.ColorUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.views.cards.recommended.model.BuyingGuideDetailsVO
import com.garbetor.core.views.cards.recommended.model.ProjectGuideDetailsVO
import com.garbetor.home.activities.HomeActivity
import com.garbetor.pip.activities.PIPActivity
import com.garbetor.pip.data.Project
import com.garbetor.pip.data.ProjectDetails
import com.garbetor.projectshoppinglanding.activity.ProjectShoppingLandingActivity
import com.garbetor.search.history.utils.HistoryUtils

import java.util.Date

class RecommendedGuideItemAdapter(private val owner: RecommendedGuideItemAdapterOwner, private val isFullWidth: Boolean = false) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Overwritten on every onCreateViewHolder call; each holder keeps its own reference to the
     * view it was built with.
     */
    private lateinit var inflatedView: View

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.pip_project_guide_item_new, parent, false)
        // Full-width mode stretches the card to the parent's width instead of the width given in
        // the item layout.
        if (isFullWidth) {
            val cardView = inflatedView.findViewById<CardView>(R.id.cardview_project_guide_item)
            cardView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        return RecommendedGuideHolder(inflatedView, owner)
    }

    /**
     * A null project passes null details and a null flag, so the texts bind as blank and the
     * holder keeps its previous isBuyingGuide value.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RecommendedGuideHolder).bindData(owner.getProject(position)?.projectDetails, owner.getProject(position)?.isBuyingGuide)
    }

    override fun getItemCount(): Int {
        return owner.getProjectCount()
    }

    private class RecommendedGuideHolder(itemView: View, private val owner: RecommendedGuideItemAdapterOwner) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val headerLayout: CardView = itemView.findViewById(R.id.cardview_project_guide_item)
        private val projectImage: ImageView = itemView.findViewById(R.id.project_image)
        private val projectTitle: TextView = itemView.findViewById(R.id.project_guide_title)
        private val projectSubTitle: TextView = itemView.findViewById(R.id.project_guide_subtitle)
        private var projectDetails: ProjectDetails? = null

        /**
         * Updated only when bindData gets a non-null flag, so a recycled holder can carry over the
         * last item's value.
         */
        private var isBuyingGuide = false

        init {
            headerLayout.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // This is the holder's current adapter position, sent to analytics as text; for
            // example, the third card reports "2".
            val position = adapterPosition
            // Missing details fall back to empty strings, so the history entry and the intent
            // extras are never null.
            val pgUrl = projectDetails?.pgurl ?: ""
            val pgImage = projectDetails?.pgimg ?: ""
            val pgTitle = projectDetails?.pgtitle ?: ""
            val pgSubtitle = projectDetails?.pgsubtitle ?: ""

            owner.sendAnalytics(pgTitle, position.toString())

            val context = itemView.context

            // Each tap stores a history entry stamped with the current epoch milliseconds, in the
            // buying guide list or the project guide list.
            if (isBuyingGuide) {
                HistoryUtils.insertBuyingGuideHistory(BuyingGuideDetailsVO(pgTitle, pgUrl, pgImage, Date().time, pgSubtitle))
            } else {
                HistoryUtils.insertProjectGuideHistory(ProjectGuideDetailsVO(pgTitle, pgUrl, pgImage, Date().time, pgSubtitle))
            }

            // The landing screen is used only for project guides while the feature flag is on;
            // buying guides always open in the web activity.
            if (Environment.isFeatureActive("ProjectShoppingLanding") && !isBuyingGuide) {
                val intent = Intent(context, ProjectShoppingLandingActivity::class.java)
                intent.putExtra("RECOMMENDED_GUIDE_DATA", pgUrl)

                // The previous-page extra is set only for PIP and Home hosts; any other host
                // starts the landing screen without it.
                if (context is PIPActivity) {
                    intent.putExtra("RECOMMENDED_GUIDE_PREVIOUS_PAGE", "pip")
                } else if (context is HomeActivity) {
                    intent.putExtra("RECOMMENDED_GUIDE_PREVIOUS_PAGE", "homepage")
                }

                context.startActivity(intent)
            } else {
                val intent = Intent(context, GuideWebActivity::class.java)
                intent.putExtra("URL", pgUrl)
                context.startActivity(intent)
            }
        }

        fun bindData(details: ProjectDetails?, isBuyingGuide: Boolean?) {

            this.projectDetails = details

            if (isBuyingGuide != null) {
                this.isBuyingGuide = isBuyingGuide
            }

            projectTitle.text = projectDetails?.pgtitle ?: ""
            projectSubTitle.text = projectDetails?.pgsubtitle ?: ""

            val imageUrl = projectDetails?.pgimg ?: ""

            // With an empty URL no load is started, so the ImageView keeps whatever drawable it
            // already holds.
            if (!StringUtils.isEmpty(imageUrl)) {
                Picasso.get()
                        .load(imageUrl)
                        .error(R.drawable.imagesunavailable)
                        .priority(Picasso.Priority.LOW)
                        .resize(150, 150)
                        .centerCrop()
                        .into(projectImage)
            }

            val color = projectDetails?.color

            // A stored color is applied at once, so only the first bind of a project pays for
            // sampling.
            if (color != null) {
                setColors(color)
            } else {
                // Sample the image's top-left pixel off the main thread and use it as the card color
                Thread(Runnable {
                    // White is used when the load fails, for example with an empty URL.
                    var color = Color.WHITE

                    try {
                        // get() blocks this background thread until Glide delivers the 1x1 bitmap.
                        color = Glide.with(itemView.context).asBitmap().load(imageUrl).submit(1, 1).get().getPixel(0, 0)
                    } catch (e: Exception) {
                        // keep the default color
                    }

                    // Views may only be touched on the UI thread, so caching and applying the
                    // color are posted back to the card.
                    headerLayout.post(Runnable {
                        projectDetails?.color = color
                        setColors(color)
                    })
                }).start()
            }
        }

        /**
         * The text color comes from ColorUtils for the given background and is applied to both
         * title and subtitle.
         */
        private fun setColors(color: Int) {
            headerLayout.setCardBackgroundColor(color)
            val foregroundColor = ColorUtils.getForegroundColorForBackground(color)
            projectTitle.setTextColor(foregroundColor)
            projectSubTitle.setTextColor(foregroundColor)
        }
    }

    /**
     * The owner supplies data by position and receives click analytics; getProject may return
     * null, and bindData handles that.
     */
    interface RecommendedGuideItemAdapterOwner {
        fun getProject(position: Int): Project?

        fun sendAnalytics(widgetName: String, widgetPosition: String)

        fun getProjectCount(): Int
    }
}
