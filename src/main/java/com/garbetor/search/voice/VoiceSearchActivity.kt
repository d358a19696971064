/*
 * Runs the voice search screen. A mic button toggles recording, VoiceRecordingHelper captures
 * microphone audio, and a VoiceSearchPresenter, whose runnable runs on its own thread, reports
 * back through the VoiceSearchContract.View callbacks below. The text of the recordStatus label
 * doubles as the recording state, switching between the tap-to-speak and tap-to-stop strings. Most
 * callbacks wrap their view work in runOnUiThread. A recognized key runs two chained card flip
 * animations and then navigateToPLPScreen, which stores history, opens a deep link and may start
 * VoiceSearchMediaPlayerService to play saved audio. The toolbar search field, image search and
 * barcode icons are wired through SearchTextListener.
 */
package com.garbetor.search.voice

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.view.Menu
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog
import com.garbetor.core.models.ApplicationConfig
import com.garbetor.core.permission.PermissionsRequester
import com.garbetor.core.permission.RuntimePermission
import com.garbetor.core.utils.DeepLinkingUtils
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.utils.vision.barcodereader.BarcodeCaptureActivity
import com.garbetor.fetch.api.FetchActivity
import com.garbetor.home.utilities.SearchTextListener
import com.garbetor.product.model.PLPDatasource
import com.garbetor.search.plp.activities.PLPActivityNew
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicReference

/**
 * Request code for the barcode capture activity, which is launched once the scanner permission is
 * granted.
 */
private const val SCANNER_ACTIVITY_REQUEST_CODE = 999

class VoiceSearchActivity : FetchActivity(), PermissionsRequester, VoiceSearchContract.View {

    /**
     * Set by the presenter through setAudioEnabled and forwarded as the isAudioEnabled extra when
     * navigating.
     */
    private var isAudioEnabled: Boolean = false
    private lateinit var voiceSearchPresenter: VoiceSearchPresenter
    private lateinit var recordingHelper: VoiceRecordingHelper
    /**
     * Last non-empty text response passed to startFirstFlipAnimation, sent on as the
     * textResponseFromVoiceSearch extra. It stays empty until a non-empty response arrives.
     */
    private var textResponse: String = ""

