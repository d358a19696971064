/*
 * Downloads a script bundle on an IntentService worker thread, writes it to a caller-supplied
 * absolute path and records its version in private shared preferences. Callers use fetchScript,
 * which packs the URL, path and module name into intent extras; onHandleIntent unpacks them and
 * runs a blocking Retrofit call. A successful response with a body is streamed to
 * RNFileUtils.saveScript, and the version is stored only when that returns true.
 * retrieveRNBundleVersionNumber reads the same key back, so both sides must build it identically
 * from module name and app version.
 */
package com.garbetor.rn.loader.io

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.garbetor.THDApplication
import com.garbetor.core.utils.logging.l
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import okhttp3.ResponseBody
import java.io.File

class RNScriptDownloader : IntentService("RNScriptDownloader") {

    /**
     * Runs on the service's worker thread, so the blocking network call below does not touch the
     * main thread. A null intent does nothing, and missing extras become empty strings.
     */
    override fun onHandleIntent(intent: Intent?) {
        // fetch parameters from intent
        intent?.run {
            downloadAndPersistFile(
                    getStringExtra(DOWNLOAD_URL_PARAM)?:"",
                    getStringExtra(DOWNLOAD_PATH_PARAM)?:"",
                    getStringExtra(MODULE_NAME)?:""
            )
        }
    }


    private fun downloadAndPersistFile(downloadUrl: String, absoluteDownloadPath: String, moduleName: String) {

        l.d(TAG, "downloadAndPersistFile: $downloadUrl")
        l.d(TAG, "absoluteDownloadPath: $absoluteDownloadPath")

        try {
            val retrofit = RetrofitFactory.retrofitInstance()
            val rnScriptService = retrofit.create(RNScriptService::class.java)
            val call = rnScriptService.getRNScript(downloadUrl)
            // execute() is synchronous. Any exception it or later steps throw is caught at the end
            // of the method, so a failure only produces breadcrumbs and no version is saved.
            val response = call.execute()
            // The folder listings here and below only feed diagnostic output. A missing parent, or
            // a null result from listFiles, skips the loop.
            var file = File(absoluteDownloadPath)
            var folder: File? = file?.parentFile
            folder?.run {
                var existingFiles: Array<File?>? = listFiles()
                existingFiles?.run {
                    for (ef in existingFiles) {
                        l.d(TAG, "Log files in folder before script download: ${ef?.name}")
                    }
                }
            }
            // Lists the grandparent folder of the target file, one level above the listing just
            // made.
            File(absoluteDownloadPath)?.run {
                parentFile?.run {
                    var parentFolder = parentFile
                    if (null != parentFolder) {
                        var existingParentfiles = parentFolder.listFiles()
                        existingParentfiles?.run {
                            for (ef in existingParentfiles) {
                                l.d(TAG, "Log files in folder before script download(parent folder): ${ef?.name}")
                            }
                        }
                    }
                }
            }
            // Non-2xx codes land in the else branch, which records the code. Nothing is written
            // and no version is stored.
            if (response.isSuccessful) {
                val body = response.body()
                if (null != body) {
                    persistFile(body, absoluteDownloadPath, moduleName)
                } else {
                    l.d(TAG, "downloadAndPersistFile: download failed unknown error")
                }
            } else {
                l.logBreadCrumbs("RN Bundle download failed - Response Code - ${response.code()}")
                l.d(TAG, "downloadAndPersistFile: download failed due to network error")
            }
        } catch (e: Exception) {
            l.logBreadCrumbs("RN Bundle download failed - ${e.message}")
            l.d(TAG, "downloadAndPersistFile: network error ${e.message}")
        }
    }

    private fun persistFile(data: ResponseBody, absoluteDownloadPath: String, moduleName: String) {
        l.d(TAG, "persistFile: trying...")
        // The body's byte stream is handed over whole. The boolean result decides whether the
        // version is recorded.
        val saveScript = RNFileUtils.saveScript(data.byteStream(), absoluteDownloadPath)
        l.d(TAG, "persistFile: result: $saveScript")
        if (saveScript) {
            File(absoluteDownloadPath)?.run {
                l.d(TAG, "bundle version file name ${nameWithoutExtension}")
                // The version is the file name without its extension or a trailing ".patch". For
                // example, "bundle_42.patch.js" becomes "bundle_42.patch" and then "bundle_42".
                saveRNBundleVersionNumber(nameWithoutExtension.removeSuffix(".patch"),moduleName)
                var folder:File? = parentFile
                folder?.run {
                    var existingFiles:Array<File?>? = listFiles()
                    existingFiles?.run {
                        for(ef in existingFiles) {
                            l.d(TAG, "Log files in folder after saving scipt and verification: ${ef?.name}")
                        }
                    }
                }
                File(absoluteDownloadPath)?.run {
                    parentFile?.run {
                        var parentFolder = parentFile
                        if (null != parentFolder) {
                            var existingParentfiles = parentFolder.listFiles()
                            existingParentfiles?.run {
                                for(ef in existingParentfiles) {
                                    l.d(TAG, "Log files in folder after saving scipt and verification (parent folder): ${ef?.name}")
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    private fun saveRNBundleVersionNumber(version:String, moduleName: String){
        // A null app version becomes "", so the key then ends in "_".
        val appVersion = THDApplication.getInstance().appVersionName ?: ""
        val preferences = applicationContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        // The key joins the constant, module and app version. For module "home" and app version
        // "5.0" it is "RN_BUNDLE_VERSION_home_5.0". apply() writes asynchronously.
        editor.putString(RN_BUNDLE_VERSION+"_"+moduleName+"_"+ appVersion, version)
        editor.apply()
    }

    companion object {

        private val TAG = "RNScriptDownloader"

        /**
         * call this method to launch the bundle fetching service
         */
        @JvmStatic
        fun fetchScript(context: Context, downloadUrl: String, absoluteDownloadPath: String, moduleName: String) {
            val intent = Intent(context, RNScriptDownloader::class.java)
            intent.putExtra(DOWNLOAD_URL_PARAM, downloadUrl)
            intent.putExtra(DOWNLOAD_PATH_PARAM, absoluteDownloadPath)
            intent.putExtra(MODULE_NAME, moduleName)
            context.startService(intent)
        }

        /**
         * Returns null when nothing has been stored for this module under the current app version.
         * After an app version change, the key differs and earlier entries are not found.
         */
        fun retrieveRNBundleVersionNumber(moduleName: String): String? {
            val appVersion = THDApplication.getInstance().appVersionName ?: ""
            val preferences = THDApplication.getInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
            return preferences.getString(RN_BUNDLE_VERSION+"_"+moduleName+"_"+ appVersion, null)
        }
    }
}

/**
 * These are the intent extra keys shared by fetchScript and onHandleIntent, and the preference
 * file name and key prefix shared by the save and retrieve paths.
 */
private const val DOWNLOAD_URL_PARAM = "com.garbetor.rn.loader.url"
private const val DOWNLOAD_PATH_PARAM = "com.garbetor.rn.loader.abspath"
private const val PREFERENCE_NAME = "com.garbetor.rn.loader.preferences"
private const val RN_BUNDLE_VERSION = "RN_BUNDLE_VERSION"
private const val MODULE_NAME = "com.garbetor.rn.modulename"
