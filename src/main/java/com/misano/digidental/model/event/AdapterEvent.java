/*
 * An event object that carries one Content value in its public data field.
 */
package com.misano.digidental.model.event;

import com.misano.digidental.model.response.Content;

public class AdapterEvent {

    public Content data;


    public AdapterEvent(Content data) {
        this.data = data;
    }


}
