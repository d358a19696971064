/*
 * Stores downloaded React Native bundle files and checks them before use. saveScript is the entry
 * point: it writes the stream to disk, then either unzips a full bundle and verifies it in place,
 * or unzips a patch, verifies it, merges it with diff_match_patch into the .js file named after
 * the version in the download's folder name, and writes the result into a new version folder.
 * Verification compares each script's SHA-256 with a hash decrypted from the scriptmeta file and
 * renames the bundle to its local .js name. After success, other version folders are removed
 * through removeOldFilesOrFolders and deleteOldFiles. The String extensions at the end map remote
 * URLs and versions to the local file names these paths use.
 */
package com.garbetor.rn.loader.io

import android.content.Context
import com.google.gson.Gson
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.extensions.getResId
import com.garbetor.core.extensions.unzip
import com.garbetor.core.utils.EncryptionUtil
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.rn.loader.models.ScriptMeta
import com.garbetor.rn.utils.RNModule
import com.garbetor.rn.utils.diff_match_patch
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Comparator
import java.util.LinkedList

class RNFileUtils {

    companion object {

        private const val TAG = "RNFileUtils"

        private const val SCRIPT_META_FILE_NAME = "scriptmeta"

        /**
         * Joins the module directory for [version] with [localFileName] and returns the absolute
         * path only if that file exists, otherwise null, so callers can treat null as not
         * downloaded.
         */
        fun downloadedBundleLocation(context: Context?, rnModule: RNModule, localFileName: String, version: String): String? {
            val dirPath = File(rnModule.absoluteDirPath(context, version), localFileName).absolutePath
            return if (!File(dirPath).exists()) null else dirPath
        }

        /**
         * List files in path
         * @param location Path to list files from
         * @param comparator optional comparator function to sort files while listing them
         * @return File list in the given path
         */
        fun listFilesIn(location: String, comparator: Comparator<File>? = null): List<File> {
            AppLogger.d(TAG, "bundle listFilesIn $location")
            return try {
                // listFiles returns null when the path is not a directory or cannot be read; both
                // that case and an empty folder give an empty list.
                val localFiles = File(location).listFiles()
                if (localFiles.isNullOrEmpty()) emptyList() else {
                    if (comparator != null) {
                        // Sorts the array in place before it is wrapped as a list, so the returned
                        // order follows the comparator.
                        localFiles.sortWith(comparator)
                    }
                    val fileNames = localFiles.toList()
                    fileNames
                }
            } catch (ex: Exception) {
                emptyList()
            }
        }

        /**
         * Deletes the entries of [moduleDirectory] except [except], then the directory itself.
         */
        fun deleteOldFiles(moduleDirectory: String, except: File? = null) {
            try {
                val directory = File(moduleDirectory)
                // Only direct entries are deleted, one File.delete each; the final
                // directory.delete succeeds only once those are gone, and for a plain file path
                // the else branch removes the file itself.
                if (directory.isDirectory) {
                    val fileNames = directory.list() ?: arrayOf()
                    AppLogger.d(TAG, "deleteOldFiles: executing deletion check for ${fileNames.size} old files")
                    for (fileName in fileNames) {
                        // Matching is by name only, so an entry with the same name as [except] is
                        // kept whatever its parent; with a null [except] every entry is deleted.
                        if (fileName != except?.name) {
                            AppLogger.d(TAG, "deleteOldFiles: deleteOldFile $fileName")
                            File(directory, fileName).delete()
                        } else {
                            AppLogger.d(TAG, "deleteOldFiles: skip deleteOldFile for ${except?.name}")
                        }
                    }
                    directory.delete()
                } else {
                    directory.delete()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Writes [dataToSave] to [absolutePath], creating parent folders, then decides by file
         * name: '.patch.zip' goes through patch verification and merge, any other '.zip' is
         * unzipped into its own folder and verified, and anything else is kept as written and
         * reports true. A null stream leaves an empty file. Any exception, including one rethrown
         * by verifySignature for a full bundle, ends in false.
         */
        fun saveScript(dataToSave: InputStream?, absolutePath: String): Boolean {
            AppLogger.d(TAG, "Unzip - saveScript absolutePath  = ${absolutePath}")
            val downloadFile = File(absolutePath)
            return try {
                downloadFile.parentFile?.mkdirs()
                downloadFile.createNewFile()
                FileOutputStream(downloadFile).use { fos ->
                    dataToSave?.copyTo(fos)
                }
                AppLogger.d(TAG, "Unzip - file name = ${downloadFile.name}")
                if (downloadFile.name.contains(".patch.zip")) {
                    AppLogger.d(TAG, "Unzip patch - CodeSign enabled")
                    // For a download at root/app/app-5.36.0/x.patch.zip, patchDir is
                    // app-5.36.0/patch and the original is app-5.36.0/5.36.0.js, the version being
                    // the second '-' part of the folder name.
                    val patchDir = File("${downloadFile.parentFile?.absolutePath ?: ""}/patch")
                    val originalVersionFile = File(
                        "${downloadFile.parentFile?.absolutePath ?: ""}/${downloadFile.parentFile?.name?.split("-")?.getOrNull(1)?.convertVersionToLocalFileName()}"
                    )
                    patchDir.mkdir()
                    unzip(downloadFile, patchDir)
                    // Only the first entry whose name contains '.android.patch' is used; if none
                    // exists, the elvis branch below removes the download and the patch folder and
                    // returns false.
                    val patchFile = patchDir.listFiles()?.firstOrNull { it.name.contains(".android.patch") }

                    patchFile?.let {
                        // isPatch=true keeps the patch file after verification, since applyPatch
                        // still has to read it.
                        val isSuccess = verifySignature(it, true)
                        return if (isSuccess) {
                            // From a patch named x-5.37.0.android.patch, nameWithoutExtension
                            // gives x-5.37.0.android, the replaces give x-5.37.0, and the last '-'
                            // part is 5.37.0.
                            val patchedBundleVersion =
                                it.nameWithoutExtension.replace(".android", "").replace(".patch", "").split("-").last()
                            val bundleId = downloadFile.parentFile?.parentFile?.name?.split("-")?.first()
                            // With the earlier example the target is
                            // root/app/app-5.37.0/5.37.0.js, where 'app' is the first '-' part of
                            // the grandparent folder name.
                            val patchedVersionFile =
                                File(
                                    "${downloadFile.parentFile?.parentFile?.parentFile?.absolutePath
                                        ?: ""}/$bundleId/$bundleId-${patchedBundleVersion}/${patchedBundleVersion.convertVersionToLocalFileName()}"
                                )
                            val patchResult = applyPatch(originalVersionFile, it, patchedVersionFile)
                            if (patchResult) {
                                AppLogger.d(TAG, "Applied patch")
                                // Keeps the new version folder and runs deleteOldFiles on every
                                // other entry beside it, which includes the old version folder
                                // holding this download.
                                removeOldFilesOrFolders(patchedVersionFile.parentFile)
                                downloadFile.delete()
                                if (patchDir.exists())
                                    deleteOldFiles(patchDir.absolutePath)
                            } else {
                                AppLogger.logBreadCrumbs("RN Bundle failed to apply patch - ${downloadFile.name}")
                                // Thrown so that the outer catch reports false.
                                throw Exception("Failed to apply patch")
                            }
                            patchResult
                        } else {
                            AppLogger.logBreadCrumbs("RN Bundle signature verification failed - ${downloadFile.name}")
                            downloadFile.delete()
                            if (patchDir.exists())
                                deleteOldFiles(patchDir.absolutePath)
                            false
                        }
                    } ?: return run {
                        downloadFile.delete()
                        if (patchDir.exists())
                            deleteOldFiles(patchDir.absolutePath)
                        false
                    }
                } else if (downloadFile.name.contains(".zip")) {
                    AppLogger.d(TAG, "Unzip - CodeSign enabled  - ${downloadFile.absolutePath}")
                    // Unzips beside the zip, so verifySignature finds scriptmeta and the scripts
                    // in the same folder.
                    unzip(downloadFile, downloadFile.parentFile)
                    val isSuccess = verifySignature(downloadFile)
                    if (!isSuccess)
                        AppLogger.logBreadCrumbs("RN Bundle signature verification failed - ${downloadFile.name}")
                    // Removes the other version folders beside this one; reached only when
                    // verifySignature did not throw.
                    removeOldFilesOrFolders(downloadFile.parentFile)
                    return isSuccess
                } else {
                    return true
                }
            } catch (e: Exception) {
                // Attempts to remove the download's folder before reporting failure.
                downloadFile.parentFile?.delete()
                AppLogger.d(TAG, e.localizedMessage ?: "")
                return false
            }
        }

        /**
         * Given one version folder, lists its parent, skips macOS archive leftovers, and runs
         * deleteOldFiles on every other entry, so only [bundleContent] is kept among the versions.
         */
        private fun removeOldFilesOrFolders(bundleContent: File?) {
            AppLogger.d(
                TAG,
                "Remove old files in ${bundleContent?.parentFile?.name} - ${bundleContent?.parentFile?.absolutePath}"
            )
            val versions =
                bundleContent?.parentFile?.listFiles()?.filter { it.name != "__MACOSX" && it.name != ".DS_Store" }
            versions?.forEach {
                if (it.name != bundleContent?.name) {
                    deleteOldFiles(it.absolutePath)
                }
            }
        }

        private fun applyPatch(originalVersionFile: File, patchFile: File?, newVersionFile: File): Boolean {
            AppLogger.d(TAG, "diff start")
            // A missing patch file gives null and an empty one gives an empty string; both take
            // the first branch, which copies the original content unchanged into the new file.
            val patchContent = patchFile?.readText()

            AppLogger.d(TAG, "diff patchContent ${patchContent?.length}")
            val v1Content = originalVersionFile.readText()

            AppLogger.d(TAG, "diff v1Content ${v1Content.length}")

            return if (patchContent.isNullOrEmpty()) {
                setNewVersionFileContent(originalVersionFile, newVersionFile, v1Content)
                true
            } else {
                val dmp = diff_match_patch()
                val patches = dmp.patch_fromText(patchContent)
                // patch_apply takes a LinkedList, so the parsed patches are copied into one in
                // their original order.
                val patchesLinked = LinkedList<diff_match_patch.Patch>()
                patches.forEach {
                    patchesLinked.add(it)
                }

                val result = dmp.patch_apply(patchesLinked, v1Content)

                // patch_apply returns [patchedText, BooleanArray of per-patch results]. Every
                // patch must have applied for the merge to count as successful.
                val mergeSuccessful = (result[1] as BooleanArray).all { it }
                val patchedResult = (result[0] as String)

                AppLogger.d(TAG, "diff merge result successful?: $mergeSuccessful")
                // On a failed merge nothing is written and the original file is left in place.
                if (mergeSuccessful) {
                    setNewVersionFileContent(originalVersionFile, newVersionFile, patchedResult)
                }
                mergeSuccessful
            }
        }

        /**
         * Writes the merged text to [newVersionFile], then removes the original version's folder
         * entries and the folder, so after a successful patch only the new version folder holds
         * the bundle.
         */
        private fun setNewVersionFileContent(originalVersionFile: File, newVersionFile: File, patchedResult: String) {
            newVersionFile.parentFile?.mkdirs()
            newVersionFile.createNewFile()
            FileOutputStream(newVersionFile).use { fos ->
                newVersionFile.writeText(patchedResult)
            }
            AppLogger.d(TAG, "diff merge result saved to ${newVersionFile.absolutePath}")
            originalVersionFile.parentFile?.let { deleteOldFiles(it.absolutePath) }

            originalVersionFile.parentFile?.delete()
        }

        /**
         * Compares canonical paths, which resolves '..' and symbolic links; the added separator
         * stops /data/app from matching /data/app2/x, and the folder itself does not count as
         * inside it.
         */
        private fun isInsideDirectory(directory: File?, file: File): Boolean {
            val basePath = directory?.canonicalPath ?: return false
            return file.canonicalPath.startsWith(basePath + File.separator)
        }

        /**
         * Checks every entry of the scriptmeta JSON in [downloadFile]'s folder and returns true
         * when all match and the folder holds exactly one file per entry. For a full bundle any
         * failure is thrown to the caller; for a patch the folder is wiped and false is returned
         * instead.
         */
        private fun verifySignature(downloadFile: File, isPatch: Boolean = false): Boolean {
            return try {
                val scriptMetaDir = File("${downloadFile.parentFile?.absolutePath}/$SCRIPT_META_FILE_NAME")

                val scriptMetaContent = scriptMetaDir.readText()

                val scriptMetaList = Gson().fromJson(scriptMetaContent, ScriptMeta::class.java)

                scriptMetaList.scriptsignature?.forEach { script ->
                    val scriptFileName = script.file_name
                    val encryptedScriptCode = script.encrypted_hashcode
                    val actualScriptFile =
                        File("${downloadFile.parentFile?.absolutePath ?: ""}/$scriptFileName")
                    // Rejects entries whose name, such as ../x, would point outside the download
                    // folder before anything is read.
                    if (!isInsideDirectory(downloadFile.parentFile, actualScriptFile)) {
                        throw Exception("Invalid script file name $scriptFileName")
                    }
                    val actualScriptFileContent = actualScriptFile.readText()

                    // Production builds read a different raw key resource from all other build
                    // modes.
                    val publicKey =
                        if (Environment.getBuildMode() == Environment.BuildMode.production)
                            EncryptionUtil.readPublicKey(
                                getResId(
                                    "rn_pub_cer_pr",
                                    R.raw::class.java
                                )
                            )
                        else
                            EncryptionUtil.readPublicKey(
                                getResId(
                                    "rn_pub_cer",
                                    R.raw::class.java
                                )
                            )
                    // The signature field is decrypted with the public key and must equal the
                    // SHA-256 of the file text computed next.
                    val decrypted =
                        EncryptionUtil.decrypt(publicKey, encryptedScriptCode, "RSA/ECB/OAEPWithSHA256AndMGF1Padding")

                    val newHashCode = EncryptionUtil.sha256(actualScriptFileContent)

                    // The decrypted signature must equal the hash of the script content
                    if (decrypted == newHashCode) {
                        // A verified file whose name contains .android.bundle is renamed to the
                        // zip's base name plus .js, so 5.36.0.zip yields 5.36.0.js, the name
                        // convertVersionToLocalFileName produces.
                        if (actualScriptFile.name.contains(".android.bundle"))
                            actualScriptFile.renameTo(
                                File(
                                    actualScriptFile.parent,
                                    "${downloadFile.nameWithoutExtension}.js"
                                )
                            )
                    } else {
                        actualScriptFile.delete()
                        throw Exception("Decryption failed for ${actualScriptFile.name}")
                    }
                } ?: throw Exception("No script meta content")

                // A patch file is kept because applyPatch reads it after this returns.
                if (!isPatch) {
                    AppLogger.d(TAG, "Deleting Bumdle zip")
                    downloadFile.delete()
                }
                AppLogger.d(TAG, "Deleting script meta file")
                scriptMetaDir.delete()

                // Counted after the zip and scriptmeta are gone, so any extra or missing file
                // makes the count differ from the signature list; __MACOSX and .DS_Store are
                // ignored.
                val folderContent =
                    downloadFile.parentFile?.listFiles()?.filter { it.name != "__MACOSX" && it.name != ".DS_Store" }
                folderContent?.forEach {
                    AppLogger.d(
                        TAG,
                        "files in folder : ${it.name} --- ${it.absolutePath}"
                    )
                }
                AppLogger.d(TAG, "file count in ${downloadFile.parentFile?.name} folder : ${folderContent?.size}")
                AppLogger.d(TAG, "scriptmeta count : ${scriptMetaList.scriptsignature.size}")
                if (folderContent?.size != scriptMetaList.scriptsignature.size) {
                    downloadFile.parentFile?.let { deleteOldFiles(it.absolutePath) }
                    if (!isPatch) {
                        throw Exception("Deleting Entire content as file count is not matching")
                    } else {
                        AppLogger.d(TAG, "Deleting Patch content as file count is not matching")
                        false
                    }
                } else {
                    true
                }
            } catch (e: Exception) {
                // For patches the folder is cleared and false returned; other errors propagate to
                // saveScript's catch.
                if (isPatch) {
                    downloadFile.parentFile?.let { deleteOldFiles(it.absolutePath) }
                    false
                } else {
                    throw e
                }
            }
        }
    }
}


/**
 * - Extract remote version number from a remote url
 * - Convert remote version number to local file name.
 */


/**
 * extract actual file version from a url whose last segment is styled like:
 * jsbundle-5.36.0.android.bundle
 */
fun String.extractVersionFromRemoteUrl(): String {
    // The .patch.zip check must come first because such names also contain .zip.
    val isPatchZip = this.contains(".patch.zip")
    val finalSuffix = when {
        isPatchZip -> ".patch.zip"
        this.contains(".zip") -> ".zip"
        else -> ".android.bundle"
    }
    return this.split("/").last().substringAfter("-").removeSuffix(finalSuffix)
}

/**
 * extract actual file version from specific file name:
 * 5.36.0.js -> 5.36.0
 */
fun String.extractVersionFromLocalFileName(): String {
    // Names without a .js suffix are returned unchanged.
    return this.removeSuffix(".js")
}

/**
 * convert remote version number to file name:
 * 5.36.0 -> 5.36.0.js
 */
fun String.convertVersionToLocalFileName(): String {
    return this + ".js"
}

/**
 * Appends .zip to a version, so 5.36.0 becomes 5.36.0.zip, a name saveScript unzips as a full
 * bundle.
 */
fun String.convertVersionToLocalZip(): String {
    return this + ".zip"
}

/**
 * Appends .patch.zip, giving a name that sends saveScript down the patch path.
 */
fun String.convertVersionToLocalPatchZip(): String {
    return this + ".patch.zip"
}
