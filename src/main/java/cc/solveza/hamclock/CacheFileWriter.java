/*
 * Writes a string into a named file under the app's external cache directory and returns a file
 * Uri for it. It returns null when opening or writing the file throws, and it closes the stream in
 * every case.
 */
package cc.solveza.hamclock;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CacheFileWriter {
    public static Uri writeTextToCache (Context context, String fileName, String bodyText) {
        Uri uri = null;

        File fajl = null;
        FileOutputStream fos = null;
        try {
            File cacheDir = context.getExternalCacheDir();
            fajl = new File(cacheDir, fileName);
            fos = new FileOutputStream(fajl);
            // getBytes uses the platform default charset. The stream is opened without append, so
            // an existing file with the same name is overwritten.
            fos.write(bodyText.getBytes());
            // The Uri is assigned only after the write succeeds, so any failure before this point
            // makes the method return null.
            uri = Uri.fromFile(fajl);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return uri;
    }
}
