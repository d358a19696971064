/*
 * Shows a size chart as a scrolling list. onCreate takes the bedding groups from the app config's
 * size responses when there are any, and otherwise parses the bundled bedding_types.json asset
 * with Gson, then hands the groups to SizeLayoutAdapter. The adapter flattens the groups into one
 * list where each group's title is followed by its items, and it records the title positions. It
 * uses those positions to pick a title row or a table row for each position. Table rows are built
 * in code, one TableRow per option.
 */
package com.garbetor.collections.textile.views.card.size

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.models.ApplicationConfig

import java.io.IOException
import java.io.InputStream
import java.util.Objects

class SizeOverlayActivity : AbstractActivity() {
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private val ITEM_TITLE = 1
    private val ITEM_TABLE = 2

    /**
     * Both branches of onCreate assign this before the adapter is created, which the lateinit
     * requires.
     */
    lateinit var bedding : ArrayList<SizeResponse.Bedding>
    var sizeResponse : SizeResponse? = null
    var textileCollections: List<SizeResponse>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.card_collections_sizes)

        if (!ApplicationConfig.getInstance().appConfigData.sizeResponses.isNullOrEmpty()) {

            textileCollections = ApplicationConfig.getInstance().appConfigData.sizeResponses
            // Each pass overwrites bedding, so after the loop it holds the last response's list.
            // An empty config list falls back to the bundled asset.
            var i = 0
            // The isNullOrEmpty check above means size is at least 1 here.
            val size = textileCollections?.size!!
            if (size > 0) {
                do {
                    bedding = textileCollections?.get(i)?.bedding!!

                    i++
                } while (i < size)
            }
        } else {
            sizeResponse = Gson().fromJson(loadJSONFromAsset(), SizeResponse::class.java)

            // The !! throws NullPointerException when the parse gives null or a response without a
            // bedding list.
            bedding = sizeResponse?.bedding!!
        }


        var rv = findViewById<RecyclerView>(R.id.rv_sizeoverlay)

        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = SizeLayoutAdapter(this, Objects.requireNonNull<ArrayList<SizeResponse.Bedding>>(bedding))
    }


    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8. On
     * IOException it prints the stack trace and returns null.
     */
    private fun loadJSONFromAsset(): String? {
        var json: String? = null
        try {
            val `is`: InputStream = assets.open("bedding_types.json")
            val size: Int = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()
            json = String(buffer)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return json
    }

    /**
     * Copies the groups into a flat items list once, in init, so later changes to the passed list
     * do not reach the adapter.
     */
    inner class SizeLayoutAdapter (private val context: Context, bedding: ArrayList<SizeResponse.Bedding>)
        : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)
        /**
         * Indexes into items where a group title sits. It is filled in the same pass as items so
         * the two stay aligned.
         */
        private val titlePositions: MutableList<Int>
        /**
         * Mixed display list of String? titles and SizeResponse.Item entries.
         */
        private val items: MutableList<Any?>

        /**
         * Positions found in titlePositions are titles, and every other position holds an Item.
         */
        override fun getItemViewType(position: Int): Int {
            return if (titlePositions.contains(position)) {
                ITEM_TITLE
            } else {
                ITEM_TABLE
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val holder: RecyclerView.ViewHolder
            if (viewType == ITEM_TITLE) {
                val view: View = inflater.inflate(R.layout.item_size_overlay_title, parent, false)
                holder = TitleViewHolder(view)
            } else {
                val view: View = inflater.inflate(R.layout.item_sizes_overlay_content, parent, false)
                holder = ViewHolder(view)
            }
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is TitleViewHolder) {
                // Title positions hold the group title string added in init.
                holder.beddingTitle.text = items[position] as String
            } else if (holder is ViewHolder) {
                // Non-title positions hold a SizeResponse.Item added in init.
                val item: SizeResponse.Item = items.get(position) as SizeResponse.Item

                holder.beddingTypeTitle.setText(item.bedding_type)
                TextViewCompat.setTextAppearance(holder.beddingTypeTitle, R.style.LargeBold)
                holder.beddingTypeTitle.setTextColor(ContextCompat.getColor(context, R.color.RGB51))

                val options  = item.options




                // Rows from an earlier bind are removed first, so binding the same holder again
                // shows only this item's options.
                holder.tableLayout.removeAllViews()
                if (holder.tableLayout.childCount < 2) {
                    // Each option becomes one TableRow with a title cell and a dimension cell. The
                    // !! throws when the item has no options list.
                    for (options in options!!) {
                        val tr = TableRow(context)

                        val label_date = TextView(context)
                        // Both cells share one params object with width 0 and weight 1, so the two
                        // columns split the row width equally.
                        val params = TableRow.LayoutParams()
                        params.width = 0
                        params.weight = 1f
                        label_date.text = options.title
                        TextViewCompat.setTextAppearance(label_date, R.style.Bold14)
                        // The color is set after the text appearance because the style may carry
                        // its own color, which this call replaces.
                        label_date.setTextColor(ContextCompat.getColor(context, R.color.RGB51))
                        // setPadding takes pixels, so these values do not scale with screen
                        // density.
                        label_date.setPadding(14, 10, 10, 10)
                        label_date.setBackgroundResource(R.drawable.cell_shape)
                        label_date.setSingleLine()
                        label_date.setLayoutParams(params)
                        tr.addView(label_date)



                        val label_weight = TextView(context)
                        // A missing dimension shows as a dash so the row still has two cells.
                        if (options.dimension == null) {
                            label_weight.text = "-"
                        } else {
                            label_weight.text = options.dimension
                        }

                        label_weight.setPadding(14, 10, 10, 10)

                        label_weight.setBackgroundResource(R.drawable.cell_shape)
                        label_weight.setSingleLine()
                        label_weight.setLayoutParams(params)
                        tr.addView(label_weight)

                        TextViewCompat.setTextAppearance(label_weight, R.style.Normal)
                        label_weight.setTextColor(ContextCompat.getColor(context, R.color.RGB51))
                        holder.tableLayout.addView(tr)
                    }
                }

            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Holds an Item row: the type heading and the table that onBindViewHolder refills on each
         * bind.
         */
        internal inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tableLayout: TableLayout
            val beddingTypeTitle: TextView

            init {
                tableLayout = itemView.findViewById<View>(R.id.tablayout) as TableLayout
                beddingTypeTitle = itemView.findViewById<View>(R.id.bedding_type_title) as TextView
            }
        }

        internal inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val beddingTitle: TextView

            init {
                beddingTitle = itemView.findViewById<View>(R.id.bedding_title) as TextView
            }
        }

        /**
         * Builds items and titlePositions in one pass. For groups with 2, 3 and 1 items, items
         * reads title0, a, b, title1, c, d, e, title2, f. The title positions are 0, then 0+2+1=3,
         * then 3+3+1=7.
         */
        init {
            titlePositions = ArrayList()
            this.items = ArrayList<Any?>()
            var position = 0
            for (i in 0 until bedding.size) {
                this.items.add(bedding.get(i).title)
                // A group with a null items list adds only its title, which matches the ?: 0 used
                // when stepping the position.
                if (bedding.get(i).items !=null) {
                    this.items.addAll(bedding.get(i).items!!)
                }

                if (i == 0) {
                    titlePositions.add(position)
                } else {
                    // Next title follows the previous title and its items
                    position += (bedding.get(i-1).items?.size ?: 0) + 1
                    titlePositions.add(position)

                }
            }
        }
    }
}
