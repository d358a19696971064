package com.garbetor.instore.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.analytics.ExternalAnalyticsLayer
import com.garbetor.core.events.Event
import com.garbetor.core.models.ApplicationConfig
import com.garbetor.core.utils.InstoreUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.search.plp.base.VoiceSearchStatus
import com.garbetor.search.plp.events.PLPVoiceSearchCallbackEvent
import com.garbetor.search.voice.VoiceRecordingHelper
import com.garbetor.user.model.UserSession

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.InetAddress
import java.net.Socket
import java.net.URL
import java.net.URLDecoder
import java.net.UnknownHostException
import java.security.KeyStore

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

import org.json.JSONException
import org.json.JSONObject

class InStoreVoiceSearchViewModel(application: Application):AndroidViewModel(application), LifecycleObserver {

  // Keyword and url returned by the voice search service
  data class VoiceSearchData (
    var url:String,
    var keyword:String
      )

  // JSON format content of api
  data class Payload (
    var response: String,
    var suggestions:ArrayList<String>,
    var error:Boolean,
    var data: VoiceSearchData
      )

  // Class having props in the format of the response json from server
  data class SearchResult (
    // Unique identifier of the api response
    var uid: String,
    // Rolling text being used to update the UX to show dynamic text as the user is talking
    var transcript: String,
    // Keyword detected
    var recognition : String,
    // Boolean to indicate if the api reponse is final or not this marks the end of stream from server
    var isFinal: Boolean,
    // Any error received from server
    var error: String,
    // JSON format content of api
    var payload: Payload,
    // Output audio, used where TTS is supported
    var outputAudio: String
      )

  // Stores the sending and receiving status of the socket
  data class SocketState (
    var sendingStatus:Boolean,
    var receivingStatus: Boolean
      )

  val streamListener = MutableLiveData<String>()

  var socket: Socket? = null
  var socketState: SocketState = SocketState(false, false)

  var textResponse = ""
  var recognition:String = ""

  val instorePlpEventLD = MutableLiveData<Event>()

  private var recordingHelper:VoiceRecordingHelper?=null


  /**
   * Both flags must be true before the socket threads run. Otherwise the sender exits at once and
   * sends only the final packet.
   */
  fun startVoiceSearch() {

    socketState.apply {
      sendingStatus = true
      receivingStatus = true
    }

  }

  fun stopVoiceSearch() {

    socketState.apply {
      sendingStatus = false
      receivingStatus = false
    }

  }

  fun initSocket(serverAddress: InetAddress, port: Int, listenerThread: Thread, senderThread: Thread) {
    // Check if the GCPServiceMode is production, if yes, create socket without certificate
    // If no, then create socket with certificate
    try {

      // An unset preference counts as production. Only production uses the platform default socket
      // factory.
      if(SharedPrefUtils.getStringPreference("GCP_SERVICE_MODE", Environment.GCPServiceMode.production.name) == Environment.GCPServiceMode.production.name)
        createSSlSocketWithoutCertificate(serverAddress, port)
      else
        createSSlSocketWithCertificate(serverAddress, port)

    } catch (ioException: Exception) {
      val externalAnalyticsLayer = ExternalAnalyticsLayer()
      externalAnalyticsLayer.setVoiceSearchErrorMessage("Unexpected error - couldn't open socket")
      externalAnalyticsLayer.trackExternalAnalytics("voice_search",externalAnalyticsLayer)
      ioException.printStackTrace()
      onEventMainThread(PLPVoiceSearchCallbackEvent(VoiceSearchStatus.VOICE_SEARCH_FAILED,stopVoiceSearch = true, errorLog = ioException.message))
      socketState.apply {
        sendingStatus = false
        receivingStatus = false
      }
      return
    }
    // The threads start only after socket is assigned. Both of them bail out when socket is null
    // or closed.
    listenerThread.start()
    senderThread.start()
  }


  /**
   * The trust manager trusts only the certificate store bundled with the app (voice_search_cert).
   */
  private fun createSSlSocketWithCertificate(serverAddress: InetAddress, port: Int) {
    // Create a KeyStore of the default type
    val keyStoreType = KeyStore.getDefaultType()
    val keyStore = KeyStore.getInstance(keyStoreType)
    keyStore.load(getApplication<Application>().resources.openRawResource(R.raw.voice_search_cert), "".toCharArray())

    // Create a TrustManager from the KeyStore
    val tmfAlgorithm = KeyManagerFactory.getDefaultAlgorithm()
    val tmf = javax.net.ssl.TrustManagerFactory.getInstance(tmfAlgorithm)
    tmf.init(keyStore)

    // Create an SSLContext that uses our TrustManager
    val sslContext = SSLContext.getInstance("TLS")
    sslContext.init(null, tmf.trustManagers, java.security.SecureRandom())

    val sslSocket = sslContext.socketFactory.createSocket(serverAddress, port) as SSLSocket
    handshakeAndVerifyHost(sslSocket, serverAddress)
    socket = sslSocket
  }

