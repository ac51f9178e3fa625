/*
 * Stand-in for EasyImage's picked file, written for this app: the local copy of a photo.
 */
package pl.aprilapps.easyphotopicker;

import java.io.File;

public class MediaFile {

    private final File file;

    MediaFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
