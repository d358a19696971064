/*
 * Shows colors as RecyclerView rows, each painted in its own RGB, with text and icon colors
 * derived from that background. Binding a row sets up two click targets. The row posts
 * SimilarCoordinatingColorClickEvent and the favorite icon posts
 * SimilarCoordinatingColorFavoriteClickEvent, both on the default EventBus and tagged with
 * cardhashCode. ListAdapter diffs submitted lists through
 * SimilarAndCoordinatingColorItemDiffUtilCallBack.
 */
package com.garbetor.pip.views.cards.similarandcoordinatingcolors

import android.content.Context
import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.garbetor.R
import com.garbetor.core.extensions.getForegroundColorForBackground
import com.garbetor.core.extensions.tintNonRes
import com.garbetor.core.extensions.toColor

import de.greenrobot.event.EventBus

/**
 * cardhashCode is copied unchanged into every posted event; context is only used to format the
 * details string, so a null context leaves that text unset.
 */
class SimilarAndCoordinatingColorItemAdapter(
    val context: Context?, val cardhashCode: Int
) : ListAdapter<SimilarAndCoordinatingColor, SimilarAndCoordinatingColorItemAdapter.ColorViewHolder>(
    SimilarAndCoordinatingColorItemDiffUtilCallBack()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.similar_or_coordinating_color_item, parent, false)
        return ColorViewHolder(view)
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        holder.bindView(getItem(position))
    }

    inner class ColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindView(similarAndCoordinatingColor: SimilarAndCoordinatingColor) {
            itemView.findViewById<TextView>(R.id.colorNameTextView).text = similarAndCoordinatingColor.colorName

            // Colors and the details text are only set when rgb is non-null and toColor returns a
            // color; otherwise these views are not touched in this binding.
            similarAndCoordinatingColor.rgb?.run {
                this.toColor()?.run {
                    itemView.findViewById<ConstraintLayout>(R.id.root).setBackgroundColor(this)
                    // A single derived foreground color is shared by both labels and the icon
                    // filter.
                    val color = this.getForegroundColorForBackground()
                    itemView.findViewById<TextView>(R.id.colorNameTextView).setTextColor(color)
                    itemView.findViewById<TextView>(R.id.colorDetailsTextView).setTextColor(color)
                    itemView.findViewById<AppCompatImageView>(R.id.favIconImageView).setColorFilter(
                        color, PorterDuff.Mode.MULTIPLY
                    )
                    // A missing brand or number becomes an empty string, so the format always gets
                    // two arguments.
                    itemView.findViewById<TextView>(R.id.colorDetailsTextView).text = context?.getString(
                        R.string.color_details_text,
                        similarAndCoordinatingColor.colorBrand ?: "",
                        similarAndCoordinatingColor.colorNumber ?: ""
                    )

                }
            }

            // Listeners are reassigned on every bind, so they capture the item this row currently
            // shows.
            itemView.setOnClickListener {
                EventBus.getDefault().post(
                    SimilarCoordinatingColorClickEvent(
                        similarAndCoordinatingColor, cardhashCode
                    )
                )
            }

            // isSelected is true now and reset on the main looper 450 ms later, while the event
            // posts at once.
            itemView.findViewById<AppCompatImageView>(R.id.favIconImageView).setOnClickListener { view ->
                view.isSelected = true
                similarAndCoordinatingColor.rgb?.run {
                    this.toColor()?.run {
                        this.getForegroundColorForBackground().run {
                            (view as AppCompatImageView).tintNonRes(this)
                        }
                    }
                }
                Handler(Looper.getMainLooper()).postDelayed({
                    view.isSelected = false
                }, 450)

                EventBus.getDefault()
                    .post(
                        SimilarCoordinatingColorFavoriteClickEvent(
                            similarAndCoordinatingColor, cardhashCode
                        )
                    )
            }
        }
    }

}
