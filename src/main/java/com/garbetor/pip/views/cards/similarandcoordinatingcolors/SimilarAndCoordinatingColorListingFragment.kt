/*
 * Hosts the color list in a vertical RecyclerView and reads a card hash code from its arguments
 * for the adapter to tag events. loadData may run before the view exists. It then only stores the
 * list, and onViewCreated replays the stored list once the view is inflated.
 */
package com.garbetor.pip.views.cards.similarandcoordinatingcolors

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garbetor.R

class SimilarAndCoordinatingColorListingFragment : Fragment() {

    var colors: List<SimilarAndCoordinatingColor>? = null

    /**
     * Stays -1 when no arguments or key were given.
     */
    private var cardHashCode: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            cardHashCode = it.getInt(CARD_HASH_CODE, -1)
        }
    }

    companion object {
        const val CARD_HASH_CODE = "card_hash_code"

        fun newInstance(cardHashCode: Int?) =
            SimilarAndCoordinatingColorListingFragment().apply {
                arguments = Bundle().apply {
                    // A null hash code is stored as -1, matching onCreate's default.
                    putInt(CARD_HASH_CODE, cardHashCode ?: -1)
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_similar_and_coordinating_color_listing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData(colors)
    }

    fun loadData(colors: List<SimilarAndCoordinatingColor>?) {
        this.colors = colors
        view?.findViewById<RecyclerView>(R.id.similarAndCoordinatingColorRecyclerView)?.let { recyclerView ->
            if (recyclerView.adapter == null) {
                recyclerView.adapter = SimilarAndCoordinatingColorItemAdapter(context, cardHashCode)
                recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            }
            // A null list keeps the rows already shown.
            if (colors != null) (recyclerView.adapter as? SimilarAndCoordinatingColorItemAdapter)?.submitList(colors)
        }
    }
}