  private fun createSSlSocketWithoutCertificate(serverAddress: InetAddress, port: Int) {
    val sslSocket = SSLSocketFactory.getDefault().createSocket(serverAddress, port) as SSLSocket
    handshakeAndVerifyHost(sslSocket, serverAddress)
    socket = sslSocket
  }

  /**
   * The handshake is forced before the hostname check so the session holds the peer certificate.
   * On mismatch the socket is closed and the error reaches initSocket's catch.
   */
  private fun handshakeAndVerifyHost(sslSocket: SSLSocket, serverAddress: InetAddress) {
    val host = serverAddress.hostName
    sslSocket.startHandshake()
    if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSocket.session)) {
      sslSocket.close()
      throw SSLPeerUnverifiedException("Certificate does not match host $host")
    }
  }

  /*
   Method to read server response and update the results in UX
   */
  fun listenForResponseFromServer(bufferedReader: BufferedReader, socketState: InStoreVoiceSearchViewModel.SocketState) {

    /*
     * Collects the voice search analytics
     */
    val externalAnalyticsLayer = ExternalAnalyticsLayer()
    var searchResultStr: String? = null

    try {
      // Each line the server sends is one JSON SearchResult. Blank lines are skipped. The loop
      // ends on end of stream or once receivingStatus is cleared.
      while (socketState.receivingStatus && bufferedReader.readLine().also { searchResultStr = it } != null) {
        if (searchResultStr.isNullOrEmpty()) continue
        /*
          Gson is used to map the json-string result to a pojo class
         */
        if (socketState.sendingStatus) {
          val searchResult: InStoreVoiceSearchViewModel.SearchResult =
          Gson().fromJson(searchResultStr, InStoreVoiceSearchViewModel.SearchResult::class.java)

          // A transcript wins over recognition within one message. Recognition is stored only when
          // the transcript is empty, and is later used as the fallback keyword.
          if (!searchResult.transcript.isNullOrEmpty()) {
            streamListener.postValue(searchResult.transcript)
          } else if (!searchResult.recognition.isNullOrEmpty()) {
            externalAnalyticsLayer.setVoiceSearchRecognition(searchResult.recognition)
            streamListener.postValue(searchResult.recognition)
            recognition = searchResult.recognition
          }
          // An error message takes priority over the payload. When error is set, the keyword and
          // url are never reported for that message.
          if (!searchResult.error.isNullOrEmpty()) {
            //Receiving response from server but in error format
            AppLogger.e("InStorePLPRepository", "Error from server : errorcode : ${searchResult.error}")
            externalAnalyticsLayer.setVoiceSearchErrorCode(searchResult.error)
            onEventMainThread(PLPVoiceSearchCallbackEvent(VoiceSearchStatus.VOICE_SEARCH_FAILED, errorLog = searchResult.error))
          } else if (searchResult.payload?.data != null) {
            var keywordVal : String? = searchResult.payload?.data?.keyword
            val urlVal: String? = searchResult.payload?.data?.url
            textResponse = searchResult.payload?.response ?: ""
            // An empty keyword from the payload falls back to the last recognition received. If no
            // recognition came, the success event carries an empty keyword.
            keywordVal = if(keywordVal.isNullOrEmpty())
              recognition
            else
              keywordVal
            keywordVal?.let {
              streamListener.postValue(keywordVal)
              externalAnalyticsLayer.setVoiceSearchFinalKeyword(keywordVal)
            }

            onEventMainThread(PLPVoiceSearchCallbackEvent(VoiceSearchStatus.VOICE_SEARCH_SUCCESS,keywordVal ?: "",urlVal ?: ""))
          } else if (Environment.isFeatureActive("TTS")) {
            // The output audio is read but not played
            val outputAudio = searchResult.outputAudio
            outputAudio?.length
          }
          /*
           * A final response ends the stream
           */
          if (searchResult.isFinal) {
            socketState.receivingStatus = false
            socketState.sendingStatus = false
            onEventMainThread(PLPVoiceSearchCallbackEvent(VoiceSearchStatus.VOICE_SEARCH_STOP))
          }

        } else {
          socket?.close()
          break
        }
      }
      // The socket is closed only when sending is off. After a stream end with sending still on,
      // the socket stays open.
      if (!socketState.sendingStatus) {
        AppLogger.d("InStorePLPRepository", "Closing socket")
        socket?.close()
      }

    } catch (e: Exception) {
      e.printStackTrace()
      onEventMainThread(PLPVoiceSearchCallbackEvent(VoiceSearchStatus.VOICE_SEARCH_FAILED, errorLog = "Unexpected error encountered"))
      externalAnalyticsLayer.setVoiceSearchErrorMessage("Unexpected error encountered : ${e.message}")
      if(socket != null) {
        if(!socket!!.isClosed)
          socket?.close()
        socketState.receivingStatus = false
        socketState.sendingStatus = false
      }
    }
    // Analytics are tracked exactly once per listening session, whether it succeeded or failed.
    externalAnalyticsLayer.trackExternalAnalytics("voice_search", externalAnalyticsLayer)
  }

  /*
   Reads the query parameters of the url and returns the value of "keyword"
   */
  fun extractKeywordFromUrl(path: String): String? {
    val url = URL(path)
    val queryPairs: MutableMap<String, String> = LinkedHashMap()
    val query = url.query
    // A url with no query makes url.query null, so the split throws. A pair with no "=" gives idx
    // -1, so substring throws. With duplicate keys, the last value wins.
    val pairs = query.split(Regex("&")).dropLastWhile { it.isEmpty() }.toTypedArray()
    for (pair in pairs) {
      val idx = pair.indexOf("=")
      queryPairs[URLDecoder.decode(pair.substring(0, idx), "UTF-8")] = URLDecoder.decode(pair.substring(idx + 1), "UTF-8")
    }
    return queryPairs["keyword"]
  }


