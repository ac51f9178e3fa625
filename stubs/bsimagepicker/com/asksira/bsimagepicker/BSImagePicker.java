/*
 * Stand-in for the BSImagePicker library, written for this app: only the three listener
 * interfaces that MainActivity implements (the app never opens the picker itself).
 */
package com.asksira.bsimagepicker;

import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

public class BSImagePicker {

    public interface OnSingleImageSelectedListener {
        void onSingleImageSelected(Uri uri, String tag);
    }

    public interface OnMultiImageSelectedListener {
        void onMultiImageSelected(List<Uri> uriList, String tag);
    }

    public interface ImageLoaderDelegate {
        void loadImage(File imageFile, ImageView ivImage);
    }
}
