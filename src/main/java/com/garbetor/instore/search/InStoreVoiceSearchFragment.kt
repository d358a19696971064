/*
 * Runs an in-store voice search screen where one record button toggles recording and the outcome
 * is routed to a product list or a deep-linked activity. The view model is shared with the host
 * activity: it streams partial text into streamListener and posts result events on
 * instorePlpEventLD. A tap starts the view model's search, animates the mic, starts the recorder
 * and launches a background thread that receives the recorder's encoded output. Whether recording
 * is active is read back from the status label text, so every path that changes state also has to
 * set that label. Microphone permission is checked when the view is created and again on each tap.
 */
package com.garbetor.instore.search

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.permission.PermissionsRequester
import com.garbetor.core.permission.RuntimePermission
import com.garbetor.core.utils.DeepLinkingUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.databinding.FragmentInstoreVoiceSearchBinding
import com.garbetor.instore.utils.navigate
import com.garbetor.instore.utils.showFragmentDialog
import com.garbetor.instore.viewmodel.InStoreVoiceSearchViewModel
import com.garbetor.search.plp.activities.PLPActivityNew
import com.garbetor.search.plp.base.VoiceSearchStatus
import com.garbetor.search.plp.events.PLPVoiceSearchCallbackEvent
import com.garbetor.search.voice.VoiceRecordingHelper
import com.garbetor.search.voice.VoiceSearchActivity
import com.garbetor.search.voice.VoiceSearchMediaPlayerService
import java.io.BufferedReader
import java.io.InputStreamReader

class InStoreVoiceSearchFragment : Fragment(R.layout.fragment_instore_voice_search),
    PermissionsRequester {

    private lateinit var binding: FragmentInstoreVoiceSearchBinding
    /**
     * The view model is scoped to the activity through requireActivity(), so its LiveData and
     * streamed text outlive this fragment's view and are shared with other fragments of that
     * activity.
     */
    private val inStoreSearchViewModel: InStoreVoiceSearchViewModel by viewModels({ requireActivity() })

    private lateinit var recordingHelper: VoiceRecordingHelper
    /**
     * Assigned in onViewCreated. The UI-thread hops and the permission request all go through it,
     * and those calls do nothing while it is null.
     */
    private var activity: AbstractActivity? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentInstoreVoiceSearchBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity = requireActivity() as AbstractActivity


        // The returned result is ignored here; this only prompts for the permission early, and the
        // record button checks it again on every tap.
        checkPermissions()
        setOnClickListeners()
        val vibrator = requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // recordingHelper has to be assigned before any click or observed event reaches a handler
        // that calls it.
        recordingHelper = VoiceRecordingHelper(vibrator)
        initObservers()


    }

    override fun onResume() {
        super.onResume()
        // On API 30 and above the insets controller asks for dark status bar icons. The API 23
        // flag below is also set on those devices, and the status bar colour is reapplied every
        // time the fragment resumes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requireActivity().window.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        }
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireActivity().window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        requireActivity().window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.background_homepage_instore)


    }


    private fun initObservers() {
        inStoreSearchViewModel.instorePlpEventLD.observe(viewLifecycleOwner, { event ->
            when (event) {
                is PLPVoiceSearchCallbackEvent -> {
                    // A failure ends recording only when the event asks for it; otherwise the
                    // recorder keeps running. Success navigates and stops the recorder, but does
                    // not reset the label, the card or the view model the way the stop path does.
                    when (event.voiceSearchStatus) {
                        VoiceSearchStatus.VOICE_SEARCH_FAILED -> {
                            if (event.stopVoiceSearch) {
                                onRecordingStopped()
                            }
                        }
                        VoiceSearchStatus.VOICE_SEARCH_STOP -> {
                            onRecordingStopped()
                        }
                        VoiceSearchStatus.VOICE_SEARCH_SUCCESS -> {
                            onSearchKeyReceived(event.keywords, event.url)
                            recordingHelper.stopRecorder()

                        }
                        else -> {}
                    }

                }
                else -> {}
            }

        })


    // Each partial transcript replaces the spoken text. onRecordingStarted writes "listening"
    // through the same LiveData, and eraseSearchText clears it.
    inStoreSearchViewModel.streamListener.observe(viewLifecycleOwner) { streamResponse ->
        binding.tvSpokenSearchView.text = streamResponse
    }
}


