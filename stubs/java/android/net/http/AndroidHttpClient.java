// Stand-in for Android's AndroidHttpClient (the org.apache.http.legacy library, served by no
// registry): only getCompressedEntity, gzipping the bytes into an entity as the original does.
package android.net.http;

import android.content.ContentResolver;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class AndroidHttpClient {
    private AndroidHttpClient() {
    }

    /**
     * Always gzips and ignores the resolver, unlike Android, which sends data shorter than its
     * minimum gzip size, 256 bytes by default, as a plain uncompressed entity.
     */
    public static AbstractHttpEntity getCompressedEntity(byte[] data, ContentResolver resolver) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream zip = new GZIPOutputStream(bytes);
        zip.write(data);
        zip.close();
        ByteArrayEntity entity = new ByteArrayEntity(bytes.toByteArray());
        entity.setContentEncoding("gzip");
        return entity;
    }
}
