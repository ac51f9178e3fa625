package com.misano.digidental.filepicker.config;

/**
 * Settings of a file pick.
 */
public class Configurations {

    private boolean skipZeroSizeFiles = true;

    public boolean isSkipZeroSizeFiles() {
        return skipZeroSizeFiles;
    }
}
