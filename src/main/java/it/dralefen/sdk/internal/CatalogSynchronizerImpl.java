/*
 * Mirrors the catalogs listed in the current config into a folder for each account and space under
 * the app's files directory. A sync creates the folder, downloads each catalog whose versioned
 * file is absent, and then deletes every file whose name matches no current catalog. A catalog
 * with a new timestamp is therefore fetched again and its old file removed. syncAllCatalogs,
 * removeExpiredCatalogs and getCatalogPaths are synchronized on this instance, so they never
 * overlap.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.text.TextUtils;

import it.dralefen.sdk.internal.config.Config;
import it.dralefen.sdk.internal.config.ConfigManager;
import it.dralefen.sdk.internal.util.Logging;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CatalogSynchronizerImpl implements CatalogSynchronizer
{
    private static final boolean assertionsDisabled = true;
    private static final String TAG = "Dralefen.ImageMatching";

    /**
     * initDirectory replaces the placeholders: account a1 and space s2 give
     * it.dralefen.sdk/a1/s2/catalogs.
     */
    private static final String DIRECTORY_FORMAT = "it.dralefen.sdk/<account-id>/<space-id>/catalogs";

    private static final String KEY_ACCOUNT_ID = "<account-id>";
    private static final String KEY_SPACE_ID = "<space-id>";

    /**
     * Null until initDirectory runs with a context. After that it is fixed, so later changes to
     * the account or space id do not move it.
     */
    public File directory;
    private final Context context;
    private final ConfigManager configManager;
    /**
     * Volatile, so isSyncing() can read the current value without taking the lock.
     */
    private volatile boolean isSyncing;

    public CatalogSynchronizerImpl(Context context,
                                   ConfigManager configManager)
    {
        this.context = context;
        this.configManager = configManager;
    }

    /**
     * Appends the last-updated time in epoch milliseconds: id abc with getTime() of 1000 gives
     * abc_1000. Without a date the name is the bare id.
     */
    private String buildVersionedName(Catalog catalog, String id)
    {
        String name = id;
        Date lastUpdated = catalog.getLastUpdated();
        if (lastUpdated != null)
        {
            name += "_" + lastUpdated.getTime();
        }
        return name;
    }

    public CatalogDownloadTask getCatalogDownloadTask(File file, String endpoint, String id)
    {
        return new CatalogDownloadTask(file, endpoint, id);
    }

    @Override
    synchronized public List<String> getCatalogPaths()
    {
        List<String> paths = new ArrayList<>();

        // Initializing here lets paths be listed before any sync has run.
        initDirectory();

        if (directory != null && directory.exists())
        {
            // listFiles returns null on an I/O error or when the path is not a directory, which
            // yields an empty list.
            File[] files = directory.listFiles();
            if (files != null)
            {
                for (File file : files)
                {
                    if (file != null)
                    {
                        paths.add(file.getAbsolutePath());
                    }
                }
            }
        }

        return paths;
    }

    public File getFile(Catalog catalog, String id)
    {
        // Call this after initDirectory, as syncAllCatalogs does.
        return new File(directory, buildVersionedName(catalog, id));
    }

    public void initDirectory()
    {
        // Only the first call made with a context computes the path, and that call reads both ids
        // from configManager.
        if (directory == null && context != null)
        {
            String folder = DIRECTORY_FORMAT.replace(KEY_ACCOUNT_ID, configManager.getAccountId())
                    .replace(KEY_SPACE_ID, configManager.getSpaceId());
            directory = new File(context.getFilesDir(), folder);
        }
    }

    @Override
    public boolean isSyncing()
    {
        return isSyncing;
    }

    /**
     * Collects the versioned names expected by the current config, then deletes every folder entry
     * not among them. If the config or its catalog map is missing, nothing is expected, so every
     * file is deleted.
     */
    synchronized public void removeExpiredCatalogs()
    {
        List<String> keys = new ArrayList<>();

        if (configManager != null)
        {
            Config config = configManager.getConfig();
            if (config != null)
            {
                Map<String, Catalog> catalogs = config.getCatalogs();

                // getCatalogs may return null, as in syncAllCatalogs.
                if (catalogs != null)
                for (String id : catalogs.keySet())
                {
                    if (id != null)
                    {
                        Catalog catalog = catalogs.get(id);
                        if (catalog != null)
                        {
                            keys.add(buildVersionedName(catalog, id));
                        }
                    }
                }
            }
        }

        // The directory is not initialized here, so nothing is removed before initDirectory has
        // run.
        if (directory != null)
        {
            File[] files = directory.listFiles();
            if (files != null)
            {
                for (File file : files)
                {
                    String filename = file.getName();
                    if (!TextUtils.isEmpty(filename) && !keys.contains(filename))
                    {
                        Logging.getInstance().d(TAG, "removeExpiredCatalogs: removing " + filename);
                        file.delete();
                    }
                }
            }
        }
    }

    @Override
    synchronized public void syncAllCatalogs()
    {
        if (!assertionsDisabled && configManager == null)
        {
            throw new AssertionError();
        }

        if (isSyncing) {
            Logging.getInstance().d(TAG, "skipping catalog sync because a sync is already in progress");
            return;
        }

        // The flag is set before any work and cleared at the end, so isSyncing() reports true for
        // the whole pass, downloads included.
        isSyncing = true;

        Logging.getInstance().d(TAG, "syncAllCatalogs");

        initDirectory();

        if (directory != null)
        {
            if (!directory.exists())
            {
                // mkdirs also creates the missing account and space parent folders.
                directory.mkdirs();
            }

            Config config = configManager.getConfig();
            if (config != null)
            {
                Map<String, Catalog> catalogs = config.getCatalogs();
                if (catalogs != null)
                {
                    for (String id : catalogs.keySet())
                    {
                        if (id != null)
                        {
                            Catalog catalog = catalogs.get(id);
                            if (catalog != null)
                            {
                                File file = getFile(catalog, id);
                                // Existence is the only check, so a catalog already stored under
                                // its versioned name is not fetched again.
                                if (!file.exists())
                                {
                                    String endpoint = catalog.getEndpoint();
                                    // A catalog without an endpoint is skipped, but
                                    // removeExpiredCatalogs still keeps any file already stored
                                    // under its name.
                                    if (!TextUtils.isEmpty(endpoint))
                                    {
                                        // Downloads run one after another on this thread, so the
                                        // sync lasts as long as all of them together.
                                        getCatalogDownloadTask(file, endpoint, id).download();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // This runs after the downloads and still holds the reentrant lock, so files for
            // replaced or dropped catalogs are deleted in the same pass.
            removeExpiredCatalogs();
        }

        isSyncing = false;
    }

    @Override
    synchronized public void syncAllCatalogsAsynchronously() {
        Logging.getInstance().d(TAG, "syncAllCatalogsAsynchronously");
        new Thread(
                new Runnable() {
                    @Override
                    public void run()
                    {
                        syncAllCatalogs();
                    }
                }
        ).start();
    }
}