private fun setOnClickListeners() {

    binding.btnRecord.setOnClickListener {
        // Recording starts only if the permission is already granted. Otherwise a request is made
        // and the tap is dropped, so the user has to tap again after granting.
        if (checkPermissions()) {
            prepareForRecording()
        }
    }

    binding.ivExitFragment.setOnClickListener {
        findNavController().navigateUp()
    }
}


private fun retrieveEncodedStringFromRecorder(): String {
    return recordingHelper.retrieveEncodedStringFromRecorder()
}



/**
 * Does nothing if the fragment is detached, because context is null then. The label is set to
 * tap-to-stop, which makes the next tap stop recording. The AnimationDrawable casts require that
 * both mic drawables are animation lists.
 */
fun onRecordingStarted() {
    showLog(VoiceSearchActivity::class.java.simpleName, "Starting voice recorder...")
    activity?.runOnUiThread {
        context?.let { context->
            binding.btnRecord.setImageDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.mic_animation_list_starting
                )
            )
            (binding.btnRecord.drawable as AnimationDrawable).start()
            recordingHelper.startRecorder()
            binding.tvRecordStatus.text = getString(R.string.voice_tap_to_stop_label)
            inStoreSearchViewModel.streamListener.value = getString(R.string.listening)
            binding.tvSpokenSearchView.setTextColor(
                ContextCompat.getColor(
                    context, R.color.c4
                )
            )
            binding.btnRecord.setImageDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.mic_animation_list_repeat
                )
            )
            (binding.btnRecord.drawable as AnimationDrawable).start()
        }

    }
}

/**
 * Undoes onRecordingStarted: it stops the view model search and the recorder, resets the mic image
 * and card elevation, and restores the tap-to-speak label and empty text. runOnUiThread runs the
 * block at once when the caller is already on the main thread.
 */
fun onRecordingStopped() {
    activity?.runOnUiThread {
        inStoreSearchViewModel.stopVoiceSearch()
        binding.cvSpokenSearchView.cardElevation = 2f
        binding.btnRecord.setImageResource(R.drawable.mic_1)
        recordingHelper.stopRecorder()
        updateStopRecordingView()
    }
}

fun showLog(tag: String, message: String) {
    AppLogger.d(tag, message)
}

private fun updateStopRecordingView() {
    binding.tvRecordStatus.text = getString(R.string.voice_tap_to_speak_label)
    eraseSearchText()
    binding.cvSpokenSearchView.cardElevation = 2f
}


private fun prepareForRecording() {
    val voiceTapToSpeakLabel: String = getString(R.string.voice_tap_to_speak_label)
    // The label acts as the toggle. After a start it reads tap-to-stop, so the next tap fails this
    // comparison and goes to onRecordingStopped.
    if (binding.tvRecordStatus.text.toString() == voiceTapToSpeakLabel) {
        inStoreSearchViewModel.startVoiceSearch()
        onRecordingStarted()
        // The Runnable runs on a new thread and is given a lambda that fetches the recorder's
        // encoded string, so that read happens off the main thread.
        Thread(inStoreSearchViewModel.VoiceSearchThread {
            retrieveEncodedStringFromRecorder()
        }).start()
    } else {
        onRecordingStopped()
    }
}


/**
 * Sends the saved audio to the media player service as a base64 MP3 data URI in the audioPath
 * extra. Any exception is printed and swallowed, so nothing plays.
 */
private fun playAudio() {
    try {

        val audioFile = getAudioFile()
        val audio = "data:audio/mp3;base64,$audioFile"

        val intent = Intent(requireContext(), VoiceSearchMediaPlayerService::class.java)
        intent.putExtra("audioPath", audio)
        requireContext().startService(intent)

    } catch (e: Exception) {
        print(e.message)
    }
}


/**
 * Reads the app-private file line by line and joins the lines with no separators. Returns "" when
 * opening or reading fails, which makes the data URI payload empty.
 */
