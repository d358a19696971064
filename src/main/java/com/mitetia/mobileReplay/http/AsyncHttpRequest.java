/*
 * Runs GET requests on a background thread through AsyncTask and reports the outcome to a
 * RequestCallback when finished: success with the body text when the last status was 200,
 * otherwise failure with that status. The status field is written in the background step and read
 * in onPostExecute, so it carries the result between the two phases.
 */
package com.mitetia.mobileReplay.http;

import android.os.AsyncTask;

import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AsyncHttpRequest extends AsyncTask<String, Void, String> {

    private int mStatusCode;
    private RequestCallback callback;

    public AsyncHttpRequest(String url, RequestCallback callback) {
        mStatusCode = 0;
        this.callback = callback;
    }

    /**
     * Each URL's body is appended to the same string, and its lines are joined with no separator,
     * so lines "ab" and "cd" give "abcd". Any status other than 200 ends the loop and yields null.
     */
    @Override
    protected String doInBackground(String... urls) {

        String response = "";

        for (String url : urls) {
            DefaultHttpClient client = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);
            BufferedReader reader = null;
            try {
                HttpResponse execute = client.execute(httpGet);
                mStatusCode = execute.getStatusLine().getStatusCode();
                if (mStatusCode != 200) {
                    response = null;
                    return response;
                }
                InputStream content = execute.getEntity().getContent();

                reader = new BufferedReader(new InputStreamReader(content));
                String s;
                while ((s = reader.readLine()) != null) {
                    response += s;
                }

            } catch (Exception e) {
                Logging.log(Logging.LogLevel.ERROR, LogTags.CAPTURE, e.getMessage(), e);
                // On an exception the status is reset to 0, so onPostExecute reports failure.
                mStatusCode = 0;
                response = null;
                return response;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        Logging.log(Logging.LogLevel.ERROR, LogTags.CAPTURE, e.getMessage(), e);
                    }
                }
            }
        }

        return response;
    }

    /**
     * With no URLs the status stays 0, so an empty run reports failure with 0.
     */
    @Override
    protected void onPostExecute(String result) {
        if (mStatusCode == 200) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(mStatusCode);
        }
    }
}
