/*
 * Runs a voice search session over a TLS socket. A background runnable resolves the voice search
 * host from the app config and the query map, opens the socket, and starts a listener thread and a
 * sender thread that share the socket field and the SocketState flags. The sender streams
 * newline-delimited JSON audio packets, the first one carrying session config, until sendingStatus
 * is cleared, and then sends a final packet. The listener reads newline-delimited JSON results and
 * passes transcripts, errors, keywords and audio to the view. startVoiceSearch must set both flags
 * before the threads start, because both loops end at once while the flags are false.
 */
package com.garbetor.search.voice

import android.content.Context
import com.google.gson.Gson
import com.garbetor.Environment
import com.garbetor.core.analytics.ExternalAnalyticsLayer
import com.garbetor.core.models.ApplicationConfig
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.InstoreUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.product.model.PLPDatasource
import com.garbetor.user.model.UserSession
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.io.UnsupportedEncodingException
import java.net.InetAddress
import java.net.MalformedURLException
import java.net.Socket
import java.net.URL
import java.net.URLDecoder
import java.net.UnknownHostException
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.cert.CertificateException
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

/**
 * Presenter implementation for [VoiceSearchContract.Presenter]
 * to perform business logic for Voice Search.
 */
class VoiceSearchPresenter(var view: VoiceSearchContract.View,
                           var plpDataSource: PLPDatasource) : VoiceSearchContract.Presenter {
    /**
     * Only arms the flags that the sender and listener loops test; it opens no socket itself. With
     * no network the flags keep their old values and the view handles the failure.
     */
    override fun startVoiceSearch() {
        if (view.isNetworkConnectedOrConnecting()) {
            socketState.sendingStatus = true
            socketState.receivingStatus = true
        } else {
            view.handleNoNetworkConnection()
        }
    }

    /**
     * Clearing sendingStatus ends the sender loop, which then writes its end packet. The listener
     * closes the socket when it next reads a line, or after its loop ends.
     */
    override fun stopVoiceSearch() {
        socketState.sendingStatus = false
        socketState.receivingStatus = false
        view.onRecordingStopped()
        view.eraseSearchText()
    }

    companion object {
        const val TAG = "VoiceSearchPresenter"
    }

    /**
     * Shared by both worker threads; it is set only by the two socket builders, and stays null if
     * opening fails.
     */
    var socket: Socket? = null
    /**
     * Shared run flags: sendingStatus drives the sender loop and gates response handling in the
     * listener, while receivingStatus drives the listener loop.
     */
    var socketState = SocketState(false, false)
    /**
     * Spoken response text from the latest payload; goToPLPScreen forwards it, so it stays empty
     * until a payload arrives.
     */
    var textResponse: String = ""
    /**
     * Last recognition text seen, used as the search keyword when a payload brings an empty
     * keyword.
     */
    var recognition: String = ""

    /**
     * Opens the socket and then starts the threads. If opening throws, the error is reported with
     * dialog code 2, both flags are cleared, and neither thread is started.
     */
    fun initSocket(serverAddress: InetAddress, port: Int, listenerThread: Thread, senderThread: Thread) {
        try {
            // When the preference is missing it defaults to production, so the platform trust path
            // is used unless another mode is stored.
            if (SharedPrefUtils.getStringPreference("GCP_SERVICE_MODE",
                            Environment.GCPServiceMode.production.name) == Environment.GCPServiceMode.production.name) {
                createSSlSocketWithoutCertificate(serverAddress, port)
            } else {
                createSSlSocketWithCertificate(serverAddress, port)
            }
        } catch (e: Exception) {
            val analyticsLayer = ExternalAnalyticsLayer()
            analyticsLayer.setVoiceSearchErrorMessage("Unexpected error - couldn't open socket")
            analyticsLayer.trackExternalAnalytics("voice_search", analyticsLayer)
            e.printStackTrace()
            e.message?.let { view.showServerErrorDialog(it, 2) }
            view.onRecordingStopped()
            socketState.sendingStatus = false
            socketState.receivingStatus = false
            return
        }
        // The listener starts before the sender, so the socket is already being read when the
        // first audio packet goes out.
        listenerThread.start()
        senderThread.start()
    }

    @Throws(IOException::class, KeyManagementException::class, KeyStoreException::class,
            NoSuchAlgorithmException::class, CertificateException::class)
    private fun createSSlSocketWithCertificate(serverAddress: InetAddress, port: Int) {
        // Builds a trust store from the stream the view supplies, so the handshake accepts only
        // server certificates that chain to it.
        val trustKeyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        val inputStream = view.getCert()
        trustKeyStore.load(inputStream, "".toCharArray())
        val trustKeyManagerFactory = TrustManagerFactory
                .getInstance(KeyManagerFactory.getDefaultAlgorithm())
        trustKeyManagerFactory.init(trustKeyStore)
        val sslContext = SSLContext.getInstance("TLS")
        // Null key managers mean the client presents no certificate of its own.
        sslContext.init(null, trustKeyManagerFactory.trustManagers, SecureRandom())
        val socketFactory = sslContext.socketFactory
        // The handshake is started here so that TLS failures are thrown inside initSocket's try
        // block rather than on the first read or write.
        socket = socketFactory.createSocket(serverAddress, port) as SSLSocket
        (socket as SSLSocket).startHandshake()
    }

    @Throws(IOException::class)
    private fun createSSlSocketWithoutCertificate(serverAddress: InetAddress, port: Int) {
        // Uses the platform default trust store; the hostname check below is done by hand because
        // an SSLSocket does not verify hostnames by default.
        val sslSocket = SSLSocketFactory.getDefault().createSocket(serverAddress, port) as SSLSocket
        verifyServerHostname(sslSocket, serverAddress.hostName)
        socket = sslSocket
    }

    @Throws(IOException::class)
    private fun verifyServerHostname(sslSocket: SSLSocket, host: String) {
        // The handshake must finish first so the session holds the peer certificates that the
        // verifier checks.
        sslSocket.startHandshake()
        // On a mismatch the socket is closed and the exception reaches initSocket's catch, so the
        // socket field is never assigned.
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSocket.session)) {
            sslSocket.close()
            throw SSLPeerUnverifiedException("Hostname verification failed for $host")
        }
    }

    @Throws(IOException::class)
    fun listenForResponseFromServer(bufferedReader: BufferedReader, socketState: SocketState) {
        val analyticsLayer = ExternalAnalyticsLayer()
        try {
            while (socketState.receivingStatus) {
                val line = bufferedReader.readLine()
                // Null means the server closed the stream, so the session ends as if stopped.
                if (line == null) {
                    socketState.receivingStatus = false
                    socketState.sendingStatus = false
                    view.onRecordingStopped()
                    break
                }
                if (line.isEmpty()) {
                    continue
                }
                // Responses are handled only while audio is still being sent.
                if (socketState.sendingStatus) {
                    view.showLog(TAG, "Response is $line")
                    val result = Gson().fromJson(line, SearchResult::class.java)
                    // A transcript wins over a recognition when both are present; only a
                    // recognition is kept for analytics and the keyword fallback.
                    if (!result.transcript.isNullOrEmpty()) {
                        view.updateTranscript(result.transcript)
                    } else if (!result.recognition.isNullOrEmpty()) {
                        analyticsLayer.setVoiceSearchRecognition(result.recognition)
                        view.updateTranscript(result.recognition)
                        recognition = result.recognition
                    }
                    // Error, payload and audio are exclusive: audio is saved only when there is no
                    // error and no payload data.
                    if (result.error != null && result.error.isNotEmpty()) {
                        AppLogger.e(TAG, "Error from server : errorcode : " + result.error)
                        analyticsLayer.setVoiceSearchErrorCode(result.error)
                        view.showServerErrorDialog(result.error, 0)
                    } else if (result.payload != null && result.payload.data != null) {
                        var searchKeyword: String? = result.payload.data.keyword
                        val fallbackUrl = result.payload.data.url
                        textResponse = result.payload.response
                        // Example: a payload keyword of "" after a recognition of "milk" produces
                        // a search for "milk".
                        if (searchKeyword.isNullOrEmpty()) {
                            searchKeyword = recognition
                        }
                        searchKeyword?.let { analyticsLayer.setVoiceSearchFinalKeyword(it) }
                        view.onSearchKeyReceived(searchKeyword, fallbackUrl)
                    } else if (Environment.isFeatureActive("TTS")) {
                        if (!(result.outputAudio.isNullOrEmpty())) {
                            view.setAudioEnabled(true)
                            saveAudioFile(result.outputAudio)
                        }
                    }
                    // A final result clears both flags, which ends this loop and makes the sender
                    // emit its end packet.
                    if (result.isFinal) {
                        socketState.receivingStatus = false
                        socketState.sendingStatus = false
                        view.onRecordingStopped()
                    }
                } else {
                    // Reached after the user stops the session; the remaining server output is
                    // dropped.
                    socket?.close()
                    break
                }
            }
            // The socket is closed here only when sending has stopped; if the reader ran out, both
            // flags were cleared above, so the socket is closed as well.
            if (!socketState.sendingStatus) {
                AppLogger.d(TAG, "Closing socket")
                socket?.close()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            view.showServerErrorDialog("Unexpected error encountered", 1)
            analyticsLayer.setVoiceSearchErrorMessage("Unexpected error encountered : " + exception.message)
            socket?.let {
                if (!(it.isClosed))
                    it.close()
                socketState.receivingStatus = false
                socketState.sendingStatus = false
            }
        }
        analyticsLayer.trackExternalAnalytics("voice_search", analyticsLayer)
    }

    /**
     * MODE_PRIVATE replaces the file on each call, so only the latest audio string is kept; write
     * failures are logged only.
     */
    fun saveAudioFile(outputAudio: String) {
        try {
            val outputStreamWriter = OutputStreamWriter(view.getContext().openFileOutput("voice_search_audio.txt",
                    Context.MODE_PRIVATE))
            outputStreamWriter.write(outputAudio)
            outputStreamWriter.close()
        } catch (e: IOException) {
            AppLogger.e(TAG, "File write failed: $e")
        }
    }

    @Throws(UnsupportedEncodingException::class, MalformedURLException::class)
    fun extractKeywordFromUrl(path: String): String? {
        val url = URL(path)
        val queryPairs: MutableMap<String, String> = LinkedHashMap()
        val query = url.query
        // Kotlin's split keeps trailing empty parts, so the dropLastWhile call removes those left
        // by a trailing "&".
        val pairs = query.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (pair in pairs) {
            // Each pair needs an "="; without one, idx is -1 and substring throws.
            val idx = pair.indexOf("=")
            queryPairs[URLDecoder.decode(pair.substring(0, idx), "UTF-8")] =
                    URLDecoder.decode(pair.substring(idx + 1), "UTF-8")
        }
        return queryPairs["keyword"]
    }

    /**
     * Filled by Gson from each response line; any field the JSON lacks may still arrive as null
     * despite the non-null types, which is why the listener checks for null.
     */
    data class SearchResult(var uid: String, var transcript: String, var recognition: String, var isFinal: Boolean,
                            var error: String, var payload: Payload, var outputAudio: String)

    data class Payload(var response: String, var suggestions: ArrayList<String>, var error: Boolean,
                       var data: VoiceSearchData)

    data class VoiceSearchData(var url: String, var keyword: String)

    data class SocketState(var sendingStatus: Boolean, var receivingStatus: Boolean)

    /**
     * Runs off the main thread because the DNS lookup and the TLS handshake block.
     */
    inner class VoiceSearchThread : Runnable {
        override fun run() {
            if (DeviceUtils.isNetworkConnectedOrConnecting(view.getContext())) {
                // The query map adds the gcpMode parameter chosen from the stored service mode.
                val url = Environment.getInstance().getCompleteUrl("VoiceSearch", getQueryMapForVoiceSearch())
                val port = ApplicationConfig.getInstance().appConfigData.voiceSearch.voiceSearchPort
                AppLogger.d(TAG, "port used for voice search: $port")
                try {
                    val address = InetAddress.getByName(url)
                    AppLogger.d(TAG, "voice search server address : $address --- url is $url")
                    // A lookup failure stops recording, clears both flags and shows an error.
                    initSocket(address, port, Thread(SocketListenerThread()), Thread(SocketSenderThread()))
                } catch (exception: UnknownHostException) {
                    exception.printStackTrace()
                    view.showError()
                    view.onRecordingStopped()
                    socketState.sendingStatus = false
                    socketState.receivingStatus = false
                }
            } else {
                view.handleNoNetworkConnection()
            }
        }
    }

    /**
     * The recorder is read on every call, so each packet carries fresh audio. Only the first
     * packet adds config with encoding, sample rate, source, TTS flag, auth and store details. A
     * JSONException leaves a partly filled packet that is still returned.
     */
    fun createJsonFromAudioPackets(isFirstPacket: Boolean): JSONObject {
        val encodedData = view.retrieveEncodedStringFromRecorder()
        val mainPacket = JSONObject()
        if (isFirstPacket) {
            try {
                val configObject = JSONObject()
                configObject.put("encoding", VoiceRecordingHelper.AudioRecordUtils.ENCODING_FORMAT_TEXT)
                configObject.put("sampleRate", VoiceRecordingHelper.AudioRecordUtils.SAMPLE_RATE)
                if (Environment.isQABuild()) {
                    configObject.put("source", VoiceRecordingHelper.AudioRecordUtils.SOURCE_QA)
                } else {
                    configObject.put("source", VoiceRecordingHelper.AudioRecordUtils.SOURCE_PROD)
                }
                configObject.put("deepLinksAndTtsEnabled", Environment.isFeatureActive("TTS"))
                configObject.put("auth", UserSession.getInstance().authToken)
                if (UserSession.getInstance().hasUserSignedIn()) {
                    // b2c is sent only for signed-in users, and it is true when the user is
                    // neither B2B nor B2X.
                    configObject.put("b2c", !(UserSession.getInstance().isB2BUser() or UserSession.getInstance().isB2XUser))
                }
                configObject.put("homeStoreNum", UserSession.getInstance().getLocalizedStoreVO().recordId)
                if (InstoreUtils.isInStoreModeActive()) {
                    configObject.put("inStore", UserSession.getInstance().getCurrentStoreVO().recordId)
                } else {
                    // Outside in-store mode the string "null" is sent, not a JSON null.
                    configObject.put("inStore", "null")
                }
                mainPacket.put("config", configObject)
                mainPacket.put("audio", encodedData)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            try {
                mainPacket.put("audio", encodedData)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return mainPacket
    }

    /**
     * Sends one JSON packet per line for as long as sendingStatus is true, then a single
     * {"isFinal":true} packet that ends the stream.
     */
    fun writeAudioStreamToSocket(outputWriter: PrintWriter,
                                 socketState: SocketState) {
        var isFirstPacket = true
        while (socketState.sendingStatus) {
            val jsonPacketObject = createJsonFromAudioPackets(isFirstPacket)
            // Cleared after the first packet so the config is sent only once per session.
            isFirstPacket = false
            view.showLog(VoiceSearchPresenter::class.java.simpleName, "Packet is $jsonPacketObject")
            outputWriter.println(jsonPacketObject.toString())
        }
        try {
            val endPacket = JSONObject()
            endPacket.put("isFinal", true)
            view.showLog(VoiceSearchPresenter::class.java.simpleName, "Packet is $endPacket")
            outputWriter.println(endPacket.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns without sending if the socket failed to open or is already closed; any failure
     * clears both flags and stops recording.
     */
    inner class SocketSenderThread : Runnable {
        override fun run() {
            try {
                if (socket == null || socket!!.isClosed) {
                    return
                }
                val outputWriter = PrintWriter(BufferedWriter(
                        OutputStreamWriter(socket!!.outputStream)), true)
                writeAudioStreamToSocket(outputWriter, socketState)
            } catch (exception: Exception) {
                exception.printStackTrace()
                view.showError()
                view.onRecordingStopped()
                socketState.sendingStatus = false
                socketState.receivingStatus = false
            }
        }
    }

    /**
     * Same guard and failure handling as the sender, but it reads responses with a line reader.
     */
    inner class SocketListenerThread : Runnable {
        override fun run() {
            try {
                if (socket == null || socket!!.isClosed) {
                    return
                }
                val bufferedReader = BufferedReader(InputStreamReader(socket!!.inputStream))
                listenForResponseFromServer(bufferedReader, socketState)
            } catch (exception: Exception) {
                exception.printStackTrace()
                view.showError()
                view.onRecordingStopped()
                socketState.sendingStatus = false
                socketState.receivingStatus = false
            }
        }
    }

    /**
     * Wraps each hint in quotes, one per line: ["milk","bread"] gives "\"milk\"\n\"bread\"\n", and
     * an empty list gives "".
     */
    override fun getHints(hints: MutableList<String>): String {
        return StringBuilder().apply {
            hints.forEach { hint ->
                append("\"$hint\"\n")
            }
        }.toString()
    }

    /**
     * Opens and closes the data source around each insert.
     */
    override fun insertHistoryData(historySource: String, historyType: String, searchKey: String?) {
        plpDataSource.open()
        plpDataSource.insertSearchHistoryData(historySource, historyType, searchKey)
        plpDataSource.close()
    }

    override fun goToPLPScreen(searchkey: String?, url: String?) {
        view.startFirstFlipAnimation(searchkey, url, textResponse)
    }

    /**
     * Maps the stored service mode to the gcpMode value: production gives "prod", stage gives
     * "stage", dev gives "dev", and any other stored value gives "".
     */
    override fun getQueryMapForVoiceSearch(): Map<String, String> {
        val stringPreference = SharedPrefUtils.getStringPreference("GCP_SERVICE_MODE",
                Environment.GCPServiceMode.production.name)
        val mode = when (stringPreference) {
            Environment.GCPServiceMode.production.name -> "prod"
            Environment.GCPServiceMode.stage.name -> "stage"
            Environment.GCPServiceMode.dev.name -> "dev"
            else -> ""
        }
        val queryMap: HashMap<String, String> = HashMap<String, String>()
        queryMap["gcpMode"] = mode
        return queryMap
    }

}
