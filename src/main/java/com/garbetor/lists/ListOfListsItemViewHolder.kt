/*
 * Binds one saved-list row from the presenter's data, using adapter position minus one as the
 * index into presenter.getData(). updateItemView looks up the child views, wires the row and
 * button clicks to the presenter, then fills in the date, name, item count and an overflow label.
 * It also fills a row of 48dp thumbnails, loading product URLs and padding with placeholder
 * images. The date label is hidden when the previous entry falls on the same formatted day, so
 * lists from one day share a single date heading.
 */
package com.garbetor.lists

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.user.model.UserSession
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Holder for instantiate single list item
 *
 */
class ListOfListsItemViewHolder(private val view: View, private val context: Context) : ListOfListsBaseViewHolder(view, context) {
    /**
     * Every lateinit view below is assigned at the start of updateItemView, so none may be read
     * before that method has run once.
     */
    private lateinit var listDate: TextView
    private lateinit var listName: TextView
    private lateinit var listItemCount: TextView
    private lateinit var viewListBT: Button
    private lateinit var moreOptionBT: Button
    private lateinit var listMoreItemLabel: TextView
    private lateinit var imagesContainer: LinearLayout

    private lateinit var itemImageLayout: RelativeLayout
    private lateinit var itemInfoLayout: LinearLayout

