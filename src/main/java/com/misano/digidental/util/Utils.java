package com.misano.digidental.util;

import android.content.Context;

import java.io.File;

public class Utils {

    /**
     * The folder the update APK is downloaded into: the app's external files folder, or its
     * internal files folder when there is no external storage. Both are shared through the
     * FileProvider (res/xml/file_paths.xml).
     */
    public static File getParentFile(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
