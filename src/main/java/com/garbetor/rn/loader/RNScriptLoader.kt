/*
 * Chooses which React Native JavaScript bundle a module runs and keeps a downloaded copy of it
 * current. fetchScriptForRemoteConfig reads remote config metadata, picks a patch or full-bundle
 * URL by comparing it with the installed version, and passes it to fetchScript. fetchScript works
 * out the local target path, clears the old version's folder before a full download, and hands the
 * download to RNScriptDownloader. attachBundleToBuilder later looks up the same version through
 * retrieveRNBundleVersionNumber to point a ReactInstanceManagerBuilder at the newest downloaded
 * .js file. It falls back to the packaged asset or the local dev server.
 */
package com.garbetor.rn.loader

import android.content.Context
import com.facebook.react.ReactInstanceManagerBuilder
import com.garbetor.Environment
import com.garbetor.THDApplication
import com.garbetor.core.utils.FileUtils
import com.garbetor.core.utils.logging.l
import com.garbetor.rn.loader.io.RNFileUtils
import com.garbetor.rn.loader.io.RNScriptDownloader
import com.garbetor.rn.loader.io.convertVersionToLocalFileName
import com.garbetor.rn.loader.io.convertVersionToLocalPatchZip
import com.garbetor.rn.loader.io.convertVersionToLocalZip
import com.garbetor.rn.loader.io.extractVersionFromLocalFileName
import com.garbetor.rn.loader.io.extractVersionFromRemoteUrl
import com.garbetor.rn.loader.models.RNStorageInfo
import com.garbetor.rn.utils.RNModule
import com.garbetor.rn.utils.useBundledJS
import com.garbetor.rn.utils.useLocalServer
import io.embrace.android.embracesdk.Embrace
import java.io.File
import java.util.Locale

object RNScriptLoader {
    private const val TAG = "RNScriptLoader"

    /**
     * Skips remote config and uses the given URL as is, so the same version and path rules in
     * fetchScript still apply.
     */
    fun fetchScriptForTestTarget(context: Context, remoteUrl: String, rnModule: RNModule)
    {
        fetchScript(context, remoteUrl, rnModule)
    }
    fun fetchScriptForRemoteConfig(context: Context, rnModule: RNModule) {
        l.d(TAG, "fetchScript remoteconfig start")
        // The fetch completes asynchronously, so this method returns before any download starts;
        // when the task fails, nothing further happens.
        THDApplication.getInstance().fireBaseConfig.fetchAndActivate()
            .addOnCompleteListener() { task ->
                if (task.isSuccessful) {
                    val storageMetaInfo: RNStorageInfo? =
                        Environment.getFireBaseConfigMetaData(
                            firebaseKey(rnModule),
                            RNStorageInfo::class.java
                        )
                    if (storageMetaInfo != null) {
                        // Null when no version is stored for the module, which makes preferredUrl
                        // null so the full bundle is chosen below.
                        val versionNumber = RNScriptDownloader.retrieveRNBundleVersionNumber(rnModule.dirName)
                        // Prefer a patch from the installed version, else the entire bundle when outdated
                        val preferredUrl: String? = versionNumber?.let { active ->
                            storageMetaInfo.patches?.find { it.from_patch_version == active }
                                ?.patch_url
                                ?: if (active != storageMetaInfo.latest_version) storageMetaInfo.entire_bundle else null
                        }
                        // Example: installed 1.2, latest 1.4, with a patch from 1.2 gives that
                        // patch URL; installed 1.2 with no such patch gives entire_bundle;
                        // installed 1.4 gives null here, then entire_bundle, which fetchScript
                        // skips when its version is also 1.4.
                        val resolved = preferredUrl ?: storageMetaInfo.entire_bundle
                        if (resolved != null) {
                            l.d(TAG, "fetchScript: remote config fetched - url = $resolved")
                            fetchScript(
                                context,
                                resolved,
                                rnModule
                            )
                        } else {
                            l.d(
                                TAG,
                                "fetchScript: remote config - unable to retrieve"
                            )
                        }
                    } else {
                        l.d(
                            TAG,
                            "fetchScript: remote config - unable to retrieve remote config values"
                        )
                    }
                }
            }
    }

