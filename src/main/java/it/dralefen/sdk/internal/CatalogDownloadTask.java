/*
 * Downloads one catalog file synchronously on the calling thread. download opens a GET with
 * 5-second timeouts and, on a 2xx reply, streams the body into the target file; any other status
 * writes nothing. Errors are logged and not rethrown, so callers learn the outcome only from
 * whether the file exists.
 */
package it.dralefen.sdk.internal;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import it.dralefen.sdk.internal.util.Logging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CatalogDownloadTask
{
    private static final int TIMEOUT = 5000; // Connect and read timeout in milliseconds

    private static final String TAG = "Dralefen.ImageMatching";
    private static final String METHOD_TYPE_GET = "GET";

    private final File file;
    private final String endpoint, id;

    HttpURLConnection connection;

    public CatalogDownloadTask(File file, String endpoint, String id)
    {
        this.file = file;
        this.endpoint = endpoint;
        this.id = id;
    }

    /**
     * The network I/O blocks the calling thread, which Android does not allow on the main thread.
     */
    void download()
    {
        Logging.getInstance().d(TAG, "execute: " + id);

        try
        {
            connection = openConnection(new URL(endpoint));
            int statusCode = connection.getResponseCode();
            if (isSuccess(statusCode))
            {
                writeCatalogToStorage(connection);
            }
            connection.disconnect();
        }
        catch (Exception e)
        {
            Logging.getInstance().e(TAG, "doInBackground", e);
        }
    }

    /**
     * This is the same hundreds-digit test as BaseNetworkClient: 200 / 100 = 2 passes, and 304 /
     * 100 = 3 fails.
     */
    public boolean isSuccess(int statusCode)
    {
        return (statusCode / 100) == 2;
    }

    /**
     * Streams the response to the file in 1 KB chunks. If an exception occurs, the partial file
     * is deleted, so that sync, which only checks existence, fetches it again.
     */
    public void writeCatalogToStorage(HttpURLConnection con) throws Exception
    {
        InputStream input = con.getInputStream();
        // Opening the stream truncates any existing file at that path.
        FileOutputStream output = new FileOutputStream(file.getPath());
        try
        {
            byte buffer[] = new byte[1024];
            int length;
            while ((length = input.read(buffer)) != -1)
            {
                output.write(buffer, 0, length);
            }

            // close sits inside the try, so an error while closing also triggers the cleanup
            // below.
            output.close();
        }
        catch (Exception e)
        {
            try
            {
                output.close();
            }
            catch (Exception ignored)
            {
            }
            file.delete();
            // The rethrow lets download log the failure after the file has been removed.
            throw e;
        }
        finally
        {
            // This runs on both the success and the failure path, so the response stream is closed
            // in either case.
            input.close();
        }
    }

    HttpURLConnection openConnection(URL url) throws Exception
    {
        HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        con.setConnectTimeout(TIMEOUT);
        con.setReadTimeout(TIMEOUT);
        con.setRequestMethod(METHOD_TYPE_GET);
        return con;
    }
}
