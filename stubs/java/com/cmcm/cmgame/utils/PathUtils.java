// Stand-in for the CM mini-game SDK, which no registry serves: path helpers.
package com.cmcm.cmgame.utils;

import java.io.File;

public final class PathUtils {
    public static String appendSeparator(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}
