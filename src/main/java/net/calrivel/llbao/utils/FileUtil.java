/*
 * Small file helpers. saveFile copies a stream to a path in 4 KB chunks, replacing any existing
 * file, and closes both streams even when a read or write fails.
 */
package net.calrivel.llbao.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static void saveFile(InputStream in, String path) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