inner class VoiceSearchThread(val base64VoiceData: () -> String) : Runnable {
  override fun run() {

    val url = Environment.getInstance().getCompleteUrl(
    "VoiceSearch",
    getQueryMapForVoiceSearch())
    val port = ApplicationConfig.getInstance().getAppConfigData().getVoiceSearch().voiceSearchPort
    AppLogger.d("InStorePLPRepository", "port used for voice search: $port")

    try {
      // The url from getCompleteUrl is resolved as a host name. An unresolvable host posts a
      // failure event and stops the search.
      val serverAddress = InetAddress.getByName(url)
      AppLogger.d("InStorePLPRepository", "voice search server address : $serverAddress --- url is $url")

      initSocket(
      serverAddress,
      port,
      Thread(SocketListenerThread()),
      Thread(SocketSenderThread(base64VoiceData))
      )
    } catch (e: UnknownHostException) {
      e.printStackTrace()
      onEventMainThread(PLPVoiceSearchCallbackEvent(VoiceSearchStatus.VOICE_SEARCH_FAILED, stopVoiceSearch = true, errorLog = e.message))
      socketState.apply {
        sendingStatus = false
        receivingStatus = false
      }
    }

  }
}

inner class SocketListenerThread : Runnable {
  override fun run() {
    try {
      if (socket != null && !socket!!.isClosed) {
        listenForResponseFromServer(BufferedReader(InputStreamReader(socket?.inputStream)), socketState)
      }
    } catch (ex: Exception) {
      ex.printStackTrace()
      onEventMainThread(PLPVoiceSearchCallbackEvent(VoiceSearchStatus.VOICE_SEARCH_FAILED, stopVoiceSearch = true, errorLog = ""))
      socketState.apply {
        sendingStatus = false
        receivingStatus = false
      }
    }
  }
}

inner class SocketSenderThread(val base64VoiceData: () -> String) : Runnable {
  override fun run() {
    try {
      if (socket != null && !socket!!.isClosed) {
        writeAudioStreamToSocket(
        PrintWriter(BufferedWriter(OutputStreamWriter(socket?.outputStream)), true),
        socketState,
        base64VoiceData
        )
      }
    } catch (ex: java.lang.Exception) {
      ex.printStackTrace()
      onEventMainThread(PLPVoiceSearchCallbackEvent(VoiceSearchStatus.VOICE_SEARCH_FAILED,stopVoiceSearch = true))
      socketState.apply {
        sendingStatus = false
        receivingStatus = false
      }
    }
  }
}
companion object {
const val TAG: String = "InStorePLPRepository"
}
/**
 * Writes audio packets into the socket while sending is active, then sends the final packet.
 * Note : Sensitive to any changes
 * */
