// Stand-in for the CM mini-game SDK, which no registry serves: file helpers.
package com.cmcm.cmgame.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

public final class FileUtils {
    public static File getCacheDir(Context context) {
        return context == null ? null : context.getCacheDir();
    }

    public static boolean writeFile(String path, String text) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
