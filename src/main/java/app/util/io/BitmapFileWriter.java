package app.util.io;

import android.graphics.Bitmap;

import app.push.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files for images: save a bitmap, tell a file's extension, delete a file.
 */
public final class BitmapFileWriter {

    /** Writes the bitmap as PNG to path; false when it can't be written. */
    public static boolean save(String path, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    /** The extension after the last dot of the file name, without the dot; "" when it has none. */
    public static String getFileExt(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }
}
