/*
 * Reads compressed text. inflateToString decompresses raw deflate data and decodes it as UTF-8;
 * Inflater(true) means no zlib header is expected. readRawResource applies it to a raw resource.
 * Any error yields "", and the passed stream is closed in every case.
 */
package app.util;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public abstract class StreamUtils {
    public static String inflateToString(InputStream stream) {
        InflaterInputStream inflaterStream = null;
        InputStreamReader tmpReader = null;
        try {
            inflaterStream = new InflaterInputStream(stream, new Inflater(true));
            tmpReader = new InputStreamReader(inflaterStream, StandardCharsets.UTF_8);
            StringWriter writer = new StringWriter();
            char[] buffer = new char[4096];
            // Copies in 4096-char chunks until read returns -1 at end of stream.
            for (int read = tmpReader.read(buffer); read != -1; read = tmpReader.read(buffer)) {
                writer.write(buffer, 0, read);
            }
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // The finally block runs on success and on failure, closing both wrappers as well as
            // the caller's stream.
            IoUtils.close(inflaterStream);
            IoUtils.close(tmpReader);
            IoUtils.close(stream);
        }
    }

    public  static String readRawResource(Context context, int resId) {
        try {
            return inflateToString(context.getResources().openRawResource(resId));
        } catch (Exception e) {
            e.printStackTrace();
            return "";

        } }
}
