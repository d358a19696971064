/*
 * Base for background tasks that turn a bitmap into text. Subclasses call encodeBitmapToString
 * from doInBackground, which compresses the bitmap to a full-quality JPEG and Base64-encodes the
 * bytes.
 */
package it.dralefen.sdk.internal;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class BaseEncodingTask extends AsyncTask<Void, Void, String>
{
    protected static final float MAX_DIMENSION = 200;

    private final BitmapUtils bitmapUtils;

    @SuppressWarnings("WeakerAccess")
    protected BaseEncodingTask(BitmapUtils bitmapUtils) {
        assert bitmapUtils != null;
        this.bitmapUtils = bitmapUtils;
    }

    @SuppressWarnings("WeakerAccess")
    protected String encodeBitmapToString(Bitmap bitmap) {
        // Stays null when bitmap is null, so a subclass gets no result rather than an empty
        // string.
        String thumbnail = null;
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            byte[] bytes = out.toByteArray();
            // Base64.DEFAULT inserts line breaks into long output, so the string spans several
            // lines.
            thumbnail = Base64.encodeToString(bytes, Base64.DEFAULT);

            try {
                out.close();
            }
            catch (IOException e) {
            }

        }

        return thumbnail;
    }

    private BaseEncodingTask() {
        bitmapUtils = null;
    }
}
