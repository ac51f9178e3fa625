/*
 * Plain mutable holder for one file row: setters fill each field, and only the MIME type and media
 * type can be read back.
 */
package com.misano.digidental.filepicker.model;

import android.net.Uri;

/**
 * A file found by the file loader.
 */
public class MediaFile {

    /**
     * Numeric fields start at 0 and object fields at null until their setter runs, so a 0 here can
     * also mean unset.
     */
    private long size;
    private long id;
    private String name;
    private String path;
    private long date;
    private String mimeType;
    private int mediaType;
    private String bucketId;
    private String bucketName;
    private long height;
    private long width;
    private long duration;
    /**
     * Null until setThumbnail is called.
     */
    private Uri thumbnail;

    public void setSize(long size) {
        this.size = size;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Null if setMimeType was never called.
     */
    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Defaults to 0 when setMediaType was never called.
     */
    public int getMediaType() {
        return mediaType;
    }

    /**
     * Accepts any int; nothing limits it to a known media type.
     */
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setThumbnail(Uri thumbnail) {
        this.thumbnail = thumbnail;
    }
}
