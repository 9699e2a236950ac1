/*
 * Small file helpers. writeString overwrites a file with text using the platform default charset
 * and deletes the file if writing fails. readString reads the whole file into a String with the
 * default charset, or returns null on I/O error. delete first renames the file to its path plus
 * the current millisecond time and then deletes it.
 */
package app.push.util;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {

    public static boolean writeString(String str, File target) {
        if (target == null || str == null) {
            return false;
        }
        BufferedWriter fw = null;
        try {
            fw = new BufferedWriter(new FileWriter(target));
            fw.write(str);
            fw.flush();
            return true;
        } catch (IOException e) {
            // Removing the target keeps a partly written file from being read later as valid
            // content.
            delete(target);
            return false;
        } finally {
            if (fw != null) {
                try {
                    fw.flush();
                    fw.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static String readString(File target) {
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            fis = new FileInputStream(target);
            baos = new ByteArrayOutputStream();
            IoUtils.copy(fis, baos);
            return baos.toString();
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.closeQuietly(fis);
            IoUtils.closeQuietly(baos);
        }
    }

    public static boolean delete(File target) {
        if (target != null && target.exists()) {
            // For example "/data/a.cfg" is renamed to "/data/a.cfg1700000000000" before deletion.
            File delete = new File(target.getAbsolutePath() + System.currentTimeMillis());
            if (target.renameTo(delete)) {
                delete.delete();
                return true;
            } else {
                // The direct delete's result is ignored, so the method returns false on this path
                // even when the file was removed.
                target.delete();
            }
        }
        return false;
    }
}
