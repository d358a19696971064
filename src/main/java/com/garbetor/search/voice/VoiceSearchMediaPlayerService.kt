/*
 * Plays audio from the string in the audioPath extra using MediaPlayer. playAudio sends a Base64
 * data URI, while startAudioService sends any given url. Every non-null start intent builds a new
 * player that prepares asynchronously and starts in onPrepared. On completion the service stops
 * itself, deletes voice_search_audio.txt and broadcasts "audio file complete" with success set to
 * true through LocalBroadcastManager. onDestroy stops the player if it is still playing and then
 * releases it.
 */
package com.garbetor.search.voice

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.IBinder

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import java.io.File

class VoiceSearchMediaPlayerService : Service(), MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    var audioPath: String = ""
    lateinit var mediaPlayer: MediaPlayer

    override fun onCompletion(mp: MediaPlayer?) {
        stopSelf()
        File("voice_search_audio.txt").delete()
        val intent = Intent("audio file complete")
        intent.putExtra("success", true)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    override fun onPrepared(mp: MediaPlayer) {
        mp.start()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, as on a sticky restart, creates no player and keeps the service sticky.
        if (intent == null) return Service.START_STICKY
        audioPath = intent.getStringExtra("audioPath") ?: ""

        mediaPlayer = MediaPlayer()
        mediaPlayer.apply {
            setAudioStreamType(AudioManager.STREAM_MUSIC)
            setOnPreparedListener(this@VoiceSearchMediaPlayerService)

            setOnCompletionListener(this@VoiceSearchMediaPlayerService)
            setDataSource(audioPath)
            // Preparation runs off the calling thread; playback begins only when onPrepared fires.
            prepareAsync()
        }

        return Service.START_STICKY
    }

    companion object {

        fun startAudioService(url: String, context: Context) {
            val audioServiceIntent = Intent(context, VoiceSearchMediaPlayerService::class.java).apply {
                putExtra("audioPath", url)
            }

            context.startService(audioServiceIntent)
        }
    }

    override fun onDestroy() {
        // The player is stopped only while playing; release follows in every case.
        if (mediaPlayer.isPlaying)
            mediaPlayer.stop()

        mediaPlayer.release()
    }
}
