/*
 * Receives the media files of a finished load. FileLoaderCallback passes a new, possibly empty
 * list.
 */
package com.misano.digidental.filepicker.loader;

import com.misano.digidental.filepicker.model.MediaFile;

import java.util.ArrayList;

public interface FileResultCallback {

    void onResult(ArrayList<MediaFile> mediaFiles);

}
