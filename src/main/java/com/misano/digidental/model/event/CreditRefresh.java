/*
 * An event object that carries one string id, stored as given, which may be null.
 */
package com.misano.digidental.model.event;

public class CreditRefresh {
    public String id;


    public CreditRefresh(String id) {
        this.id = id;
    }
}