    private fun fetchScript(context: Context, remoteUrl: String, rnModule: RNModule) {
        try {
            if (remoteUrl.isNotBlank()) {
                val oldVersion = RNScriptDownloader.retrieveRNBundleVersionNumber(rnModule.dirName)
                val latestSupportedBundleVersion = remoteUrl.extractVersionFromRemoteUrl()
                // Downloads only when the URL yields a version that differs from the stored one; a
                // missing stored version counts as different.
                if (!latestSupportedBundleVersion.isNullOrBlank() && oldVersion != latestSupportedBundleVersion) {
                    l.d(TAG, "latestSupportedBundleVersion: $latestSupportedBundleVersion")
                    // With no stored version, the folder for the new version is used instead. A
                    // null path makes !! throw, which the catch below swallows, so nothing is
                    // downloaded.
                    val moduleLocalDir = rnModule.absoluteDirPath(context, oldVersion ?: latestSupportedBundleVersion)!!
                    l.d(TAG, "moduleLocalDir: $moduleLocalDir")

                    val preDownloadedFiles = RNFileUtils.listFilesIn(moduleLocalDir)
                    l.d(TAG, "preDownloadedFiles: $preDownloadedFiles")

                    val matchingBundle =
                        preDownloadedFiles.firstOrNull {
                            l.d(TAG, "it.name.extractVersionFromLocalFileName() ${it.name.extractVersionFromLocalFileName()}")
                            it.name.extractVersionFromLocalFileName().equals(oldVersion, ignoreCase = true)
                        }
                    // ".patch.zip" must be tested before ".zip" because every patch URL also
                    // contains ".zip".
                    val bundleFileName = when {
                        remoteUrl.contains(".patch.zip") -> latestSupportedBundleVersion.convertVersionToLocalPatchZip()
                        remoteUrl.contains(".zip") -> latestSupportedBundleVersion.convertVersionToLocalZip()
                        else -> latestSupportedBundleVersion.convertVersionToLocalFileName()
                    }

                    val absoluteAndroidBundleFilePath: String
                    when {
                        // Without a base file, a patch cannot be applied, so the method stops. A
                        // full bundle goes into moduleLocalDir, which is the old version's folder
                        // whenever a version is stored.
                        matchingBundle == null -> {
                            if (remoteUrl.contains(".patch.zip")) {
                                l.d(TAG, "Unable to apple patch as old version is not found")
                                return
                            } else {
                                l.d(TAG, "Downloading Entire bundle $latestSupportedBundleVersion")
                                absoluteAndroidBundleFilePath = File(moduleLocalDir, bundleFileName).absolutePath!!
                            }
                        }
                        // The patch is saved in the old version's folder, next to the bundle it
                        // patches.
                        remoteUrl.contains(".patch.zip") -> {
                            l.d(TAG, "Downloading $latestSupportedBundleVersion patch for $oldVersion")
                            absoluteAndroidBundleFilePath = File(moduleLocalDir, bundleFileName).absolutePath!!
                        }
                        else -> {
                            l.d(TAG, "Downloading Entire bundle $latestSupportedBundleVersion")
                            //Deleting previous outdated Versions as we downloading entire bundle
                            oldVersion?.let {
                                val oldFolder = File(rnModule.absoluteDirPath(context, it))
                                if (oldFolder.exists()) {
                                    RNFileUtils.deleteOldFiles(oldFolder.absolutePath)
                                }
                            }
                            // Shadows the outer moduleLocalDir so that the full bundle lands in
                            // the new version's folder instead of the deleted one.
                            val moduleLocalDir = rnModule.absoluteDirPath(context, latestSupportedBundleVersion)!!
                            absoluteAndroidBundleFilePath = File(moduleLocalDir, bundleFileName).absolutePath!!
                        }
                    }

                    // The target file name follows the URL type: patch zip, zip or plain bundle,
                    // as chosen above.
                    RNScriptDownloader.fetchScript(context, remoteUrl, absoluteAndroidBundleFilePath, rnModule.dirName)
                } else {
                    l.d(TAG, "No update needed")
                }
            } else {
                l.d(TAG,"remoteUrl not set for " + rnModule.dirName);
                return
            }
        } catch (e: Exception) {
            // Failures are only printed, so callers never learn that a fetch was skipped.
            e?.printStackTrace()
        }
    }

