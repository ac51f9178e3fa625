/*
 * Turns the cursor that a FileLoader produces into a list of MediaFile objects and hands that list
 * to a FileResultCallback. LoaderManager first calls onCreateLoader, which builds the loader from
 * the stored context and configurations. It then calls onLoadFinished with the result cursor,
 * where each row becomes one MediaFile unless its size is zero and the configurations ask to skip
 * such files. The same Configurations object drives both the query and this filtering.
 */
package com.misano.digidental.filepicker.loader;

import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.misano.digidental.filepicker.config.Configurations;
import com.misano.digidental.filepicker.model.MediaFile;

import java.io.File;
import java.util.ArrayList;

class FileLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {

    private Context context;

    private FileResultCallback fileResultCallback;

    private Configurations configs;

    FileLoaderCallback(Context context, FileResultCallback fileResultCallback, Configurations configs) {
        this.context = context;
        this.fileResultCallback = fileResultCallback;
        this.configs = configs;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A new loader is built on every call and id and args are ignored, so every id runs the
        // same query that configs describes.
        return new FileLoader(context, configs);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        ArrayList<MediaFile> tempList = new ArrayList<>();
        // moveToFirst returns false for an empty cursor, so the loop is skipped and an empty list
        // is still delivered.
        if (data.moveToFirst()) {
            do {
                long size = data.getLong(data.getColumnIndex(MediaStore.MediaColumns.SIZE));
                // A stored size of zero is checked again against the file on disk. File.length
                // returns 0 for a missing file, so such rows stay at zero.
                if (size == 0) {
                    size = new File(data.getString(data.getColumnIndex(MediaStore.MediaColumns.DATA))).length();
                }
                // Keeps the row when its size is nonzero or skipping is off. For example, size 0
                // with skipping on drops the row, and size 0 with skipping off keeps it with size
                // 0.
                if (size != 0 || !configs.isSkipZeroSizeFiles()) {
                    MediaFile mediaFile = new MediaFile();

                    mediaFile.setSize(size);
                    mediaFile.setId(data.getLong(data.getColumnIndex(MediaStore.MediaColumns._ID)));
                    mediaFile.setName(data.getString(data.getColumnIndex(MediaStore.MediaColumns.TITLE)));
                    mediaFile.setPath(data.getString(data.getColumnIndex(MediaStore.MediaColumns.DATA)));
                    mediaFile.setDate(data.getLong(data.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED)));
                    mediaFile.setMimeType(data.getString(data.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
                    mediaFile.setMediaType(data.getInt(data.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)));
                    // A media type of 0 falls back to the MIME prefix, so "video/mp4" becomes
                    // MEDIA_TYPE_VIDEO. A null MIME type leaves the type at 0.
                    if (mediaFile.getMediaType() == 0 && mediaFile.getMimeType() != null) {
                        mediaFile.setMediaType(getMediaType(mediaFile.getMimeType()));
                    }
                    mediaFile.setBucketId(data.getString(data.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID)));
                    mediaFile.setBucketName(data.getString(data.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)));

                    // Height and width are read only on Jelly Bean and later. On older releases
                    // they keep MediaFile's defaults.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mediaFile.setHeight(data.getLong(data.getColumnIndex(MediaStore.MediaColumns.HEIGHT)));
                        mediaFile.setWidth(data.getLong(data.getColumnIndex(MediaStore.MediaColumns.WIDTH)));
                    }

                    mediaFile.setDuration(data.getLong(data.getColumnIndex(MediaStore.MediaColumns.DURATION)));
                    int albumId = data.getInt(data.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

                    // Only positive album ids get a thumbnail, which is the album-art content URI
                    // with the id appended, so id 42 yields a URI ending in /42.
                    if (albumId > 0) {
                        Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
                        mediaFile.setThumbnail(ContentUris.withAppendedId(albumArtUri, albumId));
                    }
                    tempList.add(mediaFile);
                }
            }
            while (data.moveToNext());
        }
        // Called once per finished load, with a fresh list even when no rows matched.
        fileResultCallback.onResult(tempList);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Maps only the top-level MIME prefix, and the match is case-sensitive. Anything else, such as
     * "application/pdf", returns MEDIA_TYPE_NONE.
     */
    private static int getMediaType(String mimeType) {
        if (mimeType.startsWith("image/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        } else if (mimeType.startsWith("video/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        }else if (mimeType.startsWith("audio/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
        }

        return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
    }

}