private fun getAudioFile(): String? {
    var audioFile: String? = ""
    try {
        val fileInputStream = requireContext().openFileInput("voice_search_audio.txt")

        fileInputStream?.let {

            val inputStreamReader = InputStreamReader(it)
            val bufferedReader = BufferedReader(inputStreamReader)
            val stringBuilder = StringBuilder()
            var text: String? = null

            // The also block stores each line in text before the null check; null at end of file
            // ends the loop.
            while (bufferedReader.readLine().also { it1 -> text = it1 } != null) {
                stringBuilder.append(text)
            }

            it.close()
            audioFile = stringBuilder.toString()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return audioFile
}


fun eraseSearchText() {
    activity?.runOnUiThread { inStoreSearchViewModel.streamListener.value = "" }
}

/**
 * Routes by URL: a URL containing "addtolist" does nothing, and that check comes first, so a URL
 * containing both words also does nothing. A URL containing "search" opens the in-store product
 * list with the key and the source "voice". Anything else, including a null URL, goes through a
 * deep link.
 */
fun navigateInStoreToPLPFragment(searchkey: String, url: String?) {
    AppLogger.d("voicesearch", "navigate to instoreplp : " + url)
    if (url != null && url.contains("addtolist")) return
    if (url != null && url.contains("search")) {
            val action =
                InStoreVoiceSearchFragmentDirections.actionInStoreVoiceSearchFragmentToPlpInstoreFragment(
                    searchkey, "voice"
                )
            navigate(action)
        } else {

            val activity: Activity = requireActivity()
            // Builds a shared-element transition from the spoken-text card under the name
            // "profile". The target activity must use the same transition name for the animation
            // to match.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity,
                binding.cvSpokenSearchView,
                "profile"
            )


            val deepLinkingUtils = DeepLinkingUtils(context)
            val destinationIntent = deepLinkingUtils.getDeepLinkIntent(url, url, "")
            // When no deep link intent can be built, nothing is started and the user stays on this
            // screen.
            destinationIntent?.let {

                it.putExtra(getString(R.string.from_voice_search), true)
                if (searchkey.isNotEmpty()) {

                    it.putExtra(getString(R.string.animationSearchKey), searchkey)
                }

                it.putExtra(
                    "textResponseFromVoiceSearch",
                    inStoreSearchViewModel.textResponse
                )

                it.putExtra("isAudioEnabled", true)
                // With TTS active, audio is played here only when the target is not
                // PLPActivityNew. isAudioEnabled is still sent as true in both cases.
                if (Environment.isFeatureActive("TTS")) {
                    if (it.component != null && it.component?.className == PLPActivityNew::class.java.name) {

                    } else {
                        playAudio()
                    }
                }

                startActivity(it, options.toBundle())
            }
        }
}


/**
 * Navigates first and then vibrates, both on the UI thread.
 */
fun onSearchKeyReceived(searchkey: String, url: String?) {
    activity?.runOnUiThread {
        navigateInStoreToPLPFragment(searchkey, url)
        recordingHelper.vibrate()
    }
}


/**
 * Returns true only if RECORD_AUDIO is already granted. Otherwise it requests the permission
 * through the activity with code 106 and returns false. If activity is null, no request is made
 * and it still returns false.
 */
private fun checkPermissions(): Boolean {
    val permissions = java.util.ArrayList<RuntimePermission>()
    permissions.add(
        RuntimePermission(
            Manifest.permission.RECORD_AUDIO,
            getString(R.string.visit_setting_dialog_msg)
        )
    )
    if (ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.RECORD_AUDIO
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        activity?.requestPermissions(permissions, 106, this)
        return false
    }
    return true
}


override fun onRequestPermissionsPartiallyGranted(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: BooleanArray,
) {
}

override fun onAllRequestedPermissionsGranted(requestCode: Int) {}

/**
 * Only a full denial for code 106 shows the settings dialog. The partial-grant and full-grant
 * callbacks are empty, so a grant does not start recording by itself.
 */
override fun onAllRequestedPermissionsDenied(requestCode: Int) {
    if (requestCode == 106) {
        requireActivity().showFragmentDialog(getString(R.string.visit_setting_dialog_msg))

    }
}
}