    /**
     * @usecase Try and get the RN Asset directory location.
     * This location will be a String and represents the downloaded RN asset Folder.
     * This method will return either 'null' or the absolute path of the most recently modified
     * '.js' file inside the module's folder for the stored bundle version.
     * A String location will get passed to RN and RN will use it to find the directory where the RN assets live.
     */
    private fun getDownloadedAssetLocation(rnModule: RNModule, context: Context?): String? {
        // Without a stored version there is nothing downloaded to load, so the caller falls back
        // to the packaged asset.
        val version = RNScriptDownloader.retrieveRNBundleVersionNumber(rnModule.dirName)
        version ?: return null

        // Files are sorted newest first by modification time, so the first name containing ".js"
        // is the most recently written one; any name with ".js" anywhere in it matches.
        val javaScriptBundle = RNFileUtils.listFilesIn(rnModule.absoluteDirPath(context, version)!!) { a, b ->
            b.lastModified().compareTo(a.lastModified())
        }.find { it.name.contains(".js") }
        val bundlePath = javaScriptBundle?.absolutePath
        l.d(TAG, "bundle getDownloadedAssetLocation $bundlePath")
        return bundlePath
    }
    /**
     * Builds the expected local name from the URL's version and asks RNFileUtils for its location;
     * null when the name cannot be derived.
     */
    private fun getDownloadedAssetLocation(rnModule: RNModule, context: Context?, remoteUrl: String): String? {
        val latestVersion = remoteUrl.extractVersionFromRemoteUrl()
        return locallyDownloadedLatestAssetName(remoteUrl)?.let { RNFileUtils.downloadedBundleLocation(context, rnModule, it, latestVersion) }
    }
    private fun getBundledAssetLocation(rnModule: RNModule): String? {
        // Takes the first asset whose name starts with the module's scriptName and ends in
        // "android.bundle"; null when none matches.
        val bundleFileName = FileUtils.listFileNamesInAssetsFolder().find {  fileName -> fileName.startsWith(rnModule.scriptName) && fileName.endsWith("android.bundle") }
        l.d(TAG, "bundleFileName: $bundleFileName")
        return bundleFileName
    }
    private fun firebaseKey(rnModule: RNModule): String {
        // The first character of dirName is upper-cased, so dirName "cart" gives the key
        // "RNStorageInfoForANDROIDCart".
        return "RNStorageInfoForANDROID${rnModule.dirName.capitalize(Locale.getDefault())}"
    }
    private fun locallyDownloadedLatestAssetName(remoteUrl: String): String? {
        return try {
            // Any exception while parsing the version or building the name becomes null rather
            // than propagating.
            return remoteUrl.extractVersionFromRemoteUrl().convertVersionToLocalFileName()
        } catch (e: Exception) {
            null
        }
    }
    /**
     * @param context       : Context
     * @param builder       : ReactInstanceManagerBuilder
     * @return : ReactInstanceManagerBuilder - ReactInstanceManagerBuilder with a Bundle File Location maybe.
     * @usecase Points the builder at the local dev server, a downloaded bundle or the bundled asset.
     * If no downloaded bundle exists, the bundled asset is used.
     */
    fun attachBundleToBuilder(
        context: Context,
        rnModule: RNModule,
        builder: ReactInstanceManagerBuilder)
    :
        ReactInstanceManagerBuilder
    {

        try {
            l.d(TAG, "bundle try")
            // Precedence: the local dev server wins, then a downloaded bundle when useBundledJS is
            // off and the EnableRNCodePush feature is active, and otherwise the packaged asset.
            if (!useLocalServer) {
                l.d(TAG, "bundle !useLocalServer")
                if (!useBundledJS && Environment.isFeatureActive("EnableRNCodePush")) {
                    l.d(TAG, "bundle useBundledJS else")
                    val bundleLocation: String? = getDownloadedAssetLocation(rnModule, context)
                    // Null means either no stored version or no .js file in that version's folder.
                    if (bundleLocation != null) {
                        l.d(TAG, "bundle downloadedBundleLocation != null")
                        l.d(TAG, "downloadedBundleLocation : $bundleLocation")
                        l.logBreadCrumbs("Setting RN Bundle - $bundleLocation")
                        // Loads from an absolute file path on the device instead of from the APK
                        // assets.
                        builder.setJSBundleFile(bundleLocation)
                        Embrace.getInstance().setJavaScriptBundleURL(bundleLocation);
                    } else {
                        l.d(TAG, "bundle downloadedBundleLocation == null")
                        val bundleAssetName = getBundledAssetLocation(rnModule)
                        builder.setBundleAssetName(bundleAssetName)
                        l.logBreadCrumbs("Setting RN Bundle - $bundleAssetName")
                        // The asset name is prefixed with the android_asset file URL so that
                        // Embrace records where the bundle came from.
                        Embrace.getInstance().setJavaScriptBundleURL("file:///android_asset/" + getBundledAssetLocation(rnModule));
                    }
                } else {
                    l.d(TAG, "bundle useBundledJS")
                    val bundleAssetName = getBundledAssetLocation(rnModule)
                    builder.setBundleAssetName(bundleAssetName)
                    l.logBreadCrumbs("Setting RN Bundle - $bundleAssetName")
                    Embrace.getInstance().setJavaScriptBundleURL("file:///android_asset/" + getBundledAssetLocation(rnModule));
                }
            } else {
                l.d(TAG, "bundle useLocalServer")
                // No bundle file or asset is set here, so the builder loads the "index" module
                // from the dev server.
                builder.setJSMainModulePath("index")
            }
        } catch (e: Exception) {
            // On any failure, the builder is still returned, possibly with no bundle source set.
            l.d(TAG, "bundle catch")
            e.printStackTrace()
        }
        return builder
    }
}
