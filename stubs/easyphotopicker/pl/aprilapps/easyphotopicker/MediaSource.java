/*
 * Stand-in for EasyImage's media source, written for this app: where a picked file came from.
 */
package pl.aprilapps.easyphotopicker;

public enum MediaSource {
    CAMERA_IMAGE, GALLERY
}