fun writeAudioStreamToSocket(
outputWriter: PrintWriter,
socketState: InStoreVoiceSearchViewModel.SocketState,
base64VoiceData: () -> String
) {
var isFirst = true
// Loops until another thread clears sendingStatus, calling base64VoiceData once per packet.
// Because the flag is read without synchronization, a stop can take effect one packet late.
while (socketState.sendingStatus) {  //sendingStatus set to true
outputWriter.println(createJsonFromAudioPackets(isFirst, base64VoiceData).toString())
// Only the first packet carries the config block. Every later packet holds audio alone.
isFirst = false  // to ignore the entire initial setup procedure and avoid sending it again.
}
// The isFinal packet is written only once the loop has exited. It tells the server the audio
// stream is over.
try {  // this is the final packet
val obj = JSONObject()
obj.put("isFinal", true)
outputWriter.println(obj.toString())
} catch (e: JSONException) {
e.printStackTrace()
}
}
/**
 * Responsible for creating JsonObject from audio packets
 * Note : Sensitive to any changes, creates json object from the audio packet
 * */
fun createJsonFromAudioPackets(
isFirstPacket: Boolean,
base64VoiceData: () -> String
): JSONObject {
val base64VoiceRequest: String = base64VoiceData()
val `object` = JSONObject()
if (isFirstPacket) {  // if it is first packet, the config is sent along with the audio
try {
val configJsonObject = JSONObject()
configJsonObject.put("encoding", VoiceRecordingHelper.AudioRecordUtils.ENCODING_FORMAT_TEXT)
configJsonObject.put("sampleRate", VoiceRecordingHelper.AudioRecordUtils.SAMPLE_RATE)
// for QA build , pass qa as source
if (Environment.isQABuild()) {
configJsonObject.put("source", VoiceRecordingHelper.AudioRecordUtils.SOURCE_QA)
} else {
configJsonObject.put("source", VoiceRecordingHelper.AudioRecordUtils.SOURCE_PROD)
}
configJsonObject.put("deepLinksAndTtsEnabled", Environment.isFeatureActive("TTS"))
configJsonObject.put("auth", UserSession.getInstance().authToken)
if (UserSession.getInstance().hasUserSignedIn()) {
// b2c is sent only for signed-in users. It is true unless the user is B2B or B2X.
configJsonObject.put("b2c",!(UserSession.getInstance().isB2BUser or UserSession.getInstance().isB2XUser))
}
configJsonObject.put("homeStoreNum", UserSession.getInstance().getLocalizedStoreVO().recordId)
// When in-store mode is off, the literal text "null" is sent, not a JSON null.
val instoreID = if (InstoreUtils.isInStoreModeActive()) UserSession.getInstance().currentStoreVO.recordId else "null"
configJsonObject.put("inStore", instoreID)
`object`.put("config", configJsonObject)
`object`.put("audio", base64VoiceRequest)
} catch (e: JSONException) {
e.printStackTrace()
}
} else { //if it not first packet
try {
`object`.put("audio", base64VoiceRequest)
} catch (e: JSONException) {
e.printStackTrace()
}
}
return `object`
}
fun getHints(hints: List<String>): String {
val builder = StringBuilder()
for (hint in hints) {
// Each hint is wrapped in double quotes and ends with a newline. For example, ["a","b"] gives "a"
// and "b", each on its own line.
builder.append("\"$hint\"\n")
}
return builder.toString()
}
/**
 * Builds the query map for voice search
 * Note : Passing gcp-mode in the query map
 */
fun getQueryMapForVoiceSearch(): Map<String, String> {

  val preferredServiceMode = SharedPrefUtils.getStringPreference(
  "GCP_SERVICE_MODE",
  Environment.GCPServiceMode.production.name
  )

  val gcpServMode: String
  // An unknown mode maps to an empty gcpMode value.
  gcpServMode = when (preferredServiceMode) {
    Environment.GCPServiceMode.production.name -> "prod"
    Environment.GCPServiceMode.stage.name -> "stage"
    Environment.GCPServiceMode.dev.name -> "dev"
    else -> ""
  }
  val headers: MutableMap<String, String> = HashMap()
  headers["gcpMode"] = gcpServMode
  return headers
}
/**
 * Posts voice search callback events to [instorePlpEventLD]
 * Note : Events are fired from [listenForResponseFromServer], [initSocket],
 * [SocketListenerThread] and [SocketSenderThread]
 *
 * */
fun onEventMainThread(event: PLPVoiceSearchCallbackEvent) {

  // The socket threads call this: each event is set on the main thread in turn, so that a success
  // followed at once by the stop still reaches the observers.
  android.os.Handler(android.os.Looper.getMainLooper()).post { instorePlpEventLD.value = event }

}

}
