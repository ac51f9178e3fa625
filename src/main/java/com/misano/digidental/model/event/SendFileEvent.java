/*
 * An event object that wraps one java.io.File in a public, mutable field.
 */
package com.misano.digidental.model.event;

import java.io.File;

public class SendFileEvent {

    public File file;

    public SendFileEvent(File file) {
        this.file = file;
    }

}