    /**
     * The update item view.
     *
     * @param presenter the presenter
     * @param position the position
     */
    override fun updateItemView(presenter: ListOfListsContract.Presenter, position: Int) {
        listDate = view.findViewById(R.id.tv_lists_item_date)
        listName = view.findViewById(R.id.tv_lists_item_name)
        listItemCount = view.findViewById(R.id.tv_lists_item_quantity)
        listMoreItemLabel = view.findViewById(R.id.tv_lists_item_more)
        imagesContainer = view.findViewById(R.id.lists_images_container)
        itemImageLayout = view.findViewById(R.id.lists_item_images_layout)
        itemInfoLayout = view.findViewById(R.id.lists_info_layout)
        viewListBT = view.findViewById(R.id.bt_lists_view_list)
        moreOptionBT = view.findViewById(R.id.bt_lists_more_option)

        // Adapter position 1 maps to data index 0; the same offset is used for every getData()
        // lookup in this method.
        itemInfoLayout.setOnClickListener { presenter.onItemClick(position - 1) }
        viewListBT.setOnClickListener { presenter.onItemClick(position - 1) }
        moreOptionBT.setOnClickListener { presenter.onMoreActionClick(position - 1) }
        val date = getFormattedTime(presenter.getData()[position-1].lastModifiedDate)
        listDate.setText(date)
        listName.setText(presenter.getData()[position-1].listName)
        // Counts of 0 and 1 take the singular label, so 0 shows as "0 Item".
        if (presenter.getData()[position-1].noOfItems == 0 || presenter.getData()[position-1].noOfItems == 1) {
            listItemCount.setText(presenter.getData()[position-1].noOfItems.toString() + " Item")
        } else {
            listItemCount.setText(presenter.getData()[position-1].noOfItems.toString() + " Items")
        }

        // The overflow label counts items beyond the first four, for example 7 items gives "+3
        // More Items" and 5 gives "+1 More Item".
        if (presenter.getData()[position-1].noOfItems <= 4) {
            listMoreItemLabel.setVisibility(View.GONE)
        } else {
            listMoreItemLabel.setVisibility(View.VISIBLE)

            if (presenter.getData()[position-1].noOfItems - 4 == 1) {
                listMoreItemLabel.setText("+1 More Item")
            } else {
                val moreItem = presenter.getData()[position-1].noOfItems - 4
                listMoreItemLabel.setText("+" + moreItem.toString() + " More Items")
            }
        }

        //Loading product images dynamically
        val urlList = presenter.getData()[position - 1].lastUpdatedURLs
        if (urlList != null && urlList.size != 0) {
            itemImageLayout.setVisibility(View.VISIBLE)
            // The container is cleared before adding images, because a recycled holder may still
            // hold thumbnails from an earlier row.
            imagesContainer.removeAllViews()
            // If there are exactly four URLs, or one URL for every item, each item already has an
            // image and no padding is added.
            if (urlList.size == 4 || urlList.size == presenter.getData()[position-1].noOfItems) {
                for (eachUrl in urlList) {
                    loadImageToContainer(presenter, eachUrl, position)
                }
            } else {
                for (eachUrl in urlList) {
                    loadImageToContainer(presenter, eachUrl, position)
                }
                if (urlList.size < presenter.getData()[position-1].noOfItems) {
                    // Padding fills up to min(noOfItems, 4) slots, for example 6 items with 2 URLs
                    // gives 4 - 2 = 2 placeholders; a negative or zero difference adds none.
                    var diff = Math.min(presenter.getData()[position-1].noOfItems, 4) - urlList.size
                    if (diff > 0) {
                        while (diff-- > 0) {
                            val imageView = ImageView(context)
                            val params = LinearLayout.LayoutParams(DeviceUtils.dipToPixel(48), DeviceUtils.dipToPixel(48))
                            params.setMargins(0, 0, DeviceUtils.dipToPixel(5), 0)
                            Picasso.get().load(R.drawable.lists_no_item_image).into(imageView)
                            imageView.layoutParams = params
                            imagesContainer.addView(imageView)
                        }
                    }
                }
            }
        } else {
            // With no URLs, lists of one to four items get one placeholder per item; lists of more
            // than four items show the image row with nothing added to it.
            if (presenter.getData()[position-1].noOfItems != 0) {
                itemImageLayout.setVisibility(View.VISIBLE)
                imagesContainer.removeAllViews()
                if (presenter.getData()[position-1].noOfItems <= 4) {
                    var diff = Math.min(presenter.getData()[position-1].noOfItems, 4)
                    if (diff > 0) {
                        while (diff-- > 0) {
                            val imageView = ImageView(context)
                            val params = LinearLayout.LayoutParams(DeviceUtils.dipToPixel(48), DeviceUtils.dipToPixel(48))
                            params.setMargins(0, 0, DeviceUtils.dipToPixel(5), 0)
                            Picasso.get().load(R.drawable.lists_no_item_image).into(imageView)
                            imageView.layoutParams = params
                            imagesContainer.addView(imageView)
                        }
                    }
                }
            } else {
                itemImageLayout.setVisibility(View.GONE)
            }
        }

        // When the feature flag is on and no user is signed in, the date is always shown for
        // positions 1 and 2, and comparison with the previous entry starts at position 3;
        // otherwise it starts at position 2.
        if (Environment.isFeatureActive("EnableRemovalBanner")) {
            if (!UserSession.getInstance().hasUserSignedIn()) {
                if (position > 2) {
                    // Both dates are compared after formatting, so entries on the same day but at
                    // different times still share one heading.
                    if (getFormattedTime(presenter.getData()[position-1].lastModifiedDate) == getFormattedTime(presenter.getData()[position - 2].lastModifiedDate)) {
                        listDate.setVisibility(View.GONE)
                    } else {
                        listDate.setVisibility(View.VISIBLE)
                    }
                } else {
                    listDate.setVisibility(View.VISIBLE)
                }
            } else {
                if (position > 1) {
                    if (getFormattedTime(presenter.getData()[position-1].lastModifiedDate) == getFormattedTime(presenter.getData()[position - 2].lastModifiedDate)) {
                        listDate.setVisibility(View.GONE)
                    } else {
                        listDate.setVisibility(View.VISIBLE)
                    }
                } else {
                    listDate.setVisibility(View.VISIBLE)
                }
            }
        } else {
            if (position > 1) {
                if (getFormattedTime(presenter.getData()[position-1].lastModifiedDate) == getFormattedTime(presenter.getData()[position - 2].lastModifiedDate)) {
                    listDate.setVisibility(View.GONE)
                } else {
                    listDate.setVisibility(View.VISIBLE)
                }
            } else {
                listDate.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Gets the formatted time.
     *
     * @param time the time
     * @return the formatted time
     */
    private fun getFormattedTime(time: String): String {
        // If parsing fails, the literal pattern text "MM/dd/yyyy" is returned, so two unparseable
        // dates compare as equal.
        var finalTimeStamp = "MM/dd/yyyy"
        // The input is parsed with US-locale rules and reformatted as an abbreviated month, a
        // period, the day and the year.
        val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss.sss", Locale.US)
        try {
            val date = sdf.parse(time)
            val sdf1 = SimpleDateFormat("MMM. dd, yyyy", Locale.US)
            finalTimeStamp = sdf1.format(date!!)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return finalTimeStamp
    }

    /**
     * Load image to container for product images
     *
     * @param presenter the presenter
     * @param eachUrl   the url
     */
    private fun loadImageToContainer(presenter: ListOfListsContract.Presenter, eachUrl: String, position: Int) {
        // Each thumbnail is a new 48dp-square ImageView with a 5dp right margin, which matches the
        // placeholders built in updateItemView.
        val imageView = ImageView(context)
        val params = LinearLayout.LayoutParams(DeviceUtils.dipToPixel(48), DeviceUtils.dipToPixel(48))
        params.setMargins(0, 0, DeviceUtils.dipToPixel(5), 0)
        // An empty URL goes straight to the unavailable image; a URL that fails to load falls back
        // to the same drawable through Picasso's error().
        if (StringUtils.isEmpty(eachUrl)) {
            Picasso.get().load(R.drawable.imagesunavailable).into(imageView)
        } else {
            Picasso.get().load(eachUrl).error(R.drawable.imagesunavailable).into(imageView)
        }
        imageView.layoutParams = params
        imagesContainer.addView(imageView)
    }

    /**
     * Returns the root view passed to the constructor.
     */
    fun getView(): View {
        return view
    }
}
