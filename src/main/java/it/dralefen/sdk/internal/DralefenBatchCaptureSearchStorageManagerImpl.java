/*
 * Stores the user's selected item for each result set of every batch-capture search in a JSON
 * file, on top of the inherited search history storage. The JSON is read lazily, once, into
 * selectionsJson and kept in memory; every change edits that object and rewrites the whole file.
 * Its shape is {"name":"default","items":{searchId:{"resultsIndex":[selectedIndex]}}}. A missing
 * or unreadable file yields an empty default, and lookups fall back to index 0. The public methods
 * are synchronized on this instance, so only one thread at a time changes the cache or the file.
 */
package it.dralefen.sdk.internal;

import android.content.Context;

import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.exception.DralefenErrorType;
import it.dralefen.sdk.exception.storage.DralefenGeneralStorageException;
import it.dralefen.sdk.exception.storage.DralefenStorageException;
import it.dralefen.sdk.internal.util.Logging;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DralefenBatchCaptureSearchStorageManagerImpl extends DralefenSearchHistoryManagerImpl implements DralefenBatchCaptureSearchStorageManager {

    /**
     * In-memory copy of the selections file; null until the first read.
     */
    private JSONObject selectionsJson;

    DralefenBatchCaptureSearchStorageManagerImpl(Context context, DralefenSearchHistorySQLiteOpenHelper dbHelper){
        super(context, dbHelper, DralefenImageStorageImpl.StorageType.BATCH_CAPTURE);
    }

    /**
     * Builds the empty structure used when no file exists or it cannot be parsed.
     */
    private JSONObject createDefaultSelections() throws DralefenStorageException {
        JSONObject selectionsJson;
        try {
            selectionsJson = new JSONObject();
            selectionsJson.put("name","default");
            selectionsJson.put("items",new JSONObject());
        } catch (JSONException e){
            throw new DralefenGeneralStorageException(new DralefenError(DralefenErrorType.STORAGE, "Error initializing search result selections json", e));
        }
        return selectionsJson;
    }

    /**
     * Joins the file's lines without separators and parses them; any read or parse error is logged
     * and the default is returned, so the next write replaces a corrupt file.
     */
    private synchronized JSONObject readSelectionsJson() throws DralefenStorageException {

        File scanJsonFile = new File(getStoragePath(), "selections.json");

        if (!scanJsonFile.exists()) {
            return createDefaultSelections();
        }
        FileInputStream is = null;
        InputStreamReader streamReader = null;
        BufferedReader reader = null;
        try {
            is = new FileInputStream(scanJsonFile);
            streamReader = new InputStreamReader(is);
            reader = new BufferedReader(streamReader);
            StringBuilder jsonBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                jsonBuilder.append(line);
            }
            return new JSONObject(jsonBuilder.toString());
        } catch (Exception e) {
            Logging.getInstance().e("Dralefen.Storage", "readSelectionJsonFromStorage", e);
            return createDefaultSelections();
        } finally {
            try {
                if (reader != null) reader.close();
                if (streamReader != null) streamReader.close();
                if (is != null) is.close();
            } catch (Exception e) {
                Logging.getInstance().e("Dralefen.Storage", "readSelectionJsonFromStorage", e);
            }
        }
    }

    /**
     * Returns false when nothing has been loaded; otherwise creates the directory if needed and
     * replaces the file with the serialised cache.
     */
    private synchronized boolean writeSelectionsJson() {
        if (selectionsJson == null) {
            return false;
        }
        final File file = new File(getStoragePath());
        if (!file.exists()) {
            file.mkdirs();
        }

        File jsonFile = new File(file, "selections.json");
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(jsonFile);
            fos.write(selectionsJson.toString().getBytes());
            return true;
        } catch (Exception e) {
            Logging.getInstance().e("Dralefen.Storage", "writeSelectionJsonToStorage", e);
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Logging.getInstance().e("Dralefen.Storage", "writeSelectionJsonToStorage", e);
                }
            }
        }
    }

    @Override
    public synchronized void setSelectedItemIndex(int selectedIndex, int resultsIndex, String searchId) {
        try {
            if (selectionsJson == null) {
                selectionsJson = readSelectionsJson();
            }
            JSONObject items = selectionsJson.optJSONObject("items");
            JSONObject selectedItemJson = items.optJSONObject(searchId);

            if (selectedItemJson == null) {
                selectedItemJson = new JSONObject();
            }
            JSONArray indexJsonArray = new JSONArray();
            indexJsonArray.put(selectedIndex);
            selectedItemJson.put(String.valueOf(resultsIndex), indexJsonArray);
            items.put(searchId, selectedItemJson);
            selectionsJson.put("items", items);
            // The write result is ignored, so the change stays in memory even if saving fails.
            writeSelectionsJson();
        } catch (DralefenStorageException e) {
            Logging.getInstance().e("Dralefen.Storage", "setSelectedItemIndex", e);
        } catch (JSONException e) {
            Logging.getInstance().e("Dralefen.Storage", "setSelectedItemIndex", e);
        }
    }

    @Override
    public synchronized boolean clearHistory() {

        File file = new File(getStoragePath(), "selections.json");
        if (file.exists()) {
            file.delete();
        }
        return super.clearHistory();
    }

    @Override
    public synchronized boolean deleteRecordWithId(String id) {

        try {
            if (selectionsJson == null) {
                selectionsJson = readSelectionsJson();
            }
            JSONObject itemsJson = selectionsJson.optJSONObject("items");
            itemsJson.remove(id);
            writeSelectionsJson();
        } catch (DralefenStorageException e) {
            Logging.getInstance().e("Dralefen.Storage", "deleteRecordWithId", e);
        }
        return super.deleteRecordWithId(id);
    }

    @Override
    public synchronized int getSelectedItemIndexForResultIndex(int resultsIndex, String searchId) {
        try {
            if (this.selectionsJson == null) {
                this.selectionsJson = readSelectionsJson();
            }
            JSONObject selectionsJson = this.selectionsJson.optJSONObject("items").optJSONObject(searchId);
            if (selectionsJson == null) {
                return 0;
            }
            JSONArray selectionsJsonArray = selectionsJson.optJSONArray(String.valueOf(resultsIndex));
            return selectionsJsonArray != null ? selectionsJsonArray.optInt(0) : 0;
        } catch (DralefenStorageException e) {
            Logging.getInstance().e("Dralefen.Storage", "getSelectedItemIndexForResultIndex", e);
        }
        return 0;
    }

    private String getStoragePath() {
        // A directory under the app's private files dir; selections.json lives inside it.
        return context.getFilesDir().getAbsolutePath()+"/BatchCapture/default/selections";
    }
}
