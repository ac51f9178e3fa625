/*
 * FileProvider whose authority is the app's package name plus a fixed suffix. The manifest's
 * provider entry must declare that same authority for URIs to resolve.
 */
package com.misano.digidental.filepicker.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class FilePickerProvider extends FileProvider {

    private static final String FILE_PROVIDER = ".filepicker.provider";

    public static String getAuthority(Context context) {
        return context.getPackageName() + FILE_PROVIDER;
    }

    public static Uri getUriForFile(Context context, File file) {
        // FileProvider throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority.
        return getUriForFile(context, getAuthority(context), file);
    }

}
