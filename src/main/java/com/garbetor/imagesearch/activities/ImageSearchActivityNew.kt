/*
 * Hosts a full-screen image search. It initializes the Dralefen SDK behind a blocking progress
 * dialog, then places the SDK's camera fragment in R.id.dralefen_camera_fragment_container. The
 * activity finishes when initialization reports an error, when loadDralefenFragment returns a
 * non-null value, or when the fragment calls back through FragmentCloseDelegate. Its toolbar holds
 * a custom search action view, restyled white on transparent and wired to voice, barcode and text
 * search each time the menu is prepared.
 */
package com.garbetor.imagesearch.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.fetch.api.FetchActivity
import com.garbetor.home.utilities.SearchTextListener
import com.garbetor.imagesearch.utils.DralefenUtils

import it.dralefen.sdk.DralefenFragmentCloseDelegate

class ImageSearchActivityNew : FetchActivity() {

    /**
     * Held as a field so the same delegate instance is handed to the fragment for its whole life.
     */
    private val fragmentCloseDelegate = FragmentCloseDelegate()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_search_full_ui_mode)

        // The dialog cannot be dismissed by the user; it stays up until the initialize callback
        // hides it, on success and on error alike.
        showNonCancellableProgressDialog("Initializing Camera")
        DralefenUtils.initialize({ error ->
            hideProgressDialog()
            if (error == null) {
                // Only a null result from loadDralefenFragment keeps the activity open.
                DralefenUtils.loadDralefenFragment(this, R.id.dralefen_camera_fragment_container, fragmentCloseDelegate)?.let {
                    finish()
                }
            } else {
                finish()
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.toolbar_dralefen_custom_launcher, menu)
        return super.onCreateOptionsMenu(menu)
    }


    /**
     * This runs each time the menu is prepared, so the restyling and a new SearchTextListener are
     * applied again on every pass.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val menuSearch = menu.findItem(R.id.toolbar_dralefen_custom_laucher_layout)
        val actionView = menuSearch.actionView
        // A padding of 10 dp is converted to pixels and applied only on the left and right.
        val xPadding = DeviceUtils.dipToPixel(10)
        actionView.setPadding(xPadding, 0, xPadding, 0)

        actionView.findViewById<EditText>(R.id.txt_search).setBackgroundColor(ContextCompat.getColor(this, R.color.Transparent))
        actionView.findViewById<EditText>(R.id.txt_search).setTextColor(ContextCompat.getColor(this, R.color.White))
        actionView.findViewById<EditText>(R.id.txt_search).setHintTextColor(ContextCompat.getColor(this, R.color.White))
        actionView.findViewById<ImageView>(R.id.voiceSearch).setImageResource(R.drawable.icon_mic_white)
        actionView.findViewById<ImageView>(R.id.barcodeScan).setImageResource(R.drawable.icon_barcode_white)
        actionView.findViewById<EditText>(R.id.txt_search).isCursorVisible = false


        val searchTextListener = SearchTextListener.SearchTextListenerBuilder()
                .setvoiceSearchIV(actionView.findViewById(R.id.voiceSearch))
                .setBarcodeScanIV(actionView.findViewById(R.id.barcodeScan))
                .setActivity(this)
                .setSearchEditText(actionView.findViewById(R.id.txt_search))
                .setSearchPage("image search")
                .create()
        // The voice button is hidden when the VoiceSearch feature is off or when
        // Environment.isFirstPhone() is true; its listener is still attached below.
        if (!Environment.isFeatureActive("VoiceSearch") || Environment.isFirstPhone()) {
            actionView.findViewById<ImageView>(R.id.voiceSearch).visibility = View.GONE
        }

        actionView.findViewById<ImageView>(R.id.voiceSearch).setOnClickListener(searchTextListener)
        actionView.findViewById<ImageView>(R.id.barcodeScan).setOnClickListener(searchTextListener)
        actionView.findViewById<EditText>(R.id.txt_search).setOnClickListener(searchTextListener)
        // Set after searchTextListener, this lambda replaces it as the field's click handler, so
        // tapping the field calls startPLP.
        actionView.findViewById<EditText>(R.id.txt_search).setOnClickListener { startPLP() }
        return super.onPrepareOptionsMenu(menu)
    }



    /**
     * These three hooks answer FetchActivity with false: no default toolbar items, no dark toolbar
     * and no bottom navigation for this screen.
     */
    override fun isToolBarDefaultItemsRequired(): Boolean {
        return false
    }

    override fun isDarkToolBarRequired(): Boolean {
        return false
    }
    override fun shouldShowBottomNavigationView(): Boolean {
        return false
    }


    /**
     * The Dralefen fragment closing itself ends this activity, so no empty host screen is left
     * behind.
     */
    inner class FragmentCloseDelegate() : DralefenFragmentCloseDelegate {
        override fun closeDralefenFragment() {
            finish()
        }
    }

    companion object {
        /**
         * Launches the screen with an explicit intent that carries no extras.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, ImageSearchActivityNew::class.java)
            context.startActivity(intent)
        }
    }
}
