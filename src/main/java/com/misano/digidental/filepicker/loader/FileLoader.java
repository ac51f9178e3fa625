/*
 * Runs a background query of the external volume's MediaStore files table with no selection, so
 * every row is returned, sorted by DATE_ADDED in descending order.
 */
package com.misano.digidental.filepicker.loader;

import android.content.Context;
import android.content.CursorLoader;
import android.provider.MediaStore;

import com.misano.digidental.filepicker.config.Configurations;

/**
 * Loads the phone's media files, newest first, with the columns FileLoaderCallback reads.
 */
public class FileLoader extends CursorLoader {

    /**
     * The order here fixes each column's index in the cursor: _ID is at 0 and ALBUM_ID at 12.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.DURATION,
            MediaStore.Audio.Media.ALBUM_ID
    };

    public FileLoader(Context context, Configurations configs) {
        // A file added later has a larger DATE_ADDED and so comes first; for example, a row with
        // 200 precedes one with 100.
        super(context, MediaStore.Files.getContentUri("external"), PROJECTION, null, null,
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
    }
}
