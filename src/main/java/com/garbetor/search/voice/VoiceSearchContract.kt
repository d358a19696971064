/*
 * Declares the two sides of the voice search screen. View is implemented by VoiceSearchActivity:
 * it offers UI updates, the recorder's Base64 audio, a certificate stream, network state and error
 * dialogs. Presenter declares start and stop, hint formatting, navigation, a query map and history
 * insertion, matching the calls the activity makes on its VoiceSearchPresenter. The activity
 * passes itself to that presenter as the view.
 */
package com.garbetor.search.voice

import android.content.Context

import java.io.InputStream

interface VoiceSearchContract {
    interface View {

        fun isNetworkConnectedOrConnecting(): Boolean

        fun enableHintText()

        fun disableHintText()

        fun setAudioEnabled(isAudioEnabled: Boolean)

        fun getContext(): Context

        fun onRecordingStarted()

        fun onRecordingStopped()

        fun updateRecognition(searchkey: String?)

        fun updateTranscript(searchkey: String?)

        fun onSearchKeyReceived(searchkey: String?, url: String?)

        fun startFirstFlipAnimation(searchkey: String?, url: String?, textResponse: String)

        fun handleNoNetworkConnection()

        fun showError()

        fun eraseSearchText()

        fun getCert(): InputStream

        fun showLog(tag: String, message: String)

        fun retrieveEncodedStringFromRecorder(): String

        fun showServerErrorDialog(errorText: String, errorCode: Int)
    }

    interface Presenter {

        fun startVoiceSearch()

        fun stopVoiceSearch()

        fun getHints(hints: MutableList<String>): String

        fun goToPLPScreen(searchkey: String?, url: String?)

        fun getQueryMapForVoiceSearch(): Map<String, String>

        fun insertHistoryData(historySource: String, historyType: String, searchKey: String?)
    }
}
