/*
 * An event object that carries a percentage and an optional title; nothing limits percent to 0
 * through 100.
 */
package com.misano.digidental.model.event;

public class ProgressEvent {

    public int percent;
    public String title;

    public ProgressEvent(int percent, String title) {
        this.percent = percent;
        this.title = title;
    }

    /**
     * Leaves title null, so receivers must handle a progress event that has no title.
     */
    public ProgressEvent(int percent) {
        this.percent = percent;
    }


}
