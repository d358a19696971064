/*
 * Streams a zip archive into a folder entry by entry, checking each entry's resolved path before
 * it writes anything.
 */
package com.garbetor.core.extensions

import java.io.File
import java.util.zip.ZipInputStream

/** Extracts a zip file into a folder; an entry that would land outside it is refused. */
fun unzip(zipFile: File, destination: File?) {
    // With a null destination it returns without opening the zip.
    val target = destination ?: return
    // The trailing separator keeps a sibling such as out2 from passing the prefix check for out.
    val base = target.canonicalPath + File.separator
    ZipInputStream(zipFile.inputStream()).use { zip ->
        var entry = zip.nextEntry
        while (entry != null) {
            val file = File(target, entry.name)
            if (!file.canonicalPath.startsWith(base)) throw SecurityException("Zip entry outside the folder: ${entry.name}")
            if (entry.isDirectory) file.mkdirs() else {
                file.parentFile?.mkdirs()
                file.outputStream().use { zip.copyTo(it) }
            }
            entry = zip.nextEntry
        }
    }
}
