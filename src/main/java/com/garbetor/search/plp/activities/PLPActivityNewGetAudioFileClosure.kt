/*
 * Reads the next line from a buffered reader and stores it in a shared reference before returning
 * it.
 */
package com.garbetor.search.plp.activities

import java.io.BufferedReader
import java.util.concurrent.atomic.AtomicReference

internal class PLPActivityNewGetAudioFileClosure(private val line: AtomicReference<String?>,
                                                 private val bufferReader: BufferedReader) : Function0<String?> {
    override fun invoke(): String? {
        // At end of stream readLine gives null, and that null is stored too.
        this.line.set(this.bufferReader.readLine())
        return this.line.get()
    }
}
