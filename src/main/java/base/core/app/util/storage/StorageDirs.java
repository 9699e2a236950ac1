package base.core.app.util.storage;

import android.content.Context;

import java.io.File;

public final class StorageDirs {

    /**
     * The app's external files dir, which the FileProvider paths (res/xml/bb_file_path) cover; the
     * cache dir when there is no external storage.
     */
    public static File getAppDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getCacheDir();
    }
}
