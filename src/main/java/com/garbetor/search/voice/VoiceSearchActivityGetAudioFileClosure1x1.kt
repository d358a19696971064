/*
 * Reads the next line from the reader into the shared reference and returns it, giving null at the
 * end of input.
 */
package com.garbetor.search.voice

import java.io.BufferedReader
import java.util.concurrent.atomic.AtomicReference

internal class VoiceSearchActivityGetAudioFileClosure1x1(private val line: AtomicReference<String?>, private val bufferedReader: BufferedReader) :
    () -> String? {
    override operator fun invoke(): String? {

        line.set(bufferedReader.readLine())
        return line.get()
    }
}
