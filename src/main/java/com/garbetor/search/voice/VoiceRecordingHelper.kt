/*
 * Wraps an AudioRecord for microphone capture. startRecorder releases any earlier recorder, then
 * probes sample rates, encodings and channel layouts until one initializes and starts recording.
 * Each retrieveEncodedStringFromRecorder call reads one buffer of raw audio and returns it as
 * unwrapped Base64. The buffer size and the shared SAMPLE_RATE follow the rate that was chosen.
 * stopRecorder stops and releases the recorder, and vibrate gives a short haptic tap.
 */
package com.garbetor.search.voice

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Vibrator
import android.util.Base64

class VoiceRecordingHelper(var vibrator: Vibrator) {

    /**
     * Sized in bytes to one second's worth of samples at SAMPLE_RATE. At 44100 Hz with 16-bit mono
     * that is 22050 samples, about half a second per read; with 8-bit mono it is a full second.
     */
    var buffer: ByteArray = ByteArray(SAMPLE_RATE)
    var recorder: AudioRecord? = null

    fun startRecorder() {
        releaseRecorder()

        // The getter below already assigns recorder while it probes, so this assignment repeats
        // its result, or null when nothing initialized.
        recorder = audioRecord

        if (recorder?.state == AudioRecord.STATE_INITIALIZED) {
            recorder?.startRecording()
        } else {
            // No combination initializes (the microphone is busy or not allowed): the recorder
            // stays unset, and reading it gives the buffer unchanged.
            try {
                releaseRecorder()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Tries each sample rate, encoding and channel combination until a recorder initializes.
    private val audioRecord: AudioRecord?
        get() {
            // Combinations are tried rate first: 44100 with 16-bit mono, 16-bit stereo, 8-bit
            // mono, 8-bit stereo, then 22050 in the same order, and so on. The first recorder that
            // initializes wins.
            for (rate in mSampleRates) {
                for (audioFormat in shortArrayOf(
                    AudioFormat.ENCODING_PCM_16BIT.toShort(),
                    AudioFormat.ENCODING_PCM_8BIT.toShort()
                )) {
                    for (channelConfig in shortArrayOf(
                        AudioFormat.CHANNEL_IN_MONO.toShort(),
                        AudioFormat.CHANNEL_IN_STEREO.toShort()
                    )) {
                        try {
                            val minInternalBufferSize = AudioRecord.getMinBufferSize(
                                rate, channelConfig.toInt(), audioFormat.toInt()
                            )
                            // The device rejects this rate, layout and encoding outright, so no
                            // recorder is built for it.
                            if (minInternalBufferSize == AudioRecord.ERROR_BAD_VALUE) {
                                continue
                            }
                            recorder = AudioRecord(
                                MediaRecorder.AudioSource.MIC,
                                rate,
                                channelConfig.toInt(),
                                audioFormat.toInt(),
                                minInternalBufferSize
                            )
                            return if (recorder!!.state == AudioRecord.STATE_INITIALIZED) {
                                buffer = ByteArray(rate)
                                // SAMPLE_RATE lives in the companion object, so it is shared by
                                // every instance and also sets the initial buffer size of helpers
                                // created later.
                                SAMPLE_RATE = rate
                                recorder
                            } else {
                                // An uninitialized recorder still holds native resources, so it is
                                // released before the next combination is tried.
                                recorder?.release()
                                recorder = null
                                continue
                            }
                        } catch (e: Exception) {
                            // A constructor or buffer-size failure only skips this combination;
                            // probing continues with the next one.
                            e.printStackTrace()
                        }
                    }
                }
            }
            return null
        }

    private fun releaseRecorder() {
        recorder?.release()
        recorder = null
    }

    fun stopRecorder() {
        // Only an initialized recorder is stopped and released.
        recorder?.run {
            if (state == AudioRecord.STATE_INITIALIZED) {
                stop()
                release()
            }
        }
    }

    fun retrieveEncodedStringFromRecorder(): String {
        // read blocks until it fills the buffer or fails. With no recorder, the buffer's earlier
        // contents are encoded unchanged.
        recorder?.read(buffer, 0, buffer.size)
        return Base64.encodeToString(buffer, Base64.NO_WRAP)
    }

    fun vibrate() {
        // Vibrates for 50 milliseconds.
        vibrator.vibrate(50)
    }

    companion object AudioRecordUtils {

        /**
         * Tried in this order, highest rate first.
         */
        val mSampleRates = intArrayOf(44100, 22050, 11025, 8000)
        var SAMPLE_RATE = 44100
        val ENCODING_FORMAT_TEXT = "LINEAR_16"

        var SOURCE_QA = "VOICE_SEARCH_QA"
        var SOURCE_PROD = "VOICE_SEARCH"
    }
}