    //---------------------------------------------------------------------------//
    // Lifecycle Methods                                                         //
    //---------------------------------------------------------------------------//

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voicesearch)

        // The helper only receives the system Vibrator here; its AudioRecord is built later, in
        // startRecorder.
        recordingHelper = VoiceRecordingHelper((getSystemService(VIBRATOR_SERVICE) as Vibrator))
        voiceSearchPresenter = VoiceSearchPresenter(this, PLPDatasource())

        findViewById<ImageButton>(R.id.btnRecord).setOnClickListener {
            prepareForRecording()
        }

        // Hints from the app config are used when present and non-empty; otherwise the bundled
        // default array is turned into the hint text by the same getHints call.
        val voiceSearchHints = ApplicationConfig.getInstance().appConfigData?.voiceSearch?.voiceSearchHints
        if (!voiceSearchHints.isNullOrEmpty()) {
            findViewById<TextView>(R.id.hintlist).text = voiceSearchPresenter.getHints(voiceSearchHints)
        } else {
            findViewById<TextView>(R.id.hintlist).text =
                voiceSearchPresenter.getHints(resources.getStringArray(R.array.voice_hints_default).toMutableList())
        }

        // Request code 106 marks this microphone request. onAllRequestedPermissionsDenied checks
        // it to show the settings dialog, and a grant under 106 needs no action.
        requestPermissions(arrayListOf(RuntimePermission(Manifest.permission.RECORD_AUDIO, getString(R.string.need_access_voice_recorder))), 106, this)
    }

    //---------------------------------------------------------------------------//
    // Menu                                                                      //
    //---------------------------------------------------------------------------//

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.toolbar_voice_search, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The toolbar item's action view holds the search field and the camera and barcode icons
        // that are restyled below.
        val menuItem = menu.findItem(R.id.toolbar_voicesearch_layout)
        val actionView = menuItem.actionView

        // Applies 10 dp of horizontal padding, converted to pixels.
        val defaultPadding = DeviceUtils.dipToPixel(10)
        actionView.setPadding(defaultPadding, 0, defaultPadding, 0)
        actionView.findViewById<EditText>(R.id.txt_search).setBackgroundColor(ContextCompat.getColor(this, R.color.Transparent))
        actionView.findViewById<EditText>(R.id.txt_search).setTextColor(ContextCompat.getColor(this, R.color.White))
        actionView.findViewById<EditText>(R.id.txt_search).setHintTextColor(ContextCompat.getColor(this, R.color.White))
        actionView.findViewById<ImageView>(R.id.imageSearch).setImageResource(R.drawable.icon_camera_white)
        actionView.findViewById<ImageView>(R.id.barcodeScan).setImageResource(R.drawable.icon_barcode_white)
        actionView.findViewById<EditText>(R.id.txt_search).isCursorVisible = false

        val searchEditTextClickListener: SearchTextListener = SearchTextListener.SearchTextListenerBuilder()
            .setBarcodeScanIV(actionView.findViewById(R.id.barcodeScan))
            .setImageSearchIV(actionView.findViewById(R.id.imageSearch))
            .setActivity(this)
            .setSearchEditText(actionView.findViewById(R.id.txt_search))
            .setSearchPage("voice search")
            .create()

        actionView.findViewById<ImageView>(R.id.imageSearch).setOnClickListener(searchEditTextClickListener)
        actionView.findViewById<ImageView>(R.id.barcodeScan).setOnClickListener(searchEditTextClickListener)

        // A view holds a single click listener, so the lambda set on the next line replaces this
        // one on the text field, and taps there call startPLP. The two icons keep the shared
        // listener.
        actionView.findViewById<EditText>(R.id.txt_search).setOnClickListener(searchEditTextClickListener)
        actionView.findViewById<EditText>(R.id.txt_search).setOnClickListener { startPLP() }

        // Image search is shown only when the NewImageSearch feature is active and
        // Environment.isFirstPhone() is false.
        if (!Environment.isFeatureActive("NewImageSearch") || Environment.isFirstPhone()) {
            actionView.findViewById<ImageView>(R.id.imageSearch).visibility = View.GONE
        }

        return super.onPrepareOptionsMenu(menu)
    }

    //---------------------------------------------------------------------------//
    // VoiceRecorder Verbs                                                       //
    //---------------------------------------------------------------------------//

    override fun retrieveEncodedStringFromRecorder(): String {
        return recordingHelper.retrieveEncodedStringFromRecorder()
    }

    override fun onRecordingStarted() {
        showLog(VoiceSearchActivity::class.java.simpleName, "Starting voice recorder...")
        // When called on the UI thread, as prepareForRecording does, runOnUiThread runs this block
        // at once. The recorder is therefore started before prepareForRecording launches the
        // worker thread.
        runOnUiThread {
            //START ANIMATING THE MIC ICON.
            findViewById<ImageButton>(R.id.btnRecord).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mic_animation_list_starting))
            (findViewById<ImageButton>(R.id.btnRecord).drawable as AnimationDrawable).start()
            // If no recorder initializes, startRecorder leaves it unset, and the screen still
            // switches to its listening state.
            recordingHelper.startRecorder() //STARTING RECORDER
            // Switching the label to tap-to-stop is what makes the next mic tap stop the search in
            // prepareForRecording.
            findViewById<TextView>(R.id.recordStatus).text = getString(R.string.voice_tap_to_stop_label)
            findViewById<TextView>(R.id.cvSpokenSearchView).text = getString(R.string.listening)//Listening
            findViewById<TextView>(R.id.cvSpokenSearchView).setTextColor(ContextCompat.getColor(this, R.color.c4))//Setting up the cardview for active.

            //setting the elevation of the cardview
            setCardviewElevation(2)

            //Setting the mic button with repeat animation.
            findViewById<ImageButton>(R.id.btnRecord).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mic_animation_list_repeat))
            (findViewById<ImageButton>(R.id.btnRecord).drawable as AnimationDrawable).start()

        }
    }

    override fun onRecordingStopped() {
        // Restores the hints and the idle mic image and stops the recorder.
        // updateStopRecordingView then resets the label to tap-to-speak, so the next tap starts a
        // new search.
        runOnUiThread {
            //STOPPING RECORDER
            setCardviewElevation(2)
            enableHintText()
            findViewById<ImageButton>(R.id.btnRecord).setImageResource(R.drawable.mic_1)
            recordingHelper.stopRecorder()
            updateStopRecordingView()
        }
    }

    private fun updateStopRecordingView() {
        // Resetting the label returns the toggle in prepareForRecording to its start branch.
        findViewById<TextView>(R.id.recordStatus).text = getString(R.string.voice_tap_to_speak_label)
        eraseSearchText()
        setCardviewElevation(2)
    }

    private fun setCardviewElevation(elevation: Int) {
        findViewById<CardView>(R.id.spokenSearchView_cardView).cardElevation = elevation.toFloat()
    }

    private fun prepareForRecording() {
        // The label text is the toggle state. When it reads tap-to-speak, a tap starts a search;
        // after onRecordingStarted it reads tap-to-stop, so the next tap calls stopVoiceSearch
        // instead.
        if (findViewById<TextView>(R.id.recordStatus).text == getString(R.string.voice_tap_to_speak_label)) {
            // Order matters: the presenter is started first, then the recorder through
            // onRecordingStarted, and only then the worker thread.
            voiceSearchPresenter.startVoiceSearch()
            onRecordingStarted()
            //STARTING THREAD
            val voiceSearchThread = voiceSearchPresenter.VoiceSearchThread()
            val voiceThread = Thread(voiceSearchThread)
            voiceThread.start()
        } else {
            //STOPPING VOICE SEARCH
            voiceSearchPresenter.stopVoiceSearch()
        }
    }

    //---------------------------------------------------------------------------//
    // VoiceSearchPresenter Verbs                                                //
    //---------------------------------------------------------------------------//

    override fun handleNoNetworkConnection() {
        showNetworkErrorDialog()
    }

    /**
     * Opens the raw certificate resource. This method never closes the stream, so the caller must.
     */
    override fun getCert(): InputStream {
        return resources.openRawResource(R.raw.voice_search_cert)
    }

    override fun updateTranscript(searchkey: String?) {
        runOnUiThread {
            // If recording has already stopped (the label is back at tap-to-speak), a late
            // transcript clears the card instead of being shown.
            if (findViewById<TextView>(R.id.recordStatus).text != null
                    && findViewById<TextView>(R.id.recordStatus).text == getString(R.string.voice_tap_to_speak_label)) {
                updateStopRecordingView()
            } else {
                disableHintText()
                findViewById<TextView>(R.id.cvSpokenSearchView).text = searchkey
                findViewById<TextView>(R.id.cvSpokenSearchView).setTextColor(ContextCompat.getColor(this, R.color.c4))
                // The raised elevation marks that a live transcript is on the card.
                setCardviewElevation(10)
            }
        }
    }

    override fun updateRecognition(searchkey: String?) {
        //This method intentionally empty
    }

    override fun onSearchKeyReceived(searchkey: String?, url: String?) {
        runOnUiThread {
            // Hands the result to the presenter, gives a 50 ms vibration and lifts the card to
            // elevation 28.
            voiceSearchPresenter.goToPLPScreen(searchkey, url)
            recordingHelper.vibrate()
            setCardviewElevation(28)
        }
    }

    override fun showError() {
        runOnUiThread {
            findViewById<TextView>(R.id.cvSpokenSearchView).text = ""
            try {
                // No dialog is added once the activity is finishing; any exception from showing it
                // is printed.
                if (!isFinishing) {
                    val args = Bundle()
                    args.putString("DIALOG_TEXT", getString(R.string.voice_search_server_error))
                    args.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok))
                    args.putInt("DIALOG_IDENTIFIER", 90112)
                    args.putBoolean("IS_CANCELABLE", false)
                    args.putBoolean("DIALOG_STACKABLE", false)
                    val dialog = MaterialInfoDialog.newInstance(args)
                    dialog.show(supportFragmentManager, "errorDialogOnVoiceDetect")
                    dialog.setDialogClickListener { _, _ ->
                        dialog.dismiss()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun startFirstFlipAnimation(searchkey: String?, url: String?, textResponse: String) {
        // An empty response keeps the previous textResponse instead of overwriting it.
        if (textResponse.isNotEmpty()) {
            this.textResponse = textResponse
        }
        // Unlike most callbacks here, this method does not wrap its view work in runOnUiThread.
        val searchButtonClick = AnimationUtils.loadAnimation(applicationContext, R.anim.search_text_anim)
        // The listener's onAnimationEnd starts the second flip, whose own end calls
        // navigateToPLPScreen, so navigation waits for both animations.
        searchButtonClick.setAnimationListener(VoiceSearchActivityStartFirstFlipAnimationClosure(searchkey, this, url))
        findViewById<CardView>(R.id.spokenSearchView_cardView).startAnimation(searchButtonClick)
    }

    override fun eraseSearchText() {
        runOnUiThread {
            findViewById<TextView>(R.id.cvSpokenSearchView).text = ""
        }
    }

    override fun showServerErrorDialog(errorText: String, errorCode: Int) {
        AppLogger.d(VoiceSearchActivity::class.java.simpleName, "errorCode $errorCode")
        lateinit var errorMessage: String
        // Code 1 maps to the timeout message and 2 to the voice-detect error; any other code, such
        // as 0 or 500, gets the generic server error.
        when (errorCode) {
            1 -> {
                errorMessage = getString(R.string.voice_search_timeout_error)
            }
            2 -> {
                errorMessage = getString(R.string.error_in_voice_detect)
            }
            else -> {
                errorMessage = getString(R.string.voice_search_server_error)
            }
        }

        // The message is resolved before this block; only the view and dialog work runs on the UI
        // thread.
        runOnUiThread {
            findViewById<TextView>(R.id.cvSpokenSearchView).text = ""
            if (!isFinishing) {
                val args = Bundle()
                args.putString("DIALOG_TEXT", errorMessage)
                args.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok))
                args.putInt("DIALOG_IDENTIFIER", 9011)
                args.putBoolean("IS_CANCELABLE", false)
                args.putBoolean("DIALOG_STACKABLE", false)

                val dialog = MaterialInfoDialog.newInstance(args)
                dialog.show(supportFragmentManager, "errorFromServerDialogOnVoiceDetect")
                dialog.setDialogClickListener { _, _ ->
                    dialog.dismiss()
                }
            }
        }

    }

    override fun onAllRequestedPermissionsGranted(requestCode: Int) {
        // Only the scanner request from SearchTextListener launches anything; a grant for the
        // microphone request 106 needs no action.
        if(requestCode == SearchTextListener.SCANNER_PERMISSION_REQUEST) {
            val barcodeReader = Intent(this, BarcodeCaptureActivity::class.java)
            barcodeReader.putExtra("pageName", "voice search")
            startActivityForResult(barcodeReader, SCANNER_ACTIVITY_REQUEST_CODE)
            startActivityAnimation("foldback")
        }
    }

    override fun onAllRequestedPermissionsDenied(requestCode: Int) {
        // Only a denial of the microphone request 106 shows the go-to-settings dialog.
        if(requestCode == 106) {
            showDialog(getString(R.string.visit_setting_dialog_msg))
        }
    }

    override fun onRequestPermissionsPartiallyGranted(requestCode: Int, permissions: Array<out String>, grantResults: BooleanArray) {
        //Intentionally Empty Method
    }

    /**
     * This Method is showing Permission Denied Dialog
     * to rerout user to his device's settings
     * @param msg
     */
    fun showDialog(msg: String) {
        val args = Bundle()
        args.putString("DIALOG TITLE", null)
        args.putString("DIALOG_TEXT", msg)
        args.putString("POSITIVE_BUTTON_TEXT", getString(R.string.go_to_settings_voice_search))
        args.putString("NEGATIVE_BUTTON_TEXT", getString(R.string.ok))
        args.putBoolean("IS_CANCELABLE", false)

        val dialog = MaterialInfoDialog.newInstance(args)
        dialog.setDialogClickListener { which, _ ->
            when (which) {
                1 -> {
                    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + packageName))
                    intent.addCategory("android.intent.category.DEFAULT")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
                2 -> finish()
            }
            dialog.dismiss()
        }

        // Showing is posted to the main looper, so it runs after the current callback returns.
        Handler(Looper.getMainLooper()).post {
            dialog.show(supportFragmentManager, "Recorder Permission Denied")
        }
    }

    override fun isNetworkConnectedOrConnecting(): Boolean {
        return DeviceUtils.isNetworkConnectedOrConnecting(this)
    }

    override fun enableHintText() {
        findViewById<TextView>(R.id.hintlist).alpha = 1.0f
        findViewById<TextView>(R.id.txtVwSayThingsLike).alpha = 1.0f
    }

    override fun disableHintText() {
        findViewById<TextView>(R.id.hintlist).alpha = 0.3f
        findViewById<TextView>(R.id.txtVwSayThingsLike).alpha = 0.3f
    }

    override fun showLog(tag: String, message: String) {
        AppLogger.d(tag, message)
    }

    override fun isDarkToolBarRequired(): Boolean = false

    override fun isToolBarDefaultItemsRequired(): Boolean = false

    //---------------------------------------------------------------------------//
    // Helper Methods                                                            //
    //---------------------------------------------------------------------------//

    override fun onStart() {
        super.onStart()
        // Clears any transcript left on the card each time the screen becomes visible.
        eraseSearchText()
    }

    override fun getContext(): Context {
        return this
    }

    override fun setAudioEnabled(isAudioEnabled: Boolean) {
        this.isAudioEnabled = isAudioEnabled
    }

    /**
     * Runs the second card flip and navigates when it ends, with the same key and url the first
     * flip received.
     */
    internal fun startSecondFlipAnimation(searchkey: String?, url: String?) {

        AppLogger.d("voicesearch", "voice search url second animation $url")
        val backFlip = AnimationUtils.loadAnimation(applicationContext, R.anim.search_text_flip)
        backFlip.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {
                // Do nothing
            }

            override fun onAnimationEnd(p0: Animation?) {
                navigateToPLPScreen(searchkey, url)
            }

            override fun onAnimationRepeat(p0: Animation?) {
                // Do nothing
            }

        })
        // A null or empty key leaves the card text as it is.
        if (!searchkey.isNullOrEmpty()) {
            findViewById<TextView>(R.id.cvSpokenSearchView).text = searchkey
        }
        findViewById<TextView>(R.id.cvSpokenSearchView).setTextColor(ContextCompat.getColor(applicationContext, R.color.c9))
        findViewById<CardView>(R.id.spokenSearchView_cardView).startAnimation(backFlip)
    }

    fun navigateToPLPScreen(searchkey: String?, url: String?) {
        AppLogger.d("voicesearch", "navigate to plp : " + url)
        // History is stored for any non-null key, including an empty one.
        if (searchkey != null) {
            val source = getString(R.string.source_voice_search)
            val searchType = getString(R.string.type_keyword)
            voiceSearchPresenter.insertHistoryData(source, searchType, searchkey)
        }
        // A url containing addtolist opens nothing here. A null url still goes on to build a deep
        // link.
        if (url == null || !url.contains("addtolist")) {
            AppLogger.d("voicesearch", "else( navigate to plp voiceactivity)  : " + url)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, findViewById<CardView>(R.id.spokenSearchView_cardView), "profile")
            val deeplinkingUtils = DeepLinkingUtils(this)
            // When no deep link intent is built, nothing is started and no audio plays.
            val deepLink = deeplinkingUtils.getDeepLinkIntent(url, url, "")

            deepLink?.let {
                it.putExtra(getString(R.string.from_voice_search), true)
                if (!searchkey.isNullOrEmpty()) {
                    it.putExtra(getString(R.string.animationSearchKey), searchkey)
                }
                it.putExtra("textResponseFromVoiceSearch", textResponse)
                it.putExtra("isAudioEnabled", isAudioEnabled)
                // With TTS active, saved audio plays unless the intent targets PLPActivityNew
                // explicitly. An intent with no component always plays it.
                if (Environment.isFeatureActive("TTS")) {
                    if (it.component != null) {
                        if (it.component?.className != PLPActivityNew::class.java.name) {
                            playAudio()
                        }
                    } else {
                        playAudio()
                    }
                }
                startActivity(it, options.toBundle())
            }
        }
    }

    private fun playAudio() {
        try {
            // The file holds Base64 text, so prefixing it makes a data URI that the media player
            // service can load directly.
            val serviceExtra = "data:audio/mp3;base64," + getAudioFile()
            val intent = Intent(this, VoiceSearchMediaPlayerService::class.java)
            intent.putExtra("audioPath", serviceExtra)
            startService(intent)
        } catch (e: Exception) {
            System.out.print(e.message)
        }

    }

    private fun getAudioFile(): String {
        var ret: String
        try {
            // Reads from the app's private files directory.
            val inputStream = openFileInput("voice_search_audio.txt")
            if (inputStream != null) {
                val inputStreamReader = InputStreamReader(inputStream)
                val bufferedReader = BufferedReader(inputStreamReader)
                val stringBuilder = StringBuilder()
                val receiveString = AtomicReference<String?>()
                // Reads the next line into receiveString until the end of the file
                while (VoiceSearchActivityGetAudioFileClosure1x1(receiveString, bufferedReader).invoke() != null) {
                    // Lines are joined with no separator, so lines AAA and BBB become AAABBB,
                    // keeping the Base64 text in one piece.
                    stringBuilder.append(receiveString.get())
                }
                inputStream.close()
                ret = stringBuilder.toString()
            } else {
                ret = ""
            }
        } catch (e: Exception) {
            // A missing or unreadable file yields an empty string, so playAudio still sends just
            // the data URI prefix.
            e.printStackTrace()
            ret = ""
        }

        return ret
    }
}
